/*
 * Shows one brand's page: a header with logo, names, like count and category tags, and a
 * three-page pager of serial, product and store fragments. onCreate reads the brand parameters
 * from the saved bundle or the launching intent, binds views, sets up the header buttons, tab bar
 * and pager, and then posts a brand-detail query whose response fills the header. Tapping a tab
 * moves the pager, and each page change recolours the tab bar through changeTab, so the tab arrays
 * and the fragment list must share one index order. The like button posts a toggle request; its
 * callback flips isLike and liekeCount and redraws the button through setIsLike.
 */
package com.pelnodor.yugou.ui.brand;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.CircleImageView;
import com.pelnodor.yugou.adapter.OrderViewPagerAdapter;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.AllBaseActivity_new;
import com.pelnodor.yugou.ui.brand_new.BrandBean_new;
import com.pelnodor.yugou.ui.brand_new.ProductFragment_new;
import com.pelnodor.yugou.ui.brand_new.SerialFragment_new;
import com.pelnodor.yugou.ui.brand_new.SerialTypeBean;
import com.pelnodor.yugou.ui.brand_new.StoreFragment_new;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.ClientUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.pelnodor.yugou.views.SharPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Implements the share popup's backListner; hide is that callback, registered in the right header
 * button's listener to close the overlay the button opens.
 */
public class BrandsCommodityActivity extends AllBaseActivity_new implements SharPopWindow.backListner {
    @Bind(R.id.brand_product_txt)
    CustomFontTextView brandProductTxt;
    @Bind(R.id.brand_product_b)
    View brandProductB;
    @Bind(R.id.brand_product)
    RelativeLayout brandProduct;
    @Bind(R.id.brand_serial_txt)
    CustomFontTextView brandSerialTxt;
    @Bind(R.id.brand_serial_b)
    View brandSerialB;
    @Bind(R.id.brand_serial)
    RelativeLayout brandSerial;
    @Bind(R.id.brand_store_txt)
    CustomFontTextView brandStoreTxt;
    @Bind(R.id.brand_store_b)
    View brandStoreB;
    @Bind(R.id.brand_store)
    RelativeLayout brandStore;
    private int position;
    @Bind(R.id.id_stickynavlayout_indicator)
    RelativeLayout idStickynavlayoutIndicator;
    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager idStickynavlayoutViewpager;

    @Bind(R.id.brand_serial_image)
    ImageView brandSerialImage;
    @Bind(R.id.brand_logo)
    CircleImageView brandLogo;
    @Bind(R.id.brand_eh_name)
    CustomFontTextView brandEhName;
    @Bind(R.id.brand_zh_name)
    CustomFontTextView brandZhName;
    @Bind(R.id.name_li)
    LinearLayout nameLi;
    private ArrayList<android.support.v4.app.Fragment> fragmentsList;
    private TextView[] textViews;
    private View[] bottomViews;
    private ImageView[] imageViews;
    @Bind(R.id.brand_tab_product)
    ImageView brandTabProduct;
    @Bind(R.id.brand_tab_serial)
    ImageView brandTabSerial;
    @Bind(R.id.brand_tab_store)
    ImageView brandTabStore;

    @Bind(R.id.serial_category_container)
    LinearLayout serialCategoryContainer;
    @Bind(R.id.brand_like_count)
    CustomFontTextView brandLikeCount;
    /**
     * Not annotated; onCreate fills it with findViewById on the same id as allChoiceLayout. It is
     * shown when sharing starts and hidden in hide.
     */
    LinearLayout all_choice_layout;
    @Bind(R.id.all_choice_layout)
    LinearLayout allChoiceLayout;

    private int brandId;
    private String center, brandEnName, brandName;
    private String logo;

    private BrandBean_new brandBean;
    /**
     * Index of the page the pager opens on: 0 serial, 1 product, 2 store. It is kept across
     * recreation through the saved bundle.
     */
    int judge;
    @Bind(R.id.isLikeImage)
    ImageView isLikeImage;
    @Bind(R.id.isLikeText)
    TextView isLikeText;
    @Bind(R.id.isLikeLin)
    LinearLayout isLikeLin;
    /**
     * Like state: 0 means not liked, 1 means liked. setIsLike and searchCallback write it, and
     * goLike reads it to choose the request code.
     */
    private int isLike;
    /**
     * Starts at the server's like count in queryBrand. Each successful toggle then moves it by one
     * locally without fetching the count again.
     */
    private int liekeCount;

