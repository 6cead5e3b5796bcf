/*
 * Shows one brand's page: a header with its images, names, like count and category chips, above a
 * three-tab ViewPager of series, product and store fragments. onCreate binds the views and reads
 * brandId, brandName, center and the starting tab from the intent. It then wires the tab clicks
 * and page changes, builds the pager with those values as fragment arguments, and finally calls
 * queryBrand. queryBrand posts the encrypted brand id and, on a successful reply, fills the header
 * from a BrandBean_new. Tabs are kept in step through a single index (0 series, 1 product, 2
 * store) that textViews, bottomViews, the click listeners and fragmentsList all share.
 */
package com.pelnodor.yugou.ui.brand_new;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.CircleImageView;
import com.pelnodor.yugou.adapter.OrderViewPagerAdapter;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.AllBaseActivity_new;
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
 * Its one SharPopWindow.backListner callback, hide(), collapses the choice bar.
 */
public class BrandActivity_new extends AllBaseActivity_new implements SharPopWindow.backListner{

    private static final String TAG = "BrandActivity_new";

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
     * A separate reference to the same view as allChoiceLayout, filled by findViewById in
     * onCreate; hide() uses this one.
     */
    LinearLayout all_choice_layout;




    /**
     * Pages in tab order: the entry at index i must be the fragment for tab i in textViews.
     */
    private ArrayList<Fragment> fragmentsList;

    /**
     * Activity所有tab数组
     */
    private TextView[] textViews;

