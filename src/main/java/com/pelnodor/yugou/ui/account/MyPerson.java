/*
 * The screen shows the signed-in member's account summary: a header with avatar and name,
 * cash-coin, like and invite counts, order badges, and rows that open other screens. onCreate
 * binds the views with ButterKnife, starts the sliding background and routes every tappable view
 * to onClick. On each onResume, an empty user id blanks the screen through setTexts; otherwise
 * initData posts the AES-encrypted id and fills both the views and the fields that onClick later
 * passes to other activities. The static logOut and writeToken clear the session and tell the
 * server to drop this device, and they are callable with any Context.
 */
package com.pelnodor.yugou.ui.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.AfterSaleActivity;
import com.pelnodor.yugou.ui.ContactActivity;
import com.pelnodor.yugou.ui.GeneralOrderQRActivity;
import com.pelnodor.yugou.ui.InviteFriendActivity;
import com.pelnodor.yugou.ui.MyCollectionActivity;
import com.pelnodor.yugou.ui.MyMessegeActivity;
import com.bm.gplat.setting.SettingActivity;
import com.pelnodor.yugou.ui.UserKeyActivity;
import com.pelnodor.yugou.ui.WalletActivity;
import com.pelnodor.yugou.ui.activity.AllOrderActivity;
import com.pelnodor.yugou.ui.experience.MyExperienceActivity;
import com.pelnodor.yugou.ui.fans.MyCollectionTalentActivity;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DelayedHandler;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

public class MyPerson extends Activity implements View.OnClickListener {
	private LinearLayout advance;
	private LinearLayout incomeLinear;
	private LinearLayout mylove;
	private LinearLayout inviteCount;
	private LinearLayout showQr;
	@Bind(R.id.cashCoinT)
	CustomFontTextView cashCoinT;
	@Bind(R.id.likeNum)
	CustomFontTextView likeNum;
	@Bind(R.id.qiandao)
	CustomFontTextView qiandao;
	private ScrollView scrollView;
	@Bind(R.id.headPhone)
	ImageView headPhone;
	@Bind(R.id.textview_name)
	CustomFontTextView textview_name;
	@Bind(R.id.exit)
	CustomFontTextView exit;
	@Bind(R.id.inviteNum)
	CustomFontTextView inviteNum;

	/**
	 * Profile values from the last successful initData response; onClick forwards them to
	 * PersonalActivity, so they are null if no response has arrived yet.
	 */
	private String nickName;
	private String userHeaderUrl;
	private String phoneNumber;
	private String personQr;
	private String vipLevel;
	private int cashCoin;
	private int recommendNum;
	private int brandLikeCount;

	/**
	 * Holds the float newCashCoin from the response; it is shown in cashCoinT and sent to
	 * WalletActivity as a float extra, so the receiver must read it as a float.
	 */
	private float newCashCoinInt;

