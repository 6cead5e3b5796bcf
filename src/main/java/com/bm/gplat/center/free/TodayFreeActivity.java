/*
 * Loads today's free-order list into a pull-to-refresh ListView, page by page, under a header that
 * shows DateUtil.setFreeTime. init adds the header, creates the list shared with the adapter and
 * requests page 1. refresh either moves to the next page and appends its rows, or resets to page 1
 * and replaces the list. Each successful reply's data.pageInfo.rows are decoded into
 * FreeSinglebean items and added to the shared list, and then the adapter is notified.
 */
package com.bm.gplat.center.free;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.activity_today_free)
public class TodayFreeActivity extends FragmentActivity {
	private FreeSingleListAdapter adapter;
	/**
	 * The adapter shares this list by reference: initData clears it or appends to it, and then
	 * calls notifyDataSetChanged.
	 */
	private List<FreeSinglebean> beanSinglebeans;
	@InjectView(pull = true, down = true)
	ListView list;
	/**
	 * Page number starting at 1 that goes with each request; refresh increments it or resets it to
	 * 1.
	 */
	private int page=1;
	
	@InjectInit
	private void init(){
		// The header is added before setAdapter, because older Android versions throw when
		// addHeaderView comes after it.
		initHead();
		beanSinglebeans=new ArrayList<FreeSinglebean>();
		adapter=new FreeSingleListAdapter(this, beanSinglebeans);
		list.setAdapter(adapter);
		initData(true);
	}

	private void initHead() {
		View headView = LayoutInflater.from(this).inflate(
				R.layout.head_freesingle_list, null);
		TextView textView_date=(TextView) headView.findViewById(R.id.textView_date);
		textView_date.setText(DateUtil.setFreeTime());
		list.addHeaderView(headView);
	}
	/**
	 * A flag of true replaces the rows and false appends them. The list is cleared only after a
	 * successful reply, so a failed reload keeps the old rows.
	 */
	private void initData(final Boolean flag) {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this,
					getString(R.string.common_internet_message));
		} else {
			DialogUtil.showLoading(this);
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			object.put("memberId", AppSession.USER_ID);
			object.put("page", page);
			object.put("pageSize", "10");
			try {
				params.put("data", AesUtil.Encrypt(object.toString(),
						"YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.shop.example:8081/front/todayFreeSingle.do", params,
					new AjaxCallBack<String>(TodayFreeActivity.this) {
						@Override
							public void onSuccess(String t) {
								DialogUtil.dismissLoading();
								JSONObject obj = null;
								try {
									obj = JSON.parseObject(StringUtil
											.convertString(t));
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (obj != null && StringUtil.isYes(obj.getString("result"))) {
									if(flag){
										beanSinglebeans.clear();
									}
									JSONObject dataObject=obj.getJSONObject("data");
									if (dataObject!=null) {
										JSONObject pageObject=dataObject.getJSONObject("pageInfo");
										JSONArray jsonArray=pageObject.getJSONArray("rows");
										if (jsonArray!=null) {
											for (int i = 0; i < jsonArray.size(); i++) {
												FreeSinglebean bean=jsonArray.getObject(i, FreeSinglebean.class);
												beanSinglebeans.add(bean);
											}
											adapter.setData(beanSinglebeans);
											adapter.notifyDataSetChanged();
										}
									}
									// Counts all rows held, not just this page's: 7 rows after
									// page 1 ends the footer refresh, and 20 rows after page 2
									// does not. The header refresh is ended after every successful
									// reply.
									if (beanSinglebeans.size()<10) {
										PullToRefreshManager
												.getInstance()
												.onFooterRefreshComplete();
									}
									PullToRefreshManager
											.getInstance()
											.onHeaderRefreshComplete();
								} else {
									DialogUtil
											.showToast(TodayFreeActivity.this, "初始化数据失败！");
								
							}
						}
					});
		}
	}
	
	private void doBack(View view) {
		this.finish();
	}
	
	@InjectPullRefresh
	private void refresh(int type) {
		switch (type) {
		// pull up: load the next page
		case 1:
			page++;
			initData(false);
			// The footer is ended right after the request is sent, without waiting for its reply.
			PullToRefreshManager.getInstance()
					.onFooterRefreshComplete();
			break;
		// pull down: reload from the first page
		case 2:
			page = 1;
			initData(true);
			break;
		default:
			break;
		}

	}
	/**
	 * Umeng session timing; keep the onResume and onPause calls paired.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
