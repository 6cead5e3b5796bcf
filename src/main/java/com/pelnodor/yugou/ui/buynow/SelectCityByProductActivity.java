/*
 * Lets the user pick a city where a chosen product variant is in stock, then returns that city to
 * the caller. onCreate posts the inventory's product, color, size and buy count to the server, and
 * cityCallback turns the reply into rows of initial plus city name and a parallel list of store
 * counts. initData groups those rows into sorted letter sections and computes where each section
 * starts, and initView builds the adapter, letter bar and pinned header from that state. Every
 * exit with a choice puts the city in the "data" extra with RESULT_OK before leaving through
 * onBackPressed.
 */
package com.pelnodor.yugou.ui.buynow;

import android.app.Activity;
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
import com.pelnodor.yugou.ClientCallback;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.ClientBean;
import com.pelnodor.yugou.entity.Inventory;
import com.pelnodor.yugou.ui.brand.vo.CityBean;
import com.pelnodor.yugou.ui.brand.vo.CityTitleBean;
import com.pelnodor.yugou.ui.buynow.adpter.FriendsAdapterByProduct;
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

public class SelectCityByProductActivity extends AppCompatActivity implements FriendsAdapterByProduct.OnItemCityClickListener {

    private static final String TAG = "SelectCityByProductActivity";
    @Bind(R.id.blade_view)
    BladeView bladeView;
    @Bind(R.id.city_title)
    TextView cityTitleView;
    @Bind(R.id.city_loading)
    View cityLoadingView;
    @Bind(R.id.pinned_view)
    PinnedHeaderListView pinnedHeaderListView;
    @Bind(R.id.city_store_count)
    TextView cityStoreCountView;
    @Bind(R.id.city_name_loading)
    EditText nameLoadingView;


    private List<String> mSections;     //存放存在的汉语拼音首字母
    private Map<String, List<String>> mMap;     //存放存在的汉语拼音首字母和与之对应的列表

    private List<Integer> mPositions;       //存放存在的汉语拼音首字母在listview中的位置
    private Map<String, Integer> mIndexer;  //存放存在的汉语拼音首字母和在listview中位置

    private FriendsAdapterByProduct mAdapter;
    /**
     * The row strings handed to the adapter, rebuilt by each initData call; the positions in
     * mIndexer and mPositions index into this array.
     */
    private String[] datas;
    private LoadingViewHolder loadingViewHolder;
    /**
     * Stays null until the first successful load, which is why onSearchClick checks it before
     * filtering.
     */
    private List<CityTitleBean> titleList; //show显示的列表

    private Inventory inventory;
    /**
     * This list is filled in cityCallback, one entry per city, in the same order as the rows
     * built there, and replaced by a search with the counts of the matching rows. It is never
     * cleared, so a second successful load would append and shift the
     * counts against the rows.
     */
    private List<Integer> numList = new ArrayList<>();
    /**
     * onActivityResult forwards a result only when it arrives with this request code and
     * RESULT_OK.
     */
    private static final int REQUEST_SEARCH_CITY_CODE = 0x111;
    /**
     * initData tests the one-character first letter of each row against this; a match becomes its
     * own section, anything else is filed under "#".
     */
    private static final String FORMAT = "^[a-z,A-Z].*$";
    private String center;


    @OnClick(R.id.city_close)
    void onCloseClick() {
        onBackPressed();
    }

