/*
 * Shows a pending-payment order passed in as a parcelable list. The user can pick one of two
 * payment channels and pay, cancel the order, or open the store's location, while a countdown runs
 * to automatic expiry. onCreate binds the views, reads the entry at index 1 for the order-wide
 * fields, sums pay fees from index 1 onward, and starts query(), whose asynchronous response fills
 * the store block and the store field that the location tap needs. query() and cacleOrder() each
 * encrypt a small JSON body with AesUtil and post it as the "data" parameter. When the countdown
 * ends, the clock listener posts message 1 to handler, which marks the order cancelled on screen.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.OrderState;
import com.pelnodor.yugou.entity.ConsigneeBean;
import com.pelnodor.yugou.entity.OrderBean;
import com.pelnodor.yugou.entity.Store;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.brand.vo.StoreBean;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.CustomDigitalClock;
import com.pelnodor.yugou.views.MyListView;
import com.pelnodor.yugou.views.ProgressCircularIndeterminate;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import demo.PayDemoActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

import wx_pay.com.weixin.paydemo.PayActivity;

/**
 * 订单的待支付界面
 */
public class WaitPay extends AppCompatActivity implements View.OnClickListener {
    /**
     * Orders from the launching intent; entries from index 1 on are read, and index 1 supplies
     * delivery way, freight, order number, consignee and creation time.
     */
    ArrayList<OrderBean> arrayList;
    private ConsigneeBean consigneeBean;
    private MyListView myListView;
    private OrderState orderState;
    private ProgressCircularIndeterminate p2;
    private TextView brandname,streets;
    private TextView phonenumber;
    private TextView brandphonenumber;
    private TextView adressProvince;
    private TextView textBack,deway;
    private TextView order_item_sn,text_title;
    private TextView order_item_state;
    private Store store;
    private CustomDigitalClock clockText;
    /**
     * Set from the query() response; together with useCash and cashBackPercent it derives
     * returnCash.
     */
    private Float totalFee;
    private int useCash;
    private LinearLayout linearLayout;
    private RelativeLayout billRelia;
    private RelativeLayout avoid;
    private RelativeLayout adress;
    private TextView cancle;
    /**
     * Running total of coupon money over the orders from index 1 on, added to in onCreate.
     */
    private float coumntNum;
    private float numPriceFloat;
    private int freeOrderRate;
    private String deliveryWayString;
    private int cashBackPercent;
    private int returnCash;
    private RelativeLayout returanCash;
    private TextView cashNum,storeadress,freghtText,brandnames,brandadressProvince,name,rateText;
    private RelativeLayout brandadress;
    private TextView payMoney,goPay;
    /**
     * Total to pay, summed with BigDecimal in onCreate, shown in payMoney and passed as the amount
     * when payWay is 2.
     */
    private float payMoneyFloat;
    /**
     * Status-bar height applied to the viewHead spacer; 0 below API 19.
     */
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 19 the status bar is translucent and the layout draws beneath it, so the
        // viewHead spacer is sized to the bar height to push content down; older versions get a
        // zero-height spacer.
        if (Build.VERSION.SDK_INT >= 19) {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        }else {
            height = 0;
        }
        setContentView(R.layout.activity_wait_pay);
        View viewHead = (View)findViewById(R.id.viewHead);
        // The cast assumes viewHead's parent is a LinearLayout.
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams)viewHead.getLayoutParams();
        viewHeadParams.height = height;
        viewHead.setLayoutParams(viewHeadParams);

    rateText=(TextView)findViewById(R.id.rateText);
    cashNum=(TextView)findViewById(R.id.cashNum);
    avoid=(RelativeLayout)findViewById(R.id.avoid);
    brandadress=(RelativeLayout)findViewById(R.id.brandadress);
    adress=(RelativeLayout)findViewById(R.id.adress);
    returanCash=(RelativeLayout)findViewById(R.id.returanCash);
    text_title=(TextView)findViewById(R.id.textView_title);
    scrollView=(ScrollView)findViewById(R.id.scrollView);
    zfbPayCheck=(CheckBox)findViewById(R.id.zfbPayCheck);
    wxPayCheck=(CheckBox)findViewById(R.id.wxPayCheck);

    streets=(TextView)findViewById(R.id.streets);
    brandnames=(TextView)findViewById(R.id.brandnames);
    brandadressProvince=(TextView)findViewById(R.id.brandadressProvince);
    p2=(ProgressCircularIndeterminate)findViewById(R.id.p2);
    storeadress=(TextView)findViewById(R.id.storeadress);
    order_item_sn=(TextView)findViewById(R.id.order_item_sn);
    phonenumber=(TextView)findViewById(R.id.phonenumber);
    freghtText=(TextView)findViewById(R.id.freghtText);
    brandphonenumber=(TextView)findViewById(R.id.brandphonenumber);
    adressProvince=(TextView)findViewById(R.id.adressProvince);
    order_item_state=(TextView)findViewById(R.id.order_item_state);
    cancle=(TextView)findViewById(R.id.cancle);
    cancle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    textBack=(TextView)findViewById(R.id.textBack);
        payMoney=(TextView)findViewById(R.id.payMoney);
        deway=(TextView)findViewById(R.id.deway);
        goPay=(TextView)findViewById(R.id.goPay);
    clockText=(CustomDigitalClock)findViewById(R.id.clockText);
        clockText.setType(2);
        linearLayout=(LinearLayout)findViewById(R.id.linearLayout1);
        billRelia=(RelativeLayout)findViewById(R.id.billRelia);
        name=(TextView)findViewById(R.id.name);
        // The list must hold at least two entries, because index 1 is read throughout onCreate,
        // onClick, query and cacleOrder.
        arrayList=getIntent().getParcelableArrayListExtra("arrayList");
        myListView=(MyListView)findViewById(R.id.myListView);
        orderState=new OrderState(this,arrayList);
        orderState.setShowBill(true);
        consigneeBean=arrayList.get(1).getConsigneeBean();
        myListView.setAdapter(orderState);
        // Runs asynchronously; the store fields it fills arrive after onCreate has returned.
        query();


        text_title.setText("订单详情");


        // Each fee goes through String.valueOf into BigDecimal, so the decimal digits as printed
        // are added rather than the binary float values; e.g. 0.1 and 0.2 total exactly 0.3.
        BigDecimal payMoneySum = BigDecimal.ZERO;
        for (int i=1;i<arrayList.size();i++){
            coumntNum+=arrayList.get(i).getBrandGoods().getCouponMoney();
            payMoneySum = payMoneySum.add(new BigDecimal(String.valueOf(arrayList.get(i).getPayFee())));
        }
        payMoneyFloat = payMoneySum.floatValue();
        // Delivery way 2 (labelled 到店取) shows the store address block that query() fills; any
        // other way shows the consignee's address, phone, region and name.
        if (arrayList.get(1).getDeliveryWay()==2){
            isGo=true;
            brandadress.setVisibility(View.VISIBLE);
        }else{

            adress.setVisibility(View.VISIBLE);
            streets.setText(consigneeBean.getAddress());
            phonenumber.setText(""+consigneeBean.getPhoneNumber());
            adressProvince.setText(consigneeBean.getProvince()+","+consigneeBean.getCity()+","+consigneeBean.getArea());

            name.setText(consigneeBean.getConsignee());
        }
        // Maps the delivery code to its label; codes other than 1, 2 or 3 leave deliveryWayString
        // null.
        switch (arrayList.get(1).getDeliveryWay()){
            case 1:
                deliveryWayString="及时送";
                break;
            case 2:
                deliveryWayString="到店取";
                break;
            case 3:
                deliveryWayString="快递送";
                break;
        }
        deway.setText(deliveryWayString);
        payMoney.setText("总计:"+payMoneyFloat+"元");

        // A freight of 0 shows the free-shipping label instead of an amount.
        if (arrayList.get(1).getFreght()==0){
            freghtText.setText("免运费");
        }else{
            freghtText.setText(""+arrayList.get(1).getFreght()+"元");
        }

        if (arrayList.get(1).getIsInvoice()==1){
        }

        // The two checkboxes act as a radio pair: checking one unchecks the other, disables itself
        // so it cannot be unchecked directly, and re-enables the other; payWay records the choice
        // and starts at 1.
        wxPayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payWay=1;
                    zfbPayCheck.setChecked(false);
                    wxPayCheck.setEnabled(false);
                    zfbPayCheck.setEnabled(true);
                }
            }

        });

        zfbPayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    payWay=2;
                    wxPayCheck.setChecked(false);
                    wxPayCheck.setEnabled(true);
                    zfbPayCheck.setEnabled(false);
                }
            }

        });

        linearLayout.setOnClickListener(this);
        cancle.setOnClickListener(this);
        goPay.setOnClickListener(this);
        brandphonenumber.setOnClickListener(this);
        billRelia.setOnClickListener(this);
        returanCash.setOnClickListener(this);
        findViewById(R.id.avoid_li).setOnClickListener(this);
        order_item_sn.setText("订单号:"+arrayList.get(1).getOrderSn());
        // The countdown end is derived from the order's creation date by DateUtil.getOrderLong.
        clockText.setEndTime(DateUtil.getOrderLong(arrayList.get(1).getCreateDate()));
        clockText.setClockListener(new CustomDigitalClock.ClockListener() {

            @Override
            public void timeEnd() {
                // Routes expiry through handler, whose callback performs the on-screen changes.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void remainFiveMinutes() {

            }
        });
        // Scrolls back to the top once the list and texts are filled.
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout1:
                finish();
                break;
            case R.id.returanCash:
                Intent intentsss = new Intent(this, ContactActivity.class);
                intentsss.putExtra("from", 8);
                startActivity(intentsss);
                break;
            case R.id.billRelia:
                Intent contactIntent=new Intent();
                contactIntent.setClass(WaitPay.this,ContactActivity.class);
                contactIntent.putExtra("from",7);
                startActivity(contactIntent);
                break;
            case R.id.avoid_li:

                Intent intentss = new Intent(this, ContactActivity.class);
                intentss.putExtra("from", 3);
                startActivity(intentss);
                break;

            // Shows the progress indicator and disables the button to block repeat taps, then
            // starts payment: payWay 2 passes the order number, fixed subject and body text, and
            // payMoneyFloat as a string; any other value hands the order at index 1 to
            // PayActivity. The activity finishes right after payment is started.
            case R.id.goPay:
                p2.setVisibility(View.VISIBLE);
                goPay.setEnabled(false);
                if(payWay == 2){
                    PayDemoActivity pay=new PayDemoActivity(this);
                    pay.doPay(arrayList.get(1).getOrderSn(), "欲购", "欲购", ""+payMoneyFloat);
                }else{
                    PayActivity payActivity=new PayActivity(this,null);
                    payActivity.setOrderBean(arrayList.get(1));
                    payActivity.setOrderSn(arrayList.get(1).getOrderSn());
                    payActivity.goPay();
                }
                finish();
                break;
            case R.id.cancle:
             cacleOrder();
                break;
            // store is filled only by a successful query() response; a tap before that, or after a
            // failed query, does nothing.
            case R.id.brandphonenumber:
                if (store == null) {
                    break;
                }


                // Only the coordinates go into StoreBean; the store name travels as a separate
                // extra.
                StoreBean storeBean = new StoreBean();
                storeBean.setLat(store.getLat());
                storeBean.setLng(store.getLng());
                Intent intents = new Intent(this, StoreLocationActivity.class);
                intents.putExtra("storeName",store.getStoreName());
                intents.putExtra("storeBean", storeBean);
                startActivity(intents);

                break;
            default:
                break;
        }
    }
    /**
     * Asks the server to cancel the order; with no network it only shows a toast. The response is
     * passed through StringUtil.convertString and parsed as JSON. A yes result posts the "update"
     * string on the default EventBus, shows a success toast and closes this screen; any other
     * result shows a failure toast.
     */
    public void cacleOrder(){

        if (!HttpUtil.isNetworkConnected(WaitPay.this)) {
            DialogUtil.showToast(WaitPay.this, getString(R.string.common_internet_message));
            return;
        }else{
            JSONObject jb=new JSONObject();
            jb.put("orderSn",arrayList.get(1).getOrderSnp());
            String s = null;
            try {
                s = AesUtil.Encrypt(jb.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param=new OkHttpClientManager.Param("data",s);

            OkHttpClientManager.ResultCallback<String>  callback=new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(WaitPay.this, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {

                    JSONObject jb = JSON.parseObject(StringUtil.convertString(response));
                    String result = jb.getString("result");
                    if (StringUtil.isYes(result)) {
                        String msg = jb.getString("msg");
                        EventBus.getDefault().post("update");
                        DialogUtil.showToast(WaitPay.this,"取消成功！");
                        finish();

                    } else {
                        DialogUtil.showToast(WaitPay.this,"取消订单失败！");
                    }
                }
            };
            // Asynchronous post; the callback runs after cacleOrder has returned.
            OkHttpClientManager.postAsyn("https://api.shop.example/front/order/cancelOrder.do",new OkHttpClientManager.Param[]{param},callback);
        }


    }
    /**
     * Created along with the activity, so it uses the main looper and handleMessage may touch
     * views. Message 1 comes from the clock's timeEnd and only changes what is displayed;
     * returning false lets the Handler's own handleMessage run as well.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                DialogUtil.showToast(WaitPay.this, "该订单已取消");
                order_item_state.setText("已取消");
                clockText.setVisibility(View.INVISIBLE);
                textBack.setText("订单即将取消");
            }
            return false;
        }
    });



    /**
     * Paired with onPause to report this page's session to Umeng analytics.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    private CheckBox zfbPayCheck;
    private CheckBox wxPayCheck;
    /**
     * 1 or 2 as set by the checkbox listeners; only 2 selects PayDemoActivity in onClick.
     */
    private int payWay=1;
    ScrollView scrollView;
    /**
     * True when the delivery way at index 1 is 2.
     */
    boolean isGo;

    /**
     * Fetches detail for the order at index 1 and fills the store section and cash-back values.
     * With no network it shows a toast and returns, leaving store null so the location tap does
     * nothing. A result that is not yes is ignored.
     */
    public void query(){
        if (!HttpUtil.isNetworkConnected(WaitPay.this)) {
            DialogUtil.showToast(WaitPay.this, getString(R.string.common_internet_message));
            return;
        }else{
            JSONObject jb=new JSONObject();
            jb.put("orderSn",arrayList.get(1).getOrderSn());
            String s = null;
            try {
                s = AesUtil.Encrypt(jb.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param=new OkHttpClientManager.Param("data",s);

            OkHttpClientManager.ResultCallback<String>  callback=new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(WaitPay.this, getString(R.string.common_jsonnull_message));
                }


                @Override
                public void onResponse(String response) {

                    JSONObject jb = JSON.parseObject(StringUtil.convertString(response));

                    String result = jb.getString("result");
                    if (StringUtil.isYes(result)) {
                        store=new Store();
                        // Built by joining the non-empty province, city and area with no
                        // separator; e.g. province "P", an empty city and area "A" give "PA".
                        String provinceString="";
                        JSONObject jsonObject = jb.getJSONObject("data");
                        JSONObject jsonObject2 = jsonObject.getJSONObject("storeInfo");
                        store.setIsShowMap(jsonObject2.getInteger("isShowMap"));

                        store.setLat(jsonObject2.getFloat("lat"));
                        store.setLng(jsonObject2.getFloat("lng"));

                        store.setStoreName(jsonObject2.getString("storeName"));
                        store.setAddress(jsonObject2.getString("address"));
                        store.setCity(jsonObject2.getString("city"));
                        store.setProvince(jsonObject2.getString("province"));
                        store.setArea(jsonObject2.getString("area"));
                        if (!StringUtil.isEmpty(store.getProvince())) {
                            provinceString = store.getProvince();
                        }
                        if (!StringUtil.isEmpty(store.getCity())) {
                            provinceString = provinceString + store.getCity();
                        }
                        if (!StringUtil.isEmpty(store.getArea())) {
                            provinceString = provinceString + store.getArea();
                        }

                        totalFee=jsonObject.getFloat("totalFee");
                        useCash=jsonObject.getInteger("cashCoin");
                        freeOrderRate=jsonObject.getInteger("freeOrderRate");
                        // Parsed only from a non-empty string, so a missing value keeps the
                        // field's previous value, 0 on first load.
                        if (!StringUtil.isEmpty(jsonObject.getString("cashBackPercent"))) {
                             cashBackPercent = Integer.parseInt(jsonObject.getString("cashBackPercent"));
                        }
                        //获得返现
                        if (cashBackPercent != 0) {
                            // Cash back is the integer part of totalFee plus useCash, times the
                            // percent, divided by 100 with integer truncation; e.g. totalFee 99.8,
                            // useCash 1 and 5 percent give (99+1)*5/100 = 5.
                            if (totalFee != 0.01)
                                returnCash = (totalFee.intValue() + useCash) * cashBackPercent / 100;
                        }

                        // isShowMap 0 hides the location button and shows a generic thank-you text
                        // in place of the address; otherwise the address, store name and joined
                        // region are shown.
                        if (store.getIsShowMap()==0){
                            brandphonenumber.setVisibility(View.GONE);
                            storeadress.setText("感谢您使用欲购平台");
                        }else{
                            brandphonenumber.setVisibility(View.VISIBLE);
                            storeadress.setText(store.getAddress());
                            brandnames.setText(store.getStoreName());
                            brandadressProvince.setText(provinceString);
                        }

                    }
                }
            };
            // Asynchronous post; the callback fills the views after query has returned.
            OkHttpClientManager.postAsyn("https://api.shop.example/front/order/showDetail.do",new OkHttpClientManager.Param[]{param},callback);
        }

    }


}
