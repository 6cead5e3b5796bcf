/*
 * Shows a fast-scroll, letter-indexed list of sale areas fetched from the dictionary endpoint and
 * returns the chosen one to the caller. After view injection, init calls initData, which posts an
 * encrypted query (pid 3, ascending by key1). On success the valueInfo strings fill gridData, and
 * a letter-to-row table built from each key1's first character goes to SaleAreaAdapter. Picking a
 * row sets result code 1 with type 0 and the row text.
 */
package com.bm.gplat.home;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.city.CityAdapter;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.bm.gplat.widget.alphaList.IndexableListView;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.activity_area)
public class SaleAreaActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener {

	@InjectView
	IndexableListView indexablelist;
	private SaleAreaAdapter adapter;
	private List<String> gridData;

	@InjectInit
	private void init() {
		indexablelist.setFastScrollEnabled(true);
		indexablelist.setOnItemClickListener(this);
		gridData = new ArrayList<String>();
		initData();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only gets touches that no view consumed, so tapping empty space
		// around the list closes the screen without setting a result.
		this.finish();
		return true;	
	}
	/**
	 * 
	 * <p>
	 * 说明：初始化数据
	 * 
	 */
	private void initData() {
		if (!HttpUtil.isNetworkConnected(SaleAreaActivity.this)) {
			DialogUtil.showToast(SaleAreaActivity.this,
					getString(R.string.common_internet_message));
		} else {
			DialogUtil.showLoading(SaleAreaActivity.this);

			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
		

			object.put("pid", "3");
			object.put("order", "asc");
			object.put("sort", "key1");

			try {
				// If encryption throws, the trace is printed and the request is still posted
				// without a data parameter.
				params.put("data", AesUtil.Encrypt(object.toString(),
						"YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.shop.example:8081/front/systemDictionaryAll.do", params,
					new AjaxCallBack<String>(SaleAreaActivity.this) {

						@Override
						public void onSuccess(String t) {
							// Loading is dismissed before parsing; onFailure dismisses it too, so
							// both callbacks clear it.
							DialogUtil.dismissLoading();
							JSONObject obj = null;
							try {
								obj = JSON.parseObject(StringUtil
										.convertString(t));
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (obj != null) {
								if (StringUtil.isYes(obj.getString("result"))) {
									JSONArray productList = obj
											.getJSONArray("data");
									
									// Rebuilt on each success, so a reload replaces old rows
									// instead of appending to them.
									gridData = new ArrayList<String>();
									// 显示数据
									char lastFirstChar = '#';
									// One slot per character of CityAdapter.mSections; a slot
									// whose letter starts no row stays 0.
									int[] positionOfSections = new int[CityAdapter.mSections.length()];

									if (productList != null
											&& productList.size() > 0) {

										for (int i = 0; i < productList.size(); i++) {
											JSONObject proObj = productList
													.getJSONObject(i);
											gridData.add(proObj.getString("valueInfo"));

											String proname = proObj.getString("key1");

											char firstChar = proname
													.toUpperCase().charAt(0);
											// Relies on the server sorting by key1, which keeps
											// rows with the same first letter together, so only
											// the first row of each run is recorded. With key1
											// values Anhui, Beijing, Baoding, the A slot gets 1
											// and the B slot gets 2, because the stored value is
											// the row index plus one.
											if (lastFirstChar != firstChar) {
												// 名字第一个字母不同的时候
												lastFirstChar = firstChar;
												// 获取排序后的位于第几位
												int sectionIndex = CityAdapter.mSections
														.indexOf(lastFirstChar);
												// 更新指定sectionIndex位置上的数据。
												positionOfSections[sectionIndex] = i + 1;
											}
											

										}
									}
									// Set even when the reply holds no rows, which replaces any
									// earlier list with an empty one.
									adapter = new SaleAreaAdapter(
											SaleAreaActivity.this, gridData,
											positionOfSections);
									indexablelist.setAdapter(adapter);

								} else {
									DialogUtil.showToast(SaleAreaActivity.this,
											obj.getString("message"));
								}
							} else {
								DialogUtil
										.showToast(
												SaleAreaActivity.this,
												getString(R.string.common_jsonnull_message));
							}

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							DialogUtil.dismissLoading();
							DialogUtil.showToast(SaleAreaActivity.this,
									getString(R.string.common_jsonnull_message));
						}
					});
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(SaleAreaActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(SaleAreaActivity.this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		Intent intent = new Intent();
		intent.putExtra("type", 0);
		// position indexes gridData, and the adapter was built from the same list, so the two line
		// up.
		intent.putExtra("data", gridData.get(position));
		// Type 0 lets the caller tell an area result apart from the category screen's type 1,
		// since both use result code 1.
		setResult(1, intent);
		finish();

	}

}
