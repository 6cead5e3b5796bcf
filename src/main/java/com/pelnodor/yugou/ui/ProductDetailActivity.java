/*
 * Shows one product's detail page. On creation it reads the product id and flags from the
 * launching intent and binds the views. It then posts an encrypted request to one of two detail
 * endpoints, chosen by byInventry. The shared response callback builds a BrandGoods model and
 * fills the screen: an image pager with dot indicators, a detail image list, brand info and price,
 * and, when stores sell the product, a nearby-store count requested after a one-time location fix.
 * Clicks open share, promotion or cart-selection popups or other activities, and most of them need
 * `product` to be set first. The cart badge shows the row count of a local SQLite table; EventBus
 * string events either refresh it or open a group-share popup.
 */
package com.pelnodor.yugou.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.ClientCallback;
import com.pelnodor.yugou.ClientMapLocation;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.NewsDetailsAdapter;
import com.pelnodor.yugou.entity.ClientBean;
import com.pelnodor.yugou.entity.product.BrandGoods;
import com.pelnodor.yugou.entity.product.BrandGoodsColor;
import com.pelnodor.yugou.entity.product.BrandGoodsStandard;
import com.pelnodor.yugou.entity.product.BrandInfo;
import com.pelnodor.yugou.entity.product.Store;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.Param;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.ResultCallback;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import com.pelnodor.yugou.sqlite.SqliteHelper;
import com.pelnodor.yugou.ui.activity.Product_ShoppingCartActivity;
import com.pelnodor.yugou.ui.beside.StoreActivity;
import com.pelnodor.yugou.ui.brand.BrandsCommodityActivity;
import com.pelnodor.yugou.ui.brand.vo.StoreNearByBean;
import com.pelnodor.yugou.ui.buynow.BuyNowActivity;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.ClientUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.BabyPopWindow;
import com.pelnodor.yugou.views.CustomDigitalClock;
import com.pelnodor.yugou.views.PromotionPopWindow;
import com.pelnodor.yugou.views.SharPopWindow;
import com.pelnodor.yugou.views.SharWXPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The listener interfaces are served by hide(), prefreshs(), update() and onLocationSucc(). The
 * popups and the location helper created here receive this activity as their listener, so they
 * call back into the same instance that owns the views.
 */
public class ProductDetailActivity extends Activity implements View.OnClickListener, BabyPopWindow.backListner, SharPopWindow.backListner, ClientMapLocation.OnMapLocationListener, CustomDigitalClock.updateDate, SharWXPopWindow.backListner, PromotionPopWindow.backListner {
    private LinearLayout mSwitchLayout;
    /**
     * Holds one dot view per carousel image, in page order. addProductImageDot rebuilds it and
     * onPageSelected recolors it, so index i must stay matched to pager position i.
     */
    private List<View> productImageDotList = new ArrayList<View>();
    private int mark = 0;

    /**
     * Stays null until a detail response arrives; the onClick branches that read it return early
     * while it is null.
     */
    private BrandGoods product;
    /**
     * Intent extra "byInventry", default 0. A value of 0 selects the detail endpoint in initdata;
     * any other value selects the inventory endpoint.
     */
    private int byInventry;
    /**
     * Sent as the request "id". It is also parsed with Integer.parseInt when buying, so a
     * non-numeric value throws NumberFormatException there.
     */
    private String productId;
    private TextView textView_num;
    private TextView detail_text;
    private LinearLayout all_choice_layout, next, backMoney;
    private ImageView backImageView, imageLogo;
    private RelativeLayout layout_addCart, layout_buy, goBrand, layout_toCart;// 添加到购物车,立即购买
    private ImageView imageView_setting;
    private ScrollView scrollView1;
    private ViewPager topimages_viewpage;
    private TextView textView1, name, name_en;
    private TextView product_name, introduce;
    private TextView product_price, why_price;
    private TextView rate;

    /**
     * Status bar height on API 19 and above, otherwise 0. It becomes the height of the viewHead
     * spacer, so the content starts below the translucent status bar.
     */
    private int height;