    /**
     * Activity所有tab底部线条 数组
     */
    private View[] bottomViews;
    /**
     * Starting page index from the intent's judge extra, or 0 if the extra is absent;
     * InitViewPager passes it to setCurrentItem.
     */
    int judge;
    private int brandId;
    private String brandName;
    private String logo;
    /**
     * Set only when queryBrand gets a successful reply, so it is null before that.
     */
    private BrandBean_new brandBean;
    private String brandEnName;
    private String center;
    /**
     * Written to the saved instance state under the key position, and read back from it in
     * onCreate.
     */
    private int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_activity_new);
        // Must follow setContentView so the binder can find the layout's views, since every later
        // step uses the bound fields.
        ButterKnife.bind(this);

        all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);

        setHeadHeight();
        // The left header button finishes without calling setResult, unlike onBackPressed.
        setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The brand and the tab are read before the pager is built, which hands them on.
        brandId = getIntent().getIntExtra("brandId", 0);
        brandName = getIntent().getStringExtra("brandName");
        center = getIntent().getStringExtra("center");
        // After recreation only position comes back. judge is not read again, so it keeps its
        // default of 0.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
        } else {
            judge = getIntent().getIntExtra("judge", 0);
        }

        // InitTextView runs before the pager so that textViews and bottomViews exist when
        // setCurrentItem can first reach changeTab.
        InitTextView();
        InitViewPager();

        // Runs last: the pager works from the intent values alone, and the header fills in later
        // when the asynchronous reply arrives.
        queryBrand();

    }

    private void InitTextView() {
        // Index order is 0 series, 1 product, 2 store, matching the MyOnClickListener indices
        // below and the add order in InitViewPager.
        textViews = new TextView[]{brandSerialTxt, brandProductTxt, brandStoreTxt};
        bottomViews = new View[]{brandSerialB, brandProductB, brandStoreB};

        brandSerial.setOnClickListener(new MyOnClickListener(0));
        brandProduct.setOnClickListener(new MyOnClickListener(1));
        brandStore.setOnClickListener(new MyOnClickListener(2));
    }

    private void InitViewPager() {
        fragmentsList = new ArrayList<Fragment>();
        Fragment nearmeFragment_new = SerialFragment_new.newInstance("123");
        Fragment zxingFragment_new = StoreFragment_new.newInstance("4444");
        Fragment moreFragment_new = ProductFragment_new.newInstance("3333");

        //数据传递
        Bundle bundle = new Bundle();
        bundle.putInt("brandId", brandId);
        bundle.putString("brandName", brandName);
        bundle.putString("center", center);
        nearmeFragment_new.setArguments(bundle);
        zxingFragment_new.setArguments(bundle);
        moreFragment_new.setArguments(bundle);
        // Added in the order series, product, store rather than the order they were created, so
        // each pager index lines up with its tab.
        fragmentsList.add(nearmeFragment_new);
        fragmentsList.add(moreFragment_new);
        fragmentsList.add(zxingFragment_new);

        idStickynavlayoutViewpager.setAdapter(new OrderViewPagerAdapter(getSupportFragmentManager(), fragmentsList));
        // With only three pages, a limit of 3 keeps every fragment alive rather than recreating it
        // after swiping away.
        idStickynavlayoutViewpager.setOffscreenPageLimit(3);

        // Registered before setCurrentItem so that a jump to a nonzero judge reaches changeTab
        // through onPageSelected.
        idStickynavlayoutViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        idStickynavlayoutViewpager.setCurrentItem(judge);

    }
    @Override
    public void hide() {
        // GONE rather than INVISIBLE, so the bar also gives up its layout space.
        all_choice_layout.setVisibility(View.GONE);
    }

    /**
     * Colours tab pos red and shows its underline, and turns every other tab black with its
     * underline gone. For example, pos 1 makes the product tab red with its line shown while
     * series and store turn black; a pos outside 0 to 2 leaves all three black.
     */
    private void changeTab(int pos) {
        for (int i = 0; i < textViews.length; i++) {
            if (i == pos) {
                textViews[i].setTextColor(getResources().getColor(R.color.red));
                bottomViews[i].setVisibility(View.VISIBLE);
            } else {
                textViews[i].setTextColor(getResources().getColor(R.color.black));
                bottomViews[i].setVisibility(View.GONE);
            }

        }
    }

    /**
     * Each tab's listener holds a fixed index and only moves the pager; the tab colours then
     * change through onPageSelected, not here.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int tabIndex) {
            index = tabIndex;
        }

        @Override
        public void onClick(View v) {
            idStickynavlayoutViewpager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // The one place where tab highlighting follows the page, for both swipes and tab
            // clicks.
            changeTab(position);

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call in onPause so the analytics library can time
        // the visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 查询品牌详情
     */
    public void queryBrand() {
        // With no network, shows a toast and returns without sending anything, so the header keeps
        // its layout defaults.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            return;
        }
        // The request body is the JSON {"id": brandId}, encrypted with AesUtil.Encrypt and sent as
        // the single form parameter data.
        JSONObject object = new JSONObject();
        object.put("id", brandId);
        String postStr = null;
        try {
            postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                DialogUtil.showToast(BrandActivity_new.this, getString(R.string.common_jsonnull_message));
            }

            @Override
            public void onResponse(String response) {
                JSONObject obj = null;
                try {
                    // The reply text goes through StringUtil.convertString before parsing. Any
                    // parse exception leaves obj null, which ends in the generic error toast
                    // below.
                    obj = JSON.parseObject(StringUtil.convertString(response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (obj != null) {
                    // result is judged by StringUtil.isYes; otherwise the toast shows the server's
                    // msg text instead.
                    if (StringUtil.isYes(obj.getString("result"))) {
                        JSONObject dataObject = obj.getJSONObject("data");

                        brandBean = JSON.toJavaObject(dataObject, BrandBean_new.class);
                        // The title uses the brand name and falls back to the English name when
                        // that is empty.
                        setTitle(StringUtil.isEmpty(brandBean.getBrandName()) ? brandBean.getBrandEName() : brandBean.getBrandName());
                        ImageLoader.getInstance().displayImage("http://cdn.example/"+brandBean.getBackImgPath(), brandSerialImage, DisplayImageOptionsUtil.getDisplayImageOptions());
                        ImageLoader.getInstance().displayImage("http://cdn.example/"+brandBean.getBrandLogo(), brandLogo, DisplayImageOptionsUtil.getDisplayImageOptions());
                        // Each name shows as an empty string when it is missing, rather than the
                        // text null.
                        brandEhName.setText("" + (StringUtil.isEmpty(brandBean.getBrandEName()) ? "" : brandBean.getBrandEName()));
                        brandZhName.setText("" + (StringUtil.isEmpty(brandBean.getBrandName()) ? "" : brandBean.getBrandName()));
                        // For example, a likeCount of 25 shows as 25 on one line and 热衷粉 on the
                        // next.
                        brandLikeCount.setText(brandBean.getLikeCount() + "\n热衷粉");
                        // Clears the old chips first so a repeated call does not stack a second
                        // set.
                        serialCategoryContainer.removeAllViews();
                        // Adds one chip per catalog entry, so an empty catalogList adds none.
                        for(int i = 0; i < brandBean.getCatalogList().size(); i++){
                            SerialTypeBean typeBean = brandBean.getCatalogList().get(i);
                            TextView textView = new TextView(BrandActivity_new.this);
                            // setTextSize(12) is in sp, while the padding and leftMargin below are
                            // raw pixels, so the chip spacing does not scale with screen density.
                            textView.setTextSize(12);
                            textView.setText(typeBean.getName());
                            textView.setBackgroundResource(R.drawable.border_red);
                            textView.setPadding(10, 5, 10, 5);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.leftMargin = 20;
                            textView.setLayoutParams(layoutParams);
                            serialCategoryContainer.addView(textView);
                        }


                    } else {
                        DialogUtil.showToast(BrandActivity_new.this, obj.getString("msg"));
                    }
                } else {
                    // Reached when parsing failed or gave null; onError above shows the same
                    // message.
                    DialogUtil.showToast(BrandActivity_new.this, getString(R.string.common_jsonnull_message));
                }
            }
        };
        // postAsyn returns at once, and the callback runs later when the reply arrives.
        OkHttpClientManager.postAsyn(ClientUtil.splitRequestUrl("brand/detail/search.do"), new OkHttpClientManager.Param[]{param}, resultCallback);
    }

    /**
     * 喜欢或者不喜欢
     */
    private void requestLike(int brandId, int like) {
        // Sends the brand id, the like value and the session's user id, packed by
        // ClientUtil.packingParams, to brand/like/choose.do. No callback is passed, so the reply
        // is not examined here.
        JSONObject likeJson = new JSONObject();
        likeJson.put("id", brandId);
        likeJson.put("isLike", like);
        likeJson.put("memberID", AppSession.getUserId(BrandActivity_new.this));
        ClientUtil.postRequest(ClientUtil.splitRequestUrl("brand/like/choose.do"), ClientUtil.packingParams(likeJson), null);
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here and restored into position in onCreate.
        outState.putInt("position", position);
    }
    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller on back, before finishing.
        setResult(RESULT_OK);
        finish();
    }
}
