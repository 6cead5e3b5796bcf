/*
 * Shows a brand's product details: a horizontal strip of its products, loaded a page at a time,
 * above a square image pager, price, privilege, store and pull-up detail sections for one selected
 * product. onCreateView binds views, reads brandId and center from the arguments and requests page
 * one; callback appends each page to productBeans and, on page one only, fills the detail area
 * from the first product, while the strip's scroll listener requests later pages. Tapping a strip
 * item swaps productBean and the images through productClick. The cart badge is re-read from the
 * local SQLite store on start, after the add-to-cart popup closes and on a cart update message.
 */
package com.pelnodor.yugou.ui.brand.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.ClientCallback;
import com.pelnodor.yugou.ClientMapLocation;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.ProductAdapter;
import com.pelnodor.yugou.adapter.ProductImageAdapter;
import com.pelnodor.yugou.entity.ClientBean;
import com.pelnodor.yugou.entity.ProductImageBean;
import com.pelnodor.yugou.entity.product.Store;
import com.pelnodor.yugou.sqlite.SqliteHelper;
import com.pelnodor.yugou.ui.ContactActivity;
import com.pelnodor.yugou.ui.activity.Product_ShoppingCartActivity;
import com.pelnodor.yugou.ui.beside.StoreActivity;
import com.pelnodor.yugou.ui.brand.load.PullListener;
import com.pelnodor.yugou.ui.brand.load.PullToRefreshLayout;
import com.pelnodor.yugou.ui.brand.load.PullableScrollView;
import com.pelnodor.yugou.ui.brand.vo.ProductBean;
import com.pelnodor.yugou.ui.brand.vo.ProductListBean;
import com.pelnodor.yugou.ui.brand.vo.StoreNearByBean;
import com.pelnodor.yugou.ui.buynow.BuyNowActivity;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.util.ClientUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.views.BabyPopWindow;
import com.pelnodor.yugou.views.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */
public class ProductFragment extends Fragment implements ProductAdapter.OnProductClickListener, ClientMapLocation.OnMapLocationListener, BabyPopWindow.backListner {

    private static final String TAG = "ProductFragment";

    /**
     * Created on the first successful response and reused afterwards, so later pages only notify
     * it of changes.
     */
    private ProductAdapter adapter;
    @Bind(R.id.all_choice_layout)
    LinearLayout all_choice_layout;
    /**
     * The product the detail area shows: first of page one, then the strip item last tapped. Buy,
     * add-to-cart, store and coupon actions all read it, and it stays null until page one arrives
     * with rows.
     */
    private ProductBean productBean;

    /**
     * Most recent page response; the scroll listener reads its total to decide whether another
     * page exists.
     */
    private ProductListBean productListBean;
    private LinearLayoutManager layoutManager;

    private int promotionId;

    @Bind(R.id.product_list)
    RecyclerView mRecyclerView;

    @Bind(R.id.product_image_switch)
    ViewPager mViewPager;

    @Bind(R.id.product_image_dot)
    LinearLayout mSwitchLayout;

    @Bind(R.id.product_switch_container)
    RelativeLayout mContainer;

    @Bind(R.id.product_name)
    TextView productNameView;

    @Bind(R.id.product_money)
    TextView productMoneyView;

    @Bind(R.id.product_cart_num)
    TextView product_cart_num;

    @Bind(R.id.sale_none)
    ImageView sale_none;

    @Bind(R.id.nodata)
    LinearLayout noData;

    @Bind(R.id.product_label_name)
    TextView labelNameView;

    @Bind(R.id.product_privilege)
    TextView privilegeView;

    @Bind(R.id.product_privilege_right)
    TextView privilegeRightView;

    @Bind(R.id.product_privilege_layout)
    RelativeLayout privilegeLayout;


    @Bind(R.id.product_back_money)
    RelativeLayout backMoneyLayout;

    @Bind(R.id.product_refresh_layout)
    PullToRefreshLayout refreshLayout;

    @Bind(R.id.product_scroll_view)
    PullableScrollView pullableScrollView;

