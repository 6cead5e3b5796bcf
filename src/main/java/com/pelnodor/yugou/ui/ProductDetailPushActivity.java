/*
 * Shows one product's detail screen: it fetches the product by the id passed in the launching
 * intent, then fills the image pager, price, brand, talent, experience and store sections from the
 * decoded server response. The `type` extra decides which purchase sections are visible, whether
 * the experience countdown and discount button are set up, and which extras the purchase screens
 * receive. initData posts an AES-encrypted JSON body; on success it stores productBean, then runs
 * initExp, initStoreCount, initViewPager, upateValue and updateBrand in that order. Handlers that
 * read productBean return early while it is still null. The nearby-store count may need a one-shot
 * location fix first, the cart badge is read from a local SQLite table, and the long detail image
 * list is loaded only after a pull-up load-more.
 */
package com.pelnodor.yugou.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.ClientCallback;
import com.pelnodor.yugou.ClientMapLocation;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.CircleImageView;
import com.pelnodor.yugou.adapter.ProductDetialAdapter;
import com.pelnodor.yugou.entity.ClientBean;
import com.pelnodor.yugou.entity.product.Store;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.sqlite.SqliteHelper;
import com.pelnodor.yugou.ui.activity.Product_ShoppingCartActivity;
import com.pelnodor.yugou.ui.beside.StoreActivity;
import com.pelnodor.yugou.ui.brand.BrandsCommodityActivity;
import com.pelnodor.yugou.ui.brand.load.PullToRefreshLayout;
import com.pelnodor.yugou.ui.brand.load.PullableScrollView;
import com.pelnodor.yugou.ui.brand.vo.StoreNearByBean;
import com.pelnodor.yugou.ui.brand_new.BrandBean_new;
import com.pelnodor.yugou.ui.brand_new.PictureBean;
import com.pelnodor.yugou.ui.brand_new.ProductBean_new;
import com.pelnodor.yugou.ui.buynow.BuyNowActivity;
import com.pelnodor.yugou.ui.experience.ApplyExperienceActivity;
import com.pelnodor.yugou.ui.fans.MyCollectionTalentActivity;
import com.pelnodor.yugou.ui.fans.MyCollectionTalentBean;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.ui.product_new.ProductPictureBean;
import com.pelnodor.yugou.ui.serial_new.talentSerial.UserBean;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.ClientUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.util.progress.ProgressDialog;
import com.pelnodor.yugou.views.BabyPopWindow;
import com.pelnodor.yugou.views.CustomDigitalClock;
import com.pelnodor.yugou.views.MyListView;
import com.pelnodor.yugou.views.SharPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 这个是专辑的商品
 */
