/*
 * Loads the member's delivery addresses from the server page by page, then either returns the
 * tapped address to the caller or opens it for editing. init wires the list, its pull-to-refresh
 * handlers and a footer that opens AddAddressActivity, and onResume reloads from page one each
 * time the screen returns. initData posts the encrypted page request and appends the parsed rows
 * to dataAddressBeans. The adapter holds that same list, so its deletes show here too. The flag
 * extra decides what a row tap does.
 */
package com.bm.gplat.address;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.bm.gplat.BaseActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.activity_address)
public class AddressManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "doBack") })
	ImageView iv_left_img;
	@InjectView
	TextView tv_title;
	@InjectView
	TextView iv_right;

	@InjectView
	PullToRefreshListView listView_address;

	private AddressAdapter adapter;
	/**
	 * Shared with the adapter; initData fills it, and item clicks and the footer's add button read
	 * it.
	 */
	List<AddressBean> dataAddressBeans;
	/**
	 * 1-based number of the page last requested; pull-up raises it, while pull-down and full
	 * reloads reset it to 1.
	 */
	private int pageNum = 1;
	/**
	 * Read once from the launching intent; true means pick-and-return mode, false means edit mode.
	 */
	private Boolean flag;

	@InjectInit
	private void init() {
		tv_title.setText("选择地址");
		iv_right.setVisibility(View.GONE);
		setRootView();
		dataAddressBeans = new ArrayList<AddressBean>();
		adapter = new AddressAdapter(this, dataAddressBeans);
		listView_address.setAdapter(adapter);
		listView_address.setOnItemClickListener(this);
		// The launching intent must carry extras; a missing flag key reads as false.
		flag = getIntent().getExtras().getBoolean("flag");

		// Both directions start enabled; initData narrows this to pull-from-start when fewer than
		// 10 rows are loaded.
		listView_address.setMode(PullToRefreshBase.Mode.BOTH);
		// These labels belong to the bottom indicator, used for loading the next page.
		listView_address.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
		listView_address.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
		listView_address.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));
		listView_address.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down starts again from page 1; initData(true) also clears the list first.
				pageNum = 1;
				initData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page and appends it without clearing.
				pageNum = pageNum + 1;
				initData(false);
			}
		});
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, such as after AddAddressActivity closes, so new or
		// edited addresses appear.
		dataAddressBeans.clear();
		initData(true);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The parameter hides the field of the same name; true means a fresh load that resets paging
	 * and clears the list.
	 */
	private void initData(Boolean flag) {
		AjaxParams params = new AjaxParams();
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		} else {
			if (flag) {
				pageNum = 1;
				dataAddressBeans.clear();
			}
			JSONObject object = new JSONObject();
			try {
				object.put("memberId", AppSession.USER_ID);
				object.put("page", pageNum);
				// The page size is sent as the string "10", which matches the 10-row threshold
				// used below to choose the pull mode.
				object.put("pageSize", "10");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				// Same scheme as the adapter's delete: the JSON is encrypted and posted as the
				// data field.
				params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://www.shop.example:8081/front/memberDeliveryAddressAjaxPage.do", params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					DialogUtil.dismissLoading();
					JSONObject obj = null;
					try {
						obj = JSON.parseObject(StringUtil.convertString(t.toString()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (StringUtil.isYes(obj.getString("result"))) {
						// Rows are read from data.rows, and each becomes an AddressBean appended
						// after the existing entries.
						JSONArray rowsArray = obj.getJSONObject("data").getJSONArray("rows");
						for (int i = 0; i < rowsArray.size(); i++) {
							AddressBean bean = new AddressBean();
							JSONObject dataJsonObject = rowsArray.getJSONObject(i);
							bean.setId(dataJsonObject.getString("id"));
							bean.setAddress(dataJsonObject.getString("address"));
							bean.setDefalt(dataJsonObject.getString("isDefault"));
							bean.setPeople(dataJsonObject.getString("linkMan"));
							bean.setPhoto(dataJsonObject.getString("mobile"));
							bean.setProvinceCode(dataJsonObject.getString("provinceCode"));
							bean.setCityCode(dataJsonObject.getString("cityCode"));
							bean.setAreaCode(dataJsonObject.getString("areaCode"));
							bean.setStreet(dataJsonObject.getString("street"));
							bean.setProvinceName(dataJsonObject.getString("provinceName"));
							bean.setCityName(dataJsonObject.getString("cityName"));
							bean.setAreaName(dataJsonObject.getString("areaName"));
							bean.setShipMent(dataJsonObject.getInteger("logisticFee"));
							dataAddressBeans.add(bean);
						}
						listView_address.onRefreshComplete();
						// Counts the whole list, not just this page. For example, 10 rows on page
						// 1 keep pull-up enabled, while 7 rows in total allow pull-from-start
						// only. After a second page of 3 rows the list holds 13, so pull-up stays
						// enabled.
						if (dataAddressBeans != null && dataAddressBeans.size() >= 10) {
							listView_address.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							listView_address.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						// Passes the same list reference the adapter already holds, then redraws.
						adapter.setData(dataAddressBeans);
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(getApplicationContext(), "数据获取失败！", Toast.LENGTH_LONG).show();
						// Stops the refresh indicator on a rejected response as well, so the list
						// does not stay in its refreshing state.
						listView_address.onRefreshComplete();
					}
					super.onSuccess(t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					Toast.makeText(getApplicationContext(), "数据获取失败！", Toast.LENGTH_LONG).show();
					// A network failure also ends the refresh and leaves the loaded rows in place.
					listView_address.onRefreshComplete();
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
	}

	private void setRootView() {
		// Footer row whose add button opens AddAddressActivity in add mode (flag true) and passes
		// the current address count as num.
		View footView = LayoutInflater.from(this).inflate(R.layout.adapter_address, null);
		TextView textView_add = (TextView) footView.findViewById(R.id.textView_add);
		textView_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AddAddressActivity.class);
				intent.putExtra("flag", true);
				intent.putExtra("num", dataAddressBeans.size());
				startActivity(intent);
			}
		});
		// Added to the inner ListView, so it stays below all address rows.
		listView_address.getRefreshableView().addFooterView(footView);
	}

	/**
	 * Called through the InjectBinder on iv_left_img rather than directly.
	 */
	private void doBack(View view) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the pull-to-refresh list places a header row before the data
		position = position - 1;
		// In pick mode the chosen bean is returned as the data extra with result code 4 and the
		// screen closes; otherwise the bean opens in AddAddressActivity with flag false.
		if (flag) {
			Intent intentAddressIntent = new Intent();
			intentAddressIntent.putExtra("data", dataAddressBeans.get(position));
			setResult(4, intentAddressIntent);
			finish();
		} else {
			Intent intent = new Intent(this, AddAddressActivity.class);
			intent.putExtra("flag", false);
			intent.putExtra("data", dataAddressBeans.get(position));
			startActivity(intent);
		}
	}
}