	@Bind(R.id.waitPayRe)
	RelativeLayout waitPayRe;
	@Bind(R.id.waitConRe)
	RelativeLayout waitConRe;
	@Bind(R.id.myWallet)
	RelativeLayout myWallet;
	@Bind(R.id.myTalentRe)
	RelativeLayout myTalentRe;
	@Bind(R.id.myPerson)
	RelativeLayout myPerson;
	@Bind(R.id.invite)
	RelativeLayout invite;
	@Bind(R.id.finishRe)
	RelativeLayout finishRe;
	@Bind(R.id.myOrder)
	RelativeLayout myOrder;
	@Bind(R.id.myCollection)
	RelativeLayout myCollection;
	@Bind(R.id.afterSaleRe)
	RelativeLayout afterSaleRe;
	@Bind(R.id.experienceRe)
	RelativeLayout experienceRe;
	@Bind(R.id.userKey)
	RelativeLayout userKey;
	@Bind(R.id.setting)
	ImageView setting;
	@Bind(R.id.message)
	ImageView message;
	@Bind(R.id.waitPayNum)
	CustomFontTextView waitPayNum;
	@Bind(R.id.waitConNum)
	CustomFontTextView waitConNum;
	/**
	 * The three promotion counts are only forwarded to WalletActivity, while the unpaid and
	 * untreated order counts drive the two badges.
	 */
	private int brandPromotionCount;
	private int generalPromotionCount;
	private int presalePromotionCount;
	private int unPayOrderCount;
	private int untreatOrderCount;
	@Bind(R.id.image1)
	ImageView image1;
	@Bind(R.id.image2)
	ImageView image2;
	@Bind(R.id.image3)
	ImageView image3;
	@Bind(R.id.image4)
	ImageView image4;
	@Bind(R.id.image5)
	ImageView image5;
	@Bind(R.id.image6)
	ImageView image6;
	@Bind(R.id.line1)
	LinearLayout line1;
	@Bind(R.id.line2)
	LinearLayout line2;
	@Bind(R.id.all_choice_layout)
	ImageView all_choice_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.bind, because binding looks up every @Bind id
		// in the current view hierarchy and the fields would stay null otherwise.
		setContentView(R.layout.fragment_my_setting);
		ButterKnife.bind(this);
		View viewHead = findViewById(R.id.viewHead);
		// The header spacer is made exactly as tall as the status bar, so the content below it
		// starts just under the bar.
		RelativeLayout.LayoutParams viewHeadParams = (RelativeLayout.LayoutParams) viewHead.getLayoutParams();
		viewHeadParams.height = ZZScUtil.getStatusBarHeight(this);
		viewHead.setLayoutParams(viewHeadParams);
		// This is the same drawable URI that setTexts loads, so the avatar looks identical at
		// startup and after logout.
		String imageUri = "drawable://2130837623";
		ImageLoader.getInstance().displayImage(imageUri, headPhone, DisplayImageOptionsUtil.getDisplayImageOptions());
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		Animation trans;
		Animation transRight;
		AnimationUtils.loadAnimation(MyPerson.this,
				R.anim.translate_anim_left);
		AnimationUtils.loadAnimation(MyPerson.this,
				R.anim.translate_anim_right);
		// the background images slide left and back again, endlessly
		int contextWeight = WindowManagerUtil.getWith(this);
		// This reads the width declared in the layout params, so image1 needs a fixed pixel width;
		// match_parent or wrap_content would give a negative constant here.
		int imageViewWeight = image1.getLayoutParams().width;
		int translateWidth;
		// Example: a 1080 px screen with 600 px images gives 600*3-1080 = 720 px of travel. With a
		// 720 px screen and 800 px images, the else branch gives 1600.
		if (contextWeight > imageViewWeight) {
			translateWidth = imageViewWeight * 3 - contextWeight;
		} else {
			translateWidth = imageViewWeight * 2;
		}
		// A repeat count of -1 means infinite, and REVERSE plays each cycle back the other way.
		// Images 1–3 share the 25 s animation and images 4–6 share the 40 s one, so the two rows
		// drift at different speeds over the same distance.
		trans = new TranslateAnimation(0, -translateWidth, 0, 0);
		trans.setDuration(25000);
		trans.setRepeatCount(-1);
		trans.setRepeatMode(Animation.REVERSE);
		transRight = new TranslateAnimation(0, -translateWidth, 0, 0);
		transRight.setDuration(40000);
		transRight.setRepeatCount(-1);
		transRight.setRepeatMode(Animation.REVERSE);
		image1.startAnimation(trans);
		image2.startAnimation(trans);
		image3.startAnimation(trans);
		image4.startAnimation(transRight);
		image5.startAnimation(transRight);
		image6.startAnimation(transRight);
		// The overlay drawn over the moving images is made 70% opaque.
		all_choice_layout.setAlpha(0.7f);
		// Every view registered here must have a case in onClick. In the signed-in branch, an id
		// without a case falls to default and does nothing.
		myOrder.setOnClickListener(this);
		waitPayRe.setOnClickListener(this);
		waitConRe.setOnClickListener(this);
		finishRe.setOnClickListener(this);
		myWallet.setOnClickListener(this);
		myPerson.setOnClickListener(this);
		myCollection.setOnClickListener(this);
		invite.setOnClickListener(this);
		userKey.setOnClickListener(this);
		exit.setOnClickListener(this);
		setting.setOnClickListener(this);
		message.setOnClickListener(this);

