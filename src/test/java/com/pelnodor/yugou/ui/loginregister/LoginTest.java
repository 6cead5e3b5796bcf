/*
 * Checks the password login of LoginActivity. setUp starts TestShop and builds a fresh screen, and
 * login fills both fields and clicks submit without waiting. Each test then waits on a toast, on
 * the screen finishing or on ShopServer's state. It checks the AppSession user id, the stored
 * preferences and the requests ShopServer recorded or handled.
 */
package com.pelnodor.yugou.ui.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.util.Constants;
import com.pelnodor.yugou.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The password login: LoginActivity's first tab, PassWordLogin, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private LoginActivity activity;

	@Before
	public void setUp() {
		TestShop.start();
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * The fields are set directly and nothing idles after the click, so field checks that run
	 * during the click show their toast at once.
	 */
	private void login(String account, String password) {
		((EditText) activity.findViewById(R.id.login_et_userName)).setText(account);
		((EditText) activity.findViewById(R.id.login_et_passWord)).setText(password);
		activity.findViewById(R.id.login_btn_submit).performClick();
	}

	@Test
	public void seededMemberLogsInAndTheDeviceIsRegistered() {
		// Set before the login so that the device registration after it sends "client-42".
		Constants.PUSH_CLIENT_ID = "client-42"; // as the push SDK's receiver sets it
		login("13800000001", "123456");
		TestShop.idleUntil(() -> activity.isFinishing());

		assertEquals("1001", AppSession.getUserId(activity));
		assertEquals("13800000001", PreferencesUtil.getStringPreferences(activity, "username"));
		JSONObject sent = ShopServer.requests("member/Login.do").get(0);
		// The request carries this 32-hex-digit value in place of the typed "123456".
		assertEquals("e14fcd72fc01736928c70c08a0328de5", sent.getString("passWord"));
		assertTrue(TestShop.cameOverTls("member/Login.do"));
		// The client id reaches the member in a later request, so the test waits again after the
		// screen has finished.
		TestShop.idleUntil(() -> "client-42".equals(ShopServer.state().member("1001").getString("clientId")));
	}

	@Test
	public void wrongPasswordKeepsTheScreen() {
		login("13800000001", "654321");
		// Waiting for one handled request as well as the toast makes sure the server's answer, not
		// a local check, produced it.
		TestShop.idleUntil(() -> ShopServer.handled() == 1 && "登录失败！".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(activity.isFinishing());
		assertEquals("", AppSession.getUserId(activity));
	}

	/** The login screen left while a login that fails is on its way: the late failure is dropped, not shown on the gone screen. */
	@Test
	public void aLoginLeftBeforeItFailedTakesTheLateFailure() {
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		activity = screen.get();
		TestShop.cutOff("member/Login.do");
		synchronized (ShopServer.state()) { // the shop answers only once the screen is left
			login("13800000001", "123456");
			// The screen is destroyed while the lock is held, before the failing reply can come.
			screen.pause().stop().destroy();
		}
		TestShop.idleUntilReplied();
		assertFalse(ShopServer.requests("member/Login.do").isEmpty());
	}

	@Test
	public void emptyOrMalformedFieldsSendNothing() {
		// Each bad input is caught before any request: an empty password, then an empty account,
		// then "12345", which fails the format check, so handled stays 0.
		login("13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		login("", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		login("12345", "123456");
		assertEquals("用户名格式错误", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ShopServer.handled());
	}

	@Test
	public void disabledMemberIsLoggedOutAgain() {
		// Member 13900000002 is disabled: the login is refused with a toast and no user id is
		// kept.
		login("13900000002", "abc12345");
		TestShop.idleUntil(() -> "此账号已被禁用！".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("", AppSession.getUserId(activity));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void memberWithoutNicknameGoesOnToPerfectSomeData() {
		login("13700000003", "123456");
		// The next screen is started for a result, so the test peeks for it without taking it off
		// the queue.
		TestShop.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivityForResult() != null);

		Intent next = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PerfectSomeDataActivity.class.getName(), next.getComponent().getClassName());
		// The session already holds member 1003 though the login screen stays open.
		assertEquals("1003", AppSession.getUserId(activity));
		assertFalse(activity.isFinishing());
	}
}
