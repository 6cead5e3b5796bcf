/*
 * Shows a brand's stores in a list under a header that holds the city label and the store count.
 * At start it loads nearby stores, using the "center" argument or a one-shot device location.
 * Tapping the header opens SelectCityActivity. onActivityResult then reloads either nearby stores
 * or the stores of the chosen city. Both requests share storeCallback, which refills storeList and
 * the adapter. judge marks which kind of request is in progress, and tapping a row opens that
 * store's location screen.
 */
package com.pelnodor.yugou.ui.brand_new;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.pelnodor.yugou.ClientCallback;
import com.pelnodor.yugou.ClientMapLocation;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.StoreAdapter;
import com.pelnodor.yugou.entity.ClientBean;
import com.pelnodor.yugou.ui.StoreLocationActivity;
import com.pelnodor.yugou.ui.brand.SelectCityActivity;
import com.pelnodor.yugou.ui.brand.vo.StoreBean;
import com.pelnodor.yugou.ui.brand.vo.StoreNearByBean;
import com.pelnodor.yugou.util.ClientUtil;
import com.pelnodor.yugou.util.DialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class StoreFragment_new extends Fragment implements
        ClientMapLocation.OnMapLocationListener {

    private ListView mListView;

    private int brandId;

    private StoreAdapter adapter;


    /**
     * judge is 0 for nearby loading and 1 once a specific city was chosen. The callback records
     * storeCount only in mode 0, so the city picker always receives the nearby total.
     */
    private int judge = 0;
    // 定位
    private String center;

    /**
     * page is 1 in every request made here, and the callback clears storeList when page is 1. Each
     * response therefore replaces the old list instead of adding to it.
     */
    private int page = 1;

    /**
     * A page size of 500 requests up to 500 stores in one call.
     */
    private int pageSize = 500;

    private String city;

    /**
     * storeCount is the nearby store count passed to SelectCityActivity as "storeCount".
     */
    private int storeCount;

    TextView mCityNameView;

    private LinearLayout store_address;

    TextView mStoreCountView;

    /**
     * title is not used and no arguments are set. onCreateView reads "brandId" and "center" from
     * getArguments, so the caller has to supply arguments before the fragment is shown.
     */
    public static StoreFragment_new newInstance(String title) {
        StoreFragment_new fragment = new StoreFragment_new();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.brand_store_new, container, false);
        mListView = (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        final View listHead = inflater.inflate(R.layout.store_head_list, null);

        mCityNameView = (TextView) listHead.findViewById(R.id.store_address_txt);

        mStoreCountView = (TextView) listHead.findViewById(R.id.store_count);
        store_address = (LinearLayout) listHead.findViewById(R.id.store_address);
       // The header takes list position 0 and cannot be selected, so the first store is at
       // position 1.
       mListView.addHeaderView(listHead, null, false);


        Bundle data = getArguments();
        // brandId falls back to -1 when the argument is missing.
        brandId = data.getInt("brandId", -1);
        center = data.getString("center");
        mCityNameView.setText("附近");
        // The first load always runs in nearby mode.
        requestLocation(center);
        store_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), SelectCityActivity.class);
                intent.putExtra("brandId", brandId);
                intent.putExtra("storeCount", storeCount);
                // The picked city comes back to onActivityResult under REQUEST_CITY_CODE.
                startActivityForResult(intent, REQUEST_CITY_CODE);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.no_anim);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // the list header occupies position 0
                Intent intent = new Intent();
                StoreBean storeBean = storeList.get(position - 1);
                intent.setClass(getActivity(), StoreLocationActivity.class);
                intent.putExtra("storeName", storeBean.getStoreName());
                intent.putExtra("storeBean", storeBean);
                startActivity(intent);

            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CITY_CODE) {
                page = 1;
                // The "data" extra holds the chosen city name.
                city = data.getStringExtra("data");
                mCityNameView.setText(city);
                // Picking the same label the header starts with switches back to nearby mode.
                // requestLocation also resets judge to 0.
                if (city.equals("附近")) {
                    requestLocation(center);

                } else {
                    // judge is set before the request so the callback leaves the nearby storeCount
                    // unchanged.
                    judge = 1;
                    getStoreInCity(city, page, pageSize, brandId);
                }
            }
        }
    }

    private static final int REQUEST_CITY_CODE = 0x111;



    private List<StoreBean> storeList = new ArrayList<StoreBean>();

    /**
     * Posts the center and brandId. The response goes to storeCallback like a city request does.
     */
    private void getNearbyStore(String center, int brandId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("center", center);
        jsonObject.put("brandId", brandId);
        ClientUtil
                .postRequest(ClientUtil.splitRequestUrl("store/Nearby/getList.do"),
                        ClientUtil.packingParams(jsonObject), storeCallback.resultCallback);
    }

    private void getStoreInCity(String city, int page, int pageSize, int brandId) {
        JSONObject jsonObject = new JSONObject();
        // The city is sent URL-encoded as UTF-8, and only when it is non-empty. With a null or
        // empty city the request has no "city" key.
        if (city != null && !city.equals("")) {
            try {
                jsonObject.put("city", URLEncoder.encode(city, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        jsonObject.put("page", page);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("brandId", brandId);
        ClientUtil
                .postRequest(ClientUtil.splitRequestUrl("store/Info/getList.do"),
                        ClientUtil.packingParams(jsonObject), storeCallback.resultCallback);
    }

    /**
     * With no center, one location fix is requested and its result arrives in onLocationSucc.
     * Otherwise the given center is used directly.
     */
    private void requestLocation(String center) {
        judge = 0;
        if (TextUtils.isEmpty(center)) {
            ClientMapLocation aMapUtilById = new ClientMapLocation.Builder(getActivity().getApplicationContext())
                    .setOnceLocation(true).setNeedAddress(false)
                    .build();
            aMapUtilById.setOnMapLocationListener(this);
            aMapUtilById.startLocation();
        } else {
            getNearbyStore(center, brandId);
        }
    }

    @Override
    public void onLocationSucc(AMapLocation aMapLocation) {
        // A null location or a non-zero error code shows a toast and loads nothing.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            DialogUtil.showToast(getActivity(), "获取店铺信息失败");
            return;
        }
        // center is stored as "longitude,latitude", for example 116.39 and 39.9 give
        // "116.39,39.9". A later switch back to nearby mode then queries with it directly instead
        // of locating again.
        center = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
        getNearbyStore(center, brandId);
    }

    private ClientCallback storeCallback = new ClientCallback() {
        @Override
        protected void onSuccess(ClientBean clientBean) {
            super.onSuccess(clientBean);
            // The response can arrive after the fragment is detached. getActivity is used below,
            // so that case returns early.
            if (getActivity() == null) {
                return;
            }
            if (clientBean.isOK()) {
                new AsynOnRefreshComplete().execute();
                if (page == 1) {
                    storeList.clear();
                }
                StoreNearByBean storeNearByBean = StoreNearByBean.toJavaFromJSON(clientBean.getData());
                if (judge == 0) {
                    storeCount = storeNearByBean.getStoreCount();
                }
                int count = storeNearByBean.getStoreCount();
                if (count > 0) {
                    // The count is formatted into the store_count_str resource. A count of zero or
                    // less shows fixed text instead.
                    String storeCount = String.format(getActivity().getResources().getString(R.string.store_count_str), count);
                    mStoreCountView.setText(storeCount);
                } else {
                    mStoreCountView.setText("暂无门店");
                }
                storeList.addAll(storeNearByBean.getStoreList());
                // The adapter is created on the first successful response and wraps storeList
                // itself. Later responses change that same list, so notifying the adapter is
                // enough.
                if (adapter == null) {
                    adapter = new StoreAdapter(getActivity(), storeList, 0);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };



    class AsynOnRefreshComplete extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

}
