/*
 * Shows a news article picked by the "brandNewsId" intent extra, with a header image, a horizontal
 * strip of products and a vertical list of content pictures. onCreate sets up the window and
 * registers with the EventBus, init wires the views and list header, and initData loads the
 * article and fills both lists. Every network call works the same way: check connectivity,
 * AES-encrypt a small JSON body into a "data" form field, post it asynchronously, then test the
 * reply's "result" with StringUtil.isYes. Clicks go through onClick to sharing, comments, likes,
 * promotions and contact screens, and login is checked first wherever a user id is needed. String
 * events from the bus open a group-share pop-up, and result code 7 from a product screen closes
 * this screen as well.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.graphics.Color;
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

/**新品详情
 */
public class NewsDetailPushActivity extends FragmentActivity implements View.OnClickListener,SharPopWindow.backListner,
		Product_NewDetailAdapter.OnProductClickListener,PromotionPopWindow.backListner,SharWXPopWindow.backListner, LoadingViewHolder.loadAgainClick
{

	private ImageView imageView1;
	private RelativeLayout zan;
	@InjectView
	TextView num;
	private TextView speakNum;
	/**
	 * Like count from the server; after a successful like the screen shows this plus one, and the
	 * field itself is not changed.
	 */
	private int likeCount;
	private ImageLoader imageLoader;
	private int isForcast;

	private int commentCount;
	private int commisionLimit;
	private int feeRate;
	/**
	 * Scroll distance in pixels, one third of the screen width, past which the title bar turns
	 * black.
	 */
	private int moveValue;
	@InjectView
	ListView list;
	@InjectView
	TextView textView_title;
	PromotionPopWindow promotionPopWindow;
	@InjectView
	TextView lookmore;
	private TextView textView,brand_text,brand_text_en;
	private NewsDetailsAdapter adapter;
	private List<PictureInfo> picList;
	private RelativeLayout speak;
	private TextView detail_text;
	private RelativeLayout advance;
	private RelativeLayout goRate;
	private RelativeLayout backMoney;
	private String title;
	private int brandId;
	private String brandNewsId;
	private String offlineTime;
	/**
	 * check() treats a value of 1 as meaning a promotion is available.
	 */
	private int isHavePromotion;
	private TextView ani;
	private String brandcouponText="0";
	/**
	 * Sent as-is by getPromotion; it starts at 0.
	 */
	private int promotionId=0;
	LinearLayout linearLayout1;
	private ImageView image_logo,imageView_setting,imageView_back;
	private String brandName,onlineTime,logo,wxBigImgPath;
	private LinearLayout headCenter;
	private Animation animation;
	private String brandNameEn;
	private LinearLayout all_choice_layout;
	/**
	 * Status-bar height on API 19 and up, otherwise 0; init gives the viewHead spacer this height
	 * so the title bar sits below a translucent status bar.
	 */
	private  int height ;

	private View viewHead;
	/**
	 * Read in onClick together with check() to choose between the contact screen and claiming a
	 * promotion.
	 */
	private boolean showGet;
	private TextView goSpeak;
	private View view;
	private LoadingViewHolder loadingViewHolder;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager layoutManager;

	/**
	 * Built from serialProductList in the same order as the array, so productClick can index it by
	 * adapter position.
	 */
	List<BrandGoods> imageList;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int currentapiVersion = Build.VERSION.SDK_INT;
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep an opaque bar and a
		// zero-height spacer.
		if (currentapiVersion >= 19) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			height =ZZScUtil.getStatusBarHeight(this);
		}else{
			height = 0;
		}
		setContentView(R.layout.activity_news_detail);
		// Registered before any request is made, and unregistered in onDestroy, so
		// onEventMainThread only runs while the activity is alive.
		EventBus.getDefault().register(this);
		init();
	}

	private void init()
	{
		// For example, a 1080-pixel-wide screen gives 1080*1/3 = 360.
		moveValue = WindowManagerUtil.getWith(this)*1/3;//滑动的最大值
		animation = AnimationUtils.loadAnimation(this, R.anim.goods);
		imageLoader = ImageLoader.getInstance();
		// Requires extras that hold "brandNewsId"; that id is later sent to the server, put into
		// share links and parsed as an integer.
		brandNewsId = getIntent().getExtras().getString("brandNewsId");
		imageView_setting= (ImageView) findViewById(R.id.imageView_setting);
		view=findViewById(R.id.loading);
		loadingViewHolder=new LoadingViewHolder(view);
		loadingViewHolder.setLoadAgainClick(this);
		zan= (RelativeLayout) findViewById(R.id.linerzan);
		headCenter= (LinearLayout) findViewById(R.id.headCenter);
		imageView_back= (ImageView) findViewById(R.id.imageView_back);
		textView_title= (TextView) findViewById(R.id.textView_title);
		goSpeak= (TextView) findViewById(R.id.goSpeak);
		num= (TextView) findViewById(R.id.num);
		speakNum= (TextView) findViewById(R.id.speakNum);
		viewHead=findViewById(R.id.viewHead);
		// The cast requires viewHead's parent to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
		lp.height=height;
		viewHead.setLayoutParams(lp);
		textView= (TextView) findViewById(R.id.tv_one);
		linearLayout1= (LinearLayout) findViewById(R.id.linearLayout1);
		all_choice_layout= (LinearLayout) findViewById(R.id.all_choice_layout);
		speak= (RelativeLayout) findViewById(R.id.speak);
		list = (ListView) findViewById(R.id.list);
		// The header is inflated without a parent; its child views still get layout params from
		// their own parents, which is why imageView1's params can be cast to RelativeLayout.
		View view = LayoutInflater.from(this).inflate(R.layout.detail_head_new, null);
		imageView1= (ImageView) view.findViewById(R.id.imageView1);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)imageView1.getLayoutParams();
		// Header image height is 5/9 of the screen width, e.g. 1080*5/9 = 600 pixels.
		params1.height = WindowManagerUtil.getWith(this)*5/9;
		imageView1.setLayoutParams(params1);
		mRecyclerView= (RecyclerView) view.findViewById(R.id.product_list);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(layoutManager);
		view.findViewById(R.id.brandcoupon).setOnClickListener(this);
		view.findViewById(R.id.image1).setOnClickListener(this);
		view.findViewById(R.id.timer).setOnClickListener(this);
		view.findViewById(R.id.rate).setOnClickListener(this);
		view.findViewById(R.id.rateText).setOnClickListener(this);
		view.findViewById(R.id.rateImage).setOnClickListener(this);
		// The header is not selectable and takes adapter position 0, so item clicks subtract one
		// to index picList.
		list.addHeaderView(view, null, false);
		advance = (RelativeLayout) findViewById(R.id.advance);
		picList = new ArrayList<>();
		imageView_setting.setImageDrawable(getResources().getDrawable(R.mipmap.share_newdetail));
		imageView_setting.setVisibility(View.VISIBLE);
		imageView_back.setOnClickListener(this);
		imageView_setting.setOnClickListener(this);
		speak.setOnClickListener(this);
		zan.setOnClickListener(this);
		advance.setOnClickListener(this);
		goSpeak.setOnClickListener(this);
		// The request is asynchronous, so the listeners below are attached before any response can
		// fill the list.
		initData(brandNewsId);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// On each touch the first visible child's top decides the title color while the header is
		// still first; e.g. with moveValue 360, top -400 gives black and top -200 gives
		// transparent; exactly -360, or a later first position, keeps the current color.
		list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View c = list.getChildAt(0);
				if (c == null) return false;
				final int firstInt = list.getFirstVisiblePosition();
				final int top = c.getTop();
				if(firstInt==0&&top<-moveValue){
					headCenter.setBackgroundColor(NewsDetailPushActivity.this.getResources().getColor(R.color.black));
				}else if(firstInt==0&&top>-moveValue){
					headCenter.setBackgroundColor(Color.TRANSPARENT);
				}
				// Returning false leaves the touch to the ListView so scrolling still works.
				return false;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				// A non-positive value from DateUtil.getAvoidTime for offlineTime shows the
				// removed-item toast instead of opening the product.
				if(DateUtil.getAvoidTime(offlineTime)<=0){
					DialogUtil.showToast(NewsDetailPushActivity.this,"该商品已下架");
				}else{
					// Entries whose goods id is the string "0" are not linked to a product and do
					// nothing on click.
					if(!"0".equals(picList.get(position - 1).getGoodsId())){
						Intent intent = new Intent(NewsDetailPushActivity.this,ProductDetailActivity.class);
						intent.putExtra("productId",picList.get(position - 1).getGoodsId());
						intent.putExtra("productName", picList.get(position - 1).getGoodsname());
						// Request code 7; onActivityResult reacts to result code 7 coming back.
						startActivityForResult(intent,7);
					}
				}
			}
		});
	}

	private void initData(final String brandNewsId) {
		// When offline, loadFailed shows the retry view, whose click comes back here through
		// loadAgainClick.
		if(!HttpUtil.isNetworkConnected(this))
		{
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
			loadingViewHolder.loadFailed(this);
		}
		else{
			JSONObject object = new JSONObject();
			object.put("id",brandNewsId);
			String postStr = null;
			try
			{
				postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			OkHttpClientManager.Param param = new OkHttpClientManager.Param("data",postStr);
			OkHttpClientManager.ResultCallback<String> callBack = new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.showToast(NewsDetailPushActivity.this, getString(R.string.common_jsonnull_message));
					loadingViewHolder.loadFailed(getApplicationContext());

				}

				@Override
				public void onResponse(String response) {
					// The reply is run through StringUtil.convertString before fastjson parses it;
					// a missing "data" object counts as no data, and a non-yes result counts as a
					// failure.
					JSONObject object = JSON.parseObject(StringUtil.convertString(response));
					if (StringUtil.isYes(object.getString("result"))) {
						JSONObject data = object.getJSONObject("data");
						if (data != null) {
							JSONObject brand=data.getJSONObject("brand");
							brandId=data.getInteger("brandId");
							commentCount = data.getInteger("commentCount");
							// The comment badge is hidden when there are no comments.
							speakNum.setVisibility(commentCount==0?View.GONE:View.VISIBLE);
							speakNum.setText(commentCount+"");
							title= data.getString("title");
							textView_title.setText(title+"");
							likeCount = data.getInteger("likeCount");
							offlineTime=data.getString("offlineTime");
							onlineTime=data.getString("onlineTime");
							isForcast=data.getInteger("isForcast");
							wxBigImgPath = data.getString("wxBigImgPath");
							if(!StringUtil.isEmpty(wxBigImgPath)){
								imageLoader.displayImage(StringUtil.setText(wxBigImgPath), imageView1);
							}
							num.setText(likeCount + "");
							// Entries that are null are still added as empty BrandGoods so indexes
							// stay in line with the array.
							JSONArray rows = data.getJSONArray("serialProductList");
							if(rows!=null) {
								imageList = new ArrayList<BrandGoods>();
								for (int j = 0; j < rows.size(); j++) {
									BrandGoods brandGoods = new BrandGoods();
									JSONObject json = rows.getJSONObject(j);
									if (json != null) {
										brandGoods.setId(json.getInteger("productId"));
										PictureInfo price = new PictureInfo();
										price.setUrlPath(StringUtil.setText(json.getString("productImgPath")));
										brandGoods.setName(json.getString("productName"));
										brandGoods.setSuggestedPrice(json.getFloat("suggestedPrice"));
										brandGoods.setLowestPrice(json.getFloat("lowestPrice"));
										brandGoods.setPictureInfo(price);
									}
									imageList.add(brandGoods);
								}
								// A local adapter, separate from the adapter field used by the
								// picture list.
								Product_NewDetailAdapter adapter = new Product_NewDetailAdapter(NewsDetailPushActivity.this, imageList);
								mRecyclerView.setAdapter(adapter);
								adapter.setOnProductClickListener(NewsDetailPushActivity.this);
							}
							JSONArray contents = data.getJSONArray("serialContentList");
							// The list adapter is only set when there is at least one content
							// entry; width and height are passed on so the adapter can size each
							// picture.
							if (contents != null && contents.size() > 0) {
								for (int i = 0; i < contents.size(); i++) {
									JSONObject contentitem = contents.getJSONObject(i);
									PictureInfo picture = new PictureInfo();
									picture.setGoodsId(contentitem.getString("productId"));
									picture.setGoodsname(contentitem.getString("productName"));
									picture.setUrlPath(StringUtil.setText(contentitem.getString("coverImgPath")));
									picture.setWidth(contentitem.getInteger("imgWidth"));
									picture.setHeight(contentitem.getInteger("imgHeight"));
									picList.add(picture);
								}
								adapter = new NewsDetailsAdapter(picList, NewsDetailPushActivity.this);
								list.setAdapter(adapter);
							}
							// Swaps the loading view for the loaded content.
							loadingViewHolder.loadSucc(view);
						} else {
							loadingViewHolder.noData();
						}
					} else {
						DialogUtil.showToast(NewsDetailPushActivity.this, "初始化数据失败！");
						loadingViewHolder.loadFailed(getApplicationContext());
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/Info/get.do", new OkHttpClientManager.Param[]{param}, callBack);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked; passing 7 back up and finishing lets a chain of screens
		// close together.
		if(resultCode == 7){
			setResult(7);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.imageView_back:
				finish();
				break;
			// Shows the share pop-up; all_choice_layout is a dimming layer that hide() removes
			// when the pop-up reports back.
			case R.id.imageView_setting:
				SharPopWindow popwind = new SharPopWindow(this);
				popwind.setOnItemClickListener(this);
				popwind.setUrl("http://h5.shop.example/new/weserial.htm?serialid="+ brandNewsId);
				popwind.setSharContent(title);
				popwind.setImageUrl(logo);
				popwind.setSharTitle("好物 HAOWU 新品资讯");
				all_choice_layout.setVisibility(View.VISIBLE);
				popwind.showAsDropDown(getWindow().getDecorView());
				break;
			case R.id.rate:
			case R.id.rateText:
			case R.id.rateImage:
				Intent intent=new Intent(this,ContactActivity.class);
				intent.putExtra("from",3);
				startActivity(intent);
				break;
			case R.id.image1:
			case R.id.timer:
			case R.id.brandcoupon:
				// check() runs first on every click, because of short-circuiting, and may reveal
				// goRate; if it is false and showGet is false the user is sent to the contact
				// screen, otherwise login is required before a promotion is claimed.
				if(!check()&&!showGet){
					Intent intent1=new Intent(this,ContactActivity.class);
					intent1.putExtra("from",3);
					startActivity(intent1);
				}else{
					if (StringUtil.isEmpty(AppSession.getUserId(this)))
					{
						Intent loginIntent = new Intent(this, LoginActivity.class);
						startActivity(loginIntent);
					} else{
						getPromotion();
					}
				}
				break;

			case R.id.goSpeak:
				if (StringUtil.isEmpty(AppSession.getUserId(this)))
				{
					Intent loginIntent = new Intent(this, LoginActivity.class);
					startActivity(loginIntent);
				}else{
					Intent speakOnIntent = new Intent(this, SpeakOnActivity.class);
					speakOnIntent.putExtra("from",1);
					speakOnIntent.putExtra("id", brandNewsId);
					startActivity(speakOnIntent);
				}
				break;

			case R.id.speak://吐槽去
				Intent intent11 = new Intent();
				if (AppSession.getUserId(this).isEmpty()) {
					intent11.setClass(this, LoginActivity.class);
					startActivity(intent11);
				} else {
					intent11.setClass(NewsDetailPushActivity.this, SpeakActivity.class);
					intent11.putExtra("id", brandNewsId + "");
					startActivity(intent11);
				}
				break;

			// The like button is disabled before the request, so it can only be used once while
			// this screen is open.
			case R.id.linerzan:
				zan.setClickable(false);
				likeNew(brandNewsId);
				break;

			case R.id.advance:
			case R.id.goRate:
				//取品牌优惠及优惠金额
				if (StringUtil.isEmpty(AppSession.getUserId(this))) {
					Intent loginIntent = new Intent(this, LoginActivity.class);
					startActivity(loginIntent);
				} else {
					all_choice_layout.setVisibility(View.VISIBLE);
					// Integer.parseInt throws NumberFormatException if brandNewsId is not numeric.
					promotionPopWindow = new PromotionPopWindow(this, Integer.parseInt(brandNewsId));
					promotionPopWindow.setBackListner(this);
					promotionPopWindow.showAsDropDown(this.getWindow().getDecorView());
				}
				break;
			case R.id.backMoney:
				Intent intent0=new Intent(this,ContactActivity.class);
				intent0.putExtra("from",8);
				startActivity(intent0);
				break;

			default:
				break;
		}
	}


	private void likeNew(final String brandNewsId) {
		if(!HttpUtil.isNetworkConnected(this))
		{
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		}
		else{
			JSONObject object = new JSONObject();
			object.put("id",brandNewsId);
			String postStr = null;
			try
			{
				postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			OkHttpClientManager.Param param = new OkHttpClientManager.Param("data",postStr);
			OkHttpClientManager.ResultCallback<String> callBack = new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.showToast(NewsDetailPushActivity.this, getString(R.string.common_jsonnull_message));

				}

				@Override
				public void onResponse(String response) {
					DialogUtil.dismissLoading();
					JSONObject object = JSON.parseObject(StringUtil.convertString(response));
					if (StringUtil.isYes(object.getString("result"))) {
						// Shows the server's count plus one instead of reading a new count from
						// the reply.
						num.setText((likeCount + 1) + "");
					} else {
						DialogUtil.showToast(NewsDetailPushActivity.this, "初始化数据失败！");
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/Like/like.do", new OkHttpClientManager.Param[]{param}, callBack);
		}
	}


	/**
	 * Callback from the share and promotion pop-ups through their backListner interfaces; it
	 * removes the dimming layer.
	 */
	@Override
	public void hide() {
		all_choice_layout.setVisibility(View.GONE);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking; the onResume and onPause calls have to stay paired.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void getPromotion(){
		if(!HttpUtil.isNetworkConnected(this))
		{
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		}
		else{
			JSONObject object = new JSONObject();
			// Sends the logged-in member id with promotionId; any reply other than yes is shown as
			// the already-claimed message.
			object.put("memberID",AppSession.getUserId(this));
			object.put("promotionId",promotionId);
			String postStr = null;
			try
			{
				postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			OkHttpClientManager.Param param = new OkHttpClientManager.Param("data",postStr);
			OkHttpClientManager.ResultCallback<String> callBack = new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.showToast(NewsDetailPushActivity.this, getString(R.string.common_jsonnull_message));
				}

				@Override
				public void onResponse(String response) {
					DialogUtil.dismissLoading();
					JSONObject object = JSON.parseObject(StringUtil.convertString(response));
					if (StringUtil.isYes(object.getString("result"))) {
						DialogUtil.showToast(NewsDetailPushActivity.this, "领取成功！");
					} else {
						DialogUtil.showToast(NewsDetailPushActivity.this, "不能重复领取！");
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/member/getPromotionById.do", new OkHttpClientManager.Param[]{param}, callBack);
		}
	}

	/**
	 * Returns true only when isHavePromotion is 1, and then also shows goRate and gives it a click
	 * listener, so the goRate case in onClick can only be reached after this has run.
	 */
	public boolean check(){
		boolean exit=false;
		if(isHavePromotion==1){
			exit=true;
			goRate= (RelativeLayout) findViewById(R.id.goRate);
			goRate.setVisibility(View.VISIBLE);
			goRate.setOnClickListener(this);
		}

		return exit;
	}

	public void isbackMoney() {
		backMoney= (RelativeLayout) findViewById(R.id.backMoney);
		backMoney.setVisibility(View.VISIBLE);
		backMoney.setOnClickListener(this);
	}

	public void setValues() {
		textView_title.setText(brandName + "");
		imageLoader.displayImage(logo, image_logo, DisplayImageOptionsUtil.getDisplayImageOptions());
		brand_text.setText(brandName);
		brand_text_en.setText(brandNameEn);
	}

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Animation anim1 = AnimationUtils.loadAnimation(NewsDetailPushActivity.this, R.anim.alpha_anim);
				Animation anim2 = AnimationUtils.loadAnimation(NewsDetailPushActivity.this, R.anim.scale_k_anim);
				int finalX = (WindowManagerUtil.getWith(NewsDetailPushActivity.this) / 2) - lookmore.getLayoutParams().width / 2;
				int finalY = 0;
				int finalX1 = (WindowManagerUtil.getWith(NewsDetailPushActivity.this) / 2) - ani.getLayoutParams().width / 2 - ZZScUtil.dip2px(NewsDetailPushActivity.this, 30);//向右移动距离

				Animation mTranslateAnimation = new TranslateAnimation(0, finalX1, 0, finalY);
				mTranslateAnimation.setDuration(500);

				AnimationSet set = new AnimationSet(true);
				set.addAnimation(anim1);
				set.addAnimation(anim2);
				set.addAnimation(mTranslateAnimation);
				set.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						lookmore.setVisibility(View.GONE);
						ani.setVisibility(View.VISIBLE);
						Animation anim = AnimationUtils.loadAnimation(NewsDetailPushActivity.this, R.anim.scale_anim);
						anim.setRepeatMode(Animation.REVERSE);
						ani.startAnimation(anim);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
				lookmore.startAnimation(set);
			}
		}
	};

	/**
	 * The position comes from Product_NewDetailAdapter and indexes imageList directly, with no
	 * header offset.
	 */
	@Override
	public void productClick(int position) {//重写新品详情的adapter回调
		Intent intent = new Intent(this,ProductDetailActivity.class);
		intent.putExtra("productId",  String.valueOf(imageList.get(position).getId()));
		intent.putExtra("productName", imageList.get(position).getName());
		intent.putExtra("isForcast",isForcast);
		intent.putExtra("onlineTime",onlineTime);
		// A null id is sent as 0; a non-numeric id throws NumberFormatException.
		intent.putExtra("id", Integer.parseInt(brandNewsId == null ? "0" : brandNewsId));
		startActivity(intent);
	}
//点击分享 显示组团分享弹出框
	public void shar(String info){
		promotionPopWindow.dissmiss();
		all_choice_layout.setVisibility(View.VISIBLE);
		SharWXPopWindow popwind = new SharWXPopWindow(this,1);
		popwind.setUrl("https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WX_APP_ID&redirect_uri=http%3A%2F%2Fh5.shop.example%2Fwx%2FcheckMemberBind.do&response_type=code&scope=snsapi_base&state=groupx" + info.split(":")[0] + "x" + brandNewsId + "&connect_redirect=1#wechat_redirect");
		popwind.setSharContent("一起来领取"+info.split(":")[1]+"吧~ 逛新品,上好物");
		popwind.setImageUrl(AppSession.urlHeader);
		popwind.setSharTitle("组团邀请 - 好物 HAOWU");
		popwind.setOnItemClickListener(this);
		popwind.showAsDropDown(getWindow().getDecorView());
	}
//订阅到Promotion回调
	public void onEventMainThread(String info) {
		shar(info);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops events from reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called by the loading view's retry button to run the article request again.
	 */
	@Override
	public void loadAgainClick() {
		initData(brandNewsId);
	}
}