public class ProductDetailPushActivity extends AllBaseActivity_new implements PullToRefreshLayout.OnRefreshListener
        , BabyPopWindow.backListner, ClientMapLocation.OnMapLocationListener, CustomDigitalClock.updateDate, SharPopWindow.backListner {

    @Bind(R.id.topimages_viewpage)
    ViewPager topimagesViewpage;
    @Bind(R.id.product_image_dot)
    LinearLayout mSwitchLayout;
    @Bind(R.id.pullrefresh_layout)
    PullToRefreshLayout pullrefreshLayout;
    @Bind(R.id.scrollView1)
    PullableScrollView scrollView1;
    @Bind(R.id.goBrand)//品牌
            RelativeLayout goBrand;
    @Bind(R.id.suggest_price)//市场价
            TextView suggestPriceText;
    @Bind(R.id.product_price)//最低价
            TextView productPriceText;
    @Bind(R.id.name)//品牌
            TextView name;
    @Bind(R.id.name_en)//品牌英文
            TextView nameen;
    @Bind(R.id.inStoreText)//是否支持安装
            TextView inStoreText;
    @Bind(R.id.flashText)//是否支持当日达
            TextView flashText;
    @Bind(R.id.imageLogo)//品牌图标
            ImageView imaageLogo;
    @Bind(R.id.detail_text)//收藏人数
            TextView detail_text;
    @Bind(R.id.detailList)//详情
            MyListView detailList;
    @Bind(R.id.experience)//体验报告
            TextView experience;
    @Bind(R.id.talentSum)//达人数量
            TextView talentSum;
    @Bind(R.id.inStore)//是否支持安装
            CheckBox inStore;
    @Bind(R.id.isopenflashexpress)//是否支持当日达
            CheckBox isopenflashexpress;
    @Bind(R.id.goBug)//折扣抢购
            TextView goBuy;
    @Bind(R.id.product_talent)//达人商品布局
            LinearLayout productTalent;//达人推荐
    @Bind(R.id.expree_product)//体验商品布局
            LinearLayout expreeProduct;
    @Bind(R.id.experienceLi)//体验
            LinearLayout experienceLi;
    @Bind(R.id.product_store_layout)//店铺采购布局
            LinearLayout product_store_layout;
    @Bind(R.id.productL)//采购商品布局
            LinearLayout productL;
    @Bind(R.id.product_store_count)//店铺数量
            TextView product_store_count;
    @Bind(R.id.htext)//时
            TextView htext;
    @Bind(R.id.mtext)//分
            TextView mtext;
    @Bind(R.id.men_number)//申请人数
            TextView men_number;
    @Bind(R.id.stext)
    CustomDigitalClock stext;
    @Bind(R.id.day)
    TextView day;
    @Bind(R.id.product_store_nearby)
    TextView product_store_nearby;
    @Bind(R.id.textView_num)
    TextView textView_num;
    @Bind(R.id.headImage1)
    CircleImageView headImage1;
    @Bind(R.id.headImage2)
    CircleImageView headImage2;
    @Bind(R.id.headImage3)
    CircleImageView headImage3;
    @Bind(R.id.layout_addCart)
    RelativeLayout layout_addCart;
    @Bind(R.id.product_name)
    TextView productName;
    @Bind(R.id.introduce)
    TextView introduce;
    @Bind(R.id.typeText)
    TextView typeText;
    /**
     * Avatar slots in display order headImage2, headImage3, headImage1, filled in onCreate after
     * binding; index i receives the i-th of at most three top users.
     */
    ImageView[] imageViews;
    /**
     * Set only by initExp for type 3 with a discount other than 0 or 100, as that value divided by
     * 10; it stays 0 otherwise and is passed to BuyNowActivity by goBuy.
     */
    float discount = 0;

    /**
     * Indicator dots kept parallel to the pager pages, so a page position is also a dot index;
     * rebuilt by addProductImageDot.
     */
    private List<View> productImageDotList = new ArrayList<>();
    private ProductImageAdapter productImageAdapter;
    ProductDetialAdapter productDetialAdapter;
    /**
     * Image paths for the top pager, replaced wholesale in initViewPager from the loaded product.
     */
    private List<String> productPictureList = new ArrayList<>();
    /**
     * Starts empty and is handed to the detail adapter in init; updateListDetial later swaps in
     * the product's own list.
     */
    private List<PictureBean> productDetilList = new ArrayList<>();
    /**
     * Opened in init on the "stores" database at schema version 2; prefshCartNum reads the cart
     * rows through it.
     */
    private SqliteHelper sqliteHelper;
    /**
     * Latest cart rows from the local table; only its size is used, as the badge number.
     */
    private Map<Integer, Store> map;
    /**
     * Progress dialog created in init; every request callback dismisses it if it is showing.
     */
    private Dialog dialog;
    private BabyPopWindow popWindow;
    /**
     * Null until initData gets a successful response, which is why most handlers and the share
     * button check it first.
     */
    private ProductBean_new productBean;
    /**
     * Parsed from a string extra in onCreate, unlike serialId and type, which arrive as int
     * extras.
     */
    private int productId;////商品id
    /**
     * Read from the "id" int extra, 0 when absent; sent as serialid in the apply requests and as
     * serialId to the purchase screens.
     */
    private int serialId;//专辑ID
    /**
     * Besides 1 to 3, initData also treats -1 specially by sending isapp 0 and ascription 1.
     */
    private int type = 1;//1精品老商品 2:福利 3：体验
    /**
     * "longitude,latitude" text from the location callback; while empty, requestCenter asks for a
     * location fix instead of querying stores.
     */
    private String center;
    private String from;
    private int applywelfareid;


    /**
     * 1.点击购物车
     */
    @OnClick(R.id.layout_toCart)
    void toCard() {
        // Opens the shopping cart with no extras, so it works before the product has loaded.
        Intent intent_cart = new Intent();
        intent_cart.setClass(ProductDetailPushActivity.this, Product_ShoppingCartActivity.class);
        startActivity(intent_cart);
    }

    /**
     * 2.加入购物车
     */
    @OnClick(R.id.layout_addCart)
    void addCart() {
        // A new popup is built on each tap for the current product; registering this activity as
        // its back listener lets prefreshs refresh the cart badge afterwards.
        if (productBean != null) {
            popWindow = new BabyPopWindow(this, productBean);
            popWindow.setBackListner(this);
            popWindow.showAsDropDown(layout_addCart);
        }
    }


    /**
     * 点击当前商品的品牌
     */
    @OnClick(R.id.goBrand)
    void goBrand() {
        if (productBean == null) return;
        // Passes the nested brand object's id, whereas goCenter and the store queries use
        // productBean.getBrandId().
        goActivity(BrandsCommodityActivity.class, productBean.getBrand().getId());
    }

    /**
     * 点击全国店铺
     */
    @OnClick(R.id.product_store_layout)
    void goCenter() {
        if (productBean == null) return;
        Intent intent = new Intent(this, StoreActivity.class);
        intent.putExtra("brandId", productBean.getBrandId());
        // center may still be null here if no location fix has arrived yet; it is put into the
        // intent as it is.
        intent.putExtra("center", center);
        startActivity(intent);
    }

    /**
     * 查看体验报告
     */
    @OnClick(R.id.product_report)
    void goProductReport() {
        if (productBean == null) return;
        // A zero report count shows a toast instead of opening the report list, so the next screen
        // is not opened empty.
        if (productBean.getExperiencecount() == 0) {
            DialogUtil.showToast(this, "该商品暂无体验报告");
        } else {
            Intent intent = new Intent(this, ContactActivity.class);
            intent.putExtra("from", 9);
            intent.putExtra("productId", productId);
            startActivity(intent);
        }
    }

    /**
     * 查看推荐达人
     */
    @OnClick(R.id.talentList)
    void goTanlentList() {
        if (productBean == null) return;
        if (productBean.getUpcount() == 0) {
            DialogUtil.showToast(this, "该商品暂无达人推荐");
        } else {
            Intent intent = new Intent(this, MyCollectionTalentActivity.class);
            // The top users are converted with getUserBean and sent as a parcelable list, so the
            // next screen needs no request of its own for them.
            intent.putParcelableArrayListExtra("collection", getUserBean(productBean.getTopuserList()));
            startActivity(intent);
        }
    }

    /**
     * 点击去购买
     */
    @OnClick(R.id.goBug)
    void goBuy() {
        if (productBean != null) {
            Intent intent = new Intent();
            // An empty stored user id means nobody is logged in, and the user is sent to the login
            // screen instead of the purchase screen.
            if (AppSession.getUserId(ProductDetailPushActivity.this).isEmpty()) {
                intent.setClass(ProductDetailPushActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                // This path adds isExper 1 and the discount computed in initExp, unlike the plain
                // buy button below.
                intent.setClass(ProductDetailPushActivity.this, BuyNowActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("discount", discount);
                intent.putExtra("isExper", 1);
                intent.putExtra("isForcast", 0);
                startActivity(intent);
            }
        }
    }

    /**
     * 立即购买
     */
    @OnClick(R.id.layout_buy)
    void goBug() {
        if (productBean != null) {
            Intent intent = new Intent();
            if (AppSession.getUserId(ProductDetailPushActivity.this).isEmpty()) {
                intent.setClass(ProductDetailPushActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                // Same login rule as goBuy, but it sends only productId and isForcast 0, with no
                // discount or experience flag.
                intent.setClass(ProductDetailPushActivity.this, BuyNowActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("isForcast", 0);
                startActivity(intent);
            }
        }
    }

    /**
     * 去体验
     */
    @OnClick(R.id.goExperience)
    void goEx() {
        if (productBean != null) {
            Intent intent = new Intent();
            if (AppSession.getUserId(ProductDetailPushActivity.this).isEmpty()) {
                intent.setClass(ProductDetailPushActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                // Logged-in users do not go straight to the apply screen; getExper first asks the
                // server whether this member has already applied.
                getExper();
            }
        }
    }

    /**
     * 福利
     * 购买
     */
    @OnClick(R.id.gowelfare)
    void goWelfare() {
        // Sends the screen type and serialId along with the product id so the purchase screen
        // knows which offer it is handling.
        Intent intent = new Intent(this, BuyNowActivity.class);
        intent.putExtra("productId", productId);//productid
        intent.putExtra("type", type);
        intent.putExtra("serialId", serialId);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before the avatar array below, because the bound fields are
        // null until then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_new_);
        // Registered here and unregistered in onDestroy, so onEventMainThread gets cart update
        // events only while the screen exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        imageViews = new ImageView[]{headImage2, headImage3, headImage1};
        setHeadHeight();
        setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("商品详情");
        // Integer.parseInt throws if the "productId" extra is missing or not a number, so callers
        // must pass it as a numeric string.
        productId = Integer.parseInt(getIntent().getStringExtra("productId"));
        serialId = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 1);
        setRight(1, R.mipmap.shar, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is ignored until the product has loaded; the share image comes from the
                // first detail image with a size suffix, and only when that list is non-empty.
                if (productBean == null) return;
                SharPopWindow sharPopWindow = new SharPopWindow(ProductDetailPushActivity.this);
                sharPopWindow.setOnItemClickListener(ProductDetailPushActivity.this);
                sharPopWindow.setSharContent(productBean.getName());
                sharPopWindow.setSharTitle("商城 SHOP 商品资讯");
                if (productBean.getProductDetailList() != null && !productBean.getProductDetailList().isEmpty()) {
                    sharPopWindow.setImageUrl("http://cdn.shop.example/" + productBean.getProductDetailList().get(0).getImgpath() + "-p250");
                }
                sharPopWindow.setUrl("http://h5.shop.example/new/weproduct.htm?productid=" + productBean.getId());
                sharPopWindow.showAsDropDown(getWindow().getDecorView());
            }
        });
        // Restyles the header for type 3 before the section visibility is chosen from the same
        // type.
        setPayTypeBg();
        // Type 3 shows the experience layouts, type 2 shows the welfare layout, and any other
        // value shows the regular purchase layout; every type other than 3 also shows the talent
        // section.
        if (type == 3) {
            expreeProduct.setVisibility(View.VISIBLE);
            experienceLi.setVisibility(View.VISIBLE);
        } else {
            if (type == 2) {
                welfareLi.setVisibility(View.VISIBLE);
            } else {
                productL.setVisibility(View.VISIBLE);
            }
            productTalent.setVisibility(View.VISIBLE);
        }
        // init starts the network load, so it must run after productId and type have been read
        // from the intent.
        init();
    }


    /**
     * 初始化
     */
    public void init() {
        productDetialAdapter = new ProductDetialAdapter(getApplicationContext(), productDetilList);
        detailList.setAdapter(productDetialAdapter);
        // The pager is made square at the full screen width, so each product image gets a
        // width-by-width area.
        RelativeLayout.LayoutParams viewPagerParm = (RelativeLayout.LayoutParams) topimagesViewpage.getLayoutParams();
        viewPagerParm.width = WindowManagerUtil.getWith(this);
        viewPagerParm.height = viewPagerParm.width;
        topimagesViewpage.setLayoutParams(viewPagerParm);
        dialog = ProgressDialog.getProgressDialogInstance(this, false);
        scrollView1.setIsUp(true);
        pullrefreshLayout.setOnRefreshListener(this);
        // Strikes through the suggested price so it reads as the crossed-out market price next to
        // the lowest price.
        suggestPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Created before any badge refresh; onResume, which runs after onCreate, queries it right
        // away.
        sqliteHelper = new SqliteHelper(ProductDetailPushActivity.this, "stores", null, 2);
        initData();
    }


    /**
     * 数据请求
     */
    public void initData() {
        // With no network it only shows a toast; nothing is requested, and productBean stays null.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            // For type 3 this sends isapp 1 and ascription 3; only type -1 changes the pair, to
            // isapp 0 and ascription 1.
            object.put("isapp", type == -1 ? 0 : 1);
            object.put("id", productId);//产品id
            object.put("ascription", type == -1 ? 1 : type);
            String postStr = null;
            try {
                // The JSON is encrypted and sent as the single form field "data"; if encryption
                // throws, the exception is only printed and postStr stays null.
                postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e) {
                    DialogUtil.showToast(ProductDetailPushActivity.this, getString(R.string.common_jsonnull_message));
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onResponse(String response) {
                    com.alibaba.fastjson.JSONObject obj = null;
                    try {
                        // The body is converted with StringUtil.convertString before parsing; a
                        // parse failure leaves obj null, which leads to the generic JSON error
                        // toast below.
                        obj = JSON.parseObject(StringUtil.convertString(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (obj != null) {
                        // StringUtil.isYes decides success; on failure the server's msg text is
                        // shown instead.
                        if (StringUtil.isYes(obj)) {
                            com.alibaba.fastjson.JSONObject dataStr = obj.getJSONObject("data");
                            productBean = JSON.toJavaObject(dataStr, ProductBean_new.class);
                            productName.setText(productBean.getName());
                            introduce.setText(productBean.getLabelName());
                            // Fills at most three avatars, and only when the talent count is
                            // positive; with five top users, users 0 to 2 go into imageViews[0] to
                            // imageViews[2].
                            if (productBean.getUpcount() > 0)
                                for (int i = 0; i < (productBean.getTopuserList().size() > 3 ? 3 : productBean.getTopuserList().size()); i++) {
                                    ImageLoader.getInstance().displayImage("http://cdn.shop.example/" + productBean.getTopuserList().get(i).getUrlHeader(), imageViews[i]);
                                }
                            // All of these read productBean, so they run only after it is assigned
                            // from the response.
                            initExp();
                            initStoreCount();
                            initViewPager();
                            upateValue();
                            updateBrand();
                        } else {
                            DialogUtil.showToast(ProductDetailPushActivity.this, obj.getString("msg"));
                        }
                    } else {
                        DialogUtil.showToast(ProductDetailPushActivity.this, getString(R.string.common_jsonnull_message));
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/topmen/showproductone.do", new OkHttpClientManager.Param[]{param}, callback);
        }
    }

    /**
     * 2.判断是否申请过体验商品
     */
    public void getExper() {
        // Posts member, serial and product ids; if the server's isapply is 0 the apply screen
        // opens, otherwise a toast says the user has already applied.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            object.put("memberid", AppSession.getUserId(ProductDetailPushActivity.this));
            object.put("serialid", serialId);
            object.put("productid", productId);
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e) {
                    DialogUtil.showToast(ProductDetailPushActivity.this, getString(R.string.common_jsonnull_message));
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onResponse(String response) {
                    com.alibaba.fastjson.JSONObject obj = null;
                    try {
                        obj = JSON.parseObject(StringUtil.convertString(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (obj != null) {
                        if (StringUtil.isYes(obj)) {
                            com.alibaba.fastjson.JSONObject dataStr = obj.getJSONObject("data");
                            // getInteger returns an Integer, so comparing it with 0 unboxes it;
                            // the data object must contain isapply.
                            if (dataStr.getInteger("isapply") == 0) {
                                Intent intent = new Intent(ProductDetailPushActivity.this, ApplyExperienceActivity.class);
                                intent.putExtra("productId", productBean.getId());
                                intent.putExtra("id", serialId);
                                startActivity(intent);
                            } else {
                                DialogUtil.showToast(ProductDetailPushActivity.this, "您已经申请体验该商品");
                            }
                        }
                    } else {
                        DialogUtil.showToast(ProductDetailPushActivity.this, getString(R.string.common_jsonnull_message));
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/apply/isApplyExperience.do", new OkHttpClientManager.Param[]{param}, callback);
        }
    }


    /**
     * 3.申请福利商品
     */
    public void applywelfare() {
        // Posts the same three ids as getExper; on success it opens BuyNowActivity with this
        // screen's type, and on failure it shows the server message.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            object.put("memberid", AppSession.getUserId(ProductDetailPushActivity.this));
            object.put("serialid", serialId);
            object.put("productid", productId);
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e) {
                    DialogUtil.showToast(ProductDetailPushActivity.this, getString(R.string.common_jsonnull_message));
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onResponse(String response) {
                    com.alibaba.fastjson.JSONObject obj = null;
                    try {
                        obj = JSON.parseObject(StringUtil.convertString(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (obj != null) {
                        if (StringUtil.isYes(obj)) {
                            Intent intent = new Intent(ProductDetailPushActivity.this, BuyNowActivity.class);
                            intent.putExtra("productId", productId);
                            intent.putExtra("type", type);
                            startActivity(intent);
                        } else {
                            DialogUtil.showToast(ProductDetailPushActivity.this, obj.getString("msg"));
                        }
                    } else {
                        DialogUtil.showToast(ProductDetailPushActivity.this, getString(R.string.common_jsonnull_message));
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/apply/applywelfare.do", new OkHttpClientManager.Param[]{param}, callback);
        }
    }



    /**
     * 初始化体验视图
     **/
    public void initExp() {
        // Only the experience type uses the countdown; the clock is given type 4, and its ticks
        // arrive in update() through setUpdateDate.
        if (type == 3) {
            stext.setType(4);
            if (productBean.getOfflineTime() != null) {
                String offlineTime = productBean.getOfflineTime();
                // Everything from the last dot onward is cut off before DateUtil.getLong, so a
                // time text ending in ".0" is parsed without it; text with no dot is passed
                // through unchanged.
                int dot = offlineTime.lastIndexOf(".");
                stext.setEndTime(DateUtil.getLong(dot >= 0 ? offlineTime.substring(0, dot) : offlineTime));
            }
            stext.setUpdateDate(this);
            men_number.setText("" + productBean.getApplycount());
            // 0 and 100 both hide the discount button; a value of 80 gives 80 / 10 = 8, so the
            // button reads "8.0折抢购".
            if (productBean.getDiscount() != 0 && productBean.getDiscount() != 100) {
                discount = productBean.getDiscount() / 10;
                goBuy.setText(discount + "折抢购");
            } else {
                goBuy.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 初始化店铺采购
     **/
    public void initStoreCount() {
        // The store section stays hidden when no store sells the product; otherwise it shows the
        // national count and starts the nearby lookup.
        if (productBean.getOnSaleStoreCount() > 0) {
            product_store_layout.setVisibility(View.VISIBLE);
            String storeCount = "全国有" + productBean.getOnSaleStoreCount() + "家店铺";
            product_store_count.setText(storeCount);
            // center is normally still empty on first load, so this usually triggers a location
            // request rather than a direct store query.
            requestCenter(center);
        }
    }

    /**
     * 初始化图片轮播
     **/
    public void initViewPager() {
        // Builds the page list from the loaded product, then creates one dot per picture so dots
        // and pages line up by index.
        productPictureList = ProductPictureBean.getPictureList(productBean);
        productImageAdapter = new ProductImageAdapter(this, productPictureList);
        topimagesViewpage.setAdapter(productImageAdapter);
        addProductImageDot(productPictureList.size());
        topimagesViewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Repaints all dots on each page change so that only the selected index is red;
                // for position 1 of 3 the dots are white, red, white.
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
    }

    /**
     * Clears both the dot list and the layout first, so repeated calls never leave stale or
     * duplicate dots; for count 3 the dots are red, white, white.
     */
    private void addProductImageDot(int count) {
        productImageDotList.clear();
        if (mSwitchLayout.getChildCount() > 0) {
            mSwitchLayout.removeAllViews();
        }
        for (int j = 0; j < count; j++) {
            View view = new View(this);
            // Sizes are raw pixels: a 20 by 20 square with 10 pixels on each side.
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
     * Pull-down refresh is a no-op on this screen; only pull-up load-more does anything.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The Handler is bound to the looper of the calling thread; after 1000 ms it ends the
        // load-more state, and if details exist it turns off pull-up and shows the detail list.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullrefreshLayout.loadmoreFinish(0);
                if (productBean != null && productBean.getProductDetailList() != null) {
                    scrollView1.setIsUp(false);
                    updateListDetial();
                }
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void hide() {

    }

    @Override
    public void prefreshs() {
        // Called back by the add-to-cart popup so the badge shows the new cart size.
        prefshCartNum();
    }


    @Override
    public void onLocationSucc(AMapLocation aMapLocation) {
        // Longitude comes first, so longitude 10.5 and latitude 20.25 become "10.5,20.25"; the
        // value is kept in center for goCenter and then used for the store query.
        center = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
        getStoreNumByBrandId(productBean.getBrandId(), productId, center);
    }

    public void upateValue() {
        // Both prices are wrapped in a currency sign and unit suffix, and the suggested price is
        // already struck through by init.
        suggestPriceText.setText("¥" + productBean.getSuggestedPrice() + "元");
        productPriceText.setText("¥" + productBean.getLowestPrice() + "元");
        // A positive flag means the service is supported: the checkbox is checked and its label
        // turns dark; zero leaves it unchecked and gray.
        inStore.setChecked(productBean.getOpenInstall() > 0);
        isopenflashexpress.setChecked(productBean.getIsopenflashexpress() > 0);
        inStoreText.setTextColor(getResources().getColor(productBean.getOpenInstall() > 0 ? R.color.blak_font : R.color.gray));
        flashText.setTextColor(getResources().getColor(productBean.getIsopenflashexpress() > 0 ? R.color.blak_font : R.color.gray));
        talentSum.setText("已有" + productBean.getUpcount() + "位达人推荐");
        experience.setText("已有" + productBean.getExperiencecount() + "份体验报告");
    }

    /**
     * 更新详情
     */
    public void updateListDetial() {
        // Replaces the list reference and hands it to the adapter, so the adapter shows exactly
        // the product's detail entries.
        productDetilList = productBean.getProductDetailList();
        productDetialAdapter.setData(productDetilList);
    }


    /**
     * 更新品牌
     */
    public void updateBrand() {
        BrandBean_new brandBean = productBean.getBrand();
        // Empty Chinese or English brand names are shown as empty text.
        name.setText(StringUtil.isEmpty(brandBean.getNameCn()) ? "" : brandBean.getNameCn());
        nameen.setText(StringUtil.isEmpty(brandBean.getNameEn()) ? "" : brandBean.getNameEn());
        detail_text.setText(brandBean.getLikeCount() + "人");
        // The brand logo path is appended to the image host prefix and loaded with the shared
        // display options.
        ImageLoader.getInstance().displayImage("http://cdn.shop.example/" + brandBean.getLogoPath(), imaageLogo, DisplayImageOptionsUtil.getDisplayImageOptions());
    }

    /**
     * 转化为达人
     */
    public ArrayList<MyCollectionTalentBean> getUserBean(List<UserBean> userBeans) {
        // Copies id, nickname and avatar path into collection beans in input order; an empty input
        // gives an empty list.
        ArrayList<MyCollectionTalentBean> myCollectionTalentBeans = new ArrayList<>();
        MyCollectionTalentBean myCollectionTalentBean = null;
        for (UserBean u : userBeans) {
            myCollectionTalentBean = new MyCollectionTalentBean();
            myCollectionTalentBean.setTopmen_id(u.getId());
            myCollectionTalentBean.setNickName(u.getNickName());
            myCollectionTalentBean.setUrlHeader(u.getUrlHeader());
            myCollectionTalentBeans.add(myCollectionTalentBean);
        }
        return myCollectionTalentBeans;
    }

    /**
     * 附近店铺数量回调
     */
    private ClientCallback storeNumCallback = new ClientCallback() {
        // Runs when the nearby-store request returns; it changes the label only when
        // clientBean.isOK() is true.
        @Override
        protected void onSuccess(ClientBean clientBean) {
            super.onSuccess(clientBean);
            if (clientBean.isOK()) {
                StoreNearByBean nearByBean = StoreNearByBean.toJavaFromJSON(clientBean.getData());
                // A positive count gives the "附近N家店铺" text; zero gives the "no nearby stores"
                // text.
                if (nearByBean.getStoreCount() > 0) {
                    String nearby = "附近" + nearByBean.getStoreCount() + "家店铺";
                    product_store_nearby.setText(nearby);
                } else {
                    product_store_nearby.setText("附近暂无店铺");
                }
            }
        }
    };

    private void requestCenter(String center) {
        // With no saved center, a single location fix is requested without an address lookup;
        // onLocationSucc then saves the center and makes the store query.
        if (TextUtils.isEmpty(center)) {
            /**
             * 单次定位，不需要地址
             */
            ClientMapLocation clientMapLocation = new ClientMapLocation.Builder(getApplicationContext())
                    .setOnceLocation(true)
                    .setNeedAddress(false)
                    .build();
            clientMapLocation.setOnMapLocationListener(this);
            clientMapLocation.startLocation();
        } else {
            // A saved center skips the location step and queries stores right away.
            getStoreNumByBrandId(productBean.getBrandId(), productId, center);
        }

    }

    private void getStoreNumByBrandId(int brandId, int productId, String center) {
        // Sends productId, center and brandId as JSON; ClientUtil builds the endpoint URL and
        // packs the params, and storeNumCallback handles the result.
        com.alibaba.fastjson.JSONObject storeNumJson = new com.alibaba.fastjson.JSONObject();
        storeNumJson.put("productId", productId);
        storeNumJson.put("center", center);
        storeNumJson.put("brandId", brandId);

        ClientUtil.postRequest(
                ClientUtil.splitRequestUrl("store/Nearby/getList.do"),
                ClientUtil.packingParams(storeNumJson),
                storeNumCallback.resultCallback);
    }

    public void onEventMainThread(String str) {
        // Other event strings are ignored; only the cart update event refreshes the badge.
        if ("productCartUpdate".equals(str)) {
            prefshCartNum();
        }
    }

    public void prefshCartNum() {
        // Counts the rows in the local cart table; zero hides the badge, and three rows show "3".
        map = sqliteHelper.queryMap();
        if (map.size() == 0) {
            textView_num.setVisibility(View.GONE);
        } else {
            textView_num.setVisibility(View.VISIBLE);
            textView_num.setText("" + map.size());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume keeps the badge right after returning from the cart or
        // purchase screens.
        prefshCartNum();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no further events reach this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Serves one page per image path; the list is the one passed in, and initViewPager builds a
     * new adapter for each new list.
     */
    class ProductImageAdapter extends PagerAdapter {
        private static final String TAG = "ProductImageAdapter";
        private Context mContext;
        private List<String> list;

        public ProductImageAdapter(Context context, List<String> list) {
            mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison
            // matches a page to its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, because the key is that same view.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The page is inflated without a parent, added at index 0 of the pager, and its image
            // is loaded from the host prefix plus the path; the loading listener does nothing.
            View imageLayout = LayoutInflater.from(ProductDetailPushActivity.this).inflate(R.layout.product_viewpager_item, null);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            ((ViewPager) container).addView(imageLayout, 0);
            ImageLoader.getInstance().displayImage("http://cdn.shop.example/" + list.get(position),
                    imageView, DisplayImageOptionsUtil.getDisplayImageOptions(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
            return imageLayout;
        }
    }


    @Override
    public void update(String[] str) {
        // Receives the clock's parts, index 0 days, 1 hours and 2 minutes, and shows the day value
        // with a day suffix.
        day.setText(str[0] + "天");
        htext.setText(str[1] + "");
        mtext.setText(str[2] + "");
    }

    public void setPayTypeBg() {
        // Only type 3 changes the header background, label and icon; other types keep the layout
        // defaults.
        if (type == 3) {
            parenPaytype.setBackgroundResource(R.color.purple_bg);
            typeText.setText("精选体验商品");
            typeImage.setImageResource(R.drawable.experimage);
        }
    }

    /**
     * Bound by ButterKnife like the fields above; their position in the class does not change when
     * they are bound.
     */
    @Bind(R.id.detail)
    ImageView detail;
    @Bind(R.id.typeImage)
    ImageView typeImage;


    //福利
    @Bind(R.id.gowelfare)
    TextView gowelfare;
    @Bind(R.id.welfareLi)
    LinearLayout welfareLi;
    @Bind(R.id.parenPaytype)
    LinearLayout parenPaytype;
}
