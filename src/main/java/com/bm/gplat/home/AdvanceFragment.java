/*
 * Shows a paged, pull-to-refresh list of brand periods fetched from the server and drawn by
 * AdvanceAdapter. onCreateView inflates the layout and binds the annotated views. init, marked
 * @InjectInit, builds the adapter over the beans list, requests the first page and wires the pull
 * gestures: pulling down reloads from page 1, and pulling up advances page and appends. initData
 * posts an AES-encrypted JSON request and, on success, turns each returned row into a FirstBean,
 * adds it to beans and refreshes the adapter. context is stored in onAttach and handed to the
 * adapter.
 */
package com.bm.gplat.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.left.BaseFragment;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.R;

import java.util.ArrayList;
import java.util.List;

public class AdvanceFragment extends BaseFragment {
    @InjectView
    PullToRefreshListView listView_commodity;
    @InjectView
    TextView textView_empty;
    /**
     * The binder names the private toTop method as a string, so renaming toTop without updating
     * this annotation breaks the button.
     */
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "toTop")})
    ImageView imageView_to_top;
    @InjectView
    View loading;
    List<FirstBean> beans;
    AdvanceAdapter adapter;
    private Context context;
    public int STATRVIEWNUMBER = 0;
    /**
     * page is 1-based and is the only paging state; pageSize also decides after each load whether
     * pull-up stays enabled.
     */
    private int page = 1, pageSize = 10;

    /**
     * Jumps the inner ListView straight to its first row rather than scrolling.
     */
    private void toTop(View view) {
        listView_commodity.getRefreshableView().setSelection(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_advance, container,
                false);
        // Binds the annotated fields and the toTop click to views inside rootView.
        Handler_Inject.injectFragment(this, rootView);
        return rootView;
    }

    @InjectInit
    private void init() {
        imageView_to_top.setVisibility(View.GONE);
        beans = new ArrayList<FirstBean>();
        // The adapter shares beans, so rows appended later show up once notifyDataSetChanged runs;
        // the following initData(false) fetches page 1 because page starts at 1.
        adapter = new AdvanceAdapter(context, beans);
        listView_commodity.setAdapter(adapter);
        initData(false);

        listView_commodity.setEmptyView(textView_empty);
        // BOTH allows both pull-down refresh and pull-up loading; the response handler narrows it
        // to PULL_FROM_START when too few rows have arrived.
        listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);

        // These three calls relabel only the loading layout picked by (false, true), the
        // pull-from-bottom one; the top layout keeps its default labels.
        listView_commodity
                .getLoadingLayoutProxy(false, true)
                .setPullLabel(
                        getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
        listView_commodity
                .getLoadingLayoutProxy(false, true)
                .setRefreshingLabel(
                        getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
        listView_commodity
                .getLoadingLayoutProxy(false, true)
                .setReleaseLabel(
                        getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));

        listView_commodity
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Refresh: initData resets page to 1 and clears beans only when the reply
                        // succeeds.
                        initData(true);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Page is advanced before loading; onFailure steps it back so a retry asks
                        // for the same page.
                        page += 1;
                        initData(false);
                    }
                });
        listView_commodity.setOnTouchListener(new View.OnTouchListener() {
            private float starty = 0;
            private float lasty = 0;
            private Boolean moveflag = true;

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // The back-to-top button appears during a drag once the first visible row
                        // index reaches 10, and hides below that; returning false leaves the touch
                        // to the list's own scrolling.
                        if (listView_commodity.getRefreshableView().getFirstVisiblePosition() >= 10) {
                            imageView_to_top.setVisibility(View.VISIBLE);
                        } else {
                            imageView_to_top.setVisibility(View.GONE);
                        }
                        break;
                }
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
        // Kept for building the adapter in init.
        context = activity;
    }

    /**
     * flag true means refresh: page resets to 1 and the old rows are cleared on success. flag
     * false appends the current page. When offline, it shows a toast and ends the refresh
     * indicator without sending a request.
     */
    private void initData(final Boolean flag) {
        if (flag) {
            page = 1;
        }
        if (!HttpUtil.isNetworkConnected(activity)) {
            DialogUtil.showToast(activity, getString(R.string.common_internet_message));
            listView_commodity.onRefreshComplete();
        } else {
            // A loading dialog is opened for each request and dismissed in both callbacks.
            DialogUtil.showLoading(activity);
            AjaxParams params = new AjaxParams();
            JSONObject object = new JSONObject();
            // Request body: type 3, the member id (empty when logged out) and paging, e.g. page 2
            // with pageSize 10 on the first pull-up.
            object.put("type", "3");
            object.put("memberId", AppSession.USER_ID);
            object.put("page", page);
            object.put("pageSize", pageSize);
            try {
                params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            FinalHttp fh = new FinalHttp();
            fh.post("http://api.shop.example:8081/front/brandPeriodInfoPage.do", params, new AjaxCallBack<String>(activity) {
                @Override
                public void onSuccess(String t) {
                    DialogUtil.dismissLoading();
                    JSONObject obj = null;
                    try {
                        obj = JSON.parseObject(StringUtil.convertString(t));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An unparseable reply ends the refresh with an error toast and keeps the rows
                    // already shown.
                    if (obj == null) {
                        DialogUtil.showToast(activity, getString(R.string.common_jsonnull_message));
                        listView_commodity.onRefreshComplete();
                        return;
                    }

                    if (StringUtil.isYes(obj.getString("result"))) {
                        // Clearing happens only after a successful reply, so a failed refresh
                        // leaves the old rows visible.
                        if (flag) {
                            beans.clear();
                        }
                        JSONObject dataObject = obj.getJSONObject("data");
                        JSONArray rowsArray = dataObject.getJSONArray("rows");
                        for (int i = 0; i < rowsArray.size(); i++) {
                            FirstBean bean = new FirstBean();
                            JSONObject infoObject = rowsArray.getJSONObject(i);
                            bean.setId(infoObject.getString("id"));
                            bean.setBrandId(infoObject.getString("brandId"));
                            bean.setSlogan(infoObject.getString("slogan"));
                            bean.setCradle(infoObject.getString("cradle"));
                            PictureInfo pictureInfoBrand = new PictureInfo();
                            // Each row must include a pictureInfo object because it is
                            // dereferenced directly, whereas brandInfo and its pictureInfo are
                            // checked and optional.
                            pictureInfoBrand.setUrlPath(StringUtil.setText((infoObject.getJSONObject("pictureInfo").getString("urlPath"))));
                            bean.setPictureInfo(pictureInfoBrand);
                            bean.setUpmDate(infoObject.getString("upmDate"));
                            bean.setIsFavorite(infoObject.getBoolean("isFavorite"));
                            JSONObject brandInfo = infoObject.getJSONObject("brandInfo");
                            if (brandInfo != null) {
                                if (brandInfo.getJSONObject("pictureInfo") != null) {
                                    bean.setBrandsImg(StringUtil.setText(brandInfo.getJSONObject("pictureInfo").getString("urlPath")));
                                }
                                bean.setBrandsName(brandInfo.getString("brandZhName"));
                            }
                            beans.add(bean);
                        }
                        // beans is already the adapter's list, so notifyDataSetChanged is what
                        // actually redraws.
                        adapter.setData(beans);
                        adapter.notifyDataSetChanged();
                        loading.setVisibility(View.GONE);
                        listView_commodity.onRefreshComplete();

                        // The check counts every loaded bean, not just this page: 10 rows from
                        // page 1 plus 3 from page 2 gives 13, so pull-up stays on, while a first
                        // page of 7 switches it off.
                        if (beans != null && beans.size() >= pageSize) {
                            listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            listView_commodity.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                    } else {
                        DialogUtil.showToast(activity, "初始化数据失败！");
                        listView_commodity.onRefreshComplete();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    DialogUtil.dismissLoading();
                    // Only a failed pull-up undoes its increment, e.g. page 3 failing returns page
                    // to 2; a refresh already sits at page 1.
                    if (!flag && page > 1) {
                        page -= 1;
                    }
                    listView_commodity.onRefreshComplete();
                    DialogUtil.showToast(activity, getString(R.string.common_jsonnull_message));
                }
            });
        }
    }
}