    @Bind(R.id.product_detail_list)
    MyListView detailListView;

    @Bind(R.id.product_xinpin)
    ImageView xinpinImageView;

    @Bind(R.id.product_store_layout)
    LinearLayout storeLayout;

    @Bind(R.id.product_store_count)
    TextView storeCountView;

    @Bind(R.id.product_store_nearby)
    TextView storeNearbyView;

    /**
     * Pager pages for the current product. Page one fills it from empty and productClick clears it
     * before refilling, since addProductImage only appends.
     */
    private List<ProductImageBean> productImageList = new ArrayList<>();
    /**
     * One indicator per pager page in the same order, so onPageSelected can index it by page
     * position.
     */
    private List<View> productImageDotList = new ArrayList<>();

    /**
     * Number of the last page requested, starting at 1. It is raised before the next request, so
     * every later response sees page greater than 1 and leaves the detail area alone.
     */
    private int page = 1;
    private int pageSize = 6;
    /**
     * Decides what a tap on the privilege row does. 0 means the row is inert, 1 opens
     * ContactActivity with from=3, and 2 claims the coupon (or asks the user to log in first). It
     * is set only from the first product of the first page response.
     */
    private int judge = 0;
    /**
     * Location string from the arguments, sent as is to the nearby-store query; when empty,
     * requestCenter gets a one-shot location fix instead.
     */
    private String center;
    private List<ProductBean> productBeans = new ArrayList<>();
    private BabyPopWindow popWindow;

    /**
     * Opened in onCreateView before the first prefshCartNum, which queries it.
     */
    private SqliteHelper sqliteHelper;
    /**
     * Last result of the cart query; only its size is used, as the badge count.
     */
    private Map<Integer, Store> map;


    @OnClick(R.id.product_privilege_layout)
    void onPrivilegeClick() {
        if (judge == 1) {
            Intent intent = new Intent(getActivity(), ContactActivity.class);
            intent.putExtra("from", 3);
            startActivity(intent);
        } else if (judge == 2) {
            // Without a stored user id the login screen opens instead, and the claim is not
            // retried afterwards.
            if (StringUtil.isEmpty(AppSession.getUserId(getContext()))){
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }else{
                getCoupons();
            }
        }

    }

    @OnClick(R.id.product_back_money)
    void onBackMoney() {
        // from=8 tells ContactActivity this came from the cash-back row, unlike from=3 from the
        // privilege row.
        Intent intent = new Intent(getActivity(), ContactActivity.class);
        intent.putExtra("from", 8);
        startActivity(intent);
    }

