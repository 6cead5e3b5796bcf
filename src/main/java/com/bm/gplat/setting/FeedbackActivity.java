/*
 * Screen where a logged-in user sends a feedback title and body to the server. The injection
 * annotations inflate the layout, bind the views, route clicks on the back bar and the submit text
 * to clicks(), then call init(). Submitting runs canFeed(), which copies the two inputs into
 * fields and checks login and emptiness. feedBack() then builds a JSON object, encrypts it with
 * AesUtil into the "data" parameter and posts it; a response whose result is yes closes the
 * screen, anything else shows a failure toast.
 */
package com.bm.gplat.setting;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.login.LoginActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@InjectLayer(R.layout.activity_feedback)
public class FeedbackActivity extends FragmentActivity {
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	RelativeLayout layout_back;
	@InjectView
	TextView textView_title;
	@InjectView
	EditText EditView_title, textView_content;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	TextView textView1;
	/**
	 * Filled by canFeed() from the edit texts; feedBack() reads them only after canFeed() returns
	 * true.
	 */
	private String title;
	private String content;

	@InjectInit
	private void init() {
		layout_back.setVisibility(View.VISIBLE);
		textView_title.setText("意见反馈");
		textView1.setText("提交");
		// Opens the login screen without finishing, so this screen stays on the back stack beneath
		// it.
		if ("".equals(AppSession.USER_ID)) {
			startActivity(new Intent(this, LoginActivity.class));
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

	public void clicks(View view) {
		switch (view.getId()) {
		case R.id.textView1:
			feedBack();
			break;
		case R.id.layout_back:
			finish();
			break;
		}
	}

	public void feedBack() {
		if (canFeed()) {
			// Validation runs before the network check, so empty input is reported even when
			// offline.
			if (!HttpUtil.isNetworkConnected(this)) {
				DialogUtil.showToast(this,
						getString(R.string.common_internet_message));
				return;
			}
			DialogUtil.showLoading(this);
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			object.put("memberId", AppSession.USER_ID);
			try {
				// Title and body are URL-encoded before the JSON is serialised, so the JSON holds
				// percent-escaped text; if encoding failed both keys would be left out and only
				// memberId sent.
				object.put("title", URLEncoder.encode(title, "utf-8"));
				object.put("msgContent", URLEncoder.encode(content, "utf-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			try {
				// If encryption throws, the stack trace is printed and the post still goes ahead
				// without a "data" parameter.
				params.put("data",
						AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B")
								.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();

			fh.post("http://api.shop.example:8081/front/feedBackInfoSave.do", params,
					new AjaxCallBack<String>(this) {

						@Override
						public void onSuccess(String t) {
							DialogUtil.dismissLoading();
							JSONObject obj = null;
							try {
								obj = JSON.parseObject(StringUtil
										.convertString(t));
							} catch (Exception e) {
								e.printStackTrace();
							}
							// A body that fails to parse leaves obj null and is treated as a
							// failure, the same as a result that is not yes.
							if (obj != null && StringUtil.isYes(obj.getString("result"))) {
								DialogUtil.showToast(FeedbackActivity.this,
										"意见反馈提交成功！");
								FeedbackActivity.this.finish();
							} else {
								DialogUtil.showToast(FeedbackActivity.this,
										"意见反馈失败！");
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							DialogUtil.dismissLoading();
							DialogUtil.showToast(
									FeedbackActivity.this,
									FeedbackActivity.this
											.getString(R.string.common_jsonnull_message));
						}
					});
		}
	}

	private Boolean canFeed() {
		title = EditView_title.getText().toString();
		content = textView_content.getText().toString();
		Boolean b;
		// Checks run in order: login, then title, then content, and only the first failing one
		// shows its toast; a missing login also opens the login screen.
		if ("".equals(AppSession.USER_ID)) {
			DialogUtil.showToast(this, "您还没有登录，请登录后反馈意见！");
			startActivity(new Intent(this, LoginActivity.class));
			b = false;
		} else if (StringUtil.isEmpty(title)) {
			DialogUtil.showToast(this, "请输入反馈意见标题！");
			b = false;
		} else if (StringUtil.isEmpty(content)) {
			DialogUtil.showToast(this, "请输入反馈意见内容！");
			b = false;
		} else {
			b = true;
		}
		return b;
	}
}
