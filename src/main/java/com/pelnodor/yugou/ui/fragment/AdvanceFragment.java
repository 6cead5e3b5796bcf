/*
 * Fetches entries page by page from the server and shows them in a pull-to-refresh list. Each
 * request sends the member id, page number and page size as JSON, AES-encrypted into one "data"
 * form field. The async callback turns the returned rows into FirstBean objects and appends them
 * to beans, the same list the adapter shows. Pulling down starts again at page 1 with an emptied
 * list, pulling up asks for the next page, and the loading holder's retry also starts again from
 * page 1. After each non-empty reply, the pull mode is set by how many items the list now holds.
 */
package com.pelnodor.yugou.ui.fragment;

import android.app.Activity;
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
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.adapter.AdvanceAdapter;
import com.pelnodor.yugou.entity.CommentEntity;
import com.pelnodor.yugou.entity.FirstBean;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.StringUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 预购常规页面
 */

public class AdvanceFragment extends com.android.pc.ioc.a.demo.BaseFragment implements LoadingViewHolder.loadAgainClick {

    @InjectView
    PullToRefreshListView listView_commodity;
    /**
     * Shared with the adapter and filled by the response callback; emptied only when a load runs
     * with flag true.
     */
    List<FirstBean> beans;
    AdvanceAdapter adapter;
    public int STATRVIEWNUMBER = 0;
    View loading;
    private LoadingViewHolder loadingViewHolder;
    /**
     * 1-based page number sent to the server; raised before each pull-up request and lowered again
     * when that page comes back empty.
     */
    private int page=1;
    private int pageSize=10;
    private Context context;
    /**
     * Scrolls the inner ListView to its first row; the view argument is not read.
     */
    private void toTop(View view) {
        listView_commodity.getRefreshableView().setSelection(0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_advance, container, false);
        init(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @InjectInit
    private void init(View view) {
        listView_commodity = (PullToRefreshListView) view.findViewById(R.id.listView_commodity);
        loading=view.findViewById(R.id.loading);
        loadingViewHolder = new LoadingViewHolder(loading);
        loadingViewHolder.setLoadAgainClick(this);
        beans=new ArrayList<>();
        // context is already set here, because onAttach runs before onCreateView.
        adapter=new AdvanceAdapter(context,beans);
        listView_commodity.setAdapter(adapter);
        // First load: flag false keeps page at 1 and appends to the still-empty list.
        initData(false);

        // Both pull directions start enabled; each non-empty reply then narrows or keeps this.
        listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
        // The proxy with start false and end true changes only the bottom (pull-up) loading
        // labels.
        listView_commodity.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
        listView_commodity.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
        listView_commodity.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));
        listView_commodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

               initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page is raised before the request, so with page 2 loaded a pull-up asks for page
                // 3.
                page++;
                initData(false);
            }
        });

        listView_commodity.setOnTouchListener(new View.OnTouchListener() {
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
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles pulls.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context=activity;
    }

    //网络获取数据
    private void initData(Boolean flag) {
        // A refresh resets paging and empties the shown list before the request goes out.
        if(flag){
            page=1;
            beans.clear();
            adapter.notifyDataSetChanged();
        }
        // When offline, no request is sent and the holder shows its failed state.
        if (!HttpUtil.isNetworkConnected(activity)) {
            DialogUtil.showToast(activity, getString(R.string.common_internet_message));
            loadingViewHolder.loadFailed(getActivity());
        } else {
            JSONObject object=new JSONObject();
            object.put("memberID", AppSession.getUserId(getContext()));
            object.put("page", page);
            object.put("pageSize", pageSize);
            String postStr=null;
            try {
                // If Encrypt throws, the trace is printed and postStr stays null, and that null is
                // what goes into the form field.
                postStr= AesUtil.Encrypt(object.toString(),"YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param=new OkHttpClientManager.Param("data",postStr);
            OkHttpClientManager.ResultCallback<String> callback=new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A failure that comes after the screen is left finds the fragment detached.
                    if (getActivity() == null) {
                        return;
                    }
                    loadingViewHolder.loadFailed(getActivity());
                    listView_commodity.onRefreshComplete();
                    DialogUtil.showToast(activity,getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    // The raw reply passes through StringUtil.convertString before parsing, and
                    // "result" must pass StringUtil.isYes to count as success.
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                    String result=obj.getString("result");
                    if(StringUtil.isYes(result)){
                        JSONObject object=obj.getJSONObject("data");
                        JSONArray rowsArray=object.getJSONArray("rows");
                        // An empty page on a list that has no items shows the no-data view. On a
                        // non-empty list, page is stepped back instead: if page 3 comes back
                        // empty, page returns to 2, so the next pull-up asks for page 3 again.
                        if(rowsArray==null||rowsArray.size()==0){
                            listView_commodity.onRefreshComplete();
                            if(beans.isEmpty()){
                                loadingViewHolder.noData();
                            }else{
                                page--;
                            }
                        }else{
                            for(int i=0;i < rowsArray.size();i++){
                                FirstBean bean=new FirstBean();
                                JSONObject infoObject=rowsArray.getJSONObject(i);
                                bean.setId(infoObject.getString("id"));
                                bean.setBrandId(infoObject.getString("brandId"));
                                // Cradle is read from the nested brand.area.name path of the row.
                                bean.setCradle(infoObject.getJSONObject("brand").getJSONObject("area").getString("name"));
                                JSONArray jsonArray=infoObject.getJSONArray("serialCommentList");
                                List<CommentEntity> commentList=new ArrayList<>();
                                // A row without serialCommentList keeps an empty comment list
                                // rather than null.
                                if(jsonArray != null){
                                    commentList= JSON.parseArray(jsonArray.toJSONString(), CommentEntity.class);
                                }
                                bean.setCommentEntityList(commentList);
                                PictureInfo pictureInfoBrand=new PictureInfo();
                                pictureInfoBrand.setUrlPath(StringUtil.setText(infoObject.getString("coverImgPath")));
                                bean.setPictureInfo(pictureInfoBrand);
                                // onlineTime fills both UpmDate and UpDate.
                                bean.setUpmDate(infoObject.getString("onlineTime"));
                                bean.setIsBook(infoObject.getString("isBook"));
                                bean.setBrandsImg(StringUtil.setText(infoObject.getJSONObject("brand").getString("logoPath")));
                                bean.setBrandsName(infoObject.getString("nameCn"));
                                bean.setTitle(infoObject.getString("title"));
                                bean.setUpDate(infoObject.getString("onlineTime"));
                                beans.add(bean);
                            }
                            // beans is the same list the adapter was built with, so setData hands
                            // it back the one list.
                            adapter.setData(beans);
                            adapter.notifyDataSetChanged();
                            loadingViewHolder.loadSucc(loading);
                            listView_commodity.onRefreshComplete();
                            // The test is on the whole list, not this page. With pageSize 10, a
                            // first page of 7 items leaves only pull-down, while 10 or more items
                            // held keeps pull-up enabled.
                            if(beans!=null&&beans.size()>=pageSize){
                                listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
                            }else{
                                listView_commodity.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                    }else{
                        // A reply whose result is not a yes shows the failed state and ends the
                        // pull indicator, leaving the list as it was.
                        loadingViewHolder.loadFailed(getActivity());
                        listView_commodity.onRefreshComplete();
                    }
                }
            };
            // Posts without blocking; all handling of the reply happens in the callback above.
            OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/Forcast/get.do",new OkHttpClientManager.Param[]{param},callback);
        }
    }

    @Override
    public void loadAgainClick() {
        initData(true);
    }
}
