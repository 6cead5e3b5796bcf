/*
 * Shows the pre-sale promotions for the serial whose id arrives in the launching intent, and lets
 * the user claim an App-only coupon or open a group deal and share it over WeChat. onCreate reads
 * the id and calls initData, which posts the AES-encrypted serialId and fills the App panel and
 * the group panel from the reply. It also stores appRedeemCode and promoname for later clicks. The
 * App button leads to userKey. The group button first requires a logged-in user, then either
 * reuses an existing group or calls join, whose success stores group and opens shar.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.GetAdvancePro;
import com.pelnodor.yugou.entity.Group;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.Param;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.views.CustomDigitalClock;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.pelnodor.yugou.views.SharWXPopWindow;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * Implements the loading holder's retry callback, which reruns initData, and the share popup's
 * back listener, which hides the overlay.
 */
public class GetAdvanceProActivity extends AppCompatActivity implements
		LoadingViewHolder.loadAgainClick, SharWXPopWindow.backListner {

	@Bind(R.id.textView_title)
	CustomFontTextView textViewTitle;
	@Bind(R.id.app_image)
	ImageView appImage;
	@Bind(R.id.app_discountPercent)
	CustomFontTextView appDiscountPercent;
	@Bind(R.id.app_time)
	CustomDigitalClock appTime;
	@Bind(R.id.app_enter)
	CustomFontTextView appEnter;
	@Bind(R.id.wx_image)
	ImageView wxImage;
	@Bind(R.id.wx_discountPercent)
	CustomFontTextView wxDiscountPercent;
	@Bind(R.id.wx_time)
	CustomDigitalClock wxTime;
	@Bind(R.id.wx_enter)
	CustomFontTextView wxEnter;
	private View loadingView;
	private LoadingViewHolder loadingViewHolder;
	/**
	 * Replaced on each successful load and only walked inside that load's callback.
	 */
	private List<GetAdvancePro> list;
	/**
	 * Read from the intent extras with a default of 0, then sent as serialId and embedded in the
	 * share link's state value.
	 */
	private int id;// serialId
	private int redeemid;
	@Bind(R.id.app_text)
	CustomFontTextView appText;
	@Bind(R.id.wx_app)
	CustomFontTextView wxApp;
	@Bind(R.id.all_choice_layout)
	LinearLayout all_choice_layout;
	/**
	 * Stays null until join succeeds; once set, later group-button clicks share this group instead
	 * of opening another.
	 */
	private Group group;
	/**
	 * After a load it holds the promotion name, not the label text, and shar puts it in the share
	 * message.
	 */
	private String promoname;
	/**
	 * Null until a promotion of type "App" is loaded; userKey does nothing while it is null.
	 */
	private String appRedeemCode;

	@OnClick(R.id.linearLayout1)
	void linClick() {
		finish();
	}

	@OnClick(R.id.wx_enter)
	void wx_enter_click() {
		// A logged-out user is sent to login, and neither sharing nor opening a group happens on
		// this click.
		if (StringUtil.isEmpty(AppSession.getUserId(this))) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			return;
		}
		if (group != null) {
			shar();
			return;
		}
		join();
	}

	@OnClick(R.id.app_enter)
	void app_enter_click() {
		userKey();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_advance_pro);
		ButterKnife.bind(this);
		textViewTitle.setText("领取优惠券");

		loadingView = findViewById(R.id.loading);
		loadingViewHolder = new LoadingViewHolder(loadingView);
		loadingViewHolder.setLoadAgainClick(this);
		// getExtras() is dereferenced directly, so the activity has to be started with an extras
		// bundle.
		id = getIntent().getExtras().getInt("id", 0);
		appTime.setType(3);
		wxTime.setType(3);
		initData();
	}

	public void initData() {
		// Without a network the holder shows its failed state, and its retry click leads back
		// here.
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
			loadingViewHolder.loadFailed(this);
		} else {
			JSONObject json = new JSONObject();
			json.put("serialId", id);
			String data = null;
			try {
				// If encryption throws, data stays null and the request is still posted with that
				// value.
				data = AesUtil.Encrypt(json.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Param param = new Param("data", data);
			OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.showToast(GetAdvanceProActivity.this, getString(R.string.common_jsonnull_message));
					loadingViewHolder.loadFailed(GetAdvanceProActivity.this);
				}

				@Override
				public void onResponse(String string) {
					JSONObject json = JSON.parseObject(StringUtil.convertString(string));
					if (StringUtil.isYes(json.getString("result"))) {
						JSONArray jsonArray = json.getJSONArray("data");
						// A missing or empty data array shows the no-data state instead of the
						// panels.
						if (jsonArray != null && jsonArray.size() != 0) {
							list = JSONArray.parseArray(jsonArray.toJSONString(), GetAdvancePro.class);
							for (GetAdvancePro getAdvancePro : list) {
								// Entries of type "App" fill the App panel and are skipped by the
								// code below. When several entries target the same panel, the last
								// one wins.
								if ("App".equals(getAdvancePro.getType())) {
									appEnter.setEnabled(true);
									String distring = "";
									// A percentage of 0 or 100 shows the sum amount with the
									// currency suffix. Any other value is divided by ten and shown
									// with the discount suffix.
									if (getAdvancePro.getDiscountPercent() == 0
											|| getAdvancePro.getDiscountPercent() == 100) {
										distring = getAdvancePro.getSumAmount() + "元";
									} else {
										distring = getAdvancePro.getDiscountPercent() / 10 + "折";
									}
									appDiscountPercent.setText(distring);
									appTime.setEndTime(DateUtil.getLong(getAdvancePro.getRedeemEndDate()));
									appText.setText("独享折扣");
									appRedeemCode = getAdvancePro.getRedeemCode();
									continue;
								}
								// Non-App entries with a group limit of 1 are ignored, so they
								// never enable the group button.
								if (getAdvancePro.getGroupLimit() == 1) {
									continue;
								}
								wxEnter.setEnabled(true);
								wxDiscountPercent.setText(getAdvancePro.getDiscountPercent() / 10 + "折");
								wxTime.setEndTime(DateUtil.getLong(getAdvancePro.getRedeemEndDate()));
								// The variable first builds the panel label from the group limit,
								// then takes the promotion name for sharing.
								promoname = getAdvancePro.getGroupLimit() + "人拼折扣";
								wxApp.setText(promoname);
								promoname = getAdvancePro.getPromotionName();
							}
							// Reached after the loop even if every entry was skipped, so the
							// panels can stay disabled while loading counts as successful.
							loadingViewHolder.loadSucc(loadingView);
						} else {
							loadingViewHolder.noData();
						}
					} else {
						loadingViewHolder.loadFailed(GetAdvanceProActivity.this);
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/preSale/getPromotion.do",
					new Param[] { param }, callback);
		}
	}

	/**
	 * 领取App独享优惠
	 */
	public void userKey() {
		// Guards against clicks before a load has supplied an App promotion.
		if (appRedeemCode == null) {
			return;
		}
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		} else {
			JSONObject json = new JSONObject();
			// This endpoint gets the key "memberID", while join sends "memberId"; each request
			// uses the key shown here.
			json.put("memberID", AppSession.getUserId(this));
			json.put("redeemCode", appRedeemCode);
			String data = null;
			try {
				data = AesUtil.Encrypt(json.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Param param = new Param("data", data);
			OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.showToast(GetAdvanceProActivity.this, getString(R.string.common_jsonnull_message));
				}

				@Override
				public void onResponse(String string) {
					JSONObject json = JSON.parseObject(StringUtil.convertString(string));
					// An accepted result can still carry a failure message, so msg is checked
					// before success is reported.
					if (StringUtil.isYes(json.getString("result"))) {
						String string2 = json.getString("msg");
						if ("失败".equals(string2)) {
							DialogUtil.showToast(GetAdvanceProActivity.this, string2);
						} else {
							DialogUtil.showToast(GetAdvanceProActivity.this, "兑换成功!可在我的钱包页面查看!");
						}
					} else {
						DialogUtil.showToast(GetAdvanceProActivity.this, "兑换失败！");
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/member/getPromotion.do", new Param[] { param },
					callback);
		}
	}

	/**
	 * 开团
	 */
	public void join() {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		} else {
			JSONObject json = new JSONObject();
			json.put("memberId", AppSession.getUserId(this));
			json.put("serialId", id);
			String data = null;
			try {
				data = AesUtil.Encrypt(json.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Param param = new Param("data", data);
			OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.showToast(GetAdvanceProActivity.this, getString(R.string.common_jsonnull_message));
				}

				@Override
				public void onResponse(String string) {
					JSONObject json = JSON.parseObject(StringUtil.convertString(string));
					// Unlike the other replies, success here means the literal result "1".
					if ("1".equals(json.getString("result"))) {
						group = json.getObject("data", Group.class);
						if (group != null) {
							shar();
							return;
						}
					}
					// Shown both for a non-"1" result and for a success reply without group data.
					DialogUtil.showToast(GetAdvanceProActivity.this, "对不起,开团失败");
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/group/openNewGroup.do",
					new Param[] { param }, callback);
		}
	}

	@Override
	public void loadAgainClick() {
		initData();
	}

	@Override
	public void hide() {
		all_choice_layout.setVisibility(View.GONE);
	}

	/**
	 * 弹出微信分享拼团邀请
	 */
	public void shar() {
		// The overlay is shown before the popup and stays until hide() runs.
		all_choice_layout.setVisibility(View.VISIBLE);
		SharWXPopWindow weChatSharWXPopWindow = new SharWXPopWindow(this, 1);
		// The state value joins "groupx", the group id, "x" and the serial id, so group 12 on
		// serial 5 gives "groupx12x5". group must be non-null here; both callers check this first.
		String string = "https://open.weixin.qq.com/connect/oauth2/authorize?"
				+ "appid=YOUR_WX_APP_ID&redirect_uri=http%3A%2F%2Fh5.shop.example%2Fwx%2FcheckMemberBind.do&"
				+ "response_type=code&scope=snsapi_base&state=groupx" + group.getGroupId() + "x" + id
				+ "&connect_redirect=1#wechat_redirect";
		weChatSharWXPopWindow.setUrl(string);
		weChatSharWXPopWindow.setSharContent("一起来领取" + promoname + "吧~ 逛新品,上欲购");
		weChatSharWXPopWindow.setImageUrl(AppSession.urlHeader);
		weChatSharWXPopWindow.setSharTitle("组团邀请 - 欲购 YUGOU");
		// Registers this activity so the popup's back action reaches hide().
		weChatSharWXPopWindow.setOnItemClickListener(this);
		weChatSharWXPopWindow.showAsDropDown(getWindow().getDecorView());
	}
}
