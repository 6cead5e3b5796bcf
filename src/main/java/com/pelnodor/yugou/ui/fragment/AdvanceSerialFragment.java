/*
 * Fetches entries page by page into a pull-to-refresh list, optionally filtered by a list of
 * catalog type ids. The ids come from the constructor or from a select event on the default
 * EventBus. On first creation it can parse a JSON reply cached in AppSession instead of calling
 * the server, and a successful parse clears the flag that allows this. Network replies and the
 * cached JSON both pass through parseString. parseString appends rows to firstBeans, which the
 * adapter shares, and sets the pull mode by how many rows were added. Pull-down, a filter change
 * and the retry reload from page 1, while pull-up asks for the next page.
 */
package com.pelnodor.yugou.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class AdvanceSerialFragment extends BaseFragment implements View.OnClickListener, LoadingViewHolder.loadAgainClick {
    PullToRefreshListView listView_commodity;
    /**
     * Shared with the adapter; parseString appends to it and every reload empties it.
     */
    List<FirstBean> firstBeans;
    List<String> imagesBeans;
    List<AdvertisingBean> imagesAdvertisingBeans;

    private int page = 1;
    ListView listView = null;
    FirstAdapter adapter;
    EventBus eventBus = EventBus.getDefault();
    private int width;
    private boolean isNone = true;

    public int STATRVIEWNUMBER = 0;
    private Context context;
    private View textView_empty;
    private LoadingViewHolder loadingViewHolder;

    public AdvanceSerialFragment() {
    }

    /**
     * Filters on a single catalog type. A typeId of 0 means initData sends no catalog filter.
     */
    public AdvanceSerialFragment(int typeId) {
        typeList = new ArrayList<>();
        typeList.add(typeId);
    }

    /**
     * Catalog filter sent as catalogList. Null, or a first element of 0, sends no filter.
     */
    private List<Integer> typeList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_first, null);
        context = getActivity();
        init(view);
        return view;
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void init(final View view) {
        // The filter's select event reaches onEventMainThread; onDestroy unregisters.
        eventBus.register(this);
        textView_empty = view.findViewById(R.id.loadingView);
        loadingViewHolder = new LoadingViewHolder(textView_empty);
        loadingViewHolder.setLoadAgainClick(this);
        loadingViewHolder.getLoadingAgainView().setOnClickListener(this);
        listView_commodity = (PullToRefreshListView) view.findViewById(R.id.listView_commodity);
        imagesBeans = new ArrayList<>();
        firstBeans = new ArrayList<>();
        adapter = new FirstAdapter(context, firstBeans, width, 1);
        listView_commodity.setAdapter(adapter);
        // The cached reply is parsed only when it exists, the AppSession flag is still set and its
        // text is non-empty; every other case loads page 1 from the server.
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
        listView_commodity.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
        listView_commodity.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
        listView_commodity.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));
        listView_commodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Emptied here as well as in initData, so the list is cleared even if the refresh
                // finds the device offline.
                firstBeans.clear();
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With page 2 loaded, a pull-up asks for page 3.
                page++;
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
                    case MotionEvent.ACTION_MOVE:
                        if (listView_commodity.getRefreshableView().getFirstVisiblePosition() >= 10) {
                        }

                        break;
                }
                // Returning false leaves the touch unconsumed, so scrolling and pulling still
                // work.
                return false;
            }
        });
        // Both flags false, so Universal Image Loader keeps loading images while the list scrolls
        // or flings.
        listView_commodity.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
    }

    private int beanSize;

    private void parseString(JSONObject obj) {
        // Ends the pull indicator first, so every parse, whatever its outcome, releases it.
        listView_commodity.onRefreshComplete();
        // Size before appending, used below to count how many rows this reply added.
        beanSize = firstBeans.size();
        if (StringUtil.isYes(obj.getString("result"))) {
            JSONObject object = obj.getJSONObject("data");
            JSONArray rowsArray = object.getJSONArray("rows");
            // Any empty reply shows the no-data view, even when earlier pages are still in the
            // list.
            if (rowsArray == null || rowsArray.size() == 0) {
                loadingViewHolder.noData();
            } else {
                for (int i = 0; i < rowsArray.size(); i++) {
                    FirstBean bean = new FirstBean();
                    JSONObject infoObject = rowsArray.getJSONObject(i);
                    bean.setBrandId(infoObject.getString("brandId"));
                    bean.setBrandNewsId(infoObject.getString("id"));
                    bean.setTitle(infoObject.getString("title"));
                    bean.setLikeCount(infoObject.getInteger("likeCount"));
                    bean.setSeeCount(infoObject.getInteger("seeCount"));
                    JSONArray jsonArray = infoObject.getJSONArray("serialCommentList");
                    List<CommentEntity> commentList = new ArrayList<>();
                    if (jsonArray != null) {
                        commentList = JSON.parseArray(jsonArray.toJSONString(), CommentEntity.class);
                    }
                    bean.setCommentEntityList(commentList);
                    bean.setIsForcast(infoObject.getInteger("isForcast"));
                    PictureInfo pictureInfoBrand = new PictureInfo();
                    JSONObject brand = infoObject.getJSONObject("brand");
                    // Without a brand object, the logo, background image and names stay unset on
                    // the bean.
                    if (brand != null) {
                        bean.setBrandsImg(StringUtil.setText(brand.getString("logoPath")));
                        bean.setNewDetailBgImag(StringUtil.setText(brand.getString("backImgPath")));
                        bean.setBrandsName(brand.getString("nameCn"));
                        bean.setBrandsNameEn(brand.getString("nameEn"));
                    }
                    pictureInfoBrand.setUrlPath(StringUtil.setText(infoObject.getString("coverImgPath")));
                    bean.setPictureInfo(pictureInfoBrand);

                    bean.setBrandNewsId(infoObject.getString("id"));
                    JSONArray goodsInfo = infoObject.getJSONArray("serialProductList");
                    if (goodsInfo != null) {
                        List<BrandGoods> imageList = new ArrayList<>();
                        for (int j = 0; j < goodsInfo.size(); j++) {
                            BrandGoods goods = new BrandGoods();
                            JSONObject brandGoods = goodsInfo.getJSONObject(j);
                            // A null product entry still adds an empty BrandGoods, so positions
                            // match the array.
                            if (null != brandGoods) {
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
                // Counts only the rows this reply added. With 7 added, pull-up is turned off; with
                // 10, both directions stay on. The 10 matches the pageSize that initData sends.
                if(firstBeans.size() - beanSize < 10){
                    listView_commodity.onRefreshComplete();
                    listView_commodity.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else {
                    listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
                }
                adapter.setData(firstBeans);
                adapter.notifyDataSetChanged();
                loadingViewHolder.loadSucc(textView_empty);
                // From now on the cached JSON in AppSession is skipped and later loads go to the
                // server.
                AppSession.Is_First_Fragment = false;
            }
        } else {
            // On a failed result the list and pull mode are left unchanged.
            DialogUtil.showToast(activity, "初始化数据失败！");
        }
    }

    /**
     * 网络获取数据
     *
     * @param flg true 刷新数据，false往后追加数据
     */
    private void initData(boolean flg) {
        // The offline check comes before the clear below, so going offline keeps the current list.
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
            // Page size goes out as the string "10", not a number.
            object.put("pageSize", "10");
            // Only the first element is checked. For example, [0] sends no catalogList, while [5]
            // sends catalogList [5].
            if(typeList != null && typeList.get(0) != 0){
                object.put("catalogList", typeList);
            }
            String postStr = null;
            try {
                // If Encrypt throws, the trace is printed and postStr stays null, and that null is
                // what is posted.
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param parm = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A failure that comes after the screen is left finds the fragment detached.
                    if (getActivity() == null) {
                        return;
                    }
                    DialogUtil.showToast(activity, getString(R.string.common_jsonnull_message));
                    loadingViewHolder.loadFailed(getActivity());
                    listView_commodity.onRefreshComplete();
                }

                @Override
                public void onResponse(String response) {
                    // Hides the loading view before parsing; parseString may show the no-data view
                    // on it again.
                    textView_empty.setVisibility(View.GONE);
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                    parseString(obj);
                }
            };

            OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/preSale/get.do", new OkHttpClientManager.Param[]{parm}, callback);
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
            // For the retry view, this only swaps visibility back to the loading layout and shows
            // toasts; it sends no request itself.
            case R.id.loading_again:
                DialogUtil.showToast(getActivity(), "加载失败");
                loadingViewHolder.getLoadingLayout().setVisibility(View.VISIBLE);
                loadingViewHolder.getLoadingAgainView().setVisibility(View.GONE);
                DialogUtil.showToast(getActivity(), "chongxin");
                break;
            default:
                break;
        }
    }

    /**
     * search 回传
     *
     * @param selectEvent
     */
    public void onEventMainThread(SelectEvent selectEvent) {
        // Only events whose getCurrt() is 1 are handled; the event's type ids replace the filter,
        // and the list reloads from page 1.
        if (selectEvent.getCurrt() == 1) {
            firstBeans.clear();
            typeList = selectEvent.getTypeId();
            initData(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // System.gc only asks the runtime to collect; it may do nothing.
        System.gc();
    }

    @Override
    public void loadAgainClick() {
        // Retry from the loading holder reloads page 1 with the current filter.
        initData(true);
    }
}
