/*
 * Lets a signed-in user change their password using their old password plus an SMS-style code. The
 * code button posts the session phone number, keeps the code returned in the response, and starts
 * a one-second countdown thread that drives the button label through the main-thread handler. The
 * update button first runs every local check in verifyCode, then posts the user id and the MD5 of
 * the new password, AES-encrypted, and on success saves the new password as the local "password"
 * preference and closes the screen.
 */
package com.bm.gplat.password;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.MD5;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.BaseActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

@InjectLayer(R.layout.activity_update_password)
public class UpdatePasswordActivity extends BaseActivity {
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	Button button_code, button_update;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	ImageView iv_left_img;
	@InjectView
	EditText edit_code,edit_new_pass,register_odd_password,edit_new_pass_again;
	@InjectView
	TextView iv_right, tv_title;
	
	/**
	 * Filled from the "msg" field of a successful code request; stays null until then, so
	 * verifyCode rejects every code before a request succeeds.
	 */
	private String verificationCode;
	
	/**
	 * Set by verifyCode and read later by the update callback, so they hold what was typed at the
	 * last press of the update button.
	 */
	private String password, oldWordAgain;
	
	/**
	 * Seconds left before the code can be requested again; 60 is also the value it is reset to
	 * once the countdown ends.
	 */
	private int remainingTime = 60;
	private boolean flagtime = true;
	private Thread countDownThread;

	@InjectInit
	private void init() {
		iv_right.setVisibility(View.GONE);
		tv_title.setText("修改密码");

		edit_new_pass_again.addTextChangedListener(textWatcher);
	}

	private void click(View view) {
		switch (view.getId()) {
		case R.id.button_code:
			gregister_et_verify();
			break;
		case R.id.iv_left_img:
			this.finish();
			break;
		case R.id.button_update:
			//正式修改密码
			updatePassword();
			break;

		}
	}
	

	/**
	 * The thread only sleeps and posts what=1 messages; all changes to remainingTime and the
	 * button happen in the handler on the main thread. The loop ends once the handler has counted
	 * remainingTime down to zero.
	 */
	private void startCountDownThread() {
		// 启动倒计时线程
		countDownThread = new Thread() {
			@Override
			public void run() {
				while (remainingTime > 0) {
					try {
						Thread.sleep(1000);
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} catch (Exception e) {
					}
				}
			}
		};
		countDownThread.start();
	}
	
