/*
 * Shows one brand's products as a horizontal, paged strip, with a square image pager for the
 * selected product and buttons to buy, view details, open the store, ask for contact and claim a
 * brand coupon. onCreate asks for page 1 of the brand's list, and the shared resultCallback
 * appends each page it receives to productArray and productBeans. On page 1 that callback also
 * fills the pager from the first product. Scrolling to the end of the loaded items asks for the
 * next page. Tapping a product in the strip rebuilds the pager from productArray at that position.
 * productId, productName and myProducetJson hold the product on display and feed the buy, detail
 * and store intents.
 */
package com.pelnodor.yugou.ui.beside;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.ProductAdapter;
import com.pelnodor.yugou.adapter.ProductImageAdapter;
import com.pelnodor.yugou.ui.brand.vo.ProductBean;
import com.pelnodor.yugou.entity.ProductFirstBean;
import com.pelnodor.yugou.entity.ProductImageBean;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.ContactActivity;
import com.pelnodor.yugou.ui.ManagerAddressActivity;
import com.pelnodor.yugou.ui.ProductDetailActivity;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.ClientUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets product taps from ProductAdapter, and is the click listener for the fee-rate and coupon
 * views that onCreate wires up by hand.
 */
public class BesideProductActivity extends AppCompatActivity implements ProductAdapter.OnProductClickListener,View.OnClickListener {
	private static final String TAG = "BesideProductActivity";

	@Bind(R.id.nodata)
	LinearLayout noData;
	@Bind(R.id.product_list)
	RecyclerView mRecyclerView;
	@Bind(R.id.product_image_switch)
	ViewPager mViewPager;
	@Bind(R.id.product_image_dot)
	LinearLayout mSwitchLayout;
	@Bind(R.id.product_switch_container)
	RelativeLayout mContainer;
	@Bind(R.id.beside_product_name)
	TextView productNameView;
	@Bind(R.id.product_money)
	TextView productMoneyView;
	@Bind(R.id.serial_free_rate)
	TextView freeRateView;
	@Bind(R.id.product_detail_brand)
	TextView promotionMoneyView;
	@Bind(R.id.sale_none)
	ImageView sale_none;

	private ProductAdapter adapter;
	private LinearLayoutManager layoutManager;
	private String brandId;
	/**
	 * Holds one entry per row received, with that row's first image; its size decides whether the
	 * empty-state view is shown.
	 */
	private List<ProductFirstBean> productFirstList = new ArrayList<ProductFirstBean>();
	private List<ProductBean> productBeans = new ArrayList<ProductBean>();
	private List<ProductFirstBean> productFirstList1 = new ArrayList<ProductFirstBean>();
	private List<ProductImageBean> productImageList = new ArrayList<ProductImageBean>();
	private String productId;
	private  String  productName;
	private String productPrice;
	private   int inventoryCount ;        //库存数量
	private  String  center;
	private String  myProducetJson = null;
	private String brandcouponText;

	private List<View> productImageDotList = new ArrayList<View>();
	/**
	 * Raw JSON rows from every page loaded so far, in arrival order, so an index here matches the
	 * same position in productBeans and the strip.
	 */
	private JSONArray productArray = new JSONArray();

	/**
	 * page is the 1-based number of the last page asked for; isFirst turns true when a page's
	 * response arrives and false when the next page is asked for, so scrolling sends at most one
	 * request per received page.
	 */
	private int page = 1;
	private int pageSize = 6;
	private int pageNum;
	private boolean isFirst = false;

	private int defaultPositon = 0;
	private int productTotal;

	/**
	 * Taken from the rows as they are parsed; 0 makes check() report that there is no coupon.
	 */
	private int promotionId = 0;//品牌优惠Id
	private ImageView image1;
	private ImageView rateImage;
	private  TextView rateText;
	private  TextView  timer;

	@OnClick(R.id.beside_product_back)
	void onBackClick() {
		finish();
	}

	@OnClick(R.id.beside_product_store)
	void onStoreClick() {
		Intent intent = new Intent(this, StoreActivity.class);
		intent.putExtra("productId", productId);
		startActivity(intent);
	}




