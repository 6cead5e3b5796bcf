/*
 * Runs the registration screen, where the user enters a mobile number, asks for an SMS code, then
 * submits a password. gregister_et_verify checks the number and posts it base64-encoded. On
 * success it stores the returned code and the number it was sent to, and starts a 60-second
 * TimeCount that locks the code button. doRegister runs canRegister, which re-reads every field
 * and compares the typed code and number with the stored pair. It then posts AES-encrypted account
 * data and, on success, fills AppSession and opens RegisterSuccessActivity. The validators write
 * username and password, which later callbacks read, so validation must run before each request.
 */
package com.bm.gplat.login;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.util.VerifyUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户注册页
 * 
 */
@InjectLayer(R.layout.frame_register_activity)
public class RegisterActivity extends BaseActivity {
	/**
	 * Code-request button; TimeCount relabels it and makes it unclickable during the countdown,
	 * then restores it.
	 */
	@InjectView
	Button getVer;
	@InjectView
	EditText register_et_userName, register_et_verify, register_et_password,
			register_et_password2;
	@InjectView
	CheckBox checkBox;
	/**
	 * Code from the last successful code request; it stays null until then, so the code comparison
	 * in canRegister fails until a code has arrived.
	 */
	private String verificationCode;
	/**
	 * Number the stored code was sent to; registering under a different number after requesting a
	 * code fails the code check.
	 */
	private String verifyMobile;
	/**
	 * Set by both validators from the field, and read by the register callback when it fills
	 * AppSession.
	 */
	private String username;
	private String password;
	private String password2;
	/**
	 * Created in init, started after each successful code request and cancelled in onDestroy.
	 */
	private TimeCount time;

