/*
 * Shows a paged grid of brands loaded from the server, filtered by name, sort, category and area.
 * init wires the views and both pull listeners, then asks for the first page. initdata builds a
 * JSON filter, encrypts it and posts it. Its callback appends the parsed rows to brandsBeans, the
 * list shared with the adapter, and uses the size of that page to decide whether pull-up stays
 * enabled. The filter fields are shared state: select events set them, pull-down clears them, and
 * pull-up reuses them. The fragment is registered with EventBus in init and unregistered in
 * onDestroy.
 */
package com.pelnodor.yugou.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshGridView;
import com.pelnodor.yugou.adapter.BrandsAdapter;
import com.pelnodor.yugou.entity.BrandsBean;
import com.pelnodor.yugou.eventbus.SelectEvent;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.MyCollectionActivity;
import com.pelnodor.yugou.ui.SerchActivity;
import com.pelnodor.yugou.ui.brand.BrandsCommodityActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.StringUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌
 */
public class BrandsFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
    PullToRefreshGridView pullToRefreshGridView_brands;
    private BrandsAdapter adapter;
    /**
     * Backing list handed to BrandsAdapter; a fresh load (flag true) clears it and each response
     * appends to it.
     */
    List<BrandsBean> brandsBeans;
    private EventBus eventBus = EventBus.getDefault();
    /**
     * One-based page number, sent with every request; pull-up increments it before requesting and
     * a fresh load resets it to 1.
     */
    private int page = 1;
    private View loading;
    private String order = "desc";
    /**
     * Filter state; null means the filter is left out of the request. onEventMainThread sets these
     * fields and pull-down clears them, so pull-up pages keep the current filter.
     */
    private List<Integer> typeId =null;
    private List<Integer> areaId = null;
    private String sort = null;
    
    LinearLayout serch,nodata,all_choice_layout;
    RelativeLayout layout_back,layout_sequence;
    ImageView imageView1,imageView2;
    private LoadingViewHolder loadingViewHolder;
    TextView textView_empty;
    private boolean isSelect=false;
    RelativeLayout relativeLayout1,relativeLayout2;
    private EditText search_edit;
    /**
     * Static, so every instance shares one value; in this class it is only read in initdata (sent
     * when non-empty) and cleared on pull-down.
     */
    public static String nameCn = null;

    public static BrandsFragment newInstance() {
        BrandsFragment newFragment = new BrandsFragment();
        return newFragment;
    }
    /**
     * 回退
     * @param view
     */
    private void toBack(View view) {
        // Pops this fragment off the back stack, then posts the string "4" so the main screen can
        // update its UI.
        getFragmentManager().popBackStack();
        // 通知主界面修改ui
        eventBus.post("4");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_brands, container, false);
        init(view);
        return view;
    }

    /**
     * 初始化控件
     * @param v
     */
    @InjectInit
    private void init(View v) {
        // Registration lets SelectEvent posts reach onEventMainThread; onDestroy undoes it.
        EventBus.getDefault().register(this);
        loading = v.findViewById(R.id.loading);
        loadingViewHolder = new LoadingViewHolder(loading);
        // The loading layout stays visible until the first response hides it.
        loadingViewHolder.getLoadingLayout().setVisibility(View.VISIBLE);
        imageView1 = (ImageView) v.findViewById(R.id.imageView1);
        imageView2 = (ImageView) v.findViewById(R.id.imageView2);
        pullToRefreshGridView_brands = (PullToRefreshGridView) v
                .findViewById(R.id.pullToRefreshGridView_brands);
        serch = (LinearLayout)v.findViewById(R.id.serch);
        all_choice_layout = (LinearLayout)v.findViewById(R.id.all_choice_layout);
        nodata = (LinearLayout)v.findViewById(R.id.nodata);;
        layout_back = (RelativeLayout)v.findViewById(R.id.layout_back);
        relativeLayout1 = (RelativeLayout)v.findViewById(R.id.relativeLayout1);
        search_edit = (EditText)v.findViewById(R.id.search_edit);
        relativeLayout2 = (RelativeLayout)v.findViewById(R.id.relativeLayout2);
        layout_sequence = (RelativeLayout)v.findViewById(R.id.layout_sequence);
        serch.setOnClickListener(this);
        layout_back.setOnClickListener(this);
        layout_sequence.setOnClickListener(this);
        brandsBeans = new ArrayList<BrandsBean>();
        adapter = new BrandsAdapter(getActivity(), brandsBeans);
        pullToRefreshGridView_brands.setAdapter(adapter);
        // BOTH enables pull-down refresh and pull-up paging; onResponse later narrows this to
        // PULL_FROM_START once a short page shows the end was reached.
        pullToRefreshGridView_brands.setMode(PullToRefreshBase.Mode.BOTH);

        // These three labels go only to the end (pull-up) loading layout, matching the
        // bottom-label string resources used.
        pullToRefreshGridView_brands.getLoadingLayoutProxy(false, true).setPullLabel(BrandsFragment.this.getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
        pullToRefreshGridView_brands.getLoadingLayoutProxy(false, true).setRefreshingLabel(BrandsFragment.this.getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
        pullToRefreshGridView_brands.getLoadingLayoutProxy(false, true).setReleaseLabel(BrandsFragment.this.getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));

        // 下拉刷新
        pullToRefreshGridView_brands
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        // Pull-down drops every filter, including the shared search name, and
                        // reloads page 1 unfiltered.
                        nameCn = null;
                        sort = null;
                        typeId = null;
                        areaId = null;
                        initdata(true, null, null, null);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        // The page moves forward before the request; flag false keeps the existing
                        // rows so the new ones are appended.
                        page++;
                        initdata(false, sort, typeId, areaId);
                    }
                });
        // 初始化数据
        initdata(true, null, null, null);
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 请求服务器数据
     * @param flag
     * @param typeID
     * @param areaID
     */
    @SuppressLint("NewApi")
    public void initdata(final Boolean flag,String sorT, List<Integer> typeID, List<Integer> areaID) {
        // When offline no request is made: the toast appears, the refresh indicator stops and the
        // list stays as it was.
        if (!HttpUtil.isNetworkConnected(activity)) {
            DialogUtil
                    .showToast(activity, getString(R.string.common_internet_message));
            pullToRefreshGridView_brands.onRefreshComplete();
        }else {
            // A fresh load restarts paging and empties the shared list, so the response replaces
            // the old rows instead of adding to them.
            if (flag) {
                page = 1;
                brandsBeans.clear();
            }
            JSONObject object = new JSONObject();

            // memberID is sent only when the session returns a non-empty user id.
            if(!AppSession.getUserId(getContext()).isEmpty()){
                object.put("memberID", AppSession.getUserId(getContext()));
            }

            object.put("page", page);
            // 每页显示数
            object.put("pageSize", "9");
            if(!StringUtil.isEmpty(nameCn)){
                object.put("nameCn", nameCn);
            }

            // 排序方式
            if(!StringUtil.isEmpty(sort)){
                object.put("sort", "likeCount");
            }

            // 品类集合
            if(typeID != null)
                object.put("types", typeID);

            // 区域集合
            if(areaID != null)
                object.put("areas", areaID);
            // If encryption throws, the trace is printed and postStr is still null when the
            // parameter is built.
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The encrypted JSON travels as a single form field named "data".
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);

            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A failure that comes after the screen is left finds the fragment detached.
                    if (getActivity() == null) {
                        return;
                    }
                    DialogUtil
                            .showToast(activity, BrandsFragment.this.getString(R.string.common_jsonnull_message));
                    // Swaps the spinner for the load-again view so the user can retry.
                    loadingViewHolder.getLoadingLayout().setVisibility(View.GONE);
                    loadingViewHolder.getLoadingAgainView().setVisibility(View.VISIBLE);
                    pullToRefreshGridView_brands.onRefreshComplete();
                }

                @Override
                public void onResponse(String response) {
                    // size records the list length before this page is appended;
                    // brandsBeans.size() - size is then the number of rows this response added.
                    int size = 0;
                    loadingViewHolder.getLoadingLayout().setVisibility(View.GONE);
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                    if (StringUtil.isYes(obj.getString("result"))) {
                        JSONObject object =obj.getJSONObject("data");
                        if (object != null) {
                            JSONArray array = object.getJSONArray("rows");
                            // The no-data view appears only when both this page and the whole list
                            // are empty; an empty later page keeps the rows already shown.
                            if ((array == null || array.size() == 0) && brandsBeans.size() == 0) {
                                nodata.setVisibility(View.VISIBLE);
                            }
                            else {
                                nodata.setVisibility(View.GONE);
                                size = brandsBeans.size();
                                // The null guard is needed because this branch is reached with a
                                // null array when earlier rows exist.
                                for (int i = 0; array != null && i < array.size(); i++) {
                                    BrandsBean bean = new BrandsBean();
                                    JSONObject object2 = array.getJSONObject(i);
                                    bean.setId(object2.getString("brandID"));
                                    bean.setImageLogo(StringUtil.setText(object2.getString("brandLogo")));
                                    bean.setBrandsName(object2.getString("brandName"));
                                    bean.setBrandName_en(object2.getString("brandEName"));
                                    // getIntValue gives 0 when a field is absent, so a missing
                                    // isVIP, isLike or likeCount reads as 0.
                                    bean.setMember(object2.getIntValue("isVIP"));
                                    bean.setCollect(object2.getIntValue("isLike"));
                                    bean.setCollegeNum(object2.getIntValue("likeCount"));
                                    brandsBeans.add(bean);
                                }
                                adapter.setData(brandsBeans);
                            }
                            adapter.notifyDataSetChanged();
                            pullToRefreshGridView_brands.onRefreshComplete();

                            // 判断是否到最底部
                            if (brandsBeans == null
                                    || (brandsBeans.size() - size) < 9) {

                                pullToRefreshGridView_brands
                                        .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {

                                pullToRefreshGridView_brands.setMode(PullToRefreshBase.Mode.BOTH);

                            }
                            loading.setVisibility(View.GONE);
                        }
                    } else {
                        // The loading layout was already hidden above; a non-yes result only shows
                        // the retry view and a toast.
                        loadingViewHolder.getLoadingAgainView().setVisibility(View.VISIBLE);
                        DialogUtil
                                .showToast(activity,"初始化数据失败！");
                        pullToRefreshGridView_brands.onRefreshComplete();
                    }

                }
            };
            // The post is asynchronous; the list changes only when one of the callbacks above
            // runs.
            OkHttpClientManager.postAsyn("https://api.shop.example/front/brand/info/search.do", new OkHttpClientManager.Param[]{param}, callback);
        }
    }

    public void getPromotion() {

    }

    /**
     * Matches the register call in init so the bus no longer delivers to a destroyed fragment.
     */
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // No extras are put on the intent, so the brand screen is not told which position was
        // clicked.
        Intent intent = new Intent(getActivity(), BrandsCommodityActivity.class);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.serch://进入搜索界面
                intent.setClass(getActivity(), SerchActivity.class);
                intent.putExtra("currIndex", 1); // the brand page's search: SerchActivity answers with the name
                // Request code 5; onActivityResult ignores the request code and checks only
                // resultCode.
                startActivityForResult(intent, 5);
                break;
            case R.id.layout_sequence:
                // Opens the menu kept in BrandFragment_one's static menu field.
                BrandFragment_one.menu.showMenu();
                break;
            case R.id.layout_back:
                // The layout_back view opens the collection screen rather than calling toBack.
                intent.setClass(getActivity(), MyCollectionActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * 搜索完成，返回数据刷新界面操作
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 1 triggers a page-1 reload. types and areas are passed as null and so are not
        // sent, but the sort and nameCn fields are not cleared here and still shape the request.
        if(resultCode == 1){
            initdata(true, null, null, null);
        }
    }

    /**
     * 接收首页刷品牌数据
     * @param selectEvent
     */
    public void onEventMainThread(SelectEvent selectEvent) {
        // Events with currt 0 are for this fragment (FirstFragment takes 1). The filters are
        // stored before loading so that later pull-up pages reuse them.
        if (selectEvent.getCurrt()==0) {
            sort = selectEvent.getSort();
            typeId = selectEvent.getTypeId();
            areaId = selectEvent.getAreaId();
            initdata(true, sort, typeId, areaId);
        }
    }

    /**
     * 查询
     */
    public void query(){
        // Reloads page 1 without type or area filters; the sort and nameCn fields still apply.
        initdata(true, null, null, null);
    }
}
