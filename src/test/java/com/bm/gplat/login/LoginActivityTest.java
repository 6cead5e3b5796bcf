/*
 * Runs LoginActivity's account, third-party and failure paths against ShopServer. Each test types
 * into the form through login, or taps the WeChat icon, and then waits on an outcome. The outcome
 * is the activity finishing, or a toast. The test then checks AppSession.USER_ID, the saved
 * preferences or the server's state and request count. An empty USER_ID is what marks a failed
 * login.
 */
package com.bm.gplat.login;

import static com.bm.gplat.OlderApp.click;
import static com.bm.gplat.OlderApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.bm.gplat.AppSession;
import com.bm.gplat.OlderApp;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The older login (memberInfoLogin.do, memberThreeParty.do) against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private LoginActivity activity;

	@Before
	public void setUp() {
		OlderApp.start();
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * The helper fills both fields before submitting, so each test controls only the account and
	 * password values.
	 */
	private void login(String account, String password) {
		type(activity, R.id.login_et_userName, account);
		type(activity, R.id.login_et_passWord, password);
		click(activity, R.id.login_btn_submit);
	}

	@Test
	public void seededMemberLogsIn() {
		login("13800000001", "123456");
		// The activity finishes only after a successful login.
		TestShop.idleUntil(() -> activity.isFinishing());

		// AppSession.USER_ID is static, so it holds the member id the server returned.
		assertEquals("1001", AppSession.USER_ID);
		// The account is saved under the preference key username.
		assertEquals("13800000001", PreferencesUtil.getStringPreferences(activity, "username"));
	}

	@Test
	public void wrongPasswordKeepsTheScreen() {
		login("13800000001", "654321");
		TestShop.idleUntil(() -> "登录失败！".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(activity.isFinishing());
		// A refused login leaves USER_ID empty.
		assertEquals("", AppSession.USER_ID);
	}

	@Test
	public void weChatSignInReachesTheServerWithThePlatformUser() {
		click(activity, R.id.imageView_weixin);
		TestShop.idleUntil(() -> activity.isFinishing());

		// The server records the platform user under its usid, and the session then takes that
		// record's id.
		JSONObject member = ShopServer.state().find("members", "usid", "Wechat-user");
		assertEquals("Wechat user", member.getString("nickName"));
		assertEquals(member.getString("id"), AppSession.USER_ID);
	}

	@Test
	public void disabledMemberIsToldSoAndStays() {
		login("13900000002", "abc12345");
		TestShop.idleUntil(() -> "此账号已被禁用！".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(activity.isFinishing());
		assertEquals("", AppSession.USER_ID);
		// A disabled account never sets the login flag, so reading it gives the default false.
		assertFalse(PreferencesUtil.getBooleanPreferences(activity, "login", false));
	}

	@Test
	public void malformedAccountSendsNothing() {
		// A five-digit account fails the format check before any request is made.
		login("12345", "123456");

		assertEquals("用户名格式错误", ShadowToast.getTextOfLatestToast());
		// handled stays 0, so the format check runs before anything is sent to the server.
		assertEquals(0, ShopServer.handled());
	}
}
