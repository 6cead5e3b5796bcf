/*
 * Settings screen offering a push-receive switch, feedback, cache clearing, version information, a
 * help page and a login/logout button. The newApp extra picks which session the screen works with:
 * memberId() and the logout branch use the newer app's AppSession and MyPerson.logOut when it is
 * true, and the static legacy AppSession otherwise. After injection, init() restores the switch,
 * labels the button and asks the server for the latest version, showing a "new" marker and handing
 * its install URL to UpdateManager when it beats the installed versionCode. Logging out of the
 * legacy session goes through updateClientId(), whose success clears the stored login and relabels
 * the button via onResume().
 */
package com.bm.gplat.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.BaseActivity;
import com.bm.gplat.Constants;
import com.bm.gplat.login.LoginActivity;
import com.bm.gplat.login.RegistrationAgreementActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.bm.gplat.utils.StringUtil;
import com.bm.gplat.version.UpdateManager;
import com.bm.gplat.widget.SlideSwitch.SlideSwitch;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.account.MyPerson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class SettingActivity extends BaseActivity {

	/**
	 * Each of these views sends its clicks to clicks(), which dispatches on the view id.
	 */
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	RelativeLayout relativeLayout_feetback, relativeLayout_clear,
			relativeLayout_version, relativeLayout_help;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	LinearLayout linearLayout1;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	TextView imageView_new;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	Button button_exit;
	@InjectView
	TextView textView_title;
	@InjectView
	SlideSwitch wiperSwitch1;
	/**
	 * Created in init() before checkVersion(), so the response callback has an instance to receive
	 * the download URL.
	 */
	private UpdateManager updateManager;
	private String install_url;
	/**
	 * Version text from the server; stays null until checkVersion() succeeds and is passed as-is
	 * to VersionActivity.
	 */
	private String versionString;
	private EventBus eventBus = EventBus.getDefault();
	/** Opened from the newer app's me tab (MyPerson): the screen shows and ends the newer app's member session. */
	private boolean newApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_setting);
	}

	@SuppressLint("NewApi")
	@InjectInit
	private void init() {
		textView_title.setText("设置");
		// Must be read before the first memberId() call below, which depends on it.
		newApp = getIntent().getBooleanExtra("newApp", false);
		// The switch mirrors the "receive" preference, which counts as on when it was never
		// stored, and every toggle writes the new state back.
		wiperSwitch1.setChecked(PreferencesUtil.getBooleanPreferences(this,
				"receive", true));
		wiperSwitch1
				.setOnChangedListener(new SlideSwitch.OnChangedListener() {

					@Override
					public void OnChanged(SlideSwitch wiperSwitch,
							boolean checkState) {
						PreferencesUtil.setPreferences(SettingActivity.this,
								"receive", checkState);
					}
				});
		if (memberId().isEmpty()) {
			button_exit.setText("登录");
		} else {
			button_exit.setText("注销");
		}
		updateManager = new UpdateManager(this);
		checkVersion();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void checkVersionJava() {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this,
					getString(R.string.common_internet_message));
			return;
		}
		// 构造访问地址
		URL url;
		try {
			url = new URL("http://fir.im/api/v2/app/version/YOUR_APP_ID?token=YOUR_API_TOKEN");

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 建立连接
			conn.connect();
			conn.getContentLength();
			// 得到输入流
			conn.getInputStream();
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/updateApkFile/");
			if (!file.exists()) {
				file.mkdir();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void checkVersion() {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this,
					getString(R.string.common_internet_message));
			return;
		}
		DialogUtil.showLoading(this);
		FinalHttp fh = new FinalHttp();

		fh.post("http://api.shop.example:8081/front/getVersion.do", null, new AjaxCallBack<String>(
				this) {

			@Override
			public void onSuccess(String t) {
				DialogUtil.dismissLoading();
				JSONObject obj = null;
				try {
					obj = JSON.parseObject(StringUtil.convertString(t));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (obj != null && StringUtil.isYes(obj.getString("result"))) {
					JSONObject dataObject = obj.getJSONObject("data");
					versionString = dataObject.getString("version");
					// The same "version" value is read as text for display and as an int for the
					// comparison; example: installed versionCode 12 and server version 13 show the
					// marker and store the URL, while 13 against 13 hides it.
					if (getPackageVersion() < dataObject
							.getIntValue("version")) {
						imageView_new.setVisibility(View.VISIBLE);
						install_url = dataObject.getString("installUrl");
						updateManager.setDownLoadUrl(install_url);
					} else {
						imageView_new.setVisibility(View.GONE);
					}
				} else {
					DialogUtil.showToast(SettingActivity.this, "版本信息获取失败！");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogUtil.dismissLoading();
				DialogUtil.showToast(SettingActivity.this,
						getString(R.string.common_jsonnull_message));
			}
		});
	}

	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		// The button is relabelled on every resume, so returning from login, or a logout that
		// calls onResume() directly, updates it.
		if (memberId().isEmpty()) {
			button_exit.setText("登录");
		} else {
			button_exit.setText("注销");
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@SuppressLint("NewApi")
	public void clicks(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.linearLayout1:
			finish();
			break;
		// 意见反馈
		case R.id.relativeLayout_feetback:
			intent = new Intent(this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.relativeLayout_clear:
			DataCleanManager.cleanApplicationData(this);
			break;
		// 版本信息
		case R.id.relativeLayout_version:
			Intent intentVersionIntent = new Intent(this, VersionActivity.class);
			intentVersionIntent.putExtra("version", versionString);
			startActivity(intentVersionIntent);
			break;
		// The update dialog relies on the download URL that checkVersion() passes to updateManager
		// when a newer version is found.
		case R.id.imageView_new:
			updateManager.showUpdateDialog();
			break;
		case R.id.relativeLayout_help:
			intent = new Intent(this, RegistrationAgreementActivity.class);
			intent.putExtra("data", 5);
			startActivity(intent);
			break;
		case R.id.button_exit:
			// Three cases: no member id opens the login screen matching newApp; a newer-app
			// session logs out locally and relabels at once; a legacy session waits for the server
			// in updateClientId().
			if (memberId().isEmpty()) {
				Intent intent2 = new Intent(SettingActivity.this,
						newApp ? com.pelnodor.yugou.ui.loginregister.LoginActivity.class : LoginActivity.class);
				startActivity(intent2);
			} else if (newApp) {
				MyPerson.logOut(this);
				onResume();
			} else {
				updateClientId();
			}
			break;
		}
	}

	/**
	 * Returns the member id of whichever session newApp selects; callers treat an empty string as
	 * logged out.
	 */
	private String memberId() {
		return newApp ? com.pelnodor.yugou.AppSession.getUserId(this) : AppSession.USER_ID;
	}

	/**
	 * Reads versionCode, the integer the server version is compared against in checkVersion().
	 */
	private int getPackageVersion() {
		PackageManager manager = this.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = manager.getPackageInfo(this.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		int versionCode = pi.versionCode;
		return versionCode;
	}

	/**
	 * Always sends the legacy AppSession.USER_ID, and is reached from clicks() only on the
	 * non-newApp logout path.
	 */
	public void updateClientId() {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this,
					getString(R.string.common_internet_message));
			return;
		}
		DialogUtil.showLoading(this);
		AjaxParams params = new AjaxParams();
		JSONObject object = new JSONObject();
		object.put("id", AppSession.USER_ID);
		try {
			// As in the feedback screen, an encryption failure is only printed and the request is
			// still posted.
			params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();

		fh.post("http://api.shop.example:8081/front/updateClientId.do", params, new AjaxCallBack<String>(this) {

			@Override
			public void onSuccess(String t) {
				DialogUtil.dismissLoading();
				JSONObject obj = null;
				try {
					obj = JSON.parseObject(StringUtil.convertString(t));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Clears the same static fields and preferences as PushReceiver.setExit except
				// Cart_Num, then notifies event-bus subscribers with the string "11" and relabels
				// the button through onResume().
				if (obj != null && StringUtil.isYes(obj.getString("result"))) {
					AppSession.USER_ID = "";
					Constants.THIRD_PART = false;
					PreferencesUtil.setPreferences(SettingActivity.this,
							"login", false);
					PreferencesUtil.setPreferences(SettingActivity.this,
							"username", "");
					PreferencesUtil.setPreferences(SettingActivity.this,
							"password", "");
					PreferencesUtil.setPreferences(SettingActivity.this,
							"remember", false);
					AppSession.Cart_count = false;// 改变购物车图片
					AppSession.timeNum = 0L;
					AppSession.username = "";
					AppSession.password="";
					eventBus.post("11");
					DialogUtil.showToast(SettingActivity.this, "用户已注销！");
					onResume();
				} else {
					DialogUtil.showToast(SettingActivity.this, "注销失败！");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogUtil.dismissLoading();
				DialogUtil.showToast(SettingActivity.this,
						getString(R.string.common_jsonnull_message));
			}
		});
	}
}
