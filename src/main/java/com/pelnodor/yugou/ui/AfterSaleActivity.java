/*
 * Shows the signed-in member's after-sale orders in a pull-to-refresh list and loads them from the
 * server ten at a time. onCreate builds the views, binds an OrderAdpter to the shared lists field
 * and makes the first initData call. After that, pull-down reloads page 1 and pull-up advances
 * page before calling initData again. initData encrypts the request and posts it asynchronously.
 * Its callback turns each returned order, plus the son orders of a parent order, into one inner
 * list of OrderBean that is appended to lists. The page counter, lists and the list view's refresh
 * mode carry state between calls, and each of the three failure branches rolls page back and ends
 * the refresh animation.
 */
package com.pelnodor.yugou.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.pelnodor.yugou.util.ZZScUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleActivity extends AppCompatActivity implements View.OnClickListener {
    private OrderAdpter adapter;
    /**
     * Holds the group currently being built in onResponse; it is replaced by a fresh list for
     * every order row, so after a load it points at the last group added.
     */
    private List<OrderBean> beans;
    /**
     * One inner list per top-level order row, accumulated across pages; the adapter receives this
     * same list object, so clearing or appending here changes what it shows.
     */
    private List<List<OrderBean>> lists;
    private LoadingViewHolder loadingViewHolder;
    private View loading;
    LinearLayout nodata;
    private PullToRefreshListView listView_commodity;
    TextView textView_title;
    LinearLayout linearLayout1;

    /**
     * Passed to the adapter once at construction and not changed anywhere in this class.
     */
    private int status = 0;
    /**
     * One-based page number last requested by a pull-up load; a refresh sends page 1 without
     * touching this until the response succeeds.
     */
    private int page = 1;

    /**
     * Scratch fields overwritten for every parsed row; they keep no state between responses that
     * the rest of the class reads.
     */
    OrderBean orderBean;
    ConsigneeBean consigneeBean;
    CartInfo brandGoods = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is only set on API 19 and above, where the window
        // content can draw under the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_after_sale);
        View viewHead = findViewById(R.id.viewHead);
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        // Sizes the header spacer to the status bar height so the title bar sits below the
        // translucent status bar.
        viewHeadParams.height = ZZScUtil.getStatusBarHeight(this);
        viewHead.setLayoutParams(viewHeadParams);
        textView_title = (TextView) findViewById(R.id.textView_title);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        textView_title.setText("售后订单");
        linearLayout1.setOnClickListener(this);

        beans = new ArrayList<>();
        lists = new ArrayList<>();

        listView_commodity = (PullToRefreshListView) findViewById(R.id.listView_commodity);
        loading = (View) findViewById(R.id.loading);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        // 初始化加载中数据监听类
        loadingViewHolder = new LoadingViewHolder(loading);
        // The adapter is built before any data arrives, around the still-empty lists, so later
        // loads only need to mutate lists and notify.
        adapter = new OrderAdpter(this, lists, status,true);
        listView_commodity.setAdapter(adapter);
        // The first load is not a refresh, so it requests the current page value, which is 1 at
        // this point.
        initData(false);
        // BOTH enables pull-down refresh and pull-up paging; onResponse later narrows this to
        // PULL_FROM_START when fewer than ten groups are loaded.
        listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
        // The (false, true) proxy addresses only the bottom loading layout, so these labels change
        // the pull-up indicator and leave the pull-down one alone.
        listView_commodity.getLoadingLayoutProxy(false, true).setPullLabel(// 上拉
                getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
        listView_commodity.getLoadingLayoutProxy(false, true).setRefreshingLabel(// 刷新时
                getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
        listView_commodity.getLoadingLayoutProxy(false, true).setReleaseLabel(// 下来达到一定距离时
                getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));
        listView_commodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // true makes initData request page 1 and replace the existing rows once the
                // response succeeds.
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; if the load fails, initData steps it
                // back, e.g. 2 becomes 3 and returns to 2, so the next pull-up asks for page 3
                // again.
                page++;
                initData(false);
            }
        });
        // Returning false from onTouch leaves every touch event to the list's own scrolling and
        // pull handling.
        listView_commodity.setOnTouchListener(new View.OnTouchListener() {
            private float starty = 0;
            private float lasty = 0;
            private Boolean moveflag = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (((ListView) listView_commodity.getRefreshableView()).getFirstVisiblePosition() >= 10) {
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public void initData(final boolean is) {
        // The empty-state view is hidden at the start of every load; it reappears only if a
        // successful response leaves lists empty.
        nodata.setVisibility(View.GONE);
        // Without a network connection no request is sent: the retry view is shown, the spinner
        // layout is hidden and the pull animation is ended so the list does not stay stuck
        // refreshing.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(AfterSaleActivity.this, getString(R.string.common_internet_message));
            // Only a pull-up load above page 1 is rolled back; a refresh never changed page, and
            // page 1 is the floor.
            if (!is && page > 1) {
                page--;
            }
            loadingViewHolder.getLoadingAgainView().setVisibility(View.VISIBLE);
            loadingViewHolder.getLoadingLayout().setVisibility(View.GONE);
            DialogUtil.showToast(AfterSaleActivity.this, "初始化数据失败！");
            listView_commodity.onRefreshComplete();
        } else {
            // Clearing happens only once a refresh response succeeds, so the old rows stay in the
            // backing list if the request fails.
            JSONObject object = new JSONObject();
            object.put("memberId", AppSession.getUserId(AfterSaleActivity.this));
            object.put("pageSize", 10);
            // A refresh always asks for the first page no matter how far the user has paged.
            object.put("page", is ? 1 : page);
            String postStr = null;
            try {
                // The JSON body is AES-encrypted and sent as the single form field "data"; if
                // Encrypt throws, the stack trace is printed and postStr stays null.
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Network or HTTP failure follows the same rollback as the no-network branch:
                    // undo a pull-up page increment, show the retry view and stop the refresh
                    // animation.
                    DialogUtil.showToast(AfterSaleActivity.this, getString(R.string.common_jsonnull_message));
                    if (!is && page > 1) {
                        page--;
                    }
                    loadingViewHolder.getLoadingAgainView().setVisibility(View.VISIBLE);
                    loadingViewHolder.getLoadingLayout().setVisibility(View.GONE);
                    listView_commodity.onRefreshComplete();
                }

                @Override
                public void onResponse(String response) {
                    DialogUtil.dismissLoading();
                    // The raw response goes through StringUtil.convertString before fastjson
                    // parses it, and success is decided by StringUtil.isYes on the "result" field.
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                    if (StringUtil.isYes(obj.getString("result"))) {
                        // Old rows are dropped only here, after a refresh succeeds, and page is
                        // reset to 1 so the next pull-up asks for page 2.
                        if (is) {
                            beans.clear();
                            page = 1;
                            lists.clear();
                        }
                        JSONArray rowsArray = obj.getJSONArray("data");
                        // Each element of the "data" array becomes exactly one group appended to
                        // lists; a response with three rows adds three groups.
                        for (int i = 0; i < rowsArray.size(); i++) {
                            /**
                             * 父订单开始
                             */
                            beans = new ArrayList<>();
                            beans.clear();
                            OrderBean bean = new OrderBean();
                            JSONObject infoObject = rowsArray.getJSONObject(i);
                            bean.setOrderSn(infoObject.getString("orderSn"));
                            bean.setCommonCouponAmount(infoObject.getInteger("generalPromotionDiscount"));
                            bean.setBrandCouponAmount(infoObject.getInteger("brandPromotionDiscount"));
                            bean.setCashCouponAmount(infoObject.getInteger("cashCoin"));
                            bean.setIsInvoice(infoObject.getInteger("isBill"));
                            bean.setInvoiceTile(infoObject.getString("billHeader"));
                            bean.setFreght(infoObject.getInteger("freight"));
                            bean.setHaveAfterSale(infoObject.getInteger("haveAfterSale"));
                            bean.setDeliveryCompany(infoObject.getString("expressType"));
                            bean.setDeliveryCompanyEn(infoObject.getString("expressTypeEn"));
                            bean.setDeliveryOrderNo(infoObject.getString("expressNo"));
                            bean.setAfterSaleState(infoObject.getInteger("afterSaleState"));
                            bean.setRefundState(infoObject.getInteger("refundState"));
//						/***********   BrandGoods        ******************/
                            brandGoods = new CartInfo();
                            // inventoryInfo, its productStand and productType objects, and
                            // memberDeliveryAddress are read without any guard, so a row missing
                            // one of them throws a NullPointerException out of onResponse, unlike
                            // the storeInfo reads below.
                            JSONObject cartInfoObj = infoObject.getJSONObject("inventoryInfo");
                            brandGoods.setId(cartInfoObj.getInteger("id"));
                            brandGoods.setBrandGoodsId(cartInfoObj.getString("productId"));
                            brandGoods.setPrice(cartInfoObj.getFloat("salePrice"));
                            brandGoods.setQuantity(infoObject.getInteger("quantity"));
                            brandGoods.setProductImgPath(StringUtil.setText(cartInfoObj.getString("productImgPath")));
                            brandGoods.setBrandGoodsName(cartInfoObj.getString("productName"));
                            brandGoods.setLabelName(cartInfoObj.getString("labelName"));
                            brandGoods.setBrandGoodsURL(StringUtil.setText(cartInfoObj.getString("logoPath")));
                            brandGoods.setBrandName(cartInfoObj.getString("brandName"));
                            brandGoods.setBrandNameEn(cartInfoObj.getString("brandNameEn"));
                            brandGoods.setDimension(cartInfoObj.getJSONObject("productStand").getString("name"));
                            brandGoods.setGoodsColor(cartInfoObj.getJSONObject("productType").getString("name"));
                            // The displayed coupon money is the sum of the general, brand and
                            // cash-coin discounts just read into the bean; for example 5, 10 and 2
                            // give 17.
                            brandGoods.setCouponMoney(
                                    bean.getCommonCouponAmount() + bean.getBrandCouponAmount() + bean.getCashCouponAmount());
                            // totalFee is stored both as the goods' pay money and as the order's
                            // pay fee, while totalPrice becomes the goods' line price.
                            brandGoods.setPayMoney(infoObject.getFloat("totalFee"));
                            bean.setPayFee(infoObject.getFloat("totalFee"));
                            brandGoods.setNumPrice(infoObject.getFloat("totalPrice"));
                            bean.setCreateDate(infoObject.getString("createDate"));
                            bean.setCompleteDate(infoObject.getString("completeDate"));
                            bean.setOrderStatus(infoObject.getInteger("state"));
                            bean.setBrandGoods(brandGoods);
                            bean.setDeliveryWay(infoObject.getInteger("deliveryWay"));
                            bean.setIsParentOrder(infoObject.getInteger("isParentOrder"));
                            consigneeBean = new ConsigneeBean();
                            JSONObject con = infoObject.getJSONObject("memberDeliveryAddress");
                            consigneeBean.setConsigneeId(con.getInteger("id"));
                            consigneeBean.setConsignee(con.getString("linkMan"));
                            consigneeBean.setPhoneNumber(con.getString("mobile"));
                            consigneeBean.setProvince(con.getString("province"));
                            consigneeBean.setCity(con.getString("city"));
                            consigneeBean.setArea(con.getString("area"));
                            consigneeBean.setAddress(con.getString("address"));
                            bean.setConsigneeBean(consigneeBean);
                            JSONObject storeJson = infoObject.getJSONObject("storeInfo");

                            Store store = new Store();
                            // Store reads are wrapped so that a missing storeInfo or a bad field
                            // does not abort the response; any exception is swallowed, and the
                            // Store keeps whatever fields were set before the failure and is still
                            // attached.
                            try {
                                store.setIsShowMap(storeJson.getInteger("isShowMap"));
                                store.setLat(storeJson.getFloat("lat"));
                                store.setLng(storeJson.getFloat("lng"));
                                store.setStoreName(storeJson.getString("storeName"));
                                store.setAddress(storeJson.getString("address"));

                            } catch (Exception e) {

                            }
                            bean.setStore(store);
                            beans.add(bean);
                            // A parent order's group holds the parent bean first, followed by one
                            // bean per entry of sonOrderList, built with the same field mapping as
                            // the parent.
                            if (bean.getIsParentOrder() == 1) {
                                JSONArray rowsArrays = infoObject.getJSONArray("sonOrderList");
                                for (int j = 0; j < rowsArrays.size(); j++) {
                                    orderBean = new OrderBean();
                                    JSONObject infoObjects = rowsArrays.getJSONObject(j);
                                    orderBean.setOrderSn(infoObjects.getString("orderSn"));
                                    orderBean.setCommonCouponAmount(infoObjects.getInteger("generalPromotionDiscount"));
                                    orderBean.setBrandCouponAmount(infoObjects.getInteger("brandPromotionDiscount"));
                                    orderBean.setCashCouponAmount(infoObjects.getInteger("cashCoin"));
                                    orderBean.setIsInvoice(infoObjects.getInteger("isBill"));
                                    orderBean.setInvoiceTile(infoObjects.getString("billHeader"));
                                    orderBean.setFreght(infoObjects.getInteger("freight"));
                                    orderBean.setHaveAfterSale(infoObjects.getInteger("haveAfterSale"));
                                    orderBean.setDeliveryCompany(infoObjects.getString("expressType"));
                                    orderBean.setDeliveryCompanyEn(infoObjects.getString("expressTypeEn"));
                                    orderBean.setDeliveryOrderNo(infoObjects.getString("expressNo"));
                                    orderBean.setAfterSaleState(infoObjects.getInteger("afterSaleState"));
                                    orderBean.setRefundState(infoObjects.getInteger("refundState"));
                                    brandGoods = new CartInfo();
                                    JSONObject cartInfoObjs = infoObjects.getJSONObject("inventoryInfo");
                                    brandGoods.setId(cartInfoObjs.getInteger("id"));
                                    brandGoods.setBrandGoodsId(cartInfoObjs.getString("productId"));
                                    brandGoods.setPrice(cartInfoObjs.getFloat("salePrice"));
                                    brandGoods.setQuantity(infoObjects.getInteger("quantity"));
                                    brandGoods.setProductImgPath(StringUtil.setText(cartInfoObjs.getString("productImgPath")));
                                    brandGoods.setLabelName(cartInfoObjs.getString("labelName"));
                                    brandGoods.setBrandGoodsURL(StringUtil.setText(cartInfoObjs.getString("logoPath")));
                                    brandGoods.setBrandGoodsName(cartInfoObjs.getString("brandName"));
                                    brandGoods.setBrandNameEn(cartInfoObjs.getString("brandNameEn"));
                                    brandGoods.setDimension(cartInfoObjs.getJSONObject("productStand").getString("name"));
                                    brandGoods.setGoodsColor(cartInfoObjs.getJSONObject("productType").getString("name"));
                                    brandGoods.setPayMoney(infoObjects.getFloat("totalFee"));
                                    orderBean.setPayFee(infoObjects.getFloat("totalFee"));
                                    brandGoods.setCouponMoney(
                                            orderBean.getCommonCouponAmount() + orderBean.getBrandCouponAmount() + orderBean.getCashCouponAmount());
                                    brandGoods.setNumPrice(infoObjects.getFloat("totalPrice"));
                                    orderBean.setCreateDate(infoObjects.getString("createDate"));
                                    orderBean.setCompleteDate(infoObjects.getString("completeDate"));
                                    orderBean.setOrderStatus(infoObjects.getInteger("state"));
                                    orderBean.setBrandGoods(brandGoods);
                                    orderBean.setDeliveryWay(infoObjects.getInteger("deliveryWay"));
                                    orderBean.setIsParentOrder(infoObjects.getInteger("isParentOrder"));
                                    consigneeBean = new ConsigneeBean();
                                    con = infoObjects.getJSONObject("memberDeliveryAddress");
                                    consigneeBean.setConsigneeId(con.getInteger("id"));
                                    consigneeBean.setConsignee(con.getString("linkMan"));
                                    consigneeBean.setPhoneNumber(con.getString("mobile"));
                                    consigneeBean.setProvince(con.getString("province"));
                                    consigneeBean.setCity(con.getString("city"));
                                    consigneeBean.setArea(con.getString("area"));
                                    consigneeBean.setAddress(con.getString("address"));
                                    orderBean.setConsigneeBean(consigneeBean);
                                    // storeJson is reused for each son order, so each child's
                                    // Store comes from that child's own storeInfo object.
                                    storeJson = infoObjects.getJSONObject("storeInfo");

                                    Store store1 = new Store();
                                    try {
                                        store1.setIsShowMap(storeJson.getInteger("isShowMap"));
                                        store1.setLat(storeJson.getFloat("lat"));
                                        store1.setLng(storeJson.getFloat("lng"));
                                        store1.setStoreName(storeJson.getString("storeName"));
                                        store1.setAddress(storeJson.getString("address"));

                                    } catch (Exception e) {

                                    }
                                    orderBean.setStore(store1);
                                    beans.add(orderBean);
                                }
                            } else {
                                beans.add(bean);
                            }
                            // The finished group is appended after its children, so lists keeps
                            // the same order as the server's "data" array.
                            lists.add(beans);
                        }
                        // lists can only be empty here after a refresh cleared it, or when the
                        // first page arrives with no rows; then the empty-state view is shown.
                        if (lists.size() == 0) {
                            adapter.notifyDataSetChanged();
                            nodata.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                            listView_commodity.onRefreshComplete();

                        } else {
                            // The adapter already holds lists, so setData passes the same object;
                            // the notify call is what makes the new rows appear.
                            adapter.setData(lists);
                            adapter.notifyDataSetChanged();
                            loading.setVisibility(View.GONE);

                            listView_commodity.onRefreshComplete();
                            // lists.size() counts all groups loaded so far, not this page's rows.
                            // Ten or more keeps pull-up paging enabled, and fewer allows only
                            // pull-down. For example, one full page of 10 keeps BOTH, while a
                            // refresh that returns 4 switches to PULL_FROM_START.
                            if (beans != null && lists.size() >= 10) {
                                listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                listView_commodity.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                    } else {
                        // A response whose result is not a yes gets the same rollback as a network
                        // error, so the page counter matches the last page that loaded.
                        if (!is && page > 1) {
                            page--;
                        }
                        loadingViewHolder.getLoadingAgainView().setVisibility(View.VISIBLE);
                        loadingViewHolder.getLoadingLayout().setVisibility(View.GONE);
                        DialogUtil.showToast(AfterSaleActivity.this, "初始化数据失败！");
                        listView_commodity.onRefreshComplete();
                    }
                }
            };
            // postAsyn returns at once, and the callback methods above run later with the
            // response.
            OkHttpClientManager.postAsyn("https://api.shop.example/front/order/showAfterSaleAll.do",
                    new OkHttpClientManager.Param[]{param}, callback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left title-bar area acts as back and just finishes this screen.
            case R.id.linearLayout1:
                finish();
                break;
        }

    }
}
