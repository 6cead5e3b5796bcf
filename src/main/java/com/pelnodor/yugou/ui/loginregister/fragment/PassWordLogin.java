/*
 * Signs a user in with an account name and password. The form is prefilled from the "username" and
 * "password" preferences. On submit, canLogin validates the input into fields, and doLogin posts
 * the account with an MD5 of the password, AES-encrypted as one "data" field. The response either
 * reports bad credentials or fills AppSession and the preferences, registers the push client id
 * through initPush, and then opens a profile screen when the nickname is empty or posts a "finish"
 * event otherwise. The eye button switches the password field between masked and plain text.
 */
package com.pelnodor.yugou.ui.loginregister.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.util.MD5;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.Param;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.ResultCallback;
import com.pelnodor.yugou.ui.FindPasswordtActivity;
import com.pelnodor.yugou.ui.loginregister.PerfectSomeDataActivity;
import com.pelnodor.yugou.ui.loginregister.PhoneLoginActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.Constants;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.VerifyUtil;
import com.squareup.okhttp.Request;

public class PassWordLogin extends Fragment implements android.view.View.OnClickListener{

	/**
	 * 129 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (1 | 128), the exact value the hide
	 * branches set, so comparing an input type against it tells whether a field is masked;
	 * SettingPassWordActivity compares against it too.
	 */
	public static final int INPUTTYPE_PASSWORD = 129;
	private EditText login_et_userName,login_et_passWord;
	private String username,password;
	Button login_btn_submit;
	private TextView getPasswordText,phoneLogin;
	/**
	 * Used for toasts, preferences and intents throughout, and read only after onCreate has made
	 * sure it is set.
	 */
	private Context context;
	private ImageView eye_button;


