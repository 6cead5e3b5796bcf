/*
 * Logs a user in with a mobile number and a one-time SMS code. onCreate makes the status bar
 * translucent, pads the header to match it and caps the number field at 11 characters. It builds
 * the countdown timer but does not start it until a code is sent. getVer runs canRequestVerifyCode
 * before gregister_et_verify. Submit runs canLogin before login, which posts the encrypted number
 * and code and fills AppSession and preferences from the reply. Then one of three things happens:
 * a disabled account is reset, an account with no nickname is sent to PerfectSomeDataActivity, or
 * this screen broadcasts "finish" and closes.
 */
package com.pelnodor.yugou.ui.loginregister;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.Param;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.ResultCallback;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.Constants;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.VerifyUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.squareup.okhttp.Request;

public class PhoneLoginActivity extends AppCompatActivity implements
		OnClickListener {
	Button getVer;
	Button register_btn_submit;
	private EditText register_et_verify;
	private EditText register_et_userName;

	private TimeCount time;
	private String validCode;// 验证码
	private String username;// 用户
	/**
	 * Copied from the login response, and not read anywhere else in this class.
	 */
	private int notSetPassWord;
	private TextView textView_title;
	private LinearLayout linearLayout1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 19 and above, the window draws under a translucent status bar.
		if (Build.VERSION.SDK_INT >= 19) {//判断Android版本
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
		this.setContentView(R.layout.activity_phone_login);
		View viewHead = (View) findViewById(R.id.viewHead);
		// The cast requires viewHead's parent to be a LinearLayout. Its height equals the
		// status-bar height, so the header below is not hidden by the translucent bar.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
		params.height = ZZScUtil.getStatusBarHeight(this);
		viewHead.setLayoutParams(params);
		getVer = (Button) findViewById(R.id.getVer);
		register_btn_submit = (Button) findViewById(R.id.register_btn_submit);
		register_et_verify = (EditText) findViewById(R.id.register_et_verify);
		register_et_userName = (EditText) findViewById(R.id.register_et_userName);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		textView_title.setText("动态密码登录");
		linearLayout1.setOnClickListener(this);
		register_btn_submit.setOnClickListener(this);
		getVer.setOnClickListener(this);
		// Created but not started, so the first tap on getVer is allowed.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		register_et_userName.addTextChangedListener(new TextWatcher() {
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
				// Calling setText fires this watcher again; that second pass leaves the text alone
				// once it is 11 characters or fewer.
				if (register_et_userName.getText().toString().length() > 11) {
					register_et_userName.setText(StringUtil.setText(register_et_userName.getText()
							.toString(), 11));
				}
			}
		});
	}
	
	

	/**
	 * 请求验证码
	 */
	public void gregister_et_verify() {
		// canRequestVerifyCode refreshes username from the field and allows only a non-empty
		// number in mobile format.
		if (canRequestVerifyCode()) {
			if (!HttpUtil.isNetworkConnected(PhoneLoginActivity.this)) {
				DialogUtil.showToast(PhoneLoginActivity.this,
						getString(R.string.common_internet_message));
			} else {
				JSONObject object = new JSONObject();
				object.put("mobile", username);
				// The mobile number is sent as base64 JSON in form field "data", not AES-encrypted
				// as the login payload is.
				String postStr = StringUtil.base64Encode(object.toString());
				Param param = new Param("data", postStr);
				ResultCallback<String> callback = new ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						DialogUtil.showToast(PhoneLoginActivity.this,
								getString(R.string.common_jsonnull_message));
					}

					@Override
					public void onResponse(final String response) {
						DialogUtil.dismissLoading();
						JSONObject obj = JSON.parseObject(StringUtil
								.convertString(response));
						if (obj != null) {
							// Only a success result starts the countdown; any other result code
							// gives no feedback.
							if (StringUtil.isYes(obj.getString("result"))) {
								DialogUtil.showToast(PhoneLoginActivity.this, "验证码已发送");
								time.start();
							}
						} else {
							DialogUtil
									.showToast(
											PhoneLoginActivity.this,
											getString(R.string.common_jsonnull_message));
						}
					}
				};
				OkHttpClientManager.postAsyn(
						"http://api.mall.example/front//member/mobileCode.do",
						new Param[] { param }, callback);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout1:
			finish();
			break;
		case R.id.getVer:
			gregister_et_verify();
			break;
		case R.id.register_btn_submit:
			if (canLogin()) {
				login();
			}
			break;
		}

	}

	/**
	 * 验证码60秒倒计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getVer.setText("获取验证码");
			getVer.setClickable(true);
			getVer.setTextColor(getResources().getColor(R.color.white));
			getVer.setBackgroundResource(R.mipmap.red_getvar);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			getVer.setBackgroundResource(R.mipmap.gray_getvar);
			getVer.setClickable(false);
			getVer.setTextColor(getResources().getColor(R.color.black));
			// Integer division floors the seconds, e.g. 42800 ms left shows 42.
			getVer.setText("重新获取(" + millisUntilFinished / 1000 + ")");
		}
	}

	private boolean canRequestVerifyCode() {
		boolean result = false;
		username = register_et_userName.getText().toString();
		if (StringUtil.isEmpty(username)) {
			DialogUtil.showToast(PhoneLoginActivity.this, "请输入用户名");
		} else if (!VerifyUtil.isMobileNO(username)) {
			DialogUtil.showToast(PhoneLoginActivity.this, "用户名格式错误");
		} else {
			result = true;
		}
		return result;
	}

	private boolean canLogin() {
		boolean result = false;
		username = register_et_userName.getText().toString();
		validCode = register_et_verify.getText().toString();
		if (StringUtil.isEmpty(username)) {
			DialogUtil.showToast(PhoneLoginActivity.this, "请输入用户名");
		} else if (StringUtil.isEmpty(validCode)) {
			DialogUtil.showToast(PhoneLoginActivity.this, "请输入验证码");
		} else if (!VerifyUtil.isMobileNO(username)
				&& !VerifyUtil.isValidEmail(username)) {
			DialogUtil.showToast(PhoneLoginActivity.this, "用户名格式错误");
		} else {
			result = true;
		}
		return result;
	}

	private void login() {
		if (!HttpUtil.isNetworkConnected(PhoneLoginActivity.this)) {
			DialogUtil.showToast(PhoneLoginActivity.this,
					getString(R.string.common_internet_message));
		} else {
			// Both callbacks dismiss the loading dialog opened here.
			DialogUtil.showLoading(PhoneLoginActivity.this);
			JSONObject object = new JSONObject();
			object.put("accountNo", username);
			// The key goes out spelled exactly "vaildCode"; renaming it changes the payload.
			object.put("vaildCode", validCode);
			String postStr = null;
			try {
				// If encryption throws, the trace is printed and postStr stays null.
				postStr = AesUtil.Encrypt(object.toString(),"YOUR_AES_KEY_16B");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Param param = new Param("data", postStr);
			ResultCallback<String> callback = new ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.dismissLoading();
					DialogUtil.showToast(PhoneLoginActivity.this,
							getString(R.string.common_jsonnull_message));
				}

				@Override
				public void onResponse(String response) {
					DialogUtil.dismissLoading();
					JSONObject obj = JSON.parseObject(StringUtil
							.convertString(response));
					// Anything other than a parsed reply with a success result, including
					// unparseable text, falls to the single failure toast.
					if (obj != null && StringUtil.isYes(obj.getString("result"))) {
						JSONObject dataObject = obj.getJSONObject("data");
						AppSession.Cart_Num = dataObject
								.getInteger("cartNumber");
						// getInteger returns an Integer, so a reply without notSetPassWord unboxes
						// null into this int field and throws.
						notSetPassWord = dataObject.getInteger("notSetPassWord");
						// The cart timer is computed only when the cart has items: the difference
						// between now and the returned cartDate.
						if (AppSession.Cart_Num > 0) {
							AppSession.timeNum = DateUtil.getLongDifference(
									DateUtil.getTime(),
									dataObject.getString("cartDate"));
						}
						AppSession.setUserId(getApplicationContext(),
								dataObject.getString("id"));
						AppSession.invateCode = dataObject
								.getString("persionId");
					    // urlHeader is stored as a fixed base path followed by the server value,
					    // both here and in preferences below.
					    AppSession.urlHeader ="http://admin.mall.example/gpingtai/" +dataObject.getString("urlHeader");;
						// The session phone first takes the typed number and is then overwritten
						// by the server's accountNo, while the "username" preference keeps the
						// typed value.
						AppSession.phone = username;
						PreferencesUtil.setPreferences(PhoneLoginActivity.this,"username", username);
						AppSession.phone = dataObject.getString("accountNo");
						// The login flag, invite code and persionId are all written before the
						// account state is checked.
						PreferencesUtil.setPreferences(PhoneLoginActivity.this,
								"login", true);
						PreferencesUtil.setPreferences(PhoneLoginActivity.this,
								"invatecode", AppSession.invateCode);
						PreferencesUtil.setPreferences(PhoneLoginActivity.this, "persionId", dataObject.getString("persionId"));
						PreferencesUtil.setPreferences(PhoneLoginActivity.this, "urlHeader", "http://admin.mall.example/gpingtai/"+dataObject.getString("urlHeader"));
						// State "0" marks a disabled account: the user id and username preference
						// are cleared and the screen stays open.
						if(dataObject.getString("state").equals("0")){//禁用
							DialogUtil.showToast(PhoneLoginActivity.this,"此账号已被禁用！");
							AppSession.setUserId(getApplicationContext(), "");
							PreferencesUtil.setPreferences(PhoneLoginActivity.this, "username", "");

						}else{
							// An empty nickname sends the user to complete the profile, with the
							// result handled in onActivityResult.
							if(StringUtil.isEmpty(dataObject.getString("nickName"))){
								Intent intent=new Intent(PhoneLoginActivity.this,PerfectSomeDataActivity.class);
								startActivityForResult(intent, Constants.PREFECTDATA);
							}else{
								// Posting "finish" on the EventBus lets other subscribed screens
								// close along with this one.
								EventBus.getDefault().post("finish");
								finish();

							}
						}
					} else {
						DialogUtil.showToast(PhoneLoginActivity.this,
								"登录失败,用户名、验证码错误！");
					}
				}
			};
			OkHttpClientManager.postAsyn(
					"http://api.mall.example/front/member/quickLogin.do",
					new Param[] { param }, callback);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PerfectSomeDataActivity returns 1 after a successful sync and also from its back bar.
		// Either way this screen passes 1 on and closes.
		if (requestCode == Constants.PREFECTDATA && resultCode == 1) {
			setResult(1);
			finish();
		}
	}
}
