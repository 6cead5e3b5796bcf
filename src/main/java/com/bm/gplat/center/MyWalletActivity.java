/*
 * Shows the signed-in member's wallet: a cash-coin total with its history, plus two coupon lists,
 * general and brand. Each list sits in a section that starts collapsed and opens on tap. init
 * hides the sections and calls InitData, which posts the AES-encrypted member id to the wallet
 * endpoint. On a yes result it fills the total, the rows and the coupon counts, and shows an alert
 * icon for each list the server flags. Opening a section whose alert is showing sends a mark-read
 * request (cashCoinInfoUpdate, or myWalletUpdate with type 2 or 3), and the alert is hidden only
 * once that request succeeds.
 */
package com.bm.gplat.center;

import android.support.v4.app.FragmentActivity;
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
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@InjectLayer(R.layout.activity_my_wallet)
public class MyWalletActivity extends FragmentActivity {

    @InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "toBack") })
    LinearLayout linearLayout1;
    @InjectView
    TextView textView_num;
    @InjectView
    TextView textView_title;
    @InjectView
    LinearLayout linearLayout_money_record;
    @InjectView
    LinearLayout linearLayout_money;
    @InjectView
    ImageView imageView_right;

    /**
     * All three section headers share doChange, which tells them apart by view id.
     */
    @InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "doChange") })
    RelativeLayout relativeLayout_money;

    @InjectView
    ImageView imageView_common_right;

    @InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "doChange") })
    RelativeLayout relativeLayout_common;
    @InjectView
    LinearLayout linearLayout_common;
    @InjectView
    TextView textView_common_num;

    @InjectView
    ImageView imageView_brands_right;

    @InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "doChange") })
    RelativeLayout relativeLayout_brands;
    @InjectView
    LinearLayout linearLayout_brands;
    @InjectView
    TextView textView_brands_num;
    
    /**
     * The three alert icons are made visible only by InitData and hidden only by a successful
     * mark-read request; doChange reads their visibility to decide whether to send that request.
     */
    @InjectView
    ImageView imageView_money_alert;
    
    @InjectView
    ImageView imageView_common_alert;
    
    @InjectView
    ImageView imageView_brands_alert;
    

    /**
     * Replaced by the parsed reply in InitData; the empty instance created in init keeps it
     * non-null until then.
     */
    private MyWelletBean bean;
    /**
     * Called by the framework after the views are injected; the sections are collapsed before the
     * request starts, so nothing shows until data arrives and the user opens a section.
     */
    @InjectInit
    private void init() {
        textView_title.setText("我的钱包");
        linearLayout_money_record.setVisibility(View.GONE);
        bean = new MyWelletBean();
        setAllHide();
        InitData();
    }

    /**
     * Bound to clicks on linearLayout1; closes the screen.
     */
    private void toBack(View view) {
        finish();
    }

    // 初始化钱数
    private void initMoney(List<CashCoinInfo> cashCoinList) {
        // Inflates one layout_money row per cash-coin entry and appends it to linearLayout_money.
        // Nothing is cleared first, so each call adds to any rows already there; an empty list
        // adds none.
        for (int i=0;i<cashCoinList.size();i++) {
            View viewMoney = LayoutInflater.from(this).inflate(
                    R.layout.layout_money, null);
            CashCoinInfo info = cashCoinList.get(i);
            // This local textView_num is the row's amount view and hides the field that shows the
            // wallet total.
            TextView textView_num = (TextView) viewMoney
                    .findViewById(R.id.textView_num);
            textView_num.setText("￥" + info.getAmount());
            TextView textView_time = (TextView) viewMoney
                    .findViewById(R.id.textView_time);
            textView_time.setText(DateUtil.setTime(info.getOptDate()));
            TextView textView_title = (TextView) viewMoney.findViewById(R.id.textView_title);
            textView_title.setText(info.getDescription());
            linearLayout_money.addView(viewMoney);
        }
    }

    // 初始化通用钱数
    private void initCommonMoney(List<CouponInfo> universalMoney) {
        // The count is the list size followed by 张, e.g. three coupons show 3张; an empty list
        // shows 0张 and adds no rows.
        textView_common_num.setText(String.valueOf(universalMoney.size())+"张");
        for (int i = 0; i < universalMoney.size(); i++) {
            CouponInfo info = universalMoney.get(i);
            View viewMoney = LayoutInflater.from(this).inflate(
                    R.layout.layout_common_money, null);
            TextView textView_num = (TextView) viewMoney
                    .findViewById(R.id.textView_num);
            textView_num.setText("￥" + info.getAmount());
            TextView textView_time = (TextView) viewMoney
                    .findViewById(R.id.textView_time);
            // The validity period is the start and end times, each formatted by DateUtil.setTime,
            // joined by ~.
            textView_time.setText(DateUtil.setTime(info.getStartTime()) + "~"
                    + DateUtil.setTime(info.getEndTime()));
            linearLayout_common.addView(viewMoney);
        }
    }

    // 初始化品牌钱数
    private void initBrandsMoney(List<CouponInfo> brandMoney) {
        // Works like initCommonMoney but inflates layout_brands_money rows, which also show the
        // brand name.
        textView_brands_num.setText(String.valueOf(brandMoney.size())+"张");
        for (int i = 0; i < brandMoney.size(); i++) {
            CouponInfo info = brandMoney.get(i);
            View viewMoney = LayoutInflater.from(this).inflate(
                    R.layout.layout_brands_money, null);
            TextView textView_num = (TextView) viewMoney
                    .findViewById(R.id.textView_num);
            textView_num.setText("￥" + info.getAmount());
            TextView textView_time = (TextView) viewMoney
                    .findViewById(R.id.textView_time);
            textView_time.setText(DateUtil.setTime(info.getStartTime()) + "~"
                    + DateUtil.setTime(info.getEndTime()));
            TextView textView_title = (TextView)viewMoney.findViewById(R.id.textView_title);
            textView_title.setText(info.getBrandName());
            linearLayout_brands.addView(viewMoney);
        }
    }

    /**
     * Toggles the tapped section: a visible one is hidden and its arrow set to p2_2_3sdfsdf, a
     * hidden one is shown with p2_2_3qwewqe. When opening, a visible alert icon first triggers the
     * matching mark-read request. That request is asynchronous, so the section opens at once and
     * the alert disappears later, only if the server answers yes; on failure it stays and the next
     * opening retries.
     */
    private void doChange(View view) {
        switch (view.getId()) {
        case R.id.relativeLayout_money:
            if (linearLayout_money.getVisibility() == View.VISIBLE) {
                // The cash-coin section has an extra record header, linearLayout_money_record,
                // that is shown and hidden together with it.
                linearLayout_money_record.setVisibility(View.GONE);
                linearLayout_money.setVisibility(View.GONE);
                imageView_right.setBackgroundResource(R.drawable.p2_2_3sdfsdf);
            } else {
                if(imageView_money_alert.getVisibility() == View.VISIBLE){
                    cashCoinInfoUpdate();
                }
                linearLayout_money_record.setVisibility(View.VISIBLE);
                linearLayout_money.setVisibility(View.VISIBLE);
                imageView_right.setBackgroundResource(R.drawable.p2_2_3qwewqe);
            }

            break;
        case R.id.relativeLayout_common:
            if (linearLayout_common.getVisibility() == View.VISIBLE) {
                linearLayout_common.setVisibility(View.GONE);
                imageView_common_right
                        .setBackgroundResource(R.drawable.p2_2_3sdfsdf);
            } else {
                if(imageView_common_alert.getVisibility() == View.VISIBLE){
                    // Type 2 is the value the myWalletUpdate callback maps to
                    // imageView_common_alert.
                    myWalletUpdate(2);
                }
                linearLayout_common.setVisibility(View.VISIBLE);
                imageView_common_right
                        .setBackgroundResource(R.drawable.p2_2_3qwewqe);
            }
            break;
        case R.id.relativeLayout_brands:
            if (linearLayout_brands.getVisibility() == View.VISIBLE) {
                linearLayout_brands.setVisibility(View.GONE);
                imageView_brands_right
                        .setBackgroundResource(R.drawable.p2_2_3sdfsdf);
            } else {
                if(imageView_brands_alert.getVisibility() == View.VISIBLE){
                    // Type 3 is the value the callback maps to imageView_brands_alert.
                    myWalletUpdate(3);
                }
                linearLayout_brands.setVisibility(View.VISIBLE);
                imageView_brands_right
                        .setBackgroundResource(R.drawable.p2_2_3qwewqe);
            }
            break;
        }
    }
    
    /**
     * Puts every section in its closed state: lists and the cash record header gone, and every
     * arrow on p2_2_3sdfsdf, the same drawable doChange sets when closing.
     */
    private void setAllHide(){
        linearLayout_money_record.setVisibility(View.GONE);
        linearLayout_money.setVisibility(View.GONE);
        linearLayout_common.setVisibility(View.GONE);
        linearLayout_brands.setVisibility(View.GONE);
        imageView_right.setBackgroundResource(R.drawable.p2_2_3sdfsdf);
        imageView_common_right
        .setBackgroundResource(R.drawable.p2_2_3sdfsdf);
        imageView_brands_right
        .setBackgroundResource(R.drawable.p2_2_3sdfsdf);
    }

    /**
     * Loads the wallet; called from init. Without a network it shows a toast and returns before
     * the loading dialog appears, so nothing needs dismissing. The body is one data parameter
     * holding the AES-encrypted JSON with memberId; if encryption throws, the stack trace is
     * printed and the post goes out without that parameter.
     */
    public void InitData() {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this,
                    getString(R.string.common_internet_message));
            return;
        }
        DialogUtil.showLoading(this);
        AjaxParams params = new AjaxParams();
        JSONObject object = new JSONObject();
        object.put("memberId", AppSession.USER_ID);
        try {
            params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example:8081/front/myWallet.do", params, new AjaxCallBack<String>(this) {
            @Override
            public void onSuccess(String t) {
                // Both callbacks dismiss the loading dialog first, so it closes whatever the
                // outcome.
                DialogUtil.dismissLoading();
                JSONObject obj = null;
                try {
                    // A parse failure leaves obj null and ends in the same toast as an empty
                    // reply.
                    obj = JSON.parseObject(StringUtil.convertString(t));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (obj != null) {
                    // A reply whose result is not yes is ignored without a message, leaving the
                    // total and sections empty.
                    if (StringUtil.isYes(obj.getString("result"))) {
                        bean = obj.getObject("data", MyWelletBean.class);
                        // A count above zero shows that list's alert; zero leaves the icon as it
                        // is.
                        if(bean.getBrandIsRead() > 0){
                            imageView_brands_alert.setVisibility(View.VISIBLE);
                        }
                        if(bean.getCashCoinIsRead() > 0){
                            imageView_money_alert.setVisibility(View.VISIBLE);
                        }
                        if(bean.getGeneralIsRead() > 0){
                            imageView_common_alert.setVisibility(View.VISIBLE);
                        }
                        
                        // The total is the cash-coin amount after ￥, e.g. 120 shows ￥120.
                        textView_num.setText("￥"+bean.getCashCoin());
                        // Rows are built while the sections are still collapsed and become visible
                        // when the user opens each one.
                        initMoney(bean.getCashCoinList());
                        initCommonMoney(bean.getUniversalMoney());
                        initBrandsMoney(bean.getBrandMoney());
                    }
                } else {
                    DialogUtil.showToast(MyWalletActivity.this,
                            getString(R.string.common_jsonnull_message));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogUtil.dismissLoading();
                DialogUtil.showToast(MyWalletActivity.this,
                        getString(R.string.common_jsonnull_message));
            }
        });
    }

    /**
     * Marks one coupon list read on the server. type goes into the encrypted JSON beside memberId
     * and is also captured by the callback, which hides an alert only for 2 or 3; any other value
     * is still sent but changes no icon.
     */
    public void myWalletUpdate(final Integer type){
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this,
                    getString(R.string.common_internet_message));
            return;
        }
        DialogUtil.showLoading(this);
        AjaxParams params = new AjaxParams();
        JSONObject object = new JSONObject();
        object.put("memberId", AppSession.USER_ID);
        object.put("type", type);
        try {
            params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example:8081/front/myWalletUpdate.do", params, new AjaxCallBack<String>(this) {
            @Override
            public void onSuccess(String t) {
                DialogUtil.dismissLoading();
                JSONObject obj = null;
                try {
                    obj = JSON.parseObject(StringUtil.convertString(t));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (obj != null) {
                    if (StringUtil.isYes(obj.getString("result"))) {
                        switch (type) {
                        case 2:
                            imageView_common_alert.setVisibility(View.GONE);
                            break;
                        case 3:
                            imageView_brands_alert.setVisibility(View.GONE);
                            break;
                        }
                    }
                } else {
                    DialogUtil.showToast(MyWalletActivity.this,
                            getString(R.string.common_jsonnull_message));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogUtil.dismissLoading();
                DialogUtil.showToast(MyWalletActivity.this,
                        getString(R.string.common_jsonnull_message));
            }
        });
    }
    
    /**
     * Marks the cash-coin list read through its own endpoint, sending only memberId; a yes result
     * hides imageView_money_alert. Network checks, encryption and reply handling follow the same
     * steps as InitData.
     */
    public void cashCoinInfoUpdate(){
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this,
                    getString(R.string.common_internet_message));
            return;
        }
        DialogUtil.showLoading(this);
        AjaxParams params = new AjaxParams();
        JSONObject object = new JSONObject();
        object.put("memberId", AppSession.USER_ID);
        try {
            params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example:8081/front/cashCoinInfoUpdate.do", params, new AjaxCallBack<String>(this) {
            @Override
            public void onSuccess(String t) {
                DialogUtil.dismissLoading();
                JSONObject obj = null;
                try {
                    obj = JSON.parseObject(StringUtil.convertString(t));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (obj != null) {
                    if (StringUtil.isYes(obj.getString("result"))) {
                        imageView_money_alert.setVisibility(View.GONE);
                    }
                } else {
                    DialogUtil.showToast(MyWalletActivity.this,
                            getString(R.string.common_jsonnull_message));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogUtil.dismissLoading();
                DialogUtil.showToast(MyWalletActivity.this,
                        getString(R.string.common_jsonnull_message));
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the MobclickAgent call in onPause so the analytics agent can track time spent
        // on this screen.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
