/*
 * Signs a user in with a phone number and a one-time code sent by the server. Tapping the code
 * button checks the number and posts it Base64-encoded to the send-code endpoint. On a yes result
 * it starts a 60-second countdown that locks that button. Tapping submit checks both fields, posts
 * them AES-encrypted to the quick-login endpoint and, on success, fills AppSession and saved
 * preferences from the returned data. A disabled account is then blanked again; otherwise the user
 * may be sent on to profile completion or password setup, and a finish event is posted once a
 * nickname exists.
 */
package com.pelnodor.yugou.ui.loginregister.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.loginregister.PerfectSomeDataActivity;
import com.pelnodor.yugou.ui.loginregister.SettingPassWordActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.Constants;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.VerifyUtil;
import com.squareup.okhttp.Request;

/**
 * The last-read phone number and code are kept in fields, so that the async callbacks and login()
 * use exactly what the validators read.
 */
public class PhoneLogin extends Fragment implements View.OnClickListener { 
	/**
	 * Set by the one-argument constructor or filled from the host activity in onCreate; every
	 * toast and network check uses it.
	 */
	private Context context;
		Button getVer;
	  Button register_btn_submit;
	private EditText register_et_userName, register_et_verify;
	private String username,validCode;
	/**
	 * Copied from the login response; the value 1 opens the password setup screen.
	 */
	private int  notSetPassWord;
	 /**
	  * Created in onCreateView with 60000 ms in total and 1000 ms ticks, and started only after
	  * the server confirms a code was sent.
	  */
	 private TimeCount time ; 
	/**
	 * Only this path passes a context; the empty constructor serves the framework's re-creation of
	 * the fragment, after which onCreate supplies the context.
	 */
	public static PhoneLogin newInstance(Context context) {
		PhoneLogin newFragment = new PhoneLogin(context);
		return newFragment;
	}

	public PhoneLogin() {
	}