	@OnClick(R.id.beside_product_timely_buy)
	void onTimelyBuy()
	{

		Intent intent = new Intent();
		// A user with no stored id is sent to log in first.
		if (AppSession.getUserId(this).isEmpty())
		{
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		}
		else
		{
			// With no known location, the buy button falls back to the detail screen, because the
			// address screen needs a center value.
			if (AppSession.aMapLocation == null)
			{
				Intent intent1 = new Intent(this,ProductDetailActivity.class);
				intent1.putExtra("productId",productId);
			    intent1.putExtra("productName", productName);
				startActivity(intent1);
				return;
			}
			intent.setClass(this, ManagerAddressActivity.class);
			intent.putExtra("isBack", 2);
			intent.putExtra("product", myProducetJson);
			// Longitude comes first, e.g. 120.15 and 30.28 give "120.15,30.28".
			center = AppSession.aMapLocation.getLongitude() + "," + AppSession.aMapLocation.getLatitude();
			intent.putExtra("center", center);
			intent.putExtra("productId", productId);
			startActivity(intent);
		}
	}

	@OnClick(R.id.beside_product_detail)
	void onProductDetailClick() {
		Intent intent = new Intent(this, ProductDetailActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("productName", productName);
		startActivity(intent);
	}

	@OnClick(R.id.diff)
	 void  goDiff ()
	{
		Intent intent = new Intent(BesideProductActivity.this, ContactActivity.class);
		intent.putExtra("from", 6);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beside_product);
		// These views are found by hand, not bound, and each one gets this activity as its click
		// listener below.
		image1 = (ImageView) findViewById(R.id.image1);
		rateImage=(ImageView) findViewById(R.id.image1);
		rateText=(TextView)findViewById(R.id.rateText);
		timer=(TextView)findViewById(R.id.timer);


		ButterKnife.bind(this);
		freeRateView.setOnClickListener(this);
		promotionMoneyView.setOnClickListener(this);
		image1.setOnClickListener(this);
		rateImage.setOnClickListener(this);
		rateText.setOnClickListener(this);
		timer.setOnClickListener(this);

		noData.setVisibility(View.GONE);

		// The first page is asked for before the adapter exists; the callback checks adapter for
		// null because of this.
		brandId = getIntent().getStringExtra("brandId");
		getAllProductById(brandId, page, pageSize);

		ViewGroup.LayoutParams params = mContainer.getLayoutParams();
		// Makes the image container as tall as the screen is wide, so the pager is square.
		params.height = getResources().getDisplayMetrics().widthPixels;
		mContainer.setLayoutParams(params);

		mRecyclerView.setHasFixedSize(true);

		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

		mRecyclerView.setLayoutManager(layoutManager);
		adapter = new ProductAdapter(this, productBeans);
		adapter.setOnProductClickListener(this);
		mRecyclerView.setAdapter(adapter);

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				ProductAdapter productAdapter = (ProductAdapter) recyclerView.getAdapter();
				// lastId is the adapter's id plus one, and it must equal exactly the number of
				// items on the loaded pages. Example: pageSize 6, page 1, productTotal 10: 6 < 10,
				// so when lastId reaches 6, page 2 is asked for; after that 12 < 10 fails and no
				// more pages load.
				int id = productAdapter.getItemId();
				int lastId = id + 1;
				if (page * pageSize < productTotal) {
					if (isFirst == true && lastId == pageSize*page) {
						isFirst = false;
						page++;
						getAllProductById(brandId, page, pageSize);
					}
				}
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Marks the dot at the selected page red and all the others white.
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
	 * Sends {brandId, page, pageSize} as JSON, encrypted with AesUtil, in the form field "data";
	 * the reply goes to resultCallback.
	 */
	private void getAllProductById(String brandId, int page, int pageSize) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("brandId", brandId);
		jsonObject.put("page", page);
		jsonObject.put("pageSize", pageSize);

		String postStr = null;
		try {
			postStr = AesUtil.Encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
		OkHttpClientManager.postAsyn(ClientUtil.splitRequestUrl("product/Info/getList.do"),
				new OkHttpClientManager.Param[]{param}, resultCallback);
	}

	private OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onError(Request request, Exception e) {
			Log.e(TAG, "加载失败：" + e.getMessage());
			e.printStackTrace();
		}

		@Override
		public void onResponse(String response) {

			// The reply goes through StringUtil.convertString before parsing; only result 0 is
			// handled, and any other value changes nothing on screen.
			JSONObject obj = JSONObject.parseObject(StringUtil.convertString(response));

			if (obj.getIntValue("result") == 0) {
				isFirst = true;
				JSONObject productJson = obj.getJSONObject("data");
				// total is the product count across all pages and drives the paging test in the
				// scroll listener.
				productTotal = productJson.getIntValue("total");//商品总数量
				pageNum = productJson.getIntValue("pages");  //商品总页数
				JSONArray productArray1 = productJson.getJSONArray("rows");

				// The rows are appended before the loop so that addProductImage(0) below can read
				// index 0.
				productArray.addAll(productArray1);
				for (int i = 0; i < productArray1.size(); i++) {
					JSONObject pJson = productArray1.getJSONObject(i);
					ProductFirstBean firstBean = new ProductFirstBean();
					firstBean.setProductFirstUrl(pJson.getString("navigateImg1"));
					productFirstList.add(firstBean);
					productBeans.add(pJson.toJavaObject(ProductBean.class));

					// The fee-rate, coupon-amount and promotionId fields are rewritten for each
					// row, so after the loop they hold the last row's values.
					productId = pJson.getString("productID");//商品Id

					int freeRate = 0;
					try {
						// If reading the rate fails, it stays 0 and the label shows "0%".
						freeRate = pJson.getIntValue("feeRate");//免单率
					} catch (Exception e){
						Log.e(TAG, "获取免单率出错：" + e.getMessage());
					}
					freeRateView.setText(freeRate+"%");

					// The default "0" makes check() report no coupon when the row has no
					// sumAmount.
					brandcouponText="0";
					try {
						brandcouponText = pJson.getString("sumAmount");  //品牌优惠价钱
					} catch (Exception e){

					}

					promotionId = pJson.getInteger("promotionId");  //品牌优惠ID，去领取优惠
					promotionMoneyView.setText(brandcouponText+"元");

					// On page 1, addProductImage(0) runs once per row; it clears the image list
					// each time, so the first product's images are what remain.
					if (page == 1) {
						addProductImage(0);
					}
				}
				// The empty view shows only when no rows at all have come back on any loaded page.
				if(productFirstList.size()==0){
					noData.setVisibility(View.VISIBLE);
				}

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

				// The dots and the pager adapter are built only for page 1; later pages add items
				// to the strip but leave the displayed product as it is.
				if (page == 1) {
					addProductImageDot(productImageList.size());
					ProductImageAdapter imageAdapter = new ProductImageAdapter(BesideProductActivity.this, productImageList);
					mViewPager.setAdapter(imageAdapter);
				}
			}

		}
	};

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

