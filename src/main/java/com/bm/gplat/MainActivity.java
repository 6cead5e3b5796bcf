/*
 * Hosts the bottom-tab screens in one content frame and a left menu in a second frame whose
 * visibility is toggled. Each tab tap builds a new fragment and replaces the content; opening any
 * tab, or a "5" event from the menu, hides the menu. At start it shows the home tab and then acts
 * on a push "flag" extra, if any.
 */
package com.bm.gplat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bm.gplat.center.MyWalletActivity;
import com.bm.gplat.center.PersonalCenterFragment;
import com.bm.gplat.home.FirstFragmentActivity;
import com.bm.gplat.left.LeftFragment;
import com.bm.gplat.login.LoginActivity;
import com.bm.gplat.news.FragmentNews;
import com.bm.gplat.news.mynews.MyNewsActivity;
import com.bm.gplat.receiver.PushReceiver;
import com.bm.gplat.stores.FragmentStores;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 旧版主页面：左侧菜单（LeftFragment），底部的首页（闪购、特卖、预告）、资讯、门店、我的；
 * 从推送打开时按 flag 进入对应页面
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private View frame_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_main);
		frame_left = findViewById(R.id.frame_left);
		// Added once here; later tab changes only show or hide its frame.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_left, new LeftFragment()).commit();
		showFragment(new FirstFragmentActivity());
		int[] tabs = { R.id.button_tab_menu, R.id.button_tab_home, R.id.button_tab_news, R.id.button_tab_stores,
				R.id.button_tab_center };
		for (int id : tabs) {
			findViewById(id).setOnClickListener(this);
		}
		// Runs after the home tab is committed, so a push target opens on top of the main page.
		openPush(getIntent().getStringExtra("flag"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_tab_menu:// 左侧菜单：打开、收起
			// Each tap on the menu button flips between VISIBLE and GONE.
			frame_left.setVisibility(frame_left.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.button_tab_home:
			showFragment(new FirstFragmentActivity());
			break;
		case R.id.button_tab_news:
			showFragment(new FragmentNews());
			break;
		case R.id.button_tab_stores:
			showFragment(new FragmentStores());
			break;
		case R.id.button_tab_center:
			showFragment(new PersonalCenterFragment());
			break;
		default:
			break;
		}
	}

	/**
	 * Replaced without a back stack, so Back leaves the activity instead of returning to the
	 * previous tab.
	 */
	private void showFragment(Fragment fragment) {
		frame_left.setVisibility(View.GONE);
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
	}

	/**
	 * 左侧菜单点了某项（LeftFragment 发 "5"）：收起菜单
	 */
	public void onEventMainThread(String event) {
		if ("5".equals(event)) {
			frame_left.setVisibility(View.GONE);
		}
	}

	/**
	 * 推送类型：1 我的消息，2 我的钱包，5 推送指向当前用户时注销并跳转登录
	 */
	private void openPush(String flag) {
		if ("1".equals(flag)) {
			startActivity(new Intent(this, MyNewsActivity.class));
		} else if ("2".equals(flag)) {
			startActivity(new Intent(this, MyWalletActivity.class));
		} else if ("5".equals(flag) && AppSession.USER_ID.equals(getIntent().getStringExtra("memberId"))) {
			PushReceiver.setExit(this);
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics session covers only the time this screen is in
		// front.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
