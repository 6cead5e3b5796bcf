/*
 * Shows one brand's products as a single list row: when mark is 0, getView inflates a header
 * holding a horizontal RecyclerView backed by ProductAdapter and, on its first call only, sends an
 * AES-encrypted page request. The asynchronous resultCallback parses the JSON reply and appends
 * each row to productArray and to productBeans, the list shared with ProductAdapter, then asks
 * that adapter to redraw. addProductImage fills productImageList from the navigateImg1 to
 * navigateImg5 fields of one stored row, and addProductImageDot builds one indicator dot per
 * collected image. isFirst keeps getView from repeating the request and is cleared by onError, so
 * a later getView retries.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.ProductFirstBean;
import com.pelnodor.yugou.entity.ProductImageBean;
import com.pelnodor.yugou.ui.brand.vo.ProductBean;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.ClientUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌商品adapter
 */
public class BrandProductAdapter extends BaseAdapter implements ProductAdapter.OnProductClickListener {

    private static final String TAG = "BrandProductAdapter";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private RecyclerView mRecyclerView;
    private RelativeLayout mContainer;

    private LinearLayoutManager layoutManager;
    private ProductAdapter adapter;

    /**
     * The only request asks for page 1 with 6 items, and onResponse builds the dots only while
     * page is still 1.
     */
    private int page = 1;
    private int pageSize = 6;
    private int productTotal;//商品总数量
    private int pageNum;//分页数量
    private int inventoryCount; //库存
    /**
     * Only mark 0 builds the product header; any other value makes getView return an empty View.
     */
    private int mark;//判别来自品牌的会士还是品牌商品
    private int brandId;//品牌id
    private String productId; //商品id
    private String productName;//商品名称
    private String productPrice;//商品价格
    private String brandcouponText;// 获取区间值
    private int promotionId; // 促销id

    /**
     * Set before the request is sent and again on success, and cleared on error, so getView sends
     * at most one request at a time.
     */
    private boolean isFirst = false;
    private List<ProductFirstBean> productFirstList = new ArrayList<ProductFirstBean>();// 首页放入对象集合
    private List<ProductBean> productBeans = new ArrayList<ProductBean>();
    private List<ProductImageBean> productImageList = new ArrayList<ProductImageBean>();
    /**
     * Holds every raw product row received so far; addProductImage indexes into it.
     */
    private JSONArray productArray = new JSONArray();
    private List<View> productImageDotList = new ArrayList<View>();

    public BrandProductAdapter(Context context, int mark, int brandId) {
        this.mContext = context;
        this.mark = mark;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.brandId = brandId;
    }

    @Override
    public int getCount() {
        // The whole product strip is a single row, so the count is fixed at 1.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) { //加载品牌商品第一页
        // The header is inflated again and a new ProductAdapter is created on every call, but both
        // share the same productBeans list, so rows already loaded reappear without a new request.
        if (mark == 0) {
            convertView = mLayoutInflater.inflate(R.layout.product_header, parent, false);
            mRecyclerView = (RecyclerView) convertView.findViewById(R.id.product_list);
            mContainer = (RelativeLayout) convertView.findViewById(R.id.product_switch_container);
            ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
            // Sets the container's height to the screen width, which makes the image area square.
            layoutParams.height = mContext.getResources().getDisplayMetrics().widthPixels;
            mContainer.setLayoutParams(layoutParams);

            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            adapter = new ProductAdapter(mContext, productBeans);
            adapter.setOnProductClickListener(this);
            mRecyclerView.setAdapter(adapter);
            if (!isFirst) {
                isFirst = true;
                getAllProductById(brandId, page, pageSize);
            }
        }
        // For other marks, returning a blank View gives the list a non-null row.
        if (convertView == null) {
            convertView = new View(mContext);
        }
        return convertView;
    }

