/*
 * Lets the user enter how many cash coins to spend on an order whose price comes in the "price"
 * extra, and returns that count as the activity result code. onCreate reads the price and calls
 * initData, which posts the AES-encrypted user id to the member info endpoint. The response's
 * newCashCoin balance is stored in newCashCoinInt and shown. On confirm, the input is checked
 * against that balance and capped at the integer part of the price before the activity finishes.
 */
package com.pelnodor.yugou.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

public class CashCoin extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout linearLayout1;
    private TextView textView_title;
    private TextView enter;
    private EditText cashCoinEdit;
    private TextView cashCoin;
    /**
     * Balance from the server; it is 0 until the response arrives, so confirming earlier rejects
     * any positive amount as insufficient.
     */
    private float newCashCoinInt;
    private String text;
    /**
     * Full order price, whose integer part caps the returned amount.
     */
    private Float priceTwo;
    private Float price;
    private int cashcoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 19) {
            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_cash_coin);

        View viewHead = findViewById(R.id.viewHead);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        layoutParams.height = ZZScUtil.getStatusBarHeight(this);
        viewHead.setLayoutParams(layoutParams);

        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        textView_title = (TextView) findViewById(R.id.textView_title);
        enter = (TextView) findViewById(R.id.enter);
        cashCoinEdit = (EditText) findViewById(R.id.cashCoinEdit);
        cashCoin = (TextView) findViewById(R.id.cashCoin);
        linearLayout1.setOnClickListener(this);
        enter.setOnClickListener(this);
        priceTwo = getIntent().getExtras().getFloat("price");
        price = getIntent().getExtras().getFloat("price") / 2;

        textView_title.setText("现金币");
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout1:
                finish();
                break;
            case R.id.enter:
                text = cashCoinEdit.getText().toString();
                // Empty input records zero but neither sets a result nor closes the screen.
                if (StringUtil.isEmpty(text)) {
                    cashcoin = 0;
                } else {
                    try {
                        // Non-numeric text, or a number outside the int range, shows a toast and
                        // keeps the screen open.
                        cashcoin = Integer.parseInt(text);
                    } catch (NumberFormatException e) {
                        DialogUtil.showToast(CashCoin.this, "请输入正确的金额");
                        break;
                    }
                    // Compared against the float balance; with a balance of 12.5, input 13 is
                    // refused and 12 is accepted.
                    if (Integer.parseInt(text) > newCashCoinInt) {
                        DialogUtil.showToast(CashCoin.this, "您的现金币余额不足");
                    } else if (Integer.parseInt(text) >= priceTwo.intValue()) {
                        text = priceTwo.intValue() + "";
                        setResult(Integer.parseInt(text));
                        finish();
                    } else {
                        // The result code carries the coin count itself.
                        setResult(Integer.parseInt(text));
                        finish();
                    }

                }
                break;
        }
    }

    public void initData() {

        // When offline, only a toast is shown, so the balance stays 0.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(CashCoin.this, getString(R.string.common_internet_message));
            return;
        }

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("id", AppSession.getUserId(this));

        String str = null;
        try {

            str = AesUtil.Encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B");

        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", str);

        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

                DialogUtil.showToast(CashCoin.this, getString(R.string.common_jsonnull_message));

            }

            @Override
            public void onResponse(String response) {

                JSONObject json = JSON.parseObject(StringUtil.convertString(response));

                if (StringUtil.isYes(json.getString("result"))) {

                    JSONObject jsonObject = json.getJSONObject("data");

                    newCashCoinInt = jsonObject.getFloat("newCashCoin");
                    cashCoin.setText(newCashCoinInt + "元");
                } else {
                    DialogUtil.showToast(CashCoin.this, "初始化数据失败！");
                }
            }
        };

        OkHttpClientManager.postAsyn("https://api.shop.example/front/member/getInfo.do", new OkHttpClientManager.Param[]{param}, callback);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics library can track this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