	public static PassWordLogin newInstance(Context context) {
		PassWordLogin f = new PassWordLogin(context);
		return f;
	}
	/**
	 * The framework recreates fragments through this public no-argument constructor, which leaves
	 * context null until onCreate fills it from the host activity.
	 */
	public PassWordLogin() {
	}
	public PassWordLogin(Context context) {
		this.context=context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context == null) {
			context = getActivity();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pass_word_login, null);
		login_et_userName=(EditText) view.findViewById(R.id.login_et_userName);
		login_et_passWord=(EditText) view.findViewById(R.id.login_et_passWord);
		login_btn_submit=(Button) view.findViewById(R.id.login_btn_submit);
		getPasswordText=(TextView) view.findViewById(R.id.getPasswordText);
		eye_button = (ImageView) view.findViewById(R.id.eye_button);
		phoneLogin=(TextView) view.findViewById(R.id.phoneLogin);
		login_btn_submit.setOnClickListener(this);
		getPasswordText.setOnClickListener(this);
		phoneLogin.setOnClickListener(this);
		eye_button.setOnClickListener(this);
		// Both fields come from saved preferences, which a successful login here and a successful
		// password change both write.
		login_et_userName.setText(	PreferencesUtil.getStringPreferences(context, "username"));
		login_et_passWord.setText(	PreferencesUtil.getStringPreferences(context, "password"));
		return view;
	}

	public void doLogin(View v) {
		if(canLogin()){
			// The network check runs only after the input passes canLogin, so invalid input never
			// shows the connection toast.
			if(!HttpUtil.isNetworkConnected(context)){
				DialogUtil.showToast(context, getString(R.string.common_internet_message));
			}else{
				DialogUtil.showLoading(context);
				JSONObject object = new JSONObject();
				object.put("accountNo", username);
				// Only the MD5 digest is sent, but the plain password stays in the field and is
				// what gets saved on success.
				object.put("passWord", MD5.Md5(password));
				String postStr = null;
				try {
					postStr = AesUtil.Encrypt(object.toString(),"YOUR_AES_KEY_16B");
				} catch (Exception e) {
					e.printStackTrace();
				}
				Param param = new Param("data", postStr);
				ResultCallback<String> callbac = new ResultCallback<String>() {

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
						if(StringUtil.isYes(obj.getString("result"))){
							JSONObject dataObject = obj.getJSONObject("data");
							// A yes result without a data object is still treated as wrong
							// credentials.
							if(dataObject==null){
								DialogUtil.showToast(context, "用户名、密码错误！");
							}else{
								AppSession.Is_First_Fragment = false;
								AppSession.Cart_Num = dataObject.getInteger("cartNumber");
								// The cart time difference is computed only when the cart holds
								// items, so with zero items timeNum keeps whatever value it had.
								if (AppSession.Cart_Num > 0) {
									AppSession.timeNum = DateUtil.getLongDifference(DateUtil.getTime(), dataObject.getString("cartDate"));
								}
								AppSession.setUserId(context,dataObject.getString("id"));
								// The push registration is sent here, before the account state is
								// checked below.
								initPush(dataObject.getString("id"));
								AppSession.invateCode=dataObject.getString("persionId");
								AppSession.urlHeader="http://admin.shop.example/gpingtai/"+dataObject.getString("urlHeader");
								AppSession.phone=dataObject.getString("accountNo");
								PreferencesUtil.setPreferences(context, "username",username);
								PreferencesUtil.setPreferences(context, "password", password);
								PreferencesUtil.setPreferences(context, "invatecode", AppSession.invateCode);
								PreferencesUtil.setPreferences(context, "persionId", dataObject.getString("persionId"));
								PreferencesUtil.setPreferences(context, "urlHeader", "http://admin.shop.example/gpingtai/"+dataObject.getString("urlHeader"));
								// The session and preferences are written before this check. For a
								// disabled account (state "0"), the user id and saved credentials
								// are first filled and then reset to empty strings, while the
								// invite code, person id and url header stay saved.
								if(dataObject.getString("state").equals("0")){
									DialogUtil.showToast(context, "此账号已被禁用！");
									AppSession.setUserId(context,"");
									PreferencesUtil.setPreferences(context, "username","");
									PreferencesUtil.setPreferences(context, "password", "");
								}else{
									// The profile screen is started through the host activity's
									// startActivityForResult, so the PREFECTDATA result goes to
									// the activity, not to this fragment.
									if(StringUtil.isEmpty(dataObject.getString("nickName"))){
										Intent intent=new Intent(getActivity(),PerfectSomeDataActivity.class);
										getActivity().startActivityForResult(intent,Constants.PREFECTDATA);
									}else{
										// A complete profile ends the flow by posting the plain
										// string "finish" on the default EventBus for whatever
										// subscribes to it.
										EventBus.getDefault().post("finish");
									}
								}
							}
						}else{
							DialogUtil.showToast(context, "登录失败！");
						}
					}
				};
				OkHttpClientManager.postAsyn("https://api.shop.example/front/member/Login.do",new Param[]{param},callbac);
			}
		}
	}

	private boolean canLogin(){
		username=login_et_userName.getText().toString();
		password=login_et_passWord.getText().toString();
		// Checks run in order and only the first failure is shown: an empty name, then an empty
		// password, then a name that VerifyUtil accepts neither as a mobile number nor as an
		// email.
		if(StringUtil.isEmpty(username)){
			DialogUtil.showToast(context, "请输入用户名");
		}else if(StringUtil.isEmpty(password)){
			DialogUtil.showToast(context, "请输入密码");
		}else if(!VerifyUtil.isMobileNO(username)&&!VerifyUtil.isValidEmail(username)){
			DialogUtil.showToast(context, "用户名格式错误");
		}else{
			return true;
		}
		return false;
	}

	private void initPush(final String id){
		// Without a push client id nothing is registered and no toast appears; a missing network
		// shows a toast instead.
		if(Constants.PUSH_CLIENT_ID==null ||Constants.PUSH_CLIENT_ID.equals("")){return;}
		if(!HttpUtil.isNetworkConnected(context)){
			DialogUtil.showToast(context, getString(R.string.common_internet_message));
		}else{
			JSONObject object = new JSONObject();
			object.put("id", id);
			object.put("clientId", Constants.PUSH_CLIENT_ID);
			object.put("devType", "2");
			String postStr = null;
			try {
				// If Encrypt throws, the exception is caught here and postStr remains null.
				postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Param param = new Param("data", postStr);
			// The outcome is only logged, so a failed or rejected registration leaves the login
			// unaffected.
			ResultCallback<String> callbac = new ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					Log.i("zz", "onFailure:"+e.toString());
				}

				@Override
				public void onResponse(String response) {
					JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
					Log.i("zz", "onSuccess:"+obj.toJSONString());
					if (StringUtil.isYes(obj.getString("result"))) {
						Log.i("zz", "result:"+obj.toJSONString());
					}
				}
			};
			OkHttpClientManager.postAsyn("http://www.mall.example/gpingtai/rest/synMemberNotify.do",new Param[]{param},callbac);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_btn_submit:
				doLogin(v);
				break;
			case R.id.getPasswordText:
				// Opens the recovery screen from the stored context with plain startActivity, so
				// no result comes back.
				Intent intent = new Intent(context,FindPasswordtActivity.class);
				startActivity(intent);
				break;
			case R.id.phoneLogin:
				Intent intent2 = new Intent(getActivity(),PhoneLoginActivity.class);
				// This shares the PREFECTDATA request code with the profile screen started after a
				// login with an empty nickname.
				getActivity().startActivityForResult(intent2,Constants.PREFECTDATA);
				break;
			case R.id.eye_button:
				// Only the password field toggles here. The check works because the hide branch
				// sets exactly INPUTTYPE_PASSWORD.
				if(login_et_passWord.getInputType()== INPUTTYPE_PASSWORD){
					// 切换为可见
					login_et_passWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else{
					// 切换为隐藏
					login_et_passWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				break;
		}

	}

	private void photoNum() {
		// cuts the user name down to 11 characters
		login_et_userName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Calling setText inside afterTextChanged fires this watcher again, and the
				// re-entry ends only once the text is 11 characters or fewer.
				if (login_et_userName.getText().toString().length() > 11) {
					login_et_userName.setText(StringUtil.setText(login_et_userName.getText().toString(), 11));
				}
			}
		});
	}
}
