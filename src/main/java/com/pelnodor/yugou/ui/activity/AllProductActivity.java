/*
 * Shows a paged, filterable grid of products loaded from a server, and opens a product detail
 * screen when an item is tapped. onCreate reads type and id from the launching intent, binds the
 * grid to one shared list through the adapter, and routes pull-down and pull-up to init. init
 * resets or advances page and builds a JSON query from type, serialId, paging and the current sort
 * and price filters. It encrypts that query with AesUtil and posts it asynchronously; the callback
 * appends the returned rows to list, or steps page back on failure. The price popup sets sort,
 * order and the price bounds, then reloads from page one.
 */
package com.pelnodor.yugou.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.AllBaseActivity_new;
import com.pelnodor.yugou.ui.brand_new.ProductBean_new;
import com.pelnodor.yugou.ui.brand_new.ShareProductGridAdapter;
import com.pelnodor.yugou.ui.product_new.Product_new_Activity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.progress.ProgressDialog;
import com.squareup.okhttp.Request;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * setHeadHeight, setLeft, setTitle and leftLinerLayout are inherited from AllBaseActivity_new.
 */
public class AllProductActivity extends AllBaseActivity_new {

    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout rotateHeaderListViewFrame;


    private GridView mScrollView;

    private String brandId;
    /**
     * Defaults to 1. The value -1 makes init send ascription 1, isapp 0 and the key topmenserialid
     * instead of serialid.
     */
    private int type = 1;
    private int serialId;
    /**
     * The same instance is handed to the adapter, so it must be changed in place and never
     * replaced. init clears it on refresh and the response appends to it.
     */
    private List<ProductBean_new> list;
    ShareProductGridAdapter shareProductGridAdapter;


    private PopupWindow pricePopWindow;
    private TextView priceDesc;
    private TextView priceAsc;
    private TextView chechOk;
    /**
     * A bound of 0 means no bound, because init sends maxPrice and minPrice only when they are
     * nonzero.
     */
    private int maxPrice;
    private int minprice;
    /**
     * These stay null until a popup choice is made, and init omits them while they are empty.
     */
    private String order;
    private String sort;
    EditText maxPriceEdit;
    EditText mimPriceEdit;

