/*
 * Drives the find-password, change-password and older register screens under Robolectric against
 * the test shop, and checks each outcome twice: once through the latest toast and once through
 * what the shop server has stored. Every test starts the shop afresh in setUp. The find and update
 * steps share member 1001, whose seeded password is the MD5 of 123456. logsIn is the final proof
 * of which password the server holds. On the register screen, a code request has to reach the
 * server before the code is typed in, so the idle comes first.
 */
package com.pelnodor.yugou.ui;

import static com.pelnodor.yugou.Screens.code;
import static com.pelnodor.yugou.Screens.next;
import static com.pelnodor.yugou.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.util.MD5;
import com.bm.gplat.login.RegistrationAgreementActivity;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Finding and changing the password, and registering on the older register screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRegisterTest {

	@Before
	public void setUp() {
		TestShop.start();
	}

	/** ButterKnife's click debounce waits for the looper: let it run before the next test. */
	@After
	public void tearDown() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in on the password tab; true when the login screen closes. */
	private static boolean logsIn(String account, String password) {
		// A new LoginActivity is built on every call, so a screen that finished in an earlier
		// attempt never carries over into this one.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_et_userName, account);
		type(login, R.id.login_et_passWord, password);
		login.findViewById(R.id.login_btn_submit).performClick();
		// The reply must arrive before isFinishing is read. Without this idle the result would be
		// read too early and always come back false.
		TestShop.idleUntilReplied();
		return login.isFinishing();
	}

	@Test
	public void findPasswordWithCodeThenChangeIt() {
		FindPasswordtActivity find = Robolectric.buildActivity(FindPasswordtActivity.class).setup().get();
		type(find, R.id.user_name_edittext, "13800000001");
		// The resend click asks the server for a code, and the test idles until it replies. Only
		// then is code(...) read for the same number.
		find.findViewById(R.id.resend_button).performClick();
		TestShop.idleUntilReplied();
		type(find, R.id.check_code_text, code("13800000001"));
		type(find, R.id.register_et_password, "found1");
		type(find, R.id.register_et_password2, "found1");
		find.findViewById(R.id.next_button).performClick();
		// On success the screen closes itself. The test waits for that rather than for a reply, so
		// the toast it then reads is the one the success path shows.
		TestShop.idleUntil(find::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

		// The update screen acts as the session's user. It only accepts found1 as the old password
		// because member 1001 is the account that was just reset.
		AppSession.setUserId(find, "1001");
		UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
		type(update, R.id.password_old, "found1");
		type(update, R.id.password_new, "changed2");
		type(update, R.id.password_new_again, "changed2");
		update.findViewById(R.id.password_update).performClick();
		TestShop.idleUntil(update::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

		// Each step of the password's history is tried in turn: the seeded 123456, then found1,
		// then changed2. Only the latest one may log in.
		assertFalse(logsIn("13800000001", "123456"));
		assertFalse(logsIn("13800000001", "found1"));
		assertTrue(logsIn("13800000001", "changed2"));
	}

	@Test
	public void wrongCodeOrOldPasswordChangesNothing() {
		FindPasswordtActivity find = Robolectric.buildActivity(FindPasswordtActivity.class).setup().get();
		type(find, R.id.user_name_edittext, "13800000001");
		// No resend click happens here, so no code was ever requested for this number and 000000
		// is refused.
		type(find, R.id.check_code_text, "000000");
		type(find, R.id.register_et_password, "found1");
		type(find, R.id.register_et_password2, "found1");
		find.findViewById(R.id.next_button).performClick();
		// A wrong code leaves the screen open, so the test waits for the toast and not for the
		// screen to finish.
		TestShop.idleUntil(() -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));

		AppSession.setUserId(find, "1001");
		UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
		// 654321 is not the member's stored password, so the server refuses the change.
		type(update, R.id.password_old, "654321");
		type(update, R.id.password_new, "changed2");
		type(update, R.id.password_new_again, "changed2");
		update.findViewById(R.id.password_update).performClick();
		TestShop.idleUntil(() -> "原密码输入不正确".equals(ShadowToast.getTextOfLatestToast()));
		// The two new passwords now differ. The toast is asserted right after the click with no
		// idle, which shows this check runs in the app before any request is sent.
		type(update, R.id.password_new_again, "changed3");
		update.findViewById(R.id.password_update).performClick();
		assertEquals("新密码两次输入不一致", ShadowToast.getTextOfLatestToast());

		assertFalse(update.isFinishing());
		// The server still holds the MD5 of the seeded 123456. This proves neither failed screen
		// changed the stored password.
		assertEquals(MD5.Md5("123456"), ShopServer.state().member("1001").getString("passWord"));
	}

	@Test
	public void registerOnTheOlderScreenWithItsAgreement() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The agreement link starts RegistrationAgreementActivity. next(...) returns that started
		// screen so its title and WebView can be checked.
		register.findViewById(R.id.textView_agreement).performClick();
		RegistrationAgreementActivity agreement = next(register, RegistrationAgreementActivity.class);
		assertEquals("注册协议", ((TextView) agreement.findViewById(R.id.textView_title)).getText().toString());
		// The agreement page's URL is compared in full, exactly as the WebView was last asked to
		// load it.
		assertEquals("http://www.shop.example:8081/front/registerProtocol.do",
				shadowOf((WebView) agreement.findViewById(R.id.webView_url)).getLastLoadedUrl());

		type(register, R.id.register_et_userName, "13300000007");
		register.findViewById(R.id.getVer).performClick();
		TestShop.idleUntilReplied();
		type(register, R.id.register_et_verify, code("13300000007"));
		type(register, R.id.register_et_password, "older7");
		type(register, R.id.register_et_password2, "older7");
		register.findViewById(R.id.register_btn_submit).performClick();
		// A successful registration closes the register screen, and the success screen is opened
		// from it.
		TestShop.idleUntil(register::isFinishing);

		next(register, RegisterSuccessActivity.class);
		// The new member is looked up by account. The test checks its stored password hash and
		// that its id became the session user.
		JSONObject m = ShopServer.state().memberByAccount("13300000007");
		assertEquals(MD5.Md5("older7"), m.getString("passWord"));
		assertEquals(m.getString("id"), AppSession.getUserId(register));
	}

	@Test
	public void olderRegisterChecksCodeAndPasswords() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.register_et_userName, "13300000007");
		register.findViewById(R.id.getVer).performClick();
		TestShop.idleUntilReplied();
		type(register, R.id.register_et_verify, code("13300000007"));
		type(register, R.id.register_et_password, "older7");
		type(register, R.id.register_et_password2, "older8");
		register.findViewById(R.id.register_btn_submit).performClick();
		// The mismatch toast is read with no idle after the click, so this check runs in the app
		// before the code or the number is sent anywhere.
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

		// 验证码是发给另一个号码的
		type(register, R.id.register_et_userName, "13300000008");
		// The passwords are matched again, so the only fault left is that the code was requested
		// for 13300000007 and not for 13300000008.
		type(register, R.id.register_et_password2, "older7");
		register.findViewById(R.id.register_btn_submit).performClick();
		assertEquals("请输入正确验证码", ShadowToast.getTextOfLatestToast());
		// Neither rejected attempt reached the server, because no synMemberInfo.do request was
		// recorded.
		assertTrue(ShopServer.requests("member/synMemberInfo.do").isEmpty());
	}
}
