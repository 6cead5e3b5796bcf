/*
 * Runs a product purchase screen: the user picks a color and size, a quantity and one of three
 * delivery tabs, then moves on to settlement. Product data comes either as JSON in the launching
 * Intent or from an encrypted POST in initdata. Both paths end in parser, which fills the color
 * and size grids and the CartInfo. Each color or size change goes through scheducleTimer, which
 * waits 1500 ms and then calls getBuyWay to ask which delivery modes have stock. setTab swaps
 * three fragments in one container and keeps buyType in step. goSettle reads the price and
 * inventory id from the current fragment and starts SettleActivity.
 */
package com.pelnodor.yugou.ui.buynow;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.MyGridView;
import com.pelnodor.yugou.adapter.ProductColorAdapter;
import com.pelnodor.yugou.adapter.ProductSizeAdapter;
import com.pelnodor.yugou.entity.BuyType;
import com.pelnodor.yugou.entity.ConsigneeBean;
import com.pelnodor.yugou.entity.Inventory;
import com.pelnodor.yugou.entity.product.BrandGoodsColor;
import com.pelnodor.yugou.entity.product.BrandGoodsStandard;
import com.pelnodor.yugou.entity.product.CartInfo;
import com.pelnodor.yugou.entity.product.Store;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.Param;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.ResultCallback;
import com.pelnodor.yugou.ui.LookSizeActivity;
import com.pelnodor.yugou.ui.ManagerAddressActivity;
import com.pelnodor.yugou.ui.SettleActivity;
import com.pelnodor.yugou.ui.brand_new.ProductBean_new;
import com.pelnodor.yugou.ui.buynow.fragment.ExpressFragment;
import com.pelnodor.yugou.ui.buynow.fragment.IcBrandFragment;
import com.pelnodor.yugou.ui.buynow.fragment.TimeFragment;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BuyNowActivity extends AppCompatActivity implements OnClickListener {
    /**
     * Fragment tags for the tab-0, tab-1 and tab-2 fragments. onCreate uses them to find restored
     * fragments after recreation, so they must match the tags passed to add in setTab.
     */
    public static final String FIRST = "FIRST";
    public static final String SECOND = "SECOND";
    public static final String LAST = "LAST";
    private int id;
    private float price;
    private ImageLoader imageLoader;
    private FragmentManager fragmentManager;
    private ConsigneeBean consigneeBean;
    DisplayImageOptions options;
    private ProductColorAdapter colorAdapter;
    private ProductSizeAdapter sizeAdapter;
    private LinearLayout typeandcolor, express, nodata;
    private ImageView iv_adapter_grid_pic, imageView_add, imageView_minus, flop;
    private TextView edit_num, product_price, city, streets;
    private ScrollView scrollView;
    private TextView lookSize, payFree, settle;
    /**
     * Ids of the chosen color and size. Zero means nothing is chosen yet, and scheducleTimer and
     * setDataByInventry return early in that case.
     */
    private int colorId, sizeId;
    private String productJson;
    private MyGridView gridview_color, gridview_size;
    private int productId;
    /**
     * One Timer for the whole screen, so each scheduled lookup runs on its thread. onDestroy
     * cancels it.
     */
    private Timer timer;
    private MyTimerTask myTimerTask;
    private int colorPosition = 0, sizePosition = 0;
    private boolean firstInit = true;
    private Boolean isChooseColorBoolean = false;
    private Boolean isChooseSizeBoolean = false;
    /**
     * Index of the tab now shown: 0 is the timelyRe/flash tab, 1 the small_ic_brand/in-store tab,
     * 2 the small_express tab. The quantity listeners and onActivityResult branch on it.
     */
    private int position;
    private TextView colore_check;
    @Bind(R.id.product_name)
    CustomFontTextView product_name;
    /**
     * Time of the last scheduled lookup, used by scheducleTimer to decide whether a pending task
     * is still inside its 1500 ms window.
     */
    private long oldClickTime;
    private Inventory inventoryEntity;
    /**
     * number is the purchase quantity. It starts at 1, and minusNumListener never lets it go below
     * 1.
     */
    private Integer inventory = 0, number = 1;
    private IcBrandFragment ic_brand_fragment;
    private TimeFragment timeFragment;
    private ExpressFragment express_fragment;
    @Bind(R.id.inStoreText)
    CustomFontTextView inStoreText;
    @Bind(R.id.isFlashText)
    CustomFontTextView isFlashText;
    @Bind(R.id.returanCash)
    CustomFontTextView returanCash;
    @Bind(R.id.expressText)
    CustomFontTextView expressText;
    private RelativeLayout big_ic_brand, big_ic_express, big_timely;
    private LinearLayout linearLayout1;
    private TextView textView_title;
    /**
     * Tab index before the last setTab call. hideOrShowIcon uses it to hide the old large
     * indicator.
     */
    private int backPosition;
    /**
     * Set by setTab to the shown tab index plus one (1, 2 or 3). getBuyWay uses it to reopen the
     * same tab, and goSettle uses it to pick the source fragment. The initial 4 is replaced by the
     * setTab(2) call at the end of onCreate.
     */
    private int buyType = 4;
    private BuyType buyTypeEntity;
    private FragmentTransaction fragmentTransaction;
    private ViewPager mPager;
    private ArrayList<Fragment> fragmentsList;
    private RelativeLayout small_ic_brand, small_express, timelyRe, backMoney, goRate;
    private String checkSize = "", checkColor = "";
    private ConsigneeBean isFlashConsigneeBean;
    /**
     * True while the color/size panel is collapsed. onClick flips it for the flop arrow, and
     * hideTyoe then applies it.
     */
    private boolean isHide = false;
    /**
     * Purchase type from the Intent, default 1. A value of 2 sends the settle button through
     * applywelfare before goSettle.
     */
    private int type = 1;
    List<BrandGoodsColor> brandGoodsColorList;
    List<BrandGoodsStandard> brandGoodsStandardList;
    List<Store> listStore;
    private CartInfo cartInfo;
    private ProductBean_new productBean_new;
    private int cashBackPercent;
    private int serialId;
    private int storeId;
    private int isForcast;
    private float discount;

    private int isExper;

    /**
     * Exposes the shared Inventory that this activity keeps filled with product id, color id, size
     * id and buy count as the user changes them.
     */
    public Inventory getInventoryEntity() {
        return inventoryEntity;
    }

    public void setInventoryEntity(Inventory inventoryEntity) {
        this.inventoryEntity = inventoryEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19. The viewHead resize below fills the space
        // the status bar now overlaps.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            // Translucent status bar
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_buy_now_two);
        ButterKnife.bind(this);
        View viewHead = findViewById(R.id.viewHead);
        LinearLayout.LayoutParams linearParams =
                (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        // Header placeholder takes the status bar height
        linearParams.height = ZZScUtil.getStatusBarHeight(this);
        viewHead.setLayoutParams(linearParams);
        // Registration lets onEventMainThread receive string events. It is matched by unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        inventoryEntity = new Inventory();
        options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(ZZScUtil.dip2px(this, 3))).build();
        imageLoader = ImageLoader.getInstance();
        timer = new Timer();
        cartInfo = new CartInfo();
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        typeandcolor = (LinearLayout) findViewById(R.id.typeandcolor);
        express = (LinearLayout) findViewById(R.id.express);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        small_express = (RelativeLayout) findViewById(R.id.small_express);
        small_ic_brand = (RelativeLayout) findViewById(R.id.small_ic_brand);
        timelyRe = (RelativeLayout) findViewById(R.id.timelyRe);
        big_ic_brand = (RelativeLayout) findViewById(R.id.big_ic_brand);
        big_ic_express = (RelativeLayout) findViewById(R.id.big_ic_express);
        big_timely = (RelativeLayout) findViewById(R.id.big_timely);
        colore_check = (TextView) findViewById(R.id.colore_check);
        textView_title = (TextView) findViewById(R.id.textView_title);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        payFree = (TextView) findViewById(R.id.payFree);
        settle = (TextView) findViewById(R.id.settle);
        iv_adapter_grid_pic = (ImageView) findViewById(R.id.iv_adapter_grid_pic);
        flop = (ImageView) findViewById(R.id.flop);
        // Extras are read without a null check on getExtras, so this screen expects to be launched
        // with a Bundle. serialId defaults to 1 and type to 1.
        isForcast = getIntent().getExtras().getInt("isForcast", 0);
        discount = getIntent().getExtras().getFloat("discount", 0);
        isExper = getIntent().getExtras().getInt("isExper", 0);
        type = getIntent().getExtras().getInt("type", 1);
        serialId = getIntent().getExtras().getInt("serialId", 1);
        // Title text depends on isForcast: 1 selects the reservation wording, and any other value
        // the buy-now wording.
        textView_title.setText(isForcast == 1 ? "预约购买" : "立即购买");
        lookSize = (TextView) findViewById(R.id.lookSize);
        imageView_add = (ImageView) findViewById(R.id.imageView_add);
        imageView_minus = (ImageView) findViewById(R.id.imageView_minus);
        imageView_add.setOnClickListener(addNumListener);
        imageView_minus.setOnClickListener(minusNumListener);
        lookSize.setOnClickListener(this);
        settle.setOnClickListener(this);
        flop.setOnClickListener(this);
        timelyRe.setOnClickListener(this);
        small_ic_brand.setOnClickListener(this);
        small_express.setOnClickListener(this);
        edit_num = (TextView) findViewById(R.id.edit_num);
        product_price = (TextView) findViewById(R.id.price);
        streets = (TextView) findViewById(R.id.streets);
        city = (TextView) findViewById(R.id.city);
        gridview_color = (MyGridView) findViewById(R.id.gridview_color);
        gridview_size = (MyGridView) findViewById(R.id.gridview_size);
        Intent intent = getIntent();
        // product holds the product as JSON. When it is empty, productId is used to fetch it from
        // the server in initdata.
        productJson = intent.getExtras().getString("product");
        productId = intent.getExtras().getInt("productId");
        center = intent.getExtras().getString("center");
        inventoryEntity.setProductId(productId);
        inventoryEntity.setBuyCount(number);
        // Tapping linearLayout1 closes the screen without setting a result.
        linearLayout1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An optional address passed in by the caller is shown at once. Later address changes come
        // back through onActivityResult.
        consigneeBean = (ConsigneeBean) getIntent().getExtras().getSerializable("consignee");
        if (consigneeBean != null) {
            streets.setText(consigneeBean.getAddress());
            city.setText(consigneeBean.getProvince() + "," + consigneeBean.getCity() + "," + consigneeBean.getArea());
        }
        listStore = new ArrayList<>();
        // parser runs synchronously on the passed JSON. initdata is asynchronous, so in that case
        // the grids are filled only when the response arrives.
        if (!StringUtil.isEmpty(productJson)) {
            parser(productJson);
        } else {
            initdata();
        }
        fragmentManager = getSupportFragmentManager();
        // After recreation, the fragments already re-attached by the FragmentManager are looked up
        // by tag. This way setTab shows them instead of adding a second copy to the container.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
            timeFragment = (TimeFragment) fragmentManager.findFragmentByTag(FIRST);
            ic_brand_fragment = (IcBrandFragment) fragmentManager.findFragmentByTag(SECOND);
            express_fragment = (ExpressFragment) fragmentManager.findFragmentByTag(LAST);
        } else {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        // The express tab is the default first tab, which also sets buyType to 3 before any
        // buy-type lookup finishes.
        setTab(2);
    }

    /**
     * Hides every existing fragment in one transaction, then shows or lazily adds the one for pos
     * and commits. For pos 0, 1 and 2 it sets buyType to 1, 2 and 3 and tells that fragment to
     * refresh. A pos outside 0..2 only hides everything.
     */
    private void setTab(int pos) {
        fragmentTransaction = fragmentManager.beginTransaction();
        //判断要加载的是哪个fragment，并且判断Fragme实例是否存在存在则显示不存在则加载并且添加
        hideFragment(fragmentTransaction);
        if (pos == 0) {
            backPosition = position;
            position = 0;
            hideOrShowIcon(backPosition, position);
            if (timeFragment == null) {
                timeFragment = new TimeFragment(this);
                fragmentTransaction.add(R.id.first_frame, timeFragment,
                        FIRST);
            } else {
                fragmentTransaction.show(timeFragment);
            }
            // buyType is always pos + 1, which is what lets getBuyWay call setTab(buyType - 1) to
            // return to this tab.
            buyType = 1;
            timeFragment.setAdress();
        } else if (pos == 1) {
            backPosition = position;
            position = 1;
            hideOrShowIcon(backPosition, position);
            if (ic_brand_fragment == null) {
                ic_brand_fragment = new IcBrandFragment(this);
                fragmentTransaction.add(R.id.first_frame, ic_brand_fragment,
                        SECOND);
            } else {
                fragmentTransaction.show(ic_brand_fragment);
            }
            buyType = 2;
            ic_brand_fragment.update();
        } else if (pos == 2) {
            backPosition = position;
            position = 2;
            hideOrShowIcon(backPosition, position);
            if (express_fragment == null) {
                express_fragment = new ExpressFragment(this);
                fragmentTransaction.add(R.id.first_frame, express_fragment,
                        LAST);
            } else {
                fragmentTransaction.show(express_fragment);
            }
            express_fragment.setAdress();
            buyType = 3;
        }
        // Nothing above is visible until this commit. Fragment refresh calls such as setAdress run
        // before it on fragments that may have just been created.
        fragmentTransaction.commit();
    }

    /**
     * Only fragments that exist are hidden. A null check keeps first-time tabs from failing.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (timeFragment != null) {
            transaction.hide(timeFragment);
        }
        if (ic_brand_fragment != null) {
            transaction.hide(ic_brand_fragment);
        }
        if (express_fragment != null) {
            transaction.hide(express_fragment);
        }
    }

    /**
     * Fetches one product by productId. It stops with a toast when there is no network, and
     * otherwise posts the AES-encrypted JSON {"id": productId} as the form field data.
     */
    public void initdata() {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil
                    .showToast(this,
                            getString(R.string.common_internet_message));
            return;
        }

        // If encryption throws, the stack trace is printed and postStr stays null, so the request
        // is still sent with a null data value.
        JSONObject object = new JSONObject();
        object.put("id", productId);
        String postStr = null;
        try {
            postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Param param = new Param("data", postStr);
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                DialogUtil
                        .showToast(
                                BuyNowActivity.this,
                                getString(R.string.common_jsonnull_message));
            }

            @Override
            public void onResponse(String response) {
                JSONObject obj = JSON.parseObject(StringUtil
                        .convertString(response));
                // Only a result that StringUtil.isYes accepts leads on. Any other result shows an
                // init-failure toast and leaves the grids empty.
                if (StringUtil.isYes(obj.getString("result"))) {
                    JSONObject dataStr = obj.getJSONObject("data");
                    productBean_new = JSON.toJavaObject(dataStr,
                            ProductBean_new.class);
                    // parser(null) skips JSON parsing and uses productBean_new, which was just set
                    // from the response.
                    parser(null);
                } else {
                    DialogUtil.showToast(BuyNowActivity.this, "初始化数据失败！");
                }
            }
        };
        OkHttpClientManager
                .postAsyn("https://api.shop.example/front/topmen/showproductone.do", new Param[]{param}, callback);
    }

    /**
     * Builds the screen from productBean_new. When obj is non-null it first parses obj into
     * productBean_new, and with null it relies on a caller having set the bean already.
     */
    public void parser(String obj) {
        if (obj != null) {
            productBean_new = JSON.parseObject(obj, ProductBean_new.class);
        }
        // Both adapters receive the product's own lists. The click listeners later flip
        // isChecked/isCheck on these same objects before calling setData.
        colorAdapter = new ProductColorAdapter(this, productBean_new.getTypeList());
        gridview_color.setAdapter(colorAdapter);
        gridview_color.setOnItemClickListener(colorListener);
        gridview_color.setSelection(0);

        sizeAdapter = new ProductSizeAdapter(this, productBean_new.getStandardList());
        gridview_size.setAdapter(sizeAdapter);
        brandGoodsColorList = productBean_new.getTypeList();
        brandGoodsStandardList = productBean_new.getStandardList();
        // A product with exactly one color is preselected so the user does not have to tap it.
        // Size gets the same treatment below. With two or more options nothing is preselected.
        if (productBean_new.getTypeList().size() == 1) {
            checkColor = productBean_new.getTypeList().get(0).getName();
            productBean_new.getTypeList().get(0).setIsChecked(true);
            cartInfo.setGoodsColor(brandGoodsColorList.get(0).getName());
        }
        if (productBean_new.getStandardList().size() == 1) {
            checkSize = productBean_new.getStandardList().get(0).getName();
            productBean_new.getStandardList().get(0).setIsCheck(true);
            cartInfo.setDimension(brandGoodsStandardList.get(0).getName());
        }
        // The color-and-size summary appears only when both names are known. For example, one
        // color and one size from the server gives both at once.
        if (!StringUtil.isEmpty(checkColor) && !StringUtil.isEmpty(checkSize)) {
            colore_check.setText(checkColor + " " + checkSize);
        }
        product_name.setText("" + productBean_new.getName());
        cartInfo.setBrandName(productBean_new.getBrand().getNameCn());
        cartInfo.setBrandNameEn(productBean_new.getBrand().getNameEn());
        cartInfo.setBrandGoodsName(productBean_new.getName());
        cartInfo.setLabelName(productBean_new.getLabelName());
        // Brand logo and product image paths from the server are relative, so the CDN base is
        // prefixed here and again for the displayed image.
        cartInfo.setBrandGoodsURL("http://cdn.shop.example/" + productBean_new.getBrand().getLogoPath());
        cartInfo.setProductImgPath("http://cdn.shop.example/" + productBean_new.getNavigateImg1());
        // Copies any checked color and size ids into colorId/sizeId and the Inventory, then calls
        // scheducleTimer. This is why a product with a single color and a single size triggers the
        // buy-type lookup with no taps.
        getColorOrStandId();
        gridview_size.setSelection(0);
        gridview_size.setOnItemClickListener(sizeListener);
        // The price line and payFree start at the product's lowest price. setTotalPrice replaces
        // payFree once a delivery mode produces a price.
        product_price.setText(productBean_new.getLowestPrice() + "元起");
        price = productBean_new.getLowestPrice();
        payFree.setText("实际支付" + productBean_new.getLowestPrice() + "元");
        imageLoader.displayImage("http://cdn.shop.example/" + productBean_new.getNavigateImg1(),
                iv_adapter_grid_pic, options);
    }

    /**
     * Asks the server which delivery modes are usable for the chosen product, color, size and
     * quantity. The request body is encrypted like the one in initdata. It runs from MyTimerTask,
     * so the request starts on the Timer thread.
     */
    public void getBuyWay() {
        JSONObject object = new JSONObject();
        object.put("productId", productBean_new.getId());
        object.put("productTypeId", colorId);
        object.put("productStandardId", sizeId);
        object.put("buyCount", number);
        String postStr = null;
        try {
            postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Param param = new Param("data", postStr);
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                DialogUtil
                        .showToast(
                                BuyNowActivity.this,
                                getString(R.string.common_jsonnull_message));
            }

            @Override
            public void onResponse(String response) {
                JSONObject obj = JSON.parseObject(StringUtil
                        .convertString(response));
                if (StringUtil.isYes(obj.getString("result"))) {
                    JSONObject objectArray = obj
                            .getJSONObject("data");
                    // The response's data carries three integer flags, isExpress, isFlash and
                    // isInStore. A value of 1 means that mode is available.
                    buyTypeEntity = new BuyType(objectArray.getInteger("isExpress"), objectArray.getInteger("isFlash"), objectArray.getInteger("isInStore"));
                    // When any stock exists, each tab button is enabled and its label colored
                    // black for flag 1, or disabled and grayed for flag 0. The express area is
                    // shown, the current tab is refreshed, and the page scrolls down.
                    if (buyTypeEntity.haveInventory()) {
                        timelyRe.setEnabled(buyTypeEntity.getIsFlash() == 1);
                        isFlashText.setTextColor(buyTypeEntity.getIsFlash() == 0 ? getResources().getColor(R.color.gray) : getResources().getColor(R.color.black));
                        small_ic_brand.setEnabled(buyTypeEntity.getIsInStore() == 1);
                        inStoreText.setTextColor(buyTypeEntity.getIsInStore() == 0 ? getResources().getColor(R.color.gray) : getResources().getColor(R.color.black));
                        small_express.setEnabled(buyTypeEntity.getIsExpress() == 1);
                        expressText.setTextColor(buyTypeEntity.getIsExpress() == 0 ? getResources().getColor(R.color.gray) : getResources().getColor(R.color.black));
                        express.setVisibility(View.VISIBLE);
                        // buyType 0 never comes from setTab. The check falls back to the express
                        // tab, and any other value reopens the tab already shown.
                        if (buyType != 0) {
                            setTab(buyType - 1);
                        } else {
                            setTab(2);
                        }
                        // The handler scrolls the ScrollView to the bottom so the delivery section
                        // just made visible comes into view.
                        handler.sendEmptyMessage(1);
                    } else {
                        // With no stock, only the nodata view is shown. express stays hidden and
                        // settle stays disabled from scheducleTimer.
                        nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    DialogUtil.showToast(BuyNowActivity.this, "初始化数据失败！");
                }
            }
        };
        OkHttpClientManager
                .postAsyn("https://api.shop.example/front/product/Inventory/getUsableBuyType.do", new Param[]{param}, callback);
    }

    /**
     * Debounces the buy-type lookup. It first disables and grays the settle button and hides both
     * result areas, then schedules getBuyWay 1500 ms later. Nothing is scheduled until both a
     * color and a size are chosen.
     */
    public void scheducleTimer() {
        settle.setEnabled(false);
        settle.setBackgroundColor(getResources().getColor(R.color.gray));
        nodata.setVisibility(View.GONE);
        express.setVisibility(View.GONE);
        // With a size chosen but no color, the screen stays in the disabled state until the second
        // choice arrives.
        if (colorId == 0 || sizeId == 0) {
            return;
        }
        // The first call just records the time and schedules. Later calls go through the time
        // check below.
        if (firstInit) {
            oldClickTime = System.currentTimeMillis();
            myTimerTask = new MyTimerTask();
            timer.schedule(myTimerTask, 1500);
            firstInit = false;
        } else {//不是第一次进入
            Long currTime = System.currentTimeMillis();
            // A change within 1500 ms of the last scheduling cancels the pending task and starts a
            // new one. For example, taps at t=0 and t=800 ms produce one lookup at about t=2300
            // ms.
            if ((currTime - oldClickTime) < 1500) {
                if (myTimerTask != null) {
                    myTimerTask.cancel();
                    myTimerTask = null;
                }
                oldClickTime = System.currentTimeMillis();
                myTimerTask = new MyTimerTask();
                timer.schedule(myTimerTask, 1500);
                firstInit = false;
            } else {
                oldClickTime = System.currentTimeMillis();
                myTimerTask = new MyTimerTask();
                timer.schedule(myTimerTask, 1500);
                firstInit = false;
            }
        }
    }

    /**
     * Scans both lists for checked entries. If several were marked, the last checked one in list
     * order wins, and each match is also copied into inventoryEntity.
     */
    public void getColorOrStandId() {
        for (BrandGoodsColor myColor : productBean_new.getTypeList()) {
            if (myColor.getIsChecked()) {
                colorId = myColor.getId();
                isChooseColorBoolean = true;
                inventoryEntity.setColorId(colorId);
            }
        }
        for (BrandGoodsStandard myStandard : productBean_new.getStandardList()) {
            if (myStandard.isCheck()) {
                sizeId = myStandard.getId();
                isChooseSizeBoolean = true;
                inventoryEntity.setSizeId(sizeId);
            }
        }
        // Called from parser, so the initial selection goes through the same debounce as user
        // taps.
        scheducleTimer();
    }

    /**
     * Color grid clicks keep exactly one entry checked, store its id and name, and switch the
     * large image to that color's image. The buy-type lookup is then rescheduled.
     */
    private OnItemClickListener colorListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos,
                                long id) {
            isChooseColorBoolean = true;
            List<BrandGoodsColor> brandGoodsColorList = productBean_new.getTypeList();
            colorPosition = pos;
            for (int i = 0; i < brandGoodsColorList.size(); i++) {
                if (i == pos) {
                    brandGoodsColorList.get(i).setIsChecked(true);
                    colorId = brandGoodsColorList.get(i).getId();
                    cartInfo.setGoodsColor(brandGoodsColorList.get(i).getName());
                } else {
                    brandGoodsColorList.get(i).setIsChecked(false);
                }
            }
            // The summary is rebuilt from the current names, so a color picked before any size
            // shows only the color followed by spaces.
            checkColor = brandGoodsColorList.get(pos).getName();
            colore_check.setText(checkColor + "  " + checkSize);
            // The image path of the chosen color is relative, like the other CDN paths.
            imageLoader.displayImage("http://cdn.shop.example/" + brandGoodsColorList.get(pos).getImages(),
                    iv_adapter_grid_pic, options);
            colorAdapter.setData(brandGoodsColorList);
            colorAdapter.notifyDataSetChanged();
            inventoryEntity.setColorId(colorId);
            // Every color change goes back through the debounce, so a stale buy-type result never
            // stays shown after a new choice.
            scheducleTimer();
        }
    };

    /**
     * Size grid clicks mirror colorListener: one checked entry, its id into sizeId and the
     * Inventory, its name into cartInfo, then a rescheduled lookup. The product image does not
     * change.
     */
    private OnItemClickListener sizeListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos,
                                long id) {
            isChooseSizeBoolean = true;
            sizePosition = pos;
            for (int i = 0; i < productBean_new.getStandardList().size(); i++) {
                if (i == pos) {
                    productBean_new.getStandardList().get(i).setIsCheck(true);
                    sizeId = productBean_new.getStandardList().get(i).getId();
                    cartInfo.setDimension(productBean_new.getStandardList().get(i).getName());
                } else {
                    productBean_new.getStandardList().get(i).setIsCheck(false);
                }
            }
            checkSize = productBean_new.getStandardList().get(pos).getName();
            colore_check.setText(checkColor + "  " + checkSize);
            sizeAdapter.setData(productBean_new.getStandardList());
            sizeAdapter.notifyDataSetChanged();
            inventoryEntity.setSizeId(sizeId);
            scheducleTimer();
        }
    };

    /**
     * Lowers the quantity by one, but not below 1. A tap at 1 does nothing.
     */
    private OnClickListener minusNumListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (number > 1) {
                number--;
                edit_num.setText(String.valueOf(number));
                inventoryEntity.setBuyCount(number);
                // Only the tab-1 fragment is pushed the new Inventory at once. The other tabs read
                // number later in goSettle.
                if (position == 1) {
                    ic_brand_fragment.update(inventoryEntity);
                }
            }
        }
    };

    private OnClickListener addNumListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // No upper bound is applied here. Stock limits are left to the server-side lookups and
            // settlement.
            number++;
            edit_num.setText(String.valueOf(number));
            inventoryEntity.setBuyCount(number);
            if (position == 1) {
                ic_brand_fragment.update(inventoryEntity);
            }
        }
    };

    private String center;
    /**
     * Handler on the main thread. getBuyWay posts message 1 to it after showing the delivery
     * section.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Central click handler for the views registered in onCreate. Tab buttons map to setTab(0),
     * setTab(1) and setTab(2), and settle goes through a login check first.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            default:
                break;
            case R.id.relativeLayout1:
                intent = new Intent();
                intent.setClass(BuyNowActivity.this, ManagerAddressActivity.class);
                intent.putExtra("isBack", 0);
                startActivityForResult(intent, 11);
                break;
            case R.id.lookSize:
                intent = new Intent();
                intent.setClass(BuyNowActivity.this, LookSizeActivity.class);
                intent.putExtra("sizeImg", "http://cdn.shop.example/" + productBean_new.getSizeImg());
                startActivity(intent);
                break;
            case R.id.settle:
                // An empty user id means no one is logged in, so the login screen opens and
                // settlement does not start.
                if (AppSession.getUserId(this).isEmpty()) {
                    intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // type 2 first calls applywelfare, which calls goSettle only after the server
                    // accepts. Other types settle at once.
                    if(type==2){
                        applywelfare();
                    }else
                        goSettle();
                }
                break;
            // 如果点击的是三角，收起或者展开颜色分类
            case R.id.flop:
                // Toggles isHide, which hideTyoe then applies to the panel and arrow icon.
                isHide = isHide ? false : true;
                hideTyoe();
                break;

            case R.id.timelyRe:
                setTab(0);
                break;

            case R.id.small_ic_brand:
                setTab(1);
                break;

            case R.id.small_express:
                setTab(2);
                break;
        }
    }

    /**
     * Handles two request codes: 11 for an address picked in ManagerAddressActivity, and 110 for
     * the settlement screen started by goSettle.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned address goes to the fragment of the current tab. Tab 1 ignores it, and a
        // null data Intent, such as after a cancel, changes nothing.
        if (requestCode == 11) {
            if (data != null) {
                if (position == 2) {
                    consigneeBean = (ConsigneeBean) data.getExtras()
                            .getSerializable("consignee");
                    if (consigneeBean != null && position == 2) {
                        express_fragment.setAdress(consigneeBean);
                    }
                } else if (position == 0) {
                    isFlashConsigneeBean = (ConsigneeBean) data.getExtras()
                            .getSerializable("consignee");
                    if (isFlashConsigneeBean != null && position == 0) {
                        timeFragment.setAdress(isFlashConsigneeBean);
                    }
                }
            }
        } else if (requestCode == 110) {
            // When settlement reports result code 1, that result is passed back to this screen's
            // caller and this screen closes too.
            if (resultCode == 1) {
                setResult(1);
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking is paired here and in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer drops any pending lookup so getBuyWay does not run after the
        // activity is gone.
        timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scheduled by scheducleTimer. Each run performs one getBuyWay request.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            getBuyWay();
        }
    }

    /**
     * Shows or hides the typeandcolor panel from isHide and swaps the flop arrow between its down
     * and up drawables. The visibility change is immediate.
     */
    public void hideTyoe() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f);
        mShowAction.setDuration(500);

        if (isHide) {
            typeandcolor.setVisibility(View.GONE);
            flop.setBackground(getResources().getDrawable(R.mipmap.jt_red_down));
        } else {
            typeandcolor.setVisibility(View.VISIBLE);
            flop.setBackground(getResources().getDrawable(R.mipmap.jt_up_red));
        }

    }

    /**
     * Swaps the large tab indicators: it hides the one for the old index and shows the one for the
     * new index. Equal indexes change nothing, so reselecting the current tab keeps its indicator.
     */
    public void hideOrShowIcon(int oldPositon, int newPosition) {
        if (oldPositon != newPosition) {
            switch (oldPositon) {
                case 0:
                    big_timely.setVisibility(View.GONE);
                    break;
                case 1:
                    big_ic_brand.setVisibility(View.GONE);
                    break;
                case 2:
                    big_ic_express.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            switch (newPosition) {
                case 0:
                    big_timely.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    big_ic_brand.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    big_ic_express.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Enables or grays the settle button from isBuy. Only when isBuy is true does it update the
     * payable text and cash-back line and store cashBackPercent in cartInfo. A false isBuy leaves
     * the last texts as they were.
     */
    public void setTotalPrice(float price, boolean isBuy, int cashBackPercent) {
        settle.setEnabled(isBuy);
        settle.setBackgroundColor(isBuy ? getResources().getColor(
                R.color.default_red) : getResources().getColor(R.color.gray));
        if (isBuy) {
            this.cashBackPercent = cashBackPercent;
            payFree.setText("实际支付:" + price + "元");
            this.cashBackPercent = cashBackPercent;
            cartInfo.setCashBackPercent(this.cashBackPercent);
            if(cashBackPercent!=0) {
                // Cash back is price times percent over 100, rounded down to whole yuan. For
                // example, percent 5 and price 199.0 give 995/100 = 9.95, shown as 9.
                returanCash.setText("预计返还￥" + (int) Math.floor((cashBackPercent * price) / 100) + "元");
                returanCash.setVisibility(View.VISIBLE);
            } else {
                returanCash.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives string events through EventBus on the main thread. checkExpress switches to the
     * express tab. goCart and readMessage are ignored. An event starting with qqq is split on
     * colons, and its second part is parsed as a store id.
     */
    public void onEventMainThread(String event) {
        if ("checkExpress".equals(event)) {
            setTab(2);
        } else if ("goCart".equals(event)) {
        } else if ("readMessage".equals(event)) {

        } else if ("qqq".equals(event.substring(0, 3))) {
            // For example, "qqq:12" splits into ["qqq", "12"], and the tab-1 fragment queries
            // inventory for store 12.
            String[] parts = event.split(":");
            ic_brand_fragment.queryInventryByStore(Integer.parseInt(parts[1]));
        }
    }

    /**
     * Refreshes only the fragment for the current buyType, and only after both color and size are
     * chosen. Without both, the fragments have no complete inventory to show.
     */
    public void setDataByInventry() {
        if (colorId == 0 || sizeId == 0) {
            return;
        }
        switch (buyType) {
            case 1:
                timeFragment.setAdress();
                break;
            case 2:
                ic_brand_fragment.update();
                break;
            case 3:
                express_fragment.setAdress();
                break;
            default:
                break;
        }
    }
    /**
     * Posts member id, serialId and productId, encrypted like the other requests, and proceeds to
     * goSettle only when the response passes StringUtil.isYes. A non-accepted response shows the
     * server's msg text.
     */
    public void applywelfare() {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil
                    .showToast(this,
                            getString(R.string.common_internet_message));
            return;
        }

        JSONObject object = new JSONObject();
        object.put("memberid", AppSession.getUserId(this));
        object.put("serialid", serialId);
        object.put("productid", productId);
        String postStr = null;
        try {
            postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Param param = new Param("data", postStr);
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                DialogUtil
                        .showToast(
                                BuyNowActivity.this,
                                getString(R.string.common_jsonnull_message));
            }

            @Override
            public void onResponse(String response) {
                JSONObject obj = null;
                try {
                    obj = JSON.parseObject(StringUtil
                            .convertString(response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A response that cannot be parsed as JSON leaves obj null and ends in the generic
                // data-error toast instead of a crash.
                if (obj != null) {
                    if (StringUtil.isYes(obj)) {
                        goSettle();
                    } else {
                        DialogUtil.showToast(BuyNowActivity.this, obj.getString("msg"));
                    }
                } else {
                    DialogUtil
                            .showToast(
                                    BuyNowActivity.this,
                                    getString(R.string.common_jsonnull_message));
                }
            }
        };
        OkHttpClientManager
                .postAsyn("https://api.shop.example/front/apply/applywelfare.do", new Param[]{param}, callback);
    }
    /**
     * Takes the unit price and inventory id from the fragment for buyType and builds a one-item
     * CartInfo list for SettleActivity. The express and flash modes require a chosen address and
     * stop with a toast without one. The in-store mode needs none.
     */
    public void goSettle() {
        Intent intent = new Intent(this, SettleActivity.class);
        // If buyType is none of 1, 2 or 3, price and id keep their last values, which start as the
        // product's lowest price from parser and zero.
        if (buyType == 3) {
            if (express_fragment.getConsigneeBean() == null) {
                DialogUtil.showToast(this, "请选择收货地址");
                return;
            }
            price = express_fragment.getSalePrice();
            id = express_fragment.getInventryId();
            intent.putExtra("consignee", express_fragment.getConsigneeBean());
        } else if (buyType == 1) {
            if (timeFragment.getConsigneeBean() == null) {
                DialogUtil.showToast(this, "请选择收货地址");
                return;
            }
            price = timeFragment.getSalePrice();
            id = timeFragment.getInventryId();
            intent.putExtra("consignee", timeFragment.getConsigneeBean());
        } else if (buyType == 2) {
            price = ic_brand_fragment.getSalePrice();
            id = ic_brand_fragment.getInventryId();
        }
        ArrayList<CartInfo> goList = new ArrayList<>();
        cartInfo.setQuantity(number);
        // Pay and line totals are unit price times quantity. For example, 99.5 times 2 gives 199.0
        // for both.
        cartInfo.setPayMoney(price * cartInfo.getQuantity());
        cartInfo.setNumPrice(price * cartInfo.getQuantity());
        cartInfo.setPrice(price);
        cartInfo.setInventoryId(id);
        goList.add(cartInfo);
        intent.putExtra("buyType", buyType);
        intent.putExtra("isForcast", isForcast);
        intent.putExtra("isExper", isExper);
        intent.putExtra("discount", discount);
        intent.putExtra("type", type);
        intent.putParcelableArrayListExtra("cartInfoList", goList);
        // Request code 110 ties the settlement result back to onActivityResult, which closes this
        // screen when settlement returns 1.
        startActivityForResult(intent, 110);
    }
}
