/*
 * Lists the current user's buyer-show posts in a pull-to-refresh grid, ten per page. init wires
 * one shared list, datas, into the adapter, sets the pull-up labels and the listener, then loads
 * page 1. Pulling down reloads from page 1, and pulling up increments page before loading. The
 * offline path and onFailure roll that increment back. Each successful page is appended to datas
 * (page 1 clears it first), and the grid's pull modes are then set from the list size.
 */
package com.bm.gplat.myg;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.buyersshow.BuyerShowAdapter;
import com.bm.gplat.buyersshow.BuyerShowBean;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshGridView;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.activity_my_g)
public class MyGActivity extends FragmentActivity {

    /**
     * The binder wires a click on linearLayout1 to the toback method by name, so renaming toback
     * breaks the back button.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toback"))
    LinearLayout linearLayout1;
    @InjectView
    TextView textView_title;
    @InjectView
    PullToRefreshGridView pullToRefreshGridView;
    @InjectView
    TextView textView_empty;


    private BuyerShowAdapter adatper;
    private List<BuyerShowBean> datas;

    /**
     * Dereferences the injected views, so it depends on them being bound before it runs.
     */
    @InjectInit
    private void init() {

        textView_title.setText("我的G秀");
        datas = new ArrayList<BuyerShowBean>();
        // The adapter gets the same list instance that the responses fill, and setData later
        // passes that same list back.
        adatper = new BuyerShowAdapter(MyGActivity.this, datas);
        pullToRefreshGridView.setAdapter(adatper);
        // Starts with both directions enabled; each successful response then resets the mode from
        // the loaded count.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        // getLoadingLayoutProxy(false, true) selects only the end loading layout, so these labels
        // apply to pull-up paging.
        pullToRefreshGridView.getLoadingLayoutProxy(false, true)
                .setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
        pullToRefreshGridView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
        pullToRefreshGridView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));
        pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                initdata(true);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Incremented before the request; if the device is offline or the request fails,
                // initdata steps it back. For example, page 2 becomes 3, and a failure returns it
                // to 2.
                page = page + 1;
                initdata(false);

            }
        });
        pullToRefreshGridView.getRefreshableView().setEmptyView(textView_empty);
        initdata(true);

    }

    /**
     * 返回
     *
     * @param view
     */
    public void toback(View view) {
        finish();
    }

    /**
     * One-based page number shared by the refresh listener and the response callbacks.
     */
    private int page = 1;

    /**
     * b true means reload from page 1; false means the pull-up listener has already advanced page.
     */
    public void initdata(Boolean b) {
        if (!HttpUtil.isNetworkConnected(MyGActivity.this)) {
            DialogUtil.showToast(MyGActivity.this, getString(R.string.common_internet_message));
            if (!b) {
                page = page - 1;
            }
            // Every exit path calls onRefreshComplete so that the pull indicator stops.
            pullToRefreshGridView.onRefreshComplete();
            return;
        }
        if (b) {
            page = 1;
        }
        DialogUtil.showLoading(MyGActivity.this);
        AjaxParams params = new AjaxParams();
        JSONObject object = new JSONObject();
        // pageSize is sent as the string "10", which matches the 10-item threshold that decides
        // whether pull-up stays enabled.
        object.put("upUserId", AppSession.USER_ID);
        object.put("page", page);
        object.put("pageSize", "10");
        try {
            params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example:8081/front/buyerShowPage.do", params, new AjaxCallBack<String>(MyGActivity.this) {
            @Override
            public void onSuccess(String t) {
                DialogUtil.dismissLoading();
                JSONObject obj = null;
                try {
                    obj = JSON.parseObject(StringUtil.convertString(t));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (obj == null) {
                    DialogUtil.showToast(MyGActivity.this, getString(R.string.common_jsonnull_message));
                    pullToRefreshGridView.onRefreshComplete();
                    return;
                }
                if (StringUtil.isYes(obj.getString("result"))) {
                    // Only page 1 clears the list, so a refresh replaces the contents while later
                    // pages append to them.
                    if (page == 1) {
                        datas.clear();
                    }
                    JSONObject dataJsonObject = obj.getJSONObject("data");
                    if (dataJsonObject != null) {
                        JSONArray rowsArray = dataJsonObject.getJSONArray("rows");

                        for (int i = 0; i < rowsArray.size(); i++) {
                            BuyerShowBean info = new BuyerShowBean();
                            info = rowsArray.getObject(i, BuyerShowBean.class);
                            // setIsbrandBoolean(true) is applied to every row before it is added.
                            info.setIsbrandBoolean(true);
                            datas.add(info);
                        }
                        adatper.setData(datas);
                        adatper.notifyDataSetChanged();
                    }
                    pullToRefreshGridView.onRefreshComplete();
                    // Counts all loaded rows, not only this page's. A first page of 10 keeps BOTH,
                    // and a first page of 7 switches to PULL_FROM_START, which disables paging.
                    // After 10 rows plus 3, the size is 13, so BOTH stays.
                    if (datas != null && datas.size() >= 10) {
                        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                    }
                } else {
                    DialogUtil.showToast(MyGActivity.this, "初始化数据失败！");
                    pullToRefreshGridView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogUtil.dismissLoading();
                DialogUtil.showToast(MyGActivity.this, getString(R.string.common_jsonnull_message));
                // Undoes the pull-up increment; page 1 is left as is, since a refresh has already
                // set it to 1.
                if (page > 1) {
                    page = page - 1;
                }
                pullToRefreshGridView.onRefreshComplete();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below for analytics session tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
