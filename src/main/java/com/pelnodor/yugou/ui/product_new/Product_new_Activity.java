/*
 * Shows one product's detail page and routes the user to buying, the cart, brand, stores, talent
 * and experience screens. onCreate reads productId, id and type from the launching intent, shapes
 * the layout by type, and then init prepares the views and calls initData. initData posts an
 * encrypted request, and a success response fills productBean, which then drives the header
 * images, prices, brand block, countdown and store counts. Most tap handlers ignore taps until
 * productBean is set, and the purchase paths send signed-out users to LoginActivity. The cart
 * badge is reread from local SQLite on resume and on "productCartUpdate" events, and the detail
 * pictures appear only after a pull-up load-more.
 */
package com.pelnodor.yugou.ui.product_new;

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
import com.alibaba.fastjson.JSONObject;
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
import com.pelnodor.yugou.ui.AllBaseActivity_new;
import com.pelnodor.yugou.ui.ContactActivity;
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
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the pull-to-refresh listener, the popup callback target, the location
 * listener and the countdown updater, so the callbacks below arrive from those components rather
 * than from the activity's own code.
 */
public class Product_new_Activity extends AllBaseActivity_new implements PullToRefreshLayout.OnRefreshListener, BabyPopWindow.backListner,
		ClientMapLocation.OnMapLocationListener, CustomDigitalClock.updateDate, SharPopWindow.backListner {

	@Bind(R.id.product_image_dot)
	LinearLayout mSwitchLayout;
	@Bind(R.id.topimages_viewpage)
	ViewPager topimagesViewpage;
	@Bind(R.id.pullrefresh_layout)
	PullToRefreshLayout pullrefreshLayout;
	@Bind(R.id.scrollView1)
	PullableScrollView scrollView1;
	@Bind(R.id.goBrand)
	RelativeLayout goBrand;
	@Bind(R.id.suggest_price)
	TextView suggestPriceText;
	@Bind(R.id.product_price)
	TextView productPriceText;
	@Bind(R.id.name)
	TextView name;
	@Bind(R.id.name_en)
	TextView nameen;
	@Bind(R.id.inStoreText)
	TextView inStoreText;
	@Bind(R.id.flashText)
	TextView flashText;
	@Bind(R.id.imageLogo)
	ImageView imaageLogo;
	@Bind(R.id.detail_text)
	TextView detail_text;
	@Bind(R.id.detailList)
	MyListView detailList;
	@Bind(R.id.experience)
	TextView experience;
	@Bind(R.id.talentSum)
	TextView talentSum;

	@Bind(R.id.inStore)
	CheckBox inStore;
	@Bind(R.id.isopenflashexpress)
	CheckBox isopenflashexpress;
	@Bind(R.id.product_talent)
	LinearLayout productTalent;
	@Bind(R.id.expree_product)
	LinearLayout expreeProduct;
	@Bind(R.id.experienceLi)
	LinearLayout experienceLi;
	@Bind(R.id.product_store_layout)
	LinearLayout product_store_layout;
	@Bind(R.id.productL)
	LinearLayout productL;
	@Bind(R.id.product_store_count)
	TextView product_store_count;

	@Bind(R.id.htext)
	TextView htext;
	@Bind(R.id.mtext)
	TextView mtext;
	@Bind(R.id.men_number)
	TextView men_number;
	@Bind(R.id.stext)
	CustomDigitalClock stext;
	@Bind(R.id.day)
	TextView day;

	@Bind(R.id.product_store_nearby)
	TextView product_store_nearby;
	@Bind(R.id.textView_num)
	TextView textView_num;

	@Bind(R.id.layout_addCart)
	RelativeLayout layout_addCart;

	@Bind(R.id.product_name)
	TextView productName;
	@Bind(R.id.introduce)
	TextView introduce;
	@Bind(R.id.typeText)
	TextView typeText;
	/**
	 * Stays 0 unless initExp, on a type-3 product, sets it from the server discount divided by 10.
	 * goBuy forwards it to BuyNowActivity.
	 */
	float discount = 0;
	/**
	 * Bound to the goBug view. A signed-in user goes to BuyNowActivity with isExper 1, isForcast 0
	 * and the current discount. An empty user id opens login instead, and nothing happens until
	 * productBean is loaded.
	 */
	@OnClick(R.id.goBug)
	void goBuy() {
		if (productBean != null) {
			Intent intent = new Intent();
			if (AppSession.getUserId(this).isEmpty()) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(this, BuyNowActivity.class);
				intent.putExtra("productId", productId);
				intent.putExtra("discount", discount);
				intent.putExtra("isExper", 1);
				intent.putExtra("isForcast",0);
				startActivity(intent);
			}
		}
	}

	@Bind(R.id.goBug)
	TextView goBuy;
	@Bind(R.id.headImage3)
	CircleImageView headImage3;
	@Bind(R.id.headImage2)
	CircleImageView headImage2;
	@Bind(R.id.headImage1)
	CircleImageView headImage1;
	@Bind(R.id.detail)
	ImageView detail;
	@Bind(R.id.typeImage)
	ImageView typeImage;
	/**
	 * The order here sets which circle shows which user: the first top user goes into headImage2,
	 * the second into headImage3 and the third into headImage1.
	 */
	ImageView[] imageViews;
	@Bind(R.id.gowelfare)
	TextView gowelfare;
	@Bind(R.id.welfareLi)
	LinearLayout welfareLi;
	@Bind(R.id.parenPaytype)
	LinearLayout parenPaytype;
	@OnClick(R.id.goBrand)
	void goBrand() {
		// Nothing happens until initData has filled productBean.
		if (productBean == null) return;
		goActivity(BrandsCommodityActivity.class, productBean.getBrand().getId());
	}

	/**
	 * An experience count of 0 shows a toast instead of opening ContactActivity. Otherwise
	 * ContactActivity opens with from = 9 and this productId.
	 */
	@OnClick(R.id.product_report)
	void goProductReport() {
		if (productBean == null) return;
		if (productBean.getExperiencecount() == 0) {
			DialogUtil.showToast(this,"该商品暂无体验报告");
		}else {
			Intent intent = new Intent(this, ContactActivity.class);
			intent.putExtra("from", 9);
			intent.putExtra("productId",productId);
			startActivity(intent);
		}
	}

	@OnClick(R.id.talentList)
	void goTanlentList() {
		// Taps made before the detail response has loaded are ignored.
		if (productBean == null) return;
		// The up count decides between a toast and the list screen. The list passed on is the full
		// top-user list converted by getUserBean, not only the three shown in the header.
		if (productBean.getUpcount() == 0) {
			DialogUtil.showToast(this,"该商品暂无达人推荐");
		}else {
			Intent intent = new Intent(this, MyCollectionTalentActivity.class);
			intent.putParcelableArrayListExtra("collection", getUserBean(productBean.getTopuserList()));
			startActivity(intent);
		}
	}

	/**
	 * Passes the product's brand id and the current center string, which holds
	 * "longitude,latitude" once onLocationSucc has run and is null before that.
	 */
	@OnClick(R.id.product_store_layout)
	void goCenter() {

		Intent storeIntent = new Intent(this, StoreActivity.class);
		storeIntent.putExtra("brandId", productBean.getBrandId());
		storeIntent.putExtra("center", center);
		startActivity(storeIntent);

	}

	private BabyPopWindow popWindow;

	/**
	 * Creates a new popup for each tap, anchored under the add-to-cart button. The popup reports
	 * back through setBackListner, and prefreshs then refreshes the cart badge.
	 */
	@OnClick(R.id.layout_addCart)
	void addCart() {
		if (productBean != null) {
			popWindow = new BabyPopWindow(this, productBean);
			popWindow.setBackListner(this);
			popWindow.showAsDropDown(layout_addCart);
		}
	}

	/**
	 * Comes from the intent extra "id" and defaults to 0. It is sent to the experience and welfare
	 * requests and passed on to ApplyExperienceActivity and BuyNowActivity.
	 */
	private int serialId;
	/**
	 * Same login check as goBuy, but it passes only productId and isForcast 0, so BuyNowActivity
	 * gets no discount or isExper value from this path.
	 */
	@OnClick(R.id.layout_buy)
	void goBug() {
		if (productBean != null) {
			Intent intent = new Intent();
			if (AppSession.getUserId(this).isEmpty()) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(this, BuyNowActivity.class);
				intent.putExtra("productId", productId);
				intent.putExtra("isForcast",0);
				startActivity(intent);
			}
		}
	}

	@OnClick(R.id.layout_toCart)
	void toCard() {
		Intent intent = new Intent();
		intent.setClass(this, Product_ShoppingCartActivity.class);
		startActivity(intent);
	}

	/**
	 * Holds one dot view per header picture, rebuilt by addProductImageDot. The index of each dot
	 * matches the ViewPager page position.
	 */
	private List<View> productImageDotList = new ArrayList<>();
	private List<String> productPictureList = new ArrayList<>();

	/**
	 * Starts empty and is shared with the detail adapter. updateListDetial later replaces the
	 * reference with the product's own list.
	 */
	private List<PictureBean> productDetilList = new ArrayList<>();
	ProductDetialAdapter productDetialAdapter;

	private ProductImageAdapter productImageAdapter;
	private int productId;
	private ProductBean_new productBean;
	private Dialog dialog;

	private SqliteHelper sqliteHelper;

	/**
	 * Filled by prefshCartNum from the "stores" database. Only its size is used, as the cart badge
	 * count.
	 */
	private Map<Integer, Store> map;
	/**
	 * Read from the intent extra "type" and defaults to 1. A value of 3 selects the experience
	 * layout and countdown, 2 shows the welfare section, and -1 changes the request fields in
	 * initData.
	 */
	private int type = 1;
	private String from;
	/**
	 * Requires loaded product data and a signed-in user. The decision whether to open the apply
	 * screen is left to getExper's server check.
	 */
	@OnClick(R.id.goExperience)
	void goEx() {
		if (productBean != null) {
			Intent intent = new Intent();
			if (AppSession.getUserId(this).isEmpty()) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				getExper();
			}
		}
	}

	/**
	 * Posts memberid, serialid and productid as one AES-encrypted JSON string in the form field
	 * "data". A success response with data.isapply equal to 0 opens ApplyExperienceActivity, and
	 * any other isapply shows an already-applied toast. A parsed response that fails
	 * StringUtil.isYes shows nothing.
	 */
	public void getExper() {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, this.getString(R.string.common_internet_message));
		} else {
			JSONObject object = new JSONObject();
			object.put("memberid", AppSession.getUserId(this));
			object.put("serialid", serialId);
			object.put("productid", productId);
			String postStr = null;
			try {
				// If encryption throws, the exception is only printed and postStr stays null, and
				// the request is still sent with that value.
				postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
			OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					// 错误无数据时
					DialogUtil.showToast(Product_new_Activity.this, Product_new_Activity.this.getString(R.string.common_jsonnull_message));
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}

				@Override
				public void onResponse(String response) {
					JSONObject obj = null;
					try {
						// Any parse failure leaves obj null, which falls to the generic no-data
						// toast below.
						obj = JSON.parseObject(StringUtil.convertString(response));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					if (obj != null) {
						if (StringUtil.isYes(obj)) {
							JSONObject data = obj.getJSONObject("data");
							if (data.getInteger("isapply") == 0) {
								Intent intent = new Intent(Product_new_Activity.this, ApplyExperienceActivity.class);
								intent.putExtra("productId",productBean.getId());
								intent.putExtra("id",serialId);
								startActivity(intent);
							} else {
								DialogUtil.showToast(Product_new_Activity.this, "您已经申请体验该商品");
							}
						}
					} else {
						DialogUtil.showToast(Product_new_Activity.this, Product_new_Activity.this.getString(R.string.common_jsonnull_message));
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/apply/isApplyExperience.do", new OkHttpClientManager.Param[] { param }, callback);
		}
	}

	/**
	 * Opens BuyNowActivity directly with productId, type and serialId. It does not go through
	 * applywelfare or any login check.
	 */
	@OnClick(R.id.gowelfare)
	void goWelfare() {
		Intent intent = new Intent(this,BuyNowActivity.class);
		intent.putExtra("productId",productId);
		intent.putExtra("type",type);
		intent.putExtra("serialId",serialId);
		startActivity(intent);
	}

	private int applywelfareid;
	private String center;

	/**
	 * Same encrypted request shape as getExper. On success it opens BuyNowActivity with productId
	 * and type, and on a server refusal it shows the server's msg.
	 */
	public void applywelfare() {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, this.getString(R.string.common_internet_message));
		} else {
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
			OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
			OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					// 错误无数据时
					DialogUtil.showToast(Product_new_Activity.this, Product_new_Activity.this.getString(R.string.common_jsonnull_message));
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}

				@Override
				public void onResponse(String response) {
					JSONObject obj = null;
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
							Intent intent = new Intent(Product_new_Activity.this,BuyNowActivity.class);
							intent.putExtra("productId",productId);
							intent.putExtra("type",type);
							startActivity(intent);
						}else {
							DialogUtil.showToast(Product_new_Activity.this, obj.getString("msg"));
						}
					} else {
						DialogUtil.showToast(Product_new_Activity.this, Product_new_Activity.this.getString(R.string.common_jsonnull_message));
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/apply/applywelfare.do", new OkHttpClientManager.Param[] { param }, callback);
		}
	}

	/**
	 * The order matters here. The layout must be set before ButterKnife.bind, and imageViews must
	 * be built after bind, or it would hold null fields. The registration with EventBus here is
	 * undone in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_new_);
		EventBus.getDefault().register(this);
		ButterKnife.bind(this);
		imageViews = new ImageView[] { headImage2, headImage3, headImage1 };
		setHeadHeight();
		setLeft(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitle("商品详情");
		// productId must arrive as a string extra. A missing or non-numeric value makes
		// Integer.parseInt throw and the activity fails to start.
		productId = Integer.parseInt(getIntent().getStringExtra("productId"));
		serialId = getIntent().getIntExtra("id", 0);
		// type has to be read before setPayTypeBg and the visibility branch below, since both
		// depend on it.
		type = getIntent().getIntExtra("type",1);
		setRight(1, R.mipmap.shar, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (productBean == null) return;
				SharPopWindow sharPopWindow = new SharPopWindow(Product_new_Activity.this);
				sharPopWindow.setOnItemClickListener(Product_new_Activity.this);
				sharPopWindow.setSharContent(productBean.getName());
				sharPopWindow.setSharTitle("欲购 YUGOU 商品资讯");
				// The share image is the first detail picture. This throws if the detail list is
				// empty.
				sharPopWindow.setImageUrl("http://7xlpna.com2.z0.glb.qiniucdn.com/" + productBean.getProductDetailList().get(0).getImgpath() + "-p250");
				sharPopWindow.setUrl("http://h5.shop.example/new/weproduct.htm?productid=" + productBean.getId());
				sharPopWindow.showAsDropDown(getWindow().getDecorView());
			}
		});
		setPayTypeBg();
		// type 3 shows the experience blocks only. type 2 shows welfare and talent, and any other
		// type, including 1 and -1, shows the product block and talent.
		if (type == 3) {
			expreeProduct.setVisibility(View.VISIBLE);
			experienceLi.setVisibility(View.VISIBLE);
		}else {
			if (type == 2) {
				welfareLi.setVisibility(View.VISIBLE);
			}else {
				productL.setVisibility(View.VISIBLE);
			}
			productTalent.setVisibility(View.VISIBLE);
		}

		init();
	}

	/**
	 * The detail adapter starts with the empty list, and the header pager is sized square to the
	 * screen width. The progress dialog must exist before initData, because every response
	 * callback dismisses it. sqliteHelper must be created here, because onResume calls
	 * prefshCartNum right after onCreate.
	 */
	public void init() {
		productDetialAdapter = new ProductDetialAdapter(getApplicationContext(), productDetilList);
		detailList.setAdapter(productDetialAdapter);
		RelativeLayout.LayoutParams viewPagerParm = (RelativeLayout.LayoutParams) topimagesViewpage.getLayoutParams();
		viewPagerParm.width = WindowManagerUtil.getWith(this);
		viewPagerParm.height = viewPagerParm.width;
		topimagesViewpage.setLayoutParams(viewPagerParm);
		dialog = ProgressDialog.getProgressDialogInstance(this, false);
		// setIsUp(true) is turned off again in onLoadMore once detail pictures have been shown.
		scrollView1.setIsUp(true);
		pullrefreshLayout.setOnRefreshListener(this);
		suggestPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		sqliteHelper = new SqliteHelper(this,"stores",null,2);
		initData();
	}


	/**
	 * With no network, only a toast is shown and productBean stays null, so the guarded tap
	 * handlers stay inert. On success the parsed bean is stored and the fill methods run in order.
	 * Each of them reads productBean, so none of them can run before this point.
	 */
	public void initData() {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, this.getString(R.string.common_internet_message));
		} else {
			JSONObject object = new JSONObject();
			// For type -1 the request carries isapp 0 and ascription 1. For type 3 it carries
			// isapp 1 and ascription 3.
			object.put("isapp",type == -1 ?0:1);
			object.put("id", productId);
			object.put("ascription",type == -1 ? 1:type);
			String postStr = null;
			try {
				postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
			OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					// 错误无数据时
					DialogUtil.showToast(Product_new_Activity.this, Product_new_Activity.this.getString(R.string.common_jsonnull_message));
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}

				@Override
				public void onResponse(String response) {
					JSONObject obj = null;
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
							JSONObject dataStr = obj.getJSONObject("data");
							productBean = JSON.toJavaObject(dataStr, ProductBean_new.class);
							productName.setText(productBean.getName());
							introduce.setText(productBean.getLabelName());
							if (productBean.getUpcount() > 0) {
								// At most three avatars are loaded. With five top users, indexes 0
								// to 2 fill all three circles, and with two users only headImage2
								// and headImage3 get images.
								for (int i = 0; i < (productBean.getTopuserList().size() > 3 ? 3 : productBean.getTopuserList().size()); i++) {
									ImageLoader.getInstance().displayImage("http://7xlpna.com2.z0.glb.qiniucdn.com/" + productBean.getTopuserList().get(i).getUrlHeader(), imageViews[i]);
								}
							}
							initExp();
							initStoreCount();
							initViewPager();
							upateValue();
							updateBrand();
						} else {
							DialogUtil.showToast(Product_new_Activity.this, obj.getString("msg"));
						}
					} else {
						DialogUtil.showToast(Product_new_Activity.this, Product_new_Activity.this.getString(R.string.common_jsonnull_message));
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/topmen/showproductone.do", new OkHttpClientManager.Param[] { param }, callback);
		}
	}

	/**
	 * Does nothing unless type is 3. The end time keeps the offline-time text up to two characters
	 * before its last dot, so the character just before the dot is dropped too. A string with no
	 * dot gives index -2, and substring throws.
	 */
	public void initExp() {
		if (type == 3) {
			stext.setType(4);
			if (productBean.getOfflineTime() != null) {
				stext.setEndTime(DateUtil.getLong(productBean.getOfflineTime().substring(0,productBean.getOfflineTime().lastIndexOf(".")-1)));
			}
			stext.setUpdateDate(this);
			men_number.setText(productBean.getApplycount() + "");
			// A discount of 0 or 100 hides the discounted buy button. Any other value sets
			// discount and labels the button with it.
			if (productBean.getDiscount() == 0 || productBean.getDiscount() == 100) {
				goBuy.setVisibility(View.GONE);
			} else {
				discount =productBean.getDiscount() / 10;
				goBuy.setText(discount + "折抢购");
			}
		}

	}

	/**
	 * The store row stays hidden when no store sells the product. Otherwise it shows the national
	 * count and asks for the nearby count, which starts a location fix if center is still empty.
	 */
	public void initStoreCount() {
		if (productBean.getOnSaleStoreCount() > 0) {
			product_store_layout.setVisibility(View.VISIBLE);
			String storeCount = "全国有" + productBean.getOnSaleStoreCount() + "家店铺";
			product_store_count.setText(storeCount);
			 requestCenter(center);
		}

	}

	/**
	 * The picture list comes from ProductPictureBean.getPictureList, and one dot is created per
	 * picture. The page listener keeps the red dot on the page being shown.
	 */
	public void initViewPager() {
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
				// Selecting page 2 of 4 paints dot 2 red and dots 0, 1 and 3 white.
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
	 * Clears both the dot list and the container first, so calling it again does not stack old
	 * dots. Each dot is 20 by 20 pixels with 10-pixel side margins, and the first starts red to
	 * match page 0.
	 */
	private void addProductImageDot(int count)
	{
		this.productImageDotList.clear();
		if (this.mSwitchLayout.getChildCount() > 0) {
			this.mSwitchLayout.removeAllViews();
		}
		for (int j = 0; j < count; j++)
		{
			View view = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
			params.leftMargin = 10;
			params.rightMargin = 10;
			view.setLayoutParams(params);
			if (j == 0) {
				view.setBackgroundResource(R.drawable.dot_red);
			} else {
				view.setBackgroundResource(R.drawable.dot_white);
			}
			this.productImageDotList.add(view);
			this.mSwitchLayout.addView(view);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

	}

	/**
	 * After a one-second delay it ends the load-more animation with result 0. It then shows the
	 * detail pictures only if the product and its detail list are loaded, and it disables further
	 * pull-up once that is done.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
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

	/**
	 * A callback from one of the popups; it rereads the cart badge so an item just added shows at
	 * once.
	 */
	@Override
	public void prefreshs() {
		prefshCartNum();
	}

	/**
	 * Stores the fix as "longitude,latitude" so later store requests and goCenter reuse it without
	 * locating again.
	 */
	@Override
	public void onLocationSucc(AMapLocation aMapLocation) {
		center = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
		getStoreNumByBrandId(productBean.getBrandId(), productId, center);
	}

/**
 * Being an inner class, it inflates pages with the outer activity. Each page is added at index 0
 * of the container and returned as its own key, which isViewFromObject matches by identity.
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
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View imageLayout = LayoutInflater.from(Product_new_Activity.this).inflate(R.layout.product_viewpager_item, null);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			((ViewPager) container).addView(imageLayout, 0);
			ImageLoader.getInstance().displayImage("http://7xlpna.com2.z0.glb.qiniucdn.com/" + list.get(position), imageView, DisplayImageOptionsUtil.getDisplayImageOptions(), new ImageLoadingListener() {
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

	/**
	 * Both checkboxes and their labels follow the same rule: a flag greater than 0 checks the box
	 * and uses the dark font color, while 0 or less leaves it unchecked and gray.
	 */
	public void upateValue() {
		suggestPriceText.setText("￥" + productBean.getSuggestedPrice() + "元");
		productPriceText.setText("￥" + productBean.getLowestPrice() + "元");
		inStore.setChecked(productBean.getOpenInstall() > 0 ? true : false);
		isopenflashexpress.setChecked(productBean.getIsopenflashexpress() > 0 ? true : false);
		inStoreText.setTextColor(getResources().getColor(productBean.getOpenInstall() > 0 ? R.color.blak_font : R.color.gray));
		flashText.setTextColor(getResources().getColor(productBean.getIsopenflashexpress() <= 0 ? R.color.gray : R.color.blak_font));
		talentSum.setText("已有" + productBean.getUpcount() + "位达人推荐");
		experience.setText("已有" + productBean.getExperiencecount() + "份体验报告");
	}

	/**
	 * Replaces the list reference rather than copying into it, then hands the product's list to
	 * the adapter.
	 */
	public void updateListDetial() {
		productDetilList = productBean.getProductDetailList();
		productDetialAdapter.setData(productDetilList);
	}

	/**
	 * Empty Chinese or English brand names are shown as blank text.
	 */
	public void updateBrand() {
		BrandBean_new brandBean = productBean.getBrand();
		name.setText(StringUtil.isEmpty(brandBean.getNameCn()) ? "" : brandBean.getNameCn());
		nameen.setText(StringUtil.isEmpty(brandBean.getNameEn()) ? "" : brandBean.getNameEn());
		detail_text.setText(brandBean.getLikeCount() + "人");
		ImageLoader.getInstance().displayImage("http://7xlpna.com2.z0.glb.qiniucdn.com/" + brandBean.getLogoPath(), imaageLogo, DisplayImageOptionsUtil.getDisplayImageOptions());
	}

	/**
	 * Copies id, nickname and header URL from each user. An empty input list gives an empty result
	 * list.
	 */
	public ArrayList<MyCollectionTalentBean> getUserBean(List<UserBean> userBeans) {
		ArrayList<MyCollectionTalentBean> myCollectionTalentBeans = new ArrayList<>();
		for (UserBean u : userBeans) {
			MyCollectionTalentBean myCollectionTalentBean = new MyCollectionTalentBean();
			myCollectionTalentBean.setTopmen_id(u.getId());
			myCollectionTalentBean.setNickName(u.getNickName());
			myCollectionTalentBean.setUrlHeader(u.getUrlHeader());
			myCollectionTalentBeans.add(myCollectionTalentBean);
		}
		return myCollectionTalentBeans;
	}

	/**
	 * 获取附近门店
	 * @param center 中心点
	 */
	private void requestCenter(String center){
		// With no center, it starts a one-shot location fix without address lookup, and
		// onLocationSucc makes the store request. With a center, it requests straight away.
		if(TextUtils.isEmpty(center)){
			ClientMapLocation clientMapLocation = new ClientMapLocation.Builder(getApplicationContext())
					.setOnceLocation(true)
					.setNeedAddress(false)
					.build();
			clientMapLocation.setOnMapLocationListener(this);
			clientMapLocation.startLocation();
		}else{
			getStoreNumByBrandId(productBean.getBrandId(),productId,center);
		}
	}

	/**
	 * Sends productId, center and brandId through ClientUtil, and the reply goes to
	 * storeNumCallback.
	 */
	private void getStoreNumByBrandId(int brandId,int productId,String mapPoint){
		JSONObject storeNumJson = new JSONObject();
		storeNumJson.put("productId", productId);
		storeNumJson.put("center", mapPoint);
		storeNumJson.put("brandId", brandId);
		ClientUtil.postRequest(ClientUtil.splitRequestUrl("store/Nearby/getList.do"), ClientUtil.packingParams(storeNumJson), storeNumCallback.resultCallback);
	}

	/**
	 * Only a response that isOK changes the nearby label. A count of 0 or less shows the no-stores
	 * text instead of the count.
	 */
	private ClientCallback storeNumCallback = new ClientCallback() {
		@Override
		protected void onSuccess(ClientBean clientBean) {
			super.onSuccess(clientBean);
			if(clientBean.isOK()){
				StoreNearByBean nearByBean = StoreNearByBean.toJavaFromJSON(clientBean.getData());
				if(nearByBean.getStoreCount() > 0){
					String nearby = "附近"+nearByBean.getStoreCount()+"家店铺";
					product_store_nearby.setText(nearby);
				}else {
					product_store_nearby.setText("附近暂无店铺");
				}
			}
		}

	};

	/**
	 * EventBus calls this on the main thread for String events; only the tag "productCartUpdate"
	 * refreshes the cart badge.
	 */
	public void onEventMainThread(String tag){
		if ("productCartUpdate".equals(tag)){
			prefshCartNum();
		}
	}

	/**
	 * The badge is hidden when the cart map is empty and otherwise shows the entry count, so three
	 * stored items show "3".
	 */
	public void prefshCartNum(){
		map = sqliteHelper.queryMap();
		if (map.size() == 0) {
			textView_num.setVisibility(View.GONE);
		}else {
			textView_num.setVisibility(View.VISIBLE);
			textView_num.setText(map.size()+"");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		prefshCartNum();
		MobclickAgent.onResume(this);
	}

	/**
	 * Unregisters before the base teardown, pairing with the registration in onCreate so the bus
	 * stops delivering to a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


	/**
	 * Called by the countdown clock, and values must have at least three entries. Index 0 goes to
	 * day with a suffix, index 1 to htext and index 2 to mtext.
	 */
	@Override
	public void update(String[] values) {
		day.setText(values[0] + "天");
		htext.setText(values[1] + "");
		mtext.setText(values[2] + "");
	}

	/**
	 * Only type 3 changes the pay-type strip, to the purple background, experience label and
	 * experience icon. Other types keep the layout defaults.
	 */
	public void setPayTypeBg() {
		if (type == 3) {
			parenPaytype.setBackgroundResource(R.color.purple_bg);
			typeText.setText("精选体验商品");
			typeImage.setImageResource(R.drawable.experimage);
		}
	}
}