	/**
	 * Each tick with time left lowers the count and shows it on the disabled button; starting at
	 * 60, the first tick shows 59. A tick that finds zero re-enables the button, shows the resend
	 * label and resets the count to 60.
	 */
	final Handler handler = new Handler() {
		@Override 
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (remainingTime > 0 && flagtime == true) {
					remainingTime--;
					button_code.setClickable(false);
					button_code.setText(remainingTime+"秒后重发");
					button_code.setClickable(false);
				} else {
					flagtime = true;
					button_code.setClickable(true);
					button_code.setText("重发校验码");
					button_code.setClickable(true);
					remainingTime = 60;
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * The request body is the JSON {"mobile": phone}, Base64-encoded and sent as the "data"
	 * parameter.
	 */
	public void gregister_et_verify() {
		if (!HttpUtil.isNetworkConnected(UpdatePasswordActivity.this)) {
			DialogUtil.showToast(UpdatePasswordActivity.this, getString(R.string.common_internet_message));
		} else {
			FinalHttp fh = new FinalHttp();
			JSONObject jsonObjectRequest = new JSONObject();
			jsonObjectRequest.put("mobile", AppSession.phone);
			AjaxParams params = new AjaxParams();
			params.put("data", StringUtil.base64Encode(jsonObjectRequest.toString()));

			fh.post("http://www.shop.example:8081/front/mobileCode.do", params, new AjaxCallBack<String>(this) {
				@Override
				public void onSuccess(String t) {
					DialogUtil.dismissLoading();
					JSONObject result = JSON.parseObject(StringUtil.convertString(t));
					if (result != null) {
						// Only a "yes" result stores the code and starts the countdown; on any
						// other result, "msg" is shown to the user instead.
						if (StringUtil.isYes(result.getString("result"))) {
							
							verificationCode = result.getString("msg");
							DialogUtil.showToast(UpdatePasswordActivity.this, "验证码已发送");
							startCountDownThread();
						} else {
							DialogUtil.showToast(UpdatePasswordActivity.this, result.getString("msg"));
						}
					} else {
						DialogUtil.showToast(UpdatePasswordActivity.this, getString(R.string.common_jsonnull_message));
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogUtil.dismissLoading();
					DialogUtil.showToast(UpdatePasswordActivity.this, getString(R.string.common_jsonnull_message));
				}

			});
		}

	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows one toast and returns
	 * false. For example, new password "abc12" typed twice passes the match check but fails the
	 * length check because 5 < 6. The old password is compared with the stored "password"
	 * preference, which the update callback rewrites after each successful change.
	 */
	private boolean verifyCode() {
		boolean flag = false;
		String code = edit_code.getText().toString();
		password = edit_new_pass.getText().toString();
		oldWordAgain = register_odd_password.getText().toString();
		String againPassString = edit_new_pass_again.getText().toString();

		if (StringUtil.isEmpty(password)) {
			DialogUtil.showToast(this, "请输入密码！");
		} else if (TextUtils.isEmpty(oldWordAgain)) {
			DialogUtil.showToast(this, "请输入旧密码！");
		}else if((!PreferencesUtil.getStringPreferences(this, "password")
				.equals(oldWordAgain))) {
			DialogUtil.showToast(this, "旧密码输入不正确！");
		}else if (StringUtil.isEmpty(againPassString)) {
			DialogUtil.showToast(this, "请再次输入密码！");
		}else if (!password.equals(againPassString)) {
			DialogUtil.showToast(this, "两次密码不一致！");
		}
		else if (password.length() < 6) {
			DialogUtil.showToast(this, "密码不能小于6位！");
		}else if (againPassString.length() < 6) {
			DialogUtil.showToast(this, "密码不能小于6位！");
		}else if (verificationCode == null || !verificationCode.equals(code)) {
			DialogUtil.showToast(this, "验证码不正确！");
		} else {
			flag = true;
		}
		return flag;
	}
	
	// 密码输入为空时提示
	TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (TextUtils.isEmpty(edit_new_pass.getText().toString())) {
				DialogUtil.showToast(UpdatePasswordActivity.this, "请输入密码！");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(edit_new_pass_again.getText().toString())) {
				DialogUtil.showToast(UpdatePasswordActivity.this, "请重新输入密码！");
			} 
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the screen's resume and pause to the analytics agent so its session is tracked.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

	private void updatePassword() {
		
		if (verifyCode()) {
			if (!HttpUtil.isNetworkConnected(this)) {
				DialogUtil.showToast(this, getString(R.string.common_internet_message));
			} else {
				DialogUtil.showLoading(this);

				AjaxParams params = new AjaxParams();
				JSONObject json = new JSONObject();
				json.put("id", AppSession.USER_ID);
				// Only the MD5 of the new password is sent; the plain text stays in the password
				// field for the success callback.
				json.put("passWord", MD5.Md5(password));
				try {
					// 加密请求数据
					params.put("data", AesUtil.Encrypt(json.toJSONString(), "YOUR_AES_KEY_16B").toString());
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				FinalHttp fh = new FinalHttp();
				fh.post("http://www.shop.example:8081/front/synMemberInfo.do", params, new AjaxCallBack<String>(this) {
					@Override
					public void onSuccess(String t) {
						DialogUtil.dismissLoading();
						JSONObject result = null;
						// A parse failure leaves result null, which falls through to the generic
						// error toast.
						try {
							result = JSON.parseObject(StringUtil.convertString(t));
						} catch (Exception e) {
							e.printStackTrace();
						}
												
						if (result != null) {
							if (StringUtil.isYes(result.getString("result"))) {
								// Saving the new password here makes the next old-password check
								// in verifyCode compare against it.
								PreferencesUtil.setPreferences(UpdatePasswordActivity.this, "password", password);
								UpdatePasswordActivity.this.finish();
							}else {
								DialogUtil.showToast(UpdatePasswordActivity.this, result.getString("msg"));
							}
						} else {
							DialogUtil.showToast(UpdatePasswordActivity.this, getString(R.string.common_jsonnull_message));
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						DialogUtil.dismissLoading();
						DialogUtil.showToast(UpdatePasswordActivity.this, getString(R.string.common_jsonnull_message));
					}
				});

			}
		}
	}
}
