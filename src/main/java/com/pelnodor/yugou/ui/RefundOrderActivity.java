/*
 * Shows one order's details from a parcelable list passed in the launching intent, and lets the
 * user confirm receipt, open after-sale screens, show a QR code, track a parcel or open the store
 * on a map. onCreate reads the list and fills the consignee, freight, invoice and delivery views
 * from the entry at index 1. It also starts an async detail request whose callback creates the
 * shared store field and fills the store name, address and map visibility. onClick routes taps to
 * other activities or to cacleOrder, which closes the screen once the server accepts it. Each
 * request body is a JSON object encrypted with AesUtil and sent as one "data" parameter, and each
 * response is accepted only when StringUtil.isYes approves its "result" field.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.OrderState;
import com.pelnodor.yugou.entity.ConsigneeBean;
import com.pelnodor.yugou.entity.OrderBean;
import com.pelnodor.yugou.entity.Store;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.brand.vo.StoreBean;
import com.pelnodor.yugou.ui.order.StreamMessageActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.MyListView;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RefundOrderActivity extends AppCompatActivity implements
        View.OnClickListener {
    private ScrollView scrollView;
    private MyListView myListView;
    private TextView deway,brandname,bill,freghtText,phonenumber,name,adressProvince;
    private TextView storeadress,streets,consignee,toMap;
    /**
     * Running sums built in onCreate over the list entries from index 1 onward: coupon money of
     * each entry's goods and each entry's pay fee.
     */
    private float numPriceFloat,payMoneyFloat;
    private LinearLayout linearLayout;
    private TextView text_title,order_item_sn;
    private View danshde;
    private TextView show_order_qr;
    private TextView aftersale;
    private OrderState orderState;
    private ConsigneeBean consigneeBean;
    private String deliveryWayString;
    /**
     * Zero means the order has no after-sale record yet, so the after-sale button opens the apply
     * screen; any other value opens the view screen.
     */
    private int haveAfterSale=0;
    /**
     * Status bar height in pixels on API 19 and later, otherwise 0; it becomes the height of the
     * viewHead spacer.
     */
    private int  height;
    /**
     * Stays null until query's success callback runs; the toMap click handler reads its
     * coordinates and name.
     */
    private Store store;

    /**
     * The order entries from the intent extra "arrayList", shared with the OrderState adapter;
     * order-level fields such as order number, consignee, freight and delivery way are all read
     * from index 1.
     */
    ArrayList<OrderBean> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent status bar the layout is drawn under it, so the spacer below is sized
        // to the bar's height to push the content down; older versions get a zero-height spacer.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            height= ZZScUtil.getStatusBarHeight(this);
        }else{
            height=0;
        }
        setContentView(R.layout.activity_refound);
        View viewHead = findViewById(R.id.viewHead);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        layoutParams.height=height;
        viewHead.setLayoutParams(layoutParams);
        show_order_qr = (TextView) findViewById(R.id.show_order_qr);
        consignee = (TextView) findViewById(R.id.consignee);
        aftersale = (TextView) findViewById(R.id.aftersale);
        order_item_sn = (TextView) findViewById(R.id.order_item_sn);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        text_title = (TextView) findViewById(R.id.textView_title);
        streets = (TextView) findViewById(R.id.streets);
        storeadress = (TextView) findViewById(R.id.storeadress);
        scrollView= (ScrollView) findViewById(R.id.scrollView);
        deway= (TextView)findViewById(R.id.deway);
        danshde=findViewById(R.id.danshde);
        brandname= (TextView)findViewById(R.id.brandname);
        bill= (TextView)findViewById(R.id.bill);
        freghtText = (TextView) findViewById(R.id.freghtText);;
        phonenumber= (TextView)findViewById(R.id.phonenumber);
        adressProvince= (TextView)findViewById(R.id.adressProvince) ;
        name= (TextView)findViewById(R.id.name);
        toMap= (TextView)findViewById(R.id.toMap);
        // Must be read before query() runs, because query takes the order number from this list.
        arrayList= getIntent().getParcelableArrayListExtra("arrayList");
        myListView= (MyListView) findViewById(R.id.myListView) ;
        // Only starts an asynchronous request; the store views and the store field are filled
        // later in its callback, and nothing is requested when there is no network.
        query();
        orderState=new OrderState(RefundOrderActivity.this,arrayList);
        consigneeBean=arrayList.get(1).getConsigneeBean();
        myListView.setAdapter(orderState);
        streets.setText(consigneeBean.getAddress());
        phonenumber.setText(""+consigneeBean.getPhoneNumber());
        adressProvince.setText(consigneeBean.getProvince()+","+consigneeBean.getCity()+","+consigneeBean.getArea());
        name.setText(consigneeBean.getConsignee());
        text_title.setText("订单详情");
        // Starts at index 1, so the entry at index 0 is never summed; for example, with pay fees
        // 10 and 15 at indexes 1 and 2, payMoneyFloat ends at 25.
        for (int i = 1; i <arrayList.size() ; i++) {
            numPriceFloat=numPriceFloat+arrayList.get(i).getBrandGoods().getCouponMoney();
            payMoneyFloat=payMoneyFloat+arrayList.get(i).getPayFee();
        }

        haveAfterSale=arrayList.get(1).getHaveAfterSale();
        haveAfterSale=arrayList.get(1).getHaveAfterSale();
        // Picks the button label that matches what onClick will open for the current haveAfterSale
        // value.
        if (haveAfterSale==0) {
            aftersale.setText("申请售后");

        } else {
            aftersale.setText("查看售后");
        }

        // linearLayout1 acts as the back control, and the "enter" view triggers cacleOrder.
        linearLayout.setOnClickListener(this);
        toMap.setOnClickListener(this);
        aftersale.setOnClickListener(this);
        show_order_qr.setOnClickListener(this);
        consignee.setOnClickListener(this);
        findViewById(R.id.enter).setOnClickListener(this);
        order_item_sn.setText("订单号:"+arrayList.get(1).getOrderSn());
        // A freight of exactly 0 shows the free-shipping label; any other value is shown as its
        // plain number.
        if (arrayList.get(1).getFreght() == 0) {
            freghtText.setText("免运费");
        } else {
            freghtText.setText(""+String.valueOf(arrayList.get(1).getFreght()));
        }

        // Only an invoice flag of 1 shows the invoice title; any other value shows the
        // not-invoiced label.
        if ( arrayList.get(1).getIsInvoice()==1) {
            bill.setText(arrayList.get(1).getInvoiceTile());
        } else {
            bill.setText("未开票");
        }
        // Ways 1 and 2 reveal the QR button and way 3 reveals the parcel-tracking button; any
        // other value reveals neither and leaves deliveryWayString null.
        switch (arrayList.get(1).getDeliveryWay()) {
            case 1:
                deliveryWayString = "及时送";
                show_order_qr.setVisibility(View.VISIBLE);
                break;
            case 2:
                deliveryWayString = "到店取";
                show_order_qr.setVisibility(View.VISIBLE);
                break;
            case 3:
                deliveryWayString = "快递送";
                consignee.setVisibility(View.VISIBLE);
                break;
        }
        deway.setText(deliveryWayString);
        // Puts the scroll view back at the top after the list adapter and text views have been
        // filled.
        scrollView.smoothScrollTo(0,0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout1:
                finish();
                break;
            // Despite the method name, cacleOrder posts to the order completion endpoint and, on
            // success, reports the receipt as confirmed.
            case R.id.enter:
                cacleOrder();
                break;
            case R.id.toMap:
                // Copies the store's coordinates into a StoreBean for the map screen, so this path
                // depends on query having already set store.
                StoreBean storeBean = new StoreBean();
                storeBean.setLat(store.getLat());
                storeBean.setLng(store.getLng());
                Intent intents = new Intent(RefundOrderActivity.this,
                        StoreLocationActivity.class);
                intents.putExtra("storeName", store.getStoreName());
                intents.putExtra("storeBean", storeBean);
                startActivity(intents);
                break;
            case R.id.show_order_qr:
                // The QR screen encodes the order number from the entry at index 1, along with
                // that entry's goods name.
                Intent showOrder = new Intent(RefundOrderActivity.this, GeneralOrderQRActivity.class);
                showOrder.putExtra("text", arrayList.get(1).getOrderSn());
                showOrder.putExtra("productName", arrayList.get(1).getBrandGoods().getBrandGoodsName());
                startActivity(showOrder);
                break;
            case R.id.consignee:
                // Passes the order number, courier company, tracking number and creation date to
                // the parcel-tracking screen.
                Intent streamIntent = new Intent(RefundOrderActivity.this, StreamMessageActivity.class);
                streamIntent.putExtra("sn", arrayList.get(1).getOrderSn());
                streamIntent.putExtra("expressType", arrayList.get(1).getDeliveryCompany());
                streamIntent.putExtra("expressNO", arrayList.get(1).getDeliveryOrderNo());
                streamIntent.putExtra("date", arrayList.get(1).getCreateDate());
                startActivity(streamIntent);
                break;
            case R.id.aftersale:
                Intent intent = new Intent();
                // The apply screen is opened for a result with request code 789 so that
                // onActivityResult can record that an after-sale request now exists.
                if (haveAfterSale == 0) {
                    intent.setClass(RefundOrderActivity.this, ApplyAfterSaleActivity.class);
                    intent.putExtra("orderSn", arrayList.get(1).getOrderSn());
                    startActivityForResult(intent, 789);
                } else {
                    intent.setClass(RefundOrderActivity.this, lookAfterSaleActivity.class);
                    intent.putExtra("orderSn", arrayList.get(1).getOrderSn());
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Asks the server for the member's latest QR code; the reply is handled by qrCallback.
     */
    private void requestQr() {
        JSONObject object = new JSONObject();
        object.put("memberId", AppSession.getUserId(this));
        String postStr = null;
        try {
            // If encryption throws, the stack trace is printed and postStr stays null, yet the
            // request is still sent with that null value.
            postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClientManager.Param data = new OkHttpClientManager.Param("data",
                postStr);
        OkHttpClientManager.postAsyn("https://api.shop.example/front/order/getLatestedQrCode.do",
                new OkHttpClientManager.Param[]{data}, qrCallback);
    }


    /**
     * Shared callback for requestQr; on success it opens the QR screen with the order number from
     * the response's "data" object.
     */
    private OkHttpClientManager.ResultCallback<String> qrCallback = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            DialogUtil.showToast(RefundOrderActivity.this,
                    getString(R.string.common_jsonnull_message));
        }

        @Override
        public void onResponse(String response) {
            JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
            String result = obj.getString("result");
            if (StringUtil.isYes(result)) {
                JSONObject data=obj.getJSONObject("data");
                // A successful result without a "data" object means the member has no QR receipt,
                // so a toast is shown instead of the QR screen.
                if (data==null) {
                    DialogUtil.showToast(RefundOrderActivity.this, "没有收货二维码凭证");
                } else {
                    String text=data.getString("orderSn");
                    Intent showOrder = new Intent(RefundOrderActivity.this, GeneralOrderQRActivity.class);
                    showOrder.putExtra("text",text);
                    startActivity(showOrder);
                }

            } else {
                DialogUtil.showToast(RefundOrderActivity.this, "初始化数据失败！");
            }

        }

    };
    @Override
    public void onResume() {
        super.onResume();
        // The Umeng analytics calls in onResume and onPause are paired so the agent can time how
        // long this screen is shown.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Posts the order number from index 1 to the order completion endpoint; without a network it
     * only shows a toast and sends nothing.
     */
    public void cacleOrder() {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            return;
        } else {
            JSONObject object = new JSONObject();
            object.put("orderSn", arrayList.get(1).getOrderSn());
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(RefundOrderActivity.this,
                            getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    JSONObject obj = JSON
                            .parseObject(StringUtil.convertString(response));
                    String result = obj.getString("result");
                    // Only a successful result gives feedback and closes the screen; any other
                    // result leaves the screen open without a message.
                    if (StringUtil.isYes(result)) {
                        obj.getString("msg");
                        DialogUtil.showToast(RefundOrderActivity.this,"已确认收货！");
                        finish();
                    }
                }

            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/order/completeOrderUser.do", new OkHttpClientManager.Param[]{param}, callback);
        }
    }

    /**
     * Fetches the order detail to get its store; on success the callback replaces store with a new
     * Store, filled from "storeInfo" when present.
     */
    public void query() {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            return;
        } else {
            JSONObject object = new JSONObject();
            object.put("orderSn", arrayList.get(1).getOrderSn());
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(RefundOrderActivity.this,
                            getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    JSONObject obj = JSON
                            .parseObject(StringUtil.convertString(response));
                    String result = obj.getString("result");
                    if (StringUtil.isYes(result)) {
                        store = new Store();
                        JSONObject storeJson = obj.getJSONObject("data")
                                .getJSONObject("storeInfo");
                        if (null != storeJson) {
                            store.setIsShowMap(storeJson.getInteger("isShowMap"));
                            store.setLat(storeJson.getFloat("lat"));
                            store.setLng(storeJson.getFloat("lng"));
                            store.setStoreName(storeJson.getString("storeName"));
                            store.setAddress(storeJson.getString("address"));
                            brandname.setText("" + store.getStoreName());
                        }
                        // An isShowMap of 0 hides the map link and its divider and shows a
                        // thank-you line instead of the store address.
                        if (store.getIsShowMap() == 0) {
                            danshde.setVisibility(View.GONE);
                            toMap.setVisibility(View.GONE);
                            storeadress.setText("感谢您使用欲购平台");
                        } else {
                            danshde.setVisibility(View.VISIBLE);
                            toMap.setVisibility(View.VISIBLE);
                            storeadress.setText(store.getAddress());
                        }

                    }
                }

            };

            OkHttpClientManager.postAsyn("https://api.shop.example/front/order/showDetail.do",
                    new OkHttpClientManager.Param[]{param}, callback);

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 1 from the apply screen, started with request 789, marks the
        // after-sale as existing, so later taps open the view screen.
        if (requestCode == 789 && resultCode == 1) {
            haveAfterSale=1;
        }
    }
}
