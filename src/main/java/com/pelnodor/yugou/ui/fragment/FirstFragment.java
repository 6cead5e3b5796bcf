/*
 * Shows a paged list of brand items for one category, each with its brand, comments and products.
 * The category arrives through the constructor and is kept in the arguments, and onCreate rebuilds
 * typeList from them. On first display init can render a JSON response cached in AppSession
 * instead of making a request. Otherwise initData posts an encrypted page request and parseString
 * turns the rows into FirstBean objects, appended to firstBeans, the list shared with the adapter.
 * The size of each page decides whether pull-up stays on. SharPopWindow callbacks show or hide the
 * filter bar, and the loading holder's retry starts a fresh load.
 */
package com.pelnodor.yugou.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.views.SharPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 世界品牌尖货fragment
 */
public class FirstFragment extends BaseFragment implements SharPopWindow.backListner, SharPopWindow.showChoice,LoadingViewHolder.loadAgainClick {
    FirstAdapter adapter;
    PullToRefreshListView listView_commodity;
    private View textView_empty;
    /**
     * One-based page number; pull-up increments it and a fresh load resets it to 1.
     */
    private int page = 1;

    /**
     * Backing list for FirstAdapter; fresh loads clear it and parseString appends to it.
     */
    List<FirstBean> firstBeans;
    ListView listView = null;

    EventBus eventBus = EventBus.getDefault();

    List<AdvertisingBean> imagesAdvertisingBeans;
    List<String> imagesBeans;

    private boolean isNone = true;
    private LinearLayout all_choice_layout;
    public int STATRVIEWNUMBER = 0;
    private Context context;
    private LoadingViewHolder loadingViewHolder;
    private int width;
    /**
     * Category filter, holding one type at construction. A first element of 0 means no filter is
     * sent. A select event replaces the whole list.
     */
    private List<Integer> typeList;
    /**
     * Android needs a public no-argument constructor to recreate the fragment; the type is then
     * restored from the arguments in onCreate.
     */
    public FirstFragment() {
    }
    /**
     * The type goes into typeList for immediate use and also into the arguments, which survive
     * recreation.
     */
    public FirstFragment(int type){
        typeList = new ArrayList<Integer>();
        typeList.add(type);
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system makes again has only its arguments: the type comes back from them.
        if (getArguments() != null) {
            typeList = new ArrayList<Integer>();
            typeList.add(getArguments().getInt("type"));
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the layout params on the root of the inflated layout are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_first, null);
        // context is kept before init because the adapter is built from it.
        context = getActivity();
        init(view);
        return view;
    }

    /**
     * 初始化ui
     *
     * @param view
     */
    private void init(View view) {
        // The filter's select event reaches onEventMainThread; onDestroy unregisters.
        eventBus.register(this);
        textView_empty =  view.findViewById(R.id.loadingView);
        // The holder wraps the loading view and calls loadAgainClick when the user taps retry.
        loadingViewHolder = new LoadingViewHolder(textView_empty);
        loadingViewHolder.setLoadAgainClick(this);
        listView_commodity = (PullToRefreshListView) view
                .findViewById(R.id.listView_commodity);

        all_choice_layout = (LinearLayout) view
                .findViewById(R.id.all_choice_layout);

        imagesBeans = new ArrayList<String>();
        firstBeans = new ArrayList<FirstBean>();


        adapter = new FirstAdapter(context, firstBeans, width, 1, this);
        listView_commodity.setAdapter(adapter);
        // The cached response is used only while Is_First_Fragment is true and the cached text is
        // non-empty. A successful parse clears the flag, so later views request fresh data.
        if (AppSession.First_Fragment_Json != null) {
            if (AppSession.Is_First_Fragment && !StringUtil.isEmpty(AppSession.First_Fragment_Json.toString())) {
                parseString(AppSession.First_Fragment_Json);
            } else {
                initData(true);
            }
        } else {
            initData(true);
        }

        listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);