	public PhoneLogin(Context context) {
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
		View view = inflater.inflate(R.layout.fragment_phone_login, null);
		getVer = (Button) view.findViewById(R.id.getVer);
		  register_btn_submit = (Button) view.findViewById(R.id.register_btn_submit);
		 
		register_et_verify = (EditText) view
				.findViewById(R.id.register_et_verify);
		register_et_userName = (EditText) view
				.findViewById(R.id.register_et_userName);
		
		register_btn_submit.setOnClickListener(this);
		getVer.setOnClickListener(this);
		time= new TimeCount(60000, 1000);
		register_et_userName.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// 手机号最多11位
					if(register_et_userName.getText().toString().length() > 11){
						register_et_userName
						.setText(StringUtil.setText(register_et_userName.getText().toString(),11));
					}
				}
			});
		return view;
	}

	public void gregister_et_verify() {
		// The validator already shows its own toast on failure, so nothing more happens here.
		if (canGregister_et_verify()) {
			
			if (!HttpUtil.isNetworkConnected(context)) {
				DialogUtil.showToast(context, getString(R.string.common_internet_message));
			} else {
				
				// 传递参数
				JSONObject object = new JSONObject();
				object.put("accountNo", username);
				
				// The send-code request carries Base64 JSON, while login AES-encrypts its payload.
				String postStr = StringUtil.base64Encode(object.toString());
				
				OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);  
				 
				OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						
						// A failure that comes after the screen is left finds the fragment detached.
						if (getActivity() == null) {
							return;
						}
						DialogUtil.showToast(context, getString(R.string.common_jsonnull_message));
					
					}

					@Override
					public void onResponse(String response) {
						DialogUtil.dismissLoading();
						// If the response parses to null, the generic toast is shown; a parsed
						// result that is not yes ends silently without starting the timer.
						JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
						if (obj != null) {
							if (StringUtil.isYes(obj.getString("result"))) {
								DialogUtil.showToast(context, "验证码已发送");
								  // The countdown starts only after the server confirms, so a
								  // failed request leaves the button usable.
								  time.start();
							}
						} else {

							DialogUtil.showToast(context, getString(R.string.common_jsonnull_message));
						}
						
					}
				};
				OkHttpClientManager.postAsyn(
						"https://api.shop.example/front/member/sendValidCode.do", new OkHttpClientManager.Param[]{param}, callback);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getVer:
			gregister_et_verify();
			break;
		case R.id.register_btn_submit:
			if (canLogin()) {
				login();
			}
			break;
		}

	}

	private boolean canGregister_et_verify() {
		// Stored in the field so the request body built by the caller uses the same value.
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

	private boolean canLogin() {
		username = register_et_userName.getText().toString();
		 validCode = register_et_verify.getText().toString();
		if (StringUtil.isEmpty(username)) {
			DialogUtil.showToast(context, "请输入用户名");
		} else if (StringUtil.isEmpty(validCode)) {
			DialogUtil.showToast(context, "请输入验证码");
		} else if ((!VerifyUtil.isMobileNO(username))   && (!VerifyUtil.isValidEmail(username))) {
			DialogUtil.showToast(context, "用户名格式错误");
		} else {
			return true;
		}
		return false;
	}
	private void login() {
		if (!HttpUtil.isNetworkConnected(context)) {
			DialogUtil.showToast(context,
					getString(R.string.common_internet_message));
		} else {
			// This loading dialog is dismissed in both callbacks.
			DialogUtil.showLoading(context);
			// 传递参数
			JSONObject object = new JSONObject();
			object.put("accountNo", username);
			object.put("vaildCode", validCode);
			 
				String postStr = null;
				try {
					postStr =AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
				} catch (Exception e) {
					e.printStackTrace();
				}
				OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);  
			OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.dismissLoading();
					// A failure that comes after the screen is left finds the fragment detached.
					if (getActivity() == null) {
						return;
					}
					DialogUtil.showToast(context, getString(R.string.common_jsonnull_message));
				}

				@Override
				public void onResponse(String response) {
					DialogUtil.dismissLoading();
					JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
					if (StringUtil.isYes(obj.getString("result"))) {
						JSONObject dataObject=obj.getJSONObject("data");
						// When cartNumber is positive, timeNum holds the gap between now and
						// cartDate as computed by DateUtil.getLongDifference.
						AppSession.Cart_Num=dataObject.getInteger("cartNumber");
						
						notSetPassWord=dataObject.getInteger("notSetPassWord");
						if(AppSession.Cart_Num>0){
							AppSession.timeNum=DateUtil.getLongDifference(DateUtil.getTime(),dataObject.getString("cartDate"));
						}
						// Session and preferences are written before the state check, so for a
						// disabled account they are saved first and then the user id and username
						// are blanked.
						AppSession.setUserId(context,dataObject.getString("id"));
						AppSession.invateCode=dataObject.getString("persionId");
						AppSession.phone=username;						
						//保存邀请码
						PreferencesUtil.setPreferences(context,
								"username", username);
						PreferencesUtil.setPreferences(context,
								"invatecode", AppSession.invateCode);
						PreferencesUtil.setPreferences(context,
								"userid", dataObject.getString("id"));
						PreferencesUtil.setPreferences(context,
								"persionId", dataObject.getString("persionId"));
						//账号被禁用
						if(dataObject.getString("state").equals("0")){
							DialogUtil.showToast(context, "此账号已被禁用！");
							AppSession.setUserId(context, "");
							PreferencesUtil.setPreferences(context,
									"username","");
						}else{
							// 昵称为空
							 if(StringUtil.isEmpty(dataObject.getString("nickName")) && getActivity()!=null){
								 Intent intent = new Intent(getActivity(),
										PerfectSomeDataActivity.class);
								getActivity().startActivityForResult(intent, Constants.PREFECTDATA);
							}
							 // This check is independent of the nickname check, so both screens
							 // open when the nickname is empty and notSetPassWord is 1.
							 if(notSetPassWord==1 && getActivity()!=null){
								Intent intent = new Intent(context, SettingPassWordActivity.class);
								startActivity(intent);	
							}
							 // The finish event is posted only when a nickname is present, so the
							 // login screen stays open while profile completion is pending.
							 if(!StringUtil.isEmpty(dataObject.getString("nickName"))){
								EventBus.getDefault().post("finish");  //登陆成功，关闭loginactiviyt
							}
						}
					} else {
						DialogUtil.showToast(context, "登录失败,用户名、验证码错误！");
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/member/quickLogin.do",
					new OkHttpClientManager.Param[]{ param},callback);
		}
	}
	
	 /**
	  * As an inner class it reaches the fragment's getVer: each tick greys and locks the button,
	  * and onFinish restores its label, clickability and background.
	  */
	 class TimeCount extends CountDownTimer {        
		    public TimeCount(long millisInFuture, long countDownInterval) {        
		        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔        
		    }        
		    @Override        
		    public void onFinish() {//计时完毕时触发        
		        getVer.setText("获取验证码");        
		        getVer.setClickable(true);
		        getVer.setBackgroundResource(R.mipmap.p2_1_1xcvxcvxcv);
		        } 
		    @Override        
		    public void onTick(long millisUntilFinished){//计时过程显示  
		    	getVer.setBackgroundColor(Color.parseColor("#B6B6D8"));
		         getVer.setClickable(false);        
		        // Whole seconds come from integer division; for example, 42300 ms left shows 42.
		        getVer.setText("获取验证码(" + millisUntilFinished / 1000+")"); 
		        }}
}
