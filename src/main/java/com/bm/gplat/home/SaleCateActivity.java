/*
 * Lists sale categories fetched from the dictionary endpoint and passes the chosen name back to
 * the caller. After view injection, init sets the click listener and calls initData, which posts
 * an encrypted query (pid 2, ascending by orderList). Each valueInfo in the reply becomes a
 * CatePostBean in data, and data backs SaleCateAdapter. A tap returns result code 1 with type 1
 * and the category name, and a touch that no view consumes closes the screen.
 */
package com.bm.gplat.home;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.bluemobi.sdgb.utils.common.entity.CatePostBean;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.activity_sale_category)
public class SaleCateActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener {

	@InjectView
	ListView list;

	/**
	 * Created once in init and appended to on each successful load without being cleared; click
	 * positions index into it.
	 */
	List<CatePostBean> data;
	private SaleCateAdapter adapter;

	@InjectInit
	private void init() {
		list.setOnItemClickListener(this);
		data = new ArrayList<CatePostBean>();
		initData();
	}

	/**
	 * 
	 * <p>
	 * 说明：初始化数据
	 * 
	 */
	private void initData() {
		if (!HttpUtil.isNetworkConnected(SaleCateActivity.this)) {
			DialogUtil.showToast(SaleCateActivity.this,
					getString(R.string.common_internet_message));
		} else {
			DialogUtil.showLoading(SaleCateActivity.this);

			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
		

			object.put("pid", "2");
			object.put("order", "asc");
			object.put("sort", "orderList");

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
					new AjaxCallBack<String>(SaleCateActivity.this) {

						@Override
						public void onSuccess(String t) {
							// Dismissed before parsing, so a reply that fails to parse does not
							// leave the spinner up.
							DialogUtil.dismissLoading();
							JSONObject obj = null;
							try {
								obj = JSON.parseObject(StringUtil
										.convertString(t));
							} catch (Exception e) {
								e.printStackTrace();
							}

							// obj stays null only when parsing failed. A parsed reply whose result
							// StringUtil.isYes rejects shows the server's message instead.
							if (obj != null) {
								if (StringUtil.isYes(obj.getString("result"))) {

									// 显示数据
									JSONArray productList = obj
											.getJSONArray("data");

									if (productList != null
											&& productList.size() > 0) {

										for (int i = 0; i < productList.size(); i++) {
											JSONObject proObj = productList
													.getJSONObject(i);

											CatePostBean catePostBean = new CatePostBean();
											catePostBean.setCateName(proObj
													.getString("valueInfo"));
											// Only the display name is filled in; the click
											// handler reads it back through getCateName.
											data.add(catePostBean);

										}
									}
									// A new adapter is built on each success, even when the reply
									// held no rows.
									adapter = new SaleCateAdapter(
											SaleCateActivity.this, data);
									list.setAdapter(adapter);

								} else {
									DialogUtil.showToast(SaleCateActivity.this,
											obj.getString("message"));
								}
							} else {
								DialogUtil
										.showToast(
												SaleCateActivity.this,
												getString(R.string.common_jsonnull_message));
							}

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// A network failure shows the same message as an unparsable reply.
							DialogUtil.dismissLoading();
							DialogUtil.showToast(SaleCateActivity.this,
									getString(R.string.common_jsonnull_message));
						}
					});
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no view consumed reach here, so tapping outside the list closes the
		// screen without a result.
		this.finish();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent();
		// Type 1 marks a category result for the caller, which gets the area screen's type 0 under
		// the same result code 1.
		intent.putExtra("type", 1);
		intent.putExtra("data", data.get(position).getCateName());
		setResult(1, intent);
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(SaleCateActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(SaleCateActivity.this);
	}

}
