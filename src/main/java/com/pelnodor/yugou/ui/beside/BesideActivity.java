/*
 * Shows a map centred on a one-shot location fix and loads nearby store data for whichever point
 * the user is looking at. That point can come from the fix, a released map drag, the recenter
 * button, an address picked in SelectAddressActivity or a tapped hot district. Each case calls
 * requestDataFromLatLng. Its success callback refreshes the brand and product counts, replaces the
 * store markers and calls initHotView with the returned center. initHotView posts an encrypted
 * center to a business-district endpoint and fills a bottom popup with up to two big and three
 * small district rows. The row handlers read bigList and smallList from the last popup response,
 * and the go-see button reads besideBean from the last nearby response.
 */
package com.pelnodor.yugou.ui.beside;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.pelnodor.yugou.ClientCallback;
import com.pelnodor.yugou.ClientMapLocation;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.ClientBean;
import com.pelnodor.yugou.entity.hotview.HotEntity;
import com.pelnodor.yugou.entity.hotview.HotView;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.beside.vo.BesideBean;
import com.pelnodor.yugou.ui.beside.vo.StoreLocationBean;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.ClientUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.DisplayUtils;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.Utils;
import com.pelnodor.yugou.util.ZZScUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 逛一逛
 */

public class BesideActivity extends AppCompatActivity implements AMap.OnMapTouchListener, ClientMapLocation.OnMapLocationListener {

    private static final String TAG = "BesideActivity";
    /**
     * Identifies the SelectAddressActivity result so onActivityResult can tell it apart.
     */
    private static final int REQUEST_ADDRESS_CODE = 0x111;
    @Bind(R.id.beside_map)
    MapView mMapView;
    @Bind(R.id.beside_center_top)
    RelativeLayout mDiscoverBeside;
    @Bind(R.id.beside_brand_num)
    TextView brandCount;
    @Bind(R.id.beside_product_num)
    TextView productCount;
    @Bind(R.id.beside_center)
    ImageView centerImageView;
    @Bind(R.id.hot_title_show)
    RelativeLayout hotTitleView;
    @Bind(R.id.hot_show)
    ImageView showImageView;

    private AMap mAMap;
    private Projection mProjection;
    /**
     * Screen-centre coordinate, recomputed on every ACTION_MOVE; stays null until the first drag,
     * so a release before any move sends no request.
     */
    private LatLng mCenterLatLng;
    /**
     * Last successful location fix; null until onLocationSucc succeeds, which makes the recenter
     * button do nothing.
     */
    private LatLng mCurrentLatLng;
    private LatLng mSelectLatLng;
    /**
     * Reusable buffer of marker options, cleared and refilled on each successful nearby response.
     */
    private ArrayList<MarkerOptions> markerList = new ArrayList<>();
    /**
     * Markers currently on the map; replaced by the list addMarkers returns, after the old ones
     * are removed.
     */
    private ArrayList<Marker> mStoreMarkers = new ArrayList<>();
    /**
     * Last successful nearby result; null until the first one arrives, so the go-see button is
     * ignored before then.
     */
    private BesideBean besideBean;
    private HotView hotView;
    /**
     * Rows hot_one and hot_two index this list at 0 and 1; hot_three to hot_five index smallList
     * at 0 to 2.
     */
    private List<HotEntity> bigList;
    private List<HotEntity> smallList;
    private ImageView big_hotImageView_1, big_hotImageView_2, small_hotImageView_1, small_hotImageView_2, small_hotImageView_3;
    private TextView big_hotTextView_1, big_hotTextView_2, small_hotTextView_1, small_hotTextView_2, small_hotTextView_3;
    private PopupWindow mPopupWindow;
    /**
     * Navigation bar height, used as the y offset so the bottom-anchored popup sits above that
     * bar.
     */
    private int height;
    private LinearLayout hot_one, hot_two, hot_three, hot_four, hot_five;

    @OnClick(R.id.beside_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.beside_center_top)
    void onGoSee() {
    }

