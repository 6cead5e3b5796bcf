/*
 * Runs the checkout screen: it reads the cart items, pricing flags and an optional consignee from
 * the launching Intent, lists the items through SettleListAdapter and works out the freight from
 * the consignee's province. Per-row promotion, cash-coin, invoice and presale choices are made in
 * child activities opened by goActivity, which stores the row index in positions; onActivityResult
 * then writes each returned value into that adapter row. For a single ordinary item,
 * queryBestPromotion asks the server to pre-fill the best promotions. Pressing pay builds an order
 * JSON from the adapter rows, freight and invoice state, encrypts it with AesUtil and posts it. A
 * successful response hands the order number and fee to the payment class picked by payWay, then
 * the screen finishes with result 1.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.SettleListAdapter;
import com.pelnodor.yugou.entity.ConsigneeBean;
import com.pelnodor.yugou.entity.OrderBean;
import com.pelnodor.yugou.entity.product.CartInfo;
import com.pelnodor.yugou.entity.product.Settle;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.MyListView;
import com.pelnodor.yugou.views.ProgressCircularIndeterminate;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import demo.PayDemoActivity;

import java.util.ArrayList;
import java.util.List;

import wx_pay.com.weixin.paydemo.PayActivity;

public class SettleActivity extends AppCompatActivity implements OnClickListener {
    /**
     * 修改收货人
     */
    public final static int GOMANAGERADRESS = 15;

    /**
     * Shows the freight as "10元" or "免运费"; it is written together with the freight field.
     */
    private TextView freghtText;

    /**
     * 结算列表
     */

    private MyListView myListView;
    /**
     * Items from the "cartInfoList" extra, which must be present because onCreate calls size() on
     * it. The same list backs the adapter, and goActivity and onActivityResult read price and
     * quantity from it by row index.
     */
    private List<CartInfo> list;

    /**
     * 结算列表适配器
     */
    private SettleListAdapter settleListAdapter;

    /**
     * 标题
     */
    private TextView textView_title;

    /**
     * 修改收货人
     */
    private RelativeLayout adress;

    /**
     * 添加收货人
     */
    private LinearLayout checkAdress;

    /**
     * 所有优惠券的弹窗
     */
    PopupWindow popupWindowDistance;

    /**
     * 总价
     */
    private TextView textView_all_price;

    /**
     * 返回
     */
    private LinearLayout linearLayout1;
    /**
     * 添加发票: 是否需要发票
     */
    private View bill;
    /**
     * 用户选择的发票头
     */
    private String billHeader;
    /**
     * 发票头
     */
    private TextView billText;

    /**
     * 选择的收货人信息
     */
    private ConsigneeBean consigneeBean;
    private TextView streets;
    private TextView phonenumber;

    /**
     * 优惠弹窗显示时的背景层
     */
    private LinearLayout all_choice_layout;

    /**
     * Row index of the last goActivity call. Every onActivityResult branch and the
     * queryBestPromotion callback write into the adapter row at this index, so it must still point
     * at the row that opened the child screen. It stays 0 until goActivity runs.
     */
    private int positions;
    /**
     * 支付宝、微信支付
     */
    private CheckBox zfbPayCheck, wxPayCheck;
    /**
     * 选择收货人标签
     */
    private TextView adressProvince;

    /**
     * 获取结算接口
     */
    private List<Settle> inventoryList;

    /**
     * Status bar height in pixels, or 0 below API 19. It is applied as the height of the header
     * spacer view.
     */
    private int height;
    /**
     * 邮费，偏远地区 10元
     */
    private float freight;

    /**
     * 配送方式标识
     */
    private int deliveryWay = 3;
    /**
     * 查看免邮地区
     */
    private RelativeLayout look_avoid;
    /**
     * Shown once the server returns an order number, and hidden again in onPause.
     */
    private ProgressCircularIndeterminate p2;

    /**
     * Read from the extras and defaulting to 0. isExper == 1 or type == 2 stops the best-promotion
     * query, and type == 2 always sets the freight to 10.
     */
    private int isForcast, isExper, type;
    /**
     * Sent as discount * 10 when non-zero; for example 0.8 is posted as 8.0.
     */
    private float discount;

    private ProgressBar progressBar;

    /**
     * Visible only while setReturn gets a non-zero amount.
     */
    private TextView returanCash;

    private ScrollView scrollView;

    /**
     * Provinces matched by exact string equality against the consignee's province; a match sets
     * the freight to 10.
     */
    private String[] address = new String[]{"青海省", "内蒙古自治区", "新疆维吾尔自治区", "西藏自治区"};
    /**
     * Lays out the screen, reads the extras, binds the adapter, then shows either the chosen
     * consignee with its freight or the "add consignee" entry. getIntent().getExtras() is
     * dereferenced directly, so the launching Intent must carry extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag lets the content draw under the status bar, so the
        // header spacer below is sized to the bar's height to keep the title clear of it.
        if (Build.VERSION.SDK_INT >= 19) {
            /** android4.4以上版本自定义statusbar背景色
             */
            //状态栏透明化
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //获取状态栏高度
            height = ZZScUtil.getStatusBarHeight(this);
        }else{
            height = 0;
        }
        setContentView(R.layout.activity_settle);
        View viewHead = findViewById(R.id.viewHead);
        // The cast requires the spacer's parent in activity_settle to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        lp.height = height;
        viewHead.setLayoutParams(lp);
        isForcast = getIntent().getExtras().getInt("isForcast", 0);
        discount = getIntent().getExtras().getFloat("discount", 0);
        isExper = getIntent().getExtras().getInt("isExper", 0);
        type = getIntent().getExtras().getInt("type", 0);
        // Resets the static list that GeneralPromotionActivity holds, each time this screen is
        // created.
        GeneralPromotionActivity.list = null;
        myListView = (MyListView) findViewById(R.id.settleList);
        textView_title = (TextView) findViewById(R.id.textView_title);
        freghtText = (TextView) findViewById(R.id.freghtText);
        p2 = (ProgressCircularIndeterminate) findViewById(R.id.p2);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        pay = (TextView) findViewById(R.id.pay);
        textView_all_price = (TextView) findViewById(R.id.textView_all_price);
        streets = (TextView) findViewById(R.id.streets);
        phonenumber = (TextView) findViewById(R.id.phonenumber);
        billText = (TextView) findViewById(R.id.billText);
        look_avoid = (RelativeLayout) findViewById(R.id.look_avoid);
        name = (TextView) findViewById(R.id.name);
        returanCash = (TextView)findViewById(R.id.returanCash);
        adressProvince = (TextView) findViewById(R.id.adressProvince);
        checkAdress = (LinearLayout) findViewById(R.id.checkAdress);
        all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);
        adress = (RelativeLayout) findViewById(R.id.adress);
        zfbPayCheck = (CheckBox) findViewById(R.id.zfbPayCheck);
        wxPayCheck = (CheckBox) findViewById(R.id.wxPayCheck);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        bill = findViewById(R.id.bill);
        textView_title.setText("商品结算");
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        list = getIntent().getParcelableArrayListExtra("cartInfoList");
        settleListAdapter = new SettleListAdapter(this, list);
        settleListAdapter.setShowBill(true);
        settleListAdapter.setIsForcast(isForcast);
        settleListAdapter.setIsExper(isExper == 1);
        settleListAdapter.setType(type);
        settleListAdapter.setDiscount(discount);
        myListView.setAdapter(settleListAdapter);
        // The best-promotion query reads list.get(0), so it runs only for a single item, and not
        // for the isExper == 1 or type == 2 cases.
        if (list.size() == 1 && isExper != 1 && type != 2)
            queryBestPromotion();
        scrollView.smoothScrollTo(0, 0);
        setOnClick();
        consigneeBean = (ConsigneeBean) getIntent().getExtras().getSerializable("consignee");

        // Defaults to 3. A value of 2 means no address is needed: both address views stay hidden
        // below, and the pay check skips the consignee test.
        deliveryWay = getIntent().getIntExtra("buyType", 3);

        // Both views start hidden so that the branches below show exactly one of them when an
        // address is needed.
        checkAdress.setVisibility(View.GONE);
        adress.setVisibility(View.GONE);

        if (deliveryWay != 2)
            if (consigneeBean != null) {
                adress.setVisibility(View.VISIBLE);
                streets.setText(consigneeBean.getAddress());
                phonenumber.setText("" + consigneeBean.getPhoneNumber());
                adressProvince.setText(consigneeBean.getProvince() + ","
                        + consigneeBean.getCity() + ","
                        + consigneeBean.getArea());
                // With type != 2 and no province match, freight keeps its default 0 and freghtText
                // keeps its layout text. For example, province "新疆维吾尔自治区" matches the third entry
                // and gives 10.
                if (type != 2) {
                    for (int i = 0 ; i < address.length ; i++) {
                        if (consigneeBean.getProvince().equals(address[i])) {
                            freight = 10;
                            freghtText.setText("10元");
                            break;
                        }
                    }
                } else {
                    freight = 10;
                    freghtText.setText("10元");
                }
                // The adapter gets the freight so it can fold it into the totals it shows.
                settleListAdapter.setFreght(freight);
                name.setText(consigneeBean.getConsignee());
            } else {
                adress.setVisibility(View.GONE);
                checkAdress.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Registers the click targets and makes the two payment check boxes act as a radio pair.
     */
    public void setOnClick() {
        linearLayout1.setOnClickListener(this);
        checkAdress.setOnClickListener(this);
        adress.setOnClickListener(this);
        bill.setOnClickListener(this);
        pay.setOnClickListener(this);
        look_avoid.setOnClickListener(this);
        // Checking one box unchecks and re-enables the other and disables itself. A checked box
        // therefore can't be unchecked by tapping, and payWay always follows the last box checked:
        // 1 here, 2 below.
        wxPayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    payWay = 1;
                    zfbPayCheck.setChecked(false);
                    wxPayCheck.setEnabled(false);
                    zfbPayCheck.setEnabled(true);
                }
            }
        });
        zfbPayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    payWay = 2;
                    wxPayCheck.setChecked(false);
                    wxPayCheck.setEnabled(true);
                    zfbPayCheck.setEnabled(false);
                }
            }
        });
    }

    /**
     * Server message from the last createOrder response; non-empty means the order was refused.
     */
    private String message;

    private TextView name;

    /**
     * Pay gathers the adapter's Settle rows, checks for an address where one is required, and
     * disables the button before posting the order.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.linearLayout1:
                finish();
                break;
            case R.id.checkAdress:
            case R.id.adress:
                intent.setClass(this, ManagerAddressActivity.class);
                intent.putExtra("isBack", 0);
                startActivityForResult(intent, GOMANAGERADRESS);
                break;
            case R.id.bill:
                intent.setClass(this, BillActivity.class);
                startActivityForResult(intent, 45);
                break;
            case R.id.look_avoid:
                intent.setClass(this, ContactActivity.class);
                intent.putExtra("from", 7);
                startActivity(intent);
                break;
            case R.id.pay:
                // inventoryList is kept in a field because createOrder reads it for the invoice
                // header and the order body.
                inventoryList = settleListAdapter.getSettle();
                List<Integer> orderlist = new ArrayList<Integer>();
                for (Settle s : inventoryList) {
                    orderlist.add(s.getInventoryId());
                }
                // The inventory ids are stored on AppSession before the address check, so they are
                // replaced even when the check stops the order.
                AppSession.orderIdList = orderlist;
                if (deliveryWay != 2 && consigneeBean == null) {
                    DialogUtil.showToast(this, "请选择收货地址");
                    break;
                }
                // Disabling the button blocks a second submit while the request is in flight; each
                // failure branch in createOrder turns it back on.
                pay.setEnabled(false);
                createOrder();
                break;
        }
    }

    private int payWay = 1;

    private TextView pay;

    /**
     * Writes each child screen's result back into state. Promotion, cash-coin and presale results
     * go into the adapter row at positions, and results carry the chosen amount or id in
     * resultCode itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GOMANAGERADRESS) {
            if (data != null) {
                // A null extra (no consignee returned) leaves the current display unchanged,
                // though the field is overwritten with null.
                consigneeBean = (ConsigneeBean) data.getExtras().getSerializable("consignee");
                if (consigneeBean != null) {
                    checkAdress.setVisibility(View.GONE);
                    adress.setVisibility(View.VISIBLE);
                    adress.setOnClickListener(this);
                    streets.setText(consigneeBean.getAddress());
                    phonenumber.setText("" + consigneeBean.getPhoneNumber());
                    adressProvince.setText(consigneeBean.getProvince() + ","
                            + consigneeBean.getCity() + ","
                            + consigneeBean.getArea());
                    name.setText(consigneeBean.getConsignee());

                    // Unlike onCreate, this path also resets the freight to 0 and shows "免运费" when
                    // no rule applies. type == 2 matches on the first pass, so it always gives 10.
                    boolean use = true;
                    for (int i = 0 ; i < address.length ; i++) {
                        if (type == 2 || consigneeBean.getProvince().equals(address[i])) {
                            freight = 10;
                            freghtText.setText("10元");
                            use = false;
                            break;
                        }
                    }
                    if (use) {
                        freight = 0;
                        freghtText.setText("免运费");
                    }
                    settleListAdapter.setFreght(freight);
                    settleListAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 31) {
            // resultCode is used directly as the cash-coin amount.
            settleListAdapter.getData().get(positions)
                    .setCashCoin(resultCode);
            settleListAdapter.notifyDataSetChanged();
        } else if (requestCode == 32) {
            // The amount comes in resultCode, and the id comes in the "id" extra or falls back to
            // 0 when no data is returned.
            settleListAdapter.getData().get(positions)
                    .setGeneralPromotionMoney(resultCode);
            if (data != null) {
                settleListAdapter.getData().get(positions)
                        .setGeneralPromotionId(data.getExtras().getInt("id"));
            } else {
                settleListAdapter.getData().get(positions)
                        .setGeneralPromotionId(0);
            }
            settleListAdapter.notifyDataSetChanged();
        } else if (requestCode == 33) {
            // Same scheme as the general promotion: the amount is in resultCode, and the id is in
            // "id" or 0.
            settleListAdapter.getData().get(positions)
                    .setBrandPromotionMoney(resultCode);
            if (data != null) {
                settleListAdapter.getData().get(positions)
                        .setBrandPromotionId(data.getExtras().getInt("id"));
            } else {
                settleListAdapter.getData().get(positions)
                        .setBrandPromotionId(0);
            }
            settleListAdapter.notifyDataSetChanged();
        } else if (requestCode == 45) {
            // Only resultCode 1 turns the invoice on and reads "billHeader". Any other code clears
            // the header and sets isBill to 0.
            if (resultCode == 1) {
                isBill = 1;
                billHeader = data.getExtras().getString("billHeader");
            } else {
                billHeader = "";
                isBill = 0;
            }
            // The header is stored on the row so that createOrder can read it back from the first
            // Settle entry.
            settleListAdapter.getData().get(positions).setBillText(billHeader);
            settleListAdapter.notifyDataSetChanged();
        } else if (requestCode == 66) {
            if (data != null) {
                // limit is a percentage taken off the row total to give the advance payment. For
                // example, a total of 250 with limit 15 gives floor(250 * 85 / 100) = floor(212.5)
                // = 212.
                float limit = data.getExtras().getFloat("limit");
                settleListAdapter.getData().get(positions)
                        .setAdvanceMoney((int) Math
                                .floor(list.get(positions).getPrice()
                                        * list.get(positions).getQuantity()
                                        * (100 - limit) / 100));
                // For this request code, resultCode carries the presale promotion id.
                settleListAdapter.getData().get(positions)
                        .setPresalePromotionId(resultCode);
                settleListAdapter.getData().get(positions).setDiscountPercent(limit);
                settleListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 1 when an invoice was requested through the request-45 result, otherwise 0. createOrder may
     * force it back to 0.
     */
    private int isBill = 0;
    /**
     * 发票类型
     */
    private int billType = 1;

    /**
     * Posts the encrypted order as the "data" form field. On success it starts payment and
     * finishes the screen; on a refusal or error it shows a toast and re-enables pay.
     */
    public void createOrder() {
        if (!HttpUtil.isNetworkConnected(SettleActivity.this)) {
            DialogUtil.showToast(SettleActivity.this,
                    getString(R.string.common_internet_message));
            pay.setEnabled(true);
        } else {
            JSONObject object = new JSONObject();
            object.put("memberId", AppSession.getUserId(this));
            if (consigneeBean != null)
                object.put("memberDeliveryAddressId", consigneeBean.getConsigneeId());
            object.put("deliveryWay", deliveryWay);
            // A single item with an empty invoice header disables the invoice, even if the invoice
            // screen had set isBill to 1.
            if (inventoryList.size() == 1 && StringUtil.isEmpty(inventoryList.get(0).getBillHeader()))
                isBill = 0;
            object.put("isBill", isBill);
            if (isBill != 0)
                object.put("billHeader", inventoryList.get(0).getBillHeader());
            if (discount != 0) {
                object.put("discount", discount * 10);
            }
            object.put("freight", freight);
            // fastjson serializes the Settle list in place, so each row's promotion, cash-coin and
            // presale fields set in onActivityResult go to the server.
            object.put("inventoryList", inventoryList);
            String postStr = null;
            try {
                // If encryption throws, the trace is printed and postStr stays null when it is
                // passed to the request.
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);

            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(SettleActivity.this,
                            getString(R.string.common_jsonnull_message));
                    pay.setEnabled(true);
                }

                @Override
                public void onResponse(String response) {
                    // The response text goes through StringUtil.convertString before parsing.
                    // "result" decides success, and the order details sit under "data".
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                    if (StringUtil.isYes(obj.getString("result"))) {
                        JSONObject object = obj.getJSONObject("data");
                        message = object.getString("message");
                        // A non-empty message means no order was made: it is shown and the user
                        // may try again.
                        if (!StringUtil.isEmpty(message)) {
                            DialogUtil.showToast(SettleActivity.this, message);
                            pay.setEnabled(true);
                        } else {
                            p2.setVisibility(View.VISIBLE);
                            String ordersn = object.getString("orderSn");
                            orderBean = new OrderBean();
                            orderBean.setOrderSn(ordersn);
                            orderBean.setPayFee(object.getFloat("totalFee"));
                            // payWay comes from the check boxes. 1 sends the OrderBean and order
                            // number to PayActivity, and 2 passes the order number, two labels and
                            // the fee as a string to PayDemoActivity.
                            switch (payWay) {
                                case 1: {
                                    PayActivity payActivity = new PayActivity(SettleActivity.this, null);
                                    payActivity.setOrderBean(orderBean);
                                    payActivity.setOrderSn(ordersn);
                                    payActivity.goPay();
                                    break;
                                }
                                case 2: {
                                    PayDemoActivity pay = new PayDemoActivity(SettleActivity.this);
                                    pay.doPay(ordersn, "欲购", "欲购", orderBean.getPayFee() + "");
                                    break;
                                }
                                default:
                                    break;
                            }

                            // Result 1 tells the caller an order was created; the screen closes
                            // right after starting payment.
                            setResult(1);
                            finish();
                        }
                    } else {
                        DialogUtil.showToast(SettleActivity.this, "生成订单失败");
                        pay.setEnabled(true);
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/order/createOrder.do",
                    new OkHttpClientManager.Param[]{param}, callback);
        }
    }

    public void weChatPrepay(String orderSn) {

    }

    /**
     * Sends the single item's member, quantity and inventory id, and fills that row with the best
     * brand, general and presale promotions the server returns.
     */
    public void queryBestPromotion() {
        if (!HttpUtil.isNetworkConnected(SettleActivity.this)) {
            DialogUtil.showToast(SettleActivity.this, getString(R.string.common_internet_message));
        } else {
            JSONObject object = new JSONObject();
            object.put("memberId", AppSession.getUserId(this));
            object.put("quantity", list.get(0).getQuantity());
            object.put("inventoryId", list.get(0).getInventoryId());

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
                    DialogUtil.showToast(SettleActivity.this, getString(R.string.common_jsonnull_message));
                    pay.setEnabled(true);
                }

                @Override
                public void onResponse(String response) {
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                    if (StringUtil.isYes(obj.getString("result"))) {
                        JSONObject object = obj.getJSONObject("data");
                        if (object != null) {
                            // All four values are unboxed with getInteger, so the response must
                            // carry each key as a number.
                            settleListAdapter.getData().get(positions).setBrandPromotionMoney(object.getInteger("brandAmount"));
                            settleListAdapter.getData().get(positions).setBrandPromotionId(object.getInteger("brandPromotionId"));
                            settleListAdapter.getData().get(positions).setGeneralPromotionMoney(object.getInteger("generalAmount"));
                            settleListAdapter.getData().get(positions).setGeneralPromotionId(object.getInteger("generalPromotionId"));
                            // A presaleDiscount of 0 leaves the presale fields untouched.
                            // Otherwise the advance money is the first item's total reduced by
                            // limit percent; for example, 100 × 3 with limit 20 gives floor(300 *
                            // 80 / 100) = 240.
                            int limit = object.getInteger("presaleDiscount");
                            if (limit != 0) {
                                settleListAdapter.getData().get(positions)
                                        .setAdvanceMoney((int) Math
                                                .floor(list.get(0).getPrice()
                                                        * list.get(0).getQuantity()
                                                        * (100 - limit) / 100));
                                settleListAdapter.getData().get(positions).setPresalePromotionId(object.getInteger("presalePromotionId"));
                                settleListAdapter.getData().get(positions).setDiscountPercent(object.getInteger("presaleDiscount"));
                            }
                            settleListAdapter.notifyDataSetChanged();

                        }
                    }
                }
            };

            OkHttpClientManager.postAsyn("https://api.shop.example/front/member/getBestPromotion.do", new OkHttpClientManager.Param[]{param}, callback);
        }
    }

    /**
     * @param position 结算列表中的商品位置
     * @param go       1 现金币，2 通用优惠，3 品牌优惠，4 优惠弹窗，5 发票，6 预售优惠
     */
    public void goActivity(final int position, int go) {
        Intent intent = new Intent();
        // Recorded before any child screen starts so that onActivityResult updates this row.
        positions = position;
        switch (go) {
            case 1:
                intent.setClass(this, CashCoin.class);
                intent.putExtra("from", "settle");
                // The row total is price × quantity; for example, 45 × 2 sends 90.
                intent.putExtra("price", list.get(position).getPrice() * list.get(position).getQuantity());
                startActivityForResult(intent, 31);
                break;
            case 2:
                intent.setClass(this, GeneralPromotionActivity.class);
                intent.putExtra("from", "settle");
                startActivityForResult(intent, 32);
                break;
            case 3:
                intent.setClass(this, BrandPromotionActivity.class);
                intent.putExtra("from", "settle");
                intent.putExtra("price", list.get(position).getPrice() * list.get(position).getQuantity());
                intent.putExtra("brandName", list.get(position).getBrandName());
                startActivityForResult(intent, 33);
                break;
            case 4: {
                // 弹出所有的按钮
                all_choice_layout.setVisibility(View.VISIBLE);
                // The content view is inflated again on every call, and the single PopupWindow
                // created on the first call gets it through setContentView.
                View contentView = View.inflate(this, R.layout.use_promotion_layout, null);
                if (popupWindowDistance == null) {
                    popupWindowDistance = new PopupWindow(contentView,
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 设置点击窗口外边窗口消失
                    popupWindowDistance.setOutsideTouchable(true);
                    // 设置窗口的背景图片
                    popupWindowDistance.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // 设置窗口获得焦点
                    popupWindowDistance.setFocusable(true);

                    // 指定进入、退出的动画
                    popupWindowDistance.setAnimationStyle(android.R.style.Animation_Dialog);
                    // 刷新窗口设置
                    popupWindowDistance.update();
                }
                popupWindowDistance.setContentView(contentView);

                // Each entry reopens goActivity for the same row with codes 1 to 3 and then
                // dismisses the popup.
                final RelativeLayout userCash = (RelativeLayout) contentView.findViewById(R.id.userCash);
                final RelativeLayout userGPromotion = (RelativeLayout) contentView.findViewById(R.id.userGPromotion);
                final RelativeLayout userBrandPromotion = (RelativeLayout) contentView.findViewById(R.id.userBrandPromotion);
                userCash.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        goActivity(position, 1);
                        popupWindowDistance.dismiss();
                    }
                });
                userGPromotion.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        goActivity(position, 2);
                        popupWindowDistance.dismiss();
                    }
                });
                userBrandPromotion.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        goActivity(position, 3);
                        popupWindowDistance.dismiss();
                    }
                });
                // 显示窗口
                popupWindowDistance.showAtLocation(getWindow().getDecorView(),
                        Gravity.CENTER_VERTICAL, 0, 0);
                // The dim layer shown before the popup is hidden when it closes, whether it closes
                // through an entry or by a touch outside.
                popupWindowDistance.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        all_choice_layout.setVisibility(View.GONE);
                    }
                });
                break;
            }
            case 5:
                intent.setClass(this, BillActivity.class);
                startActivityForResult(intent, 45);
                break;
            case 6:
                intent.setClass(this, AdvancePromotionActivity.class);
                intent.putExtra("from", "settle");
                startActivityForResult(intent, 66);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the total, with any negative value shown as 0.01; for example, -5 becomes "￥0.01元".
     */
    public void setNumPrice(float price) {
        if (price < 0)
            price = (float) 0.01;
        textView_all_price.setText("￥" + price + "元");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume event to the analytics agent; it is paired with the onPause call
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the order progress view, so it is not shown on return from the payment screen.
        p2.setVisibility(View.GONE);
        MobclickAgent.onPause(this);
    }

    /**
     * A non-zero amount shows "预计返现:" with the amount in yuan; 0 hides the label.
     */
    public void setReturn(int returnCa) {
        if (returnCa != 0) {
            returanCash.setText("预计返现:"+returnCa + "元");
            returanCash.setVisibility(View.VISIBLE);
        }else {
            returanCash.setVisibility(View.GONE);
        }
    }

    /**
     * Order built from the createOrder response, holding the order number and the fee to pay.
     */
    private OrderBean orderBean;
}