	@Override
	public void productClick(int position) {
		// Records the tapped position and shows that product's name, price, stock marker and
		// images.
		defaultPositon = position;

		addProductImage(position);

		addProductImageDot(productImageList.size());

		ProductImageAdapter imageAdapter = new ProductImageAdapter(this, productImageList);
		mViewPager.setAdapter(imageAdapter);
	}

	/**
	 * Empty image fields are skipped, so a product has from 0 to 5 pager images.
	 */
	private void addProductImageList(String imageUrl) {
		if (!imageUrl.equals("")) {
			ProductImageBean imageBean = new ProductImageBean();
			imageBean.setProductUrl(imageUrl);
			productImageList.add(imageBean);
		}
	}

	private void addProductImage(int position) {
		// position must be a valid index into productArray; the adapter positions line up with it
		// because both lists are appended in the same order.
		JSONObject pJson = productArray.getJSONObject(position);
		productImageList.clear();

		productId = pJson.getString("productID");
		productName = pJson.getString("productName");
		productPrice = pJson.getString("suggestedPrice");
		// A stock count of 0 shows the sold-out marker; INVISIBLE keeps its space in the layout
		// otherwise.
		inventoryCount = pJson.getInteger("inventoryCount");
         if(inventoryCount==0){
			 sale_none.setVisibility(View.VISIBLE);
		 }else {
			 sale_none.setVisibility(View.INVISIBLE);
		 }
		// The full row, as JSON, is handed to the address screen when the user buys.
		myProducetJson = pJson.toJSONString();
		productNameView.setText(productName);
		// The price is put into the product_price string resource as its format argument.
		String price = String.format(getResources().getString(R.string.product_price),productPrice);
		productMoneyView.setText(price);
		// The navigateImg1 to navigateImg5 fields are added in order, which sets the pager's page
		// order.
		String image1 = pJson.getString("navigateImg1");
		addProductImageList(image1);

		String image2 = pJson.getString("navigateImg2");
		addProductImageList(image2);

		String image3 = pJson.getString("navigateImg3");
		addProductImageList(image3);

		String image4 = pJson.getString("navigateImg4");
		addProductImageList(image4);

		String image5 = pJson.getString("navigateImg5");
		addProductImageList(image5);
	}

