/*
 * Shows one order's details, with the option to cancel it, change its delivery address, change its
 * payment, or pay within a time limit. The init method reads the order and a status code from the
 * launching intent, then getOrderDetail fetches the full order from the server. That fetch
 * replaces orderInfo, starts or disables the countdown, and calls initView to fill the labels and
 * add one row per item. Every server call follows the same pattern: check the network, show a
 * loading dialog, AES-encrypt a small JSON object into the "data" parameter, POST it, then dismiss
 * the dialog in both the success and failure callbacks. Cancelling returns result code 9 to the
 * caller, and picking a new address comes back through onActivityResult with result code 4.
 */
package com.bm.gplat.order;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.Constants;
import com.bm.gplat.address.AddressBean;
import com.bm.gplat.address.AddressManagerActivity;
import com.bm.gplat.login.RegistrationAgreementActivity;
import com.bm.gplat.product.order.OrderItem;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.bm.gplat.widget.ZZTimeCount;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;

import demo.PayDemoActivity;

import java.net.URLEncoder;
import java.util.List;

import uppayplugin.BaseActivity;

import wx_pay.com.weixin.paydemo.PayActivity;

@InjectLayer(R.layout.activity_payment_order_detail)
public class PendingPaymentOrderDetailActivity extends BaseActivity {
    /**
     * Click handlers are bound by the method name given as a string, so renaming doBack, doCancel,
     * doChange, toRule or toClear silently breaks the binding.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "doBack"))
    LinearLayout iv_left;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "doCancel"))
    TextView iv_right;

    @InjectView
    TextView tv_title;

    @InjectView
    TextView textView_serial_number;

    @InjectView
    TextView textView_time;

    @InjectView
    TextView textView_people;

    @InjectView
    TextView textView_phone;

    @InjectView
    TextView textView_address;

    @InjectView
    TextView textView_freight;

    @InjectView
    LinearLayout layout_shaping_detail;

    @InjectView
    TextView textView_all_price;

    @InjectView
    TextView textView4;

    @InjectView
    TextView textView_payment;

    /**
     * This view and textView_change_address both route to doChange, which tells them apart by view
     * id.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "doChange"))
    TextView textView_change_payment;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "doChange"))
    TextView textView_change_address;

    @InjectView
    RelativeLayout relativeLayout1;

    @InjectView
    TextView textView_status;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toRule"))
    TextView textView_freight_rule;

    @InjectView
    RelativeLayout RelativeLayout_freight;

    @InjectView
    TextView textView_time_countdown;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toClear"))
    RelativeLayout relativeLayout_clear;

    /**
     * The status code passed in the launching intent; init uses it to choose the labels shown
     * before the server reply arrives.
     */
    private int orderStatus;
    /**
     * Shared state read by every request and handler; init replaces it with the intent's copy, and
     * getOrderDetail replaces it again with the server's copy before initView runs.
     */
    private OrderInfo orderInfo = new OrderInfo();
    private Double totalPrivce = 0.0;
    private ZZTimeCount timeCount;

