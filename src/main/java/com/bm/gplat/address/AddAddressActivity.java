/*
 * Shows a form that either creates a new delivery address or displays an existing one for editing
 * and setting as default, depending on the boolean "flag" extra. Province, city and district are
 * picked in turn from dialogs. Each pick stores a name and a code in fields, and the next level's
 * request sends that code as its parent, so the province must come before cities and the city
 * before districts. Every request puts a JSON object's text, encrypted by AesUtil, into one "data"
 * parameter, posts it with FinalHttp, and checks the reply's "result" field with StringUtil.isYes.
 * Saving and changing both run canDoSave first, which copies the form text into the linkMan,
 * mobile and street fields that the request builders then read.
 */
package com.bm.gplat.address;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.util.VerifyUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Each binder sends the view's clicks to the method named in its string, so those strings must
 * keep matching the private methods below.
 */
@InjectLayer(R.layout.activity_add_address)
public class AddAddressActivity extends FragmentActivity {

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "doBack") })
	ImageView iv_left_img;
	/**
	 * In edit mode this is the "修改" action that runs doChange. In create mode it is hidden, so
	 * doChange is only reachable when bean is set.
	 */
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "doChange") })
	TextView iv_right;
	/**
	 * All three buttons share chooseCity, which tells them apart by view id.
	 */
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "chooseCity") })
	Button button_province, button_city, button_area;

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "doSave") })
	Button button_save;
	@InjectView
	EditText textView_name, textView_address, textView_photo;
	@InjectView
	TextView tv_title;
	/**
	 * Names of the chosen region levels. canDoSave requires province and city to be non-empty, but
	 * area is never checked.
	 */
	private String province, city, area;
	/**
	 * linkMan, mobile and street are filled only by canDoSave. cityCode and areaCode come from
	 * picker clicks, or from the bean in edit mode.
	 */
	private String linkMan, mobile, street, areaCode, cityCode;
	private Boolean flag;
	private AddressBean bean;
	private AlertDialog areaDialog = null;
	/**
	 * Starts empty so getCity can refuse to load cities until a province code exists.
	 */
	private String pcode = "";
	/**
	 * Adapter of the most recently opened region dialog. It is replaced on each selectArea call,
	 * and both parseCity and the item click read it.
	 */
	MyAdapter adapter;
	/**
	 * Address count passed in create mode. Zero makes the new address the default.
	 */
	private int num;

	@InjectInit
	private void init() {
		// The launching intent must carry extras: "flag" always, plus an AddressBean under "data"
		// when flag is false.
		flag = getIntent().getExtras().getBoolean("flag");

		if (flag) {
			tv_title.setText("新增收货地址");
			iv_right.setVisibility(View.GONE);
			num = getIntent().getExtras().getInt("num");
		} else {
			tv_title.setText("查看收货地址");
			iv_right.setText("修改");
			button_save.setText("设为默认地址");
			bean = (AddressBean) getIntent().getExtras().get("data");
			textView_name.setText(bean.getPeople());
			textView_address.setText(bean.getStreet());
			textView_photo.setText(bean.getPhoto());
			button_province.setText(bean.getProvinceName());
			button_city.setText(bean.getCityName());
			button_area.setText(bean.getAreaName());
			// Codes and names are copied from the bean so doChange can resend an unchanged region
			// without the user reopening the pickers.
			cityCode = bean.getCityCode();
			areaCode = bean.getAreaCode();

			pcode = bean.getProvinceCode();
			province = bean.getProvinceName();
			city = bean.getCityName();
			area = bean.getAreaName();

		}

		// Added after the prefilled setText calls, so only later edits are truncated.
		textView_photo.addTextChangedListener(textWatcher);

	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 电话号码最多保留 11 位
			if (textView_photo.getText().toString().length() > 11) {
				textView_photo.setText(StringUtil.setText(textView_photo.getText().toString(), 11));
			}

		}
	};

	private void doBack(View view) {
		finish();
	}

	/**
	 * Opens a dialog with an empty list, starts the fetch for level type (0 province, 1 city, 2
	 * district), and on a row click stores that row's name and code in the matching fields and
	 * button.
	 */
	private void selectArea(final int type, final Button view) {
		areaDialog = new android.app.AlertDialog.Builder(AddAddressActivity.this).create();
		areaDialog.show();
		areaDialog.getWindow().setContentView(R.layout.layout_area_list); // 为窗口设置布局
		final ListView list = (ListView) areaDialog.getWindow().findViewById(R.id.list);
		// The same list object is handed to the fetch method, which appends rows when the reply
		// arrives. The dialog therefore opens empty and fills in later.
		List<CityBean> listStrings = new ArrayList<CityBean>();
		adapter = new MyAdapter(getApplicationContext(), listStrings);
		list.setAdapter(adapter);
		switch (type) {
		case 0:
			getProvince(listStrings);
			break;
		case 1:
			getCity(listStrings);
			break;

		case 2:
			getArea(listStrings);
			break;
		default:
			break;
		}

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

				switch (type) {
				case 0:
					// The name goes to the field and the button label. The code becomes the parent
					// code for the next level's request.
					province = adapter.getData(position).getName();
					pcode = adapter.getData(position).getPcode();

					view.setText(province);
					break;
				case 1:
					city = adapter.getData(position).getName();
					cityCode = adapter.getData(position).getPcode();

					view.setText(city);
					break;

				case 2:
					area = adapter.getData(position).getName();
					areaCode = adapter.getData(position).getPcode();

					view.setText(area);
					break;
				default:
					break;
				}

				areaDialog.dismiss();
			}
		});

		// Shrinks the dialog window to the size of its content.
		areaDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	private void chooseCity(View view) {
		// The resets below run right after the dialog opens, not after a pick. For example,
		// opening the province dialog in edit mode and closing it without choosing still clears
		// city and district, so canDoSave then asks for a city.
		switch (view.getId()) {
		case R.id.button_province:
			// Choosing a higher level clears every lower level's name, code and button label, so a
			// city or district from a previous province cannot be submitted.
			selectArea(0, button_province);
			button_city.setText("选择城市");
			button_area.setText("选择区县");
			cityCode = "";
			city = "";
			area = "";
			areaCode = "";
			break;
		case R.id.button_city:
			selectArea(1, button_city);
			button_area.setText("选择区县");
			area = "";
			areaCode = "";
			break;

		case R.id.button_area:
			// Picking a district clears nothing, since no level lies below it.
			selectArea(2, button_area);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 统计时长
	}


	/**
	 * The top level asks for the children of the fixed parent code "100000" and, unlike getCity
	 * and getArea, sends no "level" field. Without a network connection only a toast appears and
	 * the dialog stays empty.
	 */
	private void getProvince(final List<CityBean> list) {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		} else {
			AjaxParams params = new AjaxParams();
			final JSONObject object = new JSONObject();
			try {
				object.put("parentCode", "100000");

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				// If encryption throws, the exception is only printed and the post is sent without
				// a "data" parameter.
				params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.shop.example:8081/front/cityRegionAll.do", params, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object t) {
					DialogUtil.dismissLoading();
					parseCity(t, list);
					super.onSuccess(t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					Toast.makeText(getApplicationContext(), "数据获取失败！", Toast.LENGTH_LONG).show();
					super.onFailure(t, errorNo, strMsg);
				}

			});

		}
	}

	@SuppressLint("NewApi")
	private void getCity(final List<CityBean> list) {
		AjaxParams params = new AjaxParams();
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		} else {
			// An empty code means no province has been chosen, so the user is asked to pick one
			// and nothing is sent.
			if (pcode.isEmpty()) {
				DialogUtil.showToast(this, "请选择省！");
			} else {

				final JSONObject object = new JSONObject();
				try {
					// Level "2" with a province code asks for cities. getArea sends level "3" with
					// the city code for districts.
					object.put("level", "2");
					object.put("parentCode", pcode);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				try {
					params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				FinalHttp fh = new FinalHttp();
				fh.post("http://api.shop.example:8081/front/cityRegionAll.do", params, new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						DialogUtil.dismissLoading();
						parseCity(t, list);
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						Toast.makeText(getApplicationContext(), "数据获取失败！", Toast.LENGTH_LONG).show();
						super.onFailure(t, errorNo, strMsg);
					}

				});
			}
		}
	}

	private void getArea(final List<CityBean> list) {
		AjaxParams params = new AjaxParams();
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		} else {

			final JSONObject object = new JSONObject();
			try {
				// Uses cityCode as the parent, which is set by a city pick or by the bean in edit
				// mode.
				object.put("level", "3");
				object.put("parentCode", cityCode);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.shop.example:8081/front/cityRegionAll.do", params, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object t) {
					DialogUtil.dismissLoading();
					parseCity(t, list);
					super.onSuccess(t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					Toast.makeText(getApplicationContext(), "数据获取失败！", Toast.LENGTH_LONG).show();
					super.onFailure(t, errorNo, strMsg);
				}

			});
		}

	}

	/*
	 * 方法描述：解析城市接口
	 */
	private void parseCity(Object result, List<CityBean> list) {

		// If parsing fails, obj stays null and the failure toast below is shown, the same as a
		// reply whose "result" is not yes.
		JSONObject obj = null;
		try {
			obj = JSON.parseObject(StringUtil.convertString(result.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (obj != null && StringUtil.isYes(obj.getString("result"))) {

			JSONArray rowsArray = obj.getJSONArray("data");
			// Each element of "data" becomes a CityBean, with "nameCn" as the shown name and
			// "code" as the code passed to the next level.
			for (int i = 0; i < rowsArray.size(); i++) {
				JSONObject object = rowsArray.getJSONObject(i);

				CityBean listItem = new CityBean();
				listItem.setName(object.getString("nameCn"));
				listItem.setPcode(object.getString("code"));
				list.add(listItem);
			}
			// list is the object the adapter was built with, so notifyDataSetChanged is what
			// actually makes the new rows appear.
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(getApplicationContext(), "数据获取失败！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows each CityBean's name in one row. Item ids are just positions, and getData is a typed
	 * form of getItem.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;
		private List<CityBean> myList;

		public void setList(List<CityBean> list) {
			myList = list;
		}

		public MyAdapter(Context context, List<CityBean> list) {
			this.context = context;
			this.myList = list;
		}

		@Override
		public int getCount() {

			return myList.size();
		}

		@Override
		public Object getItem(int position) {

			return myList.get(position);
		}

		public CityBean getData(int position) {

			return myList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// Recycled rows reuse the holder kept in the view tag instead of repeating
			// findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
				mHolder = new ViewHolder();
				mHolder.textView_name = (TextView) convertView.findViewById(R.id.textViewName);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			mHolder.textView_name.setText(myList.get(position).getName());

			return convertView;
		}

		class ViewHolder {
			TextView textView_name;
		}
	}

	/**
	 * In create mode this validates and adds an address. In view mode the button reads "设为默认地址"
	 * and only marks the existing address as default, without reading the form.
	 */
	private void doSave(View view) {
		if (flag) {
			if (canDoSave()) {
				addAddress();
			}
		} else {
			setDefalt();
		}
	}

	/**
	 * Posts isDefault 1 with the bean's id and the member id to the same endpoint used for adding
	 * and editing. On success the screen stays open.
	 */
	private void setDefalt() {
		AjaxParams params = new AjaxParams();
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		} else {
			final JSONObject object = new JSONObject();
			object.put("isDefault", Integer.valueOf(1));
			object.put("id", bean.getId());
			object.put("memberId", AppSession.USER_ID);

			try {
				params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.shop.example:8081/front/memberDeliveryAddressSave.do", params, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object t) {
					DialogUtil.dismissLoading();
					JSONObject obj = null;
					try {
						obj = JSON.parseObject(StringUtil.convertString(t.toString()));
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (obj != null && StringUtil.isYes(obj.getString("result"))) {

						DialogUtil.showToast(AddAddressActivity.this,"默认地址设置成功！");
					} else {
						Toast.makeText(getApplicationContext(), "默认地址设置失败！", Toast.LENGTH_LONG).show();
					}
					super.onSuccess(t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					Toast.makeText(getApplicationContext(), "默认地址设置失败！", Toast.LENGTH_LONG).show();
					super.onFailure(t, errorNo, strMsg);
				}

			});

		}

	}

	/**
	 * Reads linkMan, mobile and street, which only canDoSave fills, so this must run only after it
	 * returns true.
	 */
	private void addAddress() {
		AjaxParams params = new AjaxParams();
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		} else {

			final JSONObject object = new JSONObject();
			try {
				object.put("memberId", AppSession.USER_ID);
				try {
					// linkMan, street and address are URL-encoded as UTF-8 before going into the
					// JSON. mobile and the codes go in as they are.
					object.put("linkMan", URLEncoder.encode(linkMan, "utf-8"));
					object.put("mobile", mobile);
					object.put("provinceCode", pcode);

					// 已有地址时新地址不设为默认
					if (num > 0) {
						object.put("isDefault", Integer.valueOf(0));
					} else {
						// For example, num 0 means this is the first address, so it becomes the
						// default.
						object.put("isDefault", Integer.valueOf(1));
					}

					object.put("areaCode", areaCode);
					object.put("cityCode", cityCode);
					object.put("street", URLEncoder.encode(street, "utf-8"));
					// 直辖市的地址不重复拼接城市名
					if (province.equals("北京市") || province.equals("天津市") || province.equals("重庆市") || province.equals("上海市")) {
						// For example, province 北京市, area 朝阳区 and street X give "北京市朝阳区X". If no
						// district was picked, area is empty and simply drops out of the string.
						object.put("address", URLEncoder.encode(province + area + street, "utf-8"));
					} else {

						object.put("address", URLEncoder.encode(province + city + area + street, "utf-8"));
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.shop.example:8081/front/memberDeliveryAddressSave.do", params, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object t) {
					DialogUtil.dismissLoading();
					JSONObject obj = null;
					try {
						obj = JSON.parseObject(StringUtil.convertString(t.toString()));
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (obj != null && StringUtil.isYes(obj.getString("result"))) {

						DialogUtil.showToast(AddAddressActivity.this,"收货地址添加成功！");
						// Closing only on success keeps the entered data on screen after a failure
						// so the user can retry.
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "数据获取失败！", Toast.LENGTH_LONG).show();
					}
					super.onSuccess(t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					Toast.makeText(getApplicationContext(), "数据获取失败！", Toast.LENGTH_LONG).show();
					super.onFailure(t, errorNo, strMsg);
				}

			});
		}

	}

	/**
	 * Copies the form into fields, then checks in this order: name, phone, province, city, street,
	 * and finally phone format. Only the first failing check shows its toast. For example, with
	 * both name and phone empty, only "请填写收货人！" appears.
	 */
	private Boolean canDoSave() {
		linkMan = textView_name.getText().toString();
		mobile = textView_photo.getText().toString();
		street = textView_address.getText().toString();
		Boolean canDo;

		if (StringUtil.isEmpty(linkMan)) {
			DialogUtil.showToast(this, "请填写收货人！");
			canDo = false;
		} else if (StringUtil.isEmpty(mobile)) {
			DialogUtil.showToast(this, "请填写收货电话！");
			canDo = false;
		} else if (StringUtil.isEmpty(province)) {
			DialogUtil.showToast(this, "请选择省！");
			canDo = false;
		} else if (StringUtil.isEmpty(city)) {
			DialogUtil.showToast(this, "请选择市！");
			canDo = false;
		} else if (StringUtil.isEmpty(street)) {
			DialogUtil.showToast(this, "请填写详细收货地址！");
			canDo = false;
		} else if (!VerifyUtil.isMobileNO(mobile)) {
			DialogUtil.showToast(this, "请输入正确的电话号码！");
			canDo = false;
		} else {
			canDo = true;
		}
		return canDo;

	}

	/**
	 * Builds the same payload as addAddress, adds the bean's id and leaves out isDefault, then
	 * posts to the same save endpoint. On success the screen closes.
	 */
	private void doChange(View view) {
		if (canDoSave()) {
			AjaxParams params = new AjaxParams();
			if (!HttpUtil.isNetworkConnected(this)) {
				DialogUtil.showToast(this, getString(R.string.common_internet_message));
			} else {
				final JSONObject object = new JSONObject();
				try {

					object.put("memberId", AppSession.USER_ID);
					try {
						// bean exists only in edit mode, which is the only mode where the button
						// that calls this method is visible.
						object.put("id", bean.getId());
						object.put("linkMan", URLEncoder.encode(linkMan, "utf-8"));
						object.put("mobile", mobile);
						object.put("provinceCode", pcode);

						object.put("areaCode", areaCode);
						object.put("cityCode", cityCode);
						object.put("street", URLEncoder.encode(street, "utf-8"));
						// 直辖市的地址不重复拼接城市名
						if (province.equals("北京市") || province.equals("天津市") || province.equals("重庆市") || province.equals("上海市")) {
							object.put("address", URLEncoder.encode(province + area + street, "utf-8"));
						} else {

							object.put("address", URLEncoder.encode(province + city + area + street, "utf-8"));
						}

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				try {
					params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				FinalHttp fh = new FinalHttp();
				fh.post("http://api.shop.example:8081/front/memberDeliveryAddressSave.do", params, new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						DialogUtil.dismissLoading();
						JSONObject obj = null;
						try {
							obj = JSON.parseObject(StringUtil.convertString(t.toString()));
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (obj != null && StringUtil.isYes(obj.getString("result"))) {

							DialogUtil.showToast(AddAddressActivity.this, "收货地址编辑成功！");
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "收货地址编辑失败！", Toast.LENGTH_LONG).show();
						}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						Toast.makeText(getApplicationContext(), "收货地址编辑失败！", Toast.LENGTH_LONG).show();
						super.onFailure(t, errorNo, strMsg);
					}

				});
			}

		}
	}

}
