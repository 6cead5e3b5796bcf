/*
 * Shows the delivery half of the buy-now screen: it fetches the member's default address, then
 * asks the server which store can flash-deliver the chosen product to it. The address reply runs
 * into setAdress(ConsigneeBean), which fills the address panel, stores consigneeBean and calls
 * getFlashInventory. getFlashInventory fills the store, delivery window and price, then hands
 * salePrice, isBuy and cashBackPercent to BuyNowActivity.setTotalPrice. Both requests send an
 * AES-encrypted JSON body as the "data" parameter and answer on callbacks that first check the
 * fragment is still attached.
 */
package com.pelnodor.yugou.ui.buynow.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.ConsigneeBean;
import com.pelnodor.yugou.entity.Inventory;
import com.pelnodor.yugou.entity.Store;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.ManagerAddressActivity;
import com.pelnodor.yugou.ui.StoreLocationActivity;
import com.pelnodor.yugou.ui.brand.vo.StoreBean;
import com.pelnodor.yugou.ui.buynow.BuyNowActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.squareup.okhttp.Request;

public class TimeFragment extends Fragment {

    @Bind(R.id.name)
    CustomFontTextView name;
    @Bind(R.id.text)
    CustomFontTextView text;
    @Bind(R.id.date)
    CustomFontTextView date;
    @Bind(R.id.price)
    CustomFontTextView price;
    /**
     * Reset to true each time the view is made, so the first no-argument setAdress() call after
     * that only clears it and sends no request.
     */
    private boolean isFirst = true;
    private BuyNowActivity buyNowActivity;
    private Inventory inventory;

    @Bind(R.id.toMap)
    CustomFontTextView toMap;

    /**
     * Reads store, which is only set after a getFlashInventory reply that carried data, so the map
     * link is meant for the filled store panel.
     */
    @OnClick(R.id.toMap)
    void toMapClick() {

        StoreBean sb = new StoreBean();
        sb.setLat(store.getLat());
        sb.setLng(store.getLng());

        Intent intents = new Intent(getActivity(), StoreLocationActivity.class);
        intents.putExtra("storeName", store.getStoreName());
        intents.putExtra("storeBean", sb);
        startActivity(intents);
    }

    @Bind(R.id.store_name_text)
    CustomFontTextView brandname;

    private Store store;

    @Bind(R.id.phonenumber)
    CustomFontTextView phonenumber;
    @Bind(R.id.streets)
    CustomFontTextView streets;
    @Bind(R.id.adress)
    RelativeLayout adress;
    @Bind(R.id.adressProvince)
    CustomFontTextView adressProvince;
    @Bind(R.id.checkAdress)
    RelativeLayout checkAdress;
    @Bind(R.id.hava_data)
    RelativeLayout havaData;
    @Bind(R.id.no_data)
    RelativeLayout noData;
    @Bind(R.id.checkExpress)
    LinearLayout checkExpress;

    /**
     * Publishes the plain string "checkExpress" on the default EventBus for any subscriber to
     * handle; this fragment keeps no state for it.
     */
    @OnClick(R.id.checkExpress)
    void checkExpressOnclick() {
        EventBus.getDefault().post("checkExpress");
    }

    private int inventryId;
    /**
     * True only after a reply with inventory data; cleared on a new address and on an empty reply,
     * and passed to setTotalPrice.
     */
    private boolean isBuy;

    private int cashBackPercent;


    public ConsigneeBean getConsigneeBean() {
        return consigneeBean;
    }

    public void setConsigneeBean(ConsigneeBean consigneeBean) {
        this.consigneeBean = consigneeBean;
    }

    private ConsigneeBean consigneeBean;
    private float salePrice;

