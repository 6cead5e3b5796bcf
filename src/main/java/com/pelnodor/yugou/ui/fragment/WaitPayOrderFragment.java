/*
 * Shows the signed-in member's orders in a pull-to-refresh list, optionally filtered by an order
 * status, and loads them ten to a page from the server. Each load builds a JSON query, encrypts it
 * with AesUtil and posts it asynchronously. The callback turns each returned order into a group of
 * OrderBean objects and appends the group to the shared lists collection, which the OrderAdpter
 * displays. Pulling down clears everything and reloads page 1, pulling up asks for the next page,
 * and the loading view's retry click also reloads from page 1.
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
import com.pelnodor.yugou.entity.ConsigneeBean;
import com.pelnodor.yugou.entity.OrderBean;
import com.pelnodor.yugou.entity.Store;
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

/**
 * One page of an order screen; status 0 shows all orders, and any other value is sent to the
 * server as the state to filter by.
 */
public class WaitPayOrderFragment extends Fragment implements LoadingViewHolder.loadAgainClick {
	private static final String TAG = "TestFragment";

	/** 订单列表 */
	private OrderAdpter adapter;
	/** 商品列表 */
	private List<OrderBean> beans;
	/**
	 * One entry per order row from the server, each a group of OrderBean objects; pages are
	 * appended, so its size is the total loaded so far.
	 */
	private List<List<OrderBean>> lists;
	private PullToRefreshListView listView_commodity;
	private View loading;
	private LoadingViewHolder loadingViewHolder;
	/**
	 * Kept in the arguments bundle as well, so a fragment the system recreates through the empty
	 * constructor reads it back in onCreate.
	 */
	private int status=0;//状态
	/**
	 * The next page to request, starting at 1; a pull-up increments it before the request and a
	 * failed request decrements it again, e.g. 2 back to 1.
	 */
	private int page = 1;
	/**
	 * orderBean, brandGoods and consigneeBean are scratch fields that each parsed order
	 * overwrites; they hold nothing between loads.
	 */
	OrderBean orderBean;
	//订单数据
	CartInfo brandGoods=null;

	private Context context;

	public WaitPayOrderFragment() {
	}

	/**
	 * Stores status in the arguments as well as the field, so a recreated fragment keeps its
	 * filter.
	 */
	public WaitPayOrderFragment(Context context,int status)
	{
		this.context=context;
		this.status=status;
		Bundle args = new Bundle();
		args.putInt("status", status);
		setArguments(args);
	}

