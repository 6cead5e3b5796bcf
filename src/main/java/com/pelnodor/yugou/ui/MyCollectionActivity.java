/*
 * Lists the brands the signed-in member has liked. Tapping a brand opens its commodity screen.
 * onResume checks the session on every visit. With no user id it opens LoginActivity for request
 * 1, and onActivityResult closes the screen if there is still no user id. Otherwise it clears the
 * list and calls initData, which posts the encrypted member id and fills brandsBeans, the list
 * shared with MyCollectionAdapter. initData also switches the LoadingViewHolder between loading,
 * failed, empty and loaded states and ends the pull-to-refresh spinner. Pulling down and tapping
 * the retry control both reload the same way.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.adapter.MyCollectionAdapter;
import com.pelnodor.yugou.entity.BrandsBean;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.brand.BrandsCommodityActivity;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.util.AesUtil;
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
 * Implementing loadAgainClick lets the loading view's retry control call back into loadAgainClick,
 * which reloads.
 */
public class MyCollectionActivity extends AppCompatActivity implements View.OnClickListener
    , LoadingViewHolder.loadAgainClick {
    private TextView textView_title;
    private ImageView imageView_back;
    private PullToRefreshListView listView_commodity;
    /**
     * Created in inti and handed to the adapter, then cleared before each load so a reply replaces
     * the rows instead of appending to them.
     */
    List<BrandsBean> brandsBeans;
    private MyCollectionAdapter adapter;

    /**
     * Status bar height on API 19 and up, otherwise 0; it becomes the height of the viewHead
     * spacer.
     */
    private int height;

    private View loading;
    private LoadingViewHolder loadingViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams
                .FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        } else height = 0;
        setContentView(R.layout.activity_my_collection);
        View viewHead = findViewById(R.id.viewHead);
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        viewHeadParams.height = height;
        viewHead.setLayoutParams(viewHeadParams);
        inti();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the login screen. If it returns and no user id is stored, this screen
        // closes instead of showing an empty list.
        if (requestCode == 1 && AppSession.getUserId(MyCollectionActivity.this)
            .isEmpty()) finish();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so this branch makes the first load or the
        // login prompt. The list must already exist from inti.
        if (AppSession.getUserId(MyCollectionActivity.this)
            .isEmpty()) {
            Intent intent = new Intent();
            intent.setClass(MyCollectionActivity.this, LoginActivity.class);
            startActivityForResult(intent, 1);
        } else {
            brandsBeans.clear();
            initData();
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Sets up views, adapter and listeners. It must run before onResume, which clears brandsBeans.
     */
    public void inti() {
        loading = findViewById(R.id.loading);
        loadingViewHolder = new LoadingViewHolder(loading);
        loadingViewHolder.setLoadAgainClick(this);
        textView_title = (TextView) findViewById(R.id.textView_title);
        imageView_back = (ImageView) findViewById(R.id.imageView_back);
        textView_title.setText("我喜欢的品牌");
        // Created before the adapter so the adapter holds this same list instance.
        brandsBeans = new ArrayList<>();
        imageView_back.setOnClickListener(this);
        listView_commodity = (PullToRefreshListView) findViewById(R.id.listView_commodity);
        adapter = new MyCollectionAdapter(this, brandsBeans);
        listView_commodity.setAdapter(adapter);
//         设置模式
        listView_commodity.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView_commodity.getLoadingLayoutProxy(false, true)
            .setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
        listView_commodity.getLoadingLayoutProxy(false, true)
            .setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
        listView_commodity.getLoadingLayoutProxy(false, true)
            .setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));
        listView_commodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                brandsBeans.clear();
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Returning false leaves each touch to the list, so scrolling and item clicks still work.
        listView_commodity.getRefreshableView()
            .setOnTouchListener(new View.OnTouchListener() {
                private float starty = 0;
                private float lasty = 0;
                private Boolean moveflag = true;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {

                        case MotionEvent.ACTION_MOVE:
                            if (listView_commodity.getRefreshableView()
                                .getFirstVisiblePosition() >= 10) {
                            }
                            break;
                    }

                    return false;
                }
            });
        listView_commodity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing the adapter data, so
                // position 1 maps to the first brand at index 0.
                BrandsBean brandsBean = adapter.getData()
                    .get(position - 1);
                // The brand id is stored in static AppSession.Brands_Id as well as in the intent
                // extras.
                AppSession.Brands_Id = brandsBean.getId();
                Intent intent = new Intent(MyCollectionActivity.this, BrandsCommodityActivity.class);
                intent.putExtra("brandName", brandsBean.getBrandsName());
                intent.putExtra("brandId", brandsBean.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * When offline, this shows a toast and the failed state and sends no request. Otherwise it
     * posts {"memberID": user id}, AES-encrypted, as the "data" field.
     */
    private void initData() {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            loadingViewHolder.loadFailed(this);
        } else {
            JSONObject object = new JSONObject();
            object.put("memberID", AppSession.getUserId(this));
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param parm = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager
                .ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(MyCollectionActivity.this, getString(R.string.common_jsonnull_message));
                    loadingViewHolder.loadFailed(getApplicationContext());
                    listView_commodity.onRefreshComplete();
                }

                @Override
                public void onResponse(String response) {
                    // The loading overlay is hidden as soon as any reply arrives, before the reply
                    // is parsed.
                    loadingViewHolder.getLoadingLayout()
                        .setVisibility(View.GONE);
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                    // Success is judged by StringUtil.isYes on the "result" string, not by an
                    // integer compare.
                    if (StringUtil.isYes(obj.getString("result"))) {
                        JSONArray dataJsonObject = obj.getJSONArray("data");
                        // A null or empty data array shows the no-data state and leaves the
                        // already-cleared list empty.
                        if (dataJsonObject != null && dataJsonObject.size() != 0) {

                            for (int i = 0; i < dataJsonObject.size(); i++) {
                                BrandsBean bean = new BrandsBean();
                                JSONObject object = dataJsonObject.getJSONObject(i);
                                bean.setId(object.getString("brandID"));
                                bean.setDesc(object.getString("desc"));
                                bean.setBrandName_en(object.getString("brandEName"));
                                bean.setImageLogo(StringUtil.setText(object.getString("brandLogo")));
                                bean.setBrandsName(object.getString("brandName"));
                                // getInteger yields null for a missing key, while getIntValue for
                                // likeCount yields 0.
                                bean.setMember(object.getInteger("isVIP"));
                                bean.setCollect(object.getInteger("isLike"));
                                bean.setCollegeNum(object.getIntValue("likeCount"));
                                brandsBeans.add(bean);
                            }
                            // setData receives the same list it already holds, and
                            // notifyDataSetChanged then redraws it.
                            adapter.setData(brandsBeans);
                            adapter.notifyDataSetChanged();
                            loadingViewHolder.loadSucc(loading);
                        } else loadingViewHolder.noData();
                        // onRefreshComplete is called on each outcome after a request is sent, so
                        // the pull spinner stops.
                        listView_commodity.onRefreshComplete();
                    } else {
                        loadingViewHolder.loadFailed(getApplicationContext());
                        listView_commodity.onRefreshComplete();
                    }
                }
            };
            OkHttpClientManager.postAsyn("http://api.store.example/front/brand/like/search.do", new OkHttpClientManager.Param[]{parm}
                , callback);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener.
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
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
