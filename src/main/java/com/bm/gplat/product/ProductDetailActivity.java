/*
 * Shows one product fetched by its id and lets the user pick a color, size and quantity, add it to
 * the cart, buy it directly or share it. init builds empty adapters around a placeholder
 * BrandGoods. initdata then posts the encrypted id and, on a good reply, replaces brandGoods and
 * fills the image pager, color grid, size grid, price rows and, after a 300 ms Handler delay, both
 * WebViews. The grid and quantity listeners write the shared selection state (colorPosition,
 * sizePosition, the two choose flags, inventory and number). canAddCart reads that state, and
 * doAddCart and doBuy both pass through it before building their requests. The cart, buy and share
 * buttons send a user whose AppSession.USER_ID is empty to LoginActivity instead.
 */
package com.bm.gplat.product;

import com.pelnodor.yugou.View.pullTo.MyGridView;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.afinal.FinalBitmap;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.Constants;
import com.pelnodor.yugou.entity.product.CartInfo;
import com.bm.gplat.left.ExchangeRateActivity;
import com.bm.gplat.login.LoginActivity;
import com.bm.gplat.order.ConfirmOrderActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.View.pullTo.CircleImageView;
import com.pelnodor.yugou.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 描述：产品详情Activity类
 */
@InjectLayer(R.layout.activity_product_details)
public class ProductDetailActivity extends FragmentActivity {
    /**
     * Both WebViews get JavaScript enabled in init and are filled by mHandler through webviewWith
     * once the product data has arrived.
     */
    @InjectView
    WebView webVie_specification, webVie_description;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toBack"))
    LinearLayout layout_2;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toFirst"))
    ImageView imageView_first;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "doShare"))
    ImageView imageView_share;
    /**
     * All three bottom buttons share doBottom, which tells them apart by view id.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "doBottom"))
    RelativeLayout layout_toCart, layout_addCart, layout_buy;

    @InjectView
    TextView textview_price,// 价格
            text_name,// 名称
            textview1,// 价格头
            textview2,// 讲明
            textview_logistics_price,// 国际物流
            textview_tariff,// 关税
            textview3,// 设计师头
            textview_designers,// 设计师
            textview_no_stock,// 库存第一
            textview_official_website,// 官网
            textview_stock,// 库存第二
            textview_daoshou,// 到手价格
            textView_num,
            textView_time;

    /**
     * RelativeLayout_price is hidden in both branches of the price setup in initdata;
     * relativeLayout_num is the cart-count badge shown only when the count is above zero.
     */
    @InjectView
    RelativeLayout RelativeLayout_price, relativeLayout_num;// 隐藏国际物流

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toToday"))
    TextView textview_exchange_rate;// 今日汇率

    private ProductViewPageAdapter adapter;

    @InjectView
    LinearLayout layout_page; // 指示 小圆点

    @InjectView
    ViewPager topimages_viewpage;
    @InjectView
    MyGridView gridview_color, gridview_size;
    @InjectView
    ImageView imageView_minus, imageView_add;
    @InjectView
    EditText edit_num;

    @InjectView
    LinearLayout layouot_other;

    @InjectView
    RelativeLayout layout_tariff, layout_logistics_price;// 隐藏关税布局和国际物流

    @InjectView
    RelativeLayout relativeLayout_other;
    @InjectView
    ScrollView scrollView1;

    /**
     * Starts as an empty BrandGoods so the color adapter can be built in init, then is replaced by
     * the object parsed from the server reply; every later listener reads this field.
     */
    private BrandGoods brandGoods;
    private String productId;
    private Integer nationalCategory;
    /**
     * Quantity driven by the plus and minus buttons and mirrored into edit_num; canAddCart
     * overwrites it with whatever edit_num holds at submit time.
     */
    private Integer number = 1;

    /**
     * Indexes into brandGoods' color list and the chosen color's product list; doAddCart and
     * doBuyDetail use both to pick the product id, color and dimension to send.
     */
    private int colorPosition = 0;
    private int sizePosition = 0;
    /**
     * Available stock of the current product, computed as inventory minus frozen inventory; the
     * plus button and canAddCart both cap the quantity at this value.
     */
    private Integer inventory = 0;

    /**
     * A color must be tapped before the size grid reacts, and both flags must be true before
     * canAddCart lets a cart or buy request through; a new color tap clears the size flag.
     */
    private Boolean isChooseColorBoolean = false;
    private Boolean isChooseSizeBoolean = false;

    private ProductColorAdapter colorAdapter;
    private ProductSizeAdapter sizeAdapter;
    private FinalBitmap finalBitmap;
    /**
     * Holds the share dialog so each share listener can dismiss it after starting its share.
     */
    private AlertDialog myDialog = null;// 获取AlertDialog

    /**
     * Index of the lit page indicator, kept in range by taking the pager position modulo the
     * picture count.
     */
    public int STATRVIEWNUMBER = 0;

    /**
     * Products (sizes) of the currently selected color; the color listener swaps it and clears its
     * checked marks, the size listener marks one entry checked.
     */
    List<BrandProduct> brandProductList = new ArrayList<BrandProduct>();

    private EventBus eventBus = EventBus.getDefault();

    private View.OnClickListener LinkListener = new View.OnClickListener() {

        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            // An empty link shows a toast rather than firing a VIEW intent with an empty Uri.
            if (brandGoods.getGoodsLink().isEmpty()) {
                DialogUtil.showToast(ProductDetailActivity.this, "官网链接无效！");
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setData(Uri.parse(brandGoods.getGoodsLink()));
                startActivity(intent);
            }

        }
    };


    /**
     * Runs after injection: sets up sharing, sizes the pager, builds empty adapters, wires
     * listeners, starts the network load and shows the cart badge. The activity must be started
     * with a "productId" string extra, since the id is read from the intent extras without a
     * check.
     */
    @InjectInit
    @SuppressLint("NewApi")
    private void init() {
        ShareSDK.initSDK(this);

        // The placeholder lets the color adapter be built before any data exists; initdata later
        // replaces it with the server object.
        brandGoods = new BrandGoods();
        finalBitmap = FinalBitmap.create(this);

        productId = getIntent().getExtras().getString("productId");

        // Both height and width come from WindowManagerUtil.getWith, so the image pager is square.
        ViewGroup.LayoutParams para = topimages_viewpage.getLayoutParams();
        para.height = WindowManagerUtil.getWith(this);
        para.width = WindowManagerUtil.getWith(this);
        topimages_viewpage.setLayoutParams(para);

        // The adapter starts with no pictures; initdata hands it the picture list with setData
        // once the reply arrives.
        adapter = new ProductViewPageAdapter(LayoutInflater.from(this), topimages_viewpage, null);
        topimages_viewpage.setAdapter(adapter);

        // This empty listener is replaced when setListener sets pageListener on the same pager a
        // few lines later.
        topimages_viewpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 颜色适配器---color
        colorAdapter = new ProductColorAdapter(this, brandGoods.getBrandGoodsColorList());
        gridview_color.setAdapter(colorAdapter);
        gridview_color.setSelection(0);

        // 尺码适配器
        sizeAdapter = new ProductSizeAdapter(this, null);
        gridview_size.setAdapter(sizeAdapter);
        gridview_size.setSelection(0);

        // Listeners are set before initdata so they exist by the time the grids receive real data.
        setListener();

        initdata();

        textview_exchange_rate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        textview_official_website.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        //我的购物车数量
        if (!AppSession.USER_ID.isEmpty() && AppSession.Cart_Num > 0) {
            relativeLayout_num.setVisibility(View.VISIBLE);
            textView_num.setText(String.valueOf(AppSession.Cart_Num));
        } else {
            relativeLayout_num.setVisibility(View.GONE);
            textView_num.setText(String.valueOf(AppSession.Cart_Num));
        }

        webVie_specification.getSettings().setJavaScriptEnabled(true);
        webVie_description.getSettings().setJavaScriptEnabled(true);

    }

    /**
     * Binds the grid, quantity and pager listeners held in fields.
     */
    private void setListener() {
        // 颜色选择
        gridview_color.setOnItemClickListener(colorListener);
        // 大小选择
        gridview_size.setOnItemClickListener(sizeListener);
        // 数量减少
        imageView_minus.setOnClickListener(minusNumListener);
        // 数量增加
        imageView_add.setOnClickListener(addNumListener);
        //点击跳到大图
        topimages_viewpage.setOnClickListener(pageListener);

    }

    /**
     * Adds one indicator view to layout_page per picture, with left and right margins from
     * layout_number_list_bottom, then lights the first one. For three pictures this adds three
     * indicators and lights index 0.
     */
    private void initPage() {
        for (int i = 0; i < brandGoods.getPictureInfoList().size(); i++) {
            View pageSign = LayoutInflater.from(this).inflate(R.layout.imageview_layout, null);
            ImageView pagesign = (ImageView) pageSign.findViewById(R.id.page_id);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.layout_number_list_bottom);
            lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.layout_number_list_bottom);

            layout_page.addView(pagesign, lp);
        }

        // 第一个小圆点应该是点亮的
        refreshPageSigns(0);
    }

    /**
     * Keeps the indicator row in step with the pager. The position is reduced modulo the picture
     * count; with 3 pictures, position 4 lights indicator 1. The container parameter is not read;
     * layout_page is used through refreshPageSigns.
     */
    private void slidingControl(ViewPager viewPager, LinearLayout mPointContainer) {

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //实现Viewpager无限循环滚动的关键语句

                STATRVIEWNUMBER = position % brandGoods.getPictureInfoList().size();
                // 当滑动到新的页面时，刷新小圆点显示
                refreshPageSigns(STATRVIEWNUMBER);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    /**
     * Walks every child of layout_page, giving the child at toPageIndex the pagesign_on drawable
     * and all others pagesign_off. It reapplies the same wrap-content size and margins in both
     * cases, so only the drawable differs. An index past the child count leaves every indicator
     * off.
     */
    private void refreshPageSigns(int toPageIndex) {

        int pageSignCount = layout_page.getChildCount();
        for (int i = 0; i < pageSignCount; i++) {
            ImageView oImageView = (ImageView) layout_page.getChildAt(i);
            if (oImageView != null) {
                if (i == toPageIndex) {
                    oImageView.setImageDrawable(getResources().getDrawable(R.drawable.pagesign_on));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.layout_number_list_bottom);
                    lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.layout_number_list_bottom);
                    oImageView.setLayoutParams(lp);

                } else {
                    oImageView.setImageDrawable(getResources().getDrawable(R.drawable.pagesign_off));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.layout_number_list_bottom);
                    lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.layout_number_list_bottom);
                    oImageView.setLayoutParams(lp);
                }
            }
        }

    }

    /**
     * Steps the quantity text by one, never below 1, and parses edit_num with Integer.valueOf,
     * which throws on non-numeric text.
     */
    private void doSizeChange(View v) {
        switch (v.getId()) {
            case R.id.imageView_plus: // 数量减
                if (Integer.valueOf(edit_num.getText().toString()) > 1) {
                    edit_num.setText(String.valueOf(Integer.valueOf(edit_num.getText().toString()) - 1));
                }
                break;
            case R.id.imageView_add: // 数量加
                edit_num.setText(String.valueOf(Integer.valueOf(edit_num.getText().toString()) + 1));
                break;
            default:
                break;
        }
    }

    /**
     * Sets AppSession.finish to "1111" and returns result code 7 before closing, for the calling
     * screen to act on.
     */
    private void toFirst(View v) {
        AppSession.finish = "1111";
        setResult(7);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the default EventBus before the superclass tears the activity down.
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Loads the product by id. With no network it only shows a toast. Otherwise it shows a loading
     * dialog, sends {"id": productId} encrypted as the "data" parameter, and on a reply with a
     * positive "result" fills every section of the screen.
     */
    public void initdata() {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            DialogUtil.showLoading(this);

            AjaxParams params = new AjaxParams();
            JSONObject object = new JSONObject();
            object.put("id", productId);
            // If encryption throws, the exception is printed and the request still goes out
            // without a "data" parameter.
            try {
                params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            FinalHttp fh = new FinalHttp();
            fh.post("http://www.shop.example:8081/front/brandGoodsById.do", params, new AjaxCallBack<String>(this) {

                @SuppressLint("NewApi")
                @Override
                public void onSuccess(String t) {
                    // The loading dialog is dismissed first so it goes away whatever the reply
                    // contains.
                    DialogUtil.dismissLoading();

                    JSONObject obj = null;
                    try {
                        obj = JSON.parseObject(StringUtil.convertString(t));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (StringUtil.isYes(obj.getString("result"))) {
                        // The parsed product replaces the placeholder, so the adapters and
                        // listeners from init now see real lists.
                        brandGoods = obj.getObject("data", BrandGoods.class);
                        if (brandGoods != null) {

                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    initOtherData();
                                }
                            });

                            text_name.setText(brandGoods.getName());

                            // Category 2 shows the landed-price text and exchange-rate link. The
                            // landed price shown is price plus logistic fee plus tariff; price
                            // 100, fee 20 and tariff 5 give 125 after the ￥ sign. The fee and
                            // tariff rows are filled but stay hidden.
                            if (brandGoods.getNationalCategory() == 2) {
                                textview2.setText("到手价=商品海外价*汇率+国际物流+关税");
                                layout_logistics_price.setVisibility(View.GONE);
                                layout_tariff.setVisibility(View.GONE);
                                textview_exchange_rate.setVisibility(View.VISIBLE);

                                textview_daoshou.setText("￥"
                                        + String.valueOf(brandGoods.getPrice() + brandGoods.getLogisticFee()
                                        + brandGoods.getTariff()));
                                textview_logistics_price.setText(String.valueOf(brandGoods.getLogisticFee()));
                                textview_tariff.setText(String.valueOf(brandGoods.getTariff()));

                                textview_price.setVisibility(View.GONE);// 隐藏综合成本价格

                                RelativeLayout_price.setVisibility(View.GONE);
                            } else {
                                textview1.setText("价格：");

                                textview_daoshou.setText("￥" + brandGoods.getPrice());

                                textview2.setVisibility(View.GONE);

                                layout_logistics_price.setVisibility(View.GONE);
                                layout_tariff.setVisibility(View.GONE);

                                textview_exchange_rate.setVisibility(View.GONE);

                                RelativeLayout_price.setVisibility(View.GONE);
                            }

                            // With no designer, both the label and the value are hidden rather
                            // than showing an empty row.
                            if (brandGoods.getDesigner().isEmpty()) {
                                textview3.setVisibility(View.GONE);
                                textview_designers.setVisibility(View.GONE);
                            } else {
                                textview_designers.setText(brandGoods.getDesigner());
                            }

                            if (!brandGoods.getGoodsLink().contains("http")
                                    && !brandGoods.getGoodsLink().isEmpty()) {
                                brandGoods.setGoodsLink("http://" + brandGoods.getGoodsLink());
                            }
                            //商品官网链接
                            textview_official_website.setOnClickListener(LinkListener);

                            adapter.setData(brandGoods.getPictureInfoList());
                            adapter.notifyDataSetChanged();


                            // The indicators must exist before slidingControl starts refreshing
                            // them on page changes.
                            initPage();//第一次加载数据的时候，画圆点

                            // 随着ViewPager滑动，执行圆点控制函数
                            slidingControl(topimages_viewpage, null);

                            // The color grid is shown before the size grid is filled, and no color
                            // is marked chosen yet, so the user still has to tap a color before
                            // picking a size.
                            colorAdapter.setData(brandGoods.getBrandGoodsColorList());
                            colorAdapter.notifyDataSetChanged();

                            // 获取到第一条颜色对应的尺码信息
                            if (brandGoods.getBrandGoodsColorList().size() > 0) {
                                brandProductList = brandGoods.getBrandGoodsColorList()
                                        .get(0).getBrandProductList();

                                sizeAdapter.setData(brandGoods.getBrandGoodsColorList().get(0)
                                        .getBrandProductList());
                                sizeAdapter.notifyDataSetChanged();

                                if (brandGoods.getBrandGoodsColorList().get(0).getBrandProductList()
                                        .size() > 0) {
                                    // Stock is inventory minus frozen inventory; 10 in stock with
                                    // 3 frozen gives 7.
                                    inventory = brandGoods.getBrandGoodsColorList().get(0)
                                            .getBrandProductList().get(0).getInventory()
                                            - brandGoods.getBrandGoodsColorList().get(0)
                                            .getBrandProductList().get(0).getFreezeInventory();
                                }

                                // The stock line stays hidden until a size is tapped and then
                                // shows the real figure.
                                textview_stock.setVisibility(View.GONE);
                                textview_stock.setText("库存量:0");

                            }

                            // The WebViews are filled 300 ms later through mHandler rather than in
                            // this callback.
                            fillwv();
                        }
                    } else {
                        DialogUtil.showToast(ProductDetailActivity.this, "初始化数据失败！");
                    }
                }
            });

        }
    }

    /**
     * Posts an empty message that mHandler handles after 300 ms.
     */
    private void fillwv() {
        mHandler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * Handles any message the same way: clears both WebViews, then loads the specification into
     * one and the introduction into the other through webviewWith.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            webVie_specification.clearView();
            webVie_description.clearView();

            webviewWith(webVie_specification, brandGoods.getSpecification());
            webviewWith(webVie_description, brandGoods.getIntroduction());
        }

        ;
    };

    /**
     * Marks the tapped color as the only checked one, switches brandProductList to that color's
     * products and clears their checked marks. It also resets sizePosition to 0 and the size flag
     * to false, so a size picked under the old color can't be submitted. number is left as it was;
     * canAddCart still rejects it if it exceeds the new stock.
     */
    private AdapterView.OnItemClickListener colorListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            isChooseColorBoolean = true;
            colorPosition = position;
            List<BrandGoodsColor> tempList = brandGoods.getBrandGoodsColorList();
            for (int i = 0; i < tempList.size(); i++) {
                if (i == position) {
                    tempList.get(i).setIsChecked(true);
                } else {
                    tempList.get(i).setIsChecked(false);
                }
            }

            brandProductList = brandGoods.getBrandGoodsColorList().get(position).getBrandProductList();

            colorAdapter.setData(tempList);
            colorAdapter.notifyDataSetChanged();

            for (int i = 0; i < brandProductList.size(); i++) {
                brandProductList.get(i).setIsChecked(false);
            }

            inventory = brandGoods.getBrandGoodsColorList().get(colorPosition).getBrandProductList().get(0)
                    .getInventory()
                    - brandGoods.getBrandGoodsColorList().get(0).getBrandProductList().get(0)
                    .getFreezeInventory();
            textview_stock.setVisibility(View.GONE);
            sizePosition = 0;
            isChooseSizeBoolean = false;
            sizeAdapter.setData(brandProductList);
            sizeAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Size taps only count after a color has been chosen; otherwise a toast asks for a color.
     */
    private AdapterView.OnItemClickListener sizeListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            if (isChooseColorBoolean) {
                textview_stock.setVisibility(View.VISIBLE);
                isChooseSizeBoolean = true;
                sizePosition = position;

                // Only the tapped size stays checked, so the adapter draws a single selection.
                for (int i = 0; i < brandProductList.size(); i++) {
                    if (i == position) {
                        brandProductList.get(i).setIsChecked(true);
                    } else {
                        brandProductList.get(i).setIsChecked(false);
                    }
                }

                sizeAdapter.setData(brandProductList);
                sizeAdapter.notifyDataSetChanged();

                // Stock for the chosen color and size is inventory minus frozen inventory; 10 and
                // 3 give "库存量:7". A result of 0 or less shows the out-of-stock label instead of
                // the stock line.
                inventory = brandGoods.getBrandGoodsColorList().get(colorPosition).getBrandProductList()
                        .get(position).getInventory()
                        - brandGoods.getBrandGoodsColorList().get(colorPosition).getBrandProductList()
                        .get(position).getFreezeInventory();

                if (inventory > 0) {
                    textview_stock.setText("库存量:" + String.valueOf(inventory));
                    textview_no_stock.setVisibility(View.GONE);
                    textview_stock.setVisibility(View.VISIBLE);
                } else {
                    textview_no_stock.setVisibility(View.VISIBLE);
                    textview_stock.setVisibility(View.GONE);
                }

            } else {
                DialogUtil.showToast(ProductDetailActivity.this, "请选择颜色！");
            }
        }
    };

    /**
     * Lowers the quantity by one but never below 1.
     */
    private View.OnClickListener minusNumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (number > 1) {
                number--;
                edit_num.setText(String.valueOf(number));
            }
        }
    };

    /**
     * Raises the quantity only while it is below the stock; with stock 7 and quantity 7 it shows a
     * toast instead. Before a size is picked, inventory may come from the first size of the first
     * color.
     */
    private View.OnClickListener addNumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //库存判断
            if (number < inventory) {
                number++;
                edit_num.setText(String.valueOf(number));
            } else {
                DialogUtil.showToast(ProductDetailActivity.this, "库存不够了！");
            }
        }
    };

    //点击跳到大图
    private View.OnClickListener pageListener = new View.OnClickListener() {


        // Passes the product's picture list to ProductImageActivity under "data"; the list is cast
        // to Serializable for the extra.
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ProductDetailActivity.this, ProductImageActivity.class);
            intent.putExtra("data", (Serializable) brandGoods.getPictureInfoList());
            startActivity(intent);
        }
    };

    // 处理图片大小
    private void webviewWith(WebView webView, String content) {
        //响应式
        String jsString = "<script>" + "function setimgwidth(){var bs = document.getElementsByTagName(\"body\")[0];" + "var winwidth = document.body.clientWidth;" + "var imglist=document.getElementsByTagName(\"img\");" + "for(i=0;i<imglist.length;i++){" + "var img=imglist[i];" + "var oldimg=img.width;" + "img.width=winwidth;" + "img.removeAttribute(\"height\");}}}</script>";
        webView.loadDataWithBaseURL(null, content + jsString, "text/html", "utf-8", null);

        //每个的图片重新设置width
        Document doc_Dis1 = Jsoup.parse(content + jsString);
        Elements ele_Img1 = doc_Dis1.getElementsByTag("img");
        // With no img elements there is nothing to restyle, so the first load is kept.
        if (ele_Img1.size() == 0) {
            return;
        } else {
            for (Element element : ele_Img1) {
                element.attr("style", "width:100%");
            }
            String newHtmlContent = doc_Dis1.toString();
            webView.loadDataWithBaseURL(null, newHtmlContent, "text/html", "UTF-8", "");
        }

    }

    /**
     * Fills the "other products" section only when the list has exactly two entries; any other
     * count hides relativeLayout_other. For each entry it inflates a card with image, brand logo,
     * name, price and sales count, and adds it to layouot_other.
     */
    private void initOtherData() {
        List<BrandGoods> otherBrandGoodsList = brandGoods.getOtherBrandGoodsList();
        if (otherBrandGoodsList.size() == 2) {
            // 先清空视图
            layouot_other.removeAllViews();
            // 添加布局
            for (int i = 0; i < otherBrandGoodsList.size(); i++) {
                final BrandGoods brandGoodsOther = otherBrandGoodsList.get(i);
                View viewOther = LayoutInflater.from(this).inflate(R.layout.layout_other_product, null);

                // 商品大图
                ImageView imageView_url = (ImageView) viewOther.findViewById(R.id.imageView_url);
                ViewGroup.LayoutParams para = imageView_url.getLayoutParams();
                // Each image takes half of getWith minus 50, with height 5/4 of that width; a
                // value of 1080 gives width 515 and height 643 in integer math.
                para.width = (WindowManagerUtil.getWith(this) - 50) / 2;
                para.height = para.width * 5 / 4;
                imageView_url.setLayoutParams(para);

                // The main image loads through FinalBitmap and the logo through the shared
                // imageLoader; both use p3_1_1fdvdfgdf as their placeholder.
                finalBitmap.display(imageView_url, StringUtil
                                .setText(brandGoodsOther.getPictureInfo().getUrlPath()), null,
                        BitmapFactory.decodeResource(getResources(), R.drawable.p3_1_1fdvdfgdf));

                // 品牌logo
                CircleImageView imageView_logo = (CircleImageView) viewOther.findViewById(R.id.imageView_logo);

                DisplayImageOptions displayOption = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.p3_1_1fdvdfgdf)
                        .showImageForEmptyUri(R.drawable.p3_1_1fdvdfgdf).showImageOnFail(R.drawable.p3_1_1fdvdfgdf).cacheInMemory(true)
                        .considerExifParams(true).build();

                Constants.imageLoader.displayImage(StringUtil.setText(brandGoodsOther.getBrandInfo().getPictureInfo()
                        .getUrlPath()), imageView_logo, displayOption);

                // 商品名称
                TextView textView_product_title = (TextView) viewOther.findViewById(R.id.textView_product_title);
                textView_product_title.setText(brandGoodsOther.getName());

                // 商品价格
                TextView textView1 = (TextView) viewOther.findViewById(R.id.textView1);
                TextView textView_price = (TextView) viewOther.findViewById(R.id.textView_price);

                // A null price hides both the label and the value; a null sales count hides its
                // line.
                if (brandGoodsOther.getPrice() == null) {
                    textView1.setVisibility(View.GONE);
                    textView_price.setVisibility(View.GONE);
                } else {
                    textView_price.setText(String.valueOf(brandGoodsOther.getPrice()));
                }
                // 多少人买过
                TextView textView_people = (TextView) viewOther
                        .findViewById(R.id.textView_people);

                if (brandGoodsOther.getSaleQuantity() == null) {
                    textView_people.setVisibility(View.GONE);
                } else {
                    textView_people.setText(String.valueOf(brandGoodsOther
                            .getSaleQuantity()) + "人已买");
                }

                layouot_other.addView(viewOther);

                // 点击跳转到同一类商品
                viewOther.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (brandGoodsOther.getId() != null) {
                            Intent intent = new Intent(ProductDetailActivity.this, ProductDetailActivity.class);
                            intent.putExtra("productId", String.valueOf(brandGoodsOther.getId()));
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        } else {
            relativeLayout_other.setVisibility(View.GONE);
        }
    }

    /**
     * All three buttons send a user without a USER_ID to LoginActivity. Otherwise "go to cart"
     * returns result code 7, posts "9" on the EventBus and closes; "add to cart" calls doAddCart;
     * "buy" calls doBuy.
     */
    @SuppressLint("NewApi")
    private void doBottom(View v) {
        switch (v.getId()) {
            case R.id.layout_toCart:
                if (AppSession.USER_ID.isEmpty()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    setResult(7);
                    eventBus.post("9");
                    finish();
                }
                break;
            case R.id.layout_addCart:
                if (AppSession.USER_ID.isEmpty()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    doAddCart();
                }
                break;
            case R.id.layout_buy:
                if (AppSession.USER_ID.isEmpty()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    doBuy();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Buying runs the same selection checks as adding to the cart before calling doBuyDetail.
     */
    private void doBuy() {
        if (canAddCart()) {
            doBuyDetail();
        }
    }

    /**
     * Re-reads the quantity from edit_num, treating non-numeric text as 0. It then checks in
     * order: color chosen, size chosen, quantity non-zero, quantity within stock. The first
     * failure shows its toast, scrolls to 200 and returns false. With stock 7, typing 8 passes the
     * first three checks and fails on stock.
     */
    private Boolean canAddCart() {
        try {
            number = Integer.valueOf(edit_num.getText().toString());
        } catch (NumberFormatException e) {
            number = 0;
        }

        Boolean b = true;

        if (!isChooseColorBoolean) {
            DialogUtil.showToast(this, "请选择颜色！");
            scrollView1.scrollTo(0, 200);
            b = false;
        } else if (!isChooseSizeBoolean) {
            DialogUtil.showToast(this, "请选择尺码！");
            scrollView1.scrollTo(0, 200);
            b = false;
        } else if (number == 0) {
            DialogUtil.showToast(this, "请选择数量！");
            scrollView1.scrollTo(0, 200);
            b = false;
        } else if (number > inventory) {
            DialogUtil.showToast(this, "库存不足了！");
            scrollView1.scrollTo(0, 200);
            b = false;
        }
        return b;
    }

    /**
     * After canAddCart passes and with a network, sends the member id, the selected product id
     * (from colorPosition and sizePosition) and the quantity, encrypted as "data".
     */
    public void doAddCart() {
        if (canAddCart()) {
            if (!HttpUtil.isNetworkConnected(this)) {
                DialogUtil.showToast(this, getString(R.string.common_internet_message));
            } else {
                DialogUtil.showLoading(this);

                AjaxParams params = new AjaxParams();
                JSONObject object = new JSONObject();
                object.put("memberId", AppSession.USER_ID);
                object.put("productId", brandGoods.getBrandGoodsColorList().get(colorPosition)
                        .getBrandProductList().get(sizePosition).getId());
                object.put("quantity", number);
                try {
                    params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B")
                            .toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                FinalHttp fh = new FinalHttp();
                fh.post("http://www.shop.example:8081/front/cartInfoSave.do", params, new AjaxCallBack<String>(
                        this) {

                    @Override
                    public void onSuccess(String t) {
                        DialogUtil.dismissLoading();

                        JSONObject obj = null;
                        try {
                            obj = JSON.parseObject(StringUtil.convertString(t));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // On success the local cart count goes up by one and the badge is shown
                        // with the new value. The string "7" is posted on the EventBus so other
                        // listeners can react.
                        if (StringUtil.isYes(obj.getString("result"))) {
                            DialogUtil.showToast(ProductDetailActivity.this,
                                    "添加购物车成功！");
                            AppSession.Cart_Num++;
                            relativeLayout_num.setVisibility(View.VISIBLE);
                            textView_num.setText(String.valueOf(AppSession.Cart_Num));
                            eventBus.post("7");

                        } else {
                            DialogUtil.showToast(ProductDetailActivity.this,
                                    "添加购物车失败！");
                        }
                    }

                    // Network or HTTP failures dismiss the loading dialog and show the common
                    // error string.
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        DialogUtil.dismissLoading();
                        DialogUtil
                                .showToast(ProductDetailActivity.this,
                                        getString(R.string.common_jsonnull_message));
                    }
                });

            }
        }
    }

    /**
     * Builds a one-item list of CartInfo for the selected product and posts it for settlement.
     * USER_ID must be numeric text, because it is parsed with Integer.valueOf.
     */
    public void doBuyDetail() {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            DialogUtil.showLoading(this);

            AjaxParams params = new AjaxParams();

            List<CartInfo> infos = new ArrayList<CartInfo>();
            CartInfo info = new CartInfo();
            info.setMemberId(Integer.valueOf(AppSession.USER_ID));
            info.setProductId(brandGoods.getBrandGoodsColorList().get(colorPosition)
                    .getBrandProductList().get(sizePosition).getId());
            info.setQuantity(number);

            info.setBrandGoodsName(brandGoods.getName());
            // Color and dimension text come from the chosen color's ColorInfo and the chosen
            // product's DimensionInfo, so both positions must still be valid indexes.
            info.setGoodsColor(brandGoods.getBrandGoodsColorList().get(colorPosition)
                    .getColorInfo().getValueInfo());
            info.setDimension(brandGoods.getBrandGoodsColorList().get(colorPosition)
                    .getBrandProductList().get(sizePosition).getDimensionInfo()
                    .getValueInfo());
            infos.add(info);

            JSONArray jsonArray = new JSONArray();
            jsonArray.addAll(infos);

            try {
                // Unlike the other requests, the JSON here is URL-encoded as UTF-8 before being
                // encrypted.
                params.put("data", AesUtil.Encrypt(URLEncoder.encode(jsonArray.toString(), "UTF-8"), "YOUR_AES_KEY_16B").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            FinalHttp fh = new FinalHttp();
            fh.post("http://www.shop.example:8081/front/settlement.do", params, new AjaxCallBack<String>(
                    this) {

                @Override
                public void onSuccess(String t) {
                    DialogUtil.dismissLoading();

                    JSONObject obj = null;
                    try {
                        obj = JSON.parseObject(StringUtil.convertString(t));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // On success the raw reply text is passed unchanged to ConfirmOrderActivity;
                    // otherwise the server's "msg" is shown.
                    if (StringUtil.isYes(obj.getString("result"))) {

                        Intent intent = new Intent(ProductDetailActivity.this, ConfirmOrderActivity.class);
                        intent.putExtra("flag", false);// false表示直接购买
                        intent.putExtra("data", t);
                        startActivity(intent);

                    } else {
                        DialogUtil.showToast(ProductDetailActivity.this,
                                obj.getString("msg"));


                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    DialogUtil.dismissLoading();
                    DialogUtil
                            .showToast(ProductDetailActivity.this,
                                    getString(R.string.common_jsonnull_message));
                }
            });

        }
    }

    private void toBack(View v) {
        finish();
    }

    /**
     * Sharing needs a logged-in user; otherwise the login screen opens.
     */
    @SuppressLint("NewApi")
    private void doShare(View v) {
        if (AppSession.USER_ID.isEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            showShareDialog();
        }
    }

    /**
     * The dialog is shown before setContentView is called on its window. Clearing
     * FLAG_ALT_FOCUSABLE_IM lets views in the dialog take the soft keyboard, and the window is
     * stretched to match the parent in both directions.
     */
    private void showShareDialog() {
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.show();

        Window window = myDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.dialog_share);

        RelativeLayout layout_weichat = (RelativeLayout) myDialog.findViewById(R.id.layout_weichat);
        layout_weichat.setOnClickListener(weichatListener);

        RelativeLayout layout_friends = (RelativeLayout) myDialog.findViewById(R.id.layout_friends);
        layout_friends.setOnClickListener(friendsListener);

        RelativeLayout layout_weibo = (RelativeLayout) myDialog.findViewById(R.id.layout_weibo);
        layout_weibo.setOnClickListener(weiboListener);
        RelativeLayout layout_sky = (RelativeLayout) myDialog.findViewById(R.id.layout_sky);
        layout_sky.setOnClickListener(skyListener);

        window.setLayout(
                //设置页面全屏展示
                ViewGroup.LayoutParams.MATCH_PARENT,//宽
                ViewGroup.LayoutParams.MATCH_PARENT);//高
    }

    //微信
    View.OnClickListener weichatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Shares to Wechat chats with the product name as title, the share description as text
            // and a share link built from the goods id.
            Platform plat = ShareSDK.getPlatform(ProductDetailActivity.this, Wechat.NAME);

            Wechat.ShareParams spWachat = new Wechat.ShareParams();
            spWachat.title = brandGoods.getName();
            spWachat.text = brandGoods.getShareDescription();
            spWachat.shareType = 4; // 网页分享
            spWachat.url = "http://www.shop.example:8081/front/goodsShare.do?data=" + brandGoods.getId();
            spWachat.setImageUrl(StringUtil.setText(brandGoods.getPictureInfo().getUrlPath()));

            plat.share(spWachat);
            myDialog.dismiss();

        }
    };

    //朋友圈
    View.OnClickListener friendsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For Moments the share description is used as both title and text; the share link and
            // image match the chat share.
            Platform platFriend = ShareSDK.getPlatform(ProductDetailActivity.this, WechatMoments.NAME);

            Wechat.ShareParams spFriend = new Wechat.ShareParams();
            spFriend.setTitle(brandGoods.getShareDescription());
            spFriend.setText(brandGoods.getShareDescription());
            spFriend.setUrl("http://www.shop.example:8081/front/goodsShare.do?data=" + brandGoods.getId());
            spFriend.shareType = 4; // 网页分享
            spFriend.setImageUrl(StringUtil.setText(brandGoods.getPictureInfo().getUrlPath()));

            platFriend.share(spFriend);
            myDialog.dismiss();

        }
    };
    //微博
    View.OnClickListener weiboListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The Weibo text carries the share description followed by the share link, since the
            // link is also the title URL.
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            sp.setTitle(brandGoods.getName());   //分享的标题
            sp.setTitleUrl("http://www.shop.example:8081/front/goodsShare.do?data=" + brandGoods.getId());  //点击标题后跳转的路径
            sp.setText(brandGoods.getShareDescription() + "http://www.shop.example:8081/front/" + "goodsShare.do?data=" + brandGoods.getId());        //分享的内容

            sp.setImageUrl(StringUtil.setText(brandGoods.getPictureInfo().getUrlPath()));//图片路径

            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            weibo.share(sp);
            // When the listener reports completion, the activity is closed; errors are only logged
            // with their code.
            weibo.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e("weibo", "seuccess");
                    ProductDetailActivity.this.finish();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e("weibo", String.valueOf(i));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                }
            });

            myDialog.dismiss();

        }
    };

    View.OnClickListener skyListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {

            // QZone is shared through SinaWeibo.ShareParams. An empty share description falls back
            // to the product name as text.
            SinaWeibo.ShareParams spqq = new SinaWeibo.ShareParams();
            spqq.setTitle(brandGoods.getName()); //分享标题
            spqq.setTitleUrl("http://www.shop.example:8081/front/goodsShare.do?data=" + brandGoods.getId());

            if (brandGoods.getShareDescription().isEmpty()) {
                spqq.setText(brandGoods.getName());   //分享文本
            } else {
                spqq.setText(brandGoods.getShareDescription());   //分享文本
            }
            spqq.setImageUrl(StringUtil.setText(brandGoods.getPictureInfo().getUrlPath()));//网络图片rul

            Platform qzone = ShareSDK.getPlatform(QZone.NAME);
            qzone.share(spqq);

            myDialog.dismiss();

        }
    };

    /**
     * Opens ExchangeRateActivity from the "今日汇率" link.
     */
    private void toToday(View v) {
        Intent intentToday = new Intent(this, ExchangeRateActivity.class);
        startActivity(intentToday);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are called in the matching lifecycle methods so each
        // visit to this screen is tracked.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