    /**
     * Maps the current state to a request code: isLike 0 sends 2, and any other value sends 1. The
     * screen changes only after the server answers in searchCallback.
     */
    @OnClick(R.id.isLikeLin)
    void goLike() {
        requestLike(brandId, isLike == 0 ? 2 : 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_activity_new);
        // On recreation position, brandId, names, logo and judge are read back from the bundle.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
            brandId = savedInstanceState.getInt("brandId");
            brandEnName = savedInstanceState.getString("brandEnName");
            center = savedInstanceState.getString("center");
            logo = savedInstanceState.getString("logo");
            brandName = savedInstanceState.getString("brandName");
            judge = savedInstanceState.getInt("judge");
        } else {
            //读取传入的品牌参数
            Intent intent = getIntent();
            // A nonzero int extra "saveInt" wins. Otherwise the "brandId" string extra must hold a
            // number; if it is missing, parseInt receives null and throws NumberFormatException,
            // ending onCreate.
            brandId = intent.getIntExtra("saveInt", 0);
            if (brandId == 0) {
                brandId = Integer.parseInt(intent.getStringExtra("brandId"));
            }
            brandEnName = intent.getStringExtra("brandEnName");
            center = intent.getStringExtra("center");
            logo = intent.getStringExtra("logo");
            brandName = intent.getStringExtra("brandName");
            // If no "judge" extra is passed, the pager opens on page 0, the serial tab.
            judge = intent.getIntExtra("judge", 0);
        }
        // Binding must follow setContentView and come before InitTextView and InitViewPager, which
        // read the bound fields.
        ButterKnife.bind(this);
        setHeadHeight();
        setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Share button: sets up a popup with a brand link built from brandId, text from both
        // names, and the logo URL, then shows it over the window's decor view.
        setRight(1, R.mipmap.shar, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharPopWindow popWindow = new SharPopWindow(BrandsCommodityActivity.this);
                // all_choice_layout is only assigned near the end of onCreate. This still works
                // because the listener runs on a click, after onCreate has finished.
                all_choice_layout.setVisibility(View.VISIBLE);
                popWindow.setOnItemClickListener(BrandsCommodityActivity.this);
                popWindow.setUrl("http://h5.shop.example/new/webrand.htm?brandid=" + brandId);

                popWindow.setSharContent(brandName + "   " + brandEnName + "的品牌信息分享·逛新品上,欲购");
                popWindow.setSharTitle("欲购 YUGOU 品牌分享");
                popWindow.setImageUrl(logo);
                popWindow.showAsDropDown(getWindow().getDecorView());
            }

        });
        all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);
        // InitTextView fills the arrays that changeTab reads, so it must run before InitViewPager
        // attaches the page listener and sets the current page.
        InitTextView();
        InitViewPager();
        // The request is asynchronous, so the header keeps its layout defaults until the response
        // arrives.
        queryBrand();//请求品牌信息的请求
    }

    //初始化导航栏的控件
    private void InitTextView() {
        // Index order serial, product, store matches the fragment list built in InitViewPager and
        // the cases in getImageId.
        textViews = new TextView[]{brandSerialTxt, brandProductTxt, brandStoreTxt};
        bottomViews = new View[]{brandSerialB, brandProductB, brandStoreB};
        imageViews = new ImageView[]{brandTabSerial, brandTabProduct, brandTabStore};
        // Each tab only stores its page index; MyOnClickListener moves the pager, and the
        // highlight follows through onPageSelected.
        brandSerial.setOnClickListener(new MyOnClickListener(0));
        brandProduct.setOnClickListener(new MyOnClickListener(1));
        brandStore.setOnClickListener(new MyOnClickListener(2));
    }

    //初始化viewpager
    private void InitViewPager() {
        fragmentsList = new ArrayList<>();
        // All three fragments receive the same Bundle object holding brandId, brandName and
        // center.
        Fragment serialFragment_new = SerialFragment_new.newInstance("123");
        Fragment storeFragment_new = StoreFragment_new.newInstance("4444");
        Fragment productFragment_new = ProductFragment_new.newInstance("3333");
        Bundle bundle = new Bundle();
        bundle.putInt("brandId", brandId);
        bundle.putString("brandName", brandName);
        bundle.putString("center", center);
        serialFragment_new.setArguments(bundle);
        storeFragment_new.setArguments(bundle);
        productFragment_new.setArguments(bundle);
        // The insertion order fixes the page indexes: serial 0, product 1, store 2. It is not the
        // order the fragments were created in.
        fragmentsList.add(serialFragment_new);
        fragmentsList.add(productFragment_new);
        fragmentsList.add(storeFragment_new);
        idStickynavlayoutViewpager.setAdapter(new OrderViewPagerAdapter(getSupportFragmentManager(), fragmentsList));
        // With three pages, a limit of 3 keeps every fragment alive while the user switches tabs.
        idStickynavlayoutViewpager.setOffscreenPageLimit(3);
        idStickynavlayoutViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Opens the page chosen by judge; for example, judge 2 shows the store fragment.
        idStickynavlayoutViewpager.setCurrentItem(judge);

    }

    @Override
    public void hide() {
        // Undoes the setVisibility(VISIBLE) done when the share popup opens.
        all_choice_layout.setVisibility(View.GONE);
    }

    //ViewPager 滑动监听器
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Receives the index of the newly selected page, whether it came from a swipe or a tab
            // tap.
            changeTab(arg0);
        }
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // index is fixed per tab in InitTextView: 0 serial, 1 product, 2 store.
            idStickynavlayoutViewpager.setCurrentItem(index);
        }
    }

    /**
     * 修改底部导航按钮颜色
     */
    private void changeTab(int pos) {
        // For the selected index, the tab gets red text, a visible underline and the highlighted
        // icon; every other tab gets black text, a hidden underline and the plain icon. For
        // example, pos 1 highlights product and dims serial and store.
        for (int i = 0; i < textViews.length; i++) {
            if (i == pos) {
                textViews[i].setTextColor(getResources().getColor(R.color.red));
                bottomViews[i].setVisibility(View.VISIBLE);
                imageViews[i].setImageResource(getImageId(i, true));
            } else {
                textViews[i].setTextColor(getResources().getColor(R.color.black));
                bottomViews[i].setVisibility(View.GONE);
                imageViews[i].setImageResource(getImageId(i, false));
            }
        }
    }

    public void onResume() {
        super.onResume();
        // The analytics onResume call here is paired with the onPause call in onPause.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 查询品牌
     */
    public void queryBrand() {
        // With no network, the method shows a toast and returns without sending anything, so the
        // header stays unfilled.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            return;
        }
        // The request body carries the brand id and the current member id.
        JSONObject entityJsonData = new JSONObject();
        entityJsonData.put("id", brandId);
        entityJsonData.put("memberID", AppSession.getUserId(this));
        String postStr = null;
        // The JSON text is AES-encrypted and sent as the form field "data". If encryption throws,
        // the error is only printed, and postStr stays null for that field.
        try {

            postStr = AesUtil.Encrypt(entityJsonData.toJSONString(), "YOUR_AES_KEY_16B").toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                DialogUtil.showToast(BrandsCommodityActivity.this, getString(R.string.common_jsonnull_message));
            }

            @Override
            public void onResponse(String response) {
                JSONObject obj = null;
                try {
                    // The response passes through StringUtil.convertString before parsing. A parse
                    // failure leaves obj null, which leads to the generic toast at the end.
                    obj = JSON.parseObject(StringUtil.convertString(response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (obj != null) {
                    // Success is judged by StringUtil.isYes on "result"; any other value shows the
                    // server's "msg" text.
                    if (StringUtil.isYes(obj.getString("result"))) {
                        JSONObject dataObject = obj.getJSONObject("data");
                        brandBean = JSON.toJavaObject(dataObject, BrandBean_new.class);
                        setTitle(StringUtil.isEmpty(brandBean.getBrandName()) ? brandBean.getBrandEName() : brandBean.getBrandEName());
                        // An empty isLike value or "0" counts as not liked, and every other value
                        // counts as liked.
                        if (StringUtil.isEmpty(brandBean.getIsLike())|| "0".equals(brandBean.getIsLike())){

                            setIsLike(0);

                        }else {
                            setIsLike(1);
                        }
                        // Both image paths are relative and get the image host prefix before
                        // loading.
                        ImageLoader.getInstance().displayImage("http://img.shop.example/" + brandBean.getBackImgPath(), brandSerialImage, DisplayImageOptionsUtil.getDisplayImageOptions());
                        ImageLoader.getInstance().displayImage("http://img.shop.example/" + brandBean.getBrandLogo(), brandLogo, DisplayImageOptionsUtil.getDisplayImageOptions());
                        brandEhName.setText("" + (StringUtil.isEmpty(brandBean.getBrandEName()) ? "" : brandBean.getBrandEName()));
                        brandZhName.setText("" + (StringUtil.isEmpty(brandBean.getBrandName()) ? "" : brandBean.getBrandName()));
                        // Shows the count above its label on a second line, and seeds liekeCount
                        // for later toggles.
                        brandLikeCount.setText(brandBean.getLikeCount() + "\n热衷粉");
                        liekeCount = brandBean.getLikeCount();

                        // Old tags are cleared first, so running the query again does not stack
                        // duplicate tags.
                        serialCategoryContainer.removeAllViews();
                        // Prefers the Chinese name and falls back to the English one; this title
                        // replaces the one set above.
                        String s = StringUtil.isEmpty(brandBean.getBrandName()) ? brandBean.getBrandEName() : brandBean.getBrandName();
                        setTitle(s);
                        // Adds one tag per catalog entry, each cast to SerialTypeBean. The size 12
                        // is in sp, while the padding and the 20 left margin are raw pixels.
                        for (int i = 0; i < brandBean.getCatalogList().size(); i++) {
                            SerialTypeBean typeBean = (SerialTypeBean) brandBean.getCatalogList().get(i);
                            TextView view = new TextView(BrandsCommodityActivity.this);
                            view.setTextSize(12);
                            view.setTextColor(Color.WHITE);
                            view.setText(typeBean.getName());
                            view.setBackgroundResource(R.drawable.border_red);
                            view.setPadding(10, 5, 10, 5);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.leftMargin = 20;
                            view.setLayoutParams(lp);
                            serialCategoryContainer.addView(view);
                        }

                    } else {
                        DialogUtil.showToast(BrandsCommodityActivity.this, obj.getString("msg"));
                    }
                } else {
                    DialogUtil.showToast(BrandsCommodityActivity.this, getString(R.string.common_jsonnull_message));
                }
            }
        };
        // The post is asynchronous, so the callback above runs later, after this method has
        // already returned.
        OkHttpClientManager.postAsyn(ClientUtil.splitRequestUrl("brand/detail/search.do"), new OkHttpClientManager.Param[]{param}, callback);
    }

    //无论是喜欢此品牌还是取消喜欢都是用这个请求的请求
    private void requestLike(int brandId, int like) {

        // The body holds the brand id, the like code from goLike and the member id. Every toggle
        // shares the same searchCallback.
        JSONObject likes = new JSONObject();
        likes.put("id", brandId);
        likes.put("isLike", like);
        likes.put("memberID", AppSession.getUserId(this));
        ClientUtil.postRequest(ClientUtil.splitRequestUrl("brand/like/choose.do"), ClientUtil.packingParams(likes), searchCallback);
    }

    //喜欢/取消喜欢的回调
    private OkHttpClientManager.ResultCallback<String> searchCallback = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            DialogUtil.showToast(BrandsCommodityActivity.this, "操作失败");
        }

        @Override
        public void onResponse(String response) {

            // Here success means an integer result of 0, which differs from the isYes check in
            // queryBrand. On success the state flips; for example, with isLike 0 and a count of
            // 10, isLike becomes 1 and the count becomes 11.
            if (JSON.parseObject(StringUtil.convertString(response)).getIntValue("result") == 0) {
                isLike = 1 - isLike;
                if (isLike == 1) {
                    liekeCount = liekeCount + 1;
                } else {
                    liekeCount = liekeCount - 1;
                }

                // setIsLike redraws the button and writes the same value back into isLike.
                setIsLike(isLike);
                brandLikeCount.setText(liekeCount + "\n热衷粉");
            } else {
                DialogUtil.showToast(BrandsCommodityActivity.this, "操作失败");
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read in onCreate, so a recreated activity reopens the same brand
        // and page.
        outState.putInt("position", position);
        outState.putInt("brandId", brandId);
        outState.putString("brandEnName", brandEnName);
        outState.putString("center", center);
        outState.putString("logo", logo);
        outState.putString("brandName", brandName);
        outState.putInt("judge", judge);
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK so a caller started for a result receives it on a back press.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 0 gives the not-liked look. Any other value gives the liked look and stores 1, so isLike
     * stays 0 or 1.
     */
    public void setIsLike(int isLikesss) {
        if (isLikesss == 0) {//表示未喜欢的情况
            isLikeLin.setBackgroundResource(R.mipmap.yuangungun);
            isLikeImage.setImageResource(R.mipmap.gray_love);
            isLikeText.setTextColor(Color.WHITE);
            isLikeText.setText("喜欢");
            isLike = 0;
        } else {
            isLikeLin.setBackgroundResource(R.mipmap.yuangungunbai);
            isLikeImage.setImageResource(R.mipmap.redlove);
            isLikeText.setText("已喜欢");
            isLikeText.setTextColor(Color.BLACK);
            isLike = 1;
        }
    }

    /**
     * Maps a tab index and its selected state to the icon; for example, (1, true) gives the red
     * goods icon. Any index other than 0, 1 or 2 falls back to tab 0's selected icon.
     */
    public int getImageId(int position, boolean choseOn) {
        switch (position) {
            case 0:
                return choseOn ? R.mipmap.pinpaihong : R.mipmap.pinpaihui;
            case 1:
                return choseOn ? R.mipmap.goodred : R.mipmap.goodsgray;
            case 2:
                return choseOn ? R.mipmap.shopgred : R.mipmap.shopgray;
            default:
                return R.mipmap.pinpaihong;
        }
    }
}
