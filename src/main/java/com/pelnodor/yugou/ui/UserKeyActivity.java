/*
 * Redeems a code the member types in. Tapping enter copies the text into key, and userKey checks
 * connectivity, then sends the member id and the code as one AES-encrypted form field and reports
 * the reply in a toast. Tapping the header row closes the screen. Setup mirrors the password
 * screen, sizing a spacer to the status bar height when the bar is translucent.
 */
package com.pelnodor.yugou.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

public class UserKeyActivity extends AppCompatActivity implements View.OnClickListener{
	private TextView textView_title,keyText,enter;
	private LinearLayout linearLayout1;
	/**
	 * Filled from keyText in onClick just before userKey runs, so it always holds the text at tap
	 * time.
	 */
	private String key;
	private int height;  //设置顶部的高度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only API 19 and up get a translucent status bar, and only there does the viewHead spacer
		// take its height. Below that it is set to 0.
		if(Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			// Translucent status bar
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			height=ZZScUtil.getStatusBarHeight(this);

		}else {
			height = 0;
		}
		setContentView(R.layout.activity_user_key);
		View viewHead=findViewById(R.id.viewHead);
		LinearLayout.LayoutParams viewHeadParams=(LinearLayout.LayoutParams)viewHead.getLayoutParams();
		viewHeadParams.height=height;
		viewHead.setLayoutParams(viewHeadParams);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		textView_title=(TextView) findViewById(R.id.textView_title);
		keyText=(TextView) findViewById(R.id.keyText);
		enter=(TextView) findViewById(R.id.enter);
		// The header row and the enter button share this activity as listener, and onClick tells
		// them apart by view id.
		linearLayout1.setOnClickListener(this);
		enter.setOnClickListener(this);

		textView_title.setText("使用兑换码");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linearLayout1:
				this.finish();
			break;
			case R.id.enter:
				key=keyText.getText().toString();
				userKey();
				break;
			default:
			break;
		}
	}
	public void userKey(){
		// When offline, only a toast is shown and nothing is sent.
		if(!HttpUtil.isNetworkConnected(this)){
			DialogUtil.showToast(this,getString(R.string.common_internet_message));
		}else{
			JSONObject object = new JSONObject();
			// The key is "memberID", and "redeemCode" carries the raw text from the field.
			object.put("memberID", AppSession.getUserId(UserKeyActivity.this));
			object.put("redeemCode", key);
			String postStr = null;
			try{
				postStr = AesUtil.Encrypt(object.toString(),"YOUR_AES_KEY_16B");
			} catch (Exception e) {
				e.printStackTrace();
			}

			OkHttpClientManager.Param param=new OkHttpClientManager.Param("data",postStr);

			// A new callback is made for each request, and it closes over the activity to show
			// toasts and clear the input.
			OkHttpClientManager.ResultCallback<String> callback=new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					// Any request failure shows the shared JSON-null message string.
					DialogUtil.showToast(UserKeyActivity.this,getString(R.string.common_jsonnull_message));
				}

				@Override
				public void onResponse(String response) {
					JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
					// Success takes two checks: StringUtil.isYes must accept the result value, and
					// msg must not be "失败". When result passes but msg equals "失败", that word is
					// shown as-is.
					if(StringUtil.isYes(obj.getString("result"))){
						String object=obj.getString("msg");
						if("失败".equals(object)){
							DialogUtil.showToast(UserKeyActivity.this,object);
						}else{
							DialogUtil.showToast(UserKeyActivity.this,"兑换成功!可在我的钱包页面查看!");
							// Clearing the field only happens on success, so after a failure the
							// code stays in place for the user to edit and resend.
							keyText.setText("");
						}
					}else{
						DialogUtil.showToast(UserKeyActivity.this,"兑换失败！");
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/member/getPromotion.do", new OkHttpClientManager.Param[] {param}, callback);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause for session tracking, as on the password screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