	/**
	 * Rebuilds the dot row with one 20×20 px view, 10 px margins, per image, and the first dot red
	 * to match a fresh pager on page 0; for count 3 this gives red, white, white.
	 */
	private void addProductImageDot(int count) {
		productImageDotList.clear();

		if (mSwitchLayout.getChildCount() > 0) {
			mSwitchLayout.removeAllViews();
		}
		for (int j = 0; j < count; j++) {
			View view = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,20);
			params.leftMargin = 10;
			params.rightMargin = 10;
			view.setLayoutParams(params);

			if (j == 0) {
				view.setBackgroundResource(R.drawable.dot_red);
			} else {
				view.setBackgroundResource(R.drawable.dot_white);
			}
			productImageDotList.add(view);
			mSwitchLayout.addView(view);
		}
	}


	/**
	 * 领取优惠
	 */
	public void getPromotion() {
		// Without a network connection, only a toast is shown and nothing is sent.
		if (!HttpUtil.isNetworkConnected(BesideProductActivity.this)) {
			DialogUtil.showToast(BesideProductActivity.this, getString(R.string.common_internet_message));
			return;
		}
		JSONObject object = new JSONObject();
		// The claim request carries the user's id and the promotionId from the last parsed row,
		// encrypted the same way as the list request.
		object.put("memberID", AppSession.getUserId(BesideProductActivity.this));
		object.put("promotionId", promotionId);

		String postStr = null;
		try {
			postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);

		OkHttpClientManager.ResultCallback<String> callBack = new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				DialogUtil.showToast(BesideProductActivity.this, getString(R.string.common_jsonnull_message));
			}

			@Override
			public void onResponse(String response) {
				DialogUtil.dismissLoading();
				JSONObject object = JSONObject.parseObject(StringUtil.convertString(response));
				String Result = object.getString("result");

				// StringUtil.isYes on the result decides the toast; any other result is reported
				// as an already-claimed coupon.
				if (StringUtil.isYes(Result)) {
					DialogUtil.showToast(BesideProductActivity.this, "领取成功！");
				} else {
					DialogUtil.showToast(BesideProductActivity.this, "不能重复领取！");
				}
			}
		};
		// This request goes to a fixed absolute address, not one built by
		// ClientUtil.splitRequestUrl.
		String url1 = "https://api.shop.example/front/member/getPromotionById.do";
		OkHttpClientManager.postAsyn(url1, new OkHttpClientManager.Param[]{param}, callBack);
	}

	/**
	 * A coupon exists only when promotionId is nonzero and the amount is a nonzero number: "0"
	 * gives false, "5.00" with promotionId 12 gives true.
	 */
	public boolean     check( ) {
		return  (promotionId != 0 && brandcouponText != null && Double.parseDouble(brandcouponText) != 0);
    }

	@Override
	public void onClick(View v) {
			// The fee-rate views open ContactActivity with from 3; the coupon views run check(),
			// then send a user without an id to log in, and otherwise claim.
			switch (v.getId())
			{
				case  R.id.serial_free_rate:
					   Intent intent3=new Intent(BesideProductActivity.this,ContactActivity.class);
						intent3.putExtra("from", 3);
						startActivity(intent3);
						break;

				// The coupon label and the timer share one branch; image1 below repeats the same
				// steps.
				case     R.id.product_detail_brand:
				case     R.id.timer:
						 		if(check())
								 {
									 if(StringUtil.isEmpty(AppSession.getUserId(BesideProductActivity.this))){
										 Intent intent1=new Intent(BesideProductActivity.this,LoginActivity.class);
										 startActivity(intent1);
									 }else{
										 getPromotion();
									 }
								 }else {
									 DialogUtil.showToast(BesideProductActivity.this,"暂无品牌劵");
								 }
				   break;
				 case    R.id.image1:
						if(check()) {
							if (StringUtil.isEmpty(AppSession.getUserId(BesideProductActivity.this))) {
								Intent intent1 = new Intent(BesideProductActivity.this, LoginActivity.class);
								startActivity(intent1);
							} else {
								getPromotion();
							}
						}else {
							DialogUtil.showToast(BesideProductActivity.this,"暂无品牌劵");
						}
					    break;
				case     R.id.rateImage:
				case     R.id.rateText:
						  Intent intent=new Intent(BesideProductActivity.this,ContactActivity.class);
						  intent.putExtra("from", 3);
						  startActivity(intent);
						  break;
			}
	}

}
