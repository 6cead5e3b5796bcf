/*
 * Shows the member's unpaid orders (status 0) in a pull-to-refresh list loaded ten at a time. init
 * builds one list shared with the adapter and starts the first load; pulling down resets to page 1
 * and replaces the rows, pulling up advances the page and appends. initData posts the query
 * encrypted with AesUtil, and its callback fills the shared list and decides whether pull-up stays
 * enabled. When the detail screen returns result code 9, the matching order is removed locally
 * without a new request.
 */
package com.bm.gplat.order;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 待付款订单页
 * 
 *
 */
@InjectLayer(R.layout.activity_order_list)
public class PendingPaymentOrderActivity extends FragmentActivity {

	// 顶部
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "toBack") })
	LinearLayout linearLayout1;
	@InjectView
	TextView textView_title;

	// 订单
	@InjectView
	PullToRefreshListView list;
	@InjectView
	TextView textView_empty;

	/**
	 * The same list object is given to the adapter, so adding, clearing or removing here changes
	 * what the adapter shows once it is notified.
	 */
	private List<OrderInfo> datas;
	private PendingPaymentOrderAdapter adapter;

	private OrderInfo orderInfo = new OrderInfo();
	/**
	 * 1-based page index, advanced before a load-more request and stepped back if that request
	 * cannot be sent or fails.
	 */
	private int page=1;

	// 初始化默认加载数据对象
	@InjectInit
	private void init() {
		textView_title.setText("未付款订单");
		datas = new ArrayList<OrderInfo>();
		adapter = new PendingPaymentOrderAdapter(this,datas);
		list.setAdapter(adapter);
		// 初始化数据
		initData(true);

		// The first request is already in flight here, so the mode set below is only a starting
		// state; the response callback sets it again.
		list.setEmptyView(textView_empty);
		list.setMode(PullToRefreshBase.Mode.BOTH);

		// These labels belong to the bottom loading layout (start false, end true), the one shown
		// while pulling up for the next page.
		list.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
		list.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
		list.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page =1;
				initData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull up requests the next page and appends it; initData rolls the counter back
				// if this request does not go through.
				page = page+1;
				initData(false);

			}

		});
	}

	// 返回按键
	private void toBack(View v) {
		this.finish();
	}

	/**
	 * 
	 * 功能描述：初始化数据
	 * @param isRefresh 是否刷新
	 */
	private void initData(final Boolean isRefresh) {

		// Without a network no request is sent; a load-more undoes its page advance, and
		// onRefreshComplete stops the spinner the gesture started.
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this,	getString(R.string.common_internet_message));
			if (!isRefresh) {
				page = page-1;
			}
			list.onRefreshComplete();
		} else {
			DialogUtil.showLoading(this);
			AjaxParams param = new AjaxParams();
			JSONObject obj = new JSONObject();
			// Query: this member's orders with status 0, 10 per page; the 10 here matches the
			// threshold checked in the callback.
			obj.put("memberId", AppSession.USER_ID);
			obj.put("orderStatus", 0);
			obj.put("page",page);
			obj.put("pageSize", 10);
			try {
				param.put("data", AesUtil.Encrypt(obj.toString(),"YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			FinalHttp fh = new FinalHttp();
			fh.post("http://api.shop.example:8081/front/OrderPage.do", param, new AjaxCallBack<String>(this) {
				@Override
				public void onSuccess(String t) {
					DialogUtil.dismissLoading();
					JSONObject jsonData=null;
					try {
						jsonData =  JSON.parseObject(StringUtil.convertString(t));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (null != jsonData) {
						if (isRefresh) {
							// Clearing happens as soon as the reply parses, before the result
							// check, so a refresh whose result is not accepted leaves the list
							// empty and the empty view shows.
							datas.clear();
						}
						if (StringUtil.isYes(jsonData.getString("result"))) {
							JSONObject jsonObject = jsonData.getJSONObject("data");
							JSONArray jsonListArray=jsonObject.getJSONArray("rows");//订单
							for (int i = 0; i < jsonListArray.size(); i++) {
								OrderInfo info = new OrderInfo();
								info = jsonListArray.getObject(i, OrderInfo.class);
								datas.add(info);
							}


							adapter.setData(datas);
							adapter.notifyDataSetChanged();
							// The check uses the whole accumulated list, not the rows just
							// received: page 1 with 10 rows keeps BOTH, and after page 2 adds 3
							// rows the size is 13 so pull-up stays on; only a total under 10
							// switches to pull-down only.
							if (datas != null && datas.size() >= 10) {
								list.setMode(PullToRefreshBase.Mode.BOTH);
								list.onRefreshComplete();
							} else {
								list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								list.onRefreshComplete();
							}
						} else {
							adapter.notifyDataSetChanged();
							list.onRefreshComplete();
						}
					} else {
						DialogUtil.showToast(PendingPaymentOrderActivity.this,	getString(R.string.common_jsonnull_message));
						list.onRefreshComplete();
					
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogUtil.dismissLoading();
					// 获取失败
					if (!isRefresh) {
						// Undo the advance made in onPullUpToRefresh so the next pull-up asks for
						// the same page again.
						page = page-1;
					}
					DialogUtil.showToast(PendingPaymentOrderActivity.this,	getString(R.string.common_jsonnull_message));
					list.onRefreshComplete();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// On result code 9 the first order whose id equals the returned id extra is removed; the
		// Integer on the left is unboxed, so values are compared, not references.
		if(resultCode == 9){
			for(int i =0;i<datas.size();i++){
				if( datas.get(i).getId()==data.getExtras().getInt("id")){
					datas.remove(i);
					break;
				}
			}
			adapter.setData(datas);
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
}
