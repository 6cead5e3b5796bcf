/*
 * Shows one exchangeable product and lets the user pick a color and then a size before moving on
 * to choose an exchange address. init reads the product id and code from the intent, builds empty
 * adapters for the picture pager and the color and size grids, attaches listeners, then calls
 * initdata. initdata posts the encrypted product id, and its callback replaces brandGoods and
 * refills every adapter from the response. The color listener, the size listener and canAddCart
 * share colorPosition, sizePosition and the two choice flags. toChooseAddress reads those to pick
 * the product id it passes on.
 */
package com.bm.gplat.center.third;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.afinal.FinalBitmap;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.pelnodor.yugou.View.pullTo.MyGridView;
import com.bm.gplat.product.ProductImageActivity;
import com.bm.gplat.product.ProductViewPageAdapter;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.activity_third_party_exchange_detail)
public class ThirdPartyExchangeDetailActivity extends FragmentActivity {

    private ProductViewPageAdapter adapter;
    /**
     * Placeholder until the server response arrives; onSuccess replaces it wholesale, so listeners
     * that run later read the loaded product rather than this empty one.
     */
    private ConvertGoods brandGoods;
    private FinalBitmap finalBitmap;
    private String productId;  //商品id
    /**
     * Not read here beyond being passed unchanged to the address screen in toChooseAddress.
     */
    String code;//唯一标识
    private ProductColorAdapter colorAdapter;
    private ProductSizeAdapter sizeAdapter;

    @InjectView
    TextView text_name, textview_daoshou;// 名字、价格

    @InjectView
    MyGridView gridview_color, gridview_size;// 颜色、尺码

    @InjectView
    ViewPager topimages_viewpage;// 顶部图片

