/*
 * Lets a newly signed-in user set a nickname and sex, then syncs them to the server. init wires
 * every view, reads the stored mobile number and starts the 60-second TimeCount at once, so the
 * code button begins locked. gregister_et_verify posts the mobile number for a code and restarts
 * the countdown on success. Submit runs canRegister and then doRegister, which posts an encrypted
 * profile. On success it copies the returned id and the entered credentials into AppSession and
 * preferences, returns result 1 and finishes.
 */
package com.pelnodor.yugou.ui.loginregister;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.Param;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.ResultCallback;
import com.pelnodor.yugou.ui.ContactActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.VerifyUtil;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

/**
 * Silences lint's API-level check for the whole class, which covers calls such as
 * View.setBackground in onClick.
 */
@SuppressLint("NewApi")
public class PerfectSomeDataActivity extends AppCompatActivity implements OnClickListener {

	Button getVer;
	EditText nike_name;
	EditText register_et_verify;
	EditText register_et_password;
	Button register_btn_submit;
	private String nike_nameStr;
	private String verificationCode;// 验证码
	private String password;
	/**
	 * One timer shared by init, the code-request callback and onDestroy; calling start again
	 * restarts the full 60 seconds.
	 */
	private TimeCount time;
	private ImageView sexMan;
	private ImageView sexWoman;
	/**
	 * Sent unchanged in doRegister: 0 after tapping sexMan, 1 after tapping sexWoman, and 0 until
	 * either is tapped.
	 */
	private int sex=0;
	private ImageView head;
	/**
	 * One animation instance is shared by both sex icons, so starting it on one icon and clearing
	 * it on the other moves the highlight.
	 */
	private Animation scaleAni;
	/**
	 * Loaded from the "userName" preference in init and used as the mobile number for the code
	 * request; success saves it under "username".
	 */
	private String username;// 用户
	private ImageView eye_button;
	private TextView textView_title;
	private LinearLayout linearLayout1;
	private String userName_old;
	/**
	 * Filled from the code response and also persisted, because canRegister reloads it from
	 * preferences rather than trusting this field.
	 */
	private String verificationCode_old;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_perfect_some_data);
		init();
	}

	

	private void init() {
		scaleAni = AnimationUtils.loadAnimation(this, R.anim.scale_anim_head);
		// With fill-after, the icon keeps its scaled size once the animation ends instead of
		// snapping back.
		scaleAni.setFillAfter(true);
		// 标题
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		textView_title.setText("完善资料");
		linearLayout1.setOnClickListener(this);
		username = PreferencesUtil.getStringPreferences(PerfectSomeDataActivity.this, "userName");
		register_et_verify = (EditText) findViewById(R.id.register_et_verify);
		register_et_password = (EditText) findViewById(R.id.register_et_password);
		nike_name = (EditText) findViewById(R.id.nike_name);
		getVer = (Button) findViewById(R.id.getVer);
		sexWoman=(ImageView) findViewById(R.id.sexWoman);
		head=(ImageView) findViewById(R.id.head);
		eye_button=(ImageView) findViewById(R.id.eye_button);
		sexMan=(ImageView) findViewById(R.id.sexMan);
		register_btn_submit = (Button) findViewById(R.id.register_btn_submit);
		sexMan.setOnClickListener(this);
		sexWoman.setOnClickListener(this);
		eye_button.setOnClickListener(this);
		register_btn_submit.setOnClickListener(this);
		findViewById(R.id.deal).setOnClickListener(this);
		findViewById(R.id.regist_check_txt).setOnClickListener(this);
		// The woman icon gets the highlight when the screen first opens.
		sexWoman.startAnimation(scaleAni);
		getVer.setOnClickListener(this);
		// 60000 ms total with a 1000 ms tick; starting here keeps getVer disabled for the first
		// minute, before any code has been asked for.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		time.start();
	}

	/**
	 * 请求验证码
	 */
	public void gregister_et_verify() {
			// When offline, only a toast is shown and no request is built.
			if (!HttpUtil.isNetworkConnected(PerfectSomeDataActivity.this)) {
				DialogUtil.showToast(PerfectSomeDataActivity.this, getString(R.string.common_internet_message));
			} else {
				JSONObject object = new JSONObject();
				object.put("mobile", username);
				// The payload is the JSON {"mobile": username} in base64 form, sent as form field
				// "data", and not AES-encrypted as doRegister's is.
				String postStr = StringUtil.base64Encode(object.toString());
				Param param = new Param("data", postStr);
				ResultCallback<String> callback = new ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						DialogUtil.showToast(PerfectSomeDataActivity.this, getString(R.string.common_jsonnull_message));
					}

					@Override
					public void onResponse(final String response) {
						DialogUtil.dismissLoading();
						JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
						if (obj != null) {
							// A success result stores the returned code, and "-2" means the number
							// is already registered; any other result code shows nothing.
							if (StringUtil.isYes(obj.getString("result"))) {
								verificationCode_old=obj.getString("data");
								PreferencesUtil.setPreferences(PerfectSomeDataActivity.this, "verificationCode_old", verificationCode_old);
								DialogUtil.showToast(PerfectSomeDataActivity.this, "验证码已发送");
								// Restarting on success locks getVer for a further 60 seconds.
								time.start();
							}else if("-2".equals(obj.getString("result"))){
								DialogUtil.showToast(PerfectSomeDataActivity.this, "手机号已存在！");
							}
						
						} else {
							DialogUtil.showToast(PerfectSomeDataActivity.this, getString(R.string.common_jsonnull_message));
						}
					
					}
				};
				OkHttpClientManager.postAsyn("http://api.mall.example/front//member/registerMobileCode.do", new Param[] { param }, callback);
			}
	}
	


	/**
	 * 验证码60秒倒计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the enabled red style and the original label once the 60 seconds are up.
			getVer.setText("获取验证码");
			getVer.setClickable(true);
			getVer.setTextColor(getResources().getColor(R.color.white));
			getVer.setBackgroundResource(R.mipmap.red_getvar);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getVer.setBackgroundResource(R.mipmap.gray_getvar);
			getVer.setClickable(false);
			getVer.setTextColor(getResources().getColor(R.color.black));
			// Integer division floors the remaining time, e.g. 42800 ms left shows 42.
			getVer.setText("重新获取(" + millisUntilFinished / 1000 + ")");
		}
	}

	public void doRegister() {
		// The only check here is that the nickname is not empty.
		if (canRegister()) {
			if (!HttpUtil.isNetworkConnected(PerfectSomeDataActivity.this)) {
				DialogUtil.showToast(PerfectSomeDataActivity.this, getString(R.string.common_internet_message));
			} else {
				// The loading dialog opened here is dismissed by both the error and the response
				// callback.
				DialogUtil.showLoading(PerfectSomeDataActivity.this);
				JSONObject object = new JSONObject();
				// The profile payload holds sex (0 or 1), the nickname and the stored user id.
				object.put("sex", sex);
				object.put("nickName", nike_nameStr);
				object.put("id", AppSession.getUserId(getApplicationContext()));
				String postStr = null;
				try {
					// If encryption throws, the trace is printed and postStr stays null.
					postStr = AesUtil.Encrypt(object.toJSONString(),"YOUR_AES_KEY_16B" );
				} catch (Exception e) {
					e.printStackTrace();
				}
				Param param = new Param("data", postStr);
				ResultCallback<String> callback = new ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						DialogUtil.dismissLoading();
						DialogUtil.showToast(PerfectSomeDataActivity.this, getString(R.string.common_jsonnull_message));
					}
					@Override
					public void onResponse(final String response) {
						DialogUtil.dismissLoading();
						JSONObject obj = null;
						// A response that fails to parse leaves obj null, so it falls through to
						// the generic error toast instead of throwing.
						try {
							obj = JSON.parseObject(StringUtil.convertString(response));
						} catch (Exception e) {
							e.printStackTrace();
						}
						System.out.println(response);
						if (obj != null) {
							if (StringUtil.isYes(obj.getString("result"))) {
								JSONObject dataObject = obj.getJSONObject("data");
								// The returned id replaces the stored user id. The username from
								// preferences and the password field's text then become the
								// session credentials.
								AppSession.setUserId(getApplicationContext(), dataObject.getString("id"));
								AppSession.username = username;
								AppSession.password = password;
								AppSession.persionId=dataObject.getString("persionId");
								PreferencesUtil.setPreferences(PerfectSomeDataActivity.this, "username", username);// 用户名
								PreferencesUtil.setPreferences(PerfectSomeDataActivity.this, "password", password);// 密码
								// Result 1 is what PhoneLoginActivity's onActivityResult waits for
								// to close itself as well.
								setResult(1);
								finish();
							} else {
								// On failure the server's own "msg" text is shown.
								DialogUtil.showToast(PerfectSomeDataActivity.this, obj.getString("msg"));
							}
						} else {
							DialogUtil.showToast(PerfectSomeDataActivity.this, getString(R.string.common_jsonnull_message));
						}
					}
				};
				OkHttpClientManager.postAsyn("http://api.mall.example/front/member/synMemberInfo.do", new Param[] { param }, callback);
			}
		}
	}

	private boolean canRegister() {
		boolean result = true;
		// Every field is captured into members here, but only the nickname decides the result.
		password = register_et_password.getText().toString();
		verificationCode = register_et_verify.getText().toString();
		nike_nameStr = nike_name.getText().toString();
		verificationCode_old= PreferencesUtil.getStringPreferences(PerfectSomeDataActivity.this, "verificationCode_old");
		if (StringUtil.isEmpty(nike_nameStr)) {
			DialogUtil.showToast(PerfectSomeDataActivity.this, "请输入昵称");
			result = false;
		} 
		return result;
	}

	private boolean canRequestVerifyCode() {
		boolean result = false;
		if (StringUtil.isEmpty(username)) {
			DialogUtil.showToast(PerfectSomeDataActivity.this, "请输入用户名");
		} else if (!(VerifyUtil.isMobileNO(username))) {
			DialogUtil.showToast(PerfectSomeDataActivity.this, "用户名格式错误");
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout1:
			// The back bar also returns 1, so the calling login screen closes too, the same as
			// after a successful sync.
			setResult(1);
			PerfectSomeDataActivity.this.finish();
			break;
		case R.id.eye_button:
			// Only the exact text-plus-password type switches to a visible password; any other
			// type, including the visible one, switches back to hidden.
			if(register_et_password.getInputType() == (InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD)  ){
				//如果想显示成输入账号，可以这样设置：android:inputType="textVisiblePassword"  android:inputType="text"
				register_et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
			}else{
				register_et_password.setInputType(InputType. TYPE_CLASS_TEXT|InputType. TYPE_TEXT_VARIATION_PASSWORD);
			}
			break;
		case R.id.sexWoman:
			// Choosing a sex sets the code, swaps the head image and moves the scale highlight
			// from the other icon.
			sex=1;
			head.setBackground(getResources().getDrawable(R.mipmap.women));
			sexWoman.startAnimation(scaleAni);
			sexMan.clearAnimation();
			break;
		case R.id.sexMan:
			sex=0;
			head.setBackground(getResources().getDrawable(R.mipmap.man));
			sexMan.startAnimation(scaleAni);
			sexWoman.clearAnimation();
			break;
		case R.id.getVer:
			gregister_et_verify();
			break;
		case R.id.register_btn_submit:
			// Any exception thrown while building or sending the request is printed rather than
			// crashing the click handler.
			try {
				doRegister();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.regist_check_txt:
			doCheck(v);
			break;
		case R.id.deal:
			// Opens ContactActivity with the extra "from" set to 2.
			Intent intent =new Intent(this,ContactActivity.class);
			intent.putExtra("from",2);
			startActivity(intent);
			break;
		}

	}

	/**
	 * 勾选
	 */
	public void doCheck(View view) {

	}

	@Override
	public void onDestroy() {
		// Cancelling first stops pending ticks from touching getVer after the activity is gone.
		time.cancel();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume and onPause pair up MobclickAgent's analytics session calls.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
}
