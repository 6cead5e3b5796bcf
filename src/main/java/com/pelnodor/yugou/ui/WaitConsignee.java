/*
 * Shows the details of an order that is awaiting receipt, built from the order list passed in the
 * launching intent, and lets the user confirm receipt, open after-sale, show a QR code, track the
 * parcel or see the store on a map. onCreate fills the address, totals, freight, invoice and
 * delivery fields from the list, then query() fetches store details, cash-back and free-order
 * figures from the server and fills the rest when the reply arrives. Every request sends an
 * AES-encrypted JSON body as the single "data" form field and handles the reply on a callback.
 * onActivityResult updates the after-sale button once an after-sale request has been filed.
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

public class WaitConsignee extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout linearLayout;
    private TextView text_title;
    private TextView streets;
    private TextView storeadress;
    private TextView numProce;
    private TextView payMoney;
    private TextView order_item_sn;
    private ScrollView scrollView;
    private TextView deway;
    private View danshde;
    private TextView brandname;
    private TextView enter;
    private TextView phonenumber;
    private TextView consignee;
    private TextView bill;
    private TextView freghtText;
    private TextView adressProvince;
    private TextView name;
    private TextView show_order_qr;
    private RelativeLayout avoid_li;
    private RelativeLayout returanCash;
    private TextView toMap;
    private MyListView myListView;
    private OrderState orderState;
    private ConsigneeBean consigneeBean;
    private Store store;
    /**
     * Order entries from the intent; the code reads the shared order fields (serial number,
     * consignee, freight, delivery way) from index 1 and skips index 0, so the list must hold at
     * least two entries.
     */
    ArrayList<OrderBean> arrayList;
    /**
     * Running sums over entries 1..n-1 of coupon money and paid fee; they are computed in onCreate
     * but not written to any view here.
     */
    private float numPriceFloat;
    private float payMoneyFloat;
    private String deliveryWayString;
    /**
     * 0 means no after-sale request exists yet; any other value switches the after-sale button to
     * viewing mode.
     */
    private int haveAfterSale = 0;
    private TextView aftersale;
    /**
     * Status bar height in pixels on KitKat and later, otherwise 0; used as the height of the top
     * spacer view.
     */
    private int height;
    private TextView rateText;
    private TextView cashNum;
    /**
     * The five fields below come only from a successful showDetail reply; until then the ints are
     * 0 and totalFee is null.
     */
    private int freeOrderRate;
    private int cashBackPercent;
    private int returnCash;
    private Float totalFee;
    private int useCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent status bar the layout is drawn beneath it, so the status bar height
        // is measured to pad the header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        } else {
            height = 0;
        }
        setContentView(R.layout.activity_wait_consignee);

        // The spacer takes the status bar height so the title bar is not covered; below KitKat it
        // collapses to 0.
        View viewHead = findViewById(R.id.viewHead);
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        viewHeadParams.height = height;
        viewHead.setLayoutParams(viewHeadParams);

        rateText = (TextView) findViewById(R.id.rateText);
        cashNum = (TextView) findViewById(R.id.cashNum);
        avoid_li = (RelativeLayout)findViewById(R.id.avoid_li);
        returanCash = (RelativeLayout) findViewById(R.id.returanCash);
        avoid_li.setOnClickListener(this);
        returanCash.setOnClickListener(this);
        order_item_sn= (TextView) findViewById(R.id.order_item_sn);
        linearLayout= (LinearLayout) findViewById(R.id.linearLayout1);
        text_title= (TextView) findViewById(R.id.textView_title);
        streets= (TextView) findViewById(R.id.streets);
        storeadress= (TextView) findViewById(R.id.storeadress);
        scrollView= (ScrollView) findViewById(R.id.scrollView);
        deway= (TextView) findViewById(R.id.deway);
        danshde=findViewById(R.id.danshde);
        brandname= (TextView) findViewById(R.id.brandname);
        enter= (TextView) findViewById(R.id.enter);
        aftersale= (TextView) findViewById(R.id.aftersale);
        show_order_qr= (TextView) findViewById(R.id.show_order_qr);
        consignee= (TextView) findViewById(R.id.consignee);
        bill= (TextView)findViewById(R.id.bill);
        freghtText= (TextView) findViewById(R.id.freghtText);
        phonenumber= (TextView) findViewById(R.id.phonenumber);
        adressProvince= (TextView) findViewById(R.id.adressProvince);
        name= (TextView) findViewById(R.id.name);
        toMap= (TextView) findViewById(R.id.toMap);
        // The list must be present and hold at least two entries, since query() and the lines
        // below read index 1 straight away.
        arrayList= getIntent().getParcelableArrayListExtra("arrayList");
         myListView= (MyListView) findViewById(R.id.myListView);
        // Sends the request now, but the reply comes back later, so store and the cash-back and
        // free-order views stay unset until the callback runs.
        query();

        orderState =new OrderState(this,arrayList);
        consigneeBean= arrayList.get(1).getConsigneeBean();
        myListView.setAdapter(orderState);

        streets.setText(consigneeBean.getAddress());
        phonenumber.setText(""+consigneeBean.getPhoneNumber());
        adressProvince.setText(consigneeBean.getProvince()+","+consigneeBean.getCity()+","+consigneeBean.getArea());
        name.setText(consigneeBean.getConsignee());
        text_title.setText("订单详情");
        // Starts at 1 to match the rest of the screen, which treats index 0 as outside the order's
        // goods; with two entries only entry 1 is summed.
        for (int i=1;i<arrayList.size();i++){
            numPriceFloat+=arrayList.get(i).getBrandGoods().getCouponMoney();
            payMoneyFloat+=arrayList.get(i).getPayFee();
        }

        // The flag is taken from entry 1 and may later be set to 1 by onActivityResult without
        // reloading the list.
        haveAfterSale = arrayList.get(1).getHaveAfterSale();

        if (haveAfterSale==0){
            aftersale.setText("申请售后");
        }else {
            aftersale.setText("查看售后");
        }
        linearLayout.setOnClickListener(this);
        aftersale.setOnClickListener(this);
        show_order_qr.setOnClickListener(this);
        toMap.setOnClickListener(this);
        enter.setOnClickListener(this);
        order_item_sn.setText("订单号:"+arrayList.get(1).getOrderSn());
        // A freight of 0 shows the free-shipping label; any other value is shown as a bare number.
        if (arrayList.get(1).getFreght()==0){
            freghtText.setText("免运费");
        }else {
            freghtText.setText(""+String.valueOf(arrayList.get(1).getFreght()));
        }

        // Only isInvoice == 1 shows the invoice title; every other value shows the not-invoiced
        // text.
        if (arrayList.get(1).getIsInvoice()==1){
            bill.setText(arrayList.get(1).getInvoiceTile());
        }else {
            bill.setText("未开票");
        }
        // Delivery ways 1 and 2 make the QR button visible and way 3 makes the tracking link
        // visible; any other value leaves deliveryWayString null, so deway shows no text.
        switch (arrayList.get(1).getDeliveryWay()) {
//      配送方式 1及时送，2到店取，3快递送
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
        consignee.setOnClickListener(this);
        deway.setText(deliveryWayString);
        // Scrolls back to the top, since filling the list view can move the scroll position.
        scrollView.smoothScrollTo(0,0);
    }


    @Override
    public void onClick(View v) {
        // Each clickable view is handled by its id; order data always comes from entry 1 of the
        // list.
        switch (v.getId()){
            case R.id.linearLayout1:
            finish();
                break;
            case R.id.enter:
                // Asks the server to complete the order, meaning the user confirms receipt.
                cacleOrder();
                break;
            case R.id.returanCash:
                Intent intentsss=new Intent(WaitConsignee.this,ContactActivity.class);
                // The "from" extra tells ContactActivity which entry point opened it: 8 for the
                // cash-back row and 3 for the free-order row.
                intentsss.putExtra("from", 8);
                startActivity(intentsss);
                break;
            case R.id.toMap:
                // store is set only by a successful query() reply; its coordinates are copied into
                // a StoreBean for the map screen.
                StoreBean storeBean = new StoreBean();
                storeBean.setLat(store.getLat());
                storeBean.setLng(store.getLng());
                Intent intents = new Intent(this, StoreLocationActivity.class);
                intents.putExtra("storeName", store.getStoreName());
                intents.putExtra("storeBean", storeBean);
                startActivity(intents);
                break;
            case R.id.avoid_li:
                Intent intentss=new Intent(WaitConsignee.this,ContactActivity.class);
                intentss.putExtra("from",3);
                startActivity(intentss);
                break;
            case R.id.show_order_qr:
                Intent showOrder = new Intent(this,GeneralOrderQRActivity.class);
                // The QR screen encodes the order serial number and shows the goods name of entry
                // 1.
                showOrder.putExtra("text",arrayList.get(1).getOrderSn());
                showOrder.putExtra("productName",arrayList.get(1).getBrandGoods().getBrandGoodsName());
                startActivity(showOrder);
                break;
            case R.id.consignee:
                // Passes the serial number, courier, tracking number and creation date so the
                // tracking screen can look up the shipment.
                Intent intentz = new Intent(WaitConsignee .this, StreamMessageActivity.class);
                intentz.putExtra("sn", arrayList.get(1).getOrderSn());
                intentz.putExtra("expressType", arrayList.get(1).getDeliveryCompany());
                intentz.putExtra("expressNO", arrayList.get(1).getDeliveryOrderNo());
                intentz.putExtra("date",arrayList.get(1).getCreateDate());
                startActivity(intentz);
                break;
            case R.id.aftersale:
                Intent intent = new Intent();
                // With no after-sale yet, the apply screen is started for result with request code
                // 789, which onActivityResult checks for; otherwise the existing request is only
                // viewed.
                if (haveAfterSale==0) {
                    intent.setClass(this, ApplyAfterSaleActivity.class);
                    intent.putExtra("orderSn", arrayList.get(1).getOrderSn());
                    startActivityForResult(intent, 789);
                }else {
                    intent.setClass(this, lookAfterSaleActivity.class);
                    intent.putExtra("orderSn", arrayList.get(1).getOrderSn());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Posts the encrypted member id to fetch the newest receipt QR code; qrCallback handles the
     * reply.
     */
    private void requestQr() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("memberId", AppSession.getUserId(this));
        String dataStr = null;
        try {
            dataStr = AesUtil.Encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("data", dataStr);
        OkHttpClientManager.postAsyn("https://api.shop.example/front/order/getLatestedQrCode.do", new OkHttpClientManager.Param[]{param1}, qrCallback);
    }

    /**
     * On success opens the QR screen with the returned order serial, shows a toast when data is
     * absent, and shows a load-failure toast when result is not a yes.
     */
    private OkHttpClientManager.ResultCallback<String> qrCallback = new OkHttpClientManager.ResultCallback<String>() {

        @Override
        public void onError(Request request, Exception e) {
            DialogUtil.showToast(WaitConsignee.this, getString(R.string.common_jsonnull_message));
        }

        @Override
        public void onResponse(String response) {
            JSONObject jsonObject = JSON.parseObject(StringUtil.convertString(response));
            if (StringUtil.isYes(jsonObject.getString("result"))) {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data == null) {
                    DialogUtil.showToast(WaitConsignee.this, "没有收货二维码凭证");
                } else {
                    String text = data.getString("orderSn");
                    Intent showOrder = new Intent(WaitConsignee.this, GeneralOrderQRActivity.class);
                    showOrder.putExtra("text", text);
                    startActivity(showOrder);
                }
            } else {
                DialogUtil.showToast(WaitConsignee.this, "初始化数据失败！");
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's resume and pause to the analytics SDK so session time is tracked
        // per activity.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Posts the order serial to the complete-order endpoint; on a yes result it shows a
     * receipt-confirmed toast and closes the screen, and on any other result it does nothing
     * visible.
     */
    public void cacleOrder(){
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderSn",arrayList.get(1).getOrderSn());
            String dataStr = null;
            try {
                // If encryption throws, the trace is printed and dataStr stays null, and the
                // request is still posted with it.
                dataStr = AesUtil.Encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("data", dataStr);
            OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(WaitConsignee.this, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject = JSON.parseObject(StringUtil.convertString(response));
                    if (StringUtil.isYes(jsonObject.getString("result"))) {
                        String msg=jsonObject.getString("msg");
                        DialogUtil.showToast(WaitConsignee.this, "已确认收货！");
                            finish();
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/order/completeOrderUser.do", new OkHttpClientManager.Param[]{param1}, resultCallback);
        }
    }


    /**
     * Fetches order details by serial number; without a network it only shows a toast, so the
     * store, cash-back and free-order views keep their layout defaults.
     */
    public void query(){
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderSn", arrayList.get(1).getOrderSn());
            String dataStr = null;
            try {
                dataStr = AesUtil.Encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("data", dataStr);
            OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(WaitConsignee.this, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject = JSON.parseObject(StringUtil.convertString(response));
                    if (StringUtil.isYes(jsonObject.getString("result"))) {
                        // The store is rebuilt from data.storeInfo on each successful reply and is
                        // later read by the map button.
                        store = new Store();
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject jsonObject1 = data.getJSONObject("storeInfo");
                        store.setIsShowMap(jsonObject1.getInteger("isShowMap"));
                        store.setLat(jsonObject1.getFloat("lat"));
                        store.setLng(jsonObject1.getFloat("lng"));
                        store.setStoreName(jsonObject1.getString("storeName"));
                        store.setAddress(jsonObject1.getString("address"));
                        // totalFee is the order total and cashCoin the cash coins spent; both feed
                        // the cash-back amount.
                        totalFee = data.getFloat("totalFee");
                        useCash = data.getInteger("cashCoin");
                        freeOrderRate = data.getInteger("freeOrderRate");

                        // An empty or missing value leaves cashBackPercent at its previous value,
                        // 0 on first load, which selects the no-cash-back branch.
                        if (!StringUtil.isEmpty(data.getString("cashBackPercent"))){
                            cashBackPercent =Integer.parseInt(data.getString("cashBackPercent")) ;
                        }

                        if (cashBackPercent==0){
                            cashNum.setText("无返现");
                            cashNum. setBackground(getResources().getDrawable(R.mipmap.gray_return_cash));
                        }else {
                            // a total fee of 0.01 shows no cash-back amount
                            if (totalFee==0.01f){
                            }else {
                                cashNum.setBackground(getResources(). getDrawable(R.mipmap.red_return_cash));
                                // Fractions of the total are dropped before the sum, and integer
                                // division rounds down: total 99.5, cash 10, percent 5 gives (99 +
                                // 10) * 5 / 100 = 545 / 100 = 5.
                                returnCash=(totalFee.intValue()+useCash)*cashBackPercent/100;
                                cashNum.setText(returnCash+"元");
                            }
                        }

                        // A rate of 0 shows the no-free-order label on a gray badge; otherwise it
                        // shows e.g. "30%免单率" on a red badge.
                        if (freeOrderRate==0){
                            rateText.setText("暂无免单");
                            rateText. setBackground(getResources().getDrawable(R.mipmap.gray_avoid));
                        }else {
                            rateText.setText( freeOrderRate+"%免单率");
                            rateText.setBackground(getResources().getDrawable(R.mipmap.red_avoid));
                        }
                        brandname.setText( ""+store.getStoreName());

                        // isShowMap 0 hides the map link and shows a thank-you line in place of
                        // the address; any other value shows the store address and the link.
                        if (store.getIsShowMap()==0){
                            toMap.setVisibility(View.GONE);
                            storeadress.setText("感谢您使用欲购平台");

                        }else {
                            toMap.setVisibility(View.VISIBLE);
                            storeadress.setText(store.getAddress());
                        }
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/order/showDetail.do", new OkHttpClientManager.Param[]{param1}, resultCallback);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 789 with result code 1 means the apply screen filed an after-sale request, so
        // the button switches to viewing mode without reloading the order.
        if (requestCode == 789 && resultCode == 1) {
            haveAfterSale = 1;
            aftersale.setText("查看售后");
        }
    }
}
