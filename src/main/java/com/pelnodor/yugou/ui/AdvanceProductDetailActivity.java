/*
 * Shows one product's details. It reads the product id and stock flag from the launching intent,
 * posts an encrypted id request, and fills the header, price, coupon, image pager, dots and
 * detail-image list from the returned JSON. The parsed BrandGoods, promotionId, coupon text and
 * raw JSON are kept in fields that onClick later reads, so sharing, the brand page and the option
 * popup return early until initData becomes 1. When the product is on sale in any store, a
 * one-shot location fix feeds a nearby-store count request. The cart badge is recounted from the
 * local database on resume, when the option popup reports back, and on the cart-update string
 * event.
 */
package com.pelnodor.yugou.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.BabyPopWindow;
import com.pelnodor.yugou.views.SharPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页
 *
 */
public class AdvanceProductDetailActivity extends Activity implements View.OnClickListener, BabyPopWindow.backListner, SharPopWindow.backListner,
        ClientMapLocation.OnMapLocationListener {
    private ImageView imageView_setting, imageLogo, backImageView;
    private BabyPopWindow popWindow;
    // listView展示详情
    private NewsDetailsAdapter myListAdapter;
    private LinearLayout mSwitchLayout, all_choice_layout;
    private ListView detailListView;
    private TextView product_privilege, why_price, brandcoupon, introduce, product_price, product_name, name, name_en, rate, detail_text, textView1, textView_num;
    private ViewPager topimages_viewpage;
    private RelativeLayout layout_toCart, layout_addCart, layout_buy, goBrand, next;
    private ProductImageAdapter productImageAdapter;
    private List<View> productImageDotList = new ArrayList<>();
    private String productId, productJson;
    private ScrollView scrollView1;
    // 商品详情对象
    private BrandGoods product;
    /**
     * initData stays 0 until a detail response with a yes result has been parsed, and onClick uses
     * it to ignore share, brand and add-to-cart taps before then. byInventry comes from the intent
     * extra, defaults to 0 and picks which detail endpoint initdata posts to.
     */
    private int mark = 0, initData = 0, byInventry;// 0上架商品1代表库存商品
    private List<BrandGoodsColor> brandGoodsColorList;
    private List<BrandGoodsStandard> brandGoodsStandardList;
    /**
     * Set by the detail response: true only when the coupon text is non-empty and not the literal
     * "0". The coupon click branch reads it.
     */
    private boolean showGet;
    private SqliteHelper sqliteHelper;
    /**
     * Rebuilt from the database on each prefshCartNum call; only its size is used here.
     */
    private Map<Integer, Store> map;// 获取本地购物车添加的商品
    /**
     * Read from the detail response and sent by getPromotion when a coupon is claimed. A value of
     * 0 makes check() return false.
     */
    private int promotionId;
    /**
     * Raw sumAmount text from the detail response, or null if that key was never read. It is shown
     * in the coupon label and parsed numerically by check().
     */
    private String brandcouponText;

    private LinearLayout storeLayout;
    private TextView storeCountView;
    private TextView storeNearbyView;
    private JSONArray storeArray;

    /**
     * Handles the reply to getStoreNumByBrandId. The label changes only when the bean reports OK:
     * a count of 3 gives "附近3家店铺", and a count of 0 or less gives the no-store text. A reply that
     * is not OK leaves the label as it was.
     */
    private ClientCallback storeNumCallback = new ClientCallback() {
        @Override
        protected void onSuccess(ClientBean clientBean) {
            super.onSuccess(clientBean);
            if (clientBean.isOK()) {
                StoreNearByBean nearByBean = StoreNearByBean.toJavaFromJSON(clientBean.getData());
                if(nearByBean.getStoreCount() > 0) {
                    String nearby = "附近" + nearByBean.getStoreCount() + "家店铺";
                    storeNearbyView.setText(nearby);
                } else {
                    storeNearbyView.setText("附近暂无店铺");
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made translucent only from API 19 on. The viewHead spacer below is
        // sized to the status bar height on every API level, so content starts beneath the bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_product_details);
        View viewHead = findViewById(R.id.viewHead);
        ViewGroup.LayoutParams layoutParams = viewHead.getLayoutParams();
        RelativeLayout.LayoutParams viewHeadParams = (RelativeLayout.LayoutParams) layoutParams;
        viewHeadParams.height = ZZScUtil.getStatusBarHeight(this);
        viewHead.setLayoutParams(viewHeadParams);
        EventBus.getDefault().post(this);
        // Must follow setContentView, because init looks up every view by id.
        init();
    }

    /**
     * Binds views and listeners, reads the extras and makes the image pager square, then starts
     * the detail request. getIntent().getExtras() must be non-null and carry a productId string.
     */
    public void init() {
        // Opened here because onResume, which runs right after onCreate, calls prefshCartNum and
        // needs this helper already set.
        sqliteHelper = new SqliteHelper(this, "stores", null, 2);
        backImageView = (ImageView) findViewById(R.id.imageView_back);
        imageView_setting = (ImageView) findViewById(R.id.imageView_setting);
        next = (RelativeLayout) findViewById(R.id.next);
        backImageView.setOnClickListener(this);
        imageView_setting.setOnClickListener(this);

        storeLayout = (LinearLayout) findViewById(R.id.product_store_layout);
        storeCountView = (TextView) findViewById(R.id.product_store_count);
        storeNearbyView = (TextView) findViewById(R.id.product_store_nearby);

        textView1 = (TextView) findViewById(R.id.textView1);
        textView_num = (TextView) findViewById(R.id.textView_num);
        product_privilege = (TextView) findViewById(R.id.product_privilege);
        why_price = (TextView) findViewById(R.id.why_price);
        brandcoupon = (TextView) findViewById(R.id.brandcoupon);
        product_name = (TextView) findViewById(R.id.product_name);
        name = (TextView) findViewById(R.id.name);
        name_en = (TextView) findViewById(R.id.name_en);
        product_price = (TextView) findViewById(R.id.product_price);
        rate = (TextView) findViewById(R.id.rate);
        introduce = (TextView) findViewById(R.id.introduce);
        detail_text = (TextView) findViewById(R.id.detail_text);
        imageLogo = (ImageView) findViewById(R.id.imageLogo);
        goBrand = (RelativeLayout) findViewById(R.id.goBrand);
        layout_toCart = (RelativeLayout) findViewById(R.id.layout_toCart);
        layout_addCart = (RelativeLayout) findViewById(R.id.layout_addCart);
        layout_buy = (RelativeLayout) findViewById(R.id.layout_buy);
        topimages_viewpage = (ViewPager) findViewById(R.id.topimages_viewpage);
        productId = getIntent().getExtras().getString("productId");
        byInventry = getIntent().getExtras().getInt("byInventry", 0);
        mSwitchLayout = (LinearLayout) findViewById(R.id.product_image_dot);
        all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);
        detailListView = (ListView) findViewById(R.id.detailList);
        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        RelativeLayout.LayoutParams viewPagerParm = (RelativeLayout.LayoutParams) topimages_viewpage.getLayoutParams();
        viewPagerParm.width = WindowManagerUtil.getWith(this);
        layout_addCart.setOnClickListener(this);
        layout_buy.setOnClickListener(this);
        why_price.setOnClickListener(this);
        next.setOnClickListener(this);
        brandcoupon.setOnClickListener(this);
        storeLayout.setOnClickListener(this);
        // Copying the width into the height makes the pager square. For example, a 1080-pixel
        // screen width gives a 1080 × 1080 pager. The params take effect only once the next line
        // applies them.
        viewPagerParm.height = viewPagerParm.width;
        topimages_viewpage.setLayoutParams(viewPagerParm);
        goBrand.setOnClickListener(this);
        layout_toCart.setOnClickListener(this);
        // Called last, so every view field is assigned before the asynchronous callback can touch
        // it.
        initdata();
    }

    /**
     * 初始化
     */
    public void initdata() {
        // Without a network connection only a toast is shown. initData stays 0, so the
        // product-dependent taps keep being ignored.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            return;
        }
        // The body is the JSON object {"id": productId}, encrypted with AesUtil and sent as the
        // single form field "data". If encryption throws, the trace is printed and postStr stays
        // null when the Param is built.
        JSONObject object = new JSONObject();
        object.put("id", productId);
        String postStr = null;
        try {
            postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Param param = new Param("data", postStr);
        ResultCallback<String> callback = new ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // A transport error only shows the generic toast. No field changes.
                DialogUtil.showToast(AdvanceProductDetailActivity.this, getString(R.string.common_jsonnull_message));
            }

            @Override
            public void onResponse(String response) {
                // product is replaced with a new BrandGoods before the result flag is checked. The
                // flag is the "result" field of the converted response, judged by
                // StringUtil.isYes.
                product = new BrandGoods();
                JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                if (StringUtil.isYes(obj.getString("result"))) {
                    JSONObject object = obj.getJSONObject("data");
                    // The whole data object is kept as text. The buy button passes it unchanged to
                    // BuyNowActivity.
                    productJson = object.toString();
                    product.setLabelName(object.getString("labelName"));
                    product.setName(object.getString("productName"));
                    product.setId(object.getInteger("productID"));
                    promotionId = object.getInteger("promotionId");
                    product.setOnSaleStoreCount(object.getInteger("onSaleStoreCount"));
                    // The store row appears only for a positive count. For example, 12 gives
                    // "全国有12家店铺". requestCenter then receives the center field, which stays null
                    // until a location fix has arrived, so on first load a location request is
                    // started.
                    if(product.getOnSaleStoreCount() > 0) {
                        storeLayout.setVisibility(View.VISIBLE);
                        String storeCount = "全国有" + product.getOnSaleStoreCount() + "家店铺";
                        storeCountView.setText(storeCount);
                        requestCenter(center);
                    }
                    textView1.setText("" + product.getName());
                    product_name.setText("" + product.getName());
                    // 品牌劵
                    try {
                        // Any exception while reading sumAmount is swallowed, and brandcouponText
                        // keeps its previous value.
                        brandcouponText = object.getString("sumAmount");
                    } catch (Exception e) {
                    }
                    // A text of "50" shows "+50元品牌劵" and sets showGet. Empty, absent or exactly
                    // "0" text leaves the coupon label untouched and clears showGet. Only the
                    // literal "0" is excluded here, while check() compares the parsed number.
                    if (!StringUtil.isEmpty(brandcouponText) && !"0".equals(brandcouponText)) {
                        brandcoupon.setText("+" + brandcouponText + "元品牌劵");
                        showGet = true;
                        product_privilege.setText("点击领取");
                    } else {
                        showGet = false;
                        product_privilege.setText("查看详情");
                    }
                    // 尺码图
                    product.setSizeImgUrl(StringUtil.setText(object.getString("sizeImg")));
                    // 商品图
                    List<PictureInfo> navigateList = new ArrayList<PictureInfo>();
                    // At most five gallery images, navigateImg1 to navigateImg5, are read in
                    // order. The first empty one ends the loop, so with images 1, 2 and 4 set only
                    // 1 and 2 are kept.
                    for (int i = 1; i <= 5; i++) {
                        PictureInfo pictureInfo = new PictureInfo();
                        pictureInfo.setUrlPath(StringUtil.setText(object.getString("navigateImg" + i)));
                        if (StringUtil.isEmpty(object.getString("navigateImg" + i))) {
                            break;
                        } else {
                            navigateList.add(pictureInfo);
                        }
                    }
                    product.setPictureInfoList(navigateList);
                    // 尺码
                    brandGoodsStandardList = new ArrayList<BrandGoodsStandard>();
                    // standardList and typeList are read as arrays and walked entry by entry. Each
                    // entry becomes a size or a colour with its id and name, and colours also
                    // carry their image URL in a PictureInfo.
                    JSONArray Array = object.getJSONArray("standardList");
                    for (int i = 0; i < Array.size(); i++) {
                        JSONObject objecte = Array.getJSONObject(i);
                        BrandGoodsStandard brandGoodsStandard = new BrandGoodsStandard();
                        brandGoodsStandard.setId(objecte.getInteger("id"));
                        brandGoodsStandard.setName(objecte.getString("name"));
                        brandGoodsStandardList.add(brandGoodsStandard);
                    }
                    product.setBrandGoodsStandardList(brandGoodsStandardList);
                    // 颜色
                    brandGoodsColorList = new ArrayList<BrandGoodsColor>();
                    JSONArray rowsArrayColor = object.getJSONArray("typeList");
                    for (int j = 0; j < rowsArrayColor.size(); j++) {
                        BrandGoodsColor brandGoodsColor = new BrandGoodsColor();
                        JSONObject colorJSONobject = rowsArrayColor.getJSONObject(j);
                        PictureInfo bean = new PictureInfo();
                        bean.setUrlPath(StringUtil.setText(colorJSONobject.getString("images")));
                        brandGoodsColor.setId(colorJSONobject.getInteger("id"));
                        brandGoodsColor.setName(colorJSONobject.getString("name"));
                        brandGoodsColor.setPictureInfo(bean);
                        brandGoodsColorList.add(brandGoodsColor);
                    }
                    product.setBrandGoodsColorList(brandGoodsColorList);
                    // 商品详情
                    List<PictureInfo> detailList = new ArrayList<PictureInfo>();
                    // Each detail image keeps its path together with its declared height and
                    // width. NewsDetailsAdapter receives this list.
                    JSONArray rowsArray = object.getJSONArray("productDetailList");
                    for (int i = 0; i < rowsArray.size(); i++) {
                        JSONObject jsonObject = rowsArray.getJSONObject(i);
                        PictureInfo bean = new PictureInfo();
                        bean.setUrlPath(StringUtil.setText(jsonObject.getString("imgpath")));
                        bean.setHeight(jsonObject.getInteger("imgheight"));
                        bean.setWidth(jsonObject.getInteger("imgwidth"));
                        detailList.add(bean);
                    }
                    product.setProductDetialList(detailList);
                    // 最低价格
                    product.setLowestPrice(object.getFloatValue("lowestPrice"));
                    // 免单率
                    product.setFeeRate(object.getString("feeRate"));
                    // Brand data comes from two levels. Logo and names come from the nested
                    // brandInfo object, while the like count and brandId come from the top-level
                    // data object.
                    BrandInfo brandInfo = new BrandInfo();
                    JSONObject brand = object.getJSONObject("brandInfo");
                    brandInfo.setLogoPath(StringUtil.setText(brand.getString("logoPath")));
                    brandInfo.setFavoriteNumber(object.getInteger("brandLikeCount"));
                    brandInfo.setBrandZhName(brand.getString("nameCn"));
                    brandInfo.setBrandEnName(brand.getString("nameEn"));
                    brandInfo.setId(object.getInteger("brandId"));
                    product.setBrandInfo(brandInfo);
                    ImageLoader.getInstance().displayImage(product.getBrandInfo().getLogoPath(), imageLogo);
                    name.setText(product.getBrandInfo().getBrandZhName());
                    name_en.setText(product.getBrandInfo().getBrandEnName());
                    detail_text.setText("" + product.getBrandInfo().getFavoriteNumber());
                    if (product.getLabelName() != null) {
                        introduce.setText("" + product.getLabelName());
                    }
                    // The price is a float, so 199 is shown as "199.0元起". The fee rate is appended
                    // as text, so "5" becomes "5%免单率".
                    product_price.setText(product.getLowestPrice() + "元起");
                    rate.setText(product.getFeeRate() + "%免单率");
                    // From here on, the share, brand and add-to-cart branches of onClick run. This
                    // flag is not reset afterwards.
                    initData = 1;
                    myListAdapter = new NewsDetailsAdapter(product.getProductDetialList(), AdvanceProductDetailActivity.this);
                    detailListView.setAdapter(myListAdapter);
                    // One dot is built per gallery page, so the pager positions given to
                    // onPageSelected index productImageDotList directly.
                    addProductImageDot(product.getPictureInfoList().size());
                    productImageAdapter = new ProductImageAdapter(AdvanceProductDetailActivity.this, product.getPictureInfoList());
                    topimages_viewpage.setAdapter(productImageAdapter);
                    // Scrolls back to the top once the list and pager content are in place.
                    scrollView1.smoothScrollTo(0, 0);
                    // viewPager Listener
                    topimages_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                            // Only the selected dot is red. For example, selecting page 2 of 4
                            // paints dot 2 red and dots 0, 1 and 3 white.
                            for (int i = 0; i < productImageDotList.size(); i++) {
                                if (i == position) {
                                    productImageDotList.get(position).setBackgroundResource(R.drawable.dot_red);
                                } else {
                                    productImageDotList.get(i).setBackgroundResource(R.drawable.dot_white);
                                }
                            }
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int position) {

                        }
                    });
                } else {
                    DialogUtil.showToast(AdvanceProductDetailActivity.this, "初始化数据失败！");
                }
            }
        };
        // byInventry 0 posts to the on-shelf detail endpoint, and any other value posts to the
        // inventory one. Both endpoints share the same body and callback.
        if (byInventry == 0) {
            OkHttpClientManager.postAsyn("https://api.shop.example/front/product/detail/getDetail.do", new Param[] { param }, callback);
        } else {
            OkHttpClientManager.postAsyn("https://api.shop.example/front/product/Inventory/getInventoryDetailById.do", new Param[] { param }, callback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imageView_back:
            finish();
            break;
        case R.id.imageView_setting:
            // Before the detail has loaded, product holds no usable data, so the share popup is
            // not opened.
            if (initData == 0) {
                break;
            }
            // The overlay stays visible while a popup is open. The popup's hide() callback hides
            // it again.
            all_choice_layout.setVisibility(View.VISIBLE);
            SharPopWindow sharPopWindow = new SharPopWindow(this);
            sharPopWindow.setOnItemClickListener(this);
            // The share text and links are built from the loaded product. The thumbnail is set
            // only when there is at least one navigate image, because index 0 is used with the
            // "-p250" size suffix.
            sharPopWindow.setSharContent(product.getName() + "-来自" + product.getBrandInfo().getBrandZhName() + "  " + product.getBrandInfo().getBrandEnName() + "的新品咨询");
            sharPopWindow.setSharTitle("欲购 YUGOU 商品资讯");
            if (!product.getPictureInfoList().isEmpty()) {
                sharPopWindow.setImageUrl(product.getPictureInfoList().get(0).getUrlPath() + "-p250");
            }
            sharPopWindow.setUrl("http://h5.shop.example/new/weproduct.htm?productid=" + product.getId());
            sharPopWindow.showAsDropDown(getWindow().getDecorView());
            break;
        case R.id.why_price:
            // Opens ContactActivity with from = 6 to explain the price.
            Intent intent3 = new Intent(this, ContactActivity.class);
            intent3.putExtra("from", 6);
            startActivity(intent3);
            break;
        case R.id.next:
        case R.id.brandcoupon:
            // When check() is false but showGet is set, ContactActivity opens with from = 3. In
            // every other case a logged-out user is sent to login, and a logged-in user claims the
            // coupon through getPromotion.
            if (!check() && showGet) {
                Intent intents = new Intent(this, ContactActivity.class);
                intents.putExtra("from", 3);
                startActivity(intents);
            } else {
                if (StringUtil.isEmpty(AppSession.getUserId(this))) {
                    Intent intent4 = new Intent(this, LoginActivity.class);
                    startActivity(intent4);
                } else {
                    getPromotion();
                }
            }
            break;
        case R.id.product_store_layout:
            // This row is visible only after a positive onSaleStoreCount has been parsed. center
            // may still be null if no location fix has arrived yet.
            Intent storeIntent = new Intent(this, StoreActivity.class);
            storeIntent.putExtra("brandId", product.getBrandInfo().getId());
            storeIntent.putExtra("center", center);
            startActivity(storeIntent);
            break;
        case R.id.goBrand:
            if (initData == 0) {
                break;
            }
            Intent intent = new Intent();
            intent.setClass(this, BrandsCommodityActivity.class);
            intent.putExtra("brandName", product.getBrandInfo().getBrandZhName());
            intent.putExtra("brandId", String.valueOf(product.getBrandInfo().getId()));
            startActivity(intent);
            break;
        case R.id.layout_toCart:
            Intent intent1 = new Intent();
            intent1.setClass(this, Product_ShoppingCartActivity.class);
            startActivity(intent1);
            break;
        case R.id.layout_addCart:
            // 加入购物车
            if (initData == 0) {
                break;
            }
            all_choice_layout.setVisibility(View.VISIBLE);
            // The popup receives the parsed product and the current center. Its hide() and
            // prefreshs() callbacks recount the cart badge.
            popWindow = new BabyPopWindow(this, product, center);
            popWindow.setBackListner(this);
            popWindow.showAsDropDown(v);
            break;
        case R.id.layout_buy:
            Intent intent2 = new Intent();
            // A logged-out user goes to login. Otherwise BuyNowActivity receives the raw detail
            // JSON and the id as an int parsed from the intent string, so productId must be
            // numeric.
            if (AppSession.getUserId(this).isEmpty()) {
                intent2.setClass(this, LoginActivity.class);
                startActivity(intent2);
            } else {
                intent2.setClass(this, BuyNowActivity.class);
                intent2.putExtra("product", productJson);
                intent2.putExtra("productId", Integer.parseInt(productId));
                startActivity(intent2);
            }
            break;

        default:
            break;
        }
    }

    /**
     * 添加图片下面的点
     *
     * @param count
     */
    private void addProductImageDot(int count) {
        // Old dots are cleared from both the list and the layout before rebuilding. Each new dot
        // is 20 × 20 pixels with 10 pixels on either side, so 5 dots take 200 pixels of width. A
        // count of 0 leaves the indicator empty.
        productImageDotList.clear();
        if (mSwitchLayout.getChildCount() > 0) {
            mSwitchLayout.removeAllViews();
        }
        for (int j = 0; j < count; j++) {
            View view = new View(this);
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
     * ProductImage Adapter 商品图Adapter
     */
    class ProductImageAdapter extends PagerAdapter {
        private static final String TAG = "ProductImageAdapter";
        private Context mContext;
        private List<PictureInfo> mList;
        private List<ImageView> imageList = new ArrayList<ImageView>();

        /**
         * Builds one ImageView per picture up front and starts each image load in the constructor.
         * Pages reuse these same instances: instantiateItem adds one and destroyItem removes it.
         * Because of this, isViewFromObject can compare by identity.
         */
        public ProductImageAdapter(Context context, List<PictureInfo> list) {
            mContext = context;
            mList = list;
            for (PictureInfo imageBean : mList) {
                ImageView imageView = new ImageView(mContext);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView.setBackgroundColor(getResources().getColor(R.color.gray));
                ImageLoader.getInstance().displayImage(imageBean.getUrlPath(), imageView);
                imageList.add(imageView);
            }
        }

        @Override
        public int getCount() {
            // Equals the size of the picture list at construction time. Later changes to that list
            // do not add pages.
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the container but stays in imageList, so instantiateItem can add the
            // same instance again.
            container.removeView(imageList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageList.get(position));
            return imageList.get(position);
        }
    }

    private void requestLoaction() {

    }

    @Override
    protected void onResume() {
        // Recounts the badge each time the page becomes visible, for example after returning from
        // the cart screen.
        super.onResume();
        prefshCartNum();
        MobclickAgent.onResume(this);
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
     * onActivityResult 授权认证
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the analytics onResume call so each visit is timed.
        MobclickAgent.onPause(this);
    }

    // 领取品牌券
    public void getPromotion() {
        // Sends the member id and promotionId, encrypted the same way as the detail request. A yes
        // result shows the success toast, and any other result shows the "不能重复领取" toast whatever
        // the reason.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            return;
        }
        JSONObject object = new JSONObject();
        object.put("memberID", AppSession.getUserId(this));
        object.put("promotionId", promotionId);
        String postStr = null;
        try {
            postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Param param = new Param("data", postStr);
        ResultCallback<String> callBack = new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                DialogUtil.showToast(AdvanceProductDetailActivity.this, getString(R.string.common_jsonnull_message));
            }

            @Override
            public void onResponse(String response) {
                DialogUtil.dismissLoading();
                if (StringUtil.isYes(JSON.parseObject(StringUtil.convertString(response)).getString("result"))) {
                    DialogUtil.showToast(AdvanceProductDetailActivity.this, "领取成功！");
                } else {
                    DialogUtil.showToast(AdvanceProductDetailActivity.this, "不能重复领取！");
                }
            }
        };
        OkHttpClientManager.postAsyn("https://api.shop.example/front/member/getPromotionById.do", new Param[] { param }, callBack);
    }

    public boolean check() {
        // True only when both the promotion id and the parsed coupon amount are non-zero. The
        // amount is read from the `sumAmount` text; a missing or unparsable amount counts as zero.
        if (promotionId == 0 || StringUtil.isEmpty(brandcouponText)) {
            return false;
        }
        // For example, "20" gives true, while "0.0" and "abc" both give false.
        try {
            return Double.parseDouble(brandcouponText) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // 判断本地库对比
    public void prefshCartNum() {
        // The badge shows how many entries the local map holds: 3 entries display "3", and an
        // empty map hides the badge.
        map = sqliteHelper.queryMap();
        if (map.size() == 0) {
            textView_num.setVisibility(View.GONE);
        } else {
            textView_num.setVisibility(View.VISIBLE);
            textView_num.setText("" + map.size());
        }
    }

    /**
     * Receives string events. Only "productCartUpdate" triggers a badge recount, and every other
     * string is ignored.
     */
    public void onEventMainThread(String str) {
        if ("productCartUpdate".equals(str)) {
            prefshCartNum();
        }
    }

    /**
     * Holds "longitude,latitude" text. It stays null until the first location fix and is passed to
     * StoreActivity and BabyPopWindow.
     */
    private String center;

    /**
     * The parameter shadows the field. When it is empty, a single location fix is requested
     * without address data, and onLocationSucc continues from there. Otherwise the store count is
     * requested at once.
     */
    private void requestCenter(String center) {
        if(TextUtils.isEmpty(center)) {
            ClientMapLocation clientMapLocation = new ClientMapLocation.Builder(this.getApplicationContext())
                    .setOnceLocation(true) //定位一次
                    .setNeedAddress(false) //不需要地址信息
                    .build();
            clientMapLocation.setOnMapLocationListener(this);
            clientMapLocation.startLocation();
        } else {
            getStoreNumByBrandId(product.getBrandInfo().getId(), product.getId(), center);
        }
    }

    @Override
    public void onLocationSucc(AMapLocation aMapLocation) {
        // Longitude comes first. For example, a fix at 116.4 east and 39.9 north gives
        // "116.4,39.9", which is stored for later store and popup use.
        center = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
        getStoreNumByBrandId(product.getBrandInfo().getId(), product.getId(), center);
    }

    /**
     * Packs productId, center and brandId into one JSON object through ClientUtil. The reply is
     * delivered to storeNumCallback, which updates the nearby label.
     */
    private void getStoreNumByBrandId(int brandId, int productId, String center) {
        JSONObject storeNumJson = new JSONObject();
        storeNumJson.put("productId", productId);
        storeNumJson.put("center", center);
        storeNumJson.put("brandId", brandId);
        ClientUtil.postRequest(ClientUtil.splitRequestUrl("store/Nearby/getList.do"),
                ClientUtil.packingParams(storeNumJson), storeNumCallback.resultCallback);
    }
}