    private int initData = 0;
    private ListView detailListView;
    private TextView storeNearbyView;
    private LinearLayout storeLayout;
    private TextView storeCountView;

    private TextView product_privilege;
    /**
     * Location as "longitude,latitude". It stays null until onLocationSucc runs, and it is passed
     * as is (possibly null) to StoreActivity and BabyPopWindow.
     */
    private String center;
    /**
     * Handles the nearby-store reply. If the response is OK and the count is above 0, it shows the
     * count, e.g. 3 gives "附近3家店铺"; otherwise it shows the no-stores text. A non-OK response
     * leaves the view unchanged.
     */
    private ClientCallback storeNumCallback = new ClientCallback() {
        @Override
        protected void onSuccess(ClientBean clientBean) {
            super.onSuccess(clientBean);
            if (clientBean.isOK()) {
                StoreNearByBean bean = StoreNearByBean.toJavaFromJSON(clientBean.getData());
                if (bean.getStoreCount() > 0) {
                    String cityStr = "附近" + bean.getStoreCount() + "家店铺";
                    storeNearbyView.setText(cityStr);
                } else {
                    storeNearbyView.setText("附近暂无店铺");
                }
            }
        }
    };
    private ProductImageAdapter productImageAdapter;
    private NewsDetailsAdapter myListAdapter;

    private LinearLayout productL, advance_product;
    private LinearLayout advance, rate_store;
    private TextView advance_buy;
    /**
     * isForcast comes from the intent (0 means a normal product). promotionId is filled from the
     * response. serialId starts as the intent "id" and is overwritten by the response only for
     * non-pre-order products.
     */
    private int isForcast, promotionId, serialId;
    /**
     * Raw text of the response "data" object, forwarded unchanged to BuyNowActivity; it is null
     * until the response arrives.
     */
    private String productJson;

	/*预购部分*/

    private CustomDigitalClock stext;
    private TextView day, htext, mtext;
    private String onlineTime;

    /**
     * Opened in init on the "stores" database at version 2. Only the size of its queryMap result
     * is used, as the cart badge count.
     */
    private SqliteHelper sqliteHelper;
    /**
     * Last result of queryMap, replaced on every badge refresh.
     */
    private Map<Integer, Store> map;
    private int storeNum;
    private int isHavePromotion;
    private BabyPopWindow popWindow;
    private JSONArray storeArray;
    /**
     * Read from "sumAmount"; any exception during that lookup is swallowed, leaving the previous
     * value.
     */
    private String brandcouponText;