    @InjectView
    LinearLayout layouot_other, layout_page;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "toChooseAddress")})
    Button button_next;

    /**
     * Index into brandGoods' color list; sizePosition below indexes the product list of that
     * color, and toChooseAddress combines both to find the product id.
     */
    private int colorPosition = 0; // 颜色选择
    private int sizePosition = 0; // 尺码选择
    private Integer inventory = 0;

    /**
     * Both must be true before canAddCart lets the user continue; choosing a color sets the first
     * and clears the second, so a new color always demands a new size.
     */
    private Boolean isChooseColorBoolean = false;
    private Boolean isChooseSizeBoolean = false;

    /**
     * Holds the size entries of the currently chosen color; the size listener checks and unchecks
     * entries in this list, so it must be refreshed whenever the color changes.
     */
    private List<ConvertProduct> convertProductList = new ArrayList<ConvertProduct>();// 存贮单个商品信息

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "toBack")})
    // 后退
    LinearLayout layout_toBack;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toFirst"))
    ImageView imageView_first;

    @InjectView
    WebView webVie_specification; // 规格说明

    @InjectView
    TextView textview_product_description;

    /**
     * Runs once the injected views exist; the order matters because initdata, called last, fills
     * the adapters created here from its asynchronous callback.
     */
    @InjectInit
    private void init() {
        brandGoods = new ConvertGoods();
        finalBitmap = FinalBitmap.create(this);
        productId = getIntent().getExtras().getString("productId");
        code = getIntent().getExtras().getString("code");

        ViewGroup.LayoutParams para = topimages_viewpage.getLayoutParams();
        // The same value is used for height and width, so the picture pager is square.
        para.height = WindowManagerUtil.getWith(this);
        para.width = WindowManagerUtil.getWith(this);
        topimages_viewpage.setLayoutParams(para);

        adapter = new ProductViewPageAdapter(LayoutInflater.from(this),//
                topimages_viewpage, null);
        topimages_viewpage.setAdapter(adapter);

        // 占位监听，随后由 setListener 替换
        topimages_viewpage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        colorAdapter = new ProductColorAdapter(this,//
                brandGoods.getConvertGoodsColorList());
        gridview_color.setAdapter(colorAdapter);

        sizeAdapter = new ProductSizeAdapter(this, null);
        gridview_size.setAdapter(sizeAdapter);
        // Replaces the empty click listener above with pageListener and wires the two grids.
        this.setListener();
        initdata();
    }

    /**
     * 颜色监听
     */
    private AdapterView.OnItemClickListener colorListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View arg1,//
                                int position, long arg3) {

            // Picking a color invalidates any size choice: if the user had color 0 with size 2 and
            // taps color 1, sizePosition returns to 0, isChooseSizeBoolean becomes false and
            // canAddCart will ask for a size again.
            isChooseColorBoolean = true;
            isChooseSizeBoolean = false;

            colorPosition = position;
            int i;

            // 更新颜色选中
            List<ConvertGoodsColor> colorGoodsList = //
                    brandGoods.getConvertGoodsColorList();
            // Leaves exactly the tapped color checked and every other color unchecked.
            for (i = 0; i < colorGoodsList.size(); i++) {
                if (i == position) {
                    colorGoodsList.get(i).setIsChecked(true);
                } else {
                    colorGoodsList.get(i).setIsChecked(false);
                }
            }
            brandGoods.getConvertGoodsColorList().//
                    get(position).setIsChecked(true);
            colorAdapter.setData(brandGoods.getConvertGoodsColorList());
            colorAdapter.notifyDataSetChanged();
            // 更新尺码
            convertProductList = //
                    brandGoods.getConvertGoodsColorList().//
                            get(position).getConvertProductList();
            for (i = 0; i < convertProductList//
                    .size(); i++) {
                convertProductList.//
                        get(i).setIsChecked(false);
            }
            sizePosition = 0;
            sizeAdapter.setData(convertProductList);
            sizeAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 尺码监听
     */
    private AdapterView.OnItemClickListener sizeListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View arg1,//
                                int position, long arg3) {

            // Size taps are ignored with a toast until a color has been tapped, even though the
            // first color's sizes are already shown after loading.
            if (isChooseColorBoolean == true) {

                isChooseSizeBoolean = true;

                sizePosition = position;
                int i;

                // 更新尺码选中
                for (i = 0; i < convertProductList.size(); i++) {
                    if (i == position) {
                        convertProductList.//
                                get(i).setIsChecked(true);
                    } else {
                        convertProductList.//
                                get(i).setIsChecked(false);
                    }
                }
                sizeAdapter.setData(convertProductList);
                sizeAdapter.notifyDataSetChanged();
            } else {
                DialogUtil.showToast(ThirdPartyExchangeDetailActivity.this, //
                        "请先选择颜色！");
            }
        }
    };

    /**
     * Opens the full-screen picture view with the loaded picture list; the cast requires the list
     * object to be Serializable at runtime, otherwise it throws ClassCastException.
     */
    private View.OnClickListener pageListener = new View.OnClickListener() {
        public void onClick(View arg0) {
            Intent i = new Intent(ThirdPartyExchangeDetailActivity.this, ProductImageActivity.class);
            i.putExtra("data", (Serializable) brandGoods.getPictureInfoList());
            startActivity(i);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Must run after the adapters exist; it also overrides the placeholder click listener set in
     * init.
     */
    private void setListener() {
        gridview_color.setOnItemClickListener(colorListener);
        gridview_size.setOnItemClickListener(sizeListener);
        topimages_viewpage.setOnClickListener(pageListener);
    }


    private void initPage() {
        for (int i = 0; i < brandGoods.getPictureInfoList().size(); i++) {
            View imageView_view = LayoutInflater.from(this).inflate(R.layout.imageview_layout, null);

            ImageView imageview = (ImageView) imageView_view.findViewById(R.id.page_id);
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.layout_number_list_bottom);
            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.layout_number_list_bottom);
            layout_page.addView(imageview, layoutParams);
        }
        refreshPageSigns(0);
    }


    /**
     * Indicator index of the current picture, kept within the picture count by the modulo in
     * onPageSelected.
     */
    public int STATRVIEWNUMBER = 0;

    private void slidingControl(ViewPager viewPager,
                                final LinearLayout mPointContainer) {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Maps the pager position onto the picture count: with 3 pictures, page 7 gives 7 % 3
            // = 1, so the second indicator is highlighted.
            public void onPageSelected(int arg0) {
                STATRVIEWNUMBER = arg0
                        % brandGoods.getPictureInfoList().size();
                refreshPageSigns(STATRVIEWNUMBER);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }


    /**
     * Every child of layout_page is treated as an ImageView; the one at toPageIndex gets the on
     * drawable and all others the off drawable, each with new wrap-content params using the same
     * side margins. An index outside the children, such as -1, leaves every indicator off.
     */
    private void refreshPageSigns(int toPageIndex) {
        int pageSignCount = layout_page.getChildCount();
        for (int i = 0; i < pageSignCount; i++) {
            ImageView oImageView = (ImageView) layout_page.getChildAt(i);
            if (oImageView != null) {
                if (i == toPageIndex) {
                    oImageView.setImageDrawable(getResources().getDrawable(R.drawable.pagesign_on));
                    android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                            new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                    layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.layout_number_list_bottom);
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.layout_number_list_bottom);
                    oImageView.setLayoutParams(layoutParams);
                    continue;
                }
                oImageView.setImageDrawable(getResources().getDrawable(R.drawable.pagesign_off));
                android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.layout_number_list_bottom);
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.layout_number_list_bottom);
                oImageView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 初始化
     */
    public void initdata() {

        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this,
                    getString(R.string.common_internet_message));
        } else {
            DialogUtil.showLoading(this);

            AjaxParams params = new AjaxParams();
            // 拼接所有参数
            JSONObject object = new JSONObject();
            object.put("id", productId);
            try {
                params.put("data", AesUtil.Encrypt(object.toString(),
                        "YOUR_AES_KEY_16B").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            FinalHttp fh = new FinalHttp();
            fh.post("http://api.shop.example:8081/front/convertGoods.do", params,
                    new AjaxCallBack<String>(this) {
                        @Override
                        public void onSuccess(String t) {
                            // Closed before parsing so a malformed response still removes the
                            // dialog.
                            DialogUtil.dismissLoading();
                            JSONObject obj = null;
                            try {
                                // A parse exception leaves obj null, which falls through to the
                                // failure toast below.
                                obj = JSON.parseObject(StringUtil.convertString(t));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (obj != null && StringUtil.isYes(obj.getString("result"))) {

                                // Replaces the placeholder; if "data" is missing this becomes
                                // null, the widgets keep their old content and no failure toast
                                // appears.
                                brandGoods = obj.getObject(
                                        "data", ConvertGoods.class);

                                if (brandGoods != null) {

                                    text_name.setText(brandGoods.getName());
                                    textview_daoshou.setText(String.valueOf(brandGoods.getPrice()));
                                    adapter.setData(brandGoods.getPictureInfoList());
                                    adapter.notifyDataSetChanged();
                                    initPage();
                                    slidingControl(topimages_viewpage, null);

                                    colorAdapter.setData(brandGoods
                                            .getConvertGoodsColorList());
                                    colorAdapter.notifyDataSetChanged();
                                    // 默认展示第一个款式的尺码
                                    if (brandGoods.getConvertGoodsColorList().size() > 0) {
                                        List<ConvertProduct> brandProductList =
                                                brandGoods.getConvertGoodsColorList().get(0).getConvertProductList();
                                        sizeAdapter.setData(brandProductList);
                                        sizeAdapter.notifyDataSetChanged();

                                        if (brandGoods.getConvertGoodsColorList().get(0).getConvertProductList().size() > 0) {
                                            inventory = brandGoods.getConvertGoodsColorList().get(0).getConvertProductList().get(0).getInventory();
                                        }
                                    }
                                }
                                // The specification string is loaded as UTF-8 HTML with no base
                                // URL, so it is rendered from the string alone.
                                webVie_specification.clearView();
                                if (brandGoods != null) {
                                    webVie_specification.loadDataWithBaseURL(null, brandGoods.getSpecification(), "text/html", "utf-8", null);
                                }
                            } else {
                                // Reached when parsing failed or the "result" field is not
                                // accepted by StringUtil.isYes.
                                DialogUtil.showToast(ThirdPartyExchangeDetailActivity.this, "初始化数据失败！");
                            }
                        }
                    });
        }
    }

    /**
     * 调取换货地址
     */
    private void toChooseAddress(View view) {
        if (canAddCart()) {
            Intent intent = new Intent(ThirdPartyExchangeDetailActivity.this, ThirdChooseAddressActivity.class);
            intent.putExtra("flag", false);
            intent.putExtra("code", code);
            intent.putExtra("productId", //
                    brandGoods.getConvertGoodsColorList().//
                            get(colorPosition).getConvertProductList().//
                            get(sizePosition).getId());
            // Request code 6 is started here, but onActivityResult decides on the result code, not
            // this request code.
            startActivityForResult(intent, 6);
        }
    }

    /**
     * Closes this screen whenever a returning activity reports result code 6, whatever the request
     * code; the result is still passed on to the superclass afterwards.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 6) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 后退
     */
    private void toBack(View view) {
        finish();
    }

    /**
     * The first-page icon only closes this screen, exactly like the back button.
     */
    private void toFirst(View view) {
        finish();
    }

    /**
     * 检测
     */
    private Boolean canAddCart() {

        Boolean b;
        if (isChooseColorBoolean == false) {
            DialogUtil.showToast(ThirdPartyExchangeDetailActivity.this, "请选择颜色！");
            b = false;
        } else if (isChooseSizeBoolean == false) {
            DialogUtil.showToast(ThirdPartyExchangeDetailActivity.this, "请选择尺码！");
            b = false;
        } else {
            b = true;
        }
        return b;
    }

    /**
     * Paired with onPause so MobclickAgent can time how long this screen stays in front.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
