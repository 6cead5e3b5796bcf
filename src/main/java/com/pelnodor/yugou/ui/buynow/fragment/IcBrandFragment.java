/*
 * Shows which nearby physical store can supply the product being bought and at what price, and
 * passes that price back to the buy-now screen. onCreateView takes the Inventory from the host
 * BuyNowActivity and starts a one-shot location fix. onLocationSucc turns the fix into a
 * "longitude,latitude" center and calls queryStore, which posts an encrypted request. The reply
 * fills the store panel, sets store, salePrice, inventryId, cashBackPercent and isBuy, and calls
 * BuyNowActivity.setTotalPrice. The update methods re-run the query after the inventory or the
 * chosen store changes; a store chosen in IcBrandCheckStoreActivity comes back through
 * update(int).
 */
package com.pelnodor.yugou.ui.buynow.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.ClientMapLocation;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.Inventory;
import com.pelnodor.yugou.entity.Store;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.Param;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.ResultCallback;
import com.pelnodor.yugou.ui.IcBrandCheckStoreActivity;
import com.pelnodor.yugou.ui.StoreLocationActivity;
import com.pelnodor.yugou.ui.brand.vo.StoreBean;
import com.pelnodor.yugou.ui.buynow.BuyNowActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.squareup.okhttp.Request;

/**
 * Shared state (center, store, inventory and the price fields) is written by the location and HTTP
 * callbacks and read by the click handlers and getters.
 */
public class IcBrandFragment extends Fragment implements ClientMapLocation.OnMapLocationListener {
    @Bind(R.id.brandname)
    CustomFontTextView brandname;
    @Bind(R.id.toMap)
    CustomFontTextView toMap;
    @Bind(R.id.storeadress)
    CustomFontTextView storeadress;
    @Bind(R.id.adressBg)
    RelativeLayout adressBg;
    @Bind(R.id.price)
    CustomFontTextView price;
    @Bind(R.id.replace_store_li)
    LinearLayout replaceStoreLi;
    /**
     * Same view id as the bound field text; it is underlined and made clickable as a second way to
     * open the store picker.
     */
    private TextView textView;

    private Inventory inventory;

    private BuyNowActivity buyNowActivity;// 所在的Activity

    private int inventryId;// 库存Id

    @OnClick(R.id.toMap)
    void toMapClick() {
        // Reads store, which only a successful store reply assigns, so this click needs such a
        // reply to have arrived first.
        StoreBean storeBean = new StoreBean();
        storeBean.setLat(store.getLat());
        storeBean.setLng(store.getLng());
        Intent intents = new Intent(getActivity(), StoreLocationActivity.class);
        intents.putExtra("storeName", store.getStoreName());
        intents.putExtra("storeBean", storeBean);
        startActivity(intents);
    }

    @OnClick(R.id.replace_store_li)
    void replaceClick() {
        Intent intent = new Intent(getActivity(),
                IcBrandCheckStoreActivity.class);
        intent.putExtra("inventory", inventory);
        intent.putExtra("center", center);
        // Launched from the fragment, so the support library tags request code 555 and routes the
        // result to this fragment rather than to the activity.
        startActivityForResult(intent, 555);
    }
    private float salePrice;// 当前商品的金额

    private boolean isBuy;// 当前门店是否有库存

    /**
     * Built in onLocationSucc as longitude first, e.g. lng 121.47 and lat 31.23 give
     * "121.47,31.23"; while it is empty the update methods start a location fix instead of
     * querying.
     */
    private String center;// 经纬度

    private Store store;// 门店数据

    /**
     * Taken from the last successful reply and handed to setTotalPrice with salePrice and isBuy.
     */
    private int cashBackPercent;// 抵扣比例

    /**
     * Reset to true in each onCreateView, so the first update() after a new view only clears it,
     * because the view already started its own location query.
     */
    private boolean isFirst = true;// 第一次被调用，防止重复查询数据

    @Bind(R.id.have_data)
    LinearLayout havaData;// 有数据的时候显示的控件
    @Bind(R.id.text)
    CustomFontTextView text;
    @Bind(R.id.no_data)
    RelativeLayout noData;
    @Bind(R.id.date)
    CustomFontTextView date;

    /**
     * Used when the system recreates the fragment; onCreateView then fills buyNowActivity from
     * getActivity().
     */
    public IcBrandFragment() {
        super();
    }

    public IcBrandFragment(BuyNowActivity activity) {
        super();
        // Overwritten in onCreateView by getActivity(), so both constructors end up with the same
        // host.
        this.buyNowActivity = activity;
    }

    public int getInventryId() {
        // Id from the last successful store reply; stays 0 until one arrives.
        return inventryId;
    }

    public void setInventryId(int inventryId) {
        this.inventryId = inventryId;
    }