    @OnClick(R.id.product_cart_layout)
    void onCartClick() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), Product_ShoppingCartActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.product_add_cart)
    void onAddClick() {

        if (productBean == null) {
            return;
        }
        // The overlay stays visible until the popup calls hide(); the popup receives the product
        // as a JSON string.
        all_choice_layout.setVisibility(View.VISIBLE);
        popWindow = new BabyPopWindow(getActivity(), JSON.toJSONString(productBean));
        popWindow.setBackListner(this);
        popWindow.showAsDropDown(getActivity().getWindow().getDecorView());
    }

    @OnClick(R.id.product_buy_timely)
    void onBuyClick() {
        Intent intent = new Intent();
        if (AppSession.getUserId(getContext()).isEmpty()) {
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else if (productBean != null) {
            intent.setClass(getActivity(), BuyNowActivity.class);
            intent.putExtra("product", JSON.toJSONString(productBean));
            intent.putExtra("productId", productBean.getId());
            startActivity(intent);
        }
    }

    @OnClick(R.id.product_store_layout)
    void onStoreClick() {
        Intent intent = new Intent(getActivity(), StoreActivity.class);
        // Passes the center from the arguments, not a location fix obtained by requestCenter.
        intent.putExtra("brandId", productBean.getBrandId());
        intent.putExtra("center", center);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        // Opens the "stores" database at schema version 2; it must exist before prefshCartNum
        // below reads it.
        sqliteHelper = new SqliteHelper(getActivity(), "stores", null, 2);
        // Must run before any bound field is touched, such as noData on the next line.
        ButterKnife.bind(this, view);

        noData.setVisibility(View.GONE);

        final Bundle argument = getArguments();
        prefshCartNum();
        // -1 is the default when no brandId was passed; then nothing is requested and the strip
        // stays empty.
        final int brandId = argument.getInt("brandId", -1);
        center = argument.getString("center");
        if (brandId != -1) {
            getAllProductById(brandId, page, pageSize);
        }

        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
        // Height set to the screen width makes the image area square, e.g. 1080 px wide gives 1080
        // x 1080.
        layoutParams.height = getActivity().getResources().getDisplayMetrics().widthPixels;
        mContainer.setLayoutParams(layoutParams);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int itemId = ((ProductAdapter) recyclerView.getAdapter()).getItemId() + 1;
                Log.e(TAG, itemId + "," + page + "," + productListBean.getTotal());
                // load the next page once the last item of the current page is reached
                if (page * pageSize < productListBean.getTotal() && itemId == pageSize * page) {
                    // Example with pageSize 6 and total 14: when itemId reaches 6, 6 < 14 so page
                    // 2 is requested; at 12, 12 < 14 so page 3; afterwards 18 < 14 fails and
                    // loading stops.
                    page = page + 1;
                    getAllProductById(brandId, page, pageSize);
                }
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the selected page's dot red; this relies on the dot list holding one
                // entry per pager page.
                for (int i = 0; i < productImageDotList.size(); i++) {
                    if (i == position) {
                        productImageDotList.get(position).setBackgroundResource(R.drawable.dot_red);
                    } else {
                        productImageDotList.get(i).setBackgroundResource(R.drawable.dot_white);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    /**
     * The page and pageSize parameters shadow the fields; callers raise the field first, so the
     * callback's check of page matches this request.
     */
    private void getAllProductById(int brandId, int page, int pageSize) {

        JSONObject params = new JSONObject();
        params.put("brandId", brandId);
        params.put("page", page);
        params.put("pageSize", pageSize);

        String url = ClientUtil.splitRequestUrl("product/Info/getList.do");
        ClientUtil.postRequest(url, ClientUtil.packingParams(params), callback.resultCallback);
    }
    /*附近供应商铺的数量*/

    private void getStoreNumByBrandId(int brandId, int product_id, String center) {
        JSONObject params = new JSONObject();
        params.put("productId", product_id);
        params.put("center", center);
        params.put("brandId", brandId);

        String url = ClientUtil.splitRequestUrl("store/Nearby/getList.do");
        ClientUtil.postRequest(url, ClientUtil.packingParams(params), storeNumCallback.resultCallback);
    }

    /**
     * Sets the nearby line to "N shops nearby" when the count is above 0, else to "no shops
     * nearby"; a non-OK response leaves the text unchanged.
     */
    private ClientCallback storeNumCallback = new ClientCallback() {
        @Override
        protected void onSuccess(ClientBean clientBean) {
            super.onSuccess(clientBean);
            if (clientBean.isOK()) {
                StoreNearByBean storeNearByBean = StoreNearByBean.toJavaFromJSON(clientBean.getData());
                if (storeNearByBean.getStoreCount() > 0) {
                    String storeNum = "附近" + storeNearByBean.getStoreCount() + "家店铺";
                    storeNearbyView.setText(storeNum);
                } else {
                    storeNearbyView.setText("附近暂无店铺");
                }
            }
        }
    };


    private ClientCallback callback = new ClientCallback() {
        @Override
        protected void onSuccess(ClientBean clientBean) {
            super.onSuccess(clientBean);
            if (clientBean.isOK()) {
                // Each page's rows are appended to productBeans. The header, privilege row and
                // store row are derived from the list's first item on the first page only.
                productListBean = ProductListBean.toJavaFromJSON(clientBean.getData());
                productBeans.addAll(productListBean.getRows());
                // Only page one with at least one row sets productBean and the rows derived from
                // it.
                if (page == 1 && productBeans.size() > 0) {
                    productBean = productBeans.get(0);
                    promotionId = productBean.getPromotionId();
                    if (productBean.getCommisionLimit() > 0) {
                        backMoneyLayout.setVisibility(View.VISIBLE);
                    }

                    String privilegeRight = "";
                    String privilegeText = "";

                    // Example: sumAmount 0 and feeRate 5 gives judge 1, "5%" free-order text and
                    // "view details"; sumAmount 20 and feeRate 0 gives judge 2 and a 20 yuan
                    // coupon to claim. When both are 0 the row is hidden and judge stays 0.
                    if (productBean.getSumAmount() == 0 && productBean.getFeeRate() == 0) {
                        privilegeLayout.setVisibility(View.GONE);
                    } else if (productBean.getSumAmount() == 0) {
                        judge = 1;
                        privilegeRight = "查看详情";
                        privilegeText = productBean.getFeeRate() + "%免单率";
                    } else if (productBean.getFeeRate() == 0) {
                        judge = 2;
                        privilegeRight = "点击领取";
                        privilegeText = productBean.getSumAmount() + "元品牌劵";
                    } else {
                        judge = 2;
                        privilegeRight = "点击领取";
                        privilegeText = productBean.getFeeRate() + "%免单率+" + productBean.getSumAmount() + "元品牌劵";
                    }

                    privilegeRightView.setText(privilegeRight);
                    privilegeView.setText(privilegeText);

                    // The nationwide count and the nearby-store request appear only when some
                    // store sells the product.
                    if (productBean.getOnSaleStoreCount() > 0) {
                        storeLayout.setVisibility(View.VISIBLE);
                        String storeCount = "全国有" + productBean.getOnSaleStoreCount() + "家店铺";
                        storeCountView.setText(storeCount);
                        requestCenter(center);
                    }

                    addProductImage(productBean);
                } else if (productBeans.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                }

                if (adapter == null) {
                    // The adapter is given productBeans itself, so later addAll calls plus
                    // notifyDataSetChanged show appended rows.
                    adapter = new ProductAdapter(getActivity(), productBeans);
                    adapter.setOnProductClickListener(ProductFragment.this);
                    mRecyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // Pager and dots are built once, from page one's images; with no products both are
                // empty.
                if (page == 1) {
                    addProductImageDot(productImageList.size());
                    ProductImageAdapter productImageAdapter = new ProductImageAdapter(getActivity(), productImageList);
                    mViewPager.setAdapter(productImageAdapter);
                }
            }
        }
    };

    /**
     * With no center, starts a one-shot fix without address lookup whose result comes back through
     * onLocationSucc; otherwise queries nearby stores at once.
     */
    private void requestCenter(String center) {
        if (TextUtils.isEmpty(center)) {
            ClientMapLocation mapLocation = new ClientMapLocation.Builder(getActivity().getApplicationContext())
                    .setOnceLocation(true)
                    .setNeedAddress(false)
                    .build();
            mapLocation.setOnMapLocationListener(ProductFragment.this);
            mapLocation.startLocation();
        } else {
            getStoreNumByBrandId(productBean.getBrandId(), productBean.getProductID(), center);
        }
    }

    @Override
    public void productClick(int position) {
        productImageList.clear();
        addProductImage(productBeans.get(position));
        addProductImageDot(productImageList.size());
        productBean = productBeans.get(position);
        ProductImageAdapter productImageAdapter = new ProductImageAdapter(getActivity(), productImageList);
        mViewPager.setAdapter(productImageAdapter);
    }

    /**
     * Empty URLs are skipped, so a product with three of five images set gets three pages and
     * three dots.
     */
    private void addProductImageList(String url) {
        if (!url.equals("")) {
            ProductImageBean productImageBean = new ProductImageBean();
            productImageBean.setProductUrl(url);
            productImageList.add(productImageBean);
        }
    }

    /**
     * Fills the header and appends up to five images, then resets the detail section: clears the
     * list adapter, hides the new-product image and installs a PullListener bound to this product
     * so pulling up loads its details.
     */
    private void addProductImage(ProductBean productBean) {
        if (productBean.getInventoryCount() == 0) {
            sale_none.setVisibility(View.VISIBLE);
        } else {
            sale_none.setVisibility(View.INVISIBLE);
        }
        productNameView.setText(productBean.getProductName());
        labelNameView.setText(productBean.getLabelName());
        productMoneyView.setText("￥" + productBean.getLowestPrice());
        addProductImageList(productBean.getNavigateImg1());
        addProductImageList(productBean.getNavigateImg2());
        addProductImageList(productBean.getNavigateImg3());
        addProductImageList(productBean.getNavigateImg4());
        addProductImageList(productBean.getNavigateImg5());
        detailListView.setAdapter(null);
        xinpinImageView.setVisibility(View.GONE);
        pullableScrollView.setIsUp(true);
        refreshLayout.setOnRefreshListener(new PullListener(getActivity(), pullableScrollView, detailListView, productBean, xinpinImageView));
    }

    /**
     * Clears both the list and the layout so the dot count always equals imageSize. Each dot is 20
     * x 20 px with 10 px margins on each side, taking 40 px of width, and dot 0 starts red to
     * match pager page 0.
     */
    private void addProductImageDot(int imageSize) {
        productImageDotList.clear();
        if (mSwitchLayout.getChildCount() > 0) {
            mSwitchLayout.removeAllViews();
        }

        for (int j = 0; j < imageSize; j++) {
            View view = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.leftMargin = 10;
            params.rightMargin = 10;
            view.setLayoutParams(params);
            if (j == 0) {
                view.setBackgroundResource(R.drawable.dot_red);
            } else {
                view.setBackgroundResource(R.drawable.dot_white);
            }
            productImageDotList.add(view);
            mSwitchLayout.addView(view);
        }
    }

    /**
     * 方法描述：定位成功后回调函数
     */
    @Override
    public void onLocationSucc(AMapLocation aMapLocation) {
        // Built as longitude then latitude, comma-separated, and used only for this request; the
        // center field is not updated.
        String center = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
        getStoreNumByBrandId(productBean.getBrandId(), productBean.getProductID(), center);
    }

    @Override
    public void hide() {
        all_choice_layout.setVisibility(View.GONE);
        prefshCartNum();
    }

    @Override
    public void prefreshs() {
        prefshCartNum();
    }


    /**
     * Expects a logged-in user, as onPrivilegeClick checks. Any non-OK response shows the "cannot
     * claim again" toast, whatever its cause.
     */
    public void getCoupons() {
        JSONObject params = new JSONObject();
        params.put("memberID", AppSession.getUserId(getContext()));
        params.put("promotionId", productBean.getPromotionId());
        String url = ClientUtil.splitRequestUrl("member/getPromotionById.do");
        ClientUtil.postRequest(url, ClientUtil.packingParams(params), new ClientCallback(){
            @Override
            protected void onSuccess(ClientBean clientBean) {
                super.onSuccess(clientBean);
                if(clientBean.isOK()){
                    DialogUtil.showToast(getActivity(), "领取成功");
                }else{
                    DialogUtil.showToast(getActivity(), "不能重复领取");
                }
            }
        }.resultCallback);
    }

    /**
     * Badge shows the number of entries in the stored map, e.g. 3 entries shows "3"; with none it
     * is hidden.
     */
    public void prefshCartNum(){
        map = sqliteHelper.queryMap();
        if(map.size() ==  0){
            product_cart_num.setVisibility(View.GONE);
        }else{
            product_cart_num.setVisibility(View.VISIBLE);
            product_cart_num.setText(""+map.size());
        }
    }

    /**
     * Only the message "productCartUpdate" refreshes the badge; any other string is ignored.
     */
    public void onEventMainThread(String msg){
        if("productCartUpdate".equals(msg)){
            prefshCartNum();
        }
    }
}
