/*
 * Shows the member's general-purpose coupons in a list and, when opened for checkout, lets the
 * user pick one. onCreate sizes the header under the status bar, binds an adapter to the static
 * list and calls initData. initData posts the member id, AES-encrypted, as the form field "data".
 * Its callback fills the list and moves the loading view to success, no data or failure, and the
 * retry button on the loading view calls initData again. With the extra "from" equal to "settle",
 * tapping a coupon returns its id and amount to the caller, while the "none" row returns result
 * code 0.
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

public class GeneralPromotionActivity extends AppCompatActivity implements
        View.OnClickListener, LoadingViewHolder.loadAgainClick {
    /**
     * Static, and reset to a new empty list in each onCreate; the adapter wraps this same
     * instance, so list.add in the callback followed by notifyDataSetChanged is what updates the
     * screen.
     */
    public static List<CouponInfo> list;
    ListView generalPromotionList;
    private BrandticketAdapter brandticketAdapter;
    private LinearLayout linearLayout1;
    private TextView textView_title;
    private LinearLayout user_none;
    /**
     * Stays null when the intent has no extras, because the exception from getExtras() returning
     * null is caught and ignored.
     */
    private String from;
    private int height;
    private LoadingViewHolder loadingViewHolder;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19, and with it content draws under the status
        // bar, so viewHead is given the bar's height to push content down; on older versions it is
        // sized 0.
        if (Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);

        } else {
            height = 0;
        }
        setContentView(R.layout.activity_general_promotion);
        View viewHead = findViewById(R.id.viewHead);
        // The cast holds only while viewHead's parent in the layout is a LinearLayout.
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead
                .getLayoutParams();
        viewHeadParams.height = height;
        viewHead.setLayoutParams(viewHeadParams);
        try {
            from = getIntent().getExtras().getString("from");
        } catch (Exception e1) {
        }

        loadingView = (View) findViewById(R.id.loadingView);
        loadingViewHolder = new LoadingViewHolder(loadingView);
        loadingViewHolder.setLoadAgainClick(this);

        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        user_none = (LinearLayout) findViewById(R.id.user_none);
        textView_title = (TextView) findViewById(R.id.textView_title);

        linearLayout1.setOnClickListener(this);

        textView_title.setText("通用劵");

        generalPromotionList = (ListView) findViewById(R.id.generalPromotionList);

        // Must exist before the adapter is built and before initData runs, since the response
        // callback appends to it.
        list = new ArrayList<CouponInfo>();
        brandticketAdapter = new BrandticketAdapter(this, list, true, false);
        generalPromotionList.setAdapter(brandticketAdapter);

        initData();

        // The constant-first equals is null-safe; only in this mode are the pick listeners
        // attached, otherwise rows are display-only.
        if ("settle".equals(from)) {
            user_none.setVisibility(View.VISIBLE);
            user_none
                    .setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 0 equals Activity.RESULT_CANCELED, so the caller sees that no coupon
                            // was chosen.
                            setResult(0);
                            finish();
                        }
                    });
            generalPromotionList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // The position is used directly as an index into list, which matches
                            // because this code adds no header views to the ListView.
                            back(position);
                        }
                    });
        }

    }

    @Override
    public void onClick(View v) {
        // Only linearLayout1, the back row, is registered with this listener; user_none has its
        // own anonymous listener.
        switch (v.getId()) {
            case R.id.linearLayout1:
                finish();
                break;

            default:
                break;
        }
    }

    public void initData() {
        // When offline, no request is sent: a toast is shown and the loading view goes to its
        // failed state with retry.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this,
                    getString(R.string.common_internet_message));
            loadingViewHolder.loadFailed(GeneralPromotionActivity.this);
        } else {
            JSONObject object = new JSONObject();
            object.put("memberId", AppSession.getUserId(this));
            String postStr = null;
            try {
                // If encryption throws, the exception is only printed and the post goes ahead with
                // postStr still null.
                postStr = AesUtil.Encrypt(object.toString(),
                        "YOUR_AES_KEY_16B");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            OkHttpClientManager.Param p1 = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onResponse(String response) {
                    // The raw response passes through StringUtil.convertString before parsing, and
                    // StringUtil.isYes on "result" chooses between filling the list and the failed
                    // state.
                    JSONObject obj = JSON.parseObject(StringUtil
                            .convertString(response));
                    if (StringUtil.isYes(obj.getString("result"))) {
                        JSONArray object;
                        try {
                            // A "data" value that is not an array makes getJSONArray throw; the
                            // callback then returns without changing the loading state.
                            object = obj.getJSONArray("data");
                        } catch (Exception e) {
                            return;
                        }
                        // A missing or empty array shows the no-data state; a nonempty one adds
                        // every element and then marks loading as succeeded.
                        if (object != null && object.size() != 0) {
                            for (int i = 0; i < object.size(); i++) {
                                JSONObject couponInfoJson = object
                                        .getJSONObject(i);
                                CouponInfo couponInfo = new CouponInfo();

                                // Server keys map to differently named fields: expirationTime to
                                // endTime, effectiveTime to startTime, promotionDetailId to id,
                                // status to state.
                                couponInfo
                                        .setAmount(couponInfoJson
                                                .getFloat("amount"));
                                couponInfo.setBrandId(couponInfoJson
                                        .getInteger("brandId"));
                                couponInfo
                                        .setBrandName(couponInfoJson
                                                .getString("brandName"));
                                couponInfo.setBrandLogo(StringUtil
                                        .setText(couponInfoJson
                                                .getString("brandLogo")));
                                couponInfo.setEndTime(couponInfoJson
                                        .getString("expirationTime"));
                                couponInfo
                                        .setPromotionDetailName(couponInfoJson
                                                .getString("promotionDetailName"));
                                couponInfo.setId(couponInfoJson
                                        .getInteger("promotionDetailId"));
                                couponInfo.setStartTime(couponInfoJson
                                        .getString("effectiveTime"));
                                couponInfo.setState(couponInfoJson
                                        .getInteger("status"));
                                // When DateUtil.getAvoidTime gives a positive value for the start
                                // time, the server status is replaced with 0.
                                if (DateUtil.getAvoidTime(couponInfo
                                        .getStartTime()) > 0)
                                    couponInfo.setState(0);
                                // The list is not cleared first, so each successful response adds
                                // to whatever entries the list already holds.
                                list.add(couponInfo);
                            }
                            brandticketAdapter.notifyDataSetChanged();
                            loadingViewHolder.loadSucc(loadingView);
                        } else {
                            loadingViewHolder.noData();
                        }
                    } else {
                        loadingViewHolder.loadFailed(GeneralPromotionActivity.this);
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    // A request error gives a toast and the failed state, from which
                    // loadAgainClick can retry.
                    DialogUtil
                            .showToast(
                                    GeneralPromotionActivity.this,
                                    getString(R.string.common_jsonnull_message));
                    loadingViewHolder.loadFailed(GeneralPromotionActivity.this);
                }
            };
            // Call API
            String url = "https://api.shop.example/front/member/getGeneralPromotion.do";
            // postAsyn returns at once, so onCreate finishes before any data arrives and the list
            // starts empty.
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.Param[]{p1}, callback);
        }
    }

    /**
     * The chosen coupon's promotionDetailId goes in the "id" extra, and its amount truncated by
     * intValue becomes the result code; for example, an amount of 20.8 gives result code 20.
     */
    public void back(int position) {
        Intent intent = new Intent();
        intent.putExtra("id", list.get(position).getId());
        setResult(list.get(position).getAmount().intValue(), intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    public void loadAgainClick() {
        // Called by LoadingViewHolder's retry and reruns the same network check and request as
        // onCreate.
        initData();
    }
}
