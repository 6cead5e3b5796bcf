/*
 * Drives a password-reset screen: the user enters a mobile number, requests a verification code,
 * then submits the code and a new password twice. Both steps check the number, wrap the fields in
 * a JSON object, encrypt it with AesUtil into one "data" form parameter and post it asynchronously
 * through OkHttpClientManager. The callbacks dismiss the loading dialog and show a toast. A
 * successful code request starts a background thread that ticks once a second into a main-thread
 * Handler, which runs the resend button's 60-second countdown. A successful reset saves the new
 * password in preferences and switches to the login screen.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.ui.loginregister.fragment.PassWordLogin;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.VerifyUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

public class FindPasswordtActivity extends BaseActivity implements OnClickListener {

	private EventBus eventBus = EventBus.getDefault();

	EditText user_name_edittext;
	EditText register_et_password, register_et_password2;
	EditText check_code_text;

	private ImageButton delete_username, delete_username_pass, delete_username_pass2;
	Button resend_button;
	Button next_button;
	private ImageView eye_button;

	/**
	 * Seconds left before the code can be requested again. The countdown thread reads it as its
	 * loop condition and the Handler decrements and resets it, so both threads share this field.
	 */
	private int remainingTime = 60;
	private boolean flagtime = true;
	private Thread countDownThread;

	/**
	 * Status-bar height in pixels, used to size the spacer view at the top of the layout.
	 */
	private int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From API 19 the status bar is made translucent and the layout draws under it, so the
		// spacer takes the bar's height to push content below it. On older versions the spacer
		// collapses to zero.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			this.height = ZZScUtil.getStatusBarHeight(this);

		} else {
			this.height = 0;
		}
		setContentView(R.layout.activity_find_passwordt);
		View viewHead = findViewById(R.id.viewHead);
		LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
		viewHeadParams.height = height;
		viewHead.setLayoutParams(viewHeadParams);
		user_name_edittext = (EditText) findViewById(R.id.user_name_edittext);
		register_et_password = (EditText) findViewById(R.id.register_et_password);
		register_et_password2 = (EditText) findViewById(R.id.register_et_password2);
		check_code_text = (EditText) findViewById(R.id.check_code_text);
		delete_username = (ImageButton) findViewById(R.id.delete_username);
		delete_username_pass = (ImageButton) findViewById(R.id.delete_username_pass);
		delete_username_pass2 = (ImageButton) findViewById(R.id.delete_username_pass2);
		resend_button = (Button) findViewById(R.id.resend_button);
		next_button = (Button) findViewById(R.id.next_button);
		eye_button = (ImageView) findViewById(R.id.eye_button);

		delete_username.setOnClickListener(this);
		eye_button.setOnClickListener(this);
		next_button.setOnClickListener(this);

		delete_username_pass2.setOnClickListener(this);
		resend_button.setOnClickListener(this);
		delete_username_pass.setOnClickListener(this);

		// Sets the title bar with a right-hand action that opens the login screen without
		// finishing this one.
		initWithRight("重置密码", "登录", new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(LoginActivity.class);

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPause so the analytics agent records the time this screen is visible.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.delete_username:
			user_name_edittext.setText("");
			break;

		case R.id.resend_button:
			gregister_et_verify();
			break;

		case R.id.delete_username_pass:
			register_et_password.setText("");
			break;

		case R.id.eye_button:

			// 判断输入框内容是否为密码（明文和密文是系统规定编号）
			if (register_et_password.getInputType() == PassWordLogin.INPUTTYPE_PASSWORD) {
				// 不可见密码变为可见
				register_et_password.setInputType(0x90);
				register_et_password2.setInputType(0x90);
			} else {
				// 可见密码变为不可见
				register_et_password.setInputType(PassWordLogin.INPUTTYPE_PASSWORD);
				register_et_password2.setInputType(PassWordLogin.INPUTTYPE_PASSWORD);
			}
			break;

		case R.id.delete_username_pass2:
			register_et_password2.setText("");
			break;

		case R.id.next_button:
			// The order matters: verfiPassword fills passWord, repeatPassWord and validCode from
			// the inputs, and commit reads those fields when building the request.
			if (verfiPassword()) {
				commit();
			}
			break;
		}

	}

	public void gregister_et_verify() {
		// Stops with a toast if the number is empty or fails the mobile-number check. A missing
		// network likewise only shows a toast and sends nothing.
		if (!canGregister_et_verify()) {
			return;
		}

		if (!HttpUtil.isNetworkConnected(FindPasswordtActivity.this)) DialogUtil.showToast(FindPasswordtActivity.this, this.getString(R.string.common_internet_message));
		else {
			DialogUtil.showLoading(this);
			JSONObject object = new JSONObject();
			object.put("accountNo", phoneString);
			String str = null;
			try {
				str = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e) {
				e.printStackTrace();
			}
			OkHttpClientManager.Param data = new OkHttpClientManager.Param("data", str);
			OkHttpClientManager.ResultCallback<String> ResultCallback = new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.dismissLoading();
					DialogUtil.showToast(FindPasswordtActivity.this, FindPasswordtActivity.this.getString(R.string.common_jsonnull_message));
				}

				@Override
				public void onResponse(String response) {
					DialogUtil.dismissLoading();
					// The response is normalised by StringUtil.convertString before parsing, and
					// only its "result" field decides success.
					String result = JSON.parseObject(StringUtil.convertString(response)).getString("result");
					if (StringUtil.isYes(result)) {
						DialogUtil.showToast(FindPasswordtActivity.this, "验证码已发送");
						// The countdown starts only after the server confirms the code was sent,
						// so a failed request leaves the button usable.
						startCountDownThread();

					} else {
						DialogUtil.showToast(FindPasswordtActivity.this, "后台错误！");
					}
				}
			};
			OkHttpClientManager.postAsyn("http://api.mall.example/front/member/sendValidCode.do", new OkHttpClientManager.Param[] { data }, ResultCallback);
		}
	}

	/**
	 * Mobile number captured by the last validation. It is reused as "accountNo" in both requests.
	 */
	private String phoneString;

	/**
	 * Reads the number field into phoneString as a side effect, then returns false with a toast on
	 * an empty or invalid number.
	 */
	private boolean canGregister_et_verify() {
		this.phoneString = this.user_name_edittext.getText().toString();
		if (StringUtil.isEmpty(this.phoneString)) {
			DialogUtil.showToast(this, "请输入手机号码");
			return false;
		}
		if (!VerifyUtil.isMobileNO(this.phoneString)) {
			DialogUtil.showToast(this, "用户名格式错误");
			return false;
		}

		return true;
	}

	public void commit() {
		// Re-validates the number at submit time, so a number edited after the code was sent is
		// checked again and sent as typed.
		if (!canGregister_et_verify()) {
			return;
		}
		if (!HttpUtil.isNetworkConnected(FindPasswordtActivity.this)) DialogUtil.showToast(FindPasswordtActivity.this, this.getString(R.string.common_internet_message));
		else {
			DialogUtil.showLoading(this);
			JSONObject object = new JSONObject();
			object.put("accountNo", phoneString);
			object.put("validCode", validCode);
			object.put("passWord", passWord);

			String str = null;
			try {
				str = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e) {
				e.printStackTrace();
			}
			OkHttpClientManager.Param data = new OkHttpClientManager.Param("data", str);
			OkHttpClientManager.ResultCallback<String> ResultCallback = new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.dismissLoading();
					DialogUtil.showToast(FindPasswordtActivity.this, FindPasswordtActivity.this.getString(R.string.common_jsonnull_message));
				}

				@Override
				public void onResponse(String response) {
					DialogUtil.dismissLoading();
					JSONObject jsonObject = JSON.parseObject(StringUtil.convertString(response));
					String result = jsonObject.getString("result");
					if (StringUtil.isYes(result)) {
						String msg = jsonObject.getString("msg");
						// Success needs both an affirmative "result" and a "msg" equal to the
						// success text. Any other message is shown as a wrong code.
						if ("成功".equals(msg)) {
							// 修改成功
							DialogUtil.showToast(FindPasswordtActivity.this, "修改成功！");

							// Stores the new password under the "password" key before opening
							// login.
							PreferencesUtil.setPreferences(FindPasswordtActivity.this, "password", FindPasswordtActivity.this.passWord);

							Intent intent = new Intent(FindPasswordtActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
						} else {
							DialogUtil.showToast(FindPasswordtActivity.this, "验证码错误！");
						}
					} else {
						DialogUtil.showToast(FindPasswordtActivity.this, "验证码错误！");
					}
				}
			};
			OkHttpClientManager.postAsyn("http://api.mall.example/front/member/resetPass.do", new OkHttpClientManager.Param[] { data }, ResultCallback);
		}
	}

	private String passWord;
	private String repeatPassWord;
	private String validCode;

	/**
	 * Checks run in a fixed order and stop at the first failure, so only one toast appears: code,
	 * password, repeat, lengths, then equality.
	 */
	private Boolean verfiPassword() {
		this.passWord = this.register_et_password.getText().toString();
		this.repeatPassWord = this.register_et_password2.getText().toString();
		this.validCode = this.check_code_text.getText().toString();
		if (StringUtil.isEmpty(this.validCode)) {
			DialogUtil.showToast(this, "请输入验证码！");
			return false;
		}
		if (TextUtils.isEmpty(this.passWord)) {
			DialogUtil.showToast(FindPasswordtActivity.this, "请输入密码！");
			return false;
		}
		if (TextUtils.isEmpty(this.repeatPassWord)) {
			DialogUtil.showToast(FindPasswordtActivity.this, "请再次输入密码！");
			return false;
		}
		// Both entries need at least 6 characters. For example, "abc12" (5) fails here even if the
		// repeat matches.
		if (this.passWord.length() < 6) {
			DialogUtil.showToast(FindPasswordtActivity.this, "密码长度不够！");
			return false;
		}
		if (this.repeatPassWord.length() < 6) {
			DialogUtil.showToast(FindPasswordtActivity.this, "密码长度不够！");
			return false;
		}
		if (!this.passWord.equals(this.repeatPassWord)) {
			DialogUtil.showToast(FindPasswordtActivity.this, "两次密码不一致！");
			return false;
		}
		return true;
	}

	// 每秒刷新一次重新发送按钮的倒计时
	final Handler handler = new Handler() {
		// Runs on the main thread, so it can safely change the button that the background thread
		// must not touch.
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:

				// Each tick lowers the count and shows it. Starting from 60, the first tick shows
				// 59 and the button stays unclickable.
				if (remainingTime > 0 && flagtime) {
					remainingTime--;

					resend_button.setClickable(false);
					resend_button.setText("重新发送(" + remainingTime + ")");
					resend_button.setTextColor(getResources().getColor(R.color.black));
					resend_button.setBackground(getResources().getDrawable(R.mipmap.gray_getvar));

				} else {

					// Once the count reaches 0, the button is restored to its clickable red state
					// and the count is reset to 60, ready for the next request.
					flagtime = true;
					resend_button.setClickable(true);
					resend_button.setText("发送验证码");
					resend_button.setTextColor(getResources().getColor(R.color.white));
					resend_button.setBackground(getResources().getDrawable(R.mipmap.red_getvar));
					remainingTime = 60;

				}

				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Starts a new thread on each successful code request. The thread only sleeps and posts
	 * messages, leaving all view changes to the Handler.
	 */
	private void startCountDownThread() {
		this.countDownThread = new Thread() {
			@Override
			public void run() {

				// The loop ends when the Handler's decrements bring remainingTime to 0.
				// Interruptions during sleep are swallowed, so the loop simply continues.
				while (remainingTime > 0) {

					try {
						Thread.sleep(1000);
						Message msg = new Message();
						msg.what = 1;
						// A message with what = 1 is the only case the Handler acts on. Any other
						// value falls to the default branch and does nothing.
						handler.sendMessage(msg);
					} catch (Exception e) {
					}

				}
			}
		};
		this.countDownThread.start();
	}

}
