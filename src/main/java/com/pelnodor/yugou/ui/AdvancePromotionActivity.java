/*
 * Shows the member's presale promotion coupons in a list fetched from the server, and in "settle"
 * mode lets the user pick one to hand back to the calling screen. onCreate sizes a status-bar
 * spacer, reads the "from" extra, binds the adapter to the list field and then calls initData.
 * initData posts the encrypted member id asynchronously, and its callback fills that same list,
 * refreshes the adapter and switches the loading view between success, empty and failed states.
 * Item taps either return the chosen coupon through back or open the brand's commodity screen, so
 * list positions are shared by the adapter, the callback and the tap handlers.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.BrandticketAdapter;
import com.pelnodor.yugou.entity.CouponInfo;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for its own header click and for the loading view's retry tap, which reloads through
 * initData.
 */
public class AdvancePromotionActivity extends  AppCompatActivity implements View.OnClickListener,LoadingViewHolder.loadAgainClick {
   private LinearLayout linearLayout1;
    private TextView textView_title;
    private List<CouponInfo> list;
    private BrandticketAdapter brandticketAdapter;
    ListView generalPromotionList;
    private String from;
    private LinearLayout user_none;
    private View loadingView;
    private LoadingViewHolder loadingViewHolder;
    private String brandName;
    /**
     * Status bar height in pixels when the status bar is translucent, otherwise 0; used only to
     * size the viewHead spacer.
     */
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, content is drawn under a translucent status bar, so the spacer takes the
        // bar's height to push the layout below it; on older versions the spacer collapses to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        }else {
            height = 0;
        }
        setContentView(R.layout.activity_advance_promotion);
        View viewHead = findViewById(R.id.viewHead);
        // The cast requires viewHead's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewHead.getLayoutParams();
        params.height = height;
        viewHead.setLayoutParams(params);
        loadingView = findViewById(R.id.loadingView);
        loadingViewHolder = new LoadingViewHolder(loadingView);
        loadingViewHolder.setLoadAgainClick(this);
        // A missing extras bundle throws here and is swallowed, leaving from null, which every
        // later check treats as plain browsing mode.
        try {
            from = getIntent().getExtras().getString("from");
        }catch (Exception e){

        }
        // The brand name is read only in settle mode; initData uses it to disable coupons of other
        // brands.
        if("settle".equals(from)){
            brandName = getIntent().getExtras().getString("brandName");
        }
        linearLayout1=(LinearLayout)findViewById(R.id.linearLayout1);
        user_none = (LinearLayout)findViewById(R.id.user_none);
        textView_title = (TextView) findViewById(R.id.textView_title);
        linearLayout1.setOnClickListener(this);
        textView_title.setText(R.string.advance);
        generalPromotionList=(ListView)findViewById(R.id.generalPromotionList);
        list=new ArrayList<>();
        // The adapter holds this same list instance, so items the callback adds show up once
        // notifyDataSetChanged runs.
        brandticketAdapter=new BrandticketAdapter(this,list,false,true);
        generalPromotionList.setAdapter(brandticketAdapter);
        initData();
        if ("settle".equals(from)) {
            // In settle mode a "none" row is shown and returns result code 0 with no intent data.
            user_none.setVisibility(View.VISIBLE);
            user_none.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(0);
                    finish();
                }
            });
        }
        generalPromotionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list directly because the adapter was built over it.
                if ("settle".equals(from)) {
                    back(position);
                } else {
                    Intent intent = new Intent(AdvancePromotionActivity.this, BrandsCommodityPushActivity.class);
                    // String concatenation turns the integer id into text, e.g. 12 becomes "12".
                    intent.putExtra("brandId", "" + list.get(position).getBrandId());
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only linearLayout1 registers this listener, and it acts as the back button.
        switch (v.getId()){
            case R.id.linearLayout1:
                finish();
                break;
        }
    }


    public void initData() {
        // When offline, the failed state is shown so the retry tap can call initData again.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            loadingViewHolder.loadFailed(this);
            return;
        }
        JSONObject object = new JSONObject();
        object.put("memberId", AppSession.getUserId(this));
        String postStr = null;
        try {
            // The body is the JSON {"memberId": id}, encrypted by AesUtil and sent as the form
            // field "data".
            postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.ResultCallback<String> resultCallback=new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                DialogUtil.showToast(AdvancePromotionActivity.this,getString(R.string.common_jsonnull_message));
                loadingViewHolder.loadFailed(AdvancePromotionActivity.this);

            }

            @Override
            public void onResponse(String response) {
                JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                // Any response whose result field isYes rejects goes to the failed state.
                if (StringUtil.isYes(obj.getString("result"))) {
                    JSONArray object = null;
                    try {
                         object = obj.getJSONArray("data");
                    } catch (Exception e) {
                        return;
                    }
                    // A missing or empty data array shows the no-data state instead of the list.
                    if(object==null||object.size()==0){
                        loadingViewHolder.noData();
                    }else {
                        for (int i = 0; i < object.size(); i++) {
                            JSONObject couponInfoJson = object.getJSONObject(i);
                            CouponInfo couponInfo = new CouponInfo();
                            couponInfo.setAmount(couponInfoJson.getFloat("amount"));
                            couponInfo.setBrandId(couponInfoJson.getInteger("brandId"));
                            couponInfo.setBrandName(couponInfoJson.getString("brandName"));
                            couponInfo.setBrandLogo(StringUtil.setText(couponInfoJson.getString("brandLogo")));
                            couponInfo.setEndTime(couponInfoJson.getString("expirationTime"));
                            couponInfo.setPromotionDetailName(couponInfoJson.getString("promotionDetailName"));
                            // The coupon id comes from promotionDetailId and later becomes the
                            // activity result code in back.
                            couponInfo.setId(couponInfoJson.getInteger("promotionDetailId"));
                            couponInfo.setStartTime(couponInfoJson.getString("effectiveTime"));
                            couponInfo.setState(couponInfoJson.getInteger("status"));
                            couponInfo.setDiscountPercent(couponInfoJson.getFloat("discountPercent"));
                            // When DateUtil.getAvoidTime for the effective time is positive, the
                            // state is forced to 0, which back treats as not selectable.
                            if (DateUtil.getAvoidTime(couponInfo.getStartTime()) > 0) {
                                couponInfo.setState(0);
                            }
                            // With a brand name set, coupons whose brandName differs by exact,
                            // case-sensitive comparison are also set to state 0.
                            if (!StringUtil.isEmpty(brandName)) {
                                if (!couponInfoJson.getString("brandName").equals(brandName)) {
                                    couponInfo.setState(0);
                                }
                            }
                            list.add(couponInfo);
                        }
                        // The adapter is notified once, after the whole array has been converted.
                        brandticketAdapter.notifyDataSetChanged();
                        loadingViewHolder.loadSucc(loadingView);
                    }
                }else{
                    loadingViewHolder.loadFailed(AdvancePromotionActivity.this);
                }
            }
        };
        OkHttpClientManager.postAsyn("https://api.shop.example/front//member/getPresalePromotion.do",new OkHttpClientManager.Param[]{param},resultCallback);
    }
    /**
     * Taps on coupons with state 0 do nothing; otherwise the result code is the coupon id and the
     * "limit" extra carries its discountPercent as a float, e.g. id 57 with 0.9 returns code 57
     * and limit 0.9.
     */
    public void back(int position){
        if (list.get(position).getState()!=0){
            Intent intent=new Intent();
            intent.putExtra("limit",list.get(position).getDiscountPercent());
            setResult(list.get(position).getId(),intent);
            finish();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking is paired across onResume and onPause so each visible period
        // of the screen is counted.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void loadAgainClick() {
        initData();
    }
}