	@InjectInit
	private void init() {

		initWithRight("注册", "登录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		// The agreement starts accepted; canRegister refuses to submit if the user unchecks it.
		checkBox.setChecked(true);
		// 60000 ms in total with a tick every 1000 ms, so the button label counts down in whole
		// seconds from about 60.
		time = new TimeCount(60000, 1000);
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
				// 用户名最多保留11位
				if (register_et_userName.getText().toString().length() > 11) {
					register_et_userName.setText(StringUtil.setText(
							register_et_userName.getText().toString(), 11));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume and pause calls are made in pairs so the page's session time is
		// recorded.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 点击获取验证码 **/
	public void gregister_et_verify(View v) {
		// Besides checking the input, this refreshes username from the field, and the request
		// below sends that value.
		if (!canGregister_et_verify()) {
			return;
		}
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
			return;
		}

		// The body is one "data" parameter holding the base64 text of {"mobile": number}.
		AjaxParams params = new AjaxParams();
		JSONObject object = new JSONObject();
		object.put("mobile", username);
		params.put("data", StringUtil.base64Encode(object.toString()));
		// The number is captured now, so a later edit to the field cannot change which number
		// verifyMobile records.
		final String mobile = username;
		FinalHttp fh = new FinalHttp();
		fh.post("http://www.shop.example:8081/front/registerMobileCode.do", params,
				new AjaxCallBack<String>(this) {

					@Override
					public void onSuccess(String t) {
						DialogUtil.dismissLoading();
						JSONObject obj = JSON.parseObject(StringUtil
								.convertString(t));
						if (obj != null) {
							// isYes decides success, and "-2" means the number is already
							// registered; any other result shows no message.
							if (StringUtil.isYes(obj.getString("result"))) {
								verificationCode = obj.getString("data");
								verifyMobile = mobile;
								DialogUtil.showToast(RegisterActivity.this,
										"验证码已发送");
								// The countdown's onTick disables the button, so another code
								// cannot be requested until onFinish.
								time.start();
							} else if ("-2".equals(obj.getString("result"))) {
								DialogUtil.showToast(RegisterActivity.this,
										"手机号已存在！");
							}
						} else {
							DialogUtil.showToast(RegisterActivity.this, getString(R.string.common_jsonnull_message));
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						DialogUtil.dismissLoading();
						DialogUtil.showToast(RegisterActivity.this, getString(R.string.common_jsonnull_message));
					}
				});

	}

	/** 点击注册 **/
	public void doRegister(View v)  {
		if (!canRegister()) {
			return;
		}
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
			return;
		}
		// Both callbacks below dismiss this dialog, whichever way the request ends.
		DialogUtil.showLoading(this);

		AjaxParams params = new AjaxParams();
		JSONObject object = new JSONObject();
		object.put("accountNo", username);
		// The password travels as an MD5 hash, while AppSession later keeps the plain text the
		// user typed.
		object.put("passWord", MD5.Md5(password));
		object.put("clientId", Constants.PUSH_CLIENT_ID);
		try {
			params.put("data",
					AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B")
							.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		FinalHttp fh = new FinalHttp();
		fh.post("http://www.shop.example:8081/front/synMemberInfo.do", params,
				new AjaxCallBack<String>(this) {

					@Override
					public void onSuccess(String t) {
						DialogUtil.dismissLoading();
						JSONObject obj = null;
						try {
							// A reply that cannot be parsed leaves obj null and falls through to
							// the generic error toast.
							obj = JSON.parseObject(StringUtil.convertString(t));
						} catch (Exception e) {
							e.printStackTrace();
						}
						System.out.println(t);
						if (obj != null) {
							if (StringUtil.isYes(obj.getString("result"))) {
								// A successful reply must carry "data" with "id" and "persionId";
								// RegisterSuccessActivity later sends AppSession.USER_ID with the
								// nickname.
								JSONObject dataObject = obj
										.getJSONObject("data");
								AppSession.USER_ID = dataObject
										.getString("id");
								AppSession.username = username;
								AppSession.password = password;
								AppSession.persionId = dataObject.getString("persionId");
								startActivity(RegisterSuccessActivity.class);
								// Finishing here removes the form from the back stack, so Back
								// from the success screen does not return to it.
								finish();
							} else {
								DialogUtil.showToast(RegisterActivity.this,
										obj.getString("msg"));
							}
						} else {
							DialogUtil.showToast(RegisterActivity.this, getString(R.string.common_jsonnull_message));
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						DialogUtil.dismissLoading();
						DialogUtil.showToast(RegisterActivity.this, getString(R.string.common_jsonnull_message));
					}
				});
	}

	/**
	 * 检验注册的参数
	 * 
	 * @return
	 */
	private boolean canRegister() {
		// valid is never changed: each failed check shows one toast and falls through to return
		// false, and only the final else returns true. The order decides which message appears.
		// For example, with both the username and the password empty, only "请输入用户名" is shown.
		boolean valid = false;
		username = register_et_userName.getText().toString();
		password = register_et_password.getText().toString();
		password2 = register_et_password2.getText().toString();
		String inputCode = register_et_verify.getText().toString();
		if (StringUtil.isEmpty(username)) {
			DialogUtil.showToast(this, "请输入用户名");
		} else if (StringUtil.isEmpty(inputCode)) {
			DialogUtil.showToast(this, "请输入验证码");
		} else if (StringUtil.isEmpty(password)) {
			DialogUtil.showToast(this, "请输入密码");
		} else if (StringUtil.isEmpty(password2)) {
			DialogUtil.showToast(this, "请输入确认密码");
		} else if ((!VerifyUtil.isMobileNO(username) && (!VerifyUtil
				.isValidEmail(username)))) {
			DialogUtil.showToast(this, "用户名格式错误");
		} else if (password.length() < 6) {
			DialogUtil.showToast(this, "密码长度小于6");
		} else if (password2.length() < 6) {
			DialogUtil.showToast(this, "密码长度小于6");
		} else if (!password.equals(password2)) {
			DialogUtil.showToast(this, "两次密码输入不一致");
		} else if (!inputCode.equals(verificationCode)
				|| !username.equals(verifyMobile)) {
			DialogUtil.showToast(this, "验证码错误");
		} else if (!checkBox.isChecked()) {
			DialogUtil.showToast(this, "请阅读并勾选用户协议");
		} else {
			return true;
		}
		return valid;
	}

	/**
	 * 检验获取验证码的参数
	 * 
	 * @return
	 */
	private boolean canGregister_et_verify() {
		boolean valid = false;
		username = register_et_userName.getText().toString();
		if (StringUtil.isEmpty(username)) {
			DialogUtil.showToast(this, "请输入用户名");
		} else if ((!VerifyUtil.isMobileNO(username))) {
			DialogUtil.showToast(this, "用户名格式错误");
		} else {
			return true;
		}
		return valid;
	}

	/** check协议 **/
	public void doCheck(View v) {
		// Wired to the regist_check_txt label as well, so tapping the text toggles the box too.
		checkBox.setChecked(!checkBox.isChecked());
	}

	/**
	 * A countdown that locks the code button. Each tick greys the button, makes it unclickable and
	 * shows the seconds left; onFinish restores the label, background and clickability.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getVer.setText("获取验证码");
			getVer.setClickable(true);
			getVer.setBackgroundResource(R.drawable.p2_1_1xcvxcvxcv);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getVer.setBackgroundColor(Color.parseColor("#B6B6D8"));
			getVer.setClickable(false);
			// Integer division gives whole seconds; for example, 42300 ms left shows "获取验证码(42)".
			getVer.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
		}
	}

	@Override
	public void onDestroy() {
		// Cancelling before super stops pending ticks from touching the views of a destroyed
		// activity.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * One listener serves all four views and dispatches by view id.
	 */
	@InjectMethod(@InjectListener(ids = { R.id.register_btn_submit,
			R.id.regist_check_txt, R.id.textView_agreement, R.id.getVer }, listeners = OnClick.class))
	private void click(View v) {
		switch (v.getId()) {
		case R.id.getVer:
			gregister_et_verify(v);
			break;
		case R.id.register_btn_submit:
			try {
				doRegister(v);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.textView_agreement:
			// The 0 matches case 0 of RegistrationAgreementActivity's switch, which is the
			// registration agreement.
			startActivity(RegistrationAgreementActivity.class, 0);
			break;
		case R.id.regist_check_txt:
			doCheck(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns early when the push client id is null or empty. Otherwise it posts the member id,
	 * the client id and device type "2", AES-encrypted, and only logs the reply.
	 */
	private void initPush(String id) {
		if (Constants.PUSH_CLIENT_ID==null || Constants.PUSH_CLIENT_ID.equals("")) {
			return;
		}
		
		
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
			return;
		}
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
				new AjaxCallBack<String>(this) {

					@Override
					public void onSuccess(String t) {
						JSONObject obj = null;
						try {
							obj = JSON.parseObject(StringUtil.convertString(t));
						} catch (Exception e) {
							e.printStackTrace();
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
