/*
 * Searches map points of interest by keyword within the city code passed in, shows them in a list
 * page by page, and returns the tapped place to the caller. A search click resets paging and
 * queries page 0. Scrolling to the end of the list asks for the next page, but only while no query
 * is running and more pages remain. onPoiSearched either replaces or extends searchPoiList, which
 * the adapter holds, and updates hasMore. Tapping an item finishes with RESULT_OK and a bundle of
 * its cityName, adName, snippet, coordinates and cityCode.
 */
package com.pelnodor.yugou.ui.beside;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.SelectAddressAdapter;
import com.pelnodor.yugou.util.ZZScUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地址
 */
public class SearchAddressActivity extends AppCompatActivity implements
        PoiSearch.OnPoiSearchListener {
    private static final String TAG = "SearchAddressActivity";

    @Bind(R.id.sa_list)
    ListView mListView;
    @Bind(R.id.sa_text)
    EditText searchTextView;

    private SelectAddressAdapter selectAddressAdapter;
    private List<PoiItem> searchPoiList = new ArrayList<>();   //搜索的地址信息
    private String mCityCode;
    /**
     * text holds the last submitted keyword; the scroll listener reuses it for later pages.
     */
    private String text;
    /**
     * page is the zero-based page last requested, loading is true while a query is in flight, and
     * hasMore turns false once the last page has arrived.
     */
    private int page = 0;
    private boolean loading = false;
    private boolean hasMore = true;

    @OnClick(R.id.sa_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.sa_search)
    void onSearchClick() {
        text = searchTextView.getText().toString();
        if(TextUtils.isEmpty(text)) {
            Toast.makeText(this,"搜索地址为空",Toast.LENGTH_SHORT).show();
        }else {
            // A new search starts again at page 0, so onPoiSearched clears the old results before
            // adding the new ones.
            page = 0;
            hasMore = true;
            queryPoiMsg(text,page);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_search_address);
        ButterKnife.bind(this);
        View viewHead = findViewById(R.id.viewHead);
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams)viewHead.getLayoutParams();
        viewHeadParams.height = ZZScUtil.getStatusBarHeight(this);
        viewHead.setLayoutParams(viewHeadParams);

        Intent intent = getIntent();
        mCityCode = intent.getStringExtra("cityCode");

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //判断滚动到底部
                if(!loading && hasMore && totalItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    // The bottom is reached when, for example, firstVisibleItem 12 plus 8 visible
                    // items equals 20 total items. loading blocks a second request while onScroll
                    // keeps firing, and totalItemCount > 0 stops an empty list from requesting
                    // pages.
                    page++;
                    queryPoiMsg(text,page);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has no header, so position indexes searchPoiList directly.
                PoiItem item = searchPoiList.get(position);
                String cityName = item.getCityName();
                String adName = item.getAdName();
                String snippet = item.getSnippet();

                // Assumes each tapped item carries a LatLonPoint.
                double latitude = item.getLatLonPoint().getLatitude();
                double longitude = item.getLatLonPoint().getLongitude();
                String cityCode = item.getCityCode();

                Bundle bundle = new Bundle();
                bundle.putString("cityName",cityName);
                bundle.putString("adName",adName);
                bundle.putString("snippet",snippet);
                bundle.putDouble("latitude",latitude);
                bundle.putDouble("longitude",longitude);
                bundle.putString("cityCode",cityCode);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                SearchAddressActivity.this.finish();
            }
        });
    }

    /**
     * Builds a query limited to the listed categories in mCityCode, 20 results per page, for page
     * step, and runs it asynchronously with this activity as listener. loading is set just before
     * the call, so the scroll listener waits for the answer.
     */
    private void queryPoiMsg(String keyWord,int step) {

        String poiCategory = "商务住宅|政府机构及社会团体|公司企业|道路附属设施|地名地址信息";
        PoiSearch.Query query = new PoiSearch.Query(keyWord, poiCategory, mCityCode);
        query.setPageSize(20);
        query.setPageNum(step);

        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        loading = true;
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        loading = false;
        // A missing result undoes the page step, so the next scroll retries the same page; page
        // never goes below zero.
        if(poiResult == null || poiResult.getPois() == null) {
            if(page > 0) {
                page--;
            }
            return;
        }
        // hasMore compares the next page index with the page count. At page 0 with 3 pages it is
        // true; at page 2 it becomes false, and scrolling stops requesting pages.
        hasMore = page + 1 < poiResult.getPageCount();
        // Only the first page clears old results and shows the no-match toast; later pages append
        // to the list.
        if(page == 0) {
            if(poiResult.getPois().size() == 0) {
                Toast.makeText(this,"查询不到相关地址",Toast.LENGTH_SHORT).show();
            }
            searchPoiList.clear();
        }
        searchPoiList.addAll(poiResult.getPois());
        // The adapter is made once over searchPoiList, so later changes to that list only need a
        // refresh.
        if(selectAddressAdapter == null) {
            selectAddressAdapter = new SelectAddressAdapter(this,searchPoiList,null);
            mListView.setAdapter(selectAddressAdapter);
        }else {
            selectAddressAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only searchPOIAsyn is started here, never a detail search, so this callback has no work to
     * do.
     */
    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }
}
