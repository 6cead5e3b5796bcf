/*
 * Shows one brand's page: a header with background image, logo, names, like count and catalog
 * tags, above a three-page pager of series, product and store fragments with a matching tab bar.
 * onCreate reads the brand id and names from the saved state or the launching intent, binds views,
 * builds the tab arrays and the pager, and then posts an encrypted detail query whose callback
 * fills the header and sets the like state. The tab arrays, the fragment list and the pager pages
 * all share one index order: 0 series, 1 product, 2 store. A tap on the like area posts a toggle
 * request, and only a successful reply flips the local like flag and count. The share button opens
 * a popup and shows a layout that the popup's callback hides again.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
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
 * Implementing backListner lets the share popup call hide() when it is dismissed.
 */
public class BrandsCommodityPushActivity extends AllBaseActivity_new implements SharPopWindow.backListner {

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
    @Bind(R.id.serial_category_container)
    LinearLayout serialCategoryContainer;
    @Bind(R.id.brand_like_count)
    CustomFontTextView brandLikeCount;
    @Bind(R.id.all_choice_layout)
    LinearLayout allChoiceLayout;
    /**
     * Not bound by annotation; it is assigned with findViewById in onCreate and used by the share
     * button and hide().
     */
    LinearLayout all_choice_layout;

    @Bind(R.id.isLikeImage)
    ImageView isLikeImage;
    @Bind(R.id.isLikeText)
    TextView isLikeText;
    @Bind(R.id.isLikeLin)
    LinearLayout isLikeLin;
    @Bind(R.id.brand_tab_product)
    ImageView brandTabProduct;
    @Bind(R.id.brand_tab_serial)
    ImageView brandTabSerial;
    @Bind(R.id.brand_tab_store)
    ImageView brandTabStore;


    /**
     * These three arrays are indexed by tab position and filled in InitTextView. changeTab reads
     * the same index from each array.
     */
    private TextView[] textViews;
    private View[] bottomViews;
    private ImageView[] imageViews;

    private ArrayList<Fragment> fragmentsList;

