/*
 * Shows a grid of products fetched page by page from a remote endpoint, either by keyword or by
 * catalog id, with pull-to-refresh and pull-to-load-more. Every load goes through init, which
 * builds a JSON query from the activity's fields, encrypts it and posts it asynchronously. The
 * callback appends the returned rows to the list the grid adapter shares. A price popup opened
 * from the floating button sets the sort order or price bounds in those same fields and then
 * reloads from the first page. categoryId, searchKeyWords, type and serialId come from the
 * launching intent in onCreate, before the first init.
 */
package com.pelnodor.yugou.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class QueryActivity extends AllBaseActivity_new {
    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout rotateHeaderListViewFrame;
    private GridView mScrollView;
    /**
     * The same list instance is handed to the adapter, so it is cleared and appended in place,
     * each time followed by notifyDataSetChanged rather than replaced.
     */
    private List<ProductBean_new> list;
    ShareProductGridAdapter shareProductGridAdapter;
    private int categoryId;
    private String name;
    /**
     * Page number sent with each request; reset to 1 on refresh and increased by one before each
     * load-more.
     */
    private int page = 1;
    private PopupWindow pricePopWindow;
    private TextView priceAsc, priceDesc, chechOk;
    EditText mimPriceEdit, maxPriceEdit;
    private String searchKeyWords;

    /**
     * Both stay null until the price popup is used; init sends them only when non-empty, so the
     * first load carries no order or sort keys.
     */
    private String order, sort;
    /**
     * Zero means no bound, because init leaves a price key out of the request when its field is 0.
     */
    private int minprice, maxPrice;
    private String brandId;
    /**
     * Defaults to 1 when the intent has no "type"; it is only forwarded to the product detail
     * screen.
     */
    private int type = 1;
    private int serialId;
    private Dialog dialog;


    @OnClick(R.id.fab)
    void priceFab() {
        View contentView = View.inflate(this, R.layout.price_sort_popwindow, null);
        // The popup and its listeners are built on the first tap only; later taps reuse it, so the
        // view inflated on later calls is never shown.
        if (pricePopWindow == null) {
            pricePopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置PopupWindow外部区域是否可触摸
            pricePopWindow.setOutsideTouchable(true);
            // A background drawable is set so that, together with setOutsideTouchable, touches
            // outside the popup dismiss it.
            pricePopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Focusable lets the two EditText fields receive keyboard input.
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
                    // Both sort buttons sort by lowest price and differ only in order; init(true)
                    // restarts at page 1 so the new order is not mixed with rows already loaded.
                    sort = "lowestprice";
                    order = "desc";
                    init(true);
                    pricePopWindow.dismiss();
                }
            });
            priceAsc.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sort = "lowestprice";
                    order = "asc";
                    init(true);
                    pricePopWindow.dismiss();
                }
            });
            chechOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Blank or non-numeric input throws, is ignored, and keeps the previous bound;
                    // entering "50" and leaving max blank gives minprice 50 with maxPrice
                    // unchanged, while entering 0 clears a bound.
                    try {
                        minprice = Integer.parseInt(mimPriceEdit.getText().toString());
                    } catch (Exception e) {
                    }
                    try {
                        maxPrice = Integer.parseInt(maxPriceEdit.getText().toString());
                    } catch (Exception e) {
                    }
                    init(true);
                    pricePopWindow.dismiss();
                }
            });
        }
        // Shown below leftLinerLayout with a one-pixel vertical offset.
        pricePopWindow.showAsDropDown(leftLinerLayout, 0, 1);
        pricePopWindow.update();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_product);
        ButterKnife.bind(this);
        setHeadHeight();
        setLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // categoryId 0 selects keyword search in init; a non-zero id searches by catalog instead
        // and searchKeyWords is not sent.
        categoryId = getIntent().getExtras().getInt("categoryId", 0);
        name = getIntent().getExtras().getString("name", "所有分类");
        searchKeyWords = getIntent().getExtras().getString("searchKeyWords", "");
        setTitle(name);
        mScrollView = (GridView) findViewById(R.id.id_stickynavlayout_innerscrollview);
        list = new ArrayList<>();
        type = getIntent().getIntExtra("type", 1);
        serialId = getIntent().getIntExtra("id", 0);

        shareProductGridAdapter = new ShareProductGridAdapter(this, list);
        mScrollView.setAdapter(shareProductGridAdapter);
        mScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(QueryActivity.this, Product_new_Activity.class);
                // The product id is passed as a string, and type and serialId are passed through
                // unchanged.
                intent.putExtra("productId", list.get(position).getId() + "");
                intent.putExtra("type", QueryActivity.this.type);
                intent.putExtra("id", serialId);
                startActivity(intent);

            }
        });

        dialog = ProgressDialog.getProgressDialogInstance(this, false);

        // Pull-down reloads from page 1; pull-up at the end asks for the next page.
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

    /**
     * Both message codes only end the pull indicator.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    rotateHeaderListViewFrame.refreshComplete();
                    break;
                case 2:
                    rotateHeaderListViewFrame.refreshComplete();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    public void init(boolean refresh) {
        // Without a network the indicator is ended here, since no request callback will run to end
        // it.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            rotateHeaderListViewFrame.refreshComplete();
            return;
        }
        // Refresh empties the grid at once so old rows disappear before the new page arrives.
        if (refresh) {
            page = 1;
            list.clear();
            shareProductGridAdapter.notifyDataSetChanged();
        } else {
            page++;
        }
        // Dismissed in both onError and onResponse.
        dialog.show();
        JSONObject object = new JSONObject();
        object.put("ascription", 1);
        object.put("isapp", 1);
        if (categoryId == 0) {
            try {
                // The keyword is URL-encoded with UTF-8 before it is placed in the JSON, so it
                // reaches the server in encoded form inside the encrypted payload.
                object.put("searchKeyWords", URLEncoder.encode(searchKeyWords, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            object.put("catalogId", categoryId);
        }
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
            // The whole JSON query is AES-encrypted and sent as the single form field "data"; if
            // encryption throws, postStr stays null.
            postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                DialogUtil.showToast(QueryActivity.this, getString(R.string.common_jsonnull_message));
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                rotateHeaderListViewFrame.refreshComplete();
                return;
            }

            @Override
            public void onResponse(String response) {
                JSONObject obj = null;
                // Called before parsing so the pull indicator ends even when the response cannot
                // be parsed.
                rotateHeaderListViewFrame.refreshComplete();
                try {
                    // The response is passed through StringUtil.convertString before parsing; a
                    // parse failure leaves obj null and leads to the generic error toast below.
                    obj = JSON.parseObject(StringUtil.convertString(response));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (obj != null) {
                    // On success the array under data.rows is parsed into beans and appended, so
                    // each load-more grows the grid; otherwise the server's msg text is shown.
                    if (StringUtil.isYes(obj.getString("result"))) {
                        String dataObj = obj.getString("data");
                        JSONObject jsonObject = obj.getJSONObject("data");
                        String dataStr = jsonObject.getString("rows");
                        List<ProductBean_new> newlist = JSONArray.parseArray(dataStr, ProductBean_new.class);
                        list.addAll(newlist);
                        shareProductGridAdapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showToast(QueryActivity.this, obj.getString("msg"));
                    }
                } else {
                    DialogUtil.showToast(QueryActivity.this, getString(R.string.common_jsonnull_message));
                }
            }

        };
        OkHttpClientManager.postAsyn("https://api.shop.example/front/topmen/showproduct.do", new OkHttpClientManager.Param[]{param}, callback);
    }

}