    @InjectInit
    private void init() {
        // The intent extra must hold an OrderInfo under "data", because its id is the key for
        // every later request.
        orderInfo = (OrderInfo) getIntent().getExtras().get("data");

        tv_title.setText("订单详情");
        iv_right.setText("取消订单");

        // Status 0 only relabels the order, and status 4 hides the cancel, change and pay
        // controls; any other value leaves the layout's defaults.
        orderStatus = getIntent().getExtras().getInt("orderStatus");
        switch (orderStatus) {
            case 0:
                textView_status.setText("未支付");
                break;
            case 4:
                iv_right.setVisibility(View.GONE);
                textView_change_payment.setVisibility(View.GONE);
                textView_change_address.setVisibility(View.GONE);
                relativeLayout1.setVisibility(View.GONE);
                textView_status.setText("已取消");
                RelativeLayout_freight.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The fetch is asynchronous, so the item rows, address and countdown appear only once its
        // success callback runs.
        getOrderDetail();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        //如果状态为取消
        if (orderInfo.getOrderStatus() == 4) {
            // This check uses the server's status, not the intent's orderStatus, because initView
            // runs after getOrderDetail has replaced orderInfo.
            textView4.setText("订单金额：");
            textView_payment.setText("￥" + orderInfo.getTotalAmount());
            textView_payment.setTextColor(getResources().getColor(R.color.red));
        }

        // Mapping a cancelled order to 0 makes the switch fall to default. For example, status 4
        // with payWay 2 keeps the "￥" amount set above instead of overwriting it with the payment
        // name.
        switch (orderInfo.getOrderStatus() == 4 ? 0 : orderInfo.getPayWay()) {
            case 1:
                textView_payment.setText("支付宝");
                break;
            case 2:
                textView_payment.setText("微信支付");
                break;
            case 3:
                textView_payment.setText("银联支付");
                break;
            default:
                break;
        }
        textView_serial_number.setText(orderInfo.getOrderSn());
        textView_time.setText(orderInfo.getCreateDate());
        textView_phone.setText(orderInfo.getDeliveryLinkWay());
        textView_people.setText(orderInfo.getDeliveryMan());
        textView_address.setText(orderInfo.getDeliveryAddress());
        textView_freight.setText("运费-" + orderInfo.getLogisticFee());

        List<OrderItem> orderItemList = orderInfo.getOrderItemList();

        // One row is inflated and appended per item with nothing cleared first, so calling
        // initView twice would list every item twice.
        for (int i = 0; i < orderItemList.size(); i++) {
            OrderItem orderItem = orderItemList.get(i);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.layout_order_shopping_detail, null);

            ImageView imageView_url = (ImageView) view
                    .findViewById(R.id.imageView_url);
            // Reading the image path goes through getBrandGoods() and getPictureInfo(), so each
            // item needs both to be non-null.
            Constants.imageLoader.displayImage(
                    StringUtil.setText(orderItem.getBrandGoods().getPictureInfo().getUrlPath()), imageView_url, DisplayImageOptionsUtil.getDisplayImageOptions(R.drawable.p2_2_4dfgdfgdfgdfg));

            TextView textView_name = (TextView) view
                    .findViewById(R.id.textView_name);
            textView_name.setText(orderItem.getBrandGoods().getName());

            TextView textView_color = (TextView) view
                    .findViewById(R.id.textView_color);
            textView_color.setText(orderItem.getGoodsColor());

            TextView textView_size = (TextView) view
                    .findViewById(R.id.textView_size);
            textView_size.setText(orderItem.getDimension());

            TextView textView_number = (TextView) view
                    .findViewById(R.id.textView_number);
            textView_number.setText(String.valueOf(orderItem.getTotalQuantity()));

            TextView textView_price = (TextView) view
                    .findViewById(R.id.textView_price);
            textView_price.setText(String.valueOf(orderItem.getTotalAmount()));
            totalPrivce += orderItem.getTotalAmount().floatValue();

            layout_shaping_detail.addView(view);
        }

        // The total shown is the server's payFee, not the sum of the item amounts gathered in the
        // loop.
        textView_all_price.setText(String.valueOf(orderInfo.getPayFee()));
    }

    /**
     * 返回
     *
     * @param view
     */
    private void doBack(View view) {
        finish();
    }

    /**
     * 修改支付方式或收货地址
     *
     * @param view
     */
    private void doChange(View view) {
        // The id switch lets one handler serve two views: payment goes to doBuyDetail, and address
        // opens the address picker with request code 4.
        switch (view.getId()) {
            case R.id.textView_change_payment:
                doBuyDetail();
                break;
            case R.id.textView_change_address:
                Intent intent = new Intent(this, AddressManagerActivity.class);
                // The flag extra is passed to the address manager, and a picked address comes back
                // through onActivityResult.
                intent.putExtra("flag", true);
                startActivityForResult(intent, 4);
                break;
            default:
                break;
        }

    }

    /**
     * 取消订单
     *
     * @param view
     */
    private void doCancel(View view) {
        // Without a network, only a toast appears and no request or loading dialog starts.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            return;
        }

        DialogUtil.showLoading(this);
        AjaxParams params = new AjaxParams();
        JSONObject object = new JSONObject();
        object.put("id", orderInfo.getId());
        object.put("memberId", AppSession.USER_ID);

