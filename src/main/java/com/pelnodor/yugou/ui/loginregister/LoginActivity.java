/*
 * Hosts the login screen's three tabs (password login, code login, register) and swaps a fragment
 * into login_content for the tapped tab. onCreate wires the tabs, shows the first one and
 * registers with EventBus, so a "finish" string posted from another page closes the screen;
 * onDestroy unregisters. A result of 1 for the Constants.PREFECTDATA request is passed back to the
 * caller before closing, and onResume/onPause report to MobclickAgent.
 */
package com.pelnodor.yugou.ui.loginregister;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.BaseActivity;
import com.pelnodor.yugou.ui.loginregister.fragment.PassWordLogin;
import com.pelnodor.yugou.ui.loginregister.fragment.PhoneLogin;
import com.pelnodor.yugou.ui.loginregister.fragment.RegOneFragment;
import com.pelnodor.yugou.util.Constants;
import com.pelnodor.yugou.util.ZZScUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录：密码登录、验证码登录、注册三个标签
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tab views in the order password login, code login, register; onClick compares each one with
	 * the tapped view to set the selected state.
	 */
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 19 and up the status bar is made translucent, so content would run under it;
		// viewHead below is sized to the status bar height to push the layout down.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_login);
		View viewHead = findViewById(R.id.viewHead);
		LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
		viewHeadParams.height = ZZScUtil.getStatusBarHeight(this);
		viewHead.setLayoutParams(viewHeadParams);
		initTitle("登录");
		hideRight();
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_password_login),
				(TextView) findViewById(R.id.tab_phone_login), (TextView) findViewById(R.id.tab_register) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// Shows the password tab on start; any view id the switch does not match also lands on the
		// password fragment.
		onClick(tabs[0]);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onClick(View v) {
		Fragment fragment;
		switch (v.getId()) {
		case R.id.tab_phone_login:
			fragment = PhoneLogin.newInstance(this);
			break;
		case R.id.tab_register:
			fragment = RegOneFragment.newInstance(this);
			break;
		default:
			fragment = PassWordLogin.newInstance(this);
			break;
		}
		for (TextView tab : tabs) {
			tab.setSelected(tab == v);
		}
		// A new fragment instance replaces the current one on every tap, even a tap on the tab
		// already shown, so fragment state is not kept between switches.
		getSupportFragmentManager().beginTransaction().replace(R.id.login_content, fragment).commit();
	}

	/**
	 * 登录成功后各页面发来 "finish"
	 */
	public void onEventMainThread(String event) {
		if ("finish".equals(event)) {
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 for this request is relayed; any other result leaves the screen open.
		if (requestCode == Constants.PREFECTDATA && resultCode == 1) {
			setResult(1);
			finish();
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

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
