/*
 * Lets the user pick a city and returns it to the caller as result code 2, with the extras "city"
 * for the identifier and "name" for the display text. At init the city list is fetched from the
 * server once. Each entry becomes a SortModel keyed by code, named by nameCn and lettered by the
 * first character of nameEn. The entries are then sorted with PinyinComparator and shown through
 * SortAdapter under a header of twelve hot-city buttons. A side letter bar jumps to a letter once
 * the adapter exists. A choice arrives either from a header tap or from a CityPostBean posted on
 * the EventBus, which is received only between onResume and onPause.
 */
package com.bm.gplat.city;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bluemobi.sdgb.utils.common.entity.CityPostBean;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.stores.FragmentStores;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.bm.gplat.utils.sortlist.CharacterParser;
import com.bm.gplat.utils.sortlist.PinyinComparator;
import com.bm.gplat.utils.sortlist.SideBar;
import com.bm.gplat.utils.sortlist.SortModel;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市选择列表
 */
@InjectLayer(R.layout.activity_choose_city)
public class CityActivity extends FragmentActivity {

	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;

	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	@InjectView
	private ListView sortListView;
	private PinyinComparator pinyinComparator;
	private Map<String, String> callRecords;
	private Map<String, String> cid;
	private EventBus eventBus = EventBus.getDefault();
	TextView hot_city1,hot_city2,hot_city3,hot_city4,hot_city5,
			 hot_city6,hot_city7,hot_city8,hot_city9,hot_city10,hot_city11,hot_city12;
	@InjectView
	TextView textView_title;
	@SuppressWarnings("unused")
	private String cityCode = "";
	@SuppressWarnings("unused")
	private String[] cityCodeArray = {"310100", "110100", "440100", "440300", "420100", "120100", "330100", "320100",
			"420100", "610100", "500100", ""};
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "toBack") })
	LinearLayout linearLayout1;
	@InjectInit
	private void init(){
		textView_title.setText("请选择你的城市");
		initView();
		initData();
	}
	private void initView(){
		

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		// Replaces the injected field with the view whose id is sortlist, which is the list that
		// receives the header and the adapter.
		sortListView = (ListView) findViewById(R.id.sortlist);
		
		View headerview = LayoutInflater.from(this).inflate(R.layout.adapter_hot_city, null);
		// The false flag makes the hot-city header non-selectable as a list item.
		sortListView.addHeaderView(headerview,null,false);
		
		hot_city1 = (TextView) headerview.findViewById(R.id.hot_city1);
		hot_city2 = (TextView) headerview.findViewById(R.id.hot_city2);
		hot_city3 = (TextView) headerview.findViewById(R.id.hot_city3);
		hot_city4 = (TextView) headerview.findViewById(R.id.hot_city4);
		hot_city5 = (TextView) headerview.findViewById(R.id.hot_city5);
		hot_city6 = (TextView) headerview.findViewById(R.id.hot_city6);
		hot_city7 = (TextView) headerview.findViewById(R.id.hot_city7);
		hot_city8 = (TextView) headerview.findViewById(R.id.hot_city8);
		hot_city9 = (TextView) headerview.findViewById(R.id.hot_city9);
		hot_city10 = (TextView) headerview.findViewById(R.id.hot_city10);
		hot_city11 = (TextView) headerview.findViewById(R.id.hot_city11);
		hot_city12 = (TextView) headerview.findViewById(R.id.hot_city12);
		
		// All twelve buttons share one listener, which reads the city identifier from the button's
		// hint and the name from its text.
		hot_city2.setOnClickListener(cityOnClickListener);
		hot_city3.setOnClickListener(cityOnClickListener);
		hot_city1.setOnClickListener(cityOnClickListener);
		hot_city4.setOnClickListener(cityOnClickListener);
		hot_city5.setOnClickListener(cityOnClickListener);
		hot_city6.setOnClickListener(cityOnClickListener);
		hot_city7.setOnClickListener(cityOnClickListener);
		hot_city8.setOnClickListener(cityOnClickListener);
		hot_city9.setOnClickListener(cityOnClickListener);
		hot_city10.setOnClickListener(cityOnClickListener);
		hot_city11.setOnClickListener(cityOnClickListener);
		hot_city12.setOnClickListener(cityOnClickListener);
		
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		callRecords = new HashMap<String, String>();
		cid = new HashMap<String, String>();
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			@SuppressLint("NewApi")
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});
	}
	/**
	 * 热门城市
	 */
	private View.OnClickListener cityOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The hint supplies the identifier returned as "city", so every header button needs a
			// hint in its layout; a button without one makes toString throw.
			Intent intent = new Intent(CityActivity.this, FragmentStores.class);
			TextView tv = (TextView)v;
			intent.putExtra("city", tv.getHint().toString());
			intent.putExtra("name", tv.getText().toString());
			// Result code 2 is what the calling screen receives; finishing right after delivers
			// the intent.
			setResult(2, intent);
			finish();
		}
	};
	
	/**
	 * EventBus invokes this on the main thread for each posted CityPostBean while the activity is
	 * registered. It returns the id and name the same way a header tap does.
	 */
	public void onEventMainThread(CityPostBean city) {
		Intent intent = new Intent(CityActivity.this, FragmentStores.class);
		intent.putExtra("city", city.getCityID());
		intent.putExtra("name", city.getCityName());
		setResult(2, intent);
		finish();
	}
	
	/**
	 * 返回
	 */
	private void toBack(View v) {
		finish();
	}

	private void initData() {
		if (!HttpUtil.isNetworkConnected(CityActivity.this)) {
			DialogUtil.showToast(CityActivity.this, getString(R.string.common_internet_message));
		} else {
			DialogUtil.showLoading(CityActivity.this);
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			// Requests level-2 regions ordered ascending by nameEn. The JSON body is encrypted
			// with AesUtil into the single data parameter.
			object.put("order", "asc");
			object.put("sort", "nameEn");
			object.put("level", "2");

			// 加密
			try {
				params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.example:8081/front/cityRegionAll.do", params, new AjaxCallBack<String>(CityActivity.this) {
				@Override
				public void onSuccess(String t) {
					// The loading dialog is dismissed first, so it closes on every success path,
					// including a body that cannot be parsed.
					DialogUtil.dismissLoading();
					JSONObject obj = null;
					try {
						obj = JSON.parseObject(StringUtil.convertString(t));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (obj != null) {
						if (StringUtil.isYes(obj.getString("result"))) {
							JSONArray productList = obj.getJSONArray("data");
							// An absent or empty array leaves the adapter unset, so the list stays
							// empty and the side bar stays inert.
							if (productList == null || productList.size() <= 0) {

							} else {
								SourceDateList = new ArrayList<SortModel>();
								for (int i = 0; i < productList.size(); i++) {
									JSONObject proObj = productList.getJSONObject(i);
									String cid = proObj.getString("code");
									String value = proObj.getString("nameEn");
									String name = proObj.getString("nameCn");
									SortModel model = new SortModel();
									model.setKey(cid);
									model.setName(name);
									// The section letter is the uppercased first char of nameEn,
									// so "shanghai" gives "S". nameEn must be present and
									// non-empty, or charAt throws inside the callback.
									model.setSortLetters(String.valueOf(value.toUpperCase().charAt(0)));
									SourceDateList.add(model);
								}
								// 根据a-z进行排序源数据
								Collections.sort(SourceDateList, pinyinComparator);

								// The adapter is built only after sorting, so rows with the same
								// letter sit together in order when the side bar looks them up.
								adapter = new SortAdapter(CityActivity.this, SourceDateList);
								sortListView.setAdapter(adapter);
							}
							
						}else{
							// When the server does not mark the result as yes, its message field
							// is shown and the list is left empty.
							DialogUtil.showToast(CityActivity.this,obj.getString("message"));
						}
					}else{
						DialogUtil.showToast(CityActivity.this,getString(R.string.common_jsonnull_message));
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// A network or HTTP failure shows the same generic message as a body that
					// cannot be parsed.
					DialogUtil.dismissLoading();
					DialogUtil.showToast(CityActivity.this, getString(R.string.common_jsonnull_message));
				}
			});
		}
	}
	
	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}
	
	@Override
	protected void onResume() {
		// Registering here and unregistering in onPause means posted city events are received only
		// while the activity is resumed.
		eventBus.register(this);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		eventBus.unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		eventBus.unregister(this);
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
