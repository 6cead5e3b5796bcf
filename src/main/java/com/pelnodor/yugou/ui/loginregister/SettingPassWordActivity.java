/*
 * Lets a signed-in member set a new password. The screen reads the password twice, checks that
 * both entries match, and posts the member id with the new password to the server, AES-encrypted
 * into one "data" form field. canLogin must run first, because it fills the passWord field that
 * settingPass sends and that the response callback saves. On a yes result the password is written
 * to the "password" preference, which is the key the password login fragment reads to prefill its
 * form, and the screen closes.
 */
package com.pelnodor.yugou.ui.loginregister;

import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.loginregister.fragment.PassWordLogin;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.Param;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.ResultCallback;
import com.pelnodor.yugou.ui.BaseActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.squareup.okhttp.Request;

public class SettingPassWordActivity extends BaseActivity implements View.OnClickListener{

	private EditText login_et_userName,login_et_passWord;
	/**
	 * Filled by canLogin and read later by settingPass and its response callback, so they hold the
	 * last values checked, not the live text.
	 */
	private String passWord,repeatPassWord;
	private Button login_btn_submit;
	private ImageView eye_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From API 19 the status bar is made translucent so the layout draws beneath it, and
		// viewHead below is then sized to the bar's height as a spacer.
		if(Build.VERSION.SDK_INT>=19){
			Window window=getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		setContentView(R.layout.activity_setting_pass_word);

		View viewHead = findViewById(R.id.viewHead);
		// The cast requires viewHead's parent to be a LinearLayout; any other parent makes it
		// throw ClassCastException.
		LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
		int statusBarHeight = ZZScUtil.getStatusBarHeight(this);
		viewHeadParams.height = statusBarHeight;
		viewHead.setLayoutParams(viewHeadParams);

		login_et_userName=(EditText) this.findViewById(R.id.login_et_userName);
		login_et_passWord=(EditText) this.findViewById(R.id.login_et_passWord);
		login_btn_submit=(Button) this.findViewById(R.id.login_btn_submit);
		eye_button = (ImageView) findViewById(R.id.eye_button);
		login_btn_submit.setOnClickListener(this);
		eye_button.setOnClickListener(this);
		initTitle("设置密码");
		hideRight();
	}
	private boolean canLogin(){
		// the first field holds the new password, the second its repetition
		passWord=login_et_userName.getText().toString();
		repeatPassWord=login_et_passWord.getText().toString();
		// Empty entries are reported before a mismatch, so two blank fields show only the
		// enter-password toast, while "Abc" and "abc" fail equals and show the mismatch toast.
		if(StringUtil.isEmpty(passWord)||StringUtil.isEmpty(repeatPassWord)){
			DialogUtil.showToast(this, "请输入密码");
		}else if(!passWord.equals(repeatPassWord)){
			DialogUtil.showToast(this, "两次输入的密码不一致");
		}else{
			return true;
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_btn_submit:
				if(canLogin()){
					settingPass();
				}
				break;
			case R.id.eye_button:
				// Only the second field's input type decides the toggle, and both fields switch
				// together. The hide branch sets TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD,
				// which is 1 | 128 = 129 and equals INPUTTYPE_PASSWORD, so the next tap shows the
				// text. The show branch sets 144, which differs, so the following tap hides it
				// again.
				if(login_et_passWord.getInputType()== PassWordLogin.INPUTTYPE_PASSWORD){
					// 切换为可见
					login_et_passWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					login_et_userName.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else{
					// 切换为隐藏
					login_et_passWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					login_et_userName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				break;
		}
	}
	public void settingPass(){
		// With no connection only a toast appears and nothing is sent.
		if(!HttpUtil.isNetworkConnected(this)){
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		}else{
			DialogUtil.showLoading(this);
			JSONObject object = new JSONObject();
			object.put("memberId", AppSession.getUserId(this));
			// The password goes in as typed, whereas the login request sends its MD5 digest.
			object.put("passWord", passWord);
			String postStr = null;
			try {
				// If encryption throws, the trace is printed, postStr stays null, and the request
				// is still built with that null value.
				postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Param param = new Param("data", postStr);
			ResultCallback<String> callbac = new ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.dismissLoading();
					DialogUtil.showToast(SettingPassWordActivity.this, getString(R.string.common_jsonnull_message));
				}

				@Override
				public void onResponse(String response) {
					DialogUtil.dismissLoading();
					// The response passes through StringUtil.convertString before parsing, and the
					// outcome is read from the "result" field through StringUtil.isYes.
					JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
					if (StringUtil.isYes(obj.getString("result"))) {
						DialogUtil.showToast(SettingPassWordActivity.this, "设置密码成功！");
						// This is the key the password login form prefills from, so the new
						// password appears there on the next visit.
						PreferencesUtil.setPreferences(SettingPassWordActivity.this, "password", passWord);
						finish();
					} else {
						DialogUtil.showToast(SettingPassWordActivity.this, "设置密码失败！");
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/member/quickModifyPassWord.do",new Param[]{param},callbac);
		}
	}
}
