/*
 * Shows one brand news item whose id arrives in the launching intent. The id is posted encrypted
 * and the response fills a ListView: its header holds a wide cover image and a horizontal product
 * RecyclerView, its rows are content images from picList, and its footer shows the brand. The
 * response callback writes fields such as brandId, logo, offlineTime, isForcast, promotionId,
 * imageList and picList, which the click handlers read later, so those handlers show real data
 * only after a successful load. Clicks go through one onClick switch to share, comment, like,
 * promotion popups and other screens, and several of these need a logged-in user. A String event
 * on the bus opens a group-invite share built from two colon-separated parts.
 */
package com.pelnodor.yugou.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectView;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.NewsDetailsAdapter;
import com.pelnodor.yugou.adapter.Product_NewDetailAdapter;
import com.pelnodor.yugou.entity.product.BrandGoods;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import com.pelnodor.yugou.ui.brand.BrandsCommodityActivity;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.PromotionPopWindow;
import com.pelnodor.yugou.views.SharPopWindow;
import com.pelnodor.yugou.views.SharWXPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends FragmentActivity implements View.OnClickListener, SharPopWindow.backListner, Product_NewDetailAdapter.OnProductClickListener, PromotionPopWindow.backListner, SharWXPopWindow.backListner,LoadingViewHolder.loadAgainClick {
    private String brandcouponText = "0";
    /**
     * Filled from the response only when the item is not a forecast, and sent as the promotion to
     * claim by getPromotion; it stays 0 until then.
     */
    private int promotionId = 0;
    private TextView textView;

    @InjectView
    ListView list;
    private String brandNameEn;
    private TextView brand_text, brand_text_en, detail_text, ani;
    private RelativeLayout advance, goRate, backMoney;
    private ImageView image_logo, imageView1, imageView_setting, imageView_back;
    private String brandName;

    private String logo;
    private int feeRate;
    /**
     * Passed on to the product detail screen by productClick.
     */
    private String onlineTime;
    private RelativeLayout zan;
    LinearLayout linearLayout1;
    /**
     * The row click handler checks the remaining time for this value and refuses to open products
     * once it is not positive.
     */
    private String offlineTime;
    private TextView speakNum;
    /**
     * A value of 1 shows the advance button and skips the promotion and back-money setup in
     * onResponse.
     */
    private int isForcast;
    /**
     * Taken from the intent extras and used as the request id, the share link parameter and the
     * comment target. The advance and product paths parse it with Integer.parseInt, so there it
     * must be numeric.
     */
    private String brandNewsId;
    private String title;
    private String wxBigImgPath;
    /**
     * Stays 0 for forecast items because it is only read in the non-forecast branch, so check()
     * then returns false.
     */
    private int isHavePromotion;
    private TextView goSpeak;
    @InjectView
    TextView num;
    private int brandId;
    @InjectView
    TextView lookmore;
    private RelativeLayout speak;
    /**
     * Loaded counts; likeNew shows likeCount + 1 on success without updating the field.
     */
    private int likeCount, commentCount;
    private NewsDetailsAdapter adapter;
    private LinearLayout all_choice_layout;
    /**
     * Rows of the ListView in order; row position minus one (the header) indexes into it. Each
     * successful load appends to it.
     */
    private List<PictureInfo> picList;
    private ImageLoader imageLoader;
    /**
     * Status bar height on API 19 and above, else 0; used to size the viewHead spacer below the
     * translucent bar.
     */
    private int height;
    private LinearLayout headCenter;
    @InjectView
    TextView textView_title;
    private int commisionLimit;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Rebuilt on each response from serialProductList; productClick indexes it by the RecyclerView
     * position.
     */
    List<BrandGoods> imageList;
    private View view, viewHead;
    private LoadingViewHolder loadingViewHolder;
    /**
     * One third of the screen width in pixels, the scroll distance at which the title bar turns
     * black; for a 1080 px wide screen it is 360.
     */
    private int moveValue;
    private boolean showGet;
    /**
     * Created when the advance or goRate button opens a promotion popup; shar dismisses it, so
     * shar expects that popup to have been opened first.
     */
    PromotionPopWindow promotionPopWindow;
    //动画效果
    private Animation animation;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 19) {
            /* Android 4.4及以上版本，将状态栏设成透明 */
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The content now draws under the status bar, so its height is kept and init sizes the
            // viewHead spacer to match.
            height = ZZScUtil.getStatusBarHeight(this);
        } else {
            height = 0;
        }
        setContentView(R.layout.activity_news_detail);
        // Registered before init so that String events reach onEventMainThread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        // For example, a width of 1080 gives 360, the threshold used by the touch listener below.
        moveValue = WindowManagerUtil.getWith(this) * 1 / 3;
        animation = AnimationUtils.loadAnimation(this, R.anim.goods);
        imageLoader = ImageLoader.getInstance();
        // getExtras() must be non-null or this throws; a missing brandNewsId leaves the id null,
        // and it is still sent in the request.
        brandNewsId = getIntent().getExtras().getString("brandNewsId");
        imageView_setting = (ImageView) findViewById(R.id.imageView_setting);
        view = findViewById(R.id.loading);
        loadingViewHolder = new LoadingViewHolder(view);
        loadingViewHolder.setLoadAgainClick(this);

        zan = (RelativeLayout) findViewById(R.id.linerzan);
        headCenter = (LinearLayout) findViewById(R.id.headCenter);
        imageView_back = (ImageView) findViewById(R.id.imageView_back);
        textView_title = (TextView) findViewById(R.id.textView_title);
        goSpeak = (TextView) findViewById(R.id.goSpeak);
        num = (TextView) findViewById(R.id.num);
        speakNum = (TextView) findViewById(R.id.speakNum);

        viewHead = findViewById(R.id.viewHead);
        // The spacer takes the status bar height, or 0 below API 19, so the header content starts
        // under the bar.
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        viewHeadParams.height = height;
        viewHead.setLayoutParams(viewHeadParams);
        textView = (TextView) findViewById(R.id.tv_one);

        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);
        speak = (RelativeLayout) findViewById(R.id.speak);
        list = (ListView) findViewById(R.id.list);

        // Header and footer are inflated without a parent and added to the list below; the
        // footer's brand views are filled later by setValues.
        View headView = LayoutInflater.from(this).inflate(R.layout.detail_head_new, null);
        View footView = LayoutInflater.from(this).inflate(R.layout.newsdetail_foot, null);
        brand_text_en = (TextView) (footView.findViewById(R.id.brandNameEn));
        brand_text = (TextView) (footView.findViewById(R.id.brandName));
        detail_text = (TextView) footView.findViewById(R.id.detail_text);
        image_logo = (ImageView) footView.findViewById(R.id.image_logo);

        imageView1 = (ImageView) headView.findViewById(R.id.imageView1);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) imageView1.getLayoutParams();
        // Cover height is 5/9 of the screen width; a 1080 px screen gives 600 px.
        relativeParams.height = WindowManagerUtil.getWith(this) * 5 / 9;
        imageView1.setLayoutParams(relativeParams);
        mRecyclerView = (RecyclerView) headView.findViewById(R.id.product_list);
        // 创建一个线性布局管理器并设置RecyclerView的布局管理器
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Adding the header as not selectable shifts every data row down by one position, which
        // the item click listener undoes with position-1. The footer is added the same way and
        // does not take part in row clicks.
        list.addHeaderView(headView, null, false);
        list.addFooterView(footView, null, false);

        advance = (RelativeLayout) findViewById(R.id.advance);

        // brandName is not loaded yet here; onResponse and setValues set the title again once it
        // arrives.
        textView_title.setText("" + brandName);
        picList = new ArrayList<PictureInfo>();
        imageView_setting.setImageDrawable(this.getResources().getDrawable(
                R.mipmap.share_newdetail));
        imageView_setting.setVisibility(View.VISIBLE);
        imageView_back.setOnClickListener(this);
        imageView_setting.setOnClickListener(this);
        speak.setOnClickListener(this);
        zan.setOnClickListener(this);
        advance.setOnClickListener(this);
        goSpeak.setOnClickListener(this);

        // 判断是否有网
        initData(brandNewsId);

        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the brand id in the shared AppSession before opening the brand's product
                // list. brandId is 0 until the response has been handled.
                AppSession.Brands_Id = brandId + "";
                Intent intent = new Intent(NewsDetailActivity.this, BrandsCommodityActivity.class);
                intent.putExtra("brandName", NewsDetailActivity.this.brandName);
                intent.putExtra("brandId", brandId + "");
                intent.putExtra("brandEnName", brandNameEn);
                intent.putExtra("logo", logo);
                intent.putExtra("judge", 1);
                startActivity(intent);
            }
        });

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the position of the first visible child is checked. While that child is the
                // header (position 0), its top going above -moveValue paints the bar black, and
                // going back clears it. A top exactly at -moveValue leaves the colour as it was.
                // Returning false lets the list still handle the touch and scroll.
                View c = list.getChildAt(0); //this is the first visible row
                if (c == null) return false;
                int scrollY = list.getFirstVisiblePosition();
                int ds = c.getTop();
                if (scrollY == 0 && ds < -moveValue) {//滚动大于一定位置
                    headCenter.setBackgroundColor(getResources().getColor(R.color.black));

                } else if (scrollY == 0 && ds > -moveValue) {//滚动小于一定位置
                    headCenter.setBackgroundColor(0);
                }
                return false;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once the item's offline time has passed (the value is not positive), rows only
                // show a toast instead of opening a product.
                if (DateUtil.getAvoidTime(offlineTime) <= 0) {
                    DialogUtil.showToast(NewsDetailActivity.this, "该商品已下架");
                } else {
                    // position-1 skips the header row. Rows whose goods id is the string "0" open
                    // nothing.
                    if (!"0".equals(picList.get(position-1).getGoodsId())) {
                        Intent intent = new Intent(NewsDetailActivity.this, ProductDetailActivity.class);
                        intent.putExtra("productId", picList.get(position-1).getGoodsId());
                        intent.putExtra("productName", picList.get(position-1).getGoodsname());
                        // Request code 7; onActivityResult reacts to result code 7 from the opened
                        // screen.
                        startActivityForResult(intent, 7);
                    }
                }
            }
        });
    }

    private void initData(String brandNewsId) {
        // Without a network the loading view shows its failed state, whose retry button calls
        // loadAgainClick, which calls this method again.
        if(!HttpUtil.isNetworkConnected(this)){
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            loadingViewHolder.loadFailed(this);
        }else {
            // If encryption throws, the trace is printed and data stays null, and that value is
            // what gets posted.
            String data=null;
            //采用AES加密数据
            JSONObject object = new JSONObject();
            object.put("id",brandNewsId);
            try {
                data= AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The encrypted JSON {"id": brandNewsId} travels as the single form field "data".
            OkHttpClientManager.Param paramData=new OkHttpClientManager.Param("data",data);
            OkHttpClientManager.ResultCallback<String> callBack=new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    // On transport failure the loading view shows its failed state, so the user
                    // can retry.
                    DialogUtil.showToast(NewsDetailActivity.this, getString(R.string.common_jsonnull_message));
                    loadingViewHolder.loadFailed(getApplicationContext());
                }

                @Override
                public void onResponse(String response) {
                    // The body goes through StringUtil.convertString before parsing, and the
                    // result flag is tested with StringUtil.isYes.
                    JSONObject obj=JSON.parseObject(StringUtil.convertString(response));
                    if(StringUtil.isYes(obj.getString("result"))){
                        JSONObject jsonObject=obj.getJSONObject("data");
                        if(jsonObject!=null){
                            JSONObject brandJson=jsonObject.getJSONObject("brand");
                            // brandId, commentCount, likeCount and isForcast are unboxed from
                            // Integer into int fields, so the response must carry each of them or
                            // this throws.
                            brandId = jsonObject.getInteger("brandId");
                            commentCount = jsonObject.getInteger("commentCount");
                            // The comment badge is hidden when the count is zero and shown
                            // otherwise.
                            speakNum.setVisibility(commentCount == 0 ? View.GONE : View.VISIBLE);
                            speakNum.setText("" + commentCount);
                            logo = StringUtil.setText(brandJson.getString("logoPath"));
                            title = jsonObject.getString("title");
                            brandName = brandJson.getString("nameCn");
                            brandNameEn = brandJson.getString("nameEn");
                            detail_text.setText("" + brandJson.getString("likeCount"));
                            // Falls back to the English name when the Chinese name is empty, so
                            // the title and footer always get one of the two.
                            if(StringUtil.isEmpty(brandName)){
                                brandName = brandNameEn;
                            }
                            textView_title.setText("" + brandName);
                            likeCount = jsonObject.getInteger("likeCount");
                            offlineTime = jsonObject.getString("offlineTime");
                            onlineTime = jsonObject.getString("onlineTime");
                            isForcast = jsonObject.getInteger("isForcast");

                            wxBigImgPath = jsonObject.getString("wxBigImgPath");
                            if (!StringUtil.isEmpty(wxBigImgPath)) {
                                imageLoader.displayImage(StringUtil.setText(wxBigImgPath),
                                        imageView1);
                            }
                            num.setText("" + likeCount);
                            // Called only after brandName, brandNameEn and logo are assigned
                            // above, since it copies them into the footer views.
                            setValues();
                            // Forecast items show the advance button; other items read promotion
                            // data and may show the promotion and back-money buttons.
                            if (isForcast == 1) {
                                advance.setVisibility(View.VISIBLE);
                            } else {
                                isHavePromotion = jsonObject.getInteger("isHavePromotion");
                                // getIntValue yields 0 when the key is absent, while the
                                // getInteger calls around it would fail on a missing value.
                                promotionId = jsonObject.getIntValue("promotionId");
                                check();
                                // A non-zero commisionLimit shows the back-money button; the value
                                // must be present because it is unboxed for the comparison.
                                if (jsonObject.getInteger("commisionLimit") != 0) {
                                    isbackMoney();
                                }
                            }
                            //活动商品
                            JSONArray goodsInfo=jsonObject.getJSONArray("serialProductList");
                            if (goodsInfo != null) {
                                // Entries that come back as null are still added as empty
                                // BrandGoods, so adapter positions stay aligned with the array
                                // indices.
                                imageList=new ArrayList<BrandGoods>();
                                for (int j = 0; j < goodsInfo.size(); j++) {
                                    BrandGoods goods=new BrandGoods();
                                    JSONObject brandGoods=goodsInfo.getJSONObject(j);
                                    if(brandGoods!=null){
                                        goods.setId(brandGoods.getInteger("productId"));
                                        PictureInfo pictureInfo=new PictureInfo();
                                        pictureInfo.setUrlPath(StringUtil.setText(brandGoods.getString("productImgPath")));
                                        goods.setName(brandGoods.getString("productName"));
                                        goods.setSuggestedPrice(brandGoods.getFloat("suggestedPrice"));
                                        goods.setLowestPrice(brandGoods.getFloat("lowestPrice"));
                                        goods.setPictureInfo(pictureInfo);
                                    }
                                    imageList.add(goods);
                                }
                                Product_NewDetailAdapter product_newDetailAdapter = new Product_NewDetailAdapter(NewsDetailActivity.this,imageList);
                                mRecyclerView.setAdapter(product_newDetailAdapter);
                                product_newDetailAdapter.setOnProductClickListener(NewsDetailActivity.this);
                            }
                            //图片编码信息
                            JSONArray rowArray=jsonObject.getJSONArray("serialContentList");
                            // Each content row becomes one PictureInfo carrying its product id,
                            // name, cover URL and image size. A new adapter is set over picList
                            // after the rows are appended.
                            if(rowArray!=null&&rowArray.size()>0){
                                for (int i = 0; i < rowArray.size(); i++) {
                                    JSONObject goodObject=rowArray.getJSONObject(i);
                                    PictureInfo info=new PictureInfo();
                                    info.setGoodsId(goodObject.getString("productId"));
                                    info.setGoodsname(goodObject.getString("productName"));
                                    info.setUrlPath(StringUtil.setText(goodObject.getString("coverImgPath")));
                                    info.setWidth(goodObject.getInteger("imgWidth"));
                                    info.setHeight(goodObject.getInteger("imgHeight"));
                                    picList.add(info);
                                }
                                adapter = new NewsDetailsAdapter(picList,NewsDetailActivity.this);
                                list.setAdapter(adapter);
                            }
                            // Loading state switches to success only after both lists have been
                            // built.
                            loadingViewHolder.loadSucc(view);
                        }else{
                            // A successful result without a data object shows the empty state
                            // instead.
                            loadingViewHolder.noData();
                        }
                    }else {
                        // A non-success result shows a toast and the failed state with its retry
                        // option.
                        DialogUtil.showToast(NewsDetailActivity.this, "初始化数据失败！");
                        loadingViewHolder.loadFailed(getApplicationContext());
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/Info/get.do",new OkHttpClientManager.Param[]{paramData}, callBack);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 7 from any child screen, whatever the request code, is passed on to this
        // screen's caller and closes it.
        if (resultCode == 7) {
            setResult(7);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.imageView_setting:
                // The share popup gets the item's web page link, title and brand logo.
                // all_choice_layout is shown as a backdrop, which hide() removes when the popup
                // reports back.
                SharPopWindow popWindow = new SharPopWindow(this);
                popWindow.setOnItemClickListener(this);
                popWindow.setUrl("http://h5.shop.example/new/weserial.htm?serialid=" + brandNewsId);
                popWindow.setSharContent(title);
                popWindow.setImageUrl(logo);
                popWindow.setSharTitle("优选 SHOP 新品资讯");
                all_choice_layout.setVisibility(View.VISIBLE);
                popWindow.showAsDropDown(getWindow().getDecorView());
                break;
            case R.id.rate:
            case R.id.rateText:
            case R.id.rateImage:
                Intent intent = new Intent(NewsDetailActivity.this,
                        ContactActivity.class);
                intent.putExtra("from", 3);
                startActivity(intent);
                break;

            case R.id.brandcoupon:
            case R.id.timer:
            case R.id.image1:
                // Without a promotion, check() returns false and the user goes to ContactActivity;
                // the break inside this if leaves the switch. With a promotion, it either asks the
                // user to log in or claims the promotion.
                if (!check() && !showGet) {
                    Intent i = new Intent(NewsDetailActivity.this, ContactActivity.class);
                    i.putExtra("from", 3);
                    startActivity(i);
                    break;
                }
                if (StringUtil.isEmpty(AppSession.getUserId(this))) {
                    Intent intent11 = new Intent(NewsDetailActivity.this, LoginActivity.class);
                    startActivity(intent11);
                } else {
                    getPromotion();
                }
                break;
            case R.id.goSpeak:
                // Writing a comment needs a logged-in user; SpeakOnActivity receives from=1 and
                // the news id.
                if (StringUtil.isEmpty(AppSession.getUserId(this))) {
                    Intent intent11 = new Intent(NewsDetailActivity.this, LoginActivity.class);
                    startActivity(intent11);
                } else {
                    Intent intent11 = new Intent(NewsDetailActivity.this, SpeakOnActivity.class);
                    intent11.putExtra("from", 1);
                    intent11.putExtra("id", brandNewsId);
                    startActivity(intent11);
                }
                break;
            case R.id.speak:
                Intent intent2 = new Intent();
                // Unlike the other branches, this one calls isEmpty() on the user id directly, so
                // it needs a non-null id.
                if (AppSession.getUserId(this).isEmpty()) {
                    intent2.setClass(NewsDetailActivity.this, LoginActivity.class);
                    startActivity(intent2);
                } else {
                    intent2.setClass(NewsDetailActivity.this, SpeakActivity.class);
                    intent2.putExtra("id", "" + brandNewsId);
                    startActivity(intent2);
                }

                break;

            case R.id.linerzan:
                // The like button is disabled before the request, so a second tap cannot send
                // another like while it stays disabled.
                zan.setClickable(false);
                likeNew(brandNewsId);
                break;
            case R.id.advance:
            case R.id.goRate:
                if (StringUtil.isEmpty(AppSession.getUserId(this))) {
                    Intent intent11 = new Intent(NewsDetailActivity.this, LoginActivity.class);
                    startActivity(intent11);
                } else {
                    all_choice_layout.setVisibility(View.VISIBLE);
                    // Integer.parseInt needs a numeric brandNewsId; a non-numeric id throws
                    // NumberFormatException here.
                    promotionPopWindow = new PromotionPopWindow(NewsDetailActivity.this, Integer.parseInt(brandNewsId));
                    promotionPopWindow.setBackListner(this);
                    promotionPopWindow.showAsDropDown(getWindow().getDecorView());
                }
                break;
            case R.id.backMoney://返现
                Intent intent1 = new Intent(NewsDetailActivity.this,
                        ContactActivity.class);
                // Back-money help opens ContactActivity with from=8, while the rate entries use 3.
                intent1.putExtra("from", 8);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    //赞
    private void likeNew(String brandNewsId) {
        // Without a network only a toast is shown, and the like button stays disabled.
        if(!HttpUtil.isNetworkConnected(this)){
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        }else {
            String data=null;
            //采用AES加密数据
            JSONObject object = new JSONObject();
            object.put("id",brandNewsId);
            try {
                data= AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param paramData=new OkHttpClientManager.Param("data",data);
            OkHttpClientManager.ResultCallback<String> callBack=new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(NewsDetailActivity.this, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    DialogUtil.dismissLoading();
                    JSONObject obj=JSON.parseObject(StringUtil.convertString(response));
                    if(StringUtil.isYes(obj.getString("result"))){
                        // On success the count shown is the loaded likeCount plus one; the field
                        // itself stays at the loaded value.
                        num.setText("" + (likeCount + 1));
                    }else {
                        DialogUtil.showToast(NewsDetailActivity.this, "初始化数据失败！");
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/Like/like.do",new OkHttpClientManager.Param[]{paramData}, callBack);
        }
    }

    @Override
    public void hide() {
        // Removes the backdrop shown while a share or promotion popup is open; the popups call
        // this when they close.
        all_choice_layout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause called in pairs, so each lifecycle
        // method forwards to it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void getPromotion() {
        // Needs a logged-in user id, which the brandcoupon branch of onClick checks before
        // calling.
        if(!HttpUtil.isNetworkConnected(this)){
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        }else {
            String data=null;
            //采用AES加密数据
            JSONObject object = new JSONObject();
            // The payload pairs the member id with promotionId, which is 0 if onResponse never
            // filled it.
            object.put("memberID",AppSession.getUserId(this));
            object.put("promotionId",promotionId);
            try {
                data= AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param paramData=new OkHttpClientManager.Param("data",data);
            OkHttpClientManager.ResultCallback<String> callBack=new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(NewsDetailActivity.this, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    DialogUtil.dismissLoading();
                    JSONObject obj=JSON.parseObject(StringUtil.convertString(response));
                    if(StringUtil.isYes(obj.getString("result"))){
                        DialogUtil.showToast(NewsDetailActivity.this, "领取成功！");
                    }else {
                        // Any non-success result is reported as an attempt to claim twice.
                        DialogUtil.showToast(NewsDetailActivity.this, "不能重复领取！");
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/member/getPromotionById.do",new OkHttpClientManager.Param[]{paramData}, callBack);
        }
    }

    public boolean check() {
        // Calling this also shows goRate and wires its click when a promotion exists, so every
        // call from onClick repeats that setup. It returns true only when isHavePromotion is 1.
        if (isHavePromotion == 1) {
            goRate = (RelativeLayout) findViewById(R.id.goRate);
            goRate.setVisibility(View.VISIBLE);
            goRate.setOnClickListener(this);
            return true;
        }
        return false;
    }

    public void isbackMoney() {
        // Shows the back-money button and routes its clicks to onClick.
        backMoney = (RelativeLayout) findViewById(R.id.backMoney);
        backMoney.setVisibility(View.VISIBLE);
        backMoney.setOnClickListener(this);
    }

    public void setValues() {
        textView_title.setText("" + brandName);
        // The logo loads with the shared display options from DisplayImageOptionsUtil; the brand
        // names fill the footer views.
        imageLoader.displayImage(logo, image_logo, DisplayImageOptionsUtil.getDisplayImageOptions());
        brand_text.setText(brandName);
        brand_text_en.setText(brandNameEn);
    }

    @Override
    public void productClick(int position) {
        Intent intent=new Intent(NewsDetailActivity.this,ProductDetailActivity.class);
        // position indexes imageList, which the RecyclerView adapter was built from. A null
        // brandNewsId is sent as id 0, while any other value must be numeric.
        intent.putExtra("productId", String.valueOf(imageList.get(position).getId()));
        intent.putExtra("productName",imageList.get(position).getName());
        intent.putExtra("isForcast",isForcast);
        intent.putExtra("onlineTime",onlineTime);
        intent.putExtra("id",Integer.parseInt((brandNewsId==null?"0":brandNewsId)));
        startActivity(intent);
    }

    public void shar(String group) {
        // Closes the promotion popup before opening the share popup, and keeps the backdrop
        // visible for the new one.
        promotionPopWindow.dissmiss();
        all_choice_layout.setVisibility(View.VISIBLE);
        SharWXPopWindow popWindow = new SharWXPopWindow(this, 1);
        // group must contain a colon: with "5:Gift", the part "5" goes into the state value as
        // "groupx5x" followed by brandNewsId, and "Gift" goes into the share text. Without a
        // colon, index 1 throws ArrayIndexOutOfBoundsException.
        popWindow.setUrl("https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WX_APP_ID&redirect_uri=http%3A%2F%2Fh5.shop.example%2Fwx%2FcheckMemberBind.do&response_type=code&scope=snsapi_base&state=groupx" + group.split(":")[0] + "x" + brandNewsId + "&connect_redirect=1#wechat_redirect");
        popWindow.setSharContent("一起来领取" + group.split(":")[1] + "吧~ 逛新品,上优选");
        popWindow.setImageUrl(AppSession.urlHeader);
        popWindow.setSharTitle("组团邀请 - 优选 SHOP");
        popWindow.setOnItemClickListener(this);
        popWindow.showAsDropDown(getWindow().getDecorView());
    }

    public void onEventMainThread(String str){
        // Each String posted on the bus this activity registered with in onCreate opens the
        // group-invite share.
        shar(str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadAgainClick() {
        // Retry from the failed loading view repeats the full load with the same id.
        initData(brandNewsId);
    }

    //lookmore 移动缩放后切换为 ani 的动画
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 runs fade, scale and a 500 ms horizontal move together on lookmore. When
            // they end, lookmore is hidden and ani runs a scale whose repeats reverse; the repeat
            // count comes from that resource.
            if (msg.what == 1) {

                Animation fadeinanni = AnimationUtils.loadAnimation(NewsDetailActivity.this, R.anim.alpha_anim);
                Animation anni1 = AnimationUtils.loadAnimation(NewsDetailActivity.this, R.anim.scale_k_anim);
                final int with = WindowManagerUtil.getWith(NewsDetailActivity.this);
                final int h = lookmore.getLayoutParams().width;
                // The move distance is half the screen width minus half of ani's width minus 30
                // dp. For example, a width of 1080, ani 200 px wide and 30 dp = 90 px gives 540 -
                // 100 - 90 = 350 px.
                int t = with / 2 - ani.getLayoutParams().width / 2 - ZZScUtil.dip2px(NewsDetailActivity.this, 30);
                Animation translateAnimation = new TranslateAnimation(0, t, 0, 0);
                translateAnimation.setDuration(500);
                // true makes all three animations share one interpolator, so they run in step.
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(fadeinanni);
                animationSet.addAnimation(anni1);
                animationSet.addAnimation(translateAnimation);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        lookmore.setVisibility(View.GONE);
                        ani.setVisibility(View.VISIBLE);
                        Animation anni2 = AnimationUtils.loadAnimation(NewsDetailActivity.this, R.anim.scale_anim);
                        anni2.setRepeatMode(Animation.REVERSE);
                        ani.startAnimation(anni2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                lookmore.startAnimation(animationSet);
            }
        }
    };
}
