/*
 * Shows the after-sale record for one order. onCreate makes the status bar translucent on API 19
 * and above, sizes a header spacer to match, binds the views, reads "orderSn" from the launching
 * intent, and calls lookAfterSale. lookAfterSale wraps the order number in JSON, AES-encrypts it,
 * and posts it as the form field "data". Its async callback then fills in the question, state and
 * reply texts. The header row closes the screen, and the phone row starts a call.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.squareup.okhttp.Request;

public class lookAfterSaleActivity extends AppCompatActivity {
    private Intent intent;
    private String orderSn;
    private String userQuestion;
    private String remark;
    /**
     * Only 1 is shown as handled; every other value is shown as in progress.
     */
    private int state;
    /**
     * Status bar height from ZZScUtil on API 19+, otherwise 0; it becomes the height of the
     * viewHead spacer.
     */
    private int height;
    @Bind(R.id.linearLayout1)
    LinearLayout linearLayout1;
    @Bind(R.id.textView_title)
    CustomFontTextView textViewTitle;
    // 发送的留言
    @Bind(R.id.userQuestion)
    CustomFontTextView userQuestionText;
    //留言状态
    @Bind(R.id.textState)
    CustomFontTextView textState;
    //客服回复
    @Bind(R.id.remarkText)
    CustomFontTextView remarkText;
    @Bind(R.id.goQQ)
    LinearLayout goQQ;
    @Bind(R.id.goPhone)
    LinearLayout goPhone;
    @OnClick(R.id.goQQ)
    void goQQClick() {
        DialogUtil.showToast(lookAfterSaleActivity.this, "正在开发中");
    }

    @OnClick(R.id.goPhone)
    void goPhoneLine() {
        // ACTION_CALL starts the call directly instead of opening the dialer, so the app must hold
        // the CALL_PHONE permission.
        intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
        startActivity(intent);
    }

    @OnClick(R.id.linearLayout1)
    void linearlayout1Click9() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent status bar, content draws underneath it, so the spacer below pushes
        // the header down by the bar's height.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        } else {
            height = 0;
        }
        setContentView(R.layout.activity_look_after_sale);
        View viewHead = (View) findViewById(R.id.viewHead);
        // The cast requires viewHead's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams viewHeadLP = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        viewHeadLP.height = height;
        viewHead.setLayoutParams(viewHeadLP);
        // Binding must come after setContentView because ButterKnife looks the ids up in the
        // inflated layout.
        ButterKnife.bind(this);
        textViewTitle.setText("售后处理");
        // The caller must put "orderSn" in the extras; getExtras() is null when no extras were
        // passed.
        orderSn = getIntent().getExtras().getString("orderSn");
        lookAfterSale();
    }

    public void lookAfterSale() {
        // When offline, only a toast is shown and no request is made.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(lookAfterSaleActivity.this, getString(R.string.common_internet_message));
        } else {
            JSONObject json = new JSONObject();
            json.put("orderSn", orderSn);
            String ase = null;
            try {
                ase = AesUtil.Encrypt(json.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                // If encryption throws, the exception is only printed and ase stays null when the
                // param is built.
                e.printStackTrace();
            }
            OkHttpClientManager.Param pelnodorParams = new OkHttpClientManager.Param("data", ase);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(lookAfterSaleActivity.this, getString(R.string.common_jsonnull_message));
                }
                @Override
                public void onResponse(String data) {
                    JSONObject returnMap = JSON.parseObject(StringUtil.convertString(data));
                    // The "result" string is interpreted by StringUtil.isYes; "data" is read only
                    // when it passes.
                    boolean ret = StringUtil.isYes(returnMap.getString("result"));
                    if (ret) {
                        JSONObject json = returnMap.getJSONObject("data");
                        // getInteger returns an Integer, so unboxing into the int field needs
                        // "state" to be present.
                        state = json.getInteger("state");
                        userQuestion = json.getString("userQuestion");
                        remark = json.getString("remark");
                        // For example, state 1 shows 已处理 (handled), while 0 or 2 shows 处理中 (in
                        // progress).
                        if(state == 1){
                            textState.setText("已处理");
                        }else{
                            textState.setText("处理中");
                        }
                        userQuestionText.setText(userQuestion);
                        remarkText.setText(remark);
                    } else {
                        DialogUtil.showToast(lookAfterSaleActivity.this, "");
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/order/queryAfterSale.do",
                    new OkHttpClientManager.Param[]{pelnodorParams}, callback);
        }
    }
}
