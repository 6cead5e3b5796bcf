/*
 * Lets a newly registered user set a nickname. Tapping button_login disables the button.
 * setNickName then checks for a non-empty name and a network connection, and posts AES-encrypted
 * {id: AppSession.USER_ID, nickName}. Success closes the screen. Every failure path calls
 * setButtonClick(true), so the button stays disabled only while a request is in flight.
 */
package com.bm.gplat.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 注册成功
 * 
 */
public class RegisterSuccessActivity extends BaseActivity {

	@InjectView
	Button button_login;
	@InjectView
	EditText EditView_nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_success);
	}

	@InjectMethod(@InjectListener(ids = { R.id.button_login }, listeners = OnClick.class))
	private void click(View v) {
		switch (v.getId()) {
		case R.id.button_login:
			// The button is disabled before the request, which blocks a second submit while the
			// first is pending.
			setButtonClick(false);
			setNickName();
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

	@SuppressLint("NewApi")
	private void setNickName() {
		String nickNameString = EditView_nickname.getText().toString();
		if (nickNameString.isEmpty()) {
			DialogUtil.showToast(this, "给自己起个昵称吧！");
			setButtonClick(true);
			return;
		}
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
			setButtonClick(true);
			return;
		}
		DialogUtil.showLoading(this);
		AjaxParams params = new AjaxParams();
		JSONObject object = new JSONObject();
		try {
			// USER_ID is filled by RegisterActivity when registration succeeds.
			object.put("id", AppSession.USER_ID);
			// The nickname is URL-encoded as UTF-8 inside the JSON, so non-ASCII characters such
			// as Chinese reach the server as %XX escapes.
			object.put("nickName", URLEncoder.encode(nickNameString, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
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
							obj = JSON.parseObject(StringUtil.convertString(t));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A reply that cannot be parsed leaves obj null and lands in the generic
						// error branch.
						if (obj != null) {
							if (StringUtil.isYes(obj.getString("result"))) {
								finish();
							} else {
								DialogUtil.showToast(
										RegisterSuccessActivity.this,
										obj.getString("msg"));
								setButtonClick(true);
							}
						} else {
							DialogUtil.showToast(RegisterSuccessActivity.this, getString(R.string.common_jsonnull_message));
							setButtonClick(true);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						setButtonClick(true);
						DialogUtil.dismissLoading();
						DialogUtil.showToast(RegisterSuccessActivity.this, getString(R.string.common_jsonnull_message));
					}
				});
	}

	/**
	 * Switches clickability and background together: the normal drawable when enabled, and the
	 * grey one when disabled.
	 */
	private void setButtonClick(Boolean flag) {
		button_login.setClickable(flag);
		if (flag) {
			button_login.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.p2_1_1_2cdfgdfg));
			return;
		}
		button_login.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.login_button_gray));
	}

}
