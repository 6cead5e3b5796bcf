/*
 * Drives phone-code registration and login on LoginActivity and PhoneLoginActivity. TestShop.start
 * runs before each test, and setUp builds a fresh login screen. Tests switch tabs with tab and
 * type with Screens.type. They follow each started screen with Screens.next and read the code sent
 * to a phone with Screens.code. Results are checked in ShopServer's member state, its recorded
 * requests, the latest toast and the AppSession user id.
 */
package com.pelnodor.yugou.ui.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.pelnodor.yugou.Screens.code;
import static com.pelnodor.yugou.Screens.next;
import static com.pelnodor.yugou.Screens.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.util.MD5;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.ui.ContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Registering and logging in with a phone code: LoginActivity's register and code tabs, PhoneLoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginRegisterTest {

	/**
	 * Built in setUp; the leave-before-failure test replaces it with a screen it builds through
	 * its own controller.
	 */
	private LoginActivity login;

	@Before
	public void setUp() {
		TestShop.start();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Idling the main looper after the click runs the work the tab switch posts before the test
	 * types into the new tab's fields.
	 */
	private void tab(int id) {
		login.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only peeks at the queue of started screens, so the intent stays there for a later
	 * getNextStartedActivity; returns null while nothing has started.
	 */
	private static String nextClass(Activity from) {
		Intent next = shadowOf(from).peekNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void registerWithPhoneCodeThenLogIn() {
		tab(R.id.tab_register);
		type(login, R.id.register_et_userName, "13600000009");
		login.findViewById(R.id.getVer).performClick();
		PerfectDataActivity data = next(login, PerfectDataActivity.class);
		// The request for the registration code must have come over TLS.
		assertTrue(TestShop.cameOverTls("member/registerMobileCode.do"));

		// Screens.code gives the code the server sent to this phone, so the right code is typed.
		type(data, R.id.register_et_verify, code("13600000009"));
		type(data, R.id.register_et_password, "abc123");
		type(data, R.id.nike_name, "小新");
		data.findViewById(R.id.register_btn_submit).performClick();
		// The profile page finishes once registration succeeds, so waiting for that marks the end
		// of the call.
		TestShop.idleUntil(data::isFinishing);

		JSONObject m = ShopServer.state().memberByAccount("13600000009");
		assertEquals("小新", m.getString("nickName"));
		// A fresh login screen shows that the new account and password work on their own.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(again, R.id.login_et_userName, "13600000009");
		type(again, R.id.login_et_passWord, "abc123");
		again.findViewById(R.id.login_btn_submit).performClick();
		TestShop.idleUntil(again::isFinishing);
		// A successful login sets the session's user id to the id stored for the registered
		// member.
		assertEquals(m.getString("id"), AppSession.getUserId(again));
	}

	@Test
	public void newPhoneLogsInWithCodeThenSetsNicknameAndPassword() {
		tab(R.id.tab_phone_login);
		type(login, R.id.register_et_userName, "13500000005");
		login.findViewById(R.id.getVer).performClick();
		TestShop.idleUntilReplied();
		type(login, R.id.register_et_verify, code("13500000005"));
		login.findViewById(R.id.register_btn_submit).performClick();

		// 新会员：没有昵称去完善资料，没有密码再去设置密码（后打开的先取出）
		TestShop.idleUntil(() -> SettingPassWordActivity.class.getName().equals(nextClass(login)));
		// Takes the set-password intent off the queue, so the next call reaches the profile screen
		// that started before it.
		Intent setting = shadowOf(login).getNextStartedActivity();
		PerfectSomeDataActivity some = next(login, PerfectSomeDataActivity.class);
		// The code login has already set the session's user id, so it is read here to find the
		// member later.
		String id = AppSession.getUserId(login);
		type(some, R.id.nike_name, "阿五");
		some.findViewById(R.id.register_btn_submit).performClick();
		TestShop.idleUntil(some::isFinishing);

		// Built by hand from its saved intent, as that intent was taken off the queue above.
		SettingPassWordActivity pass = Robolectric.buildActivity(SettingPassWordActivity.class, setting).setup().get();
		type(pass, R.id.login_et_userName, "pass55");
		type(pass, R.id.login_et_passWord, "pass55");
		pass.findViewById(R.id.login_btn_submit).performClick();
		TestShop.idleUntil(pass::isFinishing);

		JSONObject m = ShopServer.state().member(id);
		assertEquals("13500000005", m.getString("accountNo"));
		assertEquals("阿五", m.getString("nickName"));
		// The server stores MD5.Md5 of the typed password, not the plain text.
		assertEquals(MD5.Md5("pass55"), m.getString("passWord"));
	}

	/** The code login left while its code and its login, which fail, are on their way: the late failures are dropped. */
	@Test
	public void theCodeLoginLeftBeforeItsCallsFailedTakesTheLateFailures() {
		// Built through its controller so the test can destroy the screen itself.
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		login = screen.get();
		tab(R.id.tab_phone_login);
		// Both calls of the code login are cut off, so each ends in failure once the server
		// answers.
		TestShop.cutOff("member/sendValidCode.do");
		TestShop.cutOff("member/quickLogin.do");
		synchronized (ShopServer.state()) { // the shop answers only once the screen is left
			type(login, R.id.register_et_userName, "13800000001");
			login.findViewById(R.id.getVer).performClick();
			type(login, R.id.register_et_verify, "123456");
			login.findViewById(R.id.register_btn_submit).performClick();
			// The screen is destroyed while the lock is still held, before either reply can come.
			screen.pause().stop().destroy();
		}
		TestShop.idleUntilReplied();
		// The requests still reach the server; the test passes if the late failures raise nothing
		// on the destroyed screen.
		assertFalse(ShopServer.requests("member/sendValidCode.do").isEmpty());
		assertFalse(ShopServer.requests("member/quickLogin.do").isEmpty());
	}

	@Test
	public void bothProfilePagesOpenTheServiceAgreement() {
		tab(R.id.tab_register);
		type(login, R.id.register_et_userName, "13600000009");
		login.findViewById(R.id.getVer).performClick();
		// The registration page stays open, to be checked in the loop below.
		PerfectDataActivity data = next(login, PerfectDataActivity.class);
		// a member without a nickname logs in with the password and goes on to the shorter profile page
		tab(R.id.tab_password_login);
		type(login, R.id.login_et_userName, "13700000003");
		type(login, R.id.login_et_passWord, "123456");
		login.findViewById(R.id.login_btn_submit).performClick();
		// 13700000003 has no nickname, so the password login opens this shorter profile page.
		PerfectSomeDataActivity some = next(login, PerfectSomeDataActivity.class);

		// Each page's "deal" view must open ContactActivity with the title "服务协议".
		for (Activity page : new Activity[] {data, some}) {
			page.findViewById(R.id.deal).performClick();
			ContactActivity deal = next(page, ContactActivity.class);
			assertEquals("服务协议", ((TextView) deal.findViewById(R.id.textView_title)).getText().toString());
		}
	}

	@Test
	public void registeredPhoneGetsNoRegisterCode() {
		tab(R.id.tab_register);
		type(login, R.id.register_et_userName, "13800000001");
		login.findViewById(R.id.getVer).performClick();
		// The refusal comes in a toast, and no code exists for the phone, so code returns null.
		TestShop.idleUntil(() -> "该手机号已注册！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, code("13800000001"));
	}

	@Test
	public void wrongCodesAreRefused() {
		// 注册：验证码在本地比对，不对就不发请求
		tab(R.id.tab_register);
		type(login, R.id.register_et_userName, "13600000009");
		login.findViewById(R.id.getVer).performClick();
		PerfectDataActivity data = next(login, PerfectDataActivity.class);
		type(data, R.id.register_et_verify, "000000");
		type(data, R.id.register_et_password, "abc123");
		type(data, R.id.nike_name, "小新");
		data.findViewById(R.id.register_btn_submit).performClick();
		// The toast is checked without idling, as the local comparison shows it during the click
		// itself.
		assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
		// No member data is sent for a wrong code.
		assertTrue(ShopServer.requests("member/synMemberInfo.do").isEmpty());

		// 验证码登录：服务器拒绝
		tab(R.id.tab_phone_login);
		type(login, R.id.register_et_userName, "13800000001");
		type(login, R.id.register_et_verify, "000000");
		login.findViewById(R.id.register_btn_submit).performClick();
		// This refusal comes from the server, so the test waits for its toast.
		TestShop.idleUntil(() -> "登录失败,用户名、验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
		// An empty string, not null, is the user id when nobody is logged in.
		assertEquals("", AppSession.getUserId(login));
	}

	@Test
	public void memberLogsInOnThePhoneLoginScreen() {
		// The phoneLogin view opens a separate PhoneLoginActivity rather than switching tabs.
		login.findViewById(R.id.phoneLogin).performClick();
		PhoneLoginActivity phone = next(login, PhoneLoginActivity.class);
		type(phone, R.id.register_et_userName, "13800000001");
		phone.findViewById(R.id.getVer).performClick();
		TestShop.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one request goes to member/mobileCode.do, unlike the registration tab's
		// member/registerMobileCode.do.
		assertEquals(1, ShopServer.requests("member/mobileCode.do").size());

		type(phone, R.id.register_et_verify, code("13800000001"));
		phone.findViewById(R.id.register_btn_submit).performClick();
		TestShop.idleUntil(phone::isFinishing);
		// 1001 is the id of member 13800000001, the same id LoginTest expects for that account.
		assertEquals("1001", AppSession.getUserId(phone));
		// Logging in on the phone screen also finishes the login screen that opened it.
		assertTrue(login.isFinishing());
	}
}
