/*
 * Shows an order-confirmation screen and submits the order for payment, in one of two modes chosen
 * by the boolean flag extra. When flag is true, it reopens an existing order parsed into
 * orderInfo; when false, it builds one OrderInfo per brand from a cart settlement into orders.
 * init fills the screen from the data extra, asks the server which payment methods to show, and
 * starts a countdown that is handed the submit view. In cart mode, the coupon rows change the
 * shared UUID fields and each order's freePrice, and then countCartOfterFreePrice recomputes
 * freight and totals. toClear encrypts the payload and posts it; on success it passes the returned
 * order number to the payment path chosen by payWay.
 */
package com.bm.gplat.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.pelnodor.yugou.entity.product.CartInfo;
import com.bm.gplat.center.CouponInfo;
import com.bm.gplat.center.third.ThirdChooseAddressActivity;
import com.bm.gplat.login.RegistrationAgreementActivity;
import com.bm.gplat.product.BrandInfoModel;
import com.bm.gplat.product.MemberDeliveryAddress;
import com.bm.gplat.product.Settlement;
import com.bm.gplat.product.order.OrderItem;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;

import demo.PayDemoActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import uppayplugin.BaseActivity;

import wx_pay.com.weixin.paydemo.PayActivity;

/***********
 * 确认订单
 ***********/
@InjectLayer(R.layout.activity_confirm_order)
public class ConfirmOrderActivity extends BaseActivity {

