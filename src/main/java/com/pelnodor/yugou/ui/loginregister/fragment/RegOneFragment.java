/*
 * Runs the first registration step: it asks the server to send a code to a phone number and, on
 * success, opens the profile-completion screen. A button click checks the number and posts it
 * Base64-encoded. The callback then takes one of two paths. On a yes result it saves the returned
 * data and the number to preferences and posts message 1 to a handler, which re-enables the button
 * and starts PerfectDataActivity. On an already-registered result, a null parse or an error, it
 * shows a toast and re-enables the button.
 */
package com.pelnodor.yugou.ui.loginregister.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.loginregister.PerfectDataActivity;
import com.pelnodor.yugou.util.Constants;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.VerifyUtil;
import com.squareup.okhttp.Request;

/**
 * 注册第一步
 */
public class RegOneFragment extends Fragment implements View.OnClickListener {
	private Context context;
	Button getVer;
	private EditText register_et_userName;
	private String username;
	/**
	 * Holds the data field of a yes response, which is also saved under verificationCode_old for a
	 * later step to read.
	 */
	private String verificationCode_old;

	public static RegOneFragment newInstance(Context context) {
		RegOneFragment newFragment = new RegOneFragment(context);
		return newFragment;
	}

	public RegOneFragment() {
	}

	public RegOneFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context is null after re-creation through the empty constructor, so the host
		// activity stands in for it.
		if (context == null) {
			context = getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_one_fragment_layout, null);
		getVer = (Button) view.findViewById(R.id.getVer);
		register_et_userName = (EditText) view
				.findViewById(R.id.register_et_userName);
		getVer.setOnClickListener(this);
		return view;
	}

	public void gregister_et_verify() {
		// Every failure path here re-enables getVer, leaving the button ready for another try.
		if (!canGregister_et_verify()) {
			getVer.setEnabled(true);
		} else {
			if (!HttpUtil.isNetworkConnected(context)) {
				DialogUtil.showToast(context,
						getString(R.string.common_internet_message));
				getVer.setEnabled(true);
			} else {
				// 传递参数
				JSONObject object = new JSONObject();
				// The register endpoint takes the key mobile, where the login fragment sends
				// accountNo.
				object.put("mobile", username);
				String postStr = StringUtil.base64Encode(object.toString());
				OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
				OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						DialogUtil.dismissLoading();
						DialogUtil.showToast(context, "获取验证码失败");
						getVer.setEnabled(true);
					}
					@Override
					public void onResponse(String response) {
						DialogUtil.dismissLoading();
						JSONObject obj = JSON.parseObject(StringUtil
								.convertString(response));
						if (obj != null) {
							if (StringUtil.isYes(obj.getString("result"))) {
								verificationCode_old = obj.getString("data");
								PreferencesUtil.setPreferences(context,
										"verificationCode_old",
										verificationCode_old);
								// The number is saved under userName alongside the code, so both
								// stay available after this fragment's screen is left.
								PreferencesUtil.setPreferences(context,
										"userName",
										username);
								// Posting message 1 hands navigation to the handler, which
								// re-enables the button and checks getActivity before starting the
								// next screen.
								handler.sendEmptyMessage(1);
							}
							else if("-2".equals(obj.getString("result"))){
								DialogUtil.showToast(context, "该手机号已注册！");
								getVer.setEnabled(true);
							}
						} else {
							DialogUtil.showToast(context, "获取验证码失败");
							getVer.setEnabled(true);
						}
					}																					
				};
				OkHttpClientManager.postAsyn(
						"https://api.shop.example/front//member/registerMobileCode.do",
						new OkHttpClientManager.Param[] { param }, callback);	
			}
		}
	}
    // 重新启用按钮并进入完善资料页
    private Handler handler = new Handler() {  
        @Override
        public void handleMessage(Message msg) {  
     	   super.handleMessage(msg);
        	   getVer.setEnabled(true);
           // A detached fragment has no activity to start from; by this point the button has
           // already been re-enabled.
           if (getActivity() == null) {
               return;
           }
           Intent intent = new Intent(context,
    	   PerfectDataActivity.class);
			// Started from the activity, so the Constants.PREFECTDATA result goes to the host
			// activity's onActivityResult.
			getActivity().startActivityForResult(intent, Constants.PREFECTDATA);
        }  
 
   };  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getVer:
			gregister_et_verify();
			break;
		}

	}

	private boolean canGregister_et_verify() {
		username = register_et_userName.getText().toString();
		if (StringUtil.isEmpty(username)) {
			DialogUtil.showToast(context, "请输入用户名");
		} else if (!VerifyUtil.isMobileNO(username)) {
			DialogUtil.showToast(context, "用户名格式错误");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Each tick locks getVer with a grey background and black text, and at finish it restores
	 * white text and the red background.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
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
			// For example, 30500 ms left shows (30).
			getVer.setText("重新获取" + "(" + millisUntilFinished / 1000 + ")");
		}
	}
}
