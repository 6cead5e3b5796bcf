/*
 * Second step of password recovery: takes a new password twice, checks it, then posts the user id
 * from AppSession.USER_ID with the MD5 of the password, AES-encrypted in the "data" field. A yes
 * result opens the success screen and closes this one. Any other parsed reply shows the server's
 * "msg", and a parse or network failure shows the generic JSON-error toast.
 */
package com.bm.gplat.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectBinder;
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
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

public class ResetPasswordActivity extends BaseActivity {
	/**
	 * The binder calls resetPassword by name when the button is tapped.
	 */
	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "resetPassword"))
	Button next_button;
	@InjectView
	EditText password_edittext;
	@InjectView
	EditText password_again_edittext;
	@InjectView
	Button delete_username;

	/**
	 * Filled by verfiPassword. resetPassword reads passWord only after that check has passed, so
	 * the check must run first.
	 */
	private String passWord;
	private String passWordAgain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		initTitle("找回密码");
		hideRight();
	}

	private void resetPassword(View view) {
		if(verfiPassword()){
			if (!HttpUtil.isNetworkConnected(this)) {
				DialogUtil.showToast(this, getString(R.string.common_internet_message));
			} else {
				DialogUtil.showLoading(ResetPasswordActivity.this);
				AjaxParams params = new AjaxParams();
				JSONObject object = new JSONObject();
				// Set by FindPasswordtActivity when the code request succeeded. Without that step
				// the id sent here is whatever the session holds.
				object.put("id", AppSession.USER_ID);
				// Only the MD5 digest of the password is put in the body, not the plain text.
				object.put("passWord", MD5.Md5(passWord));
				try {
					params.put("data", AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				FinalHttp fh = new FinalHttp();
				fh.post("http://api.shop.example:8081/front/synMemberInfo.do", params, new AjaxCallBack<String>(this) {
					@Override
					public void onSuccess(String t) {
						DialogUtil.dismissLoading();
						JSONObject obj = null;
						try {
							obj = JSON.parseObject(StringUtil.convertString(t));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (obj != null) {
							boolean result = StringUtil.isYes(obj.getString("result"));
							if (result) {
								startActivity(new Intent(ResetPasswordActivity.this, FindpasswordSuccessActivity.class));
								finish();
							} else {
								// Shows the server's own reason for a failed reset.
								DialogUtil.showToast(ResetPasswordActivity.this, obj.getString("msg"));
							}
						} else {
							DialogUtil.showToast(ResetPasswordActivity.this, getString(R.string.common_jsonnull_message));
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						DialogUtil.dismissLoading();
						DialogUtil.showToast(ResetPasswordActivity.this, getString(R.string.common_jsonnull_message));
					}
				});
			}
		}
	}
	
	/**
	 * Checks in order: both fields filled, each at least 6 characters, then equal. For example,
	 * "abc12" twice fails on length, while "abc123" and "abc124" fail on the match check. Each
	 * branch returns a non-null value, so unboxing in the caller is always possible.
	 */
	private Boolean verfiPassword() {
		passWord = password_edittext.getText().toString();
		passWordAgain =password_again_edittext.getText().toString();
		if (TextUtils.isEmpty(passWord)) {
			DialogUtil.showToast(this, "请输入密码！");
			return false;
		} else if (TextUtils.isEmpty(passWordAgain)) {
			DialogUtil.showToast(this, "请再次输入密码！");
			return false;
		} else if(passWord.length()<6){
			DialogUtil.showToast(this, "密码长度不够！");
			return false;
		}else if(passWordAgain.length()<6){
			DialogUtil.showToast(this, "密码长度不够！");
			return false;
		}else if(!(passWord.equals(passWordAgain))){
			DialogUtil.showToast(this, "两次密码不一致！");
			return false;
		}
		else {
			return true;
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
}