    /**
     * The injection framework binds the click to the method named in the string, so renaming
     * toBack, or any other handler named in these binders, needs the same change in its
     * annotation.
     */
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "toBack")})
    LinearLayout linearLayout1;

    @InjectView
    TextView textView_title;
    @InjectView
    TextView textView_name;
    @InjectView
    TextView textView_address;
    @InjectView
    TextView textView_photo;
    @InjectView
    TextView textView_money;

    /**
     * Shown once an address is known; a click opens the address picker, as a click on the
     * placeholder row relativeLayout_choose_adrress also does.
     */
    @InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "toChooseAddress")})
    RelativeLayout relativeLayout_adress;
    @InjectView
    LinearLayout layout_shopping_detail;
    @InjectView
    TextView textView_all_price;
    @InjectView
    TextView textView_brands_num;
    @InjectView
    TextView textView_common_num;
    /**
     * Submit row: clicks go to toClear, and init also hands this view to OrderCountTime.
     */
    @InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "toClear")})
    RelativeLayout relativeLayout_clear;//结算
    /**
     * All three payment boxes share toChoosePay, which leaves exactly one of them checked and
     * copies the choice into payWay.
     */
    @InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "toChoosePay")})
    CheckBox check_alipay;//选择支付宝
    @InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "toChoosePay")})
    CheckBox check_weixin;//选择微信支付
    @InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "toChoosePay")})
    CheckBox check_cup;//选择银联支付
    @InjectView
    LinearLayout linearLayout_invoice;
    /**
     * Both invoice-type labels and the invo_remember box share toChooseInvoice, which tells them
     * apart by view id.
     */
    @InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "toChooseInvoice")})
    TextView textView_person;
    @InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "toChooseInvoice")})
    TextView textView_company;
    @InjectView
    TextView textView_freight;
    @InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "toChooseAddress")})
    RelativeLayout relativeLayout_choose_adrress;

    /**
     * Countdown label, handed to OrderCountTime in init.
     */
    @InjectView
    TextView textView_time;
    /**
     * toClear sends the text of this field, not invoiceTile, as invoiceTile.
     */
    @InjectView
    EditText textView_invoice;

    @InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "toRule")})
    TextView textView_freight_rule;

    /**
     * Filled only in existing-order mode, from orderInfo, and then copied into textView_invoice.
     */
    String invoiceTile;

    /**
     * Read from orderInfo and compared with 1 by unboxing, so it must be non-null when
     * initOrderProduct reaches that check.
     */
    Integer isInvoice;

    @InjectView
    ImageView imageView_brands_right;
    @InjectView
    ImageView imageView_common_right;
    @InjectView
    LinearLayout linearLayout_brands;
    @InjectView
    LinearLayout linearLayout_common;
    
    /**
     * Its checked state decides both whether the invoice panel is visible and whether toClear
     * sends isInvoice as 1 or 0.
     */
    @InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "toChooseInvoice")})
    CheckBox invo_remember;
    @InjectView
    LinearLayout layout_shopping;
    /**
     * Its id is sent as memberDeliveryAddressId. It is set from the default address in cart mode,
     * from the order inside the invoice branch in order mode, and replaced whole by the picker
     * result.
     */
    private AddressBean addressBean;

    @InjectView
    ImageView imageView_url;

    @InjectView
    RelativeLayout layout_alipay;
    @InjectView
    RelativeLayout layout_winxin;
    @InjectView
    RelativeLayout layout_cup;

    /**
     * True selects existing-order mode. Beyond initialization, it decides the endpoint and JSON in
     * toClear, the response key that holds the order number, and whether coupon clicks write into
     * orders.
     */
    private Boolean flag;

    /**
     * Running sum of line amounts, added to by initOrderProduct and initProductDetail. It starts
     * at 0 and is never reset, so countOrderPrice sees everything added since the activity was
     * created.
     */
    private Float price = 0f;

    private Integer productId;

    /**
     * 0 for a personal invoice and 1 for a company one, as set by toChooseInvoice; sent as
     * invoiceType.
     */
    private Integer invoiceType = 0;

    /**
     * An empty string means no coupon of that kind. The cart row handlers set one of these two and
     * clear the other.
     */
    private String brandCouponUuid = "";
    private String commonCouponUuid = "";

    //支付方式
    private Integer payWay = 1;// 1：支付宝，2：微信，3：银联

    //地址
    private String address;

    List<CartInfo> cartInfos = new ArrayList<>();

    /**
     * Cart-mode source data parsed by initProduct; the cart price and coupon code read getCashCoin
     * and getCommonCouponList from it.
     */
    private Settlement settlement = new Settlement();

    /**
     * In cart mode, holds one entry per brand in the same order as the cards added to
     * layout_shopping, so the build-loop index is the position the coupon handlers use. toClear
     * serializes the whole list as orders.
     */
    List<OrderInfo> orders = new ArrayList<OrderInfo>();

    /**
     * In order mode, the parsed existing order, read by the display code and by toClear. In cart
     * mode the per-brand orders live in orders instead, and this field keeps its empty default.
     */
    private OrderInfo orderInfo = new OrderInfo();


    // 通用优惠券集合
    private List<CouponInfo> CommonCouponList;
    // 品牌信息集合
    private List<BrandInfoModel> BrandInfoList;

    /**
     * Started in init and cancelled in toBack.
     */
    private OrderCountTime timer1;

    private Handler mHandler = null;

    private ProgressDialog mLoadingDialog = null;

    /***************
     * 查看运费规则
     ****************/
    private void toRule(View v) {
        // Opens RegistrationAgreementActivity with the integer 6 under data as its only extra.
        Intent aboutIntent = new Intent(ConfirmOrderActivity.this, RegistrationAgreementActivity.class);
        aboutIntent.putExtra("data", 6);
        startActivity(aboutIntent);
    }

    /***************
     * 返回上一界面
     ****************/
    private void toBack(View v) {
        // Stops the countdown before closing; timer1 is assigned in init.
        timer1.cancel();
        finish();
    }


    @InjectInit
    private void init() {
        textView_title.setText("确认订单");
        // getExtras must be non-null. Bundle.getBoolean returns false when the flag key is
        // missing, which selects cart mode.
        flag = getIntent().getExtras().getBoolean("flag");
        addressBean = new AddressBean();
        // Matches the default payWay of 1; the getPayWayAll response later re-checks the box for
        // whatever payWay holds by then.
        check_alipay.setChecked(true);

        // Both branches show the address row first; initProduct switches to the choose-address
        // placeholder when the settlement has no default address.
        if (flag) {
            relativeLayout_choose_adrress.setVisibility(View.GONE);
            relativeLayout_adress.setVisibility(View.VISIBLE);
            initOrderProduct(getIntent().getExtras().getString("data"));

        } else {
            relativeLayout_choose_adrress.setVisibility(View.GONE);
            relativeLayout_adress.setVisibility(View.VISIBLE);
            initProduct(getIntent().getExtras().getString("data"));
        }
        // Asynchronous. Without a network connection it shows a toast and returns, and the boxes
        // keep the state set here.
        getPayWayAll();
        // The countdown gets 1200 * 1000 = 1,200,000 and 1000 as its two timing arguments, plus
        // this activity, the time label and the submit row.
        timer1 = new OrderCountTime(1200 * 1000, 1000, this, textView_time, relativeLayout_clear);
        timer1.start();
    }

    @SuppressLint("NewApi")
    private void initOrderProduct(String data) {
        // If parsing throws, objects stays null and the following getObject call throws
        // NullPointerException. The data extra must therefore be valid JSON with the order under
        // data.
        JSONObject objects = null;
        try {
            objects = JSON.parseObject(StringUtil.convertString(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        orderInfo = objects.getObject("data", OrderInfo.class);

        // In this mode, a single layout_confirm_order card holds the whole order; cart mode
        // inflates one card per brand.
        View shopView = LayoutInflater.from(this).inflate(R.layout.layout_confirm_order, null);
        //填充商品数据
        final List<OrderItem> list = orderInfo.getOrderItemList();
        // This local shadows the injected field of the same name, so the rows go into the card's
        // own list, not the activity-level one.
        LinearLayout layout_shopping_detail = (LinearLayout) shopView.findViewById(R.id.layout_shopping_detail);
        for (int i = 0; i < list.size(); i++) {
            OrderItem orderItem = list.get(i);
            View viewDetail = LayoutInflater.from(this).inflate(R.layout.layout_order_shopping_detail, null);
            ImageView imageView_url = (ImageView) viewDetail.findViewById(R.id.imageView_url);
            // Each row's image comes from the goods' picture URL, shown with options that
            // DisplayImageOptionsUtil builds from the given drawable.
            Constants.imageLoader.displayImage(StringUtil.setText(orderItem.getBrandGoods().getPictureInfo().getUrlPath()), imageView_url, DisplayImageOptionsUtil.getDisplayImageOptions(R.drawable.p2_2_4dfgdfgdfgdfg));
            TextView textView_name = (TextView) viewDetail.findViewById(R.id.textView_name);
            textView_name.setText(orderItem.getBrandGoods().getName());
            TextView textView_color = (TextView) viewDetail.findViewById(R.id.textView_color);
            textView_color.setText(orderItem.getGoodsColor());
            TextView textView_size = (TextView) viewDetail.findViewById(R.id.textView_size);
            textView_size.setText(orderItem.getDimension());
            TextView textView_number = (TextView) viewDetail.findViewById(R.id.textView_number);
            textView_number.setText(String.valueOf(orderItem.getTotalQuantity()));
            TextView textView_price = (TextView) viewDetail.findViewById(R.id.textView_price);
            textView_price.setText(String.valueOf(orderItem.getTotalAmount()));
            // Adds each line's totalAmount to the price field; once the loop ends, the running
            // total shown here is replaced by payFee.
            price = price + orderItem.getTotalAmount();
            viewDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            layout_shopping_detail.addView(viewDetail);
            textView_all_price.setText(String.valueOf(price));
        }
        //设置商品总金额
        textView_all_price.setText(String.valueOf(orderInfo.getPayFee()));
        //设置本订单需支付运费
        if (orderInfo.getLogisticFee().intValue() > 0) {
            // The branch compares intValue, so a logistic fee below 1, such as 0.5, counts as 0
            // and gives the no-freight text. The text for a positive fee is fixed and does not
            // include the amount.
            textView_freight.setText("本订单需支付10元运费！");
        } else {
            textView_freight.setText("本订单无需支付运费！");
        }
        //设置现金券总金额
        if (orderInfo.getCashCouponAmount() > 0) {
            // A positive cash-coupon amount is shown as is, anything else as 0; the invoice branch
            // below rewrites this label with the raw amount.
            textView_money.setText(String.valueOf(orderInfo.getCashCouponAmount()));
        } else {
            textView_money.setText("0");
        }

        //查询出该品牌的所有可用优惠券
        final LinearLayout linearLayout_common = (LinearLayout) shopView.findViewById(R.id.linearLayout_common);
        // Common coupons offered for this order; their rows are built further down for display.
        final List<CouponInfo> commonCouponInfos = orderInfo.getCommonCouponInfos();
        TextView textView_common_num = (TextView) shopView.findViewById(R.id.textView_common_num);
        // An amount already applied shows with a minus sign, and its UUID is kept. Otherwise the
        // label shows the coupon count, e.g. three coupons give 3张. Because of intValue, an amount
        // of 0.5 falls to the count branch.
        if (orderInfo.getCommonCouponAmount().intValue() > 0) {
            textView_common_num.setText("-" + orderInfo.getCommonCouponAmount());
            commonCouponUuid = orderInfo.getCommonCouponUuid();
        } else {
            textView_common_num.setText(String.valueOf(commonCouponInfos.size()) + "张");
        }

        // This local list of CouponInfo shadows the BrandInfoModel list field of the same name.
        final List<CouponInfo> BrandInfoList = orderInfo.getBrandCouponInfos();
        final RelativeLayout layout = (RelativeLayout) shopView.findViewById(R.id.relativeLayout_common);
        final LinearLayout linearLayout_brands = (LinearLayout) shopView.findViewById(R.id.linearLayout_brands);
        TextView textView_brands_num = (TextView) shopView.findViewById(R.id.textView_brands_num);
        // Same rule as the common label: a positive applied amount shows with a minus sign and
        // sets brandCouponUuid; otherwise the count is shown.
        if (orderInfo.getBrandCouponAmount().intValue() > 0) {
            textView_brands_num.setText("-" + orderInfo.getBrandCouponAmount());
            brandCouponUuid = orderInfo.getBrandCouponUuid();
        } else {
            textView_brands_num.setText(String.valueOf(BrandInfoList.size()) + "张");
        }
        // Rows built here get no click listener, so the coupon choice cannot be changed from this
        // card in order mode.
        for (int i = 0; i < BrandInfoList.size(); i++) {
            final CouponInfo info = BrandInfoList.get(i);
            View viewMoney = LayoutInflater.from(this).inflate(R.layout.layout_brands_money, null);
            TextView textView_num = (TextView) viewMoney.findViewById(R.id.textView_num);
            textView_num.setText("￥" + info.getAmount());
            TextView textView_time = (TextView) viewMoney.findViewById(R.id.textView_time);
            textView_time.setText(DateUtil.setTime(info.getStartTime()) + "~" + DateUtil.setTime(info.getEndTime()));
            TextView textView_title = (TextView) viewMoney.findViewById(R.id.textView_title);
            textView_title.setText(info.getBrandName());
            // The row whose UUID matches the selected brand coupon gets the highlight background.
            // brandCouponUuid is still empty at this point unless the amount check above set it.
            if (brandCouponUuid.equals(info.getUuid())) {
                viewMoney.setBackgroundColor(getResources().getColor(R.color.main_background));
            }
            linearLayout_brands.addView(viewMoney);
        }
        for (int i = 0; i < commonCouponInfos.size(); i++) {
            final CouponInfo info = commonCouponInfos.get(i);
            View viewMoney = LayoutInflater.from(this).inflate(R.layout.layout_common_money, null);
            TextView textView_num = (TextView) viewMoney.findViewById(R.id.textView_num);
            textView_num.setText("￥" + info.getAmount());
            TextView textView_time = (TextView) viewMoney.findViewById(R.id.textView_time);
            textView_time.setText(DateUtil.setTime(info.getStartTime()) + "~" + DateUtil.setTime(info.getEndTime()));
            if (commonCouponUuid.equals(info.getUuid())) {
                viewMoney.setBackgroundColor(getResources().getColor(R.color.main_background));
            }
            linearLayout_common.addView(viewMoney);
        }
        final ImageView imageView_brands_right = (ImageView) shopView.findViewById(R.id.imageView_brands_right);
        final ImageView imageView_common_right = (ImageView) shopView.findViewById(R.id.imageView_common_right);
        linearLayout_brands.setVisibility(View.GONE);
        linearLayout_common.setVisibility(View.GONE);
        // The finished card is added to the injected layout_shopping container.
        layout_shopping.addView(shopView);

        //设置默认收货地址
        textView_name.setText(orderInfo.getDeliveryMan());
        // The delivery fields come from the order itself rather than from a default-address
        // lookup.
        textView_address.setText(orderInfo.getDeliveryAddress());
        textView_photo.setText(orderInfo.getDeliveryLinkWay());

        //初始化其他信息

        brandCouponUuid = orderInfo.getBrandCouponUuid();
        // These assignments run regardless of the coupon amounts, so toClear sends the order's own
        // UUIDs even when the checks above left them empty.
        commonCouponUuid = orderInfo.getCommonCouponUuid();
        // Setting address lets canDoClear pass without using the picker.
        address = orderInfo.getDeliveryAddress();
        // payWay now follows the order. The box checked in init stays checked until the
        // getPayWayAll response re-checks the matching box.
        payWay = orderInfo.getPayWay();


        //判断是否需要开发票
        isInvoice = orderInfo.getIsInvoice();
        // An isInvoice of 1 opens the invoice panel and checks invo_remember, so toClear sends
        // isInvoice 1 again unless the user unchecks it.
        if (isInvoice == 1) {
            linearLayout_invoice.setVisibility(View.VISIBLE);
            invo_remember.setChecked(true);
            //设置发票类型
            invoiceType = orderInfo.getInvoiceType();
            // Type 0 is personal: its label turns red and the company label gray, the same colours
            // toChooseInvoice uses.
            if (invoiceType == 0) {
                textView_person.setTextColor(getResources().getColor(R.color.red));
                textView_company.setTextColor(getResources().getColor(R.color.gray));
            } else {
                textView_person.setTextColor(getResources().getColor(R.color.gray));
                textView_company.setTextColor(getResources().getColor(R.color.red));
            }
            //发票标题
            invoiceTile = orderInfo.getInvoiceTile();
            // The title goes into the editable field, which is what toClear reads back.
            textView_invoice.setText(invoiceTile);
            // The order's address id reaches addressBean only inside this invoice branch.
            // Otherwise addressBean keeps what new AddressBean() gave it, unless the picker
            // replaces it.
            addressBean.setId(String.valueOf(orderInfo.getMemberDeliveryAddressId()));
            //设置现金券金额
            textView_money.setText(String.valueOf(orderInfo.getCashCouponAmount()));
        }

    }

    /**
     * Order-mode total after freePrice and the cash coupon, with a flat 10 freight when the net is
     * under 50. Example: total 60, freePrice 20 and cash 0 give a net of 40, so freight 10 and a
     * total of 50. Total 100, freePrice 20 and cash 10 give 70 with no freight.
     */
    private void countOrderOfterFreePrice() {
        Float all_priceDouble = 0f;
        Float all_Shipment = 0f;  //运费总额
        float now_gold = orderInfo.getCashCouponAmount();
        // This local price shadows the field; it goes negative when the cash coupon exceeds the
        // discounted total.
        Float price = orderInfo.getTotalAmount() - orderInfo.getFreePrice() - now_gold;
        // A net of exactly 0 lands in this first branch and pays 0 + 10. The next branch therefore
        // sees only negative nets, which are charged just the 10 freight.
        if (price >= 0 && 50 > price) {
            all_Shipment += 10;
            all_priceDouble += price + 10;
        } else if (price <= 0) {
            all_Shipment += 10;
            float f = now_gold - (orderInfo.getTotalAmount() - orderInfo.getFreePrice());
            all_priceDouble += 10;
        } else {
            all_priceDouble += price;
        }
        if (all_Shipment > 0) {
            textView_freight.setText("本订单需支付" + all_Shipment + "运费！");
        } else {
            textView_freight.setText("本订单无需支付运费！");
        }
        //设置所用现金券总金额
        if ((orderInfo.getTotalAmount() - orderInfo.getFreePrice()) <= 0) {
            // The cash shown is 0 when the discount already covers the total, the full coupon when
            // it fits, and otherwise the coupon minus freePrice. E.g. total 30, freePrice 10 and
            // cash 50 show 40.
            textView_money.setText(String.valueOf(0));
        } else if ((orderInfo.getTotalAmount() - orderInfo.getFreePrice() - orderInfo.getCashCouponAmount()) >= 0) {
            textView_money.setText(String.valueOf(orderInfo.getCashCouponAmount()));
        } else {
            textView_money.setText(String.valueOf(orderInfo.getCashCouponAmount() - orderInfo.getFreePrice()));
        }
        // The label gets the raw float text, while the cart versions format through
        // StringUtil.getDecimalFormat.
        textView_all_price.setText(String.valueOf(all_priceDouble));

    }

    /**
     * Order-mode total from the price field and the cash coupon, with the same threshold of 50.
     * Price 45 with cash 5 nets 40, so 50 is shown with 10 freight; price 30 with cash 40 nets
     * below 0, so only 10 is shown.
     */
    private void countOrderPrice() {
        if ((price - orderInfo.getCashCouponAmount()) >= 50) {
            textView_all_price.setText(String.valueOf(price - orderInfo.getCashCouponAmount()));
            textView_freight.setText("本订单无需运费！");
        } else if ((price - orderInfo.getCashCouponAmount()) > 0 && (price - orderInfo.getCashCouponAmount()) < 50) {
            textView_all_price.setText(String.valueOf(price - orderInfo.getCashCouponAmount() + 10));
            textView_freight.setText("本订单需支付10元运费！");
        } else {
            textView_all_price.setText("10");
            textView_freight.setText("本订单需支付10元运费！");
        }
        // The cash label is capped at price: cash 40 against a price of 30 shows 30.
        if (orderInfo.getCashCouponAmount() >= price) {
            textView_money.setText(String.valueOf(price));
        } else {
            textView_money.setText(String.valueOf(orderInfo.getCashCouponAmount()));
        }


    }

    //设置商品详情
    private void initProduct(String data) {
        JSONObject objects = null;
        try {
            objects = JSON.parseObject(StringUtil.convertString(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In cart mode, the settlement under data supplies the default address, the brand list
        // with its cart lines and coupons, the common coupons and the cash coin pool.
        settlement = objects.getObject("data", Settlement.class);
        //设置默认收货地址
        MemberDeliveryAddress memberDeliveryAddress = settlement.getMemberDeliveryAddress();
        // With a default address, its fields are shown and address is set so canDoClear passes.
        // Without one, the placeholder is shown and address stays null, so submitting asks for an
        // address first.
        if (memberDeliveryAddress != null) {
            textView_name.setText(memberDeliveryAddress.getLinkMan());
            textView_address.setText(memberDeliveryAddress.getAddress());
            textView_photo.setText(memberDeliveryAddress.getMobile());
            address = memberDeliveryAddress.getAddress();
            addressBean.setId(String.valueOf(memberDeliveryAddress.getId()));
        } else {
            relativeLayout_choose_adrress.setVisibility(View.VISIBLE);
            relativeLayout_adress.setVisibility(View.GONE);
        }
        // Fills the field, unlike initOrderProduct's local of the same name.
        BrandInfoList = settlement.getBrandInfoList();
        for (int ss = 0; ss < BrandInfoList.size(); ss++) {
            // Local that shadows the orderInfo field; it becomes one brand's payload and is added
            // to orders at the same index as its card.
            OrderInfo orderInfo = new OrderInfo();
            View shopView = LayoutInflater.from(this).inflate(R.layout.layout_confirm_order, null);
            BrandInfoModel brandInfoModel = BrandInfoList.get(ss);
            orderInfo.setBrandId(brandInfoModel.getId());
            List<OrderItem> list = new ArrayList<>();
            List<CartInfo> cartInfo = brandInfoModel.getCartInfoList();
            Float allPrice = 0f;
            for (int j = 0; j < cartInfo.size(); j++) {
                CartInfo cartInfo2 = cartInfo.get(j);
                OrderItem orderItem = new OrderItem();
                orderItem.setProductId(cartInfo2.getProductId());
                orderItem.setTotalQuantity(cartInfo2.getQuantity());
                // The line amount is unit hand price times quantity, e.g. 39.9 × 3, about 119.7 in
                // float arithmetic; the brand total sums these.
                orderItem.setTotalAmount(cartInfo2.getHandPrice() * cartInfo2.getQuantity());
                allPrice += orderItem.getTotalAmount();
                list.add(orderItem);
            }
            orderInfo.setOrderItemList(list);
            orderInfo.setTotalAmount(allPrice);
            orders.add(orderInfo);


            LinearLayout layout_shopping_detail = (LinearLayout) shopView.findViewById(R.id.layout_shopping_detail);
            // Besides adding the rows, initProductDetail adds each line's amount to the price
            // field.
            initProductDetail(layout_shopping_detail, brandInfoModel.getCartInfoList());
            final RelativeLayout relativeLayout_common = (RelativeLayout) shopView.findViewById(R.id.relativeLayout_common);
            final ImageView imageView_brands_right = (ImageView) shopView.findViewById(R.id.imageView_brands_right);
            final RelativeLayout relativeLayout_brands = (RelativeLayout) shopView.findViewById(R.id.relativeLayout_brands);
            final ImageView imageView_common_right = (ImageView) shopView.findViewById(R.id.imageView_common_right);
            final LinearLayout linearLayout_common = (LinearLayout) shopView.findViewById(R.id.linearLayout_common);
            TextView textView_common_num = (TextView) shopView.findViewById(R.id.textView_common_num);
            // Every brand card lists the same settlement-wide common coupons, which is why the
            // common handler checks all orders before attaching one.
            textView_common_num.setText(String.valueOf(settlement.getCommonCouponList().size()) + "张");
            final LinearLayout linearLayout_brands = (LinearLayout) shopView.findViewById(R.id.linearLayout_brands);
            TextView textView_brands_num = (TextView) shopView.findViewById(R.id.textView_brands_num);
            // Brand coupons are per brand, taken from this brand's model.
            textView_brands_num.setText(String.valueOf(brandInfoModel.getBrandCouponInfoList().size()) + "张");
            // Final copy of the loop index for the click handlers, which use it to reach
            // orders.get(Position).
            final int Position = ss;
            // Each builder gets both count labels, so choosing one coupon kind can reset the other
            // kind's label to its count.
            initCommonMoney(linearLayout_common, textView_common_num, textView_brands_num, settlement.getCommonCouponList(), Position, brandInfoModel);
            initBrandsMoney(linearLayout_brands, textView_brands_num, textView_common_num, brandInfoModel.getBrandCouponInfoList(), Position);
            // Tapping the header flips the list's visibility and swaps the drawable behind
            // imageView_common_right to match.
            relativeLayout_common.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (linearLayout_common.getVisibility() == View.VISIBLE) {
                        linearLayout_common.setVisibility(View.GONE);
                        imageView_common_right.setBackgroundResource(R.drawable.p2_2_3sdfsdf);
                    } else {
                        linearLayout_common.setVisibility(View.VISIBLE);
                        imageView_common_right.setBackgroundResource(R.drawable.p2_2_3qwewqe);
                    }
                }
            });
            relativeLayout_brands.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (linearLayout_brands.getVisibility() == View.VISIBLE) {
                        linearLayout_brands.setVisibility(View.GONE);
                        imageView_brands_right.setBackgroundResource(R.drawable.p2_2_3sdfsdf);
                    } else {
                        linearLayout_brands.setVisibility(View.VISIBLE);
                        imageView_brands_right.setBackgroundResource(R.drawable.p2_2_3qwewqe);
                    }
                }
            });
            // Both lists start collapsed on every card.
            linearLayout_brands.setVisibility(View.GONE);
            linearLayout_common.setVisibility(View.GONE);
            layout_shopping.addView(shopView);
        }
        // Runs once after the loop, so every brand order is in orders before the cash pool is
        // spread over them.
        countCartPrice();
    }

    // 设置商品详情
    private void initProductDetail(LinearLayout layout_shopping_detail, List<CartInfo> list) {
        // Adds one row per cart line to the given card list, and adds handPrice × quantity to the
        // price field for each line.
        for (int i = 0; i < list.size(); i++) {
            CartInfo cartInfo = list.get(i);
            View viewDetail = LayoutInflater.from(this).inflate(R.layout.layout_order_shopping_detail, null);
            ImageView imageView_url = (ImageView) viewDetail.findViewById(R.id.imageView_url);
            // The same drawable serves while loading, for an empty URI and on a failed load;
            // images are also cached in memory, with EXIF parameters taken into account.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.p2_2_4dfgdfgdfgdfg)
                    .showImageForEmptyUri(R.drawable.p2_2_4dfgdfgdfgdfg)
                    .showImageOnFail(R.drawable.p2_2_4dfgdfgdfgdfg)
                    .cacheInMemory(true).considerExifParams(true).build();
            Constants.imageLoader.displayImage(StringUtil.setText(cartInfo.getBrandGoodsURL()), imageView_url, options);
            TextView textView_name = (TextView) viewDetail.findViewById(R.id.textView_name);
            textView_name.setText(cartInfo.getBrandGoodsName());
            TextView textView_color = (TextView) viewDetail.findViewById(R.id.textView_color);
            textView_color.setText(cartInfo.getGoodsColor());
            TextView textView_size = (TextView) viewDetail.findViewById(R.id.textView_size);
            textView_size.setText(cartInfo.getDimension());
            TextView textView_number = (TextView) viewDetail.findViewById(R.id.textView_number);
            textView_number.setText(String.valueOf(cartInfo.getQuantity()));
            TextView textView_price = (TextView) viewDetail.findViewById(R.id.textView_price);
            // The row shows the unit hand price while the number field shows the quantity; the
            // price field gets the product of the two.
            textView_price.setText(String.valueOf(cartInfo.getHandPrice()));
            price = price + cartInfo.getHandPrice() * cartInfo.getQuantity();
            viewDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            layout_shopping_detail.addView(viewDetail);
            // Interim total; countCartPrice later replaces it with the formatted final amount.
            textView_all_price.setText(String.valueOf(price));
        }
    }

    /***************
     * 选择收货地址
     ****************/
    private void toChooseAddress(View view) {
        // Opens the picker with request code 3 and flag true.
        Intent intent = new Intent(ConfirmOrderActivity.this, ThirdChooseAddressActivity.class);
        intent.putExtra("flag", true);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 3 with data is handled, and the request code is not checked, so
        // the picker must finish with result code 3.
        if (resultCode == 3 && data != null) {
            // The picker returns the whole AddressBean under the key AddressBean, and the cast
            // requires that extra to hold one.
            addressBean = (AddressBean) data.getExtras().get("AddressBean");
            textView_name.setText(addressBean.getPeople());
            textView_address.setText(addressBean.getAddress());
            textView_photo.setText(addressBean.getPhoto());
            relativeLayout_choose_adrress.setVisibility(View.GONE);
            relativeLayout_adress.setVisibility(View.VISIBLE);
            // Setting address here lets canDoClear pass after the placeholder was shown.
            address = addressBean.getAddress();
            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    // 1：支付宝，2：微信，3：银联
    private void toChoosePay(View view) {
        // A CheckBox toggles before this runs. Clearing all three and re-checking the clicked one
        // keeps a box ticked even when the user taps the one already selected.
        switch (view.getId()) {
            case R.id.check_alipay:
                setAllFalse();
                check_alipay.setChecked(true);
                payWay = 1;
                break;
            case R.id.check_weixin:
                setAllFalse();
                check_weixin.setChecked(true);
                payWay = 2;
                break;
            case R.id.check_cup:
                setAllFalse();
                check_cup.setChecked(true);
                payWay = 3;
                break;

            default:
                break;
        }
    }

    /**
     * Used before re-checking a single box, both on a user choice and after the payment-method
     * response.
     */
    private void setAllFalse() {
        check_alipay.setChecked(false);
        check_weixin.setChecked(false);
        check_cup.setChecked(false);
    }

    private void toChooseInvoice(View view) {
        switch (view.getId()) {
            case R.id.invo_remember:
                // The box has already toggled when the click arrives, so isChecked gives the new
                // state.
                if (invo_remember.isChecked()) {
                    linearLayout_invoice.setVisibility(View.VISIBLE);
                } else {
                    linearLayout_invoice.setVisibility(View.GONE);
                }
                break;
            case R.id.textView_person:
                // Type 0 is personal and 1 is company; the chosen label turns red and the other
                // gray.
                invoiceType = 0;
                textView_person.setTextColor(getResources().getColor(R.color.red));
                textView_company.setTextColor(getResources().getColor(R.color.gray));
                break;
            case R.id.textView_company:
                invoiceType = 1;
                textView_person.setTextColor(getResources().getColor(R.color.gray));
                textView_company.setTextColor(getResources().getColor(R.color.red));
                break;

            default:
                break;
        }
    }

    //判断是否可以结算
    @SuppressLint("NewApi")
    private Boolean canDoClear() {
        // This local shadows the mode field flag. The only check is address != null, so any
        // non-null address string, an empty one included, passes.
        Boolean flag = true;
        if (address == null) {
            flag = false;
            DialogUtil.showToast(ConfirmOrderActivity.this, "请选择收货地址！");
        }

        return flag;
    }

    /*****************
     * 提交订单
     *****************/
    @SuppressLint("NewApi")
    private void toClear(View view) {
        // The address check comes first, then the network check. The loading dialog appears only
        // after both pass and is dismissed in either callback.
        if (canDoClear()) {
            if (!HttpUtil.isNetworkConnected(ConfirmOrderActivity.this)) {
                DialogUtil.showToast(ConfirmOrderActivity.this, getString(R.string.common_internet_message));
                return;
            }
            DialogUtil.showLoading(ConfirmOrderActivity.this);
            AjaxParams params = new AjaxParams();
            String api = null;
            //交付加密
            JSONObject object = new JSONObject();
            // memberId is put here and again in each branch; each later put replaces the value
            // under the same key.
            object.put("memberId", AppSession.USER_ID);

            // Order mode sends the order id with top-level coupon UUIDs. Cart mode sends the
            // orders list, whose per-brand coupon UUIDs and freePrice the coupon handlers set, and
            // no top-level UUIDs.
            if (flag) {
                api = "http://shop.example:8081/front/synOrder.do";
                object.put("memberId", AppSession.USER_ID);
                object.put("id", orderInfo.getId());
                object.put("memberDeliveryAddressId", addressBean.getId());
                object.put("payWay", payWay);
                object.put("brandCouponUuid", brandCouponUuid);
                object.put("commonCouponUuid", commonCouponUuid);
                //判断是否需要开发票
                if (invo_remember.isChecked()) {
                    object.put("isInvoice", 1);
                } else {
                    object.put("isInvoice", 0);
                }
                object.put("invoiceType", invoiceType);
                // The title is sent whether or not the invoice box is checked; isInvoice tells the
                // two cases apart.
                object.put("invoiceTile", textView_invoice.getText().toString()); // 发票抬头
            } else {
                api = "http://shop.example:8081/front/synCartOrder.do";
                // fastjson serializes the OrderInfo beans when the object is turned into a string
                // for encryption.
                object.put("orders", orders);
                object.put("memberDeliveryAddressId", addressBean.getId());
                object.put("payWay", payWay);
                object.put("memberId", AppSession.USER_ID);
                //判断是否需要开发票
                if (invo_remember.isChecked()) {
                    object.put("isInvoice", 1);
                } else {
                    object.put("isInvoice", 0);
                }
                object.put("invoiceType", invoiceType);
                object.put("invoiceTile", textView_invoice.getText().toString()); // 发票抬头
            }
            try {
                // The JSON text is encrypted by AesUtil and sent as the single form field data. If
                // encryption throws, the request still goes out without that field.
                params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            FinalHttp fh = new FinalHttp();
            fh.post(api, params, new AjaxCallBack<String>(ConfirmOrderActivity.this) {

                @Override
                public void onSuccess(String t) {
                    // The dialog is dismissed before parsing, so a parse failure does not leave it
                    // showing.
                    DialogUtil.dismissLoading();
                    JSONObject objects = null;
                    try {
                        objects = JSON.parseObject(StringUtil.convertString(t));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 返回参数处理部分
                    if (StringUtil.isYes(objects.getString("result"))) {
                        JSONObject jsonObjectData = objects.getJSONObject("data");
                        if (jsonObjectData != null) //判断data是否为空
                        {
                            if (StringUtil.isYes(jsonObjectData.getString("optResult"))) {
                                // The cart counter drops by one per successful submission,
                                // whatever the number of lines in the order.
                                AppSession.Cart_Num--;
                                String orderSn = null;
                                // The order number comes back under orderSn for an existing order
                                // and under orderSnp for a cart order.
                                if (flag) {
                                    orderSn = jsonObjectData.getString("orderSn");
                                } else {
                                    orderSn = jsonObjectData.getString("orderSnp");
                                }
                                // 1：支付宝，2：微信，3：银联
                                switch (payWay) {
                                    case 1:
                                        PayDemoActivity payDemoActivity = new PayDemoActivity(ConfirmOrderActivity.this);
                                        // Passes PayDemoActivity.doPay the order number, two fixed
                                        // strings and the response's totalAmount as text.
                                        payDemoActivity.doPay(orderSn, "1111", "111", jsonObjectData.getString("totalAmount") + "");// 订单号
                                        break;
                                    case 2:
                                        // Starts the asynchronous prepay request; its callback
                                        // builds the payment request.
                                        weChatPrepay(orderSn);
                                        break;
                                    case 3:
                                        // Stores the order number and runs this activity as a
                                        // Runnable on a new thread, both provided by BaseActivity.
                                        setOrderSn(orderSn);
                                        new Thread(ConfirmOrderActivity.this).start();
                                        break;
                                    default:
                                        break;
                                }
                                // finish is called as soon as the payment step starts, so the
                                // prepay callback and any payment screens run after this screen
                                // has begun closing.
                                finish();
                            } else {
                                // Any other optResult is read as an integer and mapped to a
                                // message; codes not listed show nothing.
                                int optResult = jsonObjectData.getInteger("optResult");
                                switch (optResult) {
                                    case 0:
                                        DialogUtil.showToast(ConfirmOrderActivity.this, "现金币超过支付总额！");
                                        break;
                                    case -2:
                                        DialogUtil.showToast(ConfirmOrderActivity.this, "品牌币失效！");
                                        break;
                                    case -3:
                                        DialogUtil.showToast(ConfirmOrderActivity.this, "通用币失效！");
                                        break;
                                    case -4:
                                        DialogUtil.showToast(ConfirmOrderActivity.this, "库存不足！");
                                        break;
                                    case -5:
                                        DialogUtil.showToast(ConfirmOrderActivity.this, "产品不存在！");
                                        break;
                                    case -20:
                                        DialogUtil.showToast(ConfirmOrderActivity.this, "品牌币不存在！");
                                        break;
                                    case -30:
                                        DialogUtil.showToast(ConfirmOrderActivity.this, "通用币不存在！");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            DialogUtil.showToast(ConfirmOrderActivity.this, "结算失败！");
                        }
                    } else {
                        // A missing data object and a failing result both give the same generic
                        // message.
                        DialogUtil.showToast(ConfirmOrderActivity.this, "结算失败！");
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // On a network or HTTP failure the dialog is closed and a generic message is
                    // shown.
                    DialogUtil.dismissLoading();
                    DialogUtil.showToast(ConfirmOrderActivity.this, getString(R.string.common_jsonnull_message));
                }
            });
        }
    }

    /**
     * Adds one row per common coupon to a brand card. A click first checks that the coupon is not
     * attached to any order, then attaches it to the brand's order at position and drops any brand
     * coupon on that order.
     */
    private void initCommonMoney(final LinearLayout linearLayout_common, final TextView textView_common_num, final TextView textView_brands_num, final List<CouponInfo> universalMoney, final int position, final BrandInfoModel model) {
        for (int i = 0; i < universalMoney.size(); i++) {
            final CouponInfo info = universalMoney.get(i);
            final View viewMoney = LayoutInflater.from(this).inflate(R.layout.layout_common_money, null);
            TextView textView_num = (TextView) viewMoney.findViewById(R.id.textView_num);
            textView_num.setText("￥" + info.getAmount());
            TextView textView_time = (TextView) viewMoney.findViewById(R.id.textView_time);
            textView_time.setText(DateUtil.setTime(info.getStartTime()) + "~" + DateUtil.setTime(info.getEndTime()));
            viewMoney.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checks every order, this one included, so a coupon already attached
                    // anywhere, even to this same brand, is refused with a toast.
                    for (int j = 0; j < orders.size(); j++) {
                        if (info.getUuid() == orders.get(j).getCommonCouponUuid()) {
                            DialogUtil.showToast(ConfirmOrderActivity.this, "通用币不能重复使用！");
                            return;
                        }
                    }
                    commonCouponUuid = info.getUuid();
                    brandCouponUuid = "";
                    // Only initProduct attaches this handler, so flag is false whenever it runs;
                    // the orders entry gets the common coupon and loses its brand coupon.
                    if (!flag) {
                        orders.get(position).setCommonCouponUuid(commonCouponUuid);
                        orders.get(position).setBrandCouponUuid(brandCouponUuid);
                    }
                    // The common label shows the discount with a minus sign, and the brand label
                    // returns to this brand's coupon count.
                    textView_common_num.setText("-" + info.getAmount());
                    textView_brands_num.setText(String.valueOf(model.getBrandCouponInfoList().size()) + "张");
                    // freePrice is the smaller of coupon and order total: a 30 coupon on a 20
                    // order gives 20, a 10 coupon gives 10, so the discounted total does not go
                    // below 0.
                    if ((info.getAmount() - orders.get(position).getTotalAmount()) >= 0) {
                        orders.get(position).setFreePrice(orders.get(position).getTotalAmount());
                    } else {
                        orders.get(position).setFreePrice(info.getAmount());
                    }
                    // Totals are recomputed across all orders so the shared cash pool is spread
                    // again.
                    countCartOfterFreePrice();
                    // Clears every row's background in this list, then highlights the chosen one
                    // and collapses the list.
                    setAllWrite(linearLayout_common);
                    viewMoney.setBackgroundColor(getResources().getColor(R.color.main_background));
                    linearLayout_common.setVisibility(View.GONE);
                }
            });
            linearLayout_common.addView(viewMoney);
        }
    }

    /**
     * Builds one card's brand coupon rows. A click attaches the coupon to the order at Position,
     * clears its common coupon, sets freePrice to the smaller of coupon and order total, and
     * recomputes. No reuse check is made here.
     */
    private void initBrandsMoney(final LinearLayout linearLayout_brands, final TextView textView_brand_num, final TextView textView_common_num, final List<CouponInfo> brandMoney, final int Position) {
        for (int i = 0; i < brandMoney.size(); i++) {
            final CouponInfo info = brandMoney.get(i);
            final View viewMoney = LayoutInflater.from(this).inflate(R.layout.layout_brands_money, null);
            TextView textView_num = (TextView) viewMoney.findViewById(R.id.textView_num);
            textView_num.setText("￥" + info.getAmount());
            TextView textView_time = (TextView) viewMoney.findViewById(R.id.textView_time);
            textView_time.setText(DateUtil.setTime(info.getStartTime()) + "~" + DateUtil.setTime(info.getEndTime()));
            TextView textView_title = (TextView) viewMoney.findViewById(R.id.textView_title);
            textView_title.setText(info.getBrandName());
            viewMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brandCouponUuid = info.getUuid();
                    commonCouponUuid = "";
                    if (!flag) {
                        orders.get(Position).setBrandCouponUuid(brandCouponUuid);
                        orders.get(Position).setCommonCouponUuid(commonCouponUuid);
                    }
                    // The common label goes back to the count of settlement-wide common coupons,
                    // since that choice was just dropped.
                    textView_common_num.setText(String.valueOf(settlement.getCommonCouponList().size()) + "张");
                    textView_brand_num.setText("-" + info.getAmount());
                    if ((info.getAmount() - orders.get(Position).getTotalAmount()) >= 0) {
                        orders.get(Position).setFreePrice(orders.get(Position).getTotalAmount());
                    } else {
                        orders.get(Position).setFreePrice(info.getAmount());
                    }
                    countCartOfterFreePrice();
                    setAllWrite(linearLayout_brands);
                    viewMoney.setBackgroundColor(getResources().getColor(R.color.main_background));
                    linearLayout_brands.setVisibility(View.GONE);
                }
            });
            linearLayout_brands.addView(viewMoney);
        }
    }

    /**
     * Spreads the settlement's cash coin over the orders in list order, adding 10 freight for each
     * order whose net is under 50. Example: cash 30 with orders of 40 and 100. The first nets 10
     * and costs 20 with freight, using up all the cash; the second costs 100, for a total of 120.
     */
    private void countCartPrice() {
        Float all_priceDouble = 0f;
        Float all_Shipment = 0f;  //运费总额
        Float now_gold = settlement.getCashCoin();
        for (int j = 0; j < orders.size(); j++) {
            OrderInfo orderInfo = orders.get(j);
            if ((orderInfo.getTotalAmount() - now_gold) >= 0 && 50 > (orderInfo.getTotalAmount() - now_gold)) {
                all_Shipment += 10;
                all_priceDouble += orderInfo.getTotalAmount() - now_gold + 10;
                now_gold = 0f;
            } else if ((orderInfo.getTotalAmount() - now_gold) < 0) {
                // An order fully covered by the remaining cash costs only the 10 freight, and the
                // leftover cash passes on: cash 60 on an order of 40 leaves 20 for the next order.
                all_Shipment += 10;
                now_gold = now_gold - orderInfo.getTotalAmount();
                all_priceDouble += 10;
            } else {
                all_priceDouble += orderInfo.getTotalAmount() - now_gold;
                now_gold = 0f;
            }
        }
        if (all_Shipment > 0) {
            // Concatenating a Float prints a decimal part, so the text reads 10.0 or 20.0 rather
            // than 10 or 20.
            textView_freight.setText("本订单需支付" + all_Shipment + "运费！");
        } else {
            textView_freight.setText("本订单无需支付运费！");
        }
        //设置购物车所用现金券总金额
        if (now_gold >= 0) {
            Float cashCoinLeft = settlement.getCashCoin() - now_gold;
            textView_money.setText(StringUtil.getDecimalFormat(cashCoinLeft));
        } else {
            textView_money.setText(StringUtil.getDecimalFormat(settlement.getCashCoin()));
        }
        textView_all_price.setText(StringUtil.getDecimalFormat(all_priceDouble));
    }

    /**
     * Same spreading as countCartPrice, except each order's freePrice is taken off before the
     * cash. With no cash, an order of 60 with freePrice 20 nets 40, giving freight 10 and 50 in
     * total.
     */
    private void countCartOfterFreePrice() {
        Float all_priceDouble = 0f;
        Float all_Shipment = 0f;  //运费总额
        Float now_gold = settlement.getCashCoin();
        for (int j = 0; j < orders.size(); j++) {
            OrderInfo orderInfo = orders.get(j);
            Float price = orderInfo.getTotalAmount() - orderInfo.getFreePrice() - now_gold;
            // A net of exactly 0 takes this first branch, paying 10 freight and clearing the cash;
            // only negative nets reach the next branch.
            if (price >= 0 && 50 > price) {
                all_Shipment += 10;
                now_gold = 0f;
                all_priceDouble += price + 10;
            } else if (price <= 0) {
                all_Shipment += 10;
                // The remaining cash drops by this order's discounted total, the part the cash
                // covered.
                now_gold = now_gold - (orderInfo.getTotalAmount() - orderInfo.getFreePrice());
                all_priceDouble += 10;
            } else {
                now_gold = 0f;
                all_priceDouble += price;
            }
        }
        if (all_Shipment > 0) {
            textView_freight.setText("本订单需支付" + all_Shipment + "运费！");
        } else {
            textView_freight.setText("本订单无需支付运费！");
        }
        //设置购物车所用现金券总金额
        if (now_gold >= 0) {
            textView_money.setText(StringUtil.getDecimalFormat(settlement.getCashCoin() - now_gold));
        } else {
            textView_money.setText(StringUtil.getDecimalFormat(settlement.getCashCoin()));
        }
        textView_all_price.setText(StringUtil.getDecimalFormat(all_priceDouble));
    }

    /**
     * Resets every child of the list to white so that only the row highlighted next stands out.
     */
    private void setAllWrite(LinearLayout linearLayout) {
        for (int k = 0; k < linearLayout.getChildCount(); k++) {
            linearLayout.getChildAt(k).setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Works on the injected activity-level lists and image views, not on the per-card views
     * created in initProduct.
     */
    private void setAllHide() {
        linearLayout_common.setVisibility(View.GONE);
        linearLayout_brands.setVisibility(View.GONE);
        imageView_common_right.setBackgroundResource(R.drawable.p2_2_3sdfsdf);
        imageView_brands_right.setBackgroundResource(R.drawable.p2_2_3sdfsdf);
    }

    /*****************
     * 获取支付方式
     *****************/
    private void getPayWayAll() {
        // Without a network it shows a toast and returns, so the payment rows keep their
        // layout-defined visibility.
        if (!HttpUtil.isNetworkConnected(ConfirmOrderActivity.this)) {
            DialogUtil.showToast(ConfirmOrderActivity.this, getString(R.string.common_internet_message));
            return;
        }
        FinalHttp fh = new FinalHttp();
        // Posts with no parameters; the response lists the payment methods.
        fh.post("http://shop.example:8081/front/payWayAll.do", null, new AjaxCallBack<String>(ConfirmOrderActivity.this) {

            @Override
            public void onSuccess(String t) {
                JSONObject objects = null;
                try {
                    objects = JSON.parseObject(StringUtil.convertString(t));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 返回参数处理部分
                if (StringUtil.isYes(objects.getString("result"))) {
                    // Each entry has a code matching payWay (1, 2 or 3) and a state. State 1 shows
                    // that method's row and any other state hides it; unknown codes, and methods
                    // absent from the list, leave their rows as they were.
                    JSONArray datas = objects.getJSONArray("data");
                    for (int i = 0; i < datas.size(); i++) {
                        JSONObject jsonObject = datas.getJSONObject(i);
                        // getInteger returns an Integer, which is unboxed here and in the switch,
                        // so each entry needs both state and code.
                        int state = jsonObject.getInteger("state");
                        switch (jsonObject.getInteger("code")) {
                            case 1:
                                if (state == 1) //支付宝
                                {
                                    layout_alipay.setVisibility(View.VISIBLE);
                                } else {
                                    layout_alipay.setVisibility(View.GONE);
                                }
                                break;
                            case 2:
                                if (state == 1) //微信
                                {
                                    layout_winxin.setVisibility(View.VISIBLE);
                                } else {
                                    layout_winxin.setVisibility(View.GONE);
                                }
                                break;
                            case 3:
                                if (state == 1) //银联
                                {
                                    layout_cup.setVisibility(View.VISIBLE);
                                } else {
                                    layout_cup.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Re-checks the box for the current payWay; payWay itself is not changed, even
                    // if that method's row was just hidden.
                    setAllFalse();
                    switch (payWay) {
                        case 1:
                            check_alipay.setChecked(true);
                            break;
                        case 2:
                            check_weixin.setChecked(true);
                            break;
                        case 3:
                            check_cup.setChecked(true);
                            break;
                        default:
                            break;
                    }
                } else {
                    DialogUtil.showToast(ConfirmOrderActivity.this, "获取支付方式失败！");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogUtil.dismissLoading();
                DialogUtil.showToast(ConfirmOrderActivity.this, getString(R.string.common_jsonnull_message));
            }
        });
    }


    /*****************
     * 异步订单通知
     *****************/
    private void payNotifyAlipay(String orderSn) {
        if (!HttpUtil.isNetworkConnected(ConfirmOrderActivity.this)) {
            DialogUtil.showToast(ConfirmOrderActivity.this, getString(R.string.common_internet_message));
            return;
        }
        AjaxParams params = new AjaxParams();
        // Sends the order number as a plain form field, without the encryption other requests use,
        // and closes the screen on any successful response without reading it.
        params.put("orderSn", orderSn);
        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example:8081/front/payNotifyAlipay.do", params, new AjaxCallBack<String>(ConfirmOrderActivity.this) {

            @Override
            public void onSuccess(String t) {
                finish();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogUtil.dismissLoading();
                DialogUtil.showToast(ConfirmOrderActivity.this, getString(R.string.common_jsonnull_message));
            }
        });
    }

    /*****************
     * 获取微信prepay_id
     *****************/
    public void weChatPrepay(String orderSn) {
        if (!HttpUtil.isNetworkConnected(ConfirmOrderActivity.this)) {
            DialogUtil.showToast(ConfirmOrderActivity.this, getString(R.string.common_internet_message));
            return;
        }
        AjaxParams params = new AjaxParams();
        //交付加密
        JSONObject object = new JSONObject();
        object.put("orderSn", orderSn);
        try {
            // Unlike toClear, this URL-encodes the JSON as UTF-8 before the AES step.
            params.put("data", AesUtil.Encrypt(URLEncoder.encode(object.toString(), "UTF-8"), "YOUR_AES_KEY_16B").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example:8081/front/weChatPrepay.do", params, new AjaxCallBack<String>(ConfirmOrderActivity.this) {

            @Override
            public void onSuccess(String t) {
                JSONObject objects = null;
                try {
                    objects = JSON.parseObject(StringUtil.convertString(t));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A passing result with a data object leads to the payment request built from
                // prepay_id; a passing result without data does nothing.
                if (StringUtil.isYes(objects.getString("result"))) {
                    JSONObject jsonObject = objects.getJSONObject("data");
                    if (jsonObject != null) {
                        PayActivity payActivity = new PayActivity(ConfirmOrderActivity.this);
                        payActivity.genPayReq(jsonObject.getString("prepay_id"));
                    }
                } else {
                    DialogUtil.showToast(ConfirmOrderActivity.this, "支付失败！");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // The failure message from the HTTP layer is shown as the toast.
                DialogUtil.showToast(ConfirmOrderActivity.this, strMsg);
            }
        });
    }

    /**
     * 银联支付插件
     */
    public static final int PLUGIN_VALID = 0;

    public static final int PLUGIN_NOT_INSTALLED = -1;

    public static final int PLUGIN_NEED_UPGRADE = 2;

    private static final String TN_URL_01 = "http://202.101.25.178:8080/sim/gettn";

    private final String mMode = "01";

    /**
     * Hook declared by BaseActivity; it starts the UnionPay plugin through UPPayAssistEx with the
     * plugin's PayActivity class and the transaction number and mode the caller passes.
     */
    @Override
    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        UPPayAssistEx.startPayByJAR(activity, com.unionpay.uppay.PayActivity.class, null, null, tn, mode);
    }

    @Override
    public void updateTextView(TextView tv) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and onPause below are called as a pair so the analytics
        // library can time this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