    PromotionPopWindow promotionPopWindow;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws, so
        // this call has to stay first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // API 19 is the first level that supports FLAG_TRANSLUCENT_STATUS; on older levels no
        // space is reserved for the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        }else {
            height = 0;
        }
        setContentView(R.layout.activity_product_details_news);
        // Registration lets onEventMainThread receive String events; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);
        init();

    }


    public void init() {
        View viewHead = findViewById(R.id.viewHead);

        // The header spacer is resized to the status bar height measured in onCreate, which is 0
        // below API 19.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHead
                .getLayoutParams();
        layoutParams.height =  height;
        viewHead.setLayoutParams(layoutParams);

        // Both extras default to 0 when absent, which gives the normal (non pre-order) layout.
        isForcast = getIntent().getIntExtra("isForcast", 0);
        serialId = getIntent().getIntExtra("id", 0);

        advance_product = (LinearLayout) findViewById(R.id.advance_product);
        rate_store = (LinearLayout) findViewById(R.id.rate_store);
        productL = (LinearLayout) findViewById(R.id.productL);

        backMoney = (LinearLayout) findViewById(R.id.backMoney);
        advance = (LinearLayout) findViewById(R.id.advance);
        sqliteHelper = new SqliteHelper(this, "stores", null, 2);
        backImageView = (ImageView) findViewById(R.id.imageView_back);
        imageView_setting = (ImageView) findViewById(R.id.imageView_setting);

        next = (LinearLayout) findViewById(R.id.next);

        // 设置监听
        backImageView.setOnClickListener(this);
        imageView_setting.setOnClickListener(this);
        storeLayout = (LinearLayout) findViewById(R.id.product_store_layout);
        storeCountView = (TextView) findViewById(R.id.product_store_count);
        day = (TextView) findViewById(R.id.day);
        htext = (TextView) findViewById(R.id.htext);
        mtext = (TextView) findViewById(R.id.mtext);
        stext = (CustomDigitalClock) findViewById(R.id.stext);
        storeNearbyView = (TextView) findViewById(R.id.product_store_nearby);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView_num = (TextView) findViewById(R.id.textView_num);
        product_privilege = (TextView) findViewById(R.id.product_privilege);

        why_price = (TextView) findViewById(R.id.why_price);
        product_name = (TextView) findViewById(R.id.product_name);
        name = (TextView) findViewById(R.id.name);
        name_en = (TextView) findViewById(R.id.name_en);
        product_price = (TextView) findViewById(R.id.product_price);
        rate = (TextView) findViewById(R.id.rate);
        advance_buy = (TextView) findViewById(R.id.advance_buy);
        introduce = (TextView) findViewById(R.id.introduce);
        detail_text = (TextView) findViewById(R.id.detail_text);
        imageLogo = (ImageView) findViewById(R.id.imageLogo);

        goBrand = (RelativeLayout) findViewById(R.id.goBrand);
        layout_toCart = (RelativeLayout) findViewById(R.id.layout_toCart);
        layout_addCart = (RelativeLayout) findViewById(R.id.layout_addCart);
        layout_buy = (RelativeLayout) findViewById(R.id.layout_buy);
        topimages_viewpage = (ViewPager) findViewById(R.id.topimages_viewpage);

        // getExtras() returns null when the intent carries no extras, so the launching intent must
        // include at least one. productId and onlineTime are null if their keys are missing.
        productId = getIntent().getExtras().getString("productId");
        onlineTime = getIntent().getExtras().getString("onlineTime");
        byInventry = getIntent().getExtras().getInt("byInventry", 0);

        mSwitchLayout = (LinearLayout) findViewById(R.id.product_image_dot);

        all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);
        detailListView = (ListView) findViewById(R.id.detailList);
        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);


        // Any non-zero isForcast swaps the price/rate block for the pre-order block. The countdown
        // then runs to onlineTime, parsed by DateUtil.getLong, and the clock reports back through
        // update().
        if (isForcast == 0) {
            productL.setVisibility(View.VISIBLE);
            advance_product.setVisibility(View.GONE);
            advance.setVisibility(View.GONE);
            rate_store.setVisibility(View.VISIBLE);
        } else {//预购商品
            productL.setVisibility(View.GONE);
            advance_product.setVisibility(View.VISIBLE);
            advance.setVisibility(View.VISIBLE);
            rate_store.setVisibility(View.GONE);
            stext.setType(4);
            stext.setEndTime(DateUtil.getLong(onlineTime));
            stext.setUpdateDate(this);

        }

        // 图片轮播区域宽高均为屏幕宽度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topimages_viewpage.getLayoutParams();
        params.width = WindowManagerUtil.getWith(this);


        layout_addCart.setOnClickListener(this);
        layout_buy.setOnClickListener(this);
        why_price.setOnClickListener(this);
        next.setOnClickListener(this);

        backMoney.setOnClickListener(this);
        advance.setOnClickListener(this);
        storeLayout.setOnClickListener(this);

        // Width was set to the screen width above; copying it to height makes the carousel square,
        // e.g. 1080 px wide gives 1080 px tall.
        params.height = params.width;

        // Reassigning the params makes the view request a new layout with the square size.
        topimages_viewpage.setLayoutParams(params);
        goBrand.setOnClickListener(this);
        findViewById(R.id.brandcoupon).setOnClickListener(this);
        advance_buy.setOnClickListener(this);
        layout_toCart.setOnClickListener(this);//跳购物车
        // Called last so every view that the response callback touches is already bound.
        initdata();
    }

    // 初始化商品详情数据
    public void initdata() {
        // When offline only a toast appears: no request is made and product stays null.
        if (!HttpUtil.isNetworkConnected(this)){
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            // The body {"id": productId} is AES-encrypted and sent as the single form field
            // "data". If encryption throws, the exception is printed.
            JSONObject requestParams = new JSONObject();
            requestParams.put("id", productId);
            String param = null;
            try {
                param = AesUtil.Encrypt(requestParams.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Param yuyue = new Param("data", param);

            // One callback serves both endpoints, so their responses are parsed as the same shape.
            ResultCallback<String> resultCallback = new ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(ProductDetailActivity.this, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {

                    product = new BrandGoods();
                    JSONObject resultJson = JSON.parseObject(StringUtil.convertString(response));
                    // Fields are read only when StringUtil.isYes accepts "result"; otherwise a
                    // failure toast is shown.
                    if (StringUtil.isYes(resultJson.getString("result"))) {
                        JSONObject obj = resultJson.getJSONObject("data");
                        productJson = obj.toString();
                        product.setLabelName(obj.getString("labelName"));
                        product.setName(obj.getString("productName"));
                        product.setId(obj.getInteger("productID"));
                        promotionId = obj.getInteger("promotionId");
                        product.setFeeRate(obj.getString("feeRate"));
                        product.setOnSaleStoreCount(obj.getInteger("onSaleStoreCount"));
                        // The store section appears only when the on-sale store count is positive.
                        // For 12 stores the text reads "全国有12家店铺", and the nearby lookup begins,
                        // first with a location fix because center is still null.
                        if (product.getOnSaleStoreCount() > 0) {
                            storeLayout.setVisibility(View.VISIBLE);
                            String cityStr = "全国有" + product.getOnSaleStoreCount() + "家店铺";
                            storeCountView.setText(cityStr);
                            requestCenter(center);
                        }

                        textView1.setText(product.getName() + "");
                        product_name.setText(product.getName() + "");
                        try {
                            brandcouponText = obj.getString("sumAmount");
                        } catch (Exception e) {
                        }
                        // Promotion, serial and commission fields are read only for non-pre-order
                        // products, so pre-order pages keep serialId from the intent.
                        if (isForcast != 1) {
                            isHavePromotion = obj.getInteger("isHavePromotion");

                            serialId = obj.getInteger("serialId");
                            // isHavePromotion equal to 1 reveals the promotion entry, and a
                            // non-zero commisionLimit reveals the backMoney entry.
                            if (isHavePromotion == 1) {
                                next.setVisibility(View.VISIBLE);
                            }
                            if (obj.getInteger("commisionLimit") != 0) {
                                backMoney.setVisibility(View.VISIBLE);
                            }

                        }
                        product.setSizeImgUrl(StringUtil.setText(obj.getString("sizeImg")));
                        List<PictureInfo> navigateList = new ArrayList<PictureInfo>();
                        // Reads navigateImg1 to navigateImg5 in order and stops at the first empty
                        // one. Example: 1 and 2 set, 3 empty, 4 set gives two carousel images.
                        for (int i = 1; i <= 5; i++) {
                            PictureInfo bean = new PictureInfo();
                            bean.setUrlPath(StringUtil.setText(obj.getString("navigateImg" + i)));
                            // Emptiness is tested on the raw field value, while the stored URL is
                            // the StringUtil.setText result.
                            if (!StringUtil.isEmpty(obj.getString("navigateImg" + i))) {
                                navigateList.add(bean);
                            } else {
                                break;
                            }
                        }

                        product.setPictureInfoList(navigateList);

                        // Standard and type entries are rebuilt on each response, both as fields
                        // and on product. BabyPopWindow later receives them through product.
                        brandGoodsStandardList = new ArrayList<BrandGoodsStandard>();

                        JSONArray rowsArrayStandar = obj.getJSONArray("standardList");
                        for (int i = 0; i < rowsArrayStandar.size(); i++) {
                            JSONObject infoObject = rowsArrayStandar.getJSONObject(i);
                            BrandGoodsStandard brandGoodsStandard = new BrandGoodsStandard();
                            brandGoodsStandard.setId(infoObject.getInteger("id"));
                            brandGoodsStandard.setName(infoObject.getString("name"));
                            brandGoodsStandardList.add(brandGoodsStandard);
                        }
                        product.setBrandGoodsStandardList(brandGoodsStandardList);
                        brandGoodsColorList = new ArrayList<BrandGoodsColor>();
                        JSONArray rowsArrayColor = obj.getJSONArray("typeList");
                        for (int i = 0; i < rowsArrayColor.size(); i++) {
                            BrandGoodsColor brandGoodsColor = new BrandGoodsColor();
                            JSONObject infoObject = rowsArrayColor.getJSONObject(i);
                            PictureInfo bean = new PictureInfo();
                            bean.setUrlPath(StringUtil.setText(infoObject.getString("images")));
                            brandGoodsColor.setId(infoObject.getInteger("id"));
                            brandGoodsColor.setName(infoObject.getString("name"));
                            brandGoodsColor.setPictureInfo(bean);
                            brandGoodsColorList.add(brandGoodsColor);
                        }
                        product.setBrandGoodsColorList(brandGoodsColorList);

                        // Each detail image keeps its width and height next to its URL for
                        // NewsDetailsAdapter.
                        List<PictureInfo> detailList = new ArrayList<PictureInfo>();
                        JSONArray rowsArray = obj.getJSONArray("productDetailList");
                        for (int i = 0; i < rowsArray.size(); i++) {
                            JSONObject infoObject = rowsArray.getJSONObject(i);
                            PictureInfo bean = new PictureInfo();
                            bean.setUrlPath(StringUtil.setText(infoObject.getString("imgpath")));
                            bean.setHeight(infoObject.getInteger("imgheight"));
                            bean.setWidth(infoObject.getInteger("imgwidth"));
                            detailList.add(bean);
                        }
                        product.setProductDetialList(detailList);

                        product.setLowestPrice(obj.getFloatValue("lowestPrice"));
                        BrandInfo brandInfo = new BrandInfo();


                        // The logo and names come from the nested "brandInfo" object, but the like
                        // count and brand id are read from the top-level data object.
                        JSONObject brand = obj.getJSONObject("brandInfo");
                        brandInfo.setLogoPath(StringUtil.setText(brand.getString("logoPath")));
                        brandInfo.setFavoriteNumber(obj.getInteger("brandLikeCount"));
                        brandInfo.setBrandZhName(brand.getString("nameCn"));
                        brandInfo.setBrandEnName(brand.getString("nameEn"));
                        brandInfo.setId(obj.getInteger("brandId"));

                        product.setBrandInfo(brandInfo);
                        ImageLoader.getInstance().displayImage(product.getBrandInfo().getLogoPath(), imageLogo);
                        name.setText(product.getBrandInfo().getBrandZhName());
                        name_en.setText(product.getBrandInfo().getBrandEnName());
                        detail_text.setText(product.getBrandInfo().getFavoriteNumber() + "");
                        if (product.getLabelName() != null) {
                            introduce.setText(product.getLabelName() + "");
                        }
                        // The float price is concatenated directly, e.g. 199.0 shows as "199.0元起".
                        product_price.setText(product.getLowestPrice() + "元起");

                        initData = 1;

                        myListAdapter = new NewsDetailsAdapter(product.getProductDetialList(), ProductDetailActivity.this);
                        detailListView.setAdapter(myListAdapter);


                        // Dots are created before the adapter is set, with dot 0 red to match page
                        // 0 shown first.
                        addProductImageDot(product.getPictureInfoList().size());

                        productImageAdapter = new ProductImageAdapter(ProductDetailActivity.this, product.getPictureInfoList());
                        topimages_viewpage.setAdapter(productImageAdapter);
                        // Returns the scroll view to the top after its content has grown.
                        scrollView1.smoothScrollTo(0, 0);
                        // Only onPageSelected acts: the selected page's dot turns red and every
                        // other dot turns white.
                        topimages_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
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
                    } else {
                        DialogUtil.showToast(ProductDetailActivity.this, "初始化数据失败！");
                    }

                }
            };
            // byInventry selects the endpoint; both use the same encrypted "data" field and the
            // same callback.
            if (byInventry == 0) {
                OkHttpClientManager.postAsyn("https://api.shop.example/front/product/detail/getDetail.do",
                        new Param[]{yuyue},
                        resultCallback);
            } else {
                OkHttpClientManager.postAsyn("https://api.shop.example/front/product/Inventory/getInventoryDetailById.do",
                        new Param[]{yuyue},
                        resultCallback);
            }
        }
    }

    private List<BrandGoodsColor> brandGoodsColorList;

    private List<BrandGoodsStandard> brandGoodsStandardList;

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; ids that share a case, such as next and advance, get
        // identical behavior.
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;

            case R.id.imageView_setting:
                // Sharing needs a loaded product. The preview image is the first carousel URL with
                // "-p250" appended, and the link carries the product id.
                if (product == null) break;
                // all_choice_layout stays visible while a popup is open; hide() hides it again.
                all_choice_layout.setVisibility(View.VISIBLE);
                SharPopWindow sharPopWindow = new SharPopWindow(this);
                sharPopWindow.setOnItemClickListener(this);
                sharPopWindow.setSharContent(product.getName());
                sharPopWindow.setSharTitle("欲购 YUGOU 商品资讯");
                if (!product.getPictureInfoList().isEmpty()) {
                    sharPopWindow.setImageUrl(product.getPictureInfoList().get(0).getUrlPath() + "-p250");
                }
                sharPopWindow.setUrl("http://h5.shop.example/new/weproduct.htm?productid=" + product.getId());
                sharPopWindow.showAsDropDown(getWindow().getDecorView());


                break;
            case R.id.why_price:
                Intent intent3 = new Intent(this, ContactActivity.class);
                intent3.putExtra("from", 6);
                startActivity(intent3);

                break;
            // The promotion popup needs only serialId, not product, so it opens even before the
            // response arrives.
            case R.id.next:
            case R.id.advance:
                all_choice_layout.setVisibility(View.VISIBLE);
                promotionPopWindow = new PromotionPopWindow(this, serialId);
                promotionPopWindow.setBackListner(this);
                promotionPopWindow.showAsDropDown(getWindow().getDecorView());

                break;
            // Both entries open StoreActivity with the brand id and the current center, which is
            // null until a location fix succeeds.
            case R.id.brandcoupon:
            case R.id.product_store_layout:
                if (product == null) break;
                Intent storeIntent = new Intent(this, StoreActivity.class);
                storeIntent.putExtra("brandId", product.getBrandInfo().getId());
                storeIntent.putExtra("center", center);
                startActivity(storeIntent);
                break;
            case R.id.goBrand:
                if (product == null) break;
                Intent intent = new Intent();

                intent.setClass(this, BrandsCommodityActivity.class);
                intent.putExtra("brandName", product.getBrandInfo().getBrandZhName());
                // BrandsCommodityActivity receives the brand id as a String, while StoreActivity
                // receives it as an int.
                intent.putExtra("brandId", String.valueOf(product.getBrandInfo().getId()));
                startActivity(intent);

                break;


            // Opening the cart needs neither a loaded product nor a user id.
            case R.id.layout_toCart: // 跳到购物车
                Intent intent1 = new Intent();
                intent1.setClass(this, Product_ShoppingCartActivity.class);
                startActivity(intent1);
                break;
            case R.id.layout_addCart:
                if (product == null) break;
                all_choice_layout.setVisibility(View.VISIBLE);
                // The selection popup gets the product with its standard and type lists plus
                // center, and is anchored to the clicked button.
                popWindow = new BabyPopWindow(this, product, center);
                popWindow.setBackListner(this);
                popWindow.showAsDropDown(v);

                break;
            case R.id.layout_buy:
            case R.id.advance_buy:
                Intent intent2 = new Intent();
                //获取当前用户id

                if (AppSession.getUserId(this).isEmpty()) {
                    intent2.setClass(this, LoginActivity.class);
                    startActivity(intent2);
                } else {
                    intent2.setClass(this, BuyNowActivity.class);
                    intent2.putExtra("product", productJson);
                    intent2.putExtra("productId", Integer.parseInt(productId));
                    intent2.putExtra("isForcast", isForcast);

                    startActivity(intent2);
                }

                break;
            case R.id.backMoney:
                Intent intents = new Intent(this, ContactActivity.class);
                intents.putExtra("from", 8);
                startActivity(intents);
                break;

        }
    }

    /**
     * 添加商品vPager小圆点
     *
     * @param count
     */
    private void addProductImageDot(int count) {
        // Clearing both the list and the layout lets repeated calls rebuild the dots without
        // stacking old ones.
        productImageDotList.clear();
        if (mSwitchLayout.getChildCount() > 0) {
            mSwitchLayout.removeAllViews();
        }
        for (int j = 0; j < count; j++) {
            View view = new View(this);
            // Each dot is 20×20 px with 10 px margins on each side, so it takes 40 px of row
            // width; three images give a 120 px row.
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
     * goods_image适配器
     */

    class ProductImageAdapter extends PagerAdapter {
        private static final String TAG = "ProductImageAdapter";
        private Context mContext;
        private List<PictureInfo> mList;
        private List<ImageView> imageList = new ArrayList<ImageView>();

        public ProductImageAdapter(Context context, List<PictureInfo> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {

            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // ViewPager places children by item position, so adding at index 0 does not change the
            // order on screen.
            View imageLayout = LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.product_viewpager_item, null);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            ImageView lable = (ImageView) imageLayout.findViewById(R.id.lable);
            ((ViewPager) container).addView(imageLayout, 0);

            // Every page shows the lable overlay when the product is a pre-order.
            if (isForcast == 1) {
                lable.setVisibility(View.VISIBLE);
            } else {
                lable.setVisibility(View.GONE);
            }
            // The image loads asynchronously with the shared display options; every listener
            // callback is empty.
            ImageLoader.getInstance().displayImage(mList.get(position).getUrlPath(), imageView, DisplayImageOptionsUtil.getDisplayImageOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            return imageLayout;
        }
    }


    @Override
    protected void onResume() {
        // Refreshing on resume picks up cart rows that other screens added or removed.
        super.onResume();
        prefshCartNum();
        MobclickAgent.onResume(this);
    }

    /**
     * Popup close callback: hides the overlay and refreshes the badge, since a popup may have
     * changed the cart.
     */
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
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        Intent
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the social SDK's SSO handler registered for this request code;
        // without this, a share sign-in started from a popup would not complete.
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }


    @Override
    public void update(String[] string) {
        day.setText(string[0] + "天");
        htext.setText(string[1] + "");
        mtext.setText(string[2] + "");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Posts the encrypted memberID and promotionId, then shows a success or a repeat-claim toast
     * based on "result". The loading dialog is dismissed only in onResponse.
     */
    public void getPromotion() {

        if (!HttpUtil.isNetworkConnected(this)){
            DialogUtil.showToast(this,getString(R.string.common_internet_message));
        }else {
            JSONObject requestParams = new JSONObject();
            requestParams.put("memberID", AppSession.getUserId(this));
            requestParams.put("promotionId", promotionId);
            String param = null;
            try {
                param = AesUtil.Encrypt(requestParams.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Param productMsgParam = new Param("data", param);
            ResultCallback<String> callBack = new ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(ProductDetailActivity.this, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    DialogUtil.dismissLoading();
                    JSONObject returnJson = JSON.parseObject(StringUtil.convertString(response));
                    if (StringUtil.isYes(returnJson.getString("result"))) {

                        DialogUtil.showToast(ProductDetailActivity.this, "领取成功！");
                    } else {

                        DialogUtil.showToast(ProductDetailActivity.this, "不能重复领取！");
                    }

                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/member/getPromotionById.do", new Param[]{productMsgParam}, callBack);
        }
    }


    /**
     * True only when the last non-pre-order response set isHavePromotion to 1; before any response
     * it is 0.
     */
    public boolean check() {
        if (isHavePromotion == 1) {
            return true;
        }
        return false;
    }

    /**
     * The badge is hidden for an empty table and otherwise shows the row count, e.g. 4 rows shows
     * "4".
     */
    public void prefshCartNum() {

        map = sqliteHelper.queryMap();

        if (map.size() == 0) {
            textView_num.setVisibility(View.GONE);
        } else {
            textView_num.setVisibility(View.VISIBLE);
            textView_num.setText(map.size() + "");
        }
    }

    /**
     * EventBus delivers String events here on the main thread. "productCartUpdate" refreshes the
     * badge, and any other string is treated as a share payload for shar().
     */
    public void onEventMainThread(String event) {

        if ("productCartUpdate".equals(event)) {
            prefshCartNum();
        } else {
            shar(event);
        }

    }

    /**
     * Runs only after product is set. With no center it starts a single location fix without
     * address lookup, and the reply arrives in onLocationSucc; otherwise it queries stores
     * directly.
     */
    private void requestCenter(String center) {
        if (TextUtils.isEmpty(center)) {
            ClientMapLocation clientMapLocation = new ClientMapLocation.Builder(getApplicationContext()).setOnceLocation(true).setNeedAddress(false).build();
            clientMapLocation.setOnMapLocationListener(this);
            clientMapLocation.startLocation();
        } else {
            getStoreNumByBrandId(product.getBrandInfo().getId(), product.getId(), center);
        }
    }

    @Override
    public void onLocationSucc(AMapLocation aMapLocation) {
        // Longitude comes first, e.g. 116.4 and 39.9 give "116.4,39.9", and the value is kept for
        // later clicks.
        center = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
        getStoreNumByBrandId(product.getBrandInfo().getId(), product.getId(), center);

    }

    private double longitude, latitude;
    /**
     * Sends productId, center and brandId through ClientUtil's packing and URL helpers; the reply
     * goes to storeNumCallback.
     */
    private void getStoreNumByBrandId(int brandId, int productId, String center) {
        JSONObject storeNumJson = new JSONObject();
        storeNumJson.put("productId", productId);
        storeNumJson.put("center", center);
        storeNumJson.put("brandId", brandId);
        ClientUtil.postRequest(ClientUtil.splitRequestUrl("store/Nearby/getList.do"),
                ClientUtil.packingParams(storeNumJson), storeNumCallback.resultCallback);
    }

    private void requestLoaction() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so that no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Expects "A:B". A goes into the OAuth state parameter and B into the share text. For
     * "15:gift" with serialId 42 the state becomes "groupx15x42". A string without ':' makes index
     * 1 throw. The promotion popup is dismissed first, so it must already exist from a click on
     * next or advance.
     */
    public void shar(String single) {
        promotionPopWindow.dissmiss();
        all_choice_layout.setVisibility(View.VISIBLE);
        SharWXPopWindow popWindow = new SharWXPopWindow(this, 1);
        popWindow.setUrl("https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WX_APP_ID&redirect_uri=http%3A%2F%2Fh5.shop.example%2Fwx%2FcheckMemberBind.do&response_type=code&scope=snsapi_base&state=groupx" + single.split(":")[0] + "x" + serialId + "&connect_redirect=1#wechat_redirect");
        popWindow.setSharContent("一起来领取" + single.split(":")[1] + "吧~ 逛新品,上欲购");
        popWindow.setImageUrl(AppSession.urlHeader);
        popWindow.setSharTitle("组团邀请 - 欲购 YUGOU");
        popWindow.setOnItemClickListener(this);
        popWindow.showAsDropDown(getWindow().getDecorView());
    }
}
