/*
 * Shows one or more stores on an AMap map. onCreate reads the intent: with a non-empty storeName
 * it places one marker for the storeBean extra and zooms to 17, otherwise it places a marker for
 * each entry in the stores list and zooms to 14 on the first. addMarkers builds each marker and
 * also stores its position in mLatLng, which the camera moves read right after. The other
 * lifecycle methods forward their callbacks to the MapView, which needs them to create, pause,
 * resume, save and release its state.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.brand.vo.StoreBean;
import com.pelnodor.yugou.util.ZZScUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StoreLocationActivity extends AppCompatActivity {
    private static final String TAG = "StoreLocationActivity";
    /**
     * Position of the marker most recently built by addMarkers. It is only meaningful right after
     * that call.
     */
    private LatLng mLatLng;
    private AMap aMap;
    /**
     * Status bar height when the bar is made translucent (KitKat and up), else 0. It becomes the
     * header view's height, so the content starts below the bar.
     */
    private int height;
    @Bind(R.id.store_name)
    TextView storeNameView;
    @Bind(R.id.store_map)
    MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        } else {
            height = 0;
        }
        setContentView(R.layout.activity_store_location);
        // pad the header by the status bar height
        View viewHead = findViewById(R.id.viewHead);
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        viewHeadParams.height = height;
        viewHead.setLayoutParams(viewHeadParams);
        ButterKnife.bind(this);

        // MapView must receive onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        Intent intent = getIntent();
        String storeName = intent.getStringExtra("storeName");
        if (!TextUtils.isEmpty(storeName)) {
            StoreBean storeBean = (StoreBean) intent.getSerializableExtra("storeBean");
            storeNameView.setText(storeName);
            MarkerOptions markerOption = addMarkers(storeBean);
            aMap.addMarker(markerOption);
            aMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(mLatLng, 17.0F));
        } else {
            storeNameView.setText("店铺地址");
            List<StoreBean> storeBeans = (List<StoreBean>) intent.getSerializableExtra("stores");
            int i = 0;
            ArrayList<MarkerOptions> markerList = new ArrayList<>();
            // With i == 0, the camera moves right after the first addMarkers call, so it centres
            // on the first store; later stores only add markers. An empty list adds no markers and
            // leaves the camera where it was.
            for (StoreBean storeBean : storeBeans) {
                MarkerOptions markerOptions = addMarkers(storeBean);
                markerList.add(markerOptions);
                if (i == 0) {
                    aMap.moveCamera(CameraUpdateFactory
                            .newLatLngZoom(mLatLng, 14.0F));
                }
                i++;
            }
            // All markers are added in one call. false keeps AMap from moving the camera to fit
            // them, so the view set above stays.
            aMap.addMarkers(markerList, false);
        }
    }

    @OnClick(R.id.store_back)
    void onBackClick() {
        finish();
    }

    /**
     * Reads lat and lng from the bean, saves them in mLatLng and returns a marker with the
     * ic_location_50 icon. The caller must still add it to the map.
     */
    private MarkerOptions addMarkers(StoreBean storeBean) {
        double latitude = storeBean.getLat();
        double longitude = storeBean.getLng();
        mLatLng = new LatLng(latitude, longitude);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(mLatLng);
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_location_50));

        return markerOption;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