		afterSaleRe.setOnClickListener(this);
		//点击事件
		textview_name.setOnClickListener(this);
		headPhone.setOnClickListener(this);
		experienceRe.setOnClickListener(this);
		myTalentRe.setOnClickListener(this);
		qiandao.setOnClickListener(this);
	}


	/**
	 * Returns immediately; the views update later from the callback. The request body is {"id":
	 * userId}, encrypted by AesUtil and sent as the single form field "data". If Encrypt throws,
	 * the trace is printed and postStr stays null when the Param is built.
	 */
	public void initData() {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		} else {
			JSONObject object = new JSONObject();
			object.put("id", AppSession.getUserId(this));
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
					DialogUtil.showToast(MyPerson.this, getString(R.string.common_jsonnull_message));
				}

				@Override
				public void onResponse(String response) {
					// The raw response goes through StringUtil.convertString before fastjson
					// parses it. The envelope has a "result" flag checked by isYes and a "data"
					// object holding the member fields.
					JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
					if (StringUtil.isYes(obj.getString("result"))) {
						JSONObject object = obj.getJSONObject("data");
						// When data.state is "0", the screen is blanked and the stored user id,
						// username and password are cleared locally. Unlike logOut, this sends no
						// device-clear request to the server.
						if (object.getString("state").equals("0")) {
							setTexts();
							AppSession.setUserId(getApplicationContext(), "");
							PreferencesUtil.setPreferences(MyPerson.this,
									"username", "");
							PreferencesUtil.setPreferences(MyPerson.this,
									"password", "");
						} else {
							userHeaderUrl = object.getString("urlHeader");
							if (!StringUtil.isEmpty(userHeaderUrl)) {
								// urlHeader is a relative path that is appended to a fixed image
								// host before loading.
								ImageLoader.getInstance().displayImage("http://admin.shop.example/gpingtai/" + userHeaderUrl, headPhone,
										DisplayImageOptionsUtil.getDisplayImageOptions());
							}
							nickName = object.getString("nickName");
							if (!StringUtil.isEmpty(nickName)) {
								textview_name.setText(nickName);
							}
							exit.setText("退出登陆");
							phoneNumber = object.getString("accountNo");
							personQr = object.getString("persionId");
							vipLevel = object.getString("level");
							// All of these keys must be present: getInteger and getFloat return
							// null for a missing key, and unboxing null into the primitive fields
							// throws NullPointerException inside the callback.
							recommendNum = object.getInteger("recommendCount");
							brandLikeCount = object.getInteger("brandLikeCount");
							newCashCoinInt = object.getFloat("newCashCoin");
							brandPromotionCount = object.getInteger("brandPromotionCount");
							generalPromotionCount = object.getInteger("generalPromotionCount");
							presalePromotionCount = object.getInteger("presalePromotionCount");
							unPayOrderCount = object.getInteger("unPayOrderCount");
							untreatOrderCount = object.getInteger("untreatOrderCount");

							// A count of 0 hides the badge and any other count shows it, for
							// example 3 shows "3". Both branches set visibility because the same
							// views are reused on every resume, and a count that drops to 0 must
							// hide the old badge.
							if (unPayOrderCount == 0) {
								waitPayNum.setVisibility(View.GONE);
							} else {
								waitPayNum.setText("" + unPayOrderCount);
								waitPayNum.setVisibility(View.VISIBLE);
							}
							if (untreatOrderCount == 0) {
								waitConNum.setVisibility(View.GONE);
							} else {
								waitConNum.setText("" + untreatOrderCount);
								waitConNum.setVisibility(View.VISIBLE);
							}

							// totalIncome lands in cashCoin but is not displayed here. The label
							// uses the float, so newCashCoin 12 prints as "12.0" between the
							// label's prefix and suffix.
							cashCoin = object.getInteger("totalIncome");
							cashCoinT.setText("当前现金币" + newCashCoinInt + "元");
							likeNum.setText("共" + brandLikeCount + "个");
							inviteNum.setText("已邀请" + recommendNum + "人");
						}
					} else {
						DialogUtil.showToast(MyPerson.this, "初始化数据失败！");
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/member/getInfo.do", new OkHttpClientManager.Param[]{param}, callback);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return to the screen, so coming back from login, settings or logout
		// redraws it for the current session. getUserId must not return null here, because isEmpty
		// is called on it directly.
		if (AppSession.getUserId(this).isEmpty()) {
			setTexts();
		} else {
			initData();
		}
		// The Umeng session tracking started here is paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (StringUtil.isEmpty(AppSession.getUserId(this))) {
			// While signed out, only the settings icon opens its own screen (with newApp=true).
			// Every other registered view, including exit, goes to LoginActivity.
			switch (v.getId()) {
				case R.id.setting:
					intent.setClass(MyPerson.this, SettingActivity.class);
					intent.putExtra("newApp", true);
					startActivity(intent);
					break;
				default:
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
					break;
			}
		} else {
			switch (v.getId()) {
				// recommendNum is the invite count from the last initData, and it is 0 before any
				// response.
				case R.id.invite:
					intent.setClass(this, InviteFriendActivity.class);
					intent.putExtra("invite", recommendNum);
					startActivity(intent);
					break;
				case R.id.message:
					intent.setClass(MyPerson.this, MyMessegeActivity.class);
					startActivity(intent);
					break;
				case R.id.setting:
					intent.setClass(MyPerson.this, SettingActivity.class);
					intent.putExtra("newApp", true);
					startActivity(intent);
					break;
				// The avatar and the myPerson row open the same PersonalActivity with the same
				// four extras.
				case R.id.headPhone:
					intent.setClass(MyPerson.this, PersonalActivity.class);
					Bundle bundles = new Bundle();
					bundles.putString("nickName", nickName);
					bundles.putString("headerUrl", userHeaderUrl);
					bundles.putString("phoneNumber", phoneNumber);
					bundles.putString("personQr", personQr);
					intent.putExtras(bundles);
					startActivity(intent);
					break;
				// The "from" extra is 10 for this entry.
				case R.id.qiandao:
					intent.setClass(MyPerson.this, ContactActivity.class);
					intent.putExtra("from", 10);
					startActivity(intent);
					break;
				// The four order rows all open AllOrderActivity and differ only in goTo: 0 for
				// myOrder, 1 for waitPayRe, 2 for waitConRe and 3 for finishRe.
				case R.id.myOrder:
					intent.setClass(MyPerson.this, AllOrderActivity.class);
					intent.putExtra("goTo", 0);
					startActivity(intent);
					break;
				case R.id.waitPayRe:
					intent.setClass(MyPerson.this, AllOrderActivity.class);
					intent.putExtra("goTo", 1);
					startActivity(intent);
					break;
				case R.id.waitConRe:
					intent.setClass(MyPerson.this, AllOrderActivity.class);
					intent.putExtra("goTo", 2);
					startActivity(intent);
					break;
				case R.id.finishRe:
					intent.setClass(MyPerson.this, AllOrderActivity.class);
					intent.putExtra("goTo", 3);
					startActivity(intent);
					break;
				case R.id.afterSaleRe:
					intent.setClass(MyPerson.this, AfterSaleActivity.class);
					startActivity(intent);
					break;
				// Passes the wallet figures cached by initData rather than fetching them again.
				case R.id.myWallet:
					intent.setClass(MyPerson.this, WalletActivity.class);
					intent.putExtra("newCashCoinInt", newCashCoinInt);
					intent.putExtra("generalPromotionCount", generalPromotionCount);
					intent.putExtra("brandPromotionCount", brandPromotionCount);
					intent.putExtra("presalePromotionCount", presalePromotionCount);
					startActivity(intent);
					break;
				case R.id.experienceRe:
					Intent intent1 = new Intent(MyPerson.this, MyExperienceActivity.class);
					startActivity(intent1);
					break;
				case R.id.myTalentRe:
					intent = new Intent(MyPerson.this, MyCollectionTalentActivity.class);
					startActivity(intent);
					break;
				case R.id.myCollection:
					intent.setClass(MyPerson.this, MyCollectionActivity.class);
					startActivity(intent);
					break;
				case R.id.myPerson:
					intent.setClass(MyPerson.this, PersonalActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("nickName", nickName);
					bundle.putString("headerUrl", userHeaderUrl);
					bundle.putString("phoneNumber", phoneNumber);
					bundle.putString("personQr", personQr);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case R.id.userKey:
					intent.setClass(MyPerson.this, UserKeyActivity.class);
					startActivity(intent);
					break;
				// logOut clears the user id, so the next tap takes the signed-out branch. setTexts
				// then resets the header and switches the exit label back to the login text.
				case R.id.exit:
					logOut(this);
					setTexts();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Uses the same network check, encryption and "data" field as initData but a different
	 * endpoint. On success it only stores the response's "result" field as an integer in cashCoin,
	 * and no view changes.
	 */
	public void getCashOwnAll() {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		} else {
			JSONObject object = new JSONObject();
			object.put("id", AppSession.getUserId(this));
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
					DialogUtil.showToast(MyPerson.this, getString(R.string.common_jsonnull_message));
				}

				@Override
				public void onResponse(String response) {
					JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
					if (StringUtil.isYes(obj.getString("result"))) {
						cashCoin = obj.getInteger("result");
					} else {
						DialogUtil.showToast(MyPerson.this, "初始化数据失败！");
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/member/getCashOwnAll.do", new OkHttpClientManager.Param[]{param}, callback);
		}
	}

	/**
	 * There is no network check here: the encrypted {"memberId": userId} is posted directly, and
	 * the reply goes to the shared qrCallback.
	 */
	private void requestQr() {
		JSONObject object = new JSONObject();
		object.put("memberId", AppSession.getUserId(this));
		String postStr = null;
		try {
			postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClientManager.Param data = new OkHttpClientManager.Param("data", postStr);
		OkHttpClientManager.postAsyn("https://api.shop.example/front/order/getLatestedQrCode.do", new OkHttpClientManager.Param[]{data}, qrCallback);
	}

	/**
	 * Created with the activity and reused for every requestQr call. A null data object means
	 * there is no receipt code, and the toast says so. Otherwise, data must contain inventoryInfo,
	 * whose productName and orderSn are passed to GeneralOrderQRActivity.
	 */
	private OkHttpClientManager.ResultCallback<String> qrCallback = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onError(Request request, Exception e) {
			DialogUtil.showToast(MyPerson.this, getString(R.string.common_jsonnull_message));
		}

		@Override
		public void onResponse(String response) {
			JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
			if (StringUtil.isYes(obj.getString("result"))) {
				JSONObject data = obj.getJSONObject("data");
				if (data == null) {
					DialogUtil.showToast(MyPerson.this, "没有收货二维码凭证");
				} else {
					String text = data.getString("orderSn");
					String productName = data.getJSONObject("inventoryInfo").getString("productName");
					Intent showOrder = new Intent(MyPerson.this, GeneralOrderQRActivity.class);
					showOrder.putExtra("text", text);
					showOrder.putExtra("productName", productName);
					startActivity(showOrder);
				}
			} else {
				DialogUtil.showToast(MyPerson.this, "初始化数据失败！");
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
		}
		return true;
	}

	@SuppressLint("NewApi")
	private void doFinish() {
		// When DelayedHandler.doAgain(3000) reports true, System.exit(0) ends the whole process,
		// not just this activity. Otherwise a toast asks for another press.
		if (DelayedHandler.getInstance().doAgain(3000)) {
			System.exit(0);
		} else
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
	}

	/** Ends the member's session (also from the settings the me tab opens): the device is cleared on the server, the saved account forgotten. */
	public static void logOut(Context context) {
		// writeToken must run before the user id is cleared, because it reads the id to tell the
		// server which member's device to drop.
		writeToken(context, AppSession.getUserId(context));
		AppSession.setUserId(context, "");
		PreferencesUtil.setPreferences(context,
				"username", "");
		PreferencesUtil.setPreferences(context,
				"password", "");
	}

	/**
	 * Posts isClear=1, osType "android", the member id and the Umeng registration id, all
	 * encrypted. The outcome is recorded in the boolean "device" preference. It is true only when
	 * the server answers with a yes result, and false when offline, on a request error, or on any
	 * other result. The application context is used for the preference writes.
	 */
	public static void writeToken(final Context context, String memberid) {
		if (!HttpUtil.isNetworkConnected(context)) {
			PreferencesUtil.setPreferences(context.getApplicationContext(), "device", false);
		} else {
			JSONObject object = new JSONObject();
			object.put("isClear", 1);
			object.put("osType", "android");
			object.put("memberId", memberid);
			object.put("deviceId", UmengRegistrar.getRegistrationId(context));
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
					PreferencesUtil.setPreferences(context.getApplicationContext(), "device", false);
				}

				@Override
				public void onResponse(String response) {
					JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
					if (StringUtil.isYes(obj.getString("result"))) {
						PreferencesUtil.setPreferences(context.getApplicationContext(), "device", true);
					} else {
						PreferencesUtil.setPreferences(context.getApplicationContext(), "device", false);
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/memberDevice.do", new OkHttpClientManager.Param[]{param}, callBack);
		}
	}

	/**
	 * Restores the signed-out look: top scroll position, empty counts and name, default avatar and
	 * the login label. The two order badges are left as they were.
	 */
	public void setTexts() {
		scrollView.scrollTo(0, 0);
		cashCoinT.setText("");
		likeNum.setText("");
		inviteNum.setText("");
		String imageUri = "drawable://2130837623";
		ImageLoader.getInstance().displayImage(imageUri, headPhone, DisplayImageOptionsUtil.getDisplayImageOptions());
		textview_name.setText("");
		exit.setText("登陆");
	}
}