	public static WaitPayOrderFragment newInstance(Context context,int status)
	{
		WaitPayOrderFragment newFragment=new WaitPayOrderFragment(context,status);
		return newFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system makes again takes its host here and its status from its arguments.
		context = getActivity();
		status = getArguments().getInt("status");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This is where you inflate your fragment's actual view
		View view=inflater.inflate(R.layout.fragment_all_order, null);
		// Both collections are created fresh with each new view, so a recreated view starts empty
		// while page keeps its old value.
		beans = new ArrayList<OrderBean>();
		lists = new ArrayList<List<OrderBean>>();
		listView_commodity = (PullToRefreshListView) view.findViewById(R.id.listView_commodity);
		loading = view.findViewById(R.id.loading);
		loadingViewHolder = new LoadingViewHolder(loading);
		loadingViewHolder.setLoadAgainClick(this);
		// The adapter gets the same lists instance that the response handler appends to, so
		// notifyDataSetChanged is enough to show new groups.
		adapter = new OrderAdpter(context, lists,status);
		listView_commodity.setAdapter(adapter);

		// The first load uses false, so existing data is kept and page is not reset.
		initData(false);

		// 上滑拉加载更多监听器
		listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
		// The proxy for the end (bottom) of the list only, so these labels apply to pull-up paging
		// and not to the pull-down refresh.
		listView_commodity.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
		listView_commodity.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
		listView_commodity.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));

		listView_commodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advance before the request so initData sends the next page number; the failure
				// paths undo this.
				page++;
				initData(false);
			}
		});
		
		// Returns false so the event is not consumed and the pull-to-refresh list still scrolls
		// and pulls as usual.
		listView_commodity.setOnTouchListener(new View.OnTouchListener() {
			
			private float starty = 0f;  
			  
		    private Boolean moveflag = true;  
		    private float lasty = 0f;  
		  
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				 switch (event.getAction()) {  
		            case MotionEvent.ACTION_MOVE:  
		  
		                if (((ListView)listView_commodity.getRefreshableView()).getFirstVisiblePosition() >= 10) {  
		  
		                } else {   
		  
		                }  
		  
		                break;  
		            default:  
		                break;  
		            }  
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
	 * Loads one page of orders; isRefresh true means discard everything and start again from page
	 * 1, false means append the page held in page.
	 */
	public void initData(boolean isRefresh) {

		// Without a network, no request is sent and the refresh spinner is stopped at once.
		if (!HttpUtil.isNetworkConnected(context)) {
			DialogUtil.showToast(context, getString(R.string.common_internet_message));
			loadingViewHolder.loadFailed(context);
			DialogUtil.showToast(context, "初始化数据失败！");
			listView_commodity.onRefreshComplete();
			if (!isRefresh) page--;
		} else {
			// Clears the groups and notifies the adapter before the request, so the old rows
			// vanish even if the new request fails.
			if (isRefresh) {
				beans.clear();
				page = 1;
				lists.clear();
				adapter.notifyDataSetChanged();
			}
			
			// Query such as {"memberId":id,"pageSize":10,"page":2}, plus "state" when a status
			// filter is set; it is sent as one encrypted form field named data.
			JSONObject object1 = new JSONObject();
			object1.put("memberId",AppSession.getUserId(getContext()));
			object1.put("pageSize", 10);
			object1.put("page", page);
			if(status!=0){
				object1.put("state",status);
			}
			String data = null;
            try {
                // If encryption throws, the stack trace is printed and the request still goes out
                // with a null data value.
                data = AesUtil.Encrypt(object1.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
			OkHttpClientManager.Param param =new OkHttpClientManager.Param("data", data);
			// Runs after the post completes; isRefresh is captured so each failure path knows
			// whether to roll page back.
			OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					// A failure that comes after the screen is left finds the fragment detached.
					if (getActivity() == null) {
						return;
					}
					DialogUtil.showToast(getContext(),getString(R.string.common_jsonnull_message));
					loadingViewHolder.loadFailed(context);
					listView_commodity.onRefreshComplete();
					// Only a pull-up or first load advanced page, so only those roll it back; a
					// refresh already set it to 1.
					if (!isRefresh) page--;
				}

				@Override
				public void onResponse(String response) {
					// The server reply is first passed through StringUtil.convertString and only a
					// yes value in "result" counts as success; any other value takes the failure
					// branch below.
					DialogUtil.dismissLoading();
					JSONObject jsonObject = JSON.parseObject(StringUtil.convertString(response));
					if (StringUtil.isYes(jsonObject.getString("result"))) {
	    				JSONArray rowsArray=jsonObject.getJSONArray("data");
	    				// Each element of the JSON "data" array becomes one group in lists; for a
	    				// parent order the group holds the parent followed by its son orders.
	    				for(int i=0;i<rowsArray.size();i++){	    					
	    					// 打包
	    					beans=new ArrayList<>();
	    					beans.clear();
	    					OrderBean info=new OrderBean();
	    					JSONObject json_info=rowsArray.getJSONObject(i);

	    					info.setOrderSn(json_info.getString("orderSn"));//订单号
	    					info.setCommonCouponAmount(json_info.getInteger("generalPromotionDiscount"));//品类优惠
	    					info.setBrandCouponAmount(json_info.getInteger("brandPromotionDiscount"));//品牌优惠
	    					info.setCashCouponAmount(json_info.getInteger("cashCoin"));//现金优惠
	    					info.setIsInvoice(json_info.getInteger("isBill"));
	    					info.setInvoiceTile(json_info.getString("billHeader"));//发票抬头
	    					info.setFreght(json_info.getInteger("freight"));
	    					info.setHaveAfterSale(json_info.getInteger("haveAfterSale"));
	    					info.setDeliveryCompany(json_info.getString("expressType"));
	    					info.setDeliveryCompanyEn(json_info.getString("expressTypeEn"));
	    					info.setDeliveryOrderNo(json_info.getString("expressNo"));
	    					info.setIsPresaleOrder(json_info.getInteger("isPresaleOrder"));
						info.setPresaleDiscountPercent(json_info.getInteger("presaleDiscountPercent"));
						info.setPresalePromotionDiscount(json_info.getFloat("presalePromotionDiscount"));
	    					// Falls back to the order's own number when parentOrderSn is empty,
	    					// e.g. a standalone order with no parent keeps its own orderSn here.
	    					info.setOrderSnp((StringUtil.isEmpty(json_info.getString("parentOrderSn"))? info.getOrderSn() : json_info.getString("parentOrderSn")));//父订单号
	    					//订单信息
	    					brandGoods = new CartInfo();

	    					JSONObject json_cartInfo=json_info.getJSONObject("inventoryInfo");
	    					brandGoods.setId(json_cartInfo.getInteger("id"));//商品Id
	    					brandGoods.setBrandGoodsId(json_cartInfo.getString("productId"));//spuId
	    					brandGoods.setPrice(json_cartInfo.getFloat("salePrice"));//商品价格
	    					brandGoods.setQuantity(json_info.getInteger("quantity"));//商品数量
	    					brandGoods.setProductImgPath(StringUtil.setText(json_cartInfo.getString("productImgPath")));//图片
	    					brandGoods.setBrandGoodsName(json_cartInfo.getString("productName"));//名字
	    					brandGoods.setLabelName(json_cartInfo.getString("labelName"));//标签
	    					brandGoods.setBrandGoodsURL(StringUtil.setText(json_cartInfo.getString("logoPath")));
	    					brandGoods.setBrandName(json_cartInfo.getString("brandName"));//品名字
	    					brandGoods.setBrandNameEn(json_cartInfo.getString("brandNameEn"));//品名字英文名
	    					brandGoods.setDimension(json_cartInfo.getJSONObject("productStand").getString("name"));//规格
	    					brandGoods.setGoodsColor(json_cartInfo.getJSONObject("productType").getString("name"));//颜色
	    					// Sum of the three integer discounts read above, e.g. 5 + 10 + 3 gives
	    					// 18.
	    					brandGoods.setCouponMoney(info.getCommonCouponAmount()+info.getBrandCouponAmount()+info.getCashCouponAmount());//优惠总金额
	    					brandGoods.setPayMoney(json_info.getFloat("totalFee"));//实际支付的钱
	    					info.setPayFee(json_info.getFloat("totalFee"));//实际支付的钱在订单信息中
	    					brandGoods.setNumPrice(json_info.getFloat("totalPrice"));//订单中的，商品总价
	    					info.setCreateDate(json_info.getString("createDate"));//创建日期
	    					info.setCompleteDate(json_info.getString("completeDate"));//完成时间
	    					info.setOrderStatus(json_info.getInteger("state"));//状态
	    					info.setBrandGoods(brandGoods);//传递的商品
	    					info.setDeliveryWay(json_info.getInteger("deliveryWay"));//判断是否为自提

	    					info.setIsParentOrder(json_info.getInteger("isParentOrder"));//判断是否为父订单

	    					//////////////////////////////////////////////////////////////////
	    					consigneeBean=new ConsigneeBean();
	    					JSONObject con=json_info.getJSONObject("memberDeliveryAddress");
	    					consigneeBean.setConsigneeId(con.getInteger("id"));
	    					consigneeBean.setConsignee(con.getString("linkMan"));
	    					consigneeBean.setPhoneNumber(con.getString("mobile"));
	    					consigneeBean.setProvince(con.getString("province"));
	    					consigneeBean.setCity(con.getString("city"));
	    					consigneeBean.setArea(con.getString("area"));
	    					consigneeBean.setAddress(con.getString("address"));
	    					info.setConsigneeBean(consigneeBean);

							//////////////////////////////////////////////////////////////////
							JSONObject storeJson= json_info.getJSONObject("storeInfo");
							// Filled inside a try, so a missing storeInfo or a bad field stops
							// filling at that point and the order still gets a partly filled
							// Store.
							Store store=new Store();
							try{
								store.setIsShowMap(storeJson.getInteger("isShowMap"));
								store.setLat(storeJson.getFloat("lat"));
								store.setLng(storeJson.getFloat("lng"));
								store.setStoreName(storeJson.getString("storeName"));
								store.setAddress(storeJson.getString("address"));
							}catch (Exception e){

							}
							info.setStore(store);

	    					beans.add(info);
	    					

	    					// Only an order flagged with isParentOrder 1 has its sonOrderList
	    					// read; each son is parsed the same way as the parent and joins the
	    					// same group.
	    					if (info.getIsParentOrder()==1){
	    						JSONArray rowsArrays=json_info.getJSONArray("sonOrderList");
	    						for(int j=0;j<rowsArrays.size();j++){
									// 打包
	    						 orderBean=new OrderBean();
	    						 JSONObject json_infos=rowsArrays.getJSONObject(j);

	    						 orderBean.setOrderSn(json_infos.getString("orderSn"));//订单号
	    						 orderBean.setCommonCouponAmount(json_infos.getInteger("generalPromotionDiscount"));//品类优惠
	    						 orderBean.setBrandCouponAmount(json_infos.getInteger("brandPromotionDiscount"));//品牌优惠
	    						 orderBean.setCashCouponAmount(json_infos.getInteger("cashCoin"));//现金优惠
	    						 orderBean.setIsInvoice(json_infos.getInteger("isBill"));
	    						 orderBean.setInvoiceTile(json_infos.getString("billHeader"));//发票抬头
	    						 orderBean.setFreght(json_infos.getInteger("freight"));
	    						 orderBean.setHaveAfterSale(json_infos.getInteger("haveAfterSale"));
	    						 orderBean.setDeliveryCompany(json_infos.getString("expressType"));
	    						 orderBean.setDeliveryCompanyEn(json_infos.getString("expressTypeEn"));
	    						 orderBean.setDeliveryOrderNo(json_infos.getString("expressNo"));
									orderBean.setIsPresaleOrder(json_infos.getInteger("isPresaleOrder"));
									orderBean.setPresaleDiscountPercent(json_infos.getInteger("presaleDiscountPercent"));
									orderBean.setPresalePromotionDiscount(json_infos.getFloat("presalePromotionDiscount"));
	    						 // Same fallback as for the parent: a son with an empty
	    						 // parentOrderSn uses its own orderSn.
	    						 orderBean.setOrderSnp((StringUtil.isEmpty(json_infos.getString("parentOrderSn"))? orderBean.getOrderSn(): json_infos.getString("parentOrderSn")));//父订单号
	    						 //订单信息
	    						 brandGoods = new CartInfo();

	    						 JSONObject json_cartInfos=json_infos.getJSONObject("inventoryInfo");
	    						 brandGoods.setId(json_cartInfos.getInteger("id"));//商品Id
	    						 brandGoods.setBrandGoodsId(json_cartInfos.getString("productId"));//spuId
	    						 brandGoods.setPrice(json_cartInfos.getFloat("salePrice"));//商品价格
	    						 brandGoods.setQuantity(json_infos.getInteger("quantity"));//商品数量
	    						 brandGoods.setProductImgPath(StringUtil.setText(json_cartInfos.getString("productImgPath")));//图片
	    						 brandGoods.setLabelName(json_cartInfos.getString("labelName"));//标签
	    						 brandGoods.setBrandGoodsURL(StringUtil.setText(json_cartInfos.getString("logoPath")));
	    						 brandGoods.setBrandGoodsName(json_cartInfos.getString("productName"));//名字
	    						 brandGoods.setBrandName(json_cartInfos.getString("brandName"));//品名字
	    						 brandGoods.setBrandNameEn(json_cartInfos.getString("brandNameEn"));//品名字英文名
	    						 brandGoods.setDimension(json_cartInfos.getJSONObject("productStand").getString("name"));//规格
	    						 brandGoods.setGoodsColor(json_cartInfos.getJSONObject("productType").getString("name"));//颜色
	    						 brandGoods.setPayMoney(json_infos.getFloat("totalFee"));//实际支付的钱
	    						 orderBean.setPayFee(json_infos.getFloat("totalFee"));//实际支付的钱在订单信息中
	    						 // The son's coupon total is the sum of its own three discounts,
	    						 // not the parent's.
	    						 brandGoods.setCouponMoney(orderBean.getCommonCouponAmount()+orderBean.getBrandCouponAmount()+orderBean.getCashCouponAmount());//优惠总金额
	    						 brandGoods.setNumPrice(json_infos.getFloat("totalPrice"));//订单中的，商品总价
	    						 orderBean.setCreateDate(json_infos.getString("createDate"));//创建日期
	    						 orderBean.setCompleteDate(json_infos.getString("completeDate"));//完成时间
	    						 orderBean.setOrderStatus(json_infos.getInteger("state"));//状态
	    						 orderBean.setBrandGoods(brandGoods);//传递的商品
	    						 orderBean.setDeliveryWay(json_infos.getInteger("deliveryWay"));//判断是否为自提
	    						 orderBean.setIsParentOrder(json_infos.getInteger("isParentOrder"));//判断是否为父订单

	    						 //////////////////////////////////////////////////////////////////
	    						 consigneeBean=new ConsigneeBean();
	    						 con=json_infos.getJSONObject("memberDeliveryAddress");
	    						 consigneeBean.setConsigneeId(con.getInteger("id"));
	    						 consigneeBean.setConsignee(con.getString("linkMan"));
	    						 consigneeBean.setPhoneNumber(con.getString("mobile"));
	    						 consigneeBean.setProvince(con.getString("province"));
	    						 consigneeBean.setCity(con.getString("city"));
	    						 consigneeBean.setArea(con.getString("area"));
	    						 consigneeBean.setAddress(con.getString("address"));
	    						 orderBean.setConsigneeBean(consigneeBean);

									//////////////////////////////////////////////////////////////////
									storeJson= json_infos.getJSONObject("storeInfo");
									Store store0=new Store();
									try{
										store0.setIsShowMap(storeJson.getInteger("isShowMap"));
										store0.setLat(storeJson.getFloat("lat"));
										store0.setLng(storeJson.getFloat("lng"));
										store0.setStoreName(storeJson.getString("storeName"));
										store0.setAddress(storeJson.getString("address"));
									}catch (Exception e){

									}
									orderBean.setStore(store0);

	    						 //<---原本ListView里的数据
	    						 beans.add(orderBean);
	    						}
	    					}else{
	    						//<---原本ListView里的数据
	    						beans.add(info);
	    					}
	    					// The group is added once per row, after all its orders are in it.
	    					lists.add(beans);
	    				}
	    				//数据库中没有数据的时候
	    				if (lists.size() == 0) {
	    					// Only reached when this page returned no rows and no earlier page
	    					// added any groups, so an empty later page keeps the rows already
	    					// shown.
	    					loadingViewHolder.noData();
	    					listView_commodity.onRefreshComplete();
	    				} else {//有数据时，加载到listView中
	    					adapter.setData(lists);
	    					adapter.notifyDataSetChanged();
	    					listView_commodity.onRefreshComplete();
	    					loadingViewHolder.loadSucc(loading);
	    					// 当listview的条目小于10时，就不显示可下拉加载更多
	    					if (beans == null || lists.size() < 10) {
	    						// Counts all groups loaded so far against the page size of 10:
	    						// with fewer, e.g. 7, only pull-down stays enabled; with 10 or
	    						// more, pull-up paging is enabled.
	    						listView_commodity.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	    					} else {// 当listview的条目大于等于10时，就显示下拉加载更多
	    						listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
	    					}
	    				}
	    			} else {
	    				loadingViewHolder.loadFailed(context);
	    				DialogUtil.showToast(context, "初始化数据失败！");
	    				listView_commodity.onRefreshComplete();
	    				if (!isRefresh) page--;
	    			}
				}
			};
			// Posts asynchronously; resultCallback runs once per request with either onResponse or
			// onError.
			OkHttpClientManager.postAsyn("https://api.shop.example/front/order/showOrderAll.do",
					new OkHttpClientManager.Param[]{param}, resultCallback);
		}
	}

	@Override
	public void loadAgainClick() {
		// The retry button on the loading view always reloads from page 1.
		initData(true);
	}
	/**
	 * Scratch field reused for each order's delivery address while a response is parsed.
	 */
	ConsigneeBean consigneeBean;
	/**
	 * Lets other code force a full reload from page 1, the same as a pull-down.
	 */
	public void update ()
	{
		initData(true);
	}

}
