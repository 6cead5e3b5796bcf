/*
 * First step of password recovery. The user enters a phone number and taps resend, which checks
 * the number, posts it Base64-encoded and, on success, keeps the returned code in memory and
 * stores the returned user id in AppSession.USER_ID. The next button compares the typed code with
 * the stored one, then opens ResetPasswordActivity, which reads that same user id. A background
 * thread sends a tick each second to a main-thread Handler, and the handler runs a 60-second
 * countdown on the resend button.
 */
package com.bm.gplat.password;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.BaseActivity;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.util.VerifyUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

public class FindPasswordtActivity extends BaseActivity {
	@InjectView
	private EditText check_code_text;// 验证码

	@InjectView
	Button next_button;
	@InjectView
	Button resend_button;
	@InjectView
	EditText user_name_edittext;
	@InjectView
	Button delete_username;
	@InjectView
	ImageButton imageButton_deleteCode;

	/**
	 * Null until a code request succeeds. Before that, any non-empty input fails the equals check
	 * in verifyCode and shows the wrong-code toast.
	 */
	private String verificationCode;

	private String phoneString;// 手机号码
	private Thread countDownThread;// 检查验证码倒计时线程
	/**
	 * Seconds left on the resend countdown. The background loop reads it, while only the handler
	 * changes it: down by one per tick, and back to 60 when a tick finds it at zero.
	 */
	private int remainingTime = 60;
	/**
	 * Only ever set to true in this class, so which branch the handler takes depends on
	 * remainingTime alone.
	 */
	private boolean flagtime = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		initTitle("找回密码");
		hideRight();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * One listener serves three views, and each click is dispatched by its view id.
	 */
	@InjectMethod(@InjectListener(ids = { R.id.delete_username, R.id.next_button, R.id.resend_button }, listeners = { OnClick.class }))
	private void clicks(View view) {
		switch (view.getId()) {
		case R.id.delete_username:
			user_name_edittext.setText("");
			break;
		case R.id.resend_button:
			gregister_et_verify();
			break;
		case R.id.next_button:
			if(verifyCode()){
				// No extras are passed. The next screen finds the user by the AppSession.USER_ID
				// stored after the code request. finish removes this step from the back stack.
				Intent intent =new Intent(FindPasswordtActivity.this,ResetPasswordActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Each call starts a new thread, and the field keeps only the latest one. The button is
	 * unclickable during the countdown, which stops repeat calls while it runs.
	 */
	private void startCountDownThread() {
		countDownThread = new Thread() {
			public void run() {

				// The loop tests remainingTime, which the handler changes on the main thread. It
				// ends once a check sees zero, and exceptions from sleep or send are ignored.
				while (remainingTime > 0) {
					try {
						Thread.sleep(1000);
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					} catch (Exception e) {
					}
				}
			}
		};
		countDownThread.start();
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread and may change the button.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Starting from 60, each tick lowers the count and shows it, for example 59 after
				// the first second. A tick that finds 0 makes the button clickable again, restores
				// its text and resets the count to 60.
				if (remainingTime > 0 && flagtime) {
					remainingTime--;
					resend_button.setClickable(false);
					resend_button.setText(remainingTime + "秒后重发");
					resend_button.setClickable(false);
					resend_button.setTextColor(getResources().getColor(R.color.gray));
					resend_button.setBackgroundColor(Color.parseColor("#B6B6D8"));
				} else {
					flagtime = true;
					resend_button.setClickable(true);
					resend_button.setText("重发校验码");
					resend_button.setClickable(true);
					resend_button.setTextColor(getResources().getColor(R.color.white));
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
	 * On any text change it shows the clear-code button and sets the code field's left padding to
	 * 20.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			imageButton_deleteCode.setVisibility(View.VISIBLE);
			check_code_text.setPadding(20,0,0,0);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	/**
	 * 获取验证码
	 */
	public void gregister_et_verify() {
		// The validation call also copies the field into phoneString, which becomes the request
		// body.
		if (canGregister_et_verify()) {
			if (!HttpUtil.isNetworkConnected(this)) {
				DialogUtil.showToast(this, getString(R.string.common_internet_message));
			} else{
				JSONObject object = new JSONObject();
				object.put("mobile", phoneString);
				AjaxParams params = new AjaxParams();
				// Unlike the other requests in these screens, this body is Base64-encoded, not
				// AES-encrypted.
				params.put("data", StringUtil.base64Encode(object.toString()));
				FinalHttp fh = new FinalHttp();
				fh.post("http://api.shop.example:8081/front/mobileCode.do", params, new AjaxCallBack<String>(this) {
					@Override
					public void onSuccess(String t) {
						DialogUtil.dismissLoading();
						JSONObject obj = JSON.parseObject(StringUtil.convertString(t));
						if (obj != null) {
							if (StringUtil.isYes(obj.getString("result"))) {
								// The reply's "msg" holds the code kept for local comparison, and
								// data.id becomes the session user for the reset step.
								verificationCode = obj.getString("msg");
								AppSession.USER_ID = obj.getJSONObject("data").getString("id");
								DialogUtil.showToast(FindPasswordtActivity.this, "验证码已发送");
								// The countdown only starts after a successful send, so a failed
								// request leaves the button clickable.
								startCountDownThread();
							}
						}else {
							DialogUtil.showToast(FindPasswordtActivity.this, getString(R.string.common_jsonnull_message));
						}
						
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						DialogUtil.dismissLoading();
						DialogUtil.showToast(FindPasswordtActivity.this, getString(R.string.common_jsonnull_message));
					}
				});
			}
		}
	}

	/**
	 * Gives false with a toast for an empty number or one that VerifyUtil.isMobileNO rejects. Only
	 * a true result lets a request be sent.
	 */
	private boolean canGregister_et_verify() {
		phoneString = user_name_edittext.getText().toString();
		if (StringUtil.isEmpty(phoneString)) {
			DialogUtil.showToast(this, "请输入手机号码");
			return false;
		} else if (!VerifyUtil.isMobileNO(phoneString)) {
			DialogUtil.showToast(this, "用户名格式错误");
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Empty input and a mismatch get different toasts. The comparison is exact and case-sensitive.
	 */
	private boolean verifyCode(){
		String codeString=check_code_text.getText().toString();
		if(StringUtil.isEmpty(codeString)){
			DialogUtil.showToast(this, "请输入验证码！");
			return false;
		}else if(!codeString.equals(verificationCode)){
			DialogUtil.showToast(this, "验证码错误");
			return false;
		}else{
			return true;
		}
	}

}
