/*
 * Shows the wallet screen: a cash balance and three coupon counts taken from the launching
 * intent's extras, with rows that open the matching detail screens. onCreate sets up the
 * translucent status-bar spacer, inflates the layout, runs ButterKnife.bind for the two annotated
 * fields and then inti(), which relies on those fields already being bound.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.umeng.analytics.MobclickAgent;

public class WalletActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView textView_title;//标题
    private ImageView imageView_back;//返回
    private RelativeLayout generalPromotion;//普通优惠券
    private RelativeLayout brandPromotion;//品牌优惠券按钮
    private LinearLayout cashCoin;//欲经-->现金券
    private TextView brandPromotionCount;//品牌优惠券数量
    private TextView generalPromotionCount;//普通优惠券数量
    /**
     * Status-bar height given to the viewHead spacer; 0 below API 19.
     */
    private int height;

    /*
    预售优惠券
     */
    @Bind(R.id.advancePromotionCount)
    CustomFontTextView advancePromotionCount;

    @Bind(R.id.advancePromotion)
    RelativeLayout advancePromotion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 19 the status bar is translucent and the layout draws beneath it, so the spacer
        // takes the bar's height to keep content below it.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        } else {
            height = 0;
        }
        setContentView(R.layout.activity_wallet);
        View viewHead = (View) findViewById(R.id.viewHead);
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        viewHeadParams.height = height;
        viewHead.setLayoutParams(viewHeadParams);
        // Must follow setContentView so the views exist, and precede inti, which uses
        // advancePromotionCount and advancePromotion.
        ButterKnife.bind(this);
        inti();
    }

    private TextView money;

    /**
     * Looks up the remaining views, fills the texts from intent extras and registers this activity
     * as click listener for the back button and the four rows. getExtras() must return a bundle; a
     * missing key reads as 0, so its count shows "0张".
     */
    public void inti(){
       textView_title = (TextView) findViewById(R.id.textView_title);
        brandPromotionCount = (TextView) findViewById(R.id.brandPromotionCount);
        generalPromotionCount = (TextView) findViewById(R.id.generalPromotionCount);
        money = (TextView) findViewById(R.id.money);
        imageView_back = (ImageView) findViewById(R.id.imageView_back);
        generalPromotion = (RelativeLayout) findViewById(R.id.generalPromotion);
        brandPromotion = (RelativeLayout) findViewById(R.id.brandPromotion);
        cashCoin = (LinearLayout) findViewById(R.id.cashCoin);

        textView_title.setText("我的钱包");
        money.setText(""+getIntent().getExtras().getFloat("newCashCoinInt"));
        brandPromotionCount.setText(getIntent().getExtras().getInt("brandPromotionCount")+"张");
        generalPromotionCount.setText(getIntent().getExtras().getInt("generalPromotionCount")+"张");
        advancePromotionCount.setText(getIntent().getExtras().getInt("presalePromotionCount")+"张");
        imageView_back.setOnClickListener(this);
        brandPromotion.setOnClickListener(this);
        generalPromotion.setOnClickListener(this);
        advancePromotion.setOnClickListener(this);
        cashCoin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is prepared up front and started only for the four navigation rows; back just
        // finishes.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.cashCoin:
                intent.setClass(this,CashOwnInfoActivity.class);
                startActivity(intent);
                break;

            case R.id.generalPromotion:
                intent.setClass(this,GeneralPromotionActivity.class);
                startActivity(intent);
                break;

            case R.id.brandPromotion:
                intent.setClass(this,BrandPromotionActivity.class);
                startActivity(intent);
                break;
            case R.id.advancePromotion:
                intent.setClass(this,AdvancePromotionActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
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
}
