/*
 * Shows a brand's stores in a pull-to-refresh list, either near a location or inside a chosen
 * city. On creation it reads brandId and center from the arguments and loads nearby stores, first
 * getting a location fix if center is empty. Picking a city in SelectCityActivity sets judge to 1
 * and loads that city's stores page by page. Every request ends in storeCallback, which replaces
 * or extends storeList, updates the count label and refreshes the adapter. The callback reads page
 * and judge when the response arrives, so they must still describe the request that was sent.
 */
package com.pelnodor.yugou.ui.brand.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.pelnodor.yugou.ClientCallback;
import com.pelnodor.yugou.ClientMapLocation;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.adapter.StoreAdapter;
import com.pelnodor.yugou.entity.ClientBean;
import com.pelnodor.yugou.ui.StoreLocationActivity;
import com.pelnodor.yugou.ui.brand.SelectCityActivity;
import com.pelnodor.yugou.ui.brand.vo.StoreBean;
import com.pelnodor.yugou.ui.brand.vo.StoreNearByBean;
import com.pelnodor.yugou.util.ClientUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends Fragment implements ClientMapLocation.OnMapLocationListener {

    /**
     * Filled by ButterKnife.bind in onCreateView; these fields are not usable before that call.
     */
    @Bind(R.id.store_count)
    TextView mStoreCountView;
    @Bind(R.id.store_address_txt)
    TextView mCityNameView;
    @Bind(R.id.store_list)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.store_loading)
    View loadingView;

    private StoreAdapter adapter;

    /**
     * Matched in onActivityResult to recognise the result of the city picker.
     */
    private static final int REQUEST_CITY_CODE = 0x111;

    /**
     * Read from the arguments, -1 when absent; sent with every store request and to the city
     * picker.
     */
    private int brandId;
    /**
     * A "longitude,latitude" string for the nearby endpoint, taken from the arguments or from a
     * location fix.
     */
    private String center;
    /**
     * City name returned by the city picker, reused by later page requests for that city.
     */
    private String city;

    /**
     * Total from nearby responses only, handed to SelectCityActivity.
     */
    private int storeCount;
    // The total of the list shown (nearby or the chosen city), which limits paging.
    private int listCount;

    //判断当前筛选
    private int judge = 0;

    /**
     * 1-based page for city queries; a response that arrives while page is 1 replaces the list
     * instead of appending to it.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * Changed in place and given to the adapter once; later responses only notify the adapter.
     */
    private List<StoreBean> storeList = new ArrayList<>();

    private LoadingViewHolder loadingViewHolder;
    private static final String TAG = "StoreFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        ButterKnife.bind(this, view);
        loadingViewHolder = new LoadingViewHolder(loadingView);
        // getArguments() must not be null here, since brandId and center are read from it without
        // a check.
        Bundle bundle = getArguments();
        brandId = bundle.getInt("brandId", -1);
        center = bundle.getString("center");

        // Starts in nearby mode with the same label that onActivityResult treats as the nearby
        // choice.
        mCityNameView.setText("附近");
        requestLocation(center);

        // BOTH turns on pull-down reloading and pull-up paging.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page to 1 makes storeCallback clear storeList before adding the fresh
                // results.
                page = 1;
                if (judge == 1) {
                    getStoreInCity(city, page, pageSize, brandId);
                } else {
                    // The nearby request has no page fields, so a pull-down simply repeats it with
                    // the current center.
                    getNearbyStore(center, brandId);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loading more stops once the list holds all the stores of its total.
                if (listCount == storeList.size()) {
                    // Nothing is requested, but the pull-up indicator still has to be dismissed,
                    // which the task does once this listener has returned.
                    new AsynOnRefreshComplete().execute();
                } else {
                    page++;
                    if (judge == 1) {
                        getStoreInCity(city, page, pageSize, brandId);
                    } else {
                        // In nearby mode page still goes up, but no request is sent; only the
                        // indicator is closed.
                        new AsynOnRefreshComplete().execute();
                    }
                }
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of storeList indexes, so position 1 opens the first
                // store.
                StoreBean storeBean = storeList.get(position - 1);
                Intent intent = new Intent(getActivity(), StoreLocationActivity.class);
                intent.putExtra("storeName", storeBean.getStoreName());
                intent.putExtra("storeBean", storeBean);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Has no background work; its only effect is calling onRefreshComplete from onPostExecute on
     * the main thread after the task finishes.
     */
    class AsynOnRefreshComplete extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Opens the city picker with brandId and the nearby storeCount; the chosen city comes back
     * under REQUEST_CITY_CODE.
     */
    @OnClick(R.id.store_address)
    void OnSelectCityClick() {
        Intent intent = new Intent(getActivity(), SelectCityActivity.class);
        intent.putExtra("brandId", brandId);
        intent.putExtra("storeCount", storeCount);
        startActivityForResult(intent, REQUEST_CITY_CODE);
        // Uses the slide_in animation for the picker, with no animation for this screen.
        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.no_anim);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Any other result code, or another request code, leaves the list and the mode unchanged.
        if (resultCode == activity.RESULT_OK && requestCode == REQUEST_CITY_CODE) {
            page = 1;
            city = data.getStringExtra("data");
            mCityNameView.setText(city);
            loadingViewHolder.loadAgain();
            // Choosing the nearby label goes back to nearby mode; requestLocation resets judge to
            // 0 and reuses the known center.
            if (city.equals("附近")) {
                requestLocation(center);
            } else {
                // judge is set before the request, so the response does not overwrite storeCount
                // and later pulls page through the city.
                judge = 1;
                getStoreInCity(city, page, pageSize, brandId);
            }
        }
    }

    //获取附近门店
    private void getNearbyStore(String center, int brandId) {
        // Sends only center and brandId, with no page or pageSize fields.
        JSONObject storeJson = new JSONObject();
        storeJson.put("center", center);
        storeJson.put("brandId", brandId);
        ClientUtil.postRequest(ClientUtil.splitRequestUrl("store/Nearby/getList.do"), ClientUtil
                .packingParams(storeJson), storeCallback.resultCallback);
    }

    //查询城市下面的门店
    private void getStoreInCity(String city, int page, int pageSize, int brandId) {
        JSONObject storeJson = new JSONObject();
        try{
            // A null or empty city is left out; otherwise the name is URL-encoded as UTF-8 before
            // it is packed into the parameters.
            if (city != null && !city.equals(""))
                storeJson.put("city", URLEncoder.encode(city, "utf-8"));
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        storeJson.put("page", page);
        storeJson.put("pageSize", pageSize);
        storeJson.put("brandId", brandId);
        ClientUtil.postRequest(ClientUtil.splitRequestUrl("store/Info/getList.do"), ClientUtil
                .packingParams(storeJson), storeCallback.resultCallback);
    }

    /**
     * Switches to nearby mode. With no center, it asks for one location fix without an address and
     * gets the result in onLocationSucc; otherwise it queries right away.
     */
    private void requestLocation(String center) {
        judge = 0;
        if (TextUtils.isEmpty(center)) {
            ClientMapLocation clientMapLocation = new ClientMapLocation.Builder(getActivity().getApplicationContext())
                    .setOnceLocation(true)
                    .setNeedAddress(false)
                    .build();
            clientMapLocation.setOnMapLocationListener(this);
            clientMapLocation.startLocation();
        } else {
            getNearbyStore(center, brandId);
        }

    }

    @Override
    public void onLocationSucc(AMapLocation aMapLocation) {
        // An error code of 0 marks a successful fix; for example, longitude 121.47 and latitude
        // 31.23 give center "121.47,31.23".
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // 定位成功回调信息，设置相关消息
            center = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
            getNearbyStore(center, brandId);
        }else {
            // On failure only a toast is shown; no request is made.
            DialogUtil.showToast(getActivity(), "获取店铺信息失败");
        }
    }

    /**
     * Shared by the nearby and city requests, so it tells them apart only through the fields judge
     * and page.
     */
    private ClientCallback storeCallback = new ClientCallback() {
        @Override
        protected void onSuccess(ClientBean clientBean) {
            super.onSuccess(clientBean);
            // A response can arrive after the fragment has left its activity; getActivity() is
            // then null and the response is dropped.
            if (getActivity() == null) {
                return;
            }
            // Only an OK response changes the list, the label or the refresh indicator.
            if (clientBean.isOK()) {
                loadingViewHolder.loadSucc(loadingView);
                new AsynOnRefreshComplete().execute();
                if (page == 1) {
                    storeList.clear();
                }

                StoreNearByBean nearByBean = StoreNearByBean.toJavaFromJSON(clientBean.getData());
                // Only nearby responses update storeCount, which is passed to city selection.
                if (judge == 0){
                    storeCount = nearByBean.getStoreCount();
                }
                // The total for this query becomes listCount, which pull-up compares with
                // storeList.size() to stop paging.
                int count = nearByBean.getStoreCount();
                listCount = count;
                // A total of zero or below shows the fixed no-stores text instead of the formatted
                // count.
                if (count > 0){
                    String storeCountStr = String.format(getActivity().getResources().getString(R.string.store_count_str), count);
                    mStoreCountView.setText(storeCountStr);
                }else {
                    mStoreCountView.setText("暂无门店");
                }
                storeList.addAll(nearByBean.getStoreList());
                // The adapter is created on the first OK response; later ones only notify it,
                // because storeList is changed in place.
                if (adapter == null){
                    adapter = new StoreAdapter(getActivity(), storeList, 0);
                    pullToRefreshListView.setAdapter(adapter);
                }else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
}
