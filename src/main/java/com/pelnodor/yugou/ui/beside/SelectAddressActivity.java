/*
 * Lets the user pick an address on an AMap map. A location fix centres the map under a fixed pin;
 * dragging the map reads the coordinate under the pin and reverse-geocodes it, and each new point
 * starts a paged POI search whose results fill the list. Row taps move the camera, reaching the
 * list end fetches the next page, and the search button opens SearchAddressActivity, whose result
 * recentres the map and list. OK returns the chosen POI's details when judge is 0, otherwise bare
 * coordinates. The callbacks share mLatLng, selectLatLng, poiList, mSelected, isRefresh and
 * isLoading.
 */
package com.pelnodor.yugou.ui.beside;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pelnodor.yugou.ClientMapLocation;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.SelectAddressAdapter;
import com.pelnodor.yugou.util.ZZScUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends AppCompatActivity implements AMap.OnMapTouchListener, PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener, ClientMapLocation.OnMapLocationListener {

    private static final String TAG = "SelectAddressActivity";
    /**
     * Tags the SearchAddressActivity launch so onActivityResult can recognise its reply.
     */
    private static final int REQUEST_SEARCH_ADDRESS_FROM_MAP = 0x0111;

    @Bind(R.id.select_map)
    MapView mapView;
    @Bind(R.id.select_map_loc)
    ImageView mapLoc;
    @Bind(R.id.select_address)
    ListView mListView;

    private AMap aMap;
    private Projection mProjection;
    /**
     * Screen point at the bottom centre of the pin image; set by the first successful location fix
     * and turned into a map coordinate on each drag.
     */
    private Point mPoint;
    /**
     * Point currently under the pin; POI searches and paging are centred on it.
     */
    private LatLng mLatLng;
    /**
     * Coordinate returned by OK when judge is not 0; updated by drags, row taps, search results
     * and location fixes.
     */
    private LatLng selectLatLng;
    private String mCurrentLoc;
    private String mCityCode;
    /**
     * Mode read from the launching intent; -1 when the extra is absent.
     */
    private int judge = -1;
    private SelectAddressAdapter addressAdapter;

    private List<PoiItem> poiList = new ArrayList<PoiItem>();

    private ClientMapLocation clientMapLocation;

    /**
     * List position of the chosen row, counting any location row ahead of the POIs.
     */
    private int mSelected = 0;
    /**
     * Page number of the last POI request; onPoiSearched replaces the list when it is 0 and
     * appends otherwise.
     */
    private int isRefresh = 0;
    /**
     * True while a POI search is in flight, so scrolling does not fire overlapping page requests.
     */
    private boolean isLoading = false;

    @OnClick(R.id.select_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.select_ok)
    void onOkClick() {
        Intent okIntent = new Intent();
        // Any judge other than 0, including the default -1, takes the coordinate branch.
        if (judge == 0) {
            // Mode 0 returns the chosen POI's full details. Rows after the location row, when the list
            // has one, show poiList from index 0; the location row gives the first POI.
            PoiItem item = poiList.get(Math.max(0, mSelected - (addressAdapter.getCount() - poiList.size())));
            okIntent.putExtra("latitude", item.getLatLonPoint().getLatitude());
            okIntent.putExtra("longitude", item.getLatLonPoint().getLongitude());
            okIntent.putExtra("province", item.getProvinceName());
            okIntent.putExtra("city", item.getCityName());
            okIntent.putExtra("area", item.getAdName());
            okIntent.putExtra("title", item.getTitle());
            okIntent.putExtra("address", item.getSnippet());
        } else {
            okIntent.putExtra("latitude", selectLatLng.latitude);
            okIntent.putExtra("longitude", selectLatLng.longitude);
        }
        setResult(RESULT_OK, okIntent);
        finish();
    }

    @OnClick(R.id.select_address_search)
    void onSearchClick() {
        Intent intent = new Intent(SelectAddressActivity.this, SearchAddressActivity.class);
        // mCityCode is null until a location fix with a city code or a reverse geocode has set it.
        intent.putExtra("cityCode", mCityCode);
        startActivityForResult(intent, REQUEST_SEARCH_ADDRESS_FROM_MAP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 19 the status bar is made translucent, so the layout draws under it.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_select_address);
        ButterKnife.bind(this);

        View viewHead = findViewById(R.id.viewHead);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        // The spacer view is sized to the status bar height to keep the header below the bar.
        p.height = ZZScUtil.getStatusBarHeight(this);
        viewHead.setLayoutParams(p);

        // The MapView needs the activity's lifecycle calls, beginning with onCreate, before getMap
        // is used; onResume, onPause, onSaveInstanceState and onDestroy below forward the rest.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        // The projection is captured once; onTouch uses it to turn mPoint into a coordinate.
        mProjection = aMap.getProjection();

        final UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);

        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        aMap.setOnMapTouchListener(this);

        judge = getIntent().getIntExtra("judge", -1);
        clientMapLocation = new ClientMapLocation.Builder(getApplicationContext())
                .setOnceLocation(false).setNeedAddress(true).build();
        clientMapLocation.setOnMapLocationListener(this);
        clientMapLocation.startLocation();

        View footer = LayoutInflater.from(SelectAddressActivity.this).inflate(R.layout.footer_loading, null);
        // The loading footer is not selectable and is counted in onScroll's totalCount, so showing
        // it triggers the next page.
        mListView.addFooterView(footer, null, false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelected = position;
                addressAdapter.setSelected(mSelected);
                addressAdapter.notifyDataSetChanged();
                // Position 0 is the location row, whose coordinate is the point under the pin.
                if (mSelected == 0) {
                    selectLatLng = mLatLng;
                } else {
                    // Row positions are offset by the rows ahead of the POIs: with 11 rows for 10
                    // POIs the offset is 1, so position 3 maps to poiList[2].
                    PoiItem item = poiList.get(position - (addressAdapter.getCount() - poiList.size()));
                    selectLatLng = new LatLng(item.getLatLonPoint().getLatitude(),item.getLatLonPoint().getLongitude());
                }
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(selectLatLng,16));
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleCount, int totalCount) {
                // load the next page once the last row is visible
                if (!isLoading && totalCount > 0 && (firstVisibleItem + visibleCount) == totalCount) {
                    // The page number is advanced before the request; isLoading stays true until
                    // onPoiSearched, which blocks repeats while the end stays visible.
                    isRefresh ++;
                    queryPoiMsg(mLatLng.latitude, mLatLng.longitude, isRefresh);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_SEARCH_ADDRESS_FROM_MAP) {
            Bundle bundle = data.getExtras();
            // Label for the location row, built as "city district address" from the search result.
            mCurrentLoc = bundle.getString("cityName") + " " + bundle.getString("adName") + " " + bundle.getString("snippet");
            selectLatLng = new LatLng(bundle.getDouble("latitude"), bundle.getDouble("longitude"));
            // mLatLng moves too, so later paging searches around the picked point, not the old
            // one.
            mLatLng = selectLatLng;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(selectLatLng, 16));
            // Resetting the page to 0 makes onPoiSearched replace the list rather than append to
            // it.
            isRefresh = 0;
            if (addressAdapter != null) {
                addressAdapter.setLoc(mCurrentLoc);
            }
            queryPoiMsg(selectLatLng.latitude, selectLatLng.longitude, isRefresh);
            isRefresh = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Starts and ends the analytics session alongside the activity's visible lifetime.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are stopped here as well, since a fix without a city code leaves them
        // running.
        clientMapLocation.stopLocation();
        mapView.onDestroy();
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // While dragging, the coordinate under the pin tip follows the map and becomes the
                // selection.
                mLatLng = mProjection.fromScreenLocation(mPoint);
                selectLatLng = mLatLng;
                break;
            case MotionEvent.ACTION_UP:
                // Only a drag sets a new point, so a tap with no prior move and no earlier fix
                // geocodes nothing.
                if (mLatLng != null) {
                    geocoderAddress(mLatLng);
                }
                break;
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int i) {
        // isLoading is cleared even on an empty result, so a later scroll can retry the page.
        isLoading = false;
        if (result == null || result.getPois() == null) {
            return;
        }
        // The field isRefresh decides replace or append, not the page number passed to
        // queryPoiMsg, so a page-0 search after scrolling appends.
        if (isRefresh == 0) {
            poiList.clear();
        }
        poiList.addAll(result.getPois());
        if (addressAdapter == null) {
            // In mode 0 the adapter is given no location text, as OK then returns POI details
            // only.
            if (judge == 0) {
                addressAdapter = new SelectAddressAdapter(this, poiList, null);
            } else {
                addressAdapter = new SelectAddressAdapter(this, poiList, mCurrentLoc);
            }
            // A new adapter starts with the first row selected; later results keep the current
            // mSelected.
            addressAdapter.setSelected(0);
            mListView.setAdapter(addressAdapter);
        } else {
            addressAdapter.setSelected(mSelected);
            addressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }

    /**
     * The parameter isRefresh shadows the field and is used only as the page number.
     */
    private void queryPoiMsg(double latitute, double longitute, int isRefresh) {
        // Category filter joined by "|": business and residential, government and social bodies,
        // companies, road facilities, and place-name/address information.
        String type = "商务住宅|政府机构及社会团体|公司企业|道路附属设施|地名地址信息";
        PoiSearch.Query query = new PoiSearch.Query("", type, mCityCode);
        query.setPageSize(10);
        query.setPageNum(isRefresh);
        PoiSearch poiSearch = new PoiSearch(this, query);
        // Search is limited to a 1000 m radius around the point, 10 results per page, within
        // mCityCode.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitute, longitute), 1000));
        poiSearch.setOnPoiSearchListener(this);
        // isLoading is set before the asynchronous call so the scroll listener is blocked at once.
        isLoading = true;
        poiSearch.searchPOIAsyn();
    }

    private void geocoderAddress(LatLng latLng) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Coordinates are given in AMap's own coordinate system; the result arrives in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point, 0, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        final RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        // The formatted address becomes the location row's text and the city code scopes later
        // searches.
        mCurrentLoc = regeocodeAddress.getFormatAddress();
        mCityCode = regeocodeAddress.getCityCode();

        if (addressAdapter != null) {
            addressAdapter.setLoc(mCurrentLoc);
        }
        // The list is replaced by the POIs from the reverse geocode and selection returns to the
        // first row, before a fresh POI search around mLatLng.
        poiList.clear();
        mSelected = 0;

        poiList.addAll(regeocodeAddress.getPois());
        if (addressAdapter != null) {
            addressAdapter.notifyDataSetChanged();
        }
        queryPoiMsg(mLatLng.latitude, mLatLng.longitude, 0);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onLocationSucc(AMapLocation aMapLocation) {
        // An error code of 0 marks a successful fix; failed fixes are ignored while updates
        // continue.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 16));

            // Pin tip in screen pixels: a pin at x=500, width 40, y=300, height 60 gives the point
            // (520, 360).
            final int pointX = (int) mapLoc.getX() + mapLoc.getWidth() / 2;
            final int pointY = (int) mapLoc.getY() + mapLoc.getHeight();

            mPoint = new Point(pointX, pointY);
            mCityCode = aMapLocation.getCityCode();

            // Updates keep running until a fix carries a city code, since POI searches are scoped
            // by it.
            if (!TextUtils.isEmpty(mCityCode)) {
                clientMapLocation.stopLocation();

                // The location's "desc" extra is used as the location row's text.
                mCurrentLoc = aMapLocation.getExtras().getString("desc");
                mLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                selectLatLng = mLatLng;

                queryPoiMsg(aMapLocation.getLatitude(), aMapLocation.getLongitude(), 0);
                // The list and selection are reset for the new area; the asynchronous search
                // refills the list when its result arrives.
                poiList.clear();
                mSelected = 0;
            }
        }
    }
}