    public float getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }

    public int getInventryId() {
        return inventryId;
    }

    public void setInventryId(int inventryId) {
        this.inventryId = inventryId;
    }

    /**
     * The no-argument constructor is what the system uses to make the fragment again; onCreateView
     * then takes the activity from getActivity().
     */
    public TimeFragment() {
    }

    public TimeFragment(BuyNowActivity buyNowActivity) {
        this.buyNowActivity = buyNowActivity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_time, null);
        ButterKnife.bind(this, v);
        // A fragment the system makes again has no buyNowActivity from its constructor.
        buyNowActivity = (BuyNowActivity) getActivity();
        // The inventory selection is read from the activity here and read again before each
        // refresh, so changes made there reach the next request.
        inventory = buyNowActivity.getInventoryEntity();
        // Every new view starts a default-address lookup, so coming back to this fragment loads
        // the address and store again.
        getDefaultAdress();
        isFirst = true;
        // 给文本加下划线
        text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        adress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ManagerAddressActivity.class);
                intent.putExtra("isBack", 0);
                // Started through the activity, so the chosen address comes back to the activity's
                // result handler under request code 11, not to this fragment; unlike the
                // checkAdress click, this leaves isCheck unchanged.
                getActivity().startActivityForResult(intent, 11);
            }
        });
        return v;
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * A refresh hook: after the first call, each call rereads the activity's inventory and asks
     * for store data again using the current consigneeBean.
     */
    public void setAdress() {
        if (isFirst) {
            isFirst = false;
        } else {
            inventory = buyNowActivity.getInventoryEntity();
            getFlashInventory();
        }
    }

    /**
     * Marks isBuy false before the request so a total computed during the wait does not count the
     * old store as purchasable.
     */
    public void setAdress(ConsigneeBean bean) {
        streets.setText(bean.getAddress());
        phonenumber.setText("" + bean.getPhoneNumber());
        adressProvince.setText(bean.getProvince() + "," + bean.getCity() + "," + bean.getArea());
        name.setText(bean.getConsignee());
        checkAdress.setVisibility(View.GONE);
        adress.setVisibility(View.VISIBLE);
        // Cleared here so isCheck() reports true only between a checkAdress click and the arrival
        // of an address.
        isCheck = false;
        consigneeBean = bean;
        inventory = buyNowActivity.getInventoryEntity();
        isBuy = false;
        getFlashInventory();
    }

    private boolean isCheck;


    @OnClick(R.id.checkAdress)
    void setCheckAdressClick() {
        // Lets the activity, through isCheck(), tell an address picked from the empty-address
        // prompt apart from other returns.
        isCheck = true;
        Intent intent = new Intent();
        intent.setClass(getActivity(), ManagerAddressActivity.class);
        intent.putExtra("isBack", 0);
        getActivity().startActivityForResult(intent, 11);
    }

    public void getDefaultAdress() {
        JSONObject object = new JSONObject();
        object.put("memberId", AppSession.getUserId(getContext()));
        // Asks only for the default address; the reply is still an array, and only its first
        // element is used.
        object.put("isDefault", 1);
        String data = null;
        try {
            // If encryption throws, the trace is printed and the request is still sent with a null
            // data value.
            data = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpClientManager.Param tokenParam = new OkHttpClientManager.Param("data", data);
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // A reply that comes after the screen is left finds the fragment detached.
                if (getActivity() == null) {
                    return;
                }
                DialogUtil.showToast(getActivity(), getString(R.string.common_jsonnull_message));
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                JSONObject jo = JSON.parseObject(StringUtil.convertString(response));
                if (StringUtil.isYes(jo.getString("result"))) {
                    JSONArray array = jo.getJSONArray("data");
                    if (array == null || array.size() == 0) {
                        // No saved address: the total is set with isBuy false and the current
                        // salePrice, which is 0 on a first load, and no inventory request is made.
                        buyNowActivity.setTotalPrice(salePrice, false, cashBackPercent);
                        return;
                    }
                        JSONObject myJson = array.getJSONObject(0);
                        checkAdress.setVisibility(View.GONE);
                        adress.setVisibility(View.VISIBLE);
                        ConsigneeBean consigneeBean = new ConsigneeBean();
                        // The server's field names differ from the bean's: linkMan becomes the
                        // consignee, mobile the phone number, and lat and lng stay strings.
                        consigneeBean.setConsigneeId(myJson.getInteger("id"));
                        consigneeBean.setConsignee(myJson.getString("linkMan"));
                        consigneeBean.setPhoneNumber(myJson.getString("mobile"));
                        consigneeBean.setProvince(myJson.getString("province"));
                        consigneeBean.setCity(myJson.getString("city"));
                        consigneeBean.setArea(myJson.getString("area"));
                        consigneeBean.setAddress(myJson.getString("address"));
                        //纬度
                        consigneeBean.setLat(myJson.getString("lat"));
                        //经度
                        consigneeBean.setLng(myJson.getString("lng"));
                        // Sending this through setAdress makes a default address and an address
                        // picked by hand take the same path into getFlashInventory.
                        setAdress(consigneeBean);

                } else {
                    DialogUtil.showToast(getActivity(), "初始化数据失败！");
                }
            }
        };

        OkHttpClientManager.postAsyn("http://api.vendor.example/front/member/DeliveryAddressAll.do", new OkHttpClientManager.Param[]{tokenParam}, callback);
    }


    /**
     * Needs consigneeBean and inventory set first, because both are read while the request body is
     * built.
     */
    public void getFlashInventory() {
        JSONObject object = new JSONObject();
        object.put("productId", inventory.getProductId());
        object.put("productTypeId", inventory.getColorId());
        object.put("productStandardId", inventory.getSizeId());
        object.put("buyCount", inventory.getBuyCount());
        // Longitude comes first: lng 120.1 and lat 30.2 give "120.1,30.2".
        object.put("center", consigneeBean.getLng()+","+consigneeBean.getLat());
        String data = null;
        try {
            data = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpClientManager.Param tokenParam = new OkHttpClientManager.Param("data", data);
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // A reply that comes after the screen is left finds the fragment detached.
                if (getActivity() == null) {
                    return;
                }
                DialogUtil.showToast(getActivity(), getString(R.string.common_jsonnull_message));
                // A network failure shows the no-data panel and leaves isBuy and the activity's
                // total as they were.
                havaData.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);

            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                JSONObject jo = JSON.parseObject(StringUtil.convertString(response));
                if (StringUtil.isYes(jo.getString("result"))) {

                   try {

                       JSONObject o = jo.getJSONObject("data");
                       // A null data object means no store can flash-deliver this item to the
                       // address.
                       if (o == null) {//无数据
                           havaData.setVisibility(View.GONE);
                           noData.setVisibility(View.VISIBLE);
                           isBuy = false;
                       } else {//有数据
                           store = o.getObject("storeInfo", Store.class);
                           brandname.setText(store.getStoreName() + "");
                           // The window is built from the store's begin and end times, each passed
                           // through DateUtil, and joined with a dash after the label.
                           date.setText("送货时间:" + DateUtil.getBeginTimeOrStartTime(store.getFlashExpressBeginTime()) + "-" + DateUtil.getBeginTimeOrStartTime(store.getFlashExpressEndTime()));
                           salePrice = o.getFloat("salePrice");
                           // The float is printed as Java formats it, so 59.9 shows as ￥59.9元.
                           price.setText("￥" + salePrice + "元");
                           inventryId = o.getInteger("id");
                           havaData.setVisibility(View.VISIBLE);
                           noData.setVisibility(View.GONE);
                           // isBuy is set only after cashBackPercent, so if a missing value throws
                           // here, isBuy keeps its earlier value.
                           cashBackPercent = o.getInteger("cashBackPercent");
                           isBuy = true;
                       }
                       // Runs for both the empty and the filled reply; in the empty case the
                       // salePrice and cashBackPercent of an earlier reply are passed on.
                       buyNowActivity.setTotalPrice(salePrice, isBuy,cashBackPercent);
                   } catch (Exception e) {
                       // Any parse error, such as a missing store or number, hides the store panel
                       // and skips setTotalPrice, so the activity keeps its last total.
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

        OkHttpClientManager.postAsyn("http://api.vendor.example/front/product/Inventory/getFlashInventory.do", new OkHttpClientManager.Param[]{tokenParam}, callback);
    }

    /**
     * Lets the activity read the flag set by the checkAdress click.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
