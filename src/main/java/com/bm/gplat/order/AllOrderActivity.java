/*
 * Shows the member's order history as a paged, pull-to-refresh list, and opens a detail screen for
 * the tapped order. init connects the list to an AllOrderAdapter that shares the datas list, then
 * calls initData. initData posts an AES-encrypted page request and, on success, either replaces
 * datas (refresh) or appends to it (load more) before asking the adapter to redraw. The page field
 * is the shared cursor: pull-down resets it to 1, pull-up advances it, and a failed or offline
 * load-more steps it back. Tapping a row picks the detail screen from the order's status code, and
 * a detail screen that returns result code 8 closes this list as well.
 */
package com.bm.gplat.order;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单
 *
 */
@InjectLayer(R.layout.activity_order_list)
public class AllOrderActivity extends FragmentActivity {

    /**
     * The header back area; the binder routes its clicks to toBack.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toBack"))
    LinearLayout linearLayout1;

    @InjectView
    TextView textView_title, textView_empty;
    @InjectView
    PullToRefreshListView list;
    /**
     * Backing rows for the list. The adapter holds this same instance, so what is added or cleared
     * here is what it draws after notifyDataSetChanged.
     */
    private List<OrderInfo> datas;
    private AllOrderAdapter adapter;
    /**
     * Page number sent to the server, starting at 1. The refresh listeners move it, and initData
     * rolls it back when a load-more does not complete.
     */
    private int page = 1;

    @InjectInit
    private void init() {

        textView_title.setText("历史订单");
        datas = new ArrayList<OrderInfo>();
        adapter = new AllOrderAdapter(this, datas);
        list.setAdapter(adapter);
        // Loads page 1 and replaces any rows; this runs before the refresh mode and labels are
        // set.
        initData(true);
        list.setEmptyView(textView_empty);
        list.setMode(PullToRefreshBase.Mode.BOTH);
        // Only the bottom loading layout (start false, end true) gets these labels, so they show
        // while pulling up for more.
        list.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
        list.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
        list.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down starts over from page 1, and initData(true) clears datas once the
                // reply parses.
                page = 1;
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before the request. If the load fails, initData steps it back, so the
                // next pull-up asks for the same page again.
                page++;
                initData(false);
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the list are one ahead of datas, so the first row arrives as 1
                // and reads datas.get(0).
                OrderInfo orderInfo = datas.get(position - 1);
                int orderStatus = orderInfo.getOrderStatus();
                // Codes 1 to 3 open the inbound detail and expect a result; 0 and 4 open the
                // pending-payment detail without one; any other code does nothing.
                switch (orderStatus) {
                    case 0://未付款
                        toPendingOrderDetail(orderStatus, orderInfo);
                        break;
                    case 1://待发货
                        //待收货
                        toInboundOrderDetail(orderStatus, orderInfo);
                        break;
                    case 2://已发货
                        //待收货
                        toInboundOrderDetail(orderStatus, orderInfo);
                        break;
                    case 3://已完成
                        //待收货
                        toInboundOrderDetail(orderStatus, orderInfo);
                        break;
                    case 4://已取消
                        //未付款
                        toPendingOrderDetail(orderStatus, orderInfo);
                        break;
                }
            }
        });
    }

    //待收货
    private void toInboundOrderDetail(int orderStatus, OrderInfo orderInfo) {
        Intent intent = new Intent(this, InboundOrderDetailActivity.class);
        intent.putExtra("data", orderInfo);
        intent.putExtra("orderStatus", orderStatus);
        startActivityForResult(intent, 8);
    }

    //未付款
    private void toPendingOrderDetail(int orderStatus, OrderInfo orderInfo) {
        Intent intent = new Intent(this, PendingPaymentOrderDetailActivity.class);
        intent.putExtra("orderStatus", orderStatus);
        intent.putExtra("data", orderInfo);
        startActivity(intent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 8 from a detail screen closes this list too; any other result leaves it
        // open.
        if (resultCode == 8) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**************************************** ON CLICK **************************************/
    private void toBack(View view) {
        finish();
    }

    /**
     * flag true means refresh (replace rows) and false means load more (append rows). Every path
     * ends in onRefreshComplete, so the pull indicator stops spinning.
     */
    private void initData(Boolean flag) {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            // An offline load-more undoes the page++ done by the pull-up listener.
            if (!flag) {
                page--;
            }
            list.onRefreshComplete();
        } else {
            DialogUtil.showLoading(this);
            AjaxParams params = new AjaxParams();
            JSONObject object = new JSONObject();
            // Request body: member id, a fixed orderStatus of 3, the current page and a page size
            // of 10. It is serialised to JSON and encrypted by AesUtil into the single data
            // parameter.
            object.put("memberId", AppSession.USER_ID);
            object.put("orderStatus", 3);
            object.put("page", page);
            object.put("pageSize", 10);
            try {
                params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            FinalHttp fh = new FinalHttp();
            fh.post("http://www.shop.example:8081/front/OrderPage.do", params, new AjaxCallBack<String>(this) {
                @Override
                public void onSuccess(String response) {
                    DialogUtil.dismissLoading();
                    JSONObject obj = null;
                    try {
                        obj = JSON.parseObject(StringUtil.convertString(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (obj != null) {
                        // Rows are cleared only after a reply parses, so a refresh that fails
                        // keeps showing the old rows.
                        if (flag) {
                            datas.clear();
                        }
                        if (StringUtil.isYes(obj.getString("result"))) {
                            JSONObject jsonObject = obj.getJSONObject("data");
                            JSONArray jsonListArray = jsonObject.getJSONArray("rows");
                            // Each entry of data.rows is bound to an OrderInfo and appended in the
                            // order the server sent it.
                            for (int i = 0; i < jsonListArray.size(); i++) {
                                OrderInfo fxHome = new OrderInfo();
                                fxHome = jsonListArray.getObject(i, OrderInfo.class);
                                datas.add(fxHome);
                            }
                            adapter.setData(datas);
                            adapter.notifyDataSetChanged();
                            list.onRefreshComplete();
                            // Pull-up stays on only while at least 10 rows are held in total. For
                            // example, a first page of 7 rows gives 7, so the list switches to
                            // pull-down only. The count covers all rows, not just the last page:
                            // 10 then 3 gives 13, so both directions stay on.
                            if (datas != null && datas.size() >= 10) {
                                list.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        } else {
                            DialogUtil.showToast(AllOrderActivity.this, getString(R.string.common_jsonnull_message));
                            adapter.notifyDataSetChanged();
                            list.onRefreshComplete();
                        }
                    } else {
                        DialogUtil.showToast(AllOrderActivity.this, getString(R.string.common_jsonnull_message));
                        list.onRefreshComplete();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    DialogUtil.dismissLoading();
                    // A failed load-more rolls page back; a failed refresh leaves it at 1.
                    if (!flag) {
                        page--;
                    }
                    DialogUtil.showToast(AllOrderActivity.this, getString(R.string.common_jsonnull_message));
                    list.onRefreshComplete();
                }
            });
        }
    }

    protected void onResume() {
        super.onResume();
        // MobclickAgent's resume and pause calls are paired with the activity lifecycle and are
        // meant to be kept together.
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