        // If encryption throws, the trace is printed and the POST still goes out without a "data"
        // entry.
        try {
            params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        FinalHttp fh = new FinalHttp();
        fh.post("http://api.shop.example:8081/front/synOrderCancel.do", params, new AjaxCallBack<String>(this) {

            @Override
            public void onSuccess(String t) {
                DialogUtil.dismissLoading();
                JSONObject obj = null;
                try {
                    obj = JSON.parseObject(StringUtil.convertString(t));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (obj == null) {
                    DialogUtil.showToast(PendingPaymentOrderDetailActivity.this, getString(R.string.common_jsonnull_message));
                    return;
                }

                // On success, the order id is returned with result code 9 so the caller can act on
                // the cancelled order, and then the screen closes. Any other result only dismisses
                // the loading dialog, with no message.
                if (StringUtil.isYes(obj.getString("result"))) {
                    Intent intent = new Intent();
                    intent.putExtra("id", orderInfo.getId());
                    setResult(9, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogUtil.dismissLoading();
                DialogUtil.showToast(PendingPaymentOrderDetailActivity.this, getString(R.string.common_jsonnull_message));
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch tests resultCode rather than requestCode, so any child activity that returns
        // code 4 is treated as an address pick. In that case data must carry an AddressBean under
        // "data".
        switch (resultCode) {
            case 4:
                AddressBean addressBean = (AddressBean) data.getExtras().get(
                        "data");
                changeAddress(addressBean);

                // The superclass handler is called only for result code 4, so other results never
                // reach BaseActivity.
                super.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the chosen address id for this order, and only changes the on-screen contact, name and
     * address after the server confirms.
     */
    private void changeAddress(final AddressBean addressBean) {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            return;
        }

        DialogUtil.showLoading(this);
        AjaxParams params = new AjaxParams();
        JSONObject object = new JSONObject();
        object.put("id", orderInfo.getId());
        object.put("memberDeliveryAddressId", addressBean.getId());


        try {
            params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        FinalHttp fh = new FinalHttp();
        fh.post("http://api.shop.example:8081/front/changeAddress.do", params, new AjaxCallBack<String>(this) {

            @Override
            public void onSuccess(String t) {
                DialogUtil.dismissLoading();
                JSONObject obj = null;
                try {
                    obj = JSON.parseObject(StringUtil.convertString(t));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (obj == null) {
                    DialogUtil.showToast(PendingPaymentOrderDetailActivity.this, getString(R.string.common_jsonnull_message));
                    return;
                }

                // A reply whose result is not yes leaves the old address displayed, without a
                // message.
                if (StringUtil.isYes(obj.getString("result"))) {
                    textView_phone.setText(addressBean.getPhoto());
                    textView_people.setText(addressBean.getPeople());
                    textView_address.setText(addressBean.getAddress());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                DialogUtil.dismissLoading();
                DialogUtil.showToast(PendingPaymentOrderDetailActivity.this, getString(R.string.common_jsonnull_message));
            }
        });
    }

    /**
     * 购物详情
     */
    public void doBuyDetail() {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            return;
        }

        DialogUtil.showLoading(this);
        AjaxParams params = new AjaxParams();
        JSONObject object = new JSONObject();
        object.put("id", orderInfo.getId());

        try {
            params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        FinalHttp fh = new FinalHttp();
        fh.post("http://api.shop.example:8081/front/orderDetail.do", params, new AjaxCallBack<String>(this) {

            @Override
            public void onSuccess(String t) {
                JSONObject obj = null;
                DialogUtil.dismissLoading();
                try {
                    obj = JSON.parseObject(StringUtil.convertString(t));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (obj == null) {
                    DialogUtil.showToast(PendingPaymentOrderDetailActivity.this, getString(R.string.common_jsonnull_message));
                    return;
                }

                if (StringUtil.isYes(obj.getString("result"))) {
                    Intent intent = new Intent(PendingPaymentOrderDetailActivity.this, ConfirmOrderActivity.class);
                    intent.putExtra("flag", true);
                    intent.putExtra("data", t);
                    startActivity(intent);
                } else {
                    // A refusal shows the server's own "msg" text.
                    DialogUtil.showToast(PendingPaymentOrderDetailActivity.this, obj.getString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogUtil.dismissLoading();
                DialogUtil.showToast(PendingPaymentOrderDetailActivity.this, getString(R.string.common_jsonnull_message));
            }
        });
    }

    /**
     * 支付规则
     *
     * @param view
     */
    private void toRule(View view) {
        // The rules screen reuses RegistrationAgreementActivity, and the integer extra 6 selects
        // which content it shows.
        Intent intentAbout = new Intent(this, RegistrationAgreementActivity.class);
        intentAbout.putExtra("data", 6);
        startActivity(intentAbout);

    }

    /**
     * 按支付方式去支付
     *
     * @param view
     */
    private void toClear(View view) {
        // Dispatches on the server's payWay: 1 goes through PayDemoActivity, 2 requests a WeChat
        // prepay id, and 3 runs the UnionPay flow. Any other value does nothing.
        switch (orderInfo.getPayWay()) {
            case 1:
                PayDemoActivity pay = new PayDemoActivity(this);
                // PayDemoActivity receives the order number, two fixed strings and payFee
                // converted to text.
                pay.doPay(orderInfo.getOrderSn(), "11111", "111", orderInfo.getPayFee() + "");
                break;

            case 2:
                weChatPrepay(orderInfo.getOrderSn());
                break;
            case 3:
                // The order number must be set before the thread starts, because the thread runs
                // this activity's own run() method, which reads it.
                setOrderSn(orderInfo.getOrderSn());
                new Thread(this).start();

                break;
            default:
                break;
        }

    }

    /**
     * 微信预付款
     */
    public void weChatPrepay(String orderSn) {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            return;
        }

        DialogUtil.showLoading(this);
        AjaxParams params = new AjaxParams();
        JSONObject object = new JSONObject();
        object.put("orderSn", orderSn);

        try {
            // Unlike the other requests, this JSON is URL-encoded as UTF-8 before encryption, so
            // the server must decode it after decrypting.
            params.put("data", AesUtil.Encrypt(URLEncoder.encode(object.toString(), "UTF-8"), "YOUR_AES_KEY_16B").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        FinalHttp fh = new FinalHttp();
        fh.post("http://api.shop.example:8081/front/weChatPrepay.do", params, new AjaxCallBack<String>(this) {

            @Override
            public void onSuccess(String t) {
                JSONObject obj = null;
                DialogUtil.dismissLoading();
                try {
                    obj = JSON.parseObject(StringUtil.convertString(t));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A reply that fails to parse and a refused reply both show the same
                // payment-failed toast. A success without a "data" object does nothing.
                if (obj != null && StringUtil.isYes(obj.getString("result"))) {
                    JSONObject dataObject = obj.getJSONObject("data");
                    if (dataObject != null) {
                        PayActivity payActivity = new PayActivity(PendingPaymentOrderDetailActivity.this);
                        payActivity.genPayReq(dataObject.getString("prepay_id"));
                    }
                } else {
                    DialogUtil.showToast(PendingPaymentOrderDetailActivity.this, "支付失败！");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogUtil.dismissLoading();
                // The failure shows the HTTP library's own message rather than the shared resource
                // string.
                DialogUtil.showToast(PendingPaymentOrderDetailActivity.this, strMsg);
            }
        });
    }

    /**
     * 获取订单
     */
    private void getOrderDetail() {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            return;
        }

        DialogUtil.showLoading(this);
        AjaxParams params = new AjaxParams();
        JSONObject object = new JSONObject();
        object.put("id", orderInfo.getId());

        try {
            params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        FinalHttp fh = new FinalHttp();
        fh.post("http://api.shop.example:8081/front/orderDetail.do", params, new AjaxCallBack<String>(this) {

            @Override
            public void onSuccess(String t) {
                JSONObject obj = null;
                DialogUtil.dismissLoading();
                try {
                    obj = JSON.parseObject(StringUtil.convertString(t));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (obj != null && StringUtil.isYes(obj.getString("result"))) {
                    orderInfo = obj.getObject("data", OrderInfo.class);
                    // A positive difference between now and the order's creation time means the
                    // payment window is still open. The same difference is computed again as the
                    // first argument to ZZTimeCount, with 1000 as the second, and the countdown
                    // text view and pay button are passed to it.
                    if (DateUtil.getOrederLongDifference(DateUtil.getOrderToday(), orderInfo.getCreateDate()) > 0) {
                        //开始倒计时操作
                        timeCount = new ZZTimeCount(DateUtil.getOrederLongDifference(DateUtil.getOrderToday(), orderInfo.getCreateDate()), 1000,
                                PendingPaymentOrderDetailActivity.this, textView_time_countdown, relativeLayout_clear);
                        timeCount.start();
                    } else {
                        // When no time remains, the pay area stops taking clicks and the countdown
                        // shows the expired label.
                        relativeLayout_clear.setClickable(false);
                        textView_time_countdown.setText("失效");
                        textView_time_countdown.setClickable(false);
                    }
                    // initView runs only after orderInfo has been replaced, so it always renders
                    // the server's copy, never the intent's.
                    initView();
                } else {
                    DialogUtil.showToast(PendingPaymentOrderDetailActivity.this, "初始化数据失败！");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogUtil.dismissLoading();
                DialogUtil.showToast(PendingPaymentOrderDetailActivity.this, getString(R.string.common_jsonnull_message));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MobclickAgent analytics session is resumed and paused in step with the activity
        // lifecycle, so each onResume has a matching onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        UPPayAssistEx.startPayByJAR(activity, com.unionpay.uppay.PayActivity.class, null, null, tn, mode);
    }

    @Override
    public void updateTextView(TextView tv) {

    }

}
