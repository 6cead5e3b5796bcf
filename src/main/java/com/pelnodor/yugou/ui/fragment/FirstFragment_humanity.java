/*
 * Shows a paged, pull-to-refresh list of brand news for one city, taken either from a cached
 * response in AppSession or from the server. init builds the views and adapter, then either parses
 * the cached JSON or calls initData. initData encrypts a page/pageSize/cityName request and posts
 * it asynchronously; the callback hands the parsed reply to parseString, which appends FirstBean
 * rows to firstBeans and updates the adapter, the pull mode and the loading view. Pull-down,
 * retry, a matching SelectEvent and a city picked in SelectCityActivityForAllCity all restart at
 * page 1, while pull-up moves to the next page. All of these paths share the firstBeans, page and
 * name fields.
 */
package com.pelnodor.yugou.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.adapter.FirstAdapter;
import com.pelnodor.yugou.entity.AdvertisingBean;
import com.pelnodor.yugou.entity.CommentEntity;
import com.pelnodor.yugou.entity.FirstBean;
import com.pelnodor.yugou.entity.product.BrandGoods;
import com.pelnodor.yugou.eventbus.SelectEvent;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import com.pelnodor.yugou.ui.SelectCityActivityForAllCity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class FirstFragment_humanity extends BaseFragment implements View.OnClickListener, LoadingViewHolder.loadAgainClick {
    List<FirstBean> firstBeans;

    List<String> imagesBeans;
    List<AdvertisingBean> imagesAdvertisingBeans;
    FirstAdapter adapter;
    private Context context;
    /**
     * One-based page number sent to the server; initData(true) resets it to 1 and pull-up
     * increments it before the request.
     */
    private int page = 1;
    ListView listView = null;
    EventBus eventBus = EventBus.getDefault();

    private RelativeLayout relativeLayout1,relativeLayout2;
    private View textView_empty;
    private LoadingViewHolder loadingViewHolder;

    private int width;
    /**
     * City name sent as cityName; it stays null after the no-argument constructor until pull-down
     * or a city pick sets it.
     */
    private String name;
    public int STATRVIEWNUMBER = 0;

    PullToRefreshListView listView_commodity;

    public FirstFragment_humanity(){}
    public FirstFragment_humanity(String name){

        this.name = name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.city_name_fragment, null);

        context =getActivity();
        init(view);
        return view;
    }

    private void init(View view) {
        // The filter's select event reaches onEventMainThread; onDestroy unregisters.
        eventBus.register(this);
        textView_empty=view.findViewById(R.id.loadingView);
        textView_empty.setVisibility(View.GONE);
        loadingViewHolder = new LoadingViewHolder(textView_empty);
        loadingViewHolder.setLoadAgainClick(this);

        listView_commodity = (PullToRefreshListView) view.findViewById(R.id.listView_commodity);
        relativeLayout1 = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
        relativeLayout1.setOnClickListener(this);

        imagesBeans = new ArrayList<String>();
        firstBeans = new ArrayList<FirstBean>();

        adapter = new FirstAdapter(context,firstBeans,width,1,true);
        listView_commodity.setAdapter(adapter);

        // The cached response is reused only while Is_First_Fragment is true and its text is
        // non-empty; a successful parse clears that flag, so a later creation always fetches from
        // the network.
        if (AppSession.First_Fragment_Json != null){

            if (AppSession.Is_First_Fragment && !StringUtil.isEmpty(AppSession.First_Fragment_Json.toString())){

                parseString(AppSession.First_Fragment_Json);
            }else {

                initData(true);
            }
        }else {

            initData(true);
        }



        //下拉和上拉加载更多
        listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
        // Only the end proxy (false, true) gets custom labels, so these texts appear on the
        // pull-up footer, not the pull-down header.
        listView_commodity.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));// 下拉的时候，显示的文字
        listView_commodity.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));// 加载更多时文字
        listView_commodity.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));// 松开加载
        listView_commodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新

                firstBeans.clear();
                adapter.notifyDataSetChanged();
                // Pull-down always reloads a fixed city name, replacing any city picked earlier.
                name = "人文城市";

                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多
                page++;
                // Passing false keeps the rows already shown, so the next page is appended after
                // them.
                initData(false);
            }

        });

        listView_commodity.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            private float starty = 0.0f;
            private float lasty = 0.0f;
            private Boolean moveflag = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:  //滑动屏幕的时间
                        if (listView_commodity.getRefreshableView().getFirstVisiblePosition() >= 10) {
                        }

                }
                // Returning false leaves the touch unconsumed, so the list still scrolls and pulls
                // normally.
                return false;
            }
        });

        // Image loading keeps running while the list scrolls or flings.
        listView_commodity.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
        eventBus.post("10");
    }


    /**
     * Row count before the current parse, used to count how many rows the reply added.
     */
    private int beanSize;
    private boolean isNone = true;
    private void parseString(JSONObject obj) {
            listView_commodity.onRefreshComplete();
            beanSize = firstBeans.size();

            // Any result that StringUtil.isYes rejects shows the failed state and leaves the list
            // as it was.
            if (StringUtil.isYes(obj.getString("result"))) {
                JSONObject object = obj.getJSONObject("data");
                JSONArray rowsArray = object.getJSONArray("rows");
                // A missing or empty rows array shows the no-data view; after a page-1 reload the
                // list has already been cleared, so nothing remains on screen.
                if (rowsArray != null && rowsArray.size() != 0) {

                        for (int i = 0; i < rowsArray.size(); i++) {
                            FirstBean bean = new FirstBean();
                            JSONObject infoObject = rowsArray.getJSONObject(i);
                            bean.setBrandId(infoObject.getString("brandId"));//品牌id
                            bean.setBrandNewsId(infoObject.getString("id"));
                            bean.setTitle(infoObject.getString("title"));
                            bean.setLikeCount(infoObject.getInteger("likeCount"));//喜欢数量
                            bean.setSeeCount(infoObject.getInteger("seeCount"));//浏览数量
                            bean.setCityName(infoObject.getString("cityName"));
                            JSONArray jsonArray = infoObject.getJSONArray("serialCommentList");


                            //评论列表
                            List<CommentEntity> commentList = new ArrayList<>();
                            if (jsonArray != null){

                                commentList = com.alibaba.fastjson.JSON.parseArray(jsonArray.toJSONString(),CommentEntity.class);
                            }
                            bean.setCommentEntityList(commentList);




                            PictureInfo pictureInfoBrand = new PictureInfo();
                            JSONObject brand = infoObject.getJSONObject("brand");

                            // Brand fields are filled only when a brand object is present; the
                            // cradle value is the code inside that brand's area object.
                            if (brand != null) {
                                bean.setCradle(brand.getJSONObject("area").getString("code"));

                                bean.setBrandsImg(StringUtil.setText(brand.getString("logoPath")));
                                bean.setNewDetailBgImag(StringUtil.setText(brand.getString("backImgPath")));

                                bean.setBrandsName(brand.getString("nameCn"));
                                bean.setBrandsNameEn(brand.getString("nameEn"));
                            }


                            pictureInfoBrand.setUrlPath(StringUtil.setText(infoObject.getString("coverImgPath")));//封面图
                            bean.setPictureInfo(pictureInfoBrand);


                            bean.setBrandNewsId(infoObject.getString("id"));

                            JSONArray goodsInfo = infoObject.getJSONArray("serialProductList");
                            // Without serialProductList the bean's image list is never set.
                            if (goodsInfo != null){

                                List<BrandGoods> imageList = new ArrayList<>();
                                for(int j=0;j<goodsInfo.size();j++){
                                    BrandGoods goods = new BrandGoods();
                                    JSONObject brandGoods = goodsInfo.getJSONObject(j);

                                    // A null entry still adds an empty BrandGoods, so imageList
                                    // has the same length as the array.
                                    if (brandGoods != null) {
                                        goods.setId(brandGoods.getInteger("productId"));
                                        PictureInfo pictureInfo = new PictureInfo();
                                        pictureInfo.setUrlPath(StringUtil.setText(brandGoods.getString("coverImgPath")));

                                        goods.setName(brandGoods.getString("productName"));
                                        goods.setPictureInfo(pictureInfo);

                                    }
                                    imageList.add(goods);
                                }
                                bean.setImageList(imageList);
                            }


                            firstBeans.add(bean);

                        }

                        //控制上拉加载更多
                        if (firstBeans.size() - beanSize < 10) {
                            listView_commodity.onRefreshComplete();
                            listView_commodity.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        adapter.setData(firstBeans);
                        adapter.notifyDataSetChanged();

                        // Hides the loading or error view now that rows are shown.
                        loadingViewHolder.loadSucc(textView_empty);
                        AppSession.Is_First_Fragment = false;

                }else {

                    loadingViewHolder.noData();
                }
            } else {
                loadingViewHolder.loadFailed(getActivity());
            }

    }

    /**
     * flg true means start over: page goes back to 1 and the rows are cleared before the request
     * is sent.
     */
    private void initData(final boolean flg) {
        // When offline, no request is sent; the failed view is shown and any running pull
        // animation is stopped.
        if (!HttpUtil.isNetworkConnected(activity)) {
            DialogUtil.showToast(activity, getString(R.string.common_internet_message));

            loadingViewHolder.loadFailed(getActivity());
            listView_commodity.onRefreshComplete();
        } else {
            if (flg) {

                page = 1;
                firstBeans.clear();
            }

            JSONObject object = new JSONObject();
            object.put("page", page);
            // This page size has to match the threshold of 10 that parseString uses to detect the
            // last page.
            object.put("pageSize", "10");
            object.put("cityName",name);

            String postStr=null;
            try {
                // The request JSON is AES-encrypted and sent as the single form field "data"; if
                // encryption throws, the exception is only printed and postStr stays null.
                postStr=AesUtil.Encrypt(object.toString(),"YOUR_AES_KEY_16B");

            } catch (Exception e) {
                e.printStackTrace();
            }


            OkHttpClientManager.Param parm = new OkHttpClientManager.Param("data",postStr);

            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A reply that comes after the screen is left finds the fragment detached.
                    if (getActivity() == null) {
                        return;
                    }
                    DialogUtil.showToast(activity, getString(R.string.common_jsonnull_message));

                    loadingViewHolder.loadFailed(getActivity());
                    // Stops the pull spinner so the user can pull again after the error.
                    listView_commodity.onRefreshComplete();
                }

                @Override
                public void onResponse(String response) {
                    // Same detach check as in onError, since parseString touches views and
                    // resources.
                    if (getActivity() == null) {
                        return;
                    }
                    textView_empty.setVisibility(View.GONE);
                    // The raw reply goes through StringUtil.convertString before fastjson parses
                    // it.
                    JSONObject obj = com.alibaba.fastjson.JSON.parseObject(StringUtil.convertString(response));
                    parseString(obj);
                }
            };
            OkHttpClientManager.postAsyn("http://api.mall.example/front/serial/OnSale/get.do", new OkHttpClientManager.Param[]{parm},callback);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.relativeLayout1:
                Intent intent1 = new Intent(getActivity(),SelectCityActivityForAllCity.class);
                intent1.putExtra("cityName", "选择城市");
                // Request code 1234 must match the check in onActivityResult.
                startActivityForResult(intent1,1234);
                // The picker slides in while this screen stays still.
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.no_anim);
                break;
        }
    }


    public void onEventMainThread(SelectEvent selectEvent) {
        // Only events whose getCurrt() is 1 reload this list; any other value is ignored here.
        if (selectEvent.getCurrt() == 1) {

            firstBeans.clear();

            initData(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // 城市选择返回后按所选城市重新加载
        if (resultCode == Activity.RESULT_OK && requestCode == 1234) {
            // The chosen city comes back in the "data" extra and becomes the cityName for a reload
            // from page 1.
            name=data.getStringExtra("data");
            initData(true);
        }

    }

    @Override
    public void loadAgainClick() {
        // Retry from the loading view always reloads from page 1, not the page that failed.
        initData(true);
    }
}
