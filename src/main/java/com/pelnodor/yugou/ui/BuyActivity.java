/*
 * Lets the user pick a colour, a size, a quantity and one stock source for a single product, then
 * passes the resulting cart line to the settlement screen. Product data comes either as a JSON
 * string in the launching intent or from an encrypted detail request, and parser turns it into a
 * BrandGoods plus the colour and size grids. Each colour or size choice goes through
 * scheducleTimer, which waits 1.5 seconds after the latest change before getProuct asks for stock
 * for that pair. Its reply fills listStore, and checkFlasj enables the delivery rows that have
 * stock and copies the price and id of the one matching buyType into the fields the settle button
 * reads.
 */
package com.pelnodor.yugou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.MyGridView;
import com.pelnodor.yugou.adapter.ProductColorAdapter;
import com.pelnodor.yugou.adapter.ProductSizeAdapter;
import com.pelnodor.yugou.entity.ConsigneeBean;
import com.pelnodor.yugou.entity.product.BrandGoods;
import com.pelnodor.yugou.entity.product.BrandGoodsColor;
import com.pelnodor.yugou.entity.product.BrandGoodsStandard;
import com.pelnodor.yugou.entity.product.BrandInfo;
import com.pelnodor.yugou.entity.product.CartInfo;
import com.pelnodor.yugou.entity.product.Store;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click listener for the address row, the size-chart button, the three
 * delivery rows and the settle button, and all four are routed through the switch in onClick.
 */
public class BuyActivity extends Activity implements View.OnClickListener {
    private MyGridView gridview_color, gridview_size;
    private TextView textView_title,product_price, streets, text1, text2, payFree, edit_num,colore_check,city;
    private CheckBox check1, check2, check3;
    private ImageButton imageView_add, imageView_minus;
    private LinearLayout express, nodata,linearLayout1;
    private Button lookSize;
    private BrandGoods product;//存放BrandGoods中所有信息，但是没有选中颜色、尺码、货有，现存数量
    List<BrandGoodsColor> brandGoodsColorList;
    List<BrandGoodsStandard> brandGoodsStandardList;
    List<Store> listStore;//存放货源及其信息（是否闪电、是否香港、是否保税区）
    private ProductColorAdapter colorAdapter;
    private ProductSizeAdapter sizeAdapter;
    private RelativeLayout relativeLayout1, relativeLayout00, relativeLayout01, relativeLayout02;
    /**
     * Set by the colour grid's click handler to the clicked index; sizePosition below is set the
     * same way by the size grid.
     */
    private int colorPosition = 0;//被选中的颜色
    private int sizePosition = 0;//被选中的尺寸
    private String productJson;//传递的json字符串
    private boolean firstInit = true;
    /**
     * Zero means no choice yet: scheducleTimer starts a stock request only when both ids are
     * non-zero, so the grids' item ids are assumed to be non-zero.
     */
    private int colorId, sizeId;//选择颜色、尺寸的ID；
    private Boolean isChooseColorBoolean = false;//颜色是否被选中
    private Boolean isChooseSizeBoolean = false;//尺寸是否被选中

    private Integer inventory = 0;//剩余的数量
    private Integer number = 1;//购买的数量
    /**
     * Delivery mode sent to the stock request and to settlement: 1 is the row tied to isFlash, 2
     * to isInStore and 3 to isExpress. The starting value 4 matches none of these, so checkFlasj
     * takes no price until a row is clicked.
     */
    private int buyType = 4;//购买类型
    private String checkSize = "";
    private String checkColor = "";
    /**
     * Time of the last scheduled stock request, compared in scheducleTimer to decide whether the
     * pending request should be cancelled.
     */
    private long oldClickTime;
    private Timer timer;
    private int productId;
    private ImageLoader imageLoader;
    /**
     * Id of the chosen stock source, sent to settlement as the inventory id; price and inventory
     * below belong to the same source.
     */
    private int id;
    private float price;
    private CartInfo cartInfo;
    private ImageView iv_adapter_grid_pic;
    /**
     * The stock request waiting on timer, kept so that a fast later selection can cancel it before
     * it runs.
     */
    private MyTimerTask myTimerTask;
    private ConsigneeBean consigneeBean;
    private String center;
    /**
     * Overwritten by every row of a stock reply, so it ends up holding the id of the last source
     * in that reply.
     */
    private int storeId;
    private TextView settle;
    DisplayImageOptions options;