    @OnClick(R.id.city_nearby)
    void OnNearbyClick() {
        Intent intent = new Intent();
        intent.putExtra("data", "附近");
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    @OnClick(R.id.city_search)
    void onSearchClick() {
        // Matching is a prefix test on the Chinese name across every loaded section; an empty
        // query, or no list loaded yet, does nothing.
        String search = nameLoadingView.getText().toString();
        if (!TextUtils.isEmpty(search) && titleList != null) {
            List<String> cityTitleList = new ArrayList<>();
            List<Integer> cityNumList = new ArrayList<>();
            for (CityTitleBean titleBean : titleList) {
                for (CityBean cityBean : titleBean.getCityList()) {
                    if (cityBean.getNameCn().startsWith(search)) {
                        // Unlike the initial load, each row here gets the store count appended to
                        // its text. The counts are collected in the same order as the filtered rows.
                        cityTitleList.add(cityBean.getInitial() + cityBean.getNameCn()+cityBean.getStoreCount());
                        cityNumList.add(cityBean.getStoreCount());
                    }
                }
            }
            // When nothing matches, the current list and numList are left untouched rather than
            // emptied.
            if (cityTitleList.size() > 0) {
                // numList is swapped before initView so the new adapter receives counts in the
                // same order as the filtered rows.
                numList = cityNumList;
                initData(cityTitleList);
                initView();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果是4.4及以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_select_city_by_product);
        // Must follow setContentView, because the bound views are looked up in that layout.
        ButterKnife.bind(this);

        //全面屏
        View viewHead = findViewById(R.id.viewHead);
        // The spacer at the top is sized to the status bar height so content is not drawn under
        // the translucent status bar set above.
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        layoutParams2.height = ZZScUtil.getStatusBarHeight(this);
        viewHead.setLayoutParams(layoutParams2);

        loadingViewHolder = new LoadingViewHolder(cityLoadingView);
        // Assumes the starting intent carries extras with an Inventory; the request below reads
        // four fields from it.
        inventory = (Inventory) getIntent().getExtras().get("inventory");
        int storeCount = getIntent().getIntExtra("storeCount", 0);
        // The count comes from the caller, defaulting to 0; for example 5 shows "5家店铺", and 0 or a
        // missing extra shows "暂无".
        if (storeCount > 0) {
            cityStoreCountView.setText(storeCount + "家店铺");
        } else {
            cityStoreCountView.setText("暂无");
        }
        //加载城市列表
        JSONObject cityJson = new JSONObject();
        cityJson.put("productId", inventory.getProductId());
        cityJson.put("productTypeId", inventory.getColorId());
        cityJson.put("productStandardId", inventory.getSizeId());
        cityJson.put("buyCount", inventory.getBuyCount());
        // The request is asynchronous; the list is built later, in cityCallback.
        ClientUtil.postRequest(ClientUtil.splitRequestUrl("product/Inventory/getInstoreCity.do"), ClientUtil.packingParams(cityJson), cityCallback.resultCallback);
    }

    /**
     * 请求城市的返回结果
     */
    private ClientCallback cityCallback = new ClientCallback() {
        @Override
        protected void onSuccess(ClientBean clientBean) {
            super.onSuccess(clientBean);
            // On a reply that is not OK, the loading view is left as it is and no list is built.
            if (clientBean.isOK()) {
                loadingViewHolder.loadSucc(cityLoadingView);
                titleList = CityTitleBean.toListFromJSON(clientBean.getData());
                List<String> cityTitleList = new ArrayList<>();
                //遍历返回结果进行数据拼接
                for (CityTitleBean titleBean : titleList) {
                    for (CityBean cityBean : titleBean.getCityList()) {
                        // Each row starts with the city's initial, which initData then uses as its
                        // section key; for example initial "S" and name "上海" give "S上海", filed
                        // under "S".
                        cityTitleList.add(cityBean.getInitial() + cityBean.getNameCn());
                        numList.add(cityBean.getStoreCount());
                    }
                }
                // An empty result skips initData and initView, so no adapter is set.
                if (cityTitleList.size() > 0) {
                    initData(cityTitleList);
                    initView();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_SEARCH_CITY_CODE) {
            // data is read without a null check, relying on the search screen always returning an
            // intent with RESULT_OK.
            String c = data.getStringExtra("data");
            Intent intent = new Intent();
            intent.putExtra("data", c);
            setResult(Activity.RESULT_OK, intent);
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Every selection path calls this after setResult, so the result is already set when the
        // screen closes with the slide_out animation.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.no_anim, R.anim.slide_out);
    }

    /**
     * Groups rows by first character into mMap and records each sorted section's start row. For
     * rows ["B北京","S上海","S深圳"], sections are B and S, B starts at 0 and S at 1 (0 plus B's one
     * row). datas itself is never reordered, so these positions match the list only if the
     * incoming rows are already grouped in sorted letter order.
     */
    private void initData(List<String> cityList) {
        datas = cityList.toArray(new String[cityList.size()]);

        mSections = new ArrayList<String>();
        mMap = new HashMap<String, List<String>>();
        mPositions = new ArrayList<Integer>();
        mIndexer = new HashMap<String, Integer>();

        //存放存在的汉语拼音首字母和与之对应的中文名字列表
        for (int i = 0; i < datas.length; i++) {
            //获取首字母
            String firstName = datas[i].substring(0, 1);
            //正则表达式，判断首字母是否是英文字母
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
                // Every row whose first character is not a letter shares the single "#" section.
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

        //对字母进行排序
        Collections.sort(mSections);
        int position = 0;
        for (int i = 0; i < mSections.size(); i++) {
            mIndexer.put(mSections.get(i), position);       //存入map中，key为首字母字符串，value为首字母在listview中位置
            mPositions.add(position);       //存入list中，为首字母在listview中位置
            position += mMap.get(mSections.get(i)).size();  //计算下一个首字母在listview的位置
        }
    }

    /**
     * Runs after every initData, creating a fresh adapter and resetting both listeners so they
     * read the newly built state.
     */
    private void initView() {

        /**
         * 设置字母导航条回调接口
         */
        bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                // Letters on the bar with no matching section are ignored instead of moving the
                // list.
                if (mIndexer.get(s) != null)
                    pinnedHeaderListView.setSelection(mIndexer.get(s));
            }
        });

        // The adapter receives the same datas, section and position lists, and numList built just
        // before, so they must stay aligned row for row.
        mAdapter = new FriendsAdapterByProduct(this, datas, mSections, mPositions, numList);
        mAdapter.setOnItemCityClickListener(this);
        pinnedHeaderListView.setAdapter(mAdapter);

        //设置查询列表悬浮字母栏
        pinnedHeaderListView.setOnScrollListener(mAdapter);
        pinnedHeaderListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.listview_head,
                pinnedHeaderListView, false));
    }

    @Override
    public void itemCityClick(int position, String c) {

        Log.e(TAG, "选择城市为：" + c);

        Intent intent = new Intent();
        intent.putExtra("data", c);
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause to be reported in pairs, so each is
        // called from the matching lifecycle method.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