    /**
     * Sends {"brandId","page","pageSize"} as JSON, encrypted, in the form field "data". If
     * encryption throws, the exception is only printed and the request still goes out with postStr
     * left null.
     */
    private void getAllProductById(int brandId, int page, int pageSize) { // 获取品牌商品
        // 拼接参数
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("brandId", brandId);
        jsonObject.put("page", page);
        jsonObject.put("pageSize", pageSize);
        String postStr = null; // data参数
        try {
            postStr = AesUtil.Encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.postAsyn(ClientUtil.splitRequestUrl("product/Info/getList.do"), new OkHttpClientManager.Param[]{param},
               resultCallback);
    }

    /**
     * 封装一个圖片集合的函數
     **/
    private void addProductImageList(String productUrl) {
        // Skips blank URLs; the call assumes the string is not null.
        if (!productUrl.equals("")) {
            ProductImageBean productImageBean = new ProductImageBean();
            productImageBean.setProductUrl(productUrl);
            productImageList.add(productImageBean);
        }
    }

    private void addProductImage(final int position) {
        // position indexes productArray, which grows with every response. Clearing first leaves
        // only this product's images, at most five.
        JSONObject jsonObject = productArray.getJSONObject(position);
        productImageList.clear();
        productId = jsonObject.getString("productID");
        productName = jsonObject.getString("productName");
        productPrice = jsonObject.getString("suggestedPrice");
        inventoryCount = jsonObject.getInteger("inventoryCount");
        String image1 = jsonObject.getString("navigateImg1");
        addProductImageList(image1);
        String image2 = jsonObject.getString("navigateImg2");
        addProductImageList(image2);
        String image3 = jsonObject.getString("navigateImg3");
        addProductImageList(image3);
        String image4 = jsonObject.getString("navigateImg4");
        addProductImageList(image4);
        String image5 = jsonObject.getString("navigateImg5");
        addProductImageList(image5);
    }

    /**
     * 封装一個底部灰點集合的函數
     **/
    private void addProductImageDot(int pointNumber) {
        // One 20x20 px dot per image with 10 px side margins; the first dot is red and the rest
        // are white, so 3 images give red, white, white.
        productImageDotList.clear();
        for (int j = 0; j < pointNumber; j++) {
            View pointView = new View(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            pointView.setLayoutParams(layoutParams);
            if (j == 0) {
                pointView.setBackgroundResource(R.drawable.dot_red);
            } else {
                pointView.setBackgroundResource(R.drawable.dot_white);
            }
            productImageDotList.add(pointView);
        }
    }

    // 请求返回函数
    private OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) { //返回数据错误
            Log.e(TAG, "加载失败：" + e.getMessage());
            isFirst = false;
            e.printStackTrace();
        }

        @Override
        public void onResponse(String result) { // 返回数据成功
            // A "result" of 0 means success; any other value is dropped without a message.
            JSONObject jsonObject = JSON.parseObject(StringUtil.convertString(result));
            if (jsonObject.getIntValue("result") == 0) { // 返回成功
                isFirst = true;
                JSONObject dataObject = jsonObject.getJSONObject("data");
                productTotal = dataObject.getIntValue("total");
                pageNum = dataObject.getIntValue("pages");
                JSONArray rowsArray = dataObject.getJSONArray("rows");
                // All rows are added to productArray before the loop, so addProductImage(0) below
                // always finds an entry.
                productArray.addAll(rowsArray);
                for (int i = 0; i < rowsArray.size(); i++) {
                    JSONObject pObject = rowsArray.getJSONObject(i);
                    ProductFirstBean bean = new ProductFirstBean();
                    bean.setProductFirstUrl(pObject.getString("navigateImg1"));
                    productFirstList.add(bean);
                    // productBeans is the list ProductAdapter draws from, so the notify call after
                    // the loop shows these rows.
                    productBeans.add(pObject.toJavaObject(ProductBean.class));

                    // productId, brandcouponText and promotionId are overwritten on each pass, so
                    // after the loop they hold the last row's values.
                    productId = pObject.getString("productID");
                    // 获取免单率
                    try {
                        pObject.getIntValue("feeRate");
                    } catch (Exception e) {
                        Log.e(TAG, "获取免单率出错：" + e.getMessage());

                    }
                    // 获取区间值
                    brandcouponText = "0";
                    try {
                        brandcouponText = pObject.getString("sumAmount");
                    } catch (Exception e) {

                    }
                    promotionId = pObject.getInteger("promotionId");
                    // Each pass rebuilds productImageList and the product fields from the first
                    // stored row.
                    addProductImage(0);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (page == 1) { // 加载第一页的底部灰点
                    // The dot count equals the number of non-blank images of that first row, from
                    // 0 to 5.
                    addProductImageDot(productImageList.size());
                    ProductImageAdapter productImageAdapter = new ProductImageAdapter(mContext, productImageList);
                }
            }
        }
    };

    @Override
    public void productClick(int position) {

    }
}
