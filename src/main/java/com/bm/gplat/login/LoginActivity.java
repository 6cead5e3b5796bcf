/*
 * Handles sign-in by account and password and by third-party platform authorization, and stores
 * the resulting session. Password login first validates the fields in canLogin. It then posts the
 * account and an MD5 of the password as AES-encrypted JSON in one "data" form field. On success it
 * fills AppSession, saves preferences, posts "6" on the EventBus, registers for push and finishes.
 * Third-party login runs through doOtherLogin and authorize. When no cached user exists, the
 * platform callbacks reach handleMessage, which fetches the platform again from otherLoginType and
 * calls login with its user id, icon and name.
 */
package com.bm.gplat.login;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.MD5;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.BaseActivity;
import com.bm.gplat.Constants;
import com.bm.gplat.password.FindPasswordtActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.util.VerifyUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 登录注册页面
 */
@InjectLayer(R.layout.frame_login_activity)
public class LoginActivity extends BaseActivity implements Handler.Callback,
		PlatformActionListener {
	@InjectView
	EditText login_et_userName, login_et_passWord;
	@InjectView
	CheckBox login_cb_remember;
	@InjectView
	TextView checktxt;
	/**
	 * All three images call doOtherLogin on click through the injection binder, which tells them
	 * apart by view id.
	 */
	@InjectView(binders = @InjectBinder(method = "doOtherLogin", listeners = OnClick.class))
	ImageView imageView_weibo, imageView_qq, imageView_weixin;

	private String username;
	private String password;

	private boolean isFrom;

	/**
	 * Must be set before authorize runs, because handleMessage reads it later to look up the same
	 * platform again.
	 */
	private int otherLoginType; // 第三方登陆区分 0 新浪 1 qq 2 微信
	/**
	 * Registered in init. The "6" posted after password login goes to every subscriber of this
	 * default bus.
	 */
	private EventBus eventBus = EventBus.getDefault();

	@InjectInit
	private void init() {
		// The title bar's right-hand button opens registration.
		initWithRight("登录", "注册", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(RegisterActivity.class);
			}
		});
		// The box is forced on here, so the branch below always runs and pre-fills both fields
		// from the stored username and password preferences.
		login_cb_remember.setChecked(true);
		if (login_cb_remember.isChecked()) {
			login_et_userName.setText(PreferencesUtil.getStringPreferences(
					LoginActivity.this, "username"));
			login_et_passWord.setText(PreferencesUtil.getStringPreferences(
					LoginActivity.this, "password"));
		}
		// Attaches the length rule for the username field before the platforms are initialized.
		photoNum();
		// 初始化第三方登陆平台
		initShareSDK();
		eventBus.register(this);
	}

	@Override
	protected void onResume() {
		// Each resume sets both fields from AppSession, replacing any text placed there earlier.
		login_et_userName.setText(AppSession.username);
		login_et_passWord.setText(AppSession.password);

		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void photoNum() {
		login_et_userName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only an all-digit entry longer than 11 characters is passed to
				// StringUtil.setText with a limit of 11. An entry containing any non-digit, such
				// as an email address, is left alone.
				if (login_et_userName.getText().toString().length() > 11
						&& login_et_userName.getText().toString()
								.matches("\\d+")) {
					login_et_userName.setText(StringUtil.setText(
							login_et_userName.getText().toString(), 11));
				}
			}
		});
	}

	/**
	 * Entered from the submit button through click. canLogin also copies the field text into
	 * username and password, which this method and the success callback both read.
	 */
	public void doLogin(View v) {
		if (canLogin()) {
			if (!HttpUtil.isNetworkConnected(this)) {
				DialogUtil.showToast(this,
						getString(R.string.common_internet_message));
			} else {
				DialogUtil.showLoading(this);
				// The request body is a single "data" parameter holding the encrypted JSON of the
				// account and the MD5 hash of the password.
				AjaxParams params = new AjaxParams();
				JSONObject object = new JSONObject();

				object.put("accountNo", username);
				object.put("passWord", MD5.Md5(password));

				try {
					params.put("data",
							AesUtil.Encrypt(object.toString(),
									"YOUR_AES_KEY_16B").toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

				FinalHttp fh = new FinalHttp();
				fh.post("http://www.shop.example:8081/front/memberInfoLogin.do", params,
						new AjaxCallBack<String>(this) {
							@Override
							public void onSuccess(String t) {
								// The loading dialog opened before the post is closed first on
								// both the success and the failure path.
								DialogUtil.dismissLoading();
								JSONObject obj = null;
								// A response that StringUtil.convertString and fastjson cannot
								// turn into an object leaves obj null, and the empty-data message
								// is shown.
								try {
									obj = JSON
											.parseObject(StringUtil
													.convertString(t));
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (obj == null) {
									DialogUtil
											.showToast(
													LoginActivity.this,
													getString(R.string.common_jsonnull_message));
									return;
								}
								// StringUtil.isYes on "result" decides success. A yes result with
								// no data object is reported as a wrong username or password. A
								// state of "0" means a disabled account and stops before any
								// session field is set.
								if (StringUtil.isYes(obj.getString("result"))) {
									JSONObject object = obj
											.getJSONObject("data");
									if (object == null) {
										DialogUtil.showToast(
												LoginActivity.this, "用户名、密码错误！");
									} else {
										if (object.getString("state").equals(
												"0")) {
											DialogUtil.showToast(
													LoginActivity.this,
													"此账号已被禁用！");
											return;
										}
										// The cart timer timeNum is derived from cartDate only
										// when the cart count is above zero.
										AppSession.Cart_Num = object
												.getInteger("cartNumber");
										if (AppSession.Cart_Num > 0) {

											AppSession.timeNum = DateUtil
													.getLongDifference(
															DateUtil.getTime(),
															object.getString("cartDate"));
										}
										AppSession.USER_ID = object
												.getString("id");
										AppSession.phone = object
												.getString("accountNo");

										// The entered username and password are saved whatever the
										// checkbox says. Only the login flag, user id and cart
										// count depend on it.
										PreferencesUtil.setPreferences(
												LoginActivity.this,
												"username", username);
										PreferencesUtil.setPreferences(
												LoginActivity.this,
												"password", password);

										if (login_cb_remember.isChecked()) {
											PreferencesUtil.setPreferences(
													LoginActivity.this,
													"login", true);
											PreferencesUtil
													.setPreferences(
															LoginActivity.this,
															"userid",
															object.getString("id"));
											PreferencesUtil
													.setPreferences(
															LoginActivity.this,
															"cartnum",
															object.getString("cartNumber"));
										}
										// Broadcasts "6" to registered subscribers, then registers
										// the new user id for push and closes this screen.
										eventBus.post("6");
										initPush(AppSession.USER_ID);
										finish();

									}

								} else {
									DialogUtil.showToast(LoginActivity.this,
											"登录失败！");
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								DialogUtil.dismissLoading();
								DialogUtil
										.showToast(
												LoginActivity.this,
												getString(R.string.common_jsonnull_message));
							}
						});
			}
		}
	}

	/**
	 * Rejects, in this order, an empty username, an empty password, and a username that VerifyUtil
	 * accepts neither as a mobile number nor as an email. Only the first failure is toasted, and
	 * false is returned.
	 */
	private boolean canLogin() {
		username = login_et_userName.getText().toString();
		password = login_et_passWord.getText().toString();
		if (StringUtil.isEmpty(username)) {
			DialogUtil.showToast(this, "请输入用户名");
			return false;
		}
		if (StringUtil.isEmpty(password)) {
			DialogUtil.showToast(this, "请输入密码");
			return false;
		}
		if (!VerifyUtil.isMobileNO(username)
				&& !VerifyUtil.isValidEmail(username)) {
			DialogUtil.showToast(this, "用户名格式错误");
			return false;
		}

		return true;
	}

	/**
	 * One injected click handler serves submit, the forgot-password link and the remember
	 * checkbox, dispatched on view id.
	 */
	@InjectMethod(@InjectListener(ids = { R.id.login_btn_submit,
			R.id.getPasswordText, R.id.login_cb_remember }, listeners = OnClick.class))
	private void click(View view) {
		switch (view.getId()) {
		case R.id.login_cb_remember: {
			// The checkbox state is written to the "remember" preference. doLogin reads the
			// checkbox itself rather than this preference.
			PreferencesUtil.setPreferences(LoginActivity.this, "remember",
					login_cb_remember.isChecked());
		}
			break;
		case R.id.getPasswordText: {
			startActivity(FindPasswordtActivity.class);
			break;
		}
		case R.id.login_btn_submit:
			doLogin(view);
			break;
		default:
			break;
		}
	}

	private void initShareSDK() {
		// Initializes the sharing SDK and removes any stored authorization on two platforms. Those
		// platforms then fail the isValid check in authorize and must be authorized again.
		ShareSDK.initSDK(this);
		Platform pfqq = ShareSDK.getPlatform(this, QQ.NAME);
		if (pfqq.isValid()) {
			pfqq.removeAccount();
		}
		Platform pfWeibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		if (pfWeibo.isValid()) {
			pfWeibo.removeAccount();
		}
	}

	/**
	 * Registers the push client id for the logged-in user.
	 */
	private void initPush(String id) {
		// With no push client id, push registration is skipped without any message.
		if (Constants.PUSH_CLIENT_ID == null
				|| Constants.PUSH_CLIENT_ID.equals("")) {
			return;
		}
		if (!HttpUtil.isNetworkConnected(LoginActivity.this)) {
			DialogUtil.showToast(LoginActivity.this,
					getString(R.string.common_internet_message));
		} else {
			// Uses the same encrypted "data" format as password login, carrying the user id, the
			// push client id and a device type. The response is only logged and changes no app
			// state.
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			object.put("id", id);
			object.put("clientId", Constants.PUSH_CLIENT_ID);
			object.put("devType", "2");
			try {
				params.put("data",
						AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B")
								.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://www.shop.example/gpingtai/rest/synMemberNotify.do", params,
					new AjaxCallBack<String>(LoginActivity.this) {
						@Override
						public void onSuccess(String t) {
							JSONObject obj = null;
							try {
								obj = JSON.parseObject(StringUtil
										.convertString(t));
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (obj == null) {
								return;
							}
							Log.i("zz", "onSuccess:" + obj.toJSONString());
							if (StringUtil.isYes(obj.getString("result"))) {
								Log.i("zz", "result:" + obj.toJSONString());
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							Log.i("zz", "onFailure:" + strMsg);

						}
					});
		}
	}

	private void doOtherLogin(View view) {
		switch (view.getId()) {
		case R.id.imageView_weibo:
			// Set before authorize, because the asynchronous path ends in handleMessage, which
			// selects the platform from this value.
			otherLoginType = 0;
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);
			break;
		case R.id.imageView_qq:
			otherLoginType = 1;
			Platform qQPlatform = ShareSDK.getPlatform(QZone.NAME);
			authorize(qQPlatform);
			break;
		case R.id.imageView_weixin:
			otherLoginType = 2;
			Platform wexin = ShareSDK.getPlatform(Wechat.NAME);
			authorize(wexin);
			break;

		default:
			break;
		}
	}

	public void authorize(Platform plat) {

		// A platform that already holds a valid session with a user id logs in at once from the
		// cached id, icon and name, with a toast queued through UIHandler.
		if (plat.isValid()) {

			String userId = plat.getDb().getUserId();

			String imgUrl = plat.getDb().getUserIcon();

			String nickName = plat.getDb().getUserName();

			if (userId != null) {

				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);

				login(userId, imgUrl, nickName);
				return;
			}
		}
		// Otherwise this activity becomes the listener, and showUser asks for the current user's
		// info. The request ends in onComplete, onCancel or onError.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);
	}

	public void onCancel(Platform palt, int action) {
		// Only the user-info action is relayed. The toast is posted through UIHandler to this
		// activity's Handler.Callback.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}

	}

	public void onComplete(Platform palt, int action,
			HashMap<String, Object> res) {

		// The res map is not read here. handleMessage takes the id, icon and name from the
		// platform database instead.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
		}
	}

	public void onError(Platform palt, int action, Throwable t) {
		t.printStackTrace();
	}

	/**
	 * Message codes passed from the platform callbacks and authorize to handleMessage via
	 * UIHandler.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	/**
	 * Shows the toasts and starts the follow-up login for messages sent through UIHandler.
	 * Returning false leaves the message open to any further handling.
	 */
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case MSG_USERID_FOUND: {
			Toast.makeText(
					getApplicationContext(),
					"用户信息已存在，正在跳转登录操作…", 1000)
					.show();
		}
			break;
		case MSG_LOGIN: {
			Toast.makeText(
					getApplicationContext(),
					"登录中......", 1000).show();
			msg.getData();

		}
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(
					getApplicationContext(),
					"授权操作已取消", 1000)
					.show();
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(
					getApplicationContext(),
					"授权操作遇到错误，请阅读Logcat输出", 1000)
					.show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(
					getApplicationContext(),
					"授权成功，正在跳转登录操作…", 1000)
					.show();
			Platform plat = null;
			// Values 0, 1 and 2 map to the same platforms that doOtherLogin authorized, so the
			// user data comes from the platform just signed in.
			switch (otherLoginType) {
			case 0:
				plat = ShareSDK.getPlatform(LoginActivity.this, SinaWeibo.NAME);
				break;
			case 1:
				plat = ShareSDK.getPlatform(LoginActivity.this, QZone.NAME);
				break;
			case 2:
				plat = ShareSDK.getPlatform(LoginActivity.this, Wechat.NAME);
				break;

			default:
				break;
			}
			login(plat.getDb().getUserId(), plat.getDb().getUserIcon(), plat
					.getDb().getUserName());
		}
			break;
		}
		return false;
	}

	/**
	 * Logs in with the third-party platform user info.
	 */
	private void login(String userId, String imgUrl, String nickName) {
		// Sends the platform user id as usid, the avatar as imgUuid and the nickname as nickName,
		// encrypted in the same "data" form as password login.
		if (!HttpUtil.isNetworkConnected(LoginActivity.this)) {
			DialogUtil.showToast(LoginActivity.this,
					getString(R.string.common_internet_message));
		} else {

			DialogUtil.showLoading(LoginActivity.this);
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			try {
				// URL-encoding as UTF-8 turns non-ASCII characters into %XX sequences and spaces
				// into plus signs, for example "Li Lei" becomes "Li+Lei".
				object.put("nickName", URLEncoder.encode(nickName, "utf-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			object.put("imgUuid", imgUrl);
			object.put("usid", userId);
			try {
				params.put("data",
						AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B")
								.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://www.shop.example:8081/front/memberThreeParty.do", params,
					new AjaxCallBack<String>(LoginActivity.this) {
						@Override
						public void onSuccess(String t) {
							DialogUtil.dismissLoading();
							JSONObject obj = null;
							try {
								obj = JSON.parseObject(StringUtil
										.convertString(t));
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (obj == null) {
								DialogUtil
										.showToast(
												LoginActivity.this,
												getString(R.string.common_jsonnull_message));
								return;
							}
							// On a yes result the screen finishes even when data is missing. Only
							// a present data object sets USER_ID, marks Constants.THIRD_PART and
							// stores the login flag; unlike password login, no cart or phone
							// fields are filled.
							if (StringUtil.isYes(obj.getString("result"))) {
								JSONObject object = obj
										.getJSONObject("data");
								if (object == null) {
									DialogUtil.showToast(LoginActivity.this,
											"用户名、密码错误！");
								} else {
									AppSession.USER_ID = object
											.getString("id");
									Constants.THIRD_PART = true;
									PreferencesUtil.setPreferences(LoginActivity.this, "login", true);

								}
								finish();
							} else {
								DialogUtil.showToast(LoginActivity.this,
										"登录失败！");
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							DialogUtil
									.dismissLoading();
							DialogUtil
									.showToast(
											LoginActivity.this,
											getString(R.string.common_jsonnull_message));
						}
					});
		}
	}

}