    @OnClick(R.id.beside_go_see)
    void onGoSeeClick() {
        // Passes the values from the last nearby response, not the live map centre, so the next
        // screen matches the counts shown here.
        if (besideBean == null) {
            return;
        }
        Intent intent = new Intent(this, BesideShoppingActivity.class);
        intent.putExtra("center", besideBean.getCenter());
        intent.putExtra("radius", besideBean.getRadius());
        intent.putExtra("productCount", besideBean.getProductCount());
        intent.putExtra("brandCount", besideBean.getBrandCount());
        startActivity(intent);
    }

    @OnClick(R.id.beside_change_address)
    void onChangeAddress() {
        Intent changeIntent = new Intent(this, SelectAddressActivity.class);
        // The picked coordinates come back in onActivityResult under REQUEST_ADDRESS_CODE.
        startActivityForResult(changeIntent, REQUEST_ADDRESS_CODE);
    }

    @OnClick(R.id.hot_show)
    void onShowClick() {
        // Guards against showing the popup twice; mPopupWindow is built at the end of onCreate,
        // before any click can arrive.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, height);
        }
    }

    @OnClick(R.id.beside_current_location)
    void onCurrentLocationClick() {
        // Jumps to zoom 18 without animation and reloads the data for the fix.
        if (mCurrentLatLng != null) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, 18));
            requestDataFromLatLng(mCurrentLatLng);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and later the status bar is made translucent so content draws under it;
        // viewHead is then sized to the status bar height to keep the header below it.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_beside);
        ButterKnife.bind(this);

        View viewHead = findViewById(R.id.viewHead);
        RelativeLayout.LayoutParams viewHeadParams = (RelativeLayout.LayoutParams) viewHead.getLayoutParams();
        int statusBarHeight = ZZScUtil.getStatusBarHeight(this);
        viewHeadParams.height = statusBarHeight;
        viewHead.setLayoutParams(viewHeadParams);

        // The summary panel starts invisible and scaled to zero; it is shown after a nearby
        // request succeeds or a drag is released.
        ViewCompat.animate(mDiscoverBeside).alpha(0).scaleX(0).scaleY(0).setDuration(100).start();

        // MapView needs its onCreate before getMap is used; the other lifecycle calls are
        // forwarded the same way further down.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        UiSettings settings = mAMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        // Cached once and used by onTouch to turn the screen centre into a LatLng.
        mProjection = mAMap.getProjection();
        mAMap.setMyLocationEnabled(true);
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        mAMap.setOnMapTouchListener(this);
        // Single fix without address lookup; the result arrives in onLocationSucc, which triggers
        // the first nearby request.
        ClientMapLocation clientMapLocation = new ClientMapLocation.Builder(getApplicationContext())
                .setOnceLocation(true)
                .setNeedAddress(false)
                .build();
        clientMapLocation.setOnMapLocationListener(this);
        clientMapLocation.startLocation();

        //PopupWindow
        View hotView = LayoutInflater.from(this).inflate(R.layout.popup_window_hot, null);

        // The local hotView here is the inflated popup layout and hides the HotView field of the
        // same name inside onCreate.
        big_hotImageView_1 = (ImageView) hotView.findViewById(R.id.big_hotImageView_1);
        big_hotImageView_2 = (ImageView) hotView.findViewById(R.id.big_hotImageView_2);
        small_hotImageView_1 = (ImageView) hotView.findViewById(R.id.small_hotImageView_1);
        small_hotImageView_2 = (ImageView) hotView.findViewById(R.id.small_hotImageView_2);
        small_hotImageView_3 = (ImageView) hotView.findViewById(R.id.small_hotImageView_3);
        big_hotTextView_1 = (TextView) hotView.findViewById(R.id.big_hotTextView_1);
        big_hotTextView_2 = (TextView) hotView.findViewById(R.id.big_hotTextView_2);
        small_hotTextView_1 = (TextView) hotView.findViewById(R.id.small_hotTextView_1);
        small_hotTextView_2 = (TextView) hotView.findViewById(R.id.small_hotTextView_2);
        small_hotTextView_3 = (TextView) hotView.findViewById(R.id.small_hotTextView_3);
        // These five rows are hidden or shown by initHotView and receive the click handlers below.
        hot_one = (LinearLayout) hotView.findViewById(R.id.hot_one);
        hot_two = (LinearLayout) hotView.findViewById(R.id.hot_two);
        hot_three = (LinearLayout) hotView.findViewById(R.id.hot_three);
        hot_four = (LinearLayout) hotView.findViewById(R.id.hot_four);
        hot_five = (LinearLayout) hotView.findViewById(R.id.hot_five);

        hotView.findViewById(R.id.hot_gone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Each row handler runs the same sequence: take its list entry, animate to zoom 18,
        // request nearby data, request hot districts with a "longitude,latitude" string, then
        // dismiss. hot_two is only made visible when bigList has at least two entries.
        hotView.findViewById(R.id.hot_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectLatLng = new LatLng(bigList.get(0).getLat(), bigList.get(0).getLng());
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mSelectLatLng, 18));
                requestDataFromLatLng(mSelectLatLng);
                initHotView(mSelectLatLng.longitude + "," + mSelectLatLng.latitude);
                mPopupWindow.dismiss();
            }
        });
        hotView.findViewById(R.id.hot_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectLatLng = new LatLng(bigList.get(1).getLat(), bigList.get(1).getLng());
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mSelectLatLng, 18));
                requestDataFromLatLng(mSelectLatLng);
                initHotView(mSelectLatLng.longitude + "," + mSelectLatLng.latitude);
                mPopupWindow.dismiss();
            }
        });
        hotView.findViewById(R.id.hot_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectLatLng = new LatLng(smallList.get(0).getLat(), smallList.get(0).getLng());
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mSelectLatLng, 18));
                requestDataFromLatLng(mSelectLatLng);
                initHotView(mSelectLatLng.longitude + "," + mSelectLatLng.latitude);
                mPopupWindow.dismiss();
            }
        });
        hotView.findViewById(R.id.hot_four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectLatLng = new LatLng(smallList.get(1).getLat(), smallList.get(1).getLng());
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mSelectLatLng, 18));
                requestDataFromLatLng(mSelectLatLng);
                initHotView(mSelectLatLng.longitude + "," + mSelectLatLng.latitude);
                mPopupWindow.dismiss();
            }
        });
        hotView.findViewById(R.id.hot_five).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectLatLng = new LatLng(smallList.get(2).getLat(), smallList.get(2).getLng());
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mSelectLatLng, 18));
                requestDataFromLatLng(mSelectLatLng);
                initHotView(mSelectLatLng.longitude + "," + mSelectLatLng.latitude);
                mPopupWindow.dismiss();
            }
        });


        height = Utils.getNavigationBarHeight(this);
        // Full screen width with height wrapping the inflated rows.
        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(hotView);
        mPopupWindow.setAnimationStyle(R.style.popWindow_anim_style_fast);
        // Runs once: the listener removes itself on its first layout pass, then update() re-lays
        // the popup now that the window has been laid out.
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                hotTitleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mPopupWindow.update();
            }
        };
        hotTitleView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the address request is handled; missing extras default to 0. For
        // example, latitude 31.2 and longitude 121.4 give the center string "121.4,31.2".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADDRESS_CODE:
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    mSelectLatLng = new LatLng(latitude, longitude);
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mSelectLatLng, 18));
                    requestDataFromLatLng(mSelectLatLng);
                    initHotView(longitude + "," + latitude);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the MapView, which the AMap view needs to render and
        // release its resources.
        mMapView.onResume();
        // Umeng analytics pairs this with onPause to time the page session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 地图拖动事件
     *
     * @param motionEvent
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        // DOWN hides the panel, MOVE recomputes the centre coordinate, and UP requests data for
        // the last centre and shows the panel. A tap with no move reuses the previous drag's
        // centre, or sends nothing before any drag.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ViewCompat.animate(mDiscoverBeside).alpha(0).scaleX(0).scaleY(0).setDuration(300).start();
                break;
            case MotionEvent.ACTION_UP:
                if (mCenterLatLng != null) {
                    requestDataFromLatLng(mCenterLatLng);
                }
                ViewCompat.animate(mDiscoverBeside).alpha(1).scaleX(1).scaleY(1).setDuration(300).start();
                break;

            case MotionEvent.ACTION_MOVE:
                mCenterLatLng = mProjection.fromScreenLocation(DisplayUtils.getScreenCenterPoint(this));
                break;
            default:
                break;
        }
    }

    /**
     * 根据LatLng获取数据
     */
    private void requestDataFromLatLng(LatLng latLng) {
        // Longitude comes first. For example, lat 31.23 and lng 121.47 give "121.47,31.23", the
        // same order initHotView receives. The radius is fixed at 5000.
        String center = latLng.longitude + "," + latLng.latitude;
        JSONObject besideJson = new JSONObject();
        besideJson.put("center", center);
        besideJson.put("radius", 5000);
        // The response is delivered to besideClient; that field is initialised at construction, so
        // it is set before this method can run.
        ClientUtil.postRequest(ClientUtil.splitRequestUrl("nearBy/BrandRound/get.do"), ClientUtil.packingParams(besideJson), besideClient.resultCallback);
    }

    /**
     * 接口回调返回数据
     */
    private ClientCallback besideClient = new ClientCallback() {

        // Handles a nearby response. On success it shows the panel, stores besideBean, refreshes
        // the hot popup for the returned centre, sets the counts and rebuilds the markers;
        // otherwise it toasts the server message.
        @Override
        protected void onSuccess(ClientBean clientBean) {
            super.onSuccess(clientBean);
            if (clientBean.isOK()) {
                ViewCompat.animate(mDiscoverBeside).alpha(1).scaleX(1).scaleY(1).setDuration(500).start();
                besideBean = BesideBean.toJavaFromJSON(clientBean.getData());
                initHotView(besideBean.getCenter());
                brandCount.setText(String.valueOf(besideBean.getBrandCount()));
                productCount.setText(String.valueOf(besideBean.getProductCount()));
                // Removes the previous markers before adding new ones, so stores from an earlier
                // centre do not stay on the map.
                if (mStoreMarkers != null) {
                    for (Marker marker : mStoreMarkers) {
                        marker.remove();
                    }
                }
                markerList.clear();
                List<StoreLocationBean> storeLocationList = besideBean.getSimpleStoreList();
                // One store icon per returned store location, all gathered before a single
                // addMarkers call.
                for (int i = 0; i < storeLocationList.size(); i++) {
                    StoreLocationBean storeLocationBean = storeLocationList.get(i);
                    MarkerOptions options = new MarkerOptions();
                    options.position(new LatLng(storeLocationBean.getLat(), storeLocationBean.getLng()));
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_store_map));
                    markerList.add(options);
                }
                // The false flag asks AMap not to move the camera to fit the new markers, so the
                // view stays on the chosen centre.
                mStoreMarkers = mAMap.addMarkers(markerList,false);
            } else {
                DialogUtil.showToast(BesideActivity.this, clientBean.getMsg());
            }
        }
    };

    @Override
    public void onLocationSucc(AMapLocation aMapLocation) {
        // An AMapLocation error code of 0 means success; only then is the fix stored and used.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mCurrentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, 18));
            requestDataFromLatLng(mCurrentLatLng);
        } else {
            // On failure the error text is logged when a location object exists, and a toast is
            // shown either way.
            if (aMapLocation != null) {
                Log.e(TAG, aMapLocation.getErrorInfo());
            }
            DialogUtil.showToast(this, "定位失败");
        }
    }

    /**
     * Loads hot districts around a "longitude,latitude" center. With no network it only toasts.
     * Otherwise it shows a loading dialog, AES-encrypts {"center": center} with a fixed key and
     * posts the result as the "data" form field. If encryption throws, the trace is printed and
     * postStr stays null.
     */
    public void initHotView(String center) {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            DialogUtil.showLoading(this);
            JSONObject object = new JSONObject();
            object.put("center", center);
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    // Clears the loading dialog on a network or parse error before telling the
                    // user.
                    DialogUtil.dismissLoading();
                    DialogUtil.showToast(BesideActivity.this, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    DialogUtil.dismissLoading();
                    // The raw response goes through StringUtil.convertString before parsing, and
                    // "result" is tested with StringUtil.isYes.
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                    if (StringUtil.isYes(obj.getString("result"))) {
                        JSONObject dataObject = obj.getJSONObject("data");
                        // A successful response with no data still reaches the popup show below,
                        // with the rows from the previous state.
                        if (dataObject == null) {
                            DialogUtil.showToast(BesideActivity.this, "加载失败！");
                        } else {
                            hotView = JSONObject.toJavaObject(dataObject, HotView.class);
                            if (hotView != null) {
                                bigList = hotView.getRecommendDistrictList();
                                smallList = hotView.getNearDistrictList();
                                // All rows are hidden first so entries from an earlier response do
                                // not linger. The loops then show one row per entry, ignoring
                                // entries past two big or three small. Example: one big and three
                                // small entries show hot_one and hot_three to hot_five, and leave
                                // hot_two hidden.
                                hot_one.setVisibility(View.GONE);
                                hot_two.setVisibility(View.GONE);
                                hot_three.setVisibility(View.GONE);
                                hot_four.setVisibility(View.GONE);
                                hot_five.setVisibility(View.GONE);
                                if (bigList!=null&&bigList.size()!= 0) {
                                    for (int i = 0; i < bigList.size(); i++) {
                                        switch (i) {
                                            case 0:
                                                // The image address is a fixed host prefix plus the
                                                // entry's image path; ImageLoader fills the view
                                                // asynchronously.
                                                ImageLoader.getInstance().displayImage("http://img.cdn.example/" + bigList.get(0).getBdBigImgPath(), big_hotImageView_1, DisplayImageOptionsUtil.getDisplayImageOptions());
                                                big_hotTextView_1.setText("" + bigList.get(0).getBusinessDistrictName());
                                                hot_one.setVisibility(View.VISIBLE);
                                                break;
                                            case 1:
                                                ImageLoader.getInstance().displayImage("http://img.cdn.example/" + bigList.get(i).getBdBigImgPath(), big_hotImageView_2, DisplayImageOptionsUtil.getDisplayImageOptions());
                                                big_hotTextView_2.setText("" + bigList.get(i).getBusinessDistrictName());
                                                hot_two.setVisibility(View.VISIBLE);
                                                break;
                                        }
                                    }
                                }
                                if (smallList!=null&&smallList.size() != 0) {
                                    for (int i = 0; i < smallList.size(); i++) {
                                        switch (i) {
                                            case 0:
                                                ImageLoader.getInstance().displayImage("http://img.cdn.example/" + smallList.get(0).getBdSmallImgPath(), small_hotImageView_1, DisplayImageOptionsUtil.getDisplayImageOptions());
                                                small_hotTextView_1.setText("" + smallList.get(0).getBusinessDistrictName());
                                                hot_three.setVisibility(View.VISIBLE);
                                                break;
                                            case 1:
                                                ImageLoader.getInstance().displayImage("http://img.cdn.example/" + smallList.get(i).getBdSmallImgPath(), small_hotImageView_2, DisplayImageOptionsUtil.getDisplayImageOptions());
                                                small_hotTextView_2.setText("" + smallList.get(i).getBusinessDistrictName());
                                                hot_four.setVisibility(View.VISIBLE);
                                                break;
                                            case 2:
                                                ImageLoader.getInstance().displayImage("http://img.cdn.example/" + smallList.get(i).getBdSmallImgPath(), small_hotImageView_3, DisplayImageOptionsUtil.getDisplayImageOptions());
                                                small_hotTextView_3.setText("" + smallList.get(i).getBusinessDistrictName());
                                                hot_five.setVisibility(View.VISIBLE);
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        // Shown after every successful result, anchored to the window bottom and
                        // lifted by the navigation bar height.
                        if (!mPopupWindow.isShowing()) {
                            mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, height);
                        }
                    } else {
                        //登录失败
                        DialogUtil.showToast(BesideActivity.this, "登录失败！");
                    }
                }
            };
            // Asynchronous post; one of the two callbacks above runs when it finishes.
            OkHttpClientManager.postAsyn("https://api.shop.example/front/nearBy/BusinessDistrict/get.do", new OkHttpClientManager.Param[]{param}, callback);
        }
    }
}