    public float getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }

    public boolean isBuy() {
        // True only after a reply with a data object was fully applied; a reply without data sets
        // it false.
        return isBuy;
    }

    public void setIsBuy(boolean b) {
        this.isBuy = b;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated without a parent, so layout params on the layout's root are not applied.
        View view = inflater.inflate(R.layout.fragment_brand_ic, null);
        // Paired with the unregister in onDestroy, so int events reach onEventMainThread while the
        // fragment exists.
        EventBus.getDefault().register(this);
        // A fragment the system makes again has no buyNowActivity from its constructor.
        buyNowActivity = (BuyNowActivity) getActivity();
        // 获取商品数据源
        this.inventory = buyNowActivity.getInventoryEntity();
        // Only starts the fix here; the store query runs later, from onLocationSucc.
        init();
        textView = (TextView) view.findViewById(R.id.text);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //TextView 的点击事件
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        IcBrandCheckStoreActivity.class);
                intent.putExtra("inventory", inventory);
                intent.putExtra("center", center);
                // Started through the host activity, so code 555 is delivered unchanged to
                // BuyNowActivity's onActivityResult instead of to this fragment.
                getActivity().startActivityForResult(intent, 555);
            }
        });
        // 把该Fragment与声明相关联
        ButterKnife.bind(this, view);
        // 设置第一次被调用，防止重复查询数据
        isFirst = true;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 初始化位置信息
    private void init() {
        // A new one-shot client is built on each call, so every init() yields at most one fix.
        ClientMapLocation location = new ClientMapLocation.Builder(getActivity().getApplicationContext()).setOnceLocation(true).build();
        location.startLocation();
        location.setOnMapLocationListener(this);

    }

    // 查询线下门店的数据
    public void queryStore() {
        // Colour and size ids are sent under the server's productTypeId and productStandardId
        // keys; center selects stores near the device.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productId", inventory.getProductId());
        jsonObject.put("productTypeId", inventory.getColorId());
        jsonObject.put("productStandardId", inventory.getSizeId());
        jsonObject.put("buyCount", inventory.getBuyCount());
        jsonObject.put("center", center);
        String params = null;
        try {
            // If encryption throws, the trace is printed and params stays null, and that null is
            // what Param carries.
            params = AesUtil.Encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 存放参数
        Param param = new Param("data", params);

        // 请求的回调
        OkHttpClientManager.ResultCallback<String> resultCallback = new ResultCallback<String>() {

            // 当出现错误时，回调的方法
            @Override
            public void onError(Request request, Exception e) {
                // A reply that comes after the screen is left finds the fragment detached.
                if (getActivity() == null) {
                    return;
                }
                // 网络连接错误提示
                DialogUtil.showToast(getActivity(), getString(R.string.common_jsonnull_message));
                havaData.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
            }

            // 当请求返回时，回调的方法
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                // Parsing runs outside the try below, so only failures after parsing switch the
                // panels to the no-data view.
                JSONObject obj = JSON.parseObject(StringUtil
                        .convertString(response));
                String result = obj.getString("result");
                // 数据服务器返回正常
                if (StringUtil.isYes(result)) {
                    try {
                        // 获取data中的json数据
                        JSONObject data = obj.getJSONObject("data");
                        // With no data, setTotalPrice still runs below with isBuy false and
                        // whatever salePrice and cashBackPercent the last success left, 0 before
                        // any.
                        if (data == null) {
                            havaData.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                            isBuy = false;
                        } else {
                            store = data.getObject("storeInfo", Store.class);
                            brandname.setText("" + store.getStoreName());
                            date.setText("取货时间:" + DateUtil.getBeginTimeOrStartTime(store.getInstallBeginTime()) + "-"+ DateUtil.getBeginTimeOrStartTime(store.getInstallEndTime()));
                            salePrice = data.getFloat("salePrice");
                            // Float concatenation shows one decimal at least, e.g. 99 becomes
                            // 供货价:￥99.0元.
                            price.setText("供货价:￥" + salePrice + "元");
                            // getInteger yields an Integer; a missing id or cashBackPercent
                            // unboxes to a NullPointerException that the catch below handles.
                            inventryId = data.getInteger("id");
                            havaData.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                            cashBackPercent = data
                                    .getInteger("cashBackPercent");
                            storeadress.setText(store.getAddress());
                            isBuy = true;
                        }
                        // Reports price, availability and cashback to the host so it can recompute
                        // the order total.
                        buyNowActivity.setTotalPrice(salePrice, isBuy,
                                cashBackPercent);

                    } catch (Exception e) {
                        // Fields set before the failure keep their new values, isBuy keeps its old
                        // one and setTotalPrice is skipped.
                        havaData.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any result that StringUtil.isYes rejects is treated as a failed load.
                    DialogUtil.showToast(getActivity(), "初始化数据失败！");
                    havaData.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
            }
        };
        // Asynchronous; the callback above runs later, after the user may have left the screen,
        // hence its getActivity checks.
        OkHttpClientManager.postAsyn("http://api.shop-service.example/front/product/Inventory/getInstoreInventory.do",
                new Param[] { param }, resultCallback);
    }

    //根据门店Id
    public void queryInventryByStore(int storeId) {
        // Same request as queryStore but pinned to one store by storeId instead of the location
        // center, so no location fix is needed.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productId", inventory.getProductId());
        jsonObject.put("productTypeId", inventory.getColorId());
        jsonObject.put("productStandardId", inventory.getSizeId());
        jsonObject.put("buyCount", inventory.getBuyCount());
        jsonObject.put("storeId", storeId);
        String params = null;
        try {
            params = AesUtil.Encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 存放参数
        Param param = new Param("data", params);

        // 请求的回调
        OkHttpClientManager.ResultCallback<String> resultCallback = new ResultCallback<String>() {

            // 当出现错误时，回调的方法
            @Override
            public void onError(Request request, Exception e) {
                // A reply that comes after the screen is left finds the fragment detached.
                if (getActivity() == null) {
                    return;
                }
                // 网络连接错误提示
                DialogUtil.showToast(getActivity(), getString(R.string.common_jsonnull_message));
                havaData.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
            }

            // 当请求返回时，回调的方法
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                JSONObject obj = JSON.parseObject(StringUtil
                        .convertString(response));
                String result = obj.getString("result");
                // 数据服务器返回正常
                if (StringUtil.isYes(result)) {
                    try {
                        // 获取data中的json数据
                        JSONObject data = obj.getJSONObject("data");
                        if (data == null) {
                            havaData.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                            isBuy = false;
                        } else {
                            // Replaces the store from the earlier query, so the map button then
                            // points to the newly chosen store.
                            store = data.getObject("storeInfo", Store.class);
                            brandname.setText("" + store.getStoreName());
                            date.setText("取货时间:" + DateUtil.getBeginTimeOrStartTime(store.getInstallBeginTime()) + "-"+ DateUtil.getBeginTimeOrStartTime(store.getInstallEndTime()));
                            salePrice = data.getFloat("salePrice");
                            price.setText("供货价:￥" + salePrice + "元");
                            inventryId = data.getInteger("id");
                            havaData.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                            cashBackPercent = data
                                    .getInteger("cashBackPercent");
                            storeadress.setText(store.getAddress());
                            isBuy = true;
                        }
                        buyNowActivity.setTotalPrice(salePrice, isBuy,
                                cashBackPercent);

                    } catch (Exception e) {
                        havaData.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    DialogUtil.showToast(getActivity(), "初始化数据失败！");
                    havaData.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
            }
        };
        // The reply is handled exactly as in queryStore, only the endpoint differs.
        OkHttpClientManager.postAsyn("http://api.shop-service.example/front/product/Inventory/getInstoreInventoryByStoreId.do",
                new Param[] { param }, resultCallback);
    }

    //由门店Id来刷新数据
    public void update(int storeId) {
        // Entry point for a store picked in the picker.
        queryInventryByStore(storeId);

    }

    /**
     *  当携带商品Id过来的时候刷新数据
     * @param inventory
     */
    public void update(Inventory inventory) {
        // Later queries use the given inventory; when no location is known yet, the query runs
        // once the fix arrives.
        this.inventory = inventory;
        if (StringUtil.isEmpty(center)) {
            init();
        } else {
            queryStore();
        }
    }

    //刷新方法
    public void update() {
        // The first call after onCreateView is skipped; e.g. call one only clears the flag, call
        // two reloads the inventory and queries.
        if (isFirst) {
            isFirst = false;
        } else {
            // Re-reads the inventory, since the host may have changed colour, size or count.
            this.inventory = buyNowActivity.getInventoryEntity();
            if (StringUtil.isEmpty(center)) {
                init();
            } else {
                queryStore();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; callbacks guard only on getActivity(), not on whether views
        // are still bound.
        ButterKnife.unbind(this);
    }


    @Override
    public void onLocationSucc(AMapLocation aMapLocation) {
        // An error code of 0 marks a valid fix; a null location or any other code only shows a
        // toast and leaves center unchanged.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            center = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
            queryStore();
        } else {
            DialogUtil.showToast(getActivity(), "定位失败");
        }
    }

    //接收到消息回调的方法
  public  void onEventMainThread(int message) {
        // EventBus calls this by its name on the main thread for each posted int; it only logs the
        // value.
        Log.e("xj", "响应" + message);
    }
}