    /**
     * Wires up the views, then loads the product: from the "product" JSON extra when present,
     * otherwise by fetching it by "productId". The three delivery rows start disabled and stay
     * that way until a stock reply enables them. getExtras() must be non-null, so the launching
     * intent has to carry extras. A "consignee" extra, when present, fills the address lines right
     * away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_now);
        // Rounds the corners of the product image by 3dp, converted to pixels for the current
        // screen density.
        options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(ZZScUtil.dip2px(this, 3)))
                .build();
        imageLoader = ImageLoader.getInstance();
        // One Timer thread is shared by every scheduled stock request made while this screen is
        // open.
        timer = new Timer();
        cartInfo = new CartInfo();
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        express = (LinearLayout) findViewById(R.id.express);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        relativeLayout01 = (RelativeLayout) findViewById(R.id.relativeLayout01);
        relativeLayout02 = (RelativeLayout) findViewById(R.id.relativeLayout02);
        relativeLayout00 = (RelativeLayout) findViewById(R.id.relativeLayout00);
        colore_check = (TextView) findViewById(R.id.colore_check);
        textView_title = (TextView) findViewById(R.id.textView_title);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        payFree = (TextView) findViewById(R.id.payFree);
        check2 = (CheckBox) findViewById(R.id.check2);
        check1 = (CheckBox) findViewById(R.id.check1);
        check3 = (CheckBox) findViewById(R.id.check3);
        settle = (TextView) findViewById(R.id.settle);
        iv_adapter_grid_pic = (ImageView) findViewById(R.id.iv_adapter_grid_pic);
        textView_title.setText("立即购买");
        lookSize = (Button) findViewById(R.id.lookSize);
        imageView_add = (ImageButton) findViewById(R.id.imageView_add);

        imageView_minus = (ImageButton) findViewById(R.id.imageView_minus);

        imageView_add.setOnClickListener(addNumListener);
        imageView_minus.setOnClickListener(minusNumListener);

        //尺码、地址、配送方式、结算绑定事件
        lookSize.setOnClickListener(this);
        relativeLayout1.setOnClickListener(this);
        relativeLayout02.setOnClickListener(this);
        relativeLayout01.setOnClickListener(this);
        relativeLayout00.setOnClickListener(this);
        settle.setOnClickListener(this);
        // Nothing can be chosen in the delivery rows until stock data exists; checkFlasj enables
        // them row by row.
        relativeLayout00.setEnabled(false);
        relativeLayout01.setEnabled(false);
        relativeLayout02.setEnabled(false);
        product = new BrandGoods();
        edit_num = (TextView) findViewById(R.id.edit_num);
        product_price = (TextView) findViewById(R.id.price);
        streets = (TextView) findViewById(R.id.streets);
        city = (TextView) findViewById(R.id.city);
        gridview_color = (MyGridView) findViewById(R.id.gridview_color);
        gridview_size = (MyGridView) findViewById(R.id.gridview_size);
        //接受传递过来的值
        Intent intent = getIntent();
        productJson = intent.getExtras().getString("product");
        productId = intent.getExtras().getInt("productId");
        center = intent.getExtras().getString("center");
        linearLayout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }

        });
        consigneeBean = (ConsigneeBean) getIntent().getExtras().getSerializable("consignee");
        if (consigneeBean != null) {
            streets.setText(consigneeBean.getAddress());
            city.setText(consigneeBean.getProvince() + "," + consigneeBean.getCity() + "," + consigneeBean.getArea());
        }
        listStore = new ArrayList<Store>();
        // Either path ends in parser, which builds the grids and may trigger the first stock
        // request.
        if (!StringUtil.isEmpty(productJson)) {
            parser(productJson);
        } else {
            initdata();
        }
    }

    //点击颜色选择器的点击事件

    private AdapterView.OnItemClickListener colorListener = new AdapterView.OnItemClickListener() {
        // Marks only the clicked colour as checked and records its id and name for the cart. It
        // then shows that colour's image, redraws the grid and restarts the delayed stock request.
        // Example: clicking index 2 of four colours leaves items 0, 1 and 3 unchecked and sets
        // colorId to item 2's id.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            isChooseColorBoolean = true;
            List<BrandGoodsColor> brandGoodsColorList = product.getBrandGoodsColorList();
            colorPosition = position;
            for (int i = 0; i < brandGoodsColorList.size(); i++) {
                if (i == position) {
                    brandGoodsColorList.get(i).setIsChecked(true);
                    colorId = brandGoodsColorList.get(i).getId();
                    cartInfo.setGoodsColor(brandGoodsColorList.get(i).getName());
                } else {
                    brandGoodsColorList.get(i).setIsChecked(false);
                }
            }
            checkColor = brandGoodsColorList.get(position).getName();
            // Shows both current choices; checkSize is still empty if no size has been picked.
            colore_check.setText(checkColor + "  " + checkSize);
            imageLoader.displayImage(brandGoodsColorList.get(position).getPictureInfo().getUrlPath(), iv_adapter_grid_pic, options); //加载图片
            colorAdapter.setData(brandGoodsColorList);
            colorAdapter.notifyDataSetChanged();
            scheducleTimer();
        }
    };

    //尺码选择器的点击事件
    private AdapterView.OnItemClickListener sizeListener = new AdapterView.OnItemClickListener() {
        // Mirror of the colour handler for sizes: it checks only the clicked size, stores its id
        // and name, refreshes the label and grid, then restarts the delayed stock request.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            isChooseSizeBoolean = true;
            sizePosition = position;
            for (int i = 0; i < product.getBrandGoodsStandardList().size(); i++) {
                if (i == position) {
                    product.getBrandGoodsStandardList().get(i).setIsCheck(true);
                    sizeId = product.getBrandGoodsStandardList().get(i).getId();
                    cartInfo.setDimension(product.getBrandGoodsStandardList().get(i).getName());
                } else {
                    product.getBrandGoodsStandardList().get(i).setIsCheck(false);
                }
            }
            checkSize = product.getBrandGoodsStandardList().get(position).getName();
            colore_check.setText(checkColor + "  " + checkSize);
            sizeAdapter.setData(product.getBrandGoodsStandardList());
            sizeAdapter.notifyDataSetChanged();
            scheducleTimer();
        }
    };


    /**
     * Fetches product detail by productId when no JSON was passed in. The body {"id": productId}
     * is AES-encrypted and sent as the form field "data". A reply whose "result" passes
     * StringUtil.isYes has its "data" object handed to parser; any other reply or a transport
     * error only shows a toast.
     */
    public void initdata() {
        // With no network the request is skipped, so the grids stay empty and nothing further
        // happens.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            JSONObject object = new JSONObject();
            object.put("id", productId);
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }

            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(BuyActivity.this, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    // Starts from a fresh BrandGoods so that parser fills an empty object.
                    product = new BrandGoods();
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                    if (StringUtil.isYes(obj.getString("result"))) {

                        JSONObject object = obj.getJSONObject("data");
                        productJson = object.toString();
                        parser(productJson);
                    } else {
                        DialogUtil.showToast(BuyActivity.this, "初始化数据失败！");
                    }

                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/product/detail/getDetail.do", new OkHttpClientManager.Param[]{param}, callback);
        }

    }

    /**
     * Copies the product JSON into product and cartInfo, then builds both grids and shows the
     * starting price. Keys "standardList", "typeList", "productDetailList" and "brandInfo" are
     * read without null checks, so each must be present. When exactly one colour or one size
     * exists it is selected automatically, and getColorOrStandId then schedules a stock request
     * once both are known.
     */
    public void parser(String obj) {
        JSONObject object = JSONObject.parseObject(obj);
        productJson = object.toString();
         /* product中包含brandGoodsColorList（品牌颜色集合）、productDetialList(商品图片详情)、BrandInfo(商品品牌信息) */
        product.setLabelName(object.getString("labelName"));
        product.setName(object.getString("productName"));
        product.setId(object.getInteger("productID"));
        product.setSizeImgUrl(StringUtil.setText(object.getString("sizeImg")));
        // The size-chart button is shown only when the size image URL differs from this fixed base
        // address.
        if (!"http://images.shop.example/".equals(product.getSizeImgUrl())) {
            lookSize.setVisibility(View.VISIBLE);
        }
        cartInfo.setBrandGoodsName(product.getName());
        cartInfo.setBrandGoodsName(product.getLabelName());
        //商品本身大图（导航图片集合）
        List<PictureInfo> navigateList = new ArrayList<PictureInfo>();
        // Reads up to five gallery images, navigateImg1 to navigateImg5, and stops at the first
        // empty one. Example: if navigateImg3 is empty, only images 1 and 2 are kept.
        for (int i = 1; i <= 5; i++) {
            PictureInfo pictureInfo = new PictureInfo();
            pictureInfo.setUrlPath(StringUtil.setText(object.getString("navigateImg" + i)));
            if (StringUtil.isEmpty(object.getString("navigateImg" + i))) {
                break;
            }
            navigateList.add(pictureInfo);
        }
        cartInfo.setProductImgPath(StringUtil.setText(object.getString("navigateImg1")));
        product.setPictureInfoList(navigateList);
        //尺寸集合存入
        brandGoodsStandardList = new ArrayList<BrandGoodsStandard>();
        JSONArray rowsArrayStandar = object.getJSONArray("standardList");
        for (int i = 0; i < rowsArrayStandar.size(); i++) {
            JSONObject infoObject = rowsArrayStandar.getJSONObject(i);
            BrandGoodsStandard brandGoodsStandard = new BrandGoodsStandard();
            brandGoodsStandard.setId(infoObject.getInteger("id"));
            brandGoodsStandard.setName(infoObject.getString("name"));
            brandGoodsStandardList.add(brandGoodsStandard);
        }
        product.setBrandGoodsStandardList(brandGoodsStandardList);
        //颜色集合存入
        brandGoodsColorList = new ArrayList<BrandGoodsColor>();
        JSONArray rowsArrayColor = object.getJSONArray("typeList");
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
        //商品图片详情存入
        List<PictureInfo> detailList = new ArrayList<PictureInfo>();
        JSONArray rowsArray = object.getJSONArray("productDetailList");
        for (int i = 0; i < rowsArray.size(); i++) {
            JSONObject infoObject = rowsArray.getJSONObject(i);
            PictureInfo bean = new PictureInfo();
            bean.setUrlPath(StringUtil.setText(infoObject.getString("imgpath")));
            bean.setHeight(infoObject.getInteger("imgheight"));
            bean.setWidth(infoObject.getInteger("imgwidth"));
            detailList.add(bean);
        }
        product.setProductDetialList(detailList);
        //最低价格存入
        product.setLowestPrice(object.getFloatValue("lowestPrice"));
        product.setFeeRate(object.getString("feeRate"));
        // Uses the first gallery image as the preview, so navigateImg1 must be non-empty or get(0)
        // fails on the empty list.
        imageLoader.displayImage(product.getPictureInfoList().get(0).getUrlPath(), iv_adapter_grid_pic, options); //加载图片
        //品牌信息存入
        BrandInfo brandInfo = new BrandInfo();
        JSONObject brand = object.getJSONObject("brandInfo");
        brandInfo.setLogoPath(StringUtil.setText(brand.getString("logoPath")));
        brandInfo.setFavoriteNumber(object.getInteger("brandLikeCount"));
        brandInfo.setBrandZhName(brand.getString("nameCn"));
        brandInfo.setBrandEnName(brand.getString("nameEn"));
        cartInfo.setBrandName(brandInfo.getBrandZhName());
        cartInfo.setBrandNameEn(brandInfo.getBrandEnName());
        brandInfo.setId(object.getInteger("brandId"));
        product.setBrandInfo(brandInfo);
        //商品详情信息设置为 colorAdapter
        colorAdapter = new ProductColorAdapter(BuyActivity.this, product.getBrandGoodsColorList());
        gridview_color.setAdapter(colorAdapter);
        gridview_color.setOnItemClickListener(colorListener);
        gridview_color.setSelection(0);//默认选中第一个位置
        //商品详情信息设置为 sizeAdapter
        sizeAdapter = new ProductSizeAdapter(BuyActivity.this, product.getBrandGoodsStandardList());
        gridview_size.setAdapter(sizeAdapter);
        //是否颜色只有一种、尺寸只有一种
        if (product.getBrandGoodsColorList().size() == 1) {
            checkColor = product.getBrandGoodsColorList().get(0).getName();
            product.getBrandGoodsColorList().get(0).setIsChecked(true);
            cartInfo.setGoodsColor(brandGoodsColorList.get(0).getName());
        }
        if (product.getBrandGoodsStandardList().size() == 1) {
            checkSize = product.getBrandGoodsStandardList().get(0).getName();
            product.getBrandGoodsStandardList().get(0).setIsCheck(true);
            cartInfo.setDimension(brandGoodsStandardList.get(0).getName());
        }
        // The label is filled only when both parts are known, for example when the product has
        // exactly one colour and exactly one size.
        if (!StringUtil.isEmpty(checkColor) && !StringUtil.isEmpty(checkSize)) {
            colore_check.setText(checkColor + " " + checkSize);
        }
        // Must run after the auto-selection above, because it reads the checked flags that were
        // just set.
        getColorOrStandId();
        gridview_size.setSelection(0);
        gridview_size.setOnItemClickListener(sizeListener);
        cartInfo.setBrandGoodsURL(brandInfo.getLogoPath());
        // Before a stock source is chosen, the page shows the product's lowest price as "from" and
        // as the amount to pay.
        product_price.setText(product.getLowestPrice() + "元起");
        payFree.setText("实际支付" + product.getLowestPrice() + "元");
    }

    /**
     * Asks for the stock sources of the chosen colour and size, sending product id, colour id,
     * size id, quantity, center and buyType as an encrypted "data" field. A successful reply
     * replaces listStore, and checkFlasj then enables the matching delivery rows. An empty list
     * greys out all rows and shows the no-data view; because scheducleTimer disabled settle
     * beforehand, settle stays disabled in that case.
     */
    public void getProuct() {
        JSONObject object = new JSONObject();
        object.put("productId", product.getId());
        object.put("productTypeId", colorId);
        object.put("productStandardId", sizeId);
        object.put("buyCount", number);
        object.put("center", center);
        object.put("buyType", buyType);
        String postStr = null;
        try {
            postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                DialogUtil.showToast(BuyActivity.this, getString(R.string.common_jsonnull_message));
            }

            @Override
            public void onResponse(String response) {
                JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                if (StringUtil.isYes(obj.getString("result"))) {
                    // Unticks all three boxes, since a new colour or size makes the earlier
                    // delivery choice invalid.
                    checkBox(0);
                    //只保留当前颜色、尺寸的货源
                    listStore.clear();
                    JSONArray objectArray = obj.getJSONArray("data");
                    if (objectArray.size() > 0) {
                        express.setVisibility(View.VISIBLE);
                        for (int i = 0; i < objectArray.size(); i++) {
                            JSONObject object = objectArray.getJSONObject(i);
                            Store store = new Store();
                            store.setIsExpress(object.getInteger("isExpress"));
                            store.setIsFlash(object.getInteger("isFlash"));
                            store.setIsInStore(object.getInteger("isInStore"));
                            store.setNum(object.getInteger("inventory"));
                            store.setPrice(object.getFloat("salePrice"));
                            storeId = object.getIntValue("id");
                            store.setId(object.getIntValue("id"));
                            listStore.add(store);
                        }
                        // With a single source its stock, price and id are used even before a row
                        // is chosen.
                        if (listStore.size() == 1) {
                            inventory = listStore.get(0).getNum();
                            price = listStore.get(0).getPrice();
                            id = listStore.get(0).getId();
                            payFree.setText("实际支付" + price + "元");
                        }
                        checkFlasj();
                        // Clicking the first usable row on the UI's behalf (express, then flash,
                        // then in-store) sets buyType to match, ticks its box and takes that
                        // source's stock, price and id as the current ones.
                        if (relativeLayout02.isEnabled()) {
                            relativeLayout02.performClick();
                        } else if (relativeLayout00.isEnabled()) {
                            relativeLayout00.performClick();
                        } else if (relativeLayout01.isEnabled()) {
                            relativeLayout01.performClick();
                        }
                        // Settlement becomes possible only after a non-empty stock reply.
                        settle.setEnabled(true);
                        settle.setBackgroundColor(getResources().getColor(R.color.default_red));


                    } else {

                        relativeLayout00.setBackgroundColor(getResources().getColor(R.color.light_gray));
                        relativeLayout01.setBackgroundColor(getResources().getColor(R.color.light_gray));
                        relativeLayout02.setBackgroundColor(getResources().getColor(R.color.light_gray));
                        relativeLayout00.setEnabled(false);
                        relativeLayout01.setEnabled(false);
                        relativeLayout02.setEnabled(false);
                        nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    DialogUtil.showToast(BuyActivity.this, "初始化数据失败！");
                }

            }
        };
        OkHttpClientManager.postAsyn("https://api.shop.example/front/product/Inventory/getInventory.do", new OkHttpClientManager.Param[]{param}, callback);
    }

    /**
     * Task run once by timer after the 1.5-second delay; it starts the stock request for the
     * colour and size chosen at that moment.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() { //定时任务里面是在异步加载一组数据
            getProuct();
        }

    }

    /**
     * Debounces stock requests. It first disables settle and hides both the source list and the
     * no-data view, then schedules getProuct 1.5 seconds later, but only when both a colour id and
     * a size id are set. If the previous schedule was under 1.5 seconds ago, its pending task is
     * cancelled first, so rapid clicks produce one request. Example: clicks at 0 ms and 1000 ms
     * cancel the first task, and a single request runs at 2500 ms.
     */
    public void scheducleTimer() {
        settle.setEnabled(false);
        settle.setBackgroundColor(getResources().getColor(R.color.gray));
        nodata.setVisibility(View.GONE);
        express.setVisibility(View.GONE);
        if (colorId != 0 && sizeId != 0) {
            if (firstInit) {
                oldClickTime = System.currentTimeMillis();
                myTimerTask = new MyTimerTask();
                timer.schedule(myTimerTask, 1500);
                firstInit = false;
            } else {
                Long currTime = System.currentTimeMillis(); //获取当前时间的毫秒数
                if (currTime - oldClickTime < 1500) {      //预设的1.5秒内
                    if (myTimerTask != null) {              //当任务计划不为空时
                        myTimerTask.cancel();               //将原任务从队列中移除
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
    }

    //获取选中的颜色ID、尺寸ID
    public void getColorOrStandId() {
        // Takes the id of the checked colour and size. When nothing is checked the ids stay as
        // they were, and scheducleTimer only schedules a request if both are non-zero.
        for (BrandGoodsColor myColor : product.getBrandGoodsColorList()) {
            if (myColor.getIsChecked()) {
                colorId = myColor.getId();
                isChooseColorBoolean = true;
            }
        }
        for (BrandGoodsStandard myStandard : product.getBrandGoodsStandardList()) {
            if (myStandard.isCheck()) {
                sizeId = myStandard.getId();
                isChooseSizeBoolean = true;
            }
        }
        scheducleTimer();
    }

    private View.OnClickListener minusNumListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The quantity never goes below 1.
            if (number > 1) {
                number--;
                edit_num.setText(String.valueOf(number));
            }
        }
    };
    private View.OnClickListener addNumListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The new quantity is only sent with the next stock request or settlement; it does not
            // start a stock request itself.
            number++;
            edit_num.setText(String.valueOf(number));
        }
    };

    /**
     * Address row: opens the address picker with request code 11. Delivery rows: set buyType to 1,
     * 2 or 3, tick the matching box, and let checkFlasj copy that source's price and id. Settle:
     * opens login when no user id is stored; otherwise it sends a one-item cart with the chosen
     * source's price times the quantity to settlement under request code 110.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout1:
                Intent intent1 = new Intent();
                intent1.setClass(BuyActivity.this, ManagerAddressActivity.class);
                intent1.putExtra("isBack", 0);
                startActivityForResult(intent1, 11);
                break;
            case R.id.lookSize:
                Intent intent = new Intent();
                intent.setClass(BuyActivity.this, LookSizeActivity.class);
                intent.putExtra("sizeImg", product.getSizeImgUrl());
                startActivity(intent);
                break;
            case R.id.relativeLayout00:
                buyType = 1;
                checkBox(1);
                checkFlasj();
                break;
            case R.id.relativeLayout01:
                buyType = 2;
                checkBox(2);
                checkFlasj();
                break;
            case R.id.relativeLayout02:
                buyType = 3;
                checkBox(3);
                checkFlasj();
                break;
            case R.id.settle:
                Intent intents = new Intent();
                if (AppSession.getUserId(BuyActivity.this).isEmpty()) {
                    intents.setClass(BuyActivity.this, LoginActivity.class);
                    startActivity(intents);
                } else {
                    intents.setClass(BuyActivity.this, SettleActivity.class);
                    ArrayList<CartInfo> goList = new ArrayList<>();
                    cartInfo.setQuantity(number);
                    // Total is unit price times quantity; for example 99.5 × 2 gives 199.0, stored
                    // as both the amount to pay and the line total.
                    cartInfo.setPayMoney(price * cartInfo.getQuantity());
                    cartInfo.setNumPrice(price * cartInfo.getQuantity());
                    cartInfo.setPrice(price);
                    cartInfo.setInventoryId(id);
                    goList.add(cartInfo);
                    if (goList.size() == 0) {
                        DialogUtil.showToast(BuyActivity.this, "请选择需要结算的商品");
                    } else {
                        intents.putExtra("consignee", consigneeBean);
                        intents.putExtra("buyType", buyType);
                        intents.putParcelableArrayListExtra("cartInfoList", goList);
                        startActivityForResult(intents, 110);
                    }
                }
                break;
        }
    }

    /**
     * Code 11 returns from the address picker and refreshes the shown address when a consignee
     * comes back. Code 110 with result 1 means settlement finished, so this screen closes and also
     * returns 1 to its caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11) {
            if (data != null) {
                consigneeBean = (ConsigneeBean) data.getExtras().getSerializable("consignee");
                if (consigneeBean != null) {
                    streets.setText(consigneeBean.getAddress());
                    city.setText(consigneeBean.getProvince() + "," + consigneeBean.getCity() + "," + consigneeBean.getArea());
                }
            }
        } else if (requestCode == 110 && resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    //标记是否香港、闪电、保税仓
    public void checkFlasj() {
        // Resets all three rows to grey and disabled, then re-enables each row that has at least
        // one source. A source counts only for its first set flag, checked in the order express,
        // flash, in-store, so a source marked both express and flash enables only the express row.
        // Price, stock and id are copied only from sources whose row matches buyType; if several
        // match, the last one wins.
        relativeLayout00.setBackgroundColor(getResources().getColor(R.color.light_gray));
        relativeLayout01.setBackgroundColor(getResources().getColor(R.color.light_gray));
        relativeLayout02.setBackgroundColor(getResources().getColor(R.color.light_gray));
        relativeLayout00.setEnabled(false);
        relativeLayout01.setEnabled(false);
        relativeLayout02.setEnabled(false);
        // text1 and text2 are shown by default and hidden below only when the flash row or the
        // in-store row has stock.
        text1.setVisibility(View.VISIBLE);
        text2.setVisibility(View.VISIBLE);
        for (int i = 0; i < listStore.size(); i++) {
            if (listStore.get(i).getIsExpress() == 1) {
                relativeLayout02.setBackgroundColor(getResources().getColor(R.color.white));
                relativeLayout02.setEnabled(true);
                if (buyType == 3) {
                    inventory = listStore.get(i).getNum();
                    price = listStore.get(i).getPrice();
                    id = listStore.get(i).getId();
                    payFree.setText("实际支付" + price + "元");
                }
            } else if (listStore.get(i).getIsFlash() == 1) {
                relativeLayout00.setBackgroundColor(getResources().getColor(R.color.white));
                relativeLayout00.setEnabled(true);
                text1.setVisibility(View.GONE);
                if (buyType == 1) {
                    inventory = listStore.get(i).getNum();
                    price = listStore.get(i).getPrice();
                    id = listStore.get(i).getId();
                    payFree.setText("实际支付" + price + "元");
                }
            } else if (listStore.get(i).getIsInStore() == 1) {
                relativeLayout01.setBackgroundColor(getResources().getColor(R.color.white));
                relativeLayout01.setEnabled(true);
                text2.setVisibility(View.GONE);
                if (buyType == 2) {
                    inventory = listStore.get(i).getNum();
                    price = listStore.get(i).getPrice();
                    id = listStore.get(i).getId();
                    payFree.setText("实际支付" + price + "元");
                }
            }
        }

    }

    /**
     * Ticks at most one box: 1, 2 or 3 ticks check1, check2 or check3, and any other value, such
     * as the 0 used after a stock reply, leaves all three unticked.
     */
    public void checkBox(int i) {
        check2.setChecked(false);
        check1.setChecked(false);
        check3.setChecked(false);
        switch (i) {
            case 1:
                check1.setChecked(true);
                break;
            case 2:
                check2.setChecked(true);
                break;
            case 3:
                check3.setChecked(true);
                break;
        }
    }

    /**
     * Reports the screen's resume to the analytics agent; onPause reports the matching pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
