/*
 * Exercises the password screens through their views against ShopServer: resetting a forgotten
 * password with a mobile code, refusing a wrong code, and changing the password while signed in.
 * The login and change helpers each build a fresh screen, act on it and wait until it either
 * closes or shows its failure toast, then return whether it closed. Codes are read from the
 * server's mobileCodes state, and outcomes are checked by logging in again or by reading the
 * stored passWord.
 */
package com.bm.gplat.password;

import static com.bm.gplat.OlderApp.click;
import static com.bm.gplat.OlderApp.next;
import static com.bm.gplat.OlderApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.pc.util.MD5;
import com.bm.gplat.OlderApp;
import com.bm.gplat.login.LoginActivity;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Passwords: find (mobileCode.do) and reset, change (synMemberInfo.do); then only the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@Before
	public void setUp() {
		// Each test starts from OlderApp.start(); the tests rely on account 13800000001 then
		// logging in with 123456.
		OlderApp.start();
	}

	/** Logs in through the older login screen; true when it let the member in. */
	private static boolean login(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_et_userName, account);
		type(login, R.id.login_et_passWord, password);
		// Clears any earlier toast so that a previous failure message cannot end the wait at once.
		ShadowToast.reset();
		click(login, R.id.login_btn_submit);
		// Either outcome ends the wait: the screen closing means success, and the failure toast
		// means refusal.
		TestShop.idleUntil(() -> login.isFinishing() || "登录失败！".equals(ShadowToast.getTextOfLatestToast()));
		return login.isFinishing();
	}

	@Test
	public void forgottenPasswordIsResetThenOnlyTheNewOneLogsIn() {
		FindPasswordtActivity find = Robolectric.buildActivity(FindPasswordtActivity.class).setup().get();
		type(find, R.id.user_name_edittext, "13800000001");
		click(find, R.id.resend_button);
		TestShop.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read from the server's mobileCodes record for this number after the sent
		// toast, so it is the one just issued.
		type(find, R.id.check_code_text, ShopServer.state().find("mobileCodes", "mobile", "13800000001").getString("code"));
		click(find, R.id.next_button);

		ResetPasswordActivity reset = next(find, ResetPasswordActivity.class);
		type(reset, R.id.password_edittext, "654321");
		type(reset, R.id.password_again_edittext, "654321");
		click(reset, R.id.next_button);
		// Waits until the reset reply has come back and the screen has started the next one, which
		// must be the success screen.
		TestShop.idleUntil(() -> shadowOf(reset).peekNextStartedActivity() != null);
		next(reset, FindpasswordSuccessActivity.class);

		// After the reset the old password is refused and the new one accepted.
		assertFalse(login("13800000001", "123456"));
		assertTrue(login("13800000001", "654321"));
	}

	@Test
	public void wrongCodeKeepsTheFindScreen() {
		FindPasswordtActivity find = Robolectric.buildActivity(FindPasswordtActivity.class).setup().get();
		type(find, R.id.user_name_edittext, "13800000001");
		click(find, R.id.resend_button);
		TestShop.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(find, R.id.check_code_text, "000000x");
		click(find, R.id.next_button);

		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(find.isFinishing());
	}

	@Test
	public void signedInMemberChangesThePassword() {
		assertTrue(login("13800000001", "123456"));
		UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
		type(update, R.id.register_odd_password, "123456");
		type(update, R.id.edit_new_pass, "abc123");
		type(update, R.id.edit_new_pass_again, "abc123");
		click(update, R.id.button_update);
		// With no code typed, the change is refused with this toast, before any code has been
		// requested.
		assertEquals("验证码不正确！", ShadowToast.getTextOfLatestToast());
		click(update, R.id.button_code);
		TestShop.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(update, R.id.edit_code, ShopServer.state().find("mobileCodes", "mobile", "13800000001").getString("code"));
		click(update, R.id.button_update);
		TestShop.idleUntil(update::isFinishing);

		// Member 1001 is this account's record; its stored passWord is compared as a fixed hash.
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8", ShopServer.state().member("1001").getString("passWord"));
	}

	@Test
	public void changeNeedsTheRightOldPassword() {
		assertTrue(login("13800000001", "123456"));
		UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
		type(update, R.id.register_odd_password, "111111");
		type(update, R.id.edit_new_pass, "abc123");
		type(update, R.id.edit_new_pass_again, "abc123");
		// The wrong old password must be refused on the phone. The server's handled count stays
		// the same, and this toast shows even though no code was typed.
		int before = ShopServer.handled();
		click(update, R.id.button_update);

		assertEquals("旧密码输入不正确！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ShopServer.handled());
	}

	/** A changed password is the old one that the next change asks for. */
	@Test
	public void aChangedPasswordIsTheOldOneOfTheNextChange() {
		assertTrue(login("13800000001", "123456"));
		assertTrue(change("123456", "abc123"));
		assertTrue(change("abc123", "xyz789"));
		// The server keeps passWord as MD5.Md5 of the plain text, so only the last new password
		// matches.
		assertEquals(MD5.Md5("xyz789"), ShopServer.state().member("1001").getString("passWord"));
	}

	/** Changes the password on the change screen, with the code the shop sent; true when the screen closed. */
	private static boolean change(String old, String now) {
		UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
		// Without this reset, the second call would see the first call's sent toast and stop
		// waiting before its own code was issued, then read the old code.
		ShadowToast.reset();
		click(update, R.id.button_code);
		TestShop.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(update, R.id.edit_code, ShopServer.state().find("mobileCodes", "mobile", "13800000001").getString("code"));
		type(update, R.id.register_odd_password, old);
		type(update, R.id.edit_new_pass, now);
		type(update, R.id.edit_new_pass_again, now);
		click(update, R.id.button_update);
		TestShop.idleUntil(() -> update.isFinishing() || "旧密码输入不正确！".equals(ShadowToast.getTextOfLatestToast()));
		return update.isFinishing();
	}
}