        // These labels apply to the end (pull-up) loading layout only, matching the bottom-label
        // strings.
        listView_commodity.getLoadingLayoutProxy(false, true).setPullLabel(FirstFragment.this.getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
        listView_commodity.getLoadingLayoutProxy(false, true).setRefreshingLabel(FirstFragment.this.getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
        listView_commodity.getLoadingLayoutProxy(false, true).setReleaseLabel(FirstFragment.this.getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));

        listView_commodity
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down empties the list and reloads page 1 with the current typeList.
                        firstBeans.clear();
                        initData(true);

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The page is advanced before the request; flag false keeps the current
                        // rows so the new page is appended.
                        page++;
                        initData(false);
                    }
                });
        // 触摸监听，目前不做处理
        listView_commodity.getRefreshableView().setOnTouchListener(
                new View.OnTouchListener() {
                    private float starty = 0;
                    private float lasty = 0;
                    private Boolean moveflag = true;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_MOVE:
                                if (listView_commodity.getRefreshableView()
                                        .getFirstVisiblePosition() >= 10) {
                                }
                                break;
                            default:
                                break;
                        }

                        // Returning false leaves the touch unconsumed, so the list still scrolls
                        // and pulls normally.
                        return false;

                    }
                });
        // Both flags are false, so image loading is not paused during scroll or fling.
        listView_commodity.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
    }

    /**
     * List length before a parse appends; used to count how many rows a page added.
     */
    private int beanSize;

    private void parseString(com.alibaba.fastjson.JSONObject obj) {
        // The refresh indicator is stopped before parsing, whatever the result.
        listView_commodity.onRefreshComplete();
        beanSize = firstBeans.size();
        if (StringUtil.isYes(obj.getString("result"))) {
            JSONObject object = obj.getJSONObject("data");
            JSONArray array = object.getJSONArray("rows");
            // An empty page, including one reached by pull-up, shows the no-data state and returns
            // before the list, adapter or mode is touched.
            if (array == null || array.size() == 0) {
                loadingViewHolder.noData();
                return;
            }
            for (int i = 0; i < array.size(); i++) {
                FirstBean bean = new FirstBean();
                JSONObject infoObject = array.getJSONObject(i);
                bean.setBrandId(infoObject.getString("brandId"));
                bean.setBrandNewsId(infoObject.getString("id"));
                bean.setTitle(infoObject.getString("title"));
                bean.setLikeCount(infoObject.getInteger("likeCount"));
                bean.setSeeCount(infoObject.getInteger("seeCount"));

                // Comments map straight onto CommentEntity; when the array is absent the item gets
                // an empty list rather than null.
                JSONArray jsonArray = infoObject.getJSONArray("serialCommentList");
                List<CommentEntity> commentList = new ArrayList<CommentEntity>();
                if (jsonArray != null)
                    commentList = JSON.parseArray(jsonArray.toJSONString(), CommentEntity.class);
                bean.setCommentEntityList(commentList);

                PictureInfo pictureInfoBrand = new PictureInfo();
                JSONObject brand = infoObject.getJSONObject("brand");
                // The brand block is optional; without it the brand logo, background and names
                // stay unset on the bean.
                if (brand != null) {
                    bean.setBrandsImg(StringUtil.setText(brand.getString("logoPath")));
                    bean.setNewDetailBgImag(StringUtil.setText(brand.getString("backImgPath")));
                    bean.setBrandsName(brand.getString("nameCn"));
                    bean.setBrandsNameEn(brand.getString("nameEn"));
                }
                pictureInfoBrand.setUrlPath(StringUtil.setText(infoObject.getString("coverImgPath")));
                bean.setPictureInfo(pictureInfoBrand);
                bean.setBrandNewsId(infoObject.getString("id"));
                // Each product entry adds a BrandGoods, and a null entry still adds an empty one,
                // so the list keeps the server's positions.
                JSONArray goodsInfo = infoObject.getJSONArray("serialProductList");
                if (goodsInfo != null) {
                    List<BrandGoods> imageList = new ArrayList<BrandGoods>();
                    for (int j = 0; j < goodsInfo.size(); j++) {
                        BrandGoods goods = new BrandGoods();
                        JSONObject brandGoods = goodsInfo.getJSONObject(j);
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
            // 滚动加载数据
            if ((firstBeans.size() - beanSize) < 10) {
                listView_commodity.onRefreshComplete();
                listView_commodity.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else
                listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
            adapter.setData(firstBeans);
            adapter.notifyDataSetChanged();
            loadingViewHolder.loadSucc(textView_empty);
            // Clearing the flag makes the AppSession cache a one-time source: init requests from
            // the server next time.
            AppSession.Is_First_Fragment = false;
        } else {
            // A non-yes result shows the failure state; the rows already on screen stay.
            loadingViewHolder.loadFailed(getActivity());
        }

    }
    /**
     * 请求Serialist listView的数据
     *
     * @param flg
     */
    private void initData(boolean flg) {
        // When offline no request is made: a toast, the failed state, and the refresh indicator
        // stopped.
        if (!HttpUtil.isNetworkConnected(activity)) {

            DialogUtil.showToast(activity,
                    getString(R.string.common_internet_message));
            loadingViewHolder.loadFailed(getActivity());
            listView_commodity.onRefreshComplete();
        } else {

            // A fresh load restarts at page 1 and empties the list so the response replaces the
            // rows.
            if (flg) {
                page = 1;
                firstBeans.clear();
            }

            JSONObject object = new JSONObject();
            object.put("page", page);
            // 每页显示数
            object.put("pageSize", "10");

            // 一级品类分类
            if (typeList != null && typeList.get(0) != 0)
                object.put("catalogList", typeList);
            // If encryption throws, the trace is printed and postStr is still null when the
            // parameter is built.
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The encrypted JSON is posted as the single form field "data".
            OkHttpClientManager.Param parm = new OkHttpClientManager.Param("data", postStr);

            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A failure that comes after the screen is left finds the fragment detached.
                    if (getActivity() == null) {
                        return;
                    }
                    DialogUtil
                            .showToast(activity, FirstFragment.this.getString(R.string.common_jsonnull_message));
                    // Shows the failed state so the retry control is available.
                    loadingViewHolder.loadFailed(getActivity());
                    listView_commodity.onRefreshComplete();
                }

                @Override
                public void onResponse(String response) {
                    // All UI updates for a reply, including the failed state, happen inside
                    // parseString.
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                    parseString(obj);
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/OnSale/get.do", new OkHttpClientManager.Param[]{parm}, callback);
        }

    }

    /**
     * Matches the register call in init so events stop arriving after destruction.
     */
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onResume() {
        super.onResume();

    }

    public void onEventMainThread(SelectEvent selectEvent) {
        // Events with currt 1 are for this fragment (BrandsFragment takes 0). The event's type ids
        // replace typeList and the list reloads from page 1.
        if (selectEvent.getCurrt() == 1) {
            firstBeans.clear();
            typeList = selectEvent.getTypeId();
            initData(true);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asks the VM for a garbage collection when the view is torn down; the call is only a
        // hint.
        System.gc();
    }

    @Override
    public void hide() {
        // SharPopWindow callback: hides the filter bar; show() makes it visible again.
        all_choice_layout.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        all_choice_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadAgainClick() {
        // Retry from the loading holder: a fresh page-1 load with the current typeList.
        initData(true);
    }


}