    private String brandEnName; //英文品牌
    private String brandName;   //中文品牌
    private String logo;        //品牌图片url
    private String center;
    private int brandId; //品牌ID
    /**
     * Local like count, changed by plus or minus one after a successful toggle so the label
     * updates without a new query.
     */
    private int liekeCount;
    private BrandBean_new brandBean;
    /**
     * Holds 0 for not liked and 1 for liked. Only setIsLike and the toggle in searchCallback write
     * it.
     */
    private int isLike; //是否喜欢
    private int position;
    /**
     * Index of the page opened first, taken from the "judge" extra, which defaults to 0.
     */
    int judge;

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
            Intent intent = getIntent();
            // The int extra "saveInt" is tried first, and a value of 0 is treated as absent. In
            // that case the string extra "brandId" is parsed, so "42" gives 42.
            brandId = intent.getIntExtra("saveInt", 0);
            if (brandId == 0) {
                brandId = Integer.parseInt(intent.getStringExtra("brandId"));
            }
            brandEnName = intent.getStringExtra("brandEnName");
            center = intent.getStringExtra("center");
            logo = intent.getStringExtra("logo");
            brandName = intent.getStringExtra("brandName");
            judge = intent.getIntExtra("judge", 0);
        }
        // Binding must come after setContentView and before any method below touches the annotated
        // fields.
        ButterKnife.bind(this);
        setHeadHeight();
        setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setRight(1, R.mipmap.shar, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is created on each tap. The choice layout is made visible while it
                // is open, and hide() sets it back to GONE.
                SharPopWindow popWindow = new SharPopWindow(BrandsCommodityPushActivity.this);
                all_choice_layout.setVisibility(View.VISIBLE);
                popWindow.setOnItemClickListener(BrandsCommodityPushActivity.this);
                // The share link and text use the id and names from the intent or saved state, so
                // sharing works before the detail query has returned.
                popWindow.setUrl("http://h5.shop.example/new/webrand.htm" + "?brandid=" + brandId);
                popWindow.setSharContent(brandName + "   " + brandEnName + "的品牌信息分享·逛新品上,欲购");
                popWindow.setSharTitle("欲购 " + "YUGOU" + " 品牌分享");
                popWindow.setImageUrl(logo);
                popWindow.showAsDropDown(BrandsCommodityPushActivity.this.getWindow().getDecorView());
            }
        });

        // This assignment has to happen before the first share tap, because the share handler uses
        // this field.
        all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);
        // InitTextView runs before InitViewPager. Selecting the pager's first item can fire
        // onPageSelected, which calls changeTab on the arrays filled here.
        InitTextView();
        InitViewPager();
        // The query runs last because its callback writes into bound views and into the like
        // state.
        queryBrand();


    }

    /**
     * A tab tap only moves the pager. Text colour, underline and icon are updated afterwards
     * through the page listener calling changeTab.
     */
    private void InitTextView() {
        textViews = new TextView[3];
        textViews[0] = brandSerialTxt;
        textViews[1] = brandProductTxt;
        textViews[2] = brandStoreTxt;

        bottomViews = new View[3];
        bottomViews[0] = brandSerialB;
        bottomViews[1] = brandProductB;
        bottomViews[2] = brandStoreB;

        imageViews = new ImageView[3];
        imageViews[0] = brandTabSerial;
        imageViews[1] = brandTabProduct;
        imageViews[2] = brandTabStore;

        brandSerial.setOnClickListener(new MyOnClickListener(0));
        brandProduct.setOnClickListener(new MyOnClickListener(1));
        brandStore.setOnClickListener(new MyOnClickListener(2));
    }

    private void InitViewPager() {
        fragmentsList = new ArrayList<Fragment>();
        Fragment SerialFragmentNew = SerialFragment_new.newInstance("123");
        Fragment storeFragmentNew = StoreFragment_new.newInstance("4444");
        Fragment ProductFragmentNew = ProductFragment_new.newInstance("3333");
        // The same Bundle object is given to all three fragments, and each one reads brandId,
        // brandName and center from it.
        Bundle bundle = new Bundle();
        bundle.putInt("brandId", brandId);
        bundle.putString("brandName", brandName);
        bundle.putString("center", center);
        SerialFragmentNew.setArguments(bundle);
        storeFragmentNew.setArguments(bundle);
        ProductFragmentNew.setArguments(bundle);
        // The fragments are created in a different order, but the order they are added in fixes
        // page indices 0, 1 and 2 to series, product and store, matching the tab arrays.
        fragmentsList.add(SerialFragmentNew);
        fragmentsList.add(ProductFragmentNew);
        fragmentsList.add(storeFragmentNew);


        idStickynavlayoutViewpager.setAdapter(new OrderViewPagerAdapter(getSupportFragmentManager(), fragmentsList));
        // With three pages, a limit of 3 keeps every fragment alive once it is created, so swiping
        // between tabs does not rebuild them.
        idStickynavlayoutViewpager.setOffscreenPageLimit(3);
        idStickynavlayoutViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        // judge picks the opening page: 0 gives series, 1 product, 2 store.
        idStickynavlayoutViewpager.setCurrentItem(judge);   //设置第一个加载的界面
    }

    @Override
    public void hide() {
        all_choice_layout.setVisibility(View.GONE);
    }


    /**
     * Each listener keeps the page index it was built with and sends the pager there on click.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            idStickynavlayoutViewpager.setCurrentItem(index);
        }
    }

    /**
     * 改变tab
     *
     * @param pos
     */
    private void changeTab(int pos) {
        // Example: with pos 1, index 1 (product) gets red text, a visible underline and its red
        // icon, while indices 0 and 2 get black text, a hidden underline and grey icons from
        // getImageId.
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

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Runs for both swipes and tab taps, so the tab bar always follows the page that is shown.
         */
        public void onPageSelected(int pos) {
            changeTab(pos);
        }
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause are reported to the analytics agent in pairs so it can time how long
        // this screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.isLikeLin)
    void goLike() {
        // Sends 2 when the brand is not liked and 1 when it is, so isLike 0 posts 2. The local
        // state is left alone until searchCallback gets a reply.
        requestLike(brandId, isLike == 0 ? 2 : 1);
    }

    public void queryBrand() {
        // Without a network connection a toast is shown and no request is made, so the header
        // keeps its layout defaults.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            return;
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", brandId);
            jsonObject.put("memberID", AppSession.getUserId(this));
            String str = null;
            try {
                // The JSON body is encrypted before posting. If encryption throws, the trace is
                // printed and str stays null, and it is still posted as the "data" parameter.
                str = AesUtil.Encrypt(jsonObject.toJSONString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", str);
            OkHttpClientManager.ResultCallback<String> hotBrandHandler = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(BrandsCommodityPushActivity.this, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject = null;
                    try {
                        // If the reply cannot be converted or parsed, jsonObject stays null and
                        // the branch below shows the generic toast.
                        jsonObject = JSON.parseObject(StringUtil.convertString(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        if (StringUtil.isYes(jsonObject.getString("result"))) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            brandBean = JSON.toJavaObject(data, BrandBean_new.class);
                            String s = StringUtil.isEmpty(brandBean.getBrandName())? brandBean.getBrandEName(): brandBean.getBrandEName();
                            setTitle( s );
                            // An empty isLike or "0" means not liked, and any other string counts
                            // as liked.
                            if (StringUtil.isEmpty(brandBean.getIsLike())) {
                                setIsLike(0);
                            } else{
                                if(brandBean.getIsLike().equals("0")){
                                    setIsLike(0);
                                }else{
                                    setIsLike(1);
                                }
                            }
                            // The bean holds relative image paths, which are appended to a fixed
                            // image host prefix.
                            ImageLoader.getInstance().displayImage("http://img.shop.example/" + brandBean.getBackImgPath(), brandSerialImage, DisplayImageOptionsUtil.getDisplayImageOptions());
                            ImageLoader.getInstance().displayImage("http://img.shop.example/" + brandBean.getBrandLogo(), brandLogo, DisplayImageOptionsUtil.getDisplayImageOptions());
                            brandEhName.setText(new StringBuilder().append("").append(
                                    StringUtil.isEmpty(brandBean.getBrandEName()) ? "" : brandBean.getBrandEName()).toString());
                            brandZhName.setText(new StringBuilder().append("").append(
                                    StringUtil.isEmpty(brandBean.getBrandName()) ? "" : brandBean.getBrandName()).toString());
                            // The count and the label are split by a newline, so the number sits
                            // on its own line above the label.
                            brandLikeCount.setText(brandBean.getLikeCount() + "\n热衷粉");
                            liekeCount = brandBean.getLikeCount();
                            // Existing tags are removed first, so running the query again does not
                            // add duplicates.
                            serialCategoryContainer.removeAllViews();
                            String brandNameAndEName=StringUtil.isEmpty(brandBean.getBrandName())?brandBean.getBrandEName():brandBean.getBrandName();
                            // This second setTitle is the one that stays: it uses the Chinese name
                            // and falls back to the English one when that is empty.
                            setTitle(brandNameAndEName);
                            // One red-bordered tag is added per catalog entry. Padding of 10 by 5
                            // and a left margin of 20 are raw pixels, not dp.
                            for (int i = 0; i < brandBean.getCatalogList().size(); i++) {
                                SerialTypeBean serialTypeBean = brandBean.getCatalogList().get(i);
                                TextView txt = new TextView(BrandsCommodityPushActivity.this);
                                txt.setTextSize(12);
                                txt.setTextColor(Color.WHITE);
                                txt.setText(serialTypeBean.getName());
                                txt.setBackgroundResource(R.drawable.border_red);
                                txt.setPadding(10, 5, 10, 5);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp.leftMargin = 20;
                                txt.setLayoutParams(lp);
                                serialCategoryContainer.addView(txt);
                            }
                        } else {
                            // If result is not a yes, the server's msg text is shown and the
                            // header is left unchanged.
                            DialogUtil.showToast(BrandsCommodityPushActivity.this, jsonObject.getString("msg"));
                        }
                    } else {
                        DialogUtil.showToast(BrandsCommodityPushActivity.this, getString(R.string.common_jsonnull_message));
                    }
                }
            };

            OkHttpClientManager.postAsyn(ClientUtil.splitRequestUrl("brand/detail/search.do"),
                    new OkHttpClientManager.Param[]{param},
                    hotBrandHandler);
        }
    }

    /**
     * The isLike parameter here is the value to send and hides the field of the same name. The
     * reply goes to searchCallback.
     */
    private void requestLike(int brandId, int isLike) {
        JSONObject likeJson = new JSONObject();
        likeJson.put("id", brandId);
        likeJson.put("isLike", isLike);
        likeJson.put("memberID", AppSession.getUserId(this));
        ClientUtil.postRequest(ClientUtil.splitRequestUrl("brand/like/choose.do"), ClientUtil.packingParams(likeJson), searchCallback);

    }

    /**
     * A single shared callback for like requests. Success is a result whose integer value is 0.
     */
    private OkHttpClientManager.ResultCallback<String> searchCallback = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            DialogUtil.showToast(BrandsCommodityPushActivity.this, "操作失败");
        }

        @Override
        public void onResponse(String response) {
            JSONObject jsonObject = JSON.parseObject(StringUtil.convertString(response));
            if (jsonObject.getIntValue("result") == 0) {
                // Example: isLike 0 and a count of 10 become isLike 1 and 11, shown as 11 above
                // the label. Unliking from there goes back to 0 and 10.
                isLike = 1 - isLike;
                if (isLike == 1) {
                    liekeCount++;
                } else {
                    liekeCount--;
                }
                setIsLike(isLike);
                brandLikeCount.setText(liekeCount + "\n热衷粉");
            } else {
                DialogUtil.showToast(BrandsCommodityPushActivity.this, "操作失败");
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back when savedInstanceState is not null.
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
        // Back returns RESULT_OK to the caller, while the header's left button finishes without
        // setting a result.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Updates the background, icon, text and colour of the like area and stores the flag. Any
     * nonzero argument is stored as 1.
     */
    public void setIsLike(int isLikesss) {
        if (isLikesss == 0) {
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
     * Maps a tab index and its selected state to an icon. For example, (1, true) gives goodred and
     * (2, false) gives shopgray. An index outside 0 to 2 falls through to the default, pinpaihong.
     */
    public int getImageId(int pos, boolean isShow) {
        int id = R.mipmap.pinpaihong;
        switch (pos) {
            case 0:
                if (isShow) {
                    id = R.mipmap.pinpaihong;
                } else {
                    id = R.mipmap.pinpaihui;
                }
                break;
            case 1:
                if (isShow) {
                    id = R.mipmap.goodred;
                } else {
                    id = R.mipmap.goodsgray;
                }
                break;
            case 2:
                if (isShow) {
                    id = R.mipmap.shopgred;
                } else {
                    id = R.mipmap.shopgray;
                }
                break;
        }
        return id;
    }


}