    @OnClick(R.id.fab)
    void priceFab() {
        // A layout is inflated on every tap, but only the first one becomes the popup's content.
        View contentView = View.inflate(this, R.layout.price_sort_popwindow, null);
        if (pricePopWindow == null) {
            pricePopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置pop的点击外部区域后自动取消
            pricePopWindow.setOutsideTouchable(true);
            // A transparent background is set so that the outside-touch dismissal set above can
            // take effect.
            pricePopWindow.setBackgroundDrawable(new ColorDrawable(0));
            pricePopWindow.setFocusable(true);
            pricePopWindow.setAnimationStyle(R.style.PopupAnimation);
            priceDesc = (TextView) contentView.findViewById(R.id.priceDesc);
            priceAsc = (TextView) contentView.findViewById(R.id.priceAsc);

            mimPriceEdit = (EditText) contentView.findViewById(R.id.minPrice);
            maxPriceEdit = (EditText) contentView.findViewById(R.id.maxPrce);
            chechOk = (TextView) contentView.findViewById(R.id.chechOk);
            priceDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sort = "lowestprice";
                    order = "desc";
                    // Passing true restarts at page 1 with a cleared list, so the newly sorted
                    // rows don't mix with the old ones.
                    init(true);
                    pricePopWindow.dismiss();
                }
            });
            // This sets only order, so sort keeps any value set earlier.
            priceAsc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    order = "asc";
                    init(true);
                    pricePopWindow.dismiss();
                }
            });
            chechOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each field is parsed on its own: an empty field clears that bound, while a
                    // non-numeric one keeps its old bound.
                    minprice = parsePrice(mimPriceEdit, minprice);
                    maxPrice = parsePrice(maxPriceEdit, maxPrice);
                    init(true);
                    pricePopWindow.dismiss();
                }
            });

        }
        // 显示在leftLinerLayout的底部
        pricePopWindow.showAsDropDown(leftLinerLayout, 0, 1);
        pricePopWindow.update();
    }

    /**
     * Returns 0 for a blank field (no bound), the parsed number for a valid integer, and current
     * for anything Integer.parseInt rejects. For example, "" gives 0, " 150 " gives 150, and "abc"
     * or an out-of-range "99999999999" with current 80 gives 80. A negative such as "-5" parses
     * and is kept.
     */
    private int parsePrice(EditText edit, int current) {
        String s = edit.getText().toString().trim();
        if (s.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return current;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_product);
        // This must come after setContentView so that ButterKnife can find
        // rotateHeaderListViewFrame and the fab.
        ButterKnife.bind(this);
        setHeadHeight();
        setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("商品列表");
        mScrollView = (GridView) findViewById(R.id.id_stickynavlayout_innerscrollview);
        list = new ArrayList<ProductBean_new>();
        // If the launcher omits them, type defaults to 1 and id to 0. Both are passed on to the
        // detail screen.
        type = getIntent().getIntExtra("type", 1);
        serialId = getIntent().getIntExtra("id", 0);
        shareProductGridAdapter = new ShareProductGridAdapter(this, list);
        mScrollView.setAdapter(shareProductGridAdapter);
        mScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AllProductActivity.this, Product_new_Activity.class);
                // productId is passed as a String, while type and id stay ints.
                intent.putExtra("productId", "" + list.get(position).getId());
                intent.putExtra("type", type);
                intent.putExtra("id", serialId);
                startActivity(intent);
            }
        });
        // dialog must exist before the init(true) call at the end of onCreate, because init shows
        // it.
        dialog = ProgressDialog.getProgressDialogInstance(this, false);
        // Pulling down reloads from page 1, and pulling up requests the next page.
        rotateHeaderListViewFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                init(false);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                init(true);
            }
        });
        rotateHeaderListViewFrame.setLastUpdateTimeRelateObject(this);
        init(true);
    }

    private int page = 1;

    public void init(boolean refresh) {
        // When offline, page and list are left untouched and the pull indicator is released.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            rotateHeaderListViewFrame.refreshComplete();
            return;
        }
        // A load-more raises page before the request, so page 3 becomes a request for page 4.
        if (refresh) {
            page = 1;
            list.clear();
        } else page++;
        // Captured so that the callback can check that page still belongs to this request before
        // rolling it back.
        final int requestedPage = page;
        dialog.show();
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // With type 2 this sends ascription 2, isapp 1 and serialid. With type -1 it sends
        // ascription 1, isapp 0 and topmenserialid.
        object.put("ascription", type == -1 ? 1 : type);
        object.put("isapp", type == -1 ? 0 : 1);
        object.put(type == -1 ? "topmenserialid" : "serialid", serialId);
        object.put("page", page);
        object.put("pageSize", 10);
        if (!StringUtil.isEmpty(order)) {
            object.put("order", order);
        }
        if (!StringUtil.isEmpty(sort)) {
            object.put("sort", sort);
        }
        if (maxPrice != 0) {
            object.put("maxPrice", maxPrice);
        }
        if (minprice != 0) {
            object.put("minPrice", minprice);
        }
        String postStr = null;
        try {
            // If encryption throws, the trace is printed and postStr stays null. The post is still
            // sent.
            postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

            // Undoes the load-more increment only if no later init has changed page and the page
            // is above 1. For example, requestedPage 4 with page 4 drops back to 3, but page 1
            // never becomes 0. A failed refresh keeps page 1 and the list cleared in init.
            private void rollbackPage() {
                if (page == requestedPage && requestedPage > 1) {
                    page--;
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                rollbackPage();
                DialogUtil.showToast(AllProductActivity.this, getString(R.string.common_jsonnull_message));
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                rotateHeaderListViewFrame.refreshComplete();
            }

            @Override
            public void onResponse(String response) {
                // Released on every response, whatever the outcome below.
                rotateHeaderListViewFrame.refreshComplete();
                JSONObject obj = null;
                try {
                    // A body that fails to parse leaves obj null, and that case is handled as a
                    // failure below.
                    obj = JSON.parseObject(StringUtil.convertString(response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (obj != null) {
                    if (StringUtil.isYes(obj.getString("result"))) {
                        obj.getString("data");
                        // Rows are read from data.rows and appended. A load-more extends the grid,
                        // and a refresh fills the list that init cleared.
                        String dataStr = obj.getJSONObject("data").getString("rows");
                        List<ProductBean_new> newlist = JSONArray.parseArray(dataStr, ProductBean_new.class);
                        list.addAll(newlist);
                        shareProductGridAdapter.notifyDataSetChanged();
                    } else {
                        rollbackPage();
                        // The server's msg is shown when result is not a yes value.
                        DialogUtil.showToast(AllProductActivity.this, obj.getString("msg"));
                    }
                } else {
                    rollbackPage();
                    DialogUtil.showToast(AllProductActivity.this, getString(R.string.common_jsonnull_message));
                }
            }
        };
        OkHttpClientManager.postAsyn("https://api.shop.example/front/topmen/showproduct.do", new OkHttpClientManager.Param[]{param}, callback);
    }

    private Dialog dialog;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes 1 and 2 both release the pull indicator, and any other code is
            // ignored.
            switch (msg.what) {
                case 1:
                    rotateHeaderListViewFrame.refreshComplete();
                    break;
                case 2:
                    rotateHeaderListViewFrame.refreshComplete();
                    break;
            }
        }
    };
}
