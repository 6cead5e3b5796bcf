/*
 * Shows a finished order that arrives in the intent as a parcelable list, then refreshes its
 * store, cash-back and free-order lottery details from the server. onCreate fills the consignee,
 * store, freight, invoice and delivery views from the list entry at index 1 and calls query, whose
 * asynchronous callback later replaces the store field and fills the cash-back and lottery views.
 * onClick opens other screens using that same entry and the current store field. onActivityResult
 * changes the after-sale state once the apply screen returns code 1. requestQr and qrCallback are
 * a second request/response pair that opens the QR screen with the orderSn sent back by the
 * server.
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
import android.widget.RelativeLayout;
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
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.Param;
import com.pelnodor.yugou.ui.brand.vo.StoreBean;
import com.pelnodor.yugou.ui.order.StreamMessageActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.MyListView;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FinishOrder extends AppCompatActivity implements View.OnClickListener {
    private MyListView myListView;
    private OrderState orderState;
    private TextView consignee, show_order_qr;
    private ScrollView scrollView;
    private TextView text_title, freghtText, phonenumber, streets, name, adressProvince, deway, bill;
    private RelativeLayout avoid;
    private LinearLayout linearLayout,return_cash_li;
    private View danshde;
    /**
     * Status bar height used as the height of the header spacer; stays 0 below API 19, where the
     * status bar is not translucent.
     */
    private int height;

    /**
     * Filled from the showDetail response in query; cashBackPercent keeps its previous value,
     * starting at 0, when the response field is empty.
     */
    private int freeOrderRate;
    private int cashBackPercent;
    private int useCash, lotteryResult, cashBackFee;
    private String lotteryTime;
    private int returnCash;
    private TextView order_item_sn;
    private TextView brandname, aftersale, storeadress, toMap , avoid_data, rateText, cashNum,return_data;
    private Store store;
    /**
     * Entries from the intent extra "arrayList"; the code reads index 1 almost everywhere, so the
     * list needs at least two entries or get(1) throws IndexOutOfBoundsException.
     */
    ArrayList<OrderBean> arrayList;
    private String deliveryWayString;
    private ConsigneeBean consigneeBean;
    private Float totalFee;
    /**
     * Running sums built in onCreate over the entries from index 1 to the end.
     */
    private float numPriceFloat, payMoneyFloat;
    private RelativeLayout avoid_li,returanCash;
    /**
     * 0 means no after-sale request yet; it picks both the aftersale label and which screen a tap
     * opens, and onActivityResult sets it to 1.
     */
    private int haveAfterSale = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 19 the status bar is made translucent and content draws under it, so viewHead
        // is sized to the bar height to push the layout down.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        } else height = 0;
        setContentView(R.layout.activity_finish_order);
        View viewHead = findViewById(R.id.viewHead);
        // The cast requires viewHead's parent to be a LinearLayout; any other parent gives a
        // ClassCastException here.
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        viewHeadParams.height = height;
        viewHead.setLayoutParams(viewHeadParams);
        rateText = (TextView) findViewById(R.id.rateText);
        cashNum = (TextView) findViewById(R.id.cashNum);
        avoid_data = (TextView) findViewById(R.id.avoid_data);
        return_data = (TextView) findViewById(R.id.return_data);
        return_cash_li = (LinearLayout) findViewById(R.id.return_cash_li);
        avoid_li = (RelativeLayout) findViewById(R.id.avoid_li);
        avoid = (RelativeLayout) findViewById(R.id.avoid);
        returanCash = (RelativeLayout) findViewById(R.id.returanCash);
        avoid_li.setOnClickListener(this);
        returanCash.setOnClickListener(this);
        show_order_qr = (TextView) findViewById(R.id.show_order_qr);
        consignee = (TextView) findViewById(R.id.consignee);
        order_item_sn = (TextView) findViewById(R.id.order_item_sn);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        text_title = (TextView) findViewById(R.id.textView_title);
        streets = (TextView) findViewById(R.id.streets);
        brandname = (TextView) findViewById(R.id.brandname);
        deway = (TextView) findViewById(R.id.deway);
        bill = (TextView) findViewById(R.id.bill);
        toMap = (TextView) findViewById(R.id.toMap);
        storeadress = (TextView) findViewById(R.id.storeadress);
        aftersale = (TextView) findViewById(R.id.aftersale);
        return_data = (TextView) findViewById(R.id.return_data);

        freghtText = (TextView) findViewById(R.id.freghtText);
        phonenumber = (TextView) findViewById(R.id.phonenumber);
        danshde = findViewById(R.id.danshde);
        adressProvince = (TextView) findViewById(R.id.adressProvince);
        name = (TextView) findViewById(R.id.name);
        // Returns null when the extra is missing, and the get(1) calls below would then throw a
        // NullPointerException.
        arrayList = getIntent().getParcelableArrayListExtra("arrayList");
        myListView = (MyListView) findViewById(R.id.myListView);

        orderState = new OrderState(this, arrayList);
        consigneeBean = arrayList.get(1).getConsigneeBean();
        myListView.setAdapter(orderState);
        streets.setText(consigneeBean.getAddress());
        // Appending "" turns the value into a String, so the CharSequence overload of setText is
        // used; a null value shows as the text "null".
        phonenumber.setText(consigneeBean.getPhoneNumber() + "");
        adressProvince.setText(consigneeBean.getProvince() + "," + consigneeBean.getCity() + "," + consigneeBean.getArea());
        name.setText(consigneeBean.getConsignee());
        text_title.setText("订单详情");

        // query only starts an asynchronous request, so the store name and address set below from
        // the intent show first and are replaced when the response arrives.
        query();

        // Starts at 1, so entry 0 is left out; for example, entries 1 and 2 with pay fees 10 and 5
        // give payMoneyFloat 15.
        for (int i = 1; i < arrayList.size(); i++) {
            numPriceFloat = numPriceFloat + arrayList.get(i).getBrandGoods().getCouponMoney();
            payMoneyFloat = payMoneyFloat + arrayList.get(i).getPayFee();

        }
        haveAfterSale = arrayList.get(1).getHaveAfterSale();
        if (haveAfterSale == 0) {
            aftersale.setText("申请售后");
        } else aftersale.setText("查看售后");
        brandname.setText(arrayList.get(1).getStore().getStoreName() + "");

        store = arrayList.get(1).getStore();
        // With isShowMap 0 the map link is hidden and a thank-you line replaces the address; the
        // query callback repeats this check using the server's store.
        if (store.getIsShowMap() == 0) {
            toMap.setVisibility(View.GONE);
            storeadress.setText("感谢您使用示例平台");
        } else {
            toMap.setVisibility(View.VISIBLE);
            storeadress.setText(arrayList.get(1).getStore().getAddress());
        }
        linearLayout.setOnClickListener(this);
        aftersale.setOnClickListener(this);
        show_order_qr.setOnClickListener(this);
        consignee.setOnClickListener(this);
        toMap.setOnClickListener(this);
        order_item_sn.setText("订单号:" + arrayList.get(1).getOrderSn());
        // A freight of 0 shows the free-shipping label; any other value is shown as String.valueOf
        // of the freight.
        if (arrayList.get(1).getFreght() == 0) {
            freghtText.setText("免运费");
        } else {
            freghtText.setText("" + String.valueOf(arrayList.get(1).getFreght()));
        }

        if (arrayList.get(1).getIsInvoice() == 1) {//是否开票
            bill.setText(arrayList.get(1).getInvoiceTile());
        } else {
            bill.setText("未开票");
        }
        // Codes 1 and 2 show the QR button and code 3 shows the logistics button; any other code
        // leaves deliveryWayString at its previous value, which is null on a first create.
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
        // Returns the view to the top after the content has been filled in.
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.linearLayout1:
                finish();
                break;
            // ContactActivity is opened with "from" 8 here and 3 for avoid_li; the two taps differ
            // only in that extra.
            case R.id.returanCash:
                intent = new Intent(this, ContactActivity.class);
                intent.putExtra("from", 8);
                startActivity(intent);
                break;
            case R.id.toMap:
                // Reads the store field, which is the intent's store until the query callback
                // replaces it; only the latitude and longitude are copied into the StoreBean.
                StoreBean storeBean = new StoreBean();
                storeBean.setLat(store.getLat());
                storeBean.setLng(store.getLng());
                intent = new Intent(this, StoreLocationActivity.class);
                intent.putExtra("storeName", store.getStoreName());
                intent.putExtra("storeBean", storeBean);
                startActivity(intent);
                break;
            case R.id.avoid_li:
                intent = new Intent(this, ContactActivity.class);
                intent.putExtra("from", 3);
                startActivity(intent);
                break;
            case R.id.show_order_qr:
                intent = new Intent(this, GeneralOrderQRActivity.class);
                intent.putExtra("text", arrayList.get(1).getOrderSn());
                intent.putExtra("productName", arrayList.get(1).getBrandGoods().getBrandGoodsName());
                startActivity(intent);
                break;
            case R.id.consignee:
                intent = new Intent(this, StreamMessageActivity.class);
                intent.putExtra("sn", arrayList.get(1).getOrderSn());
                intent.putExtra("expressType", arrayList.get(1).getDeliveryCompany());
                intent.putExtra("expressNO", arrayList.get(1).getDeliveryOrderNo());
                intent.putExtra("date", arrayList.get(1).getCreateDate());
                startActivity(intent);
                break;
            case R.id.aftersale:

                intent = new Intent();
                if (haveAfterSale == 0) {
                    intent.setClass(this, ApplyAfterSaleActivity.class);
                    intent.putExtra("orderSn", arrayList.get(1).getOrderSn());
                    // Request code 789 is the one onActivityResult checks before switching the
                    // label.
                    startActivityForResult(intent, 789);
                } else {
                    intent.setClass(this, lookAfterSaleActivity.class);
                    intent.putExtra("orderSn", arrayList.get(1).getOrderSn());
                    startActivity(intent);
                }
                break;
        }
    }

    public void onResume() {
        super.onResume();
        // Umeng analytics page tracking; the onResume and onPause calls are made as a pair.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Opens the QR screen with the orderSn returned by the server; a yes result with no data
     * object only shows a toast.
     */
    private OkHttpClientManager.ResultCallback<String> qrCallback = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            DialogUtil.showToast(FinishOrder.this, getString(R.string.common_jsonnull_message));
        }

        @Override
        public void onResponse(String response) {
            // The raw response goes through StringUtil.convertString before JSON parsing.
            JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
            if (StringUtil.isYes(obj.getString("result"))) {
                JSONObject data = obj.getJSONObject("data");
                if (data == null) {
                    DialogUtil.showToast(FinishOrder.this, "没有收货二维码凭证");
                } else {
                    String text = data.getString("orderSn");
                    Intent showOrder = new Intent(FinishOrder.this, GeneralOrderQRActivity.class);
                    showOrder.putExtra("text", text);
                    startActivity(showOrder);
                }
            } else {
                DialogUtil.showToast(FinishOrder.this, "初始化数据失败！");
            }
        }
    };

    /**
     * Sends {"memberId": user id}, AES-encrypted, as the form field "data"; if encryption throws,
     * the stack trace is printed and the request still goes out with a null value.
     */
    private void requestQr() {
        JSONObject object = new JSONObject();
        object.put("memberId", AppSession.getUserId(this));

        String postStr = null;
        try {
            postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Param data = new Param("data", postStr);
        String url = "https://api.shop.example/front/order/getLatestedQrCode.do";
        OkHttpClientManager.postAsyn(url, new Param[]{data}, qrCallback);
    }

    /**
     * Offline, only a toast is shown and no request is sent.
     */
    public void query() {
        if (HttpUtil.isNetworkConnected(this) == false) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            JSONObject object = new JSONObject();
            // The request body holds only the orderSn of entry 1, encrypted the same way as in
            // requestQr.
            object.put("orderSn", arrayList.get(1).getOrderSn());
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Param data = new Param("data", postStr);
            String url = "https://api.shop.example/front/order/showDetail.do";
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(FinishOrder.this, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String str) {
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(str));
                    // When the result is not yes, nothing is updated and no message is shown.
                    if (StringUtil.isYes(obj.getString("result"))) {
                        // A new Store replaces the field, so later map taps use the server's
                        // coordinates and name.
                        store = new Store();
                        JSONObject dataJson = obj.getJSONObject("data");
                        JSONObject storeJson = dataJson.getJSONObject("storeInfo");
                        store.setIsShowMap(storeJson.getInteger("isShowMap"));
                        store.setLat(storeJson.getFloat("lat"));
                        store.setLng(storeJson.getFloat("lng"));
                        store.setStoreName(storeJson.getString("storeName"));
                        store.setAddress(storeJson.getString("address"));
                        brandname.setText(store.getStoreName() + "");

                        totalFee = dataJson.getFloat("totalFee");
                        // getInteger returns an Integer, and unboxing into these int fields throws
                        // a NullPointerException if a key is missing.
                        useCash = dataJson.getInteger("cashCoin");
                        cashBackFee = dataJson.getInteger("cashBackFee");
                        freeOrderRate = dataJson.getInteger("freeOrderRate");
                        lotteryResult = dataJson.getInteger("lotteryResult");
                        lotteryTime = dataJson.getString("lotteryTime");
                        // The Long from DateUtil.getAvoidTime is unboxed in each day > 0 test
                        // below; it drives both the cash-back and the lottery countdown text.
                        final Long day = DateUtil.getAvoidTime(lotteryTime);
                        // The value is parsed only when it is non-empty; text that is not a number
                        // makes parseInt throw NumberFormatException.
                        if (!StringUtil.isEmpty(dataJson.getString("cashBackPercent"))) {
                            cashBackPercent = Integer.parseInt(dataJson.getString("cashBackPercent"));
                        }
                        // A percent of 0 gives the gray no-cash-back badge; otherwise a red badge
                        // shows the fee, e.g. 5 becomes "5元", with "预计3天后返还" when day is 3, or the
                        // wallet message once day is 0 or less.
                        if (cashBackPercent == 0) {
                            cashNum.setText("无返现");
                            cashNum.setBackground(getResources().getDrawable(R.mipmap.gray_return_cash));

                        } else {
                            cashNum.setBackground(getResources().getDrawable(R.mipmap.red_return_cash));
                            cashNum.setText(cashBackFee + "元");
                            if (day > 0) {
                                return_data.setText("预计" + day + "天后返还");
                            } else return_data.setText("已汇入您的钱包");
                        }
                        // A rate of 0 gives the gray badge; otherwise, e.g. 10 shows "10%免单率",
                        // then a countdown while day > 0, else lotteryResult 2 shows the win text,
                        // 1 the no-win text, and any other value the about-to-draw text.
                        if (freeOrderRate == 0) {
                            rateText.setText("暂无免单");
                            rateText.setBackground(getResources().getDrawable(R.mipmap.gray_avoid));


                        } else {
                            rateText.setBackground(getResources().getDrawable(R.mipmap.red_avoid));
                            rateText.setText(freeOrderRate + "%免单率");

                            if (day > 0) {
                                avoid_data.setText("预计" + day + "天后开奖");
                            } else if (lotteryResult == 2) {
                                avoid_data.setText("恭喜,已中奖");
                            } else if (lotteryResult == 1) {
                                avoid_data.setText("很遗憾,未中奖");
                            } else {
                                avoid_data.setText("即将开奖");
                            }
                        }
                        if (store.getIsShowMap() == 0) {
                            toMap.setVisibility(View.GONE);
                            storeadress.setText("感谢您使用示例平台");
                        } else {
                            toMap.setVisibility(View.VISIBLE);
                            storeadress.setText(store.getAddress());
                        }


                    }
                }
            };
            OkHttpClientManager.postAsyn(url, new Param[]{data}, callback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 789 with result code 1 counts as a submitted after-sale; any other result
        // leaves haveAfterSale and the label unchanged.
        if (requestCode == 789 && resultCode == 1) {
            haveAfterSale = 1;
            aftersale.setText("查看售后");
        }
    }
}
