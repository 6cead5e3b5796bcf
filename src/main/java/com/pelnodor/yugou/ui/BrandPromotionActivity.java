/*
 * Shows the member's brand coupons in a list loaded from the server, and either returns a chosen
 * coupon to the caller or opens a brand's product page. onCreate reads the "from" extra; when it
 * is "settle" it also reads brandName and price, shows the "none" option, and routes item taps to
 * back(), which returns the coupon amount as the result code and its id as an extra. initData
 * posts the AES-encrypted member id asynchronously, and its callback turns each JSON entry into a
 * CouponInfo in the list the adapter shows, marking unusable ones with state 0. LoadingViewHolder
 * shows failure, empty or success, and its retry calls initData again.
 */
package com.pelnodor.yugou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.BrandticketAdapter;
import com.pelnodor.yugou.entity.CouponInfo;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BrandPromotionActivity extends Activity implements View.OnClickListener, LoadingViewHolder.loadAgainClick {

	/**
	 * The adapter is built around this same list object, so entries added to it appear after
	 * notifyDataSetChanged.
	 */
	private List<CouponInfo> list;
	
	private BrandticketAdapter brandticketAdapter;
	ListView generalPromotionList;

	/**
	 * Stays 0 unless the caller is "settle"; each coupon's limited value is compared against it.
	 */
	private float price;
	private LoadingViewHolder loadingViewHolder;
	private View loadingView;
	private LinearLayout linearLayout1;
	private TextView textView_title;
	//判断从那个activity过来的
	private String from; //from=settle
	private LinearLayout user_none;
	private String brandName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= 19) {
			Window window = this.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		setContentView(R.layout.activity_brand_promotion2);

		View viewHead = findViewById(R.id.viewHead);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
		// The status bar is translucent on API 19 and up, so this header view is sized to the
		// status bar height to keep the content below it.
		layoutParams.height = ZZScUtil.getStatusBarHeight(this);
		viewHead.setLayoutParams(layoutParams);

		loadingView = findViewById(R.id.loadingView);
		loadingViewHolder = new LoadingViewHolder(loadingView);
		loadingViewHolder.setLoadAgainClick(this);
		
		

		// With no extras, getExtras() returns null and the exception is swallowed, leaving from
		// null, which takes the non-settle path everywhere.
		try {
			from = getIntent().getExtras().getString("from");
		} catch (Exception e) {

		}

		if ("settle".equals(from)) {
			brandName = getIntent().getExtras().getString("brandName");
			price = getIntent().getExtras().getFloat("price");
		}

		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		user_none = (LinearLayout) findViewById(R.id.user_none);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout1.setOnClickListener(this);
		textView_title.setText("品牌劵");

		generalPromotionList = (ListView) findViewById(R.id.generalPromotionList);

		list = new ArrayList<>();
		brandticketAdapter = new BrandticketAdapter(BrandPromotionActivity.this, list);
		generalPromotionList.setAdapter(brandticketAdapter);
		initData();

		if ("settle".equals(from)) {

			user_none.setVisibility(View.VISIBLE);

			user_none.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Result code 0 with no intent tells the caller that no coupon was chosen.
					setResult(0);
					finish();
				}
			});

		}
		generalPromotionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if ("settle".equals(from)) {
					back(position);
				}else {
					Intent intent = new Intent(BrandPromotionActivity.this, BrandsCommodityPushActivity.class);
					intent.putExtra("brandId", list.get(position).getBrandId() + "");
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linearLayout1:
				finish();
				break;
		}

	}

	public void initData() {

		// When offline, no request is sent and the failed state is shown so the user can retry.
		if (!HttpUtil.isNetworkConnected(BrandPromotionActivity.this)) {
			DialogUtil.showToast(BrandPromotionActivity.this, getString(R.string.common_internet_message));
			loadingViewHolder.loadFailed(BrandPromotionActivity.this);
			return;
		}

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("memberId", AppSession.getUserId(BrandPromotionActivity.this));

		String str = null;
		try {

			// If encryption throws, str stays null and the request is still sent with that value.
			str = AesUtil.Encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B");

		} catch (Exception e) {
			e.printStackTrace();
		}

		OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", str);

		OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {

				DialogUtil.showToast(BrandPromotionActivity.this, getString(R.string.common_jsonnull_message));
				loadingViewHolder.loadFailed(BrandPromotionActivity.this);
			}

			@Override
			public void onResponse(String response) {

				JSONObject json = JSON.parseObject(StringUtil.convertString(response));

				if (StringUtil.isYes(json.getString("result"))) {
					JSONArray array;

					// If "data" is not an array, the callback returns without changing the loading
					// view.
					try {
						array = json.getJSONArray("data");
					} catch (Exception e) {
						return;
					}

					if (array == null || array.size() == 0) {
						loadingViewHolder.noData();
						return;
					}

					for (int i = 0; i < array.size(); i++) {
						JSONObject jsonData = array.getJSONObject(i);
						CouponInfo couponInfo = new CouponInfo();
						couponInfo.setAmount(jsonData.getFloat("amount"));
						couponInfo.setBrandId(jsonData.getInteger("brandId"));
						couponInfo.setBrandName(jsonData.getString("brandName"));
						couponInfo.setBrandLogo(StringUtil.setText(jsonData.getString("brandLogo")));
						couponInfo.setEndTime(jsonData.getString("expirationTime"));
						couponInfo.setPromotionDetailName(jsonData.getString("promotionDetailName"));
						couponInfo.setId(jsonData.getInteger("promotionDetailId"));
						couponInfo.setStartTime(jsonData.getString("effectiveTime"));
						couponInfo.setState(jsonData.getInteger("status"));
						couponInfo.setLimited(jsonData.getInteger("limited"));

						/*
						 * 判断是否是当前项目品牌，有些品牌卷 只有指定品牌 可用
						 */
						if(! StringUtil.isEmpty(brandName)){
							// brandName is only set in settle mode, so this check applies only
							// there; for example, an order brand "A" and a coupon brand "B" give
							// state 0.
							String _brandName = jsonData.getString("brandName");
							//不是此商品品牌 则不可用
							if(! _brandName.equals(brandName)){
								couponInfo.setState(0);
							}
						}
						
						// A coupon is also disabled when DateUtil.getAvoidTime of its start time
						// is positive or its limited value exceeds price; for example, limited 100
						// against price 80 gives state 0, and outside settle mode price is 0, so
						// any positive limited disables the coupon.
						if (DateUtil.getAvoidTime(couponInfo.getStartTime()) > 0 || (couponInfo.getLimited() > price)) {
							couponInfo.setState(0);
						}
						list.add(couponInfo);
					}
					brandticketAdapter.notifyDataSetChanged();
					loadingViewHolder.loadSucc(loadingView);
				} else {
					loadingViewHolder.loadFailed(BrandPromotionActivity.this);
				}
			}
		};

		OkHttpClientManager.postAsyn("https://api.shop.example/front/member/getBrandPromotion.do", new OkHttpClientManager.Param[]{param}, callback);

	}

	/**
	 * Taps on coupons with state 0 do nothing and the screen stays open. The amount is truncated
	 * to an int for the result code, so 9.9 becomes 9.
	 */
	public void back(int position) {

		if (list.get(position).getState() != 0) {
			Intent intent = new Intent();
			intent.putExtra("id", list.get(position).getId());
			setResult(list.get(position).getAmount().intValue(), intent);
			finish();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics library can track time spent on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void loadAgainClick() {
		initData();
	}
}
