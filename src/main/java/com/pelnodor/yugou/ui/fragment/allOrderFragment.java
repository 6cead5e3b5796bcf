/*
 * Shows the signed-in member's orders in a pull-to-refresh list and loads them from the server one
 * page at a time. The status is stored in the fragment arguments, and onCreate reads it back from
 * there. A nonzero status is sent as "state" to filter the orders; zero sends no filter.
 * onCreateView loads the first page, a pull-down reloads from page 1 with a cleared list, and a
 * pull-up advances page before loading. Each successful response appends parsed OrderBean rows to
 * beans and then picks the list's pull mode from how many rows are held in total.
 */
package com.pelnodor.yugou.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.adapter.OrderAdpter;
import com.pelnodor.yugou.entity.OrderBean;
import com.pelnodor.yugou.entity.product.CartInfo;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.StringUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class allOrderFragment extends Fragment{

	private static final String TAG = "TestFragment";
	private Context context;

	private View loading;

	private LoadingViewHolder loadingViewHolder;

	private OrderAdpter adapter;

	private PullToRefreshListView listView_commodity;
	/**
	 * Holds the orders loaded since the last refresh, across every page; each successful response
	 * appends its rows here.
	 */
	private List<OrderBean> beans;
	/**
	 * Sent as "state" only when nonzero, so 0 asks the server for orders in every state.
	 */
	private int status=0;

	/**
	 * One-based page number sent to the server; pull-up advances it, a failed load takes it back
	 * and a pull-down starts again at 1.
	 */
	private int page=1;

	public allOrderFragment() {
	}

	/**
	 * Putting status into the arguments lets onCreate read it back, while the context field is
	 * replaced by the host activity there.
	 */
	public allOrderFragment(Context context,int status) {
		this.context=context;
		this.status=status;
		Bundle args = new Bundle();
		args.putInt("status", status);
		setArguments(args);
	}

	// Factory method for creating the fragment
	public static allOrderFragment newInstance(Context context,int status) {
		allOrderFragment frag = new allOrderFragment(context,status);

		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system makes again takes its host here and its status from its arguments.
		context = getActivity();
		// Only the two-argument constructor sets arguments, so this read depends on the fragment
		// being made through it or newInstance.
		status = getArguments().getInt("status");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	 // 把当前Activity得View文件与Java文件对应起来
		View view = inflater.inflate(R.layout.fragment_all_order, null);
		beans = new ArrayList<OrderBean>();
		listView_commodity = (PullToRefreshListView) view
				.findViewById(R.id.listView_commodity);

		loading = (View) view.findViewById(R.id.loading);
		loadingViewHolder = new LoadingViewHolder(loading);
		beans = new ArrayList<OrderBean>();
		listView_commodity.setAdapter(adapter);
		// page still holds 1 here, so the first load asks for page 1 without clearing anything.
		initData(false);


		listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
		// The (false, true) proxy sets the labels for the bottom, pull-up indicator only.
		listView_commodity.getLoadingLayoutProxy(false, true)
				.setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
		listView_commodity.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
		listView_commodity.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));

		listView_commodity
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down clears beans and loads page 1 again.
						initData(true);
					}

					// 上拉刷新
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is advanced before the load. A failed load decrements it again,
						// so if page 2 fails, page returns to 1 and the next pull-up asks for 2
						// again.
						page++;
						initData(false);

					}
				});
		listView_commodity.setOnTouchListener(new View.OnTouchListener() {
			private float starty = 0.0f;
			private float lasty = 0.0f;
			private Boolean moveflag = true;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						if(((ListView) listView_commodity.getRefreshableView()).getFirstVisiblePosition()>=10)
						{

						}
						break;
					default:
						break;
					}
				// Returning false leaves every touch to the list's own scrolling and pull
				// handling.
				return false;
			}

		});
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds the JSON request, AES-encrypts it into a single "data" form field and posts it; a
	 * refresh starts again at page 1 with an empty list.
	 */
	public void initData(boolean refresh) {
		// With no connection nothing is sent: any pull in progress is ended, and a pull-up's page
		// increment is taken back.
		if (!HttpUtil.isNetworkConnected(context)) {
			DialogUtil.showToast(context , getString(R.string.common_internet_message));
			listView_commodity.onRefreshComplete();
			if (!refresh) page--;
		}else {
			if (refresh) {
				beans.clear();
				page = 1;
			}

			// Example: page 3 with status 2 gives {"memberId":…, "pageSize":10, "page":3,
			// "state":2}. The pageSize of 10 matches the row threshold checked after parsing.
			JSONObject object = new JSONObject();
			object.put("memberId", AppSession.getUserId(this.getContext()));
			object.put("pageSize",10);
			object.put("page",page);
			if(status!=0)
				object.put("state",status);
			String postStr=null;
			// If encryption throws, the trace is printed and postStr is still null when the form
			// param is built.
			try {
				 postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e) {
				e.printStackTrace();
			}
			OkHttpClientManager.Param param=new OkHttpClientManager.Param("data",postStr);
			OkHttpClientManager.ResultCallback<String> callback=new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {

					// A failure that comes after the screen is left finds the fragment detached.
					if (getActivity() == null) {
						return;
					}
					// A failed request shows a toast and ends the pull; the loading view stays as it was.
					DialogUtil.showToast(allOrderFragment.this.getContext(), allOrderFragment.this
							.getString(R.string.common_jsonnull_message));
					listView_commodity.onRefreshComplete();
					if (!refresh) page--;

				}

				@Override
				public void onResponse(String response) {
					DialogUtil.dismissLoading();
					// The reply is passed through StringUtil.convertString before parsing, and
					// StringUtil.isYes decides whether its "result" counts as success.
					JSONObject obj = JSON.parseObject(StringUtil
							.convertString(response));
					if (StringUtil.isYes(obj.getString("result"))) {
						JSONArray rowsArray = obj.getJSONArray("data");
						// Order-level fields come from each row, while the goods' id, sale price,
						// image, name and date come from the nested "inventoryInfo" object.
						for (int i = 0; i < rowsArray.size(); i++) {
							OrderBean bean = new OrderBean();
							JSONObject infoObject=rowsArray.getJSONObject(i);
							bean.setOrderSn(infoObject.getString("orderSn"));
							CartInfo brandGoods = new CartInfo();
							JSONObject cartInfoObj=infoObject.getJSONObject("inventoryInfo");
							brandGoods.setId(cartInfoObj.getInteger("id"));
							brandGoods.setPrice(cartInfoObj.getFloat("salePrice"));
							// The quantity is read from the order row, not from inventoryInfo.
							brandGoods.setQuantity(infoObject.getInteger("quantity"));
							brandGoods.setProductImgPath(StringUtil
									.setText(cartInfoObj
											.getString("productImgPath")));
							brandGoods.setBrandGoodsName(cartInfoObj.getString("productName"));
							brandGoods.setCreateDate(cartInfoObj.getDate("createDate"));
							bean.setCreateDate(infoObject.getString("createDate"));
							bean.setCompleteDate(infoObject.getString("completeDate"));
							bean.setOrderStatus(infoObject.getInteger("state"));
							bean.setBrandGoods(brandGoods);
							bean.setDeliveryWay(infoObject.getInteger("deliveryWay"));
							beans.add(bean);
						}
						adapter.notifyDataSetChanged();
						loading.setVisibility(View.GONE);
						listView_commodity.onRefreshComplete();

						// beans counts every page held, not just this response. If page 1 returns
						// 7 rows, only pull-down stays enabled; with 10 or more held, pull-up
						// stays on.
						if (beans != null&&beans.size() >= 10) {
							listView_commodity
									.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							listView_commodity
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

						}

					} else {
						// A negative result swaps the loading layout for the load-again view, then
						// ends the pull and takes back a pull-up's page increment.
						loadingViewHolder.getLoadingAgainView()
								.setVisibility(View.VISIBLE);
						loadingViewHolder.getLoadingLayout().setVisibility(
								View.GONE);
						DialogUtil.showToast(context,
								"初始化数据失败！");
						listView_commodity.onRefreshComplete();
						if (!refresh) page--;
					}
				}
			};

			// The post is asynchronous: initData returns at once, and the callback runs when the
			// request completes.
			OkHttpClientManager.postAsyn(
					"https://api.shop.example/front/order/showOrderAll.do",
					new OkHttpClientManager.Param[]{param},callback);
		}
	}
}
