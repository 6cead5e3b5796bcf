/*
 * Shows a city picker grouped by initial letter. onCreate sizes the status-bar spacer, binds
 * views, sets the title from the "cityName" extra and posts an encrypted request for the city
 * list. On a reply with result 0, each city is stored as its initial followed by its Chinese name.
 * initData then groups these entries into sorted sections and computes where each section starts,
 * and initView gives those arrays to the list adapter and lets the side index bar jump to a
 * section. A city chosen in the list, or returned by the search screen, goes back to the caller
 * under the "data" extra, and the screen closes.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.FriendsAdapterForAllCity;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.brand.SearchCityActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.BladeView;
import com.pelnodor.yugou.views.PinnedHeaderListView;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCityActivityForAllCity extends AppCompatActivity implements FriendsAdapterForAllCity.OnItemCityClickListener {
    private static final String TAG = "SelectCityActivityForAllCity";
    @Bind(R.id.city_title)
    TextView cityTitleView;

    @Bind(R.id.city_loading) View cityLoadingView;

    @Bind(R.id.pinned_view)
    PinnedHeaderListView pinnedHeaderListView;

    @Bind(R.id.blade_view)
    BladeView bladeView;

    /**
     * Array copy of cityList in the order the server returned the cities; the adapter receives
     * this array together with the section starts.
     */
    private String[] datas;
    private FriendsAdapterForAllCity mAdapter;

    /**
     * Distinct first characters, with all non-matching ones folded into "#"; sorted at the end of
     * initData.
     */
    private List<String> mSections;
    private Map<String, List<String>> mMap;
    /**
     * Starting row of each section, in the same order as mSections.
     */
    private List<Integer> mPositions;
    /**
     * Maps a section key to its starting row; the index bar uses it to scroll the list.
     */
    private Map<String, Integer> mIndexer;
    private LoadingViewHolder loadingViewHolder;

    /**
     * Height in pixels of the top spacer: the status-bar height on KitKat and above, otherwise 0.
     */
    private int height;

    /**
     * Tested against a single character, so it matches a Latin letter of either case or a comma;
     * any other first character is filed under "#".
     */
    private static final String FORMAT = "^[a-z,A-Z].*$";
    private static final int REQUEST_SEARCH_CITY_CODE = 0x111;
    /**
     * Every successful response appends to this list.
     */
    private List<String> cityList = new ArrayList<>();

    @OnClick(R.id.city_close)
    void onCloseClick() {
        // Goes through onBackPressed so that the slide-out animation also runs for the close
        // button.
        onBackPressed();
    }

    @OnClick(R.id.search_city)
    void onSearchCityClick() {
        Intent intent = new Intent(this, SearchCityActivity.class);
        // The city picked on the search screen comes back through onActivityResult under this
        // request code.
        startActivityForResult(intent, REQUEST_SEARCH_CITY_CODE);
        overridePendingTransition(R.anim.slide_in, R.anim.no_anim);//开启activity动画
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent status bar the layout draws under it, so the spacer below is given
        // the status-bar height to push the content down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        } else {
            height = 0;
        }
        setContentView(R.layout.activity_select_city_all_city);

        View viewHead = findViewById(R.id.viewHead);
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        viewHeadParams.height=height;
        viewHead.setLayoutParams(viewHeadParams);

        // Binding must follow setContentView, because the views have to exist before they can be
        // looked up.
        ButterKnife.bind(this);

        String cityName = getIntent().getStringExtra("cityName");
        if (!TextUtils.isEmpty(cityName)) {
            cityTitleView.setText(cityName); //设置默认城市
        } else {
            cityTitleView.setText("选择城市");
        }
        loadingViewHolder = new LoadingViewHolder(cityLoadingView); //初始化loading
        requestAllCity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays the search screen's city under the same "data" key, so the caller receives the
        // same result shape whichever way the city was picked.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SEARCH_CITY_CODE) {
            String city = data.getStringExtra("data");
            Intent intent = new Intent();
            intent.putExtra("data", city);
            setResult(RESULT_OK, intent);
            onBackPressed(); //销毁当前Activity
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so every way of closing this screen uses the slide_out
        // exit animation.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out);//关闭activity动画
    }

    /**
     * Sends a JSON body with an empty nameCn, encrypted by AesUtil, as the single "data" form
     * parameter; the reply is handled by allCityCallback.
     */
    private void requestAllCity() {
        JSONObject cityJson = new JSONObject();
        cityJson.put("nameCn", "");
        String postStr = null;
        try {
            postStr = AesUtil.Encrypt(cityJson.toString(), "YOUR_AES_KEY_16B").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.postAsyn("http://api.mall.example/front/system/city/get.do", new OkHttpClientManager.Param[]{param}, allCityCallback);
    }

    private OkHttpClientManager.ResultCallback<String> allCityCallback = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            Log.e(TAG, "请求城市信息出错："+e.getMessage());
            // A failed request switches the loading holder to its failure state.
            loadingViewHolder.loadFailed(SelectCityActivityForAllCity.this);
        }

        @Override
        public void onResponse(String response) {
            JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
            // Only result 0 is handled; any other value leaves the loading view as it is and
            // builds no list.
            if (obj.getIntValue("result") == 0) {
                loadingViewHolder.loadSucc(cityLoadingView);
                JSONArray objArray = obj.getJSONArray("data");
                for (int i = 0; i < objArray.size(); i++) {
                    JSONArray cityArray = objArray.getJSONObject(i).getJSONArray("cityList");
                    for (int j = 0; j < cityArray.size(); j++) {
                        JSONObject cJson = cityArray.getJSONObject(j);
                        // For example, initial "B" and nameCn "北京" give the entry "B北京"; initData
                        // groups by that leading initial.
                        cityList.add(cJson.getString("initial") + cJson.getString("nameCn")); //将数据添加到数据源
                    }
                }
                // Must run before initView, which reads datas, mSections and mPositions.
                initData(); //初始化数据
                initView(); //初始化界面
            }
        }
    };

    /**
     * Example: entries B北京, B保定, C成都 give mSections [B, C], mMap B→2 entries and C→1 entry,
     * mIndexer B→0 and C→2, and mPositions [0, 2].
     */
    private void initData() {
        datas = cityList.toArray(new String[cityList.size()]);
        mSections = new ArrayList<String>();
        mMap = new HashMap<String, List<String>>();
        mPositions = new ArrayList<Integer>();
        mIndexer = new HashMap<String, Integer>();
        //首字母分组排序
        for (int i = 0; i < datas.length; i++) {
            //提取首字母
            String firstName = datas[i].substring(0, 1);
            if (firstName.matches(FORMAT)) {
                if (mSections.contains(firstName)) {
                    mMap.get(firstName).add(datas[i]);
                } else {
                    mSections.add(firstName);
                    List<String> list = new ArrayList<String>();
                    list.add(datas[i]);
                    mMap.put(firstName, list);
                }
            } else {
                if (mSections.contains("#")) {
                    mMap.get("#").add(datas[i]);
                } else {
                    mSections.add("#");
                    List<String> list = new ArrayList<String>();
                    list.add(datas[i]);
                    mMap.put("#", list);
                }
            }
        }
        // Natural String order puts "#" before every letter and uppercase letters before lowercase
        // ones.
        Collections.sort(mSections);
        int position = 0;
        // Each section starts at the sum of the sizes of the sections sorted before it, so the
        // start rows follow mSections order.
        for (int i = 0; i < mSections.size(); i++) {
            mIndexer.put(mSections.get(i), position);
            mPositions.add(position);
            position += mMap.get(mSections.get(i)).size();
        }
    }

    private void initView() {
        bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            public void onItemClick(String s) {
                // A letter with no cities has no entry in mIndexer, so touching it on the bar does
                // nothing.
                if (mIndexer.get(s) != null) {
                    pinnedHeaderListView.setSelection(mIndexer.get(s));
                }
            }
        });
        mAdapter = new FriendsAdapterForAllCity(this, datas, mSections, mPositions);
        mAdapter.setOnItemCityClickListener(this);
        pinnedHeaderListView.setAdapter(mAdapter);
        // The adapter also acts as the scroll listener, so it sees scroll events for the pinned
        // header.
        pinnedHeaderListView.setOnScrollListener(mAdapter);
        // The header is inflated against the list for its layout parameters but is not attached to
        // it.
        pinnedHeaderListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.listview_head, pinnedHeaderListView, false));
    }

    @Override
    public void itemCityClick(int position, String city) {
        Log.e(TAG, "选择城市为：" + city);
        Intent intent = new Intent();
        intent.putExtra("data", city);
        // Same "data" result as onActivityResult, so the caller reads one key for both paths.
        setResult(RESULT_OK, intent);
        onBackPressed(); //销毁当前Activity
    }
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
