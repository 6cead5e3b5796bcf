/*
 * Shows the cities where a brand has stores as an alphabetically sectioned list with a side index,
 * and returns the chosen city name to the caller in the "data" extra with RESULT_OK. onCreate
 * requests the brand's cities and starts continuous location. cityCallback turns the response into
 * entry strings (initial plus Chinese name) and a parallel store-count list. initData groups those
 * entries into sections, and initView hands them to FriendsAdapter and wires up the BladeView
 * index. Search filters the same loaded data by name prefix and rebuilds the list. Location stops
 * once a city name arrives or when the activity is destroyed.
 */
package com.pelnodor.yugou.ui.brand;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.pelnodor.yugou.ClientCallback;
import com.pelnodor.yugou.ClientMapLocation;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.FriendsAdapter;
import com.pelnodor.yugou.entity.ClientBean;
import com.pelnodor.yugou.ui.brand.vo.CityBean;
import com.pelnodor.yugou.ui.brand.vo.CityTitleBean;
import com.pelnodor.yugou.util.ClientUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.BladeView;
import com.pelnodor.yugou.views.PinnedHeaderListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCityActivity extends AppCompatActivity implements FriendsAdapter.OnItemCityClickListener,
        ClientMapLocation.OnMapLocationListener{
    private static final String TAG = "SelectCityActivity";
    /**
     * onActivityResult matches this request code before forwarding a searched city back to the
     * caller.
     */
    private static final int REQUEST_SEARCH_CITY_CODE = 0x0111;
    /**
     * Set by the location callback; while it is still empty, onNowCLick does nothing.
     */
    private String city;
    private ClientMapLocation clientMapLocation;

    @Bind(R.id.city_title)
    TextView cityTitleView;
    @Bind(R.id.city_loading)
    View cityLoadingView;
    @Bind(R.id.pinned_view)
    PinnedHeaderListView pinnedHeaderListView;
    @Bind(R.id.blade_view)
    BladeView bladeView;
    @Bind(R.id.city_store_count)
    TextView cityStoreCountView;
    @Bind(R.id.city_name_loading)
    EditText nameLoadingView;
    @Bind(R.id.city_now_name)
    TextView cityNameView;

    @OnClick(R.id.city_close)
    void onCloseClick() {
        // 执行Activity退出动画
        onBackPressed();
    }

    @OnClick(R.id.city_nearby)
    void OnNearbyClick() {
        // 回传"附近"作为选择结果
        Intent intent = new Intent();
        intent.putExtra("data", "附近");
        setResult(RESULT_OK, intent);

        // 返回页面
        onBackPressed();
    }

    @OnClick(R.id.city_now)
    void onNowCLick() {
        // 已定位到当前城市时直接回传
        if(!TextUtils.isEmpty(city)) {
            Intent intent = new Intent();
            intent.putExtra("data", city);
            setResult(RESULT_OK, intent);

            // This path uses finish() rather than onBackPressed, so the slide-out animation does
            // not play here.
            finish();
        }
    }

    @OnClick(R.id.city_search)
    void onSearchClick(){
        String search = nameLoadingView.getText().toString();

        // titleList stays null until cityCallback succeeds, so a search before the list has loaded
        // does nothing.
        if(!TextUtils.isEmpty(search) && titleList != null){
            List<String> cityTitleList = new ArrayList<>();
            List<Integer> countList = new ArrayList<>();
            for(CityTitleBean titleBean: titleList){
                for(CityBean cityBean:titleBean.getCityList()){
                    // A prefix match on the Chinese name. For example, "北" matches "北京" but not
                    // "湖北".
                    if(cityBean.getNameCn().startsWith(search)){
                        // Search entries use the same text as the full list, with counts kept in
                        // matching order.
                        cityTitleList.add(cityBean.getInitial()+cityBean.getNameCn());
                        countList.add(cityBean.getStoreCount());
                    }
                }
            }

            // With no matches, the full list stays as it was.
            if(cityTitleList.size()>0) {
                // numList is replaced so the store counts line up index by index with the filtered
                // entries.
                numList = countList;
                initData(cityTitleList);
                initView();
            }
        }
    }

    /* 界面数据 */
    // listView 数据源
    private String[] datas;
    private FriendsAdapter mAdapter;
    private List<String> mSections;// 积存尽可能多的数据项的第一个的section。
    private List<Integer> mPositions;// 积存尽可能多的数据项的第一个的positions。
    private Map<String, Integer> mIndexer;// 积存尽可能多的数据项的第一个的section和position。
    private Map<String, List<String>> mMap;// 从每个section到对应的数据项。
    /**
     * The parsed city groups are kept so that search can filter them without another request.
     */
    private List<CityTitleBean> titleList;
    private LoadingViewHolder loadingViewHolder;

    /**
     * Store counts in the order the city entries are built.
     */
    private List<Integer> numList = new ArrayList<>();
    /**
     * Receives the brand's city list and builds the first view of it.
     */
    private ClientCallback cityCallback = new ClientCallback(){

        @Override
        protected void onSuccess(ClientBean clientBean) {
            super.onSuccess(clientBean);

            if(clientBean.isOK()){
                loadingViewHolder.loadSucc(cityLoadingView);
                titleList = CityTitleBean.toListFromJSON(clientBean.getData());
                List<String> cityTitleList = new ArrayList<>();

                for(CityTitleBean titleBean: titleList){
                    for(CityBean cityBean:titleBean.getCityList()){
                        cityTitleList.add(cityBean.getInitial()+cityBean.getNameCn());
                        // Counts are appended in the same order as the entries, so index i of
                        // numList belongs to entry i.
                        numList.add(cityBean.getStoreCount());
                    }
                }

                // An empty city list leaves the list and the index without an adapter or a
                // listener.
                if(cityTitleList.size()>0) {
                    initData(cityTitleList);
                    initView();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 19 and above the status bar is made translucent. The viewHead spacer below then
        // keeps the content clear of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);

        View viewHead = findViewById(R.id.viewHead);
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        // The spacer gets exactly the status bar's height, so the layout starts below the
        // translucent bar.
        viewHeadParams.height = ZZScUtil.getStatusBarHeight(this);
        viewHead.setLayoutParams(viewHeadParams);

        loadingViewHolder = new LoadingViewHolder(cityLoadingView);

        // 获取品牌ID与店铺数量
        int brandId = getIntent().getIntExtra("brandId", -1);
        // A missing or zero count shows "暂无" instead of a number.
        int storeCount = getIntent().getIntExtra("storeCount", 0);

        if(storeCount > 0) {
            cityStoreCountView.setText(storeCount + "家店铺");
        }else{
            cityStoreCountView.setText("暂无");
        }

        // 请求城市列表
        JSONObject cityJson = new JSONObject();
        // brandId is -1 when the extra is absent, and it is sent as-is.
        cityJson.put("brandId", brandId);

        ClientUtil.postRequest(ClientUtil.splitRequestUrl("product/Inventory/getCityByBrand.do"),
                ClientUtil.packingParams(cityJson), cityCallback.resultCallback);

        // 开始定位
        clientMapLocation = new ClientMapLocation.Builder(getApplicationContext())
                .setOnceLocation(false)
                .setNeedAddress(true)
                .build();
        // Location runs continuously (setOnceLocation(false)) until onLocationSucc gets a
        // non-empty city or onDestroy stops it.
        clientMapLocation.setOnMapLocationListener(this);
        clientMapLocation.startLocation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the search request is forwarded; cancelled or other
        // results are ignored.
        if(resultCode == RESULT_OK && requestCode == REQUEST_SEARCH_CITY_CODE){
            // 获取选择的城市名称
            String cityName = data.getStringExtra("data");

            // 回传选择的城市名称
            Intent intent = new Intent();
            intent.putExtra("data", cityName);
            setResult(RESULT_OK, intent);

            // 返回页面
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 执行Activity退出动画
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out);
    }

    /**
     * Builds the sectioned index. For example, entries ["S上海","B北京","B保定"] give sections [S,B],
     * sorted to [B,S], with B→["B北京","B保定"] and S→["S上海"]. That yields mIndexer B→0, S→2 and
     * mPositions [0,2]. The positions are counted per section in sorted order, so they match
     * indexes in datas only when datas is already grouped in that order.
     */
    private void initData(List<String> cityList) {
        datas = cityList.toArray(new String[cityList.size()]);
        mSections = new ArrayList<String>();
        mMap = new HashMap<String, List<String>>();
        mPositions = new ArrayList<Integer>();
        mIndexer = new HashMap<String, Integer>();
        List<String> list;
        int i;

        for (i = 0; i < datas.length; i++) {
            // 当前汉语拼音首字母
            String firstName = datas[i].substring(0, 1);
            // 判断是否为字母
            if (firstName.matches(FORMAT)) {
                // A letter-initial entry goes into its letter's section, and the section's list is
                // created on first sight.
                if (mSections.contains(firstName)) {
                    mMap.get(firstName).add(datas[i]);
                } else {
                    mSections.add(firstName);
                    list = new ArrayList<String>();
                    list.add(datas[i]);
                    mMap.put(firstName, list);
                }
            } else {
                // Entries whose first character fails FORMAT share a single "#" section.
                if (mSections.contains("#")) {
                    mMap.get("#").add(datas[i]);
                } else {
                    mSections.add("#");
                    list = new ArrayList<String>();
                    list.add(datas[i]);
                    mMap.put("#", list);
                }
            }
        }
        // String ordering puts "#" before any letter section, so it is indexed first.
        Collections.sort(mSections);
        int position = 0;
        for (i = 0; i < mSections.size(); i++) {
            mIndexer.put(mSections.get(i), position);
            mPositions.add(position);
            // The next section starts after all entries of this one.
            position += mMap.get(mSections.get(i)).size();
        }
    }

    private void initView() {
        bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {

            @Override
            public void onItemClick(String s) {
                // Index letters with no cities are ignored, and the list does not move.
                if (mIndexer.get(s) != null) {
                    pinnedHeaderListView.setSelection(mIndexer.get(s));
                }
            }
        });
        // The adapter receives datas, sections, positions and numList, which must all come from
        // the same build. It also serves as the scroll listener that drives the pinned header.
        mAdapter = new FriendsAdapter(this, datas, mSections, mPositions, numList);
        mAdapter.setOnItemCityClickListener(this);
        pinnedHeaderListView.setAdapter(mAdapter);
        pinnedHeaderListView.setOnScrollListener(mAdapter);
        // The header is inflated against the list for its layout params but not attached, because
        // the list draws it itself.
        pinnedHeaderListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.listview_head, pinnedHeaderListView, false));
    }

    @Override
    public void itemCityClick(int position, String c) {
        Log.e(TAG, "选择城市为：" + c);
        // 回传选择的城市名称
        Intent intent = new Intent();
        // The adapter supplies the entry text, which is returned as the result.
        intent.putExtra("data", c);
        setResult(RESULT_OK, intent);

        // 返回页面
        onBackPressed();
    }

    /**
     * Applied to one-character strings from initData. The character class holds a–z, A–Z and the
     * comma.
     */
    private static final String FORMAT = "^[a-z,A-Z].*$";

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

    @Override
    protected void onDestroy() {
        // Location is stopped before super.onDestroy so that no updates reach this activity after
        // it is gone.
        clientMapLocation.stopLocation();
        super.onDestroy();
    }

    @Override
    public void onLocationSucc(AMapLocation aMapLocation) {
        if (aMapLocation != null &&
                aMapLocation.getErrorCode() == 0) {
            city = aMapLocation.getCity();

            // Location stops after the first fix that carries a city name; until then each fix
            // keeps updating.
            if(!TextUtils.isEmpty(city)){
                clientMapLocation.stopLocation();
                cityNameView.setText(city);
            }
        } else {
            // A failed fix shows a placeholder, while city keeps any name from an earlier fix.
            cityNameView.setText("暂无数据");
        }
    }
}
