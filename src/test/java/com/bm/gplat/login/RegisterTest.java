/*
 * Covers RegisterActivity from asking for a mobile code through to the new member's personal
 * center and wallet. askCode types a mobile and asks for a code. fill types the code and both
 * passwords and submits. The happy path reads the real code that ShopServer stored for that
 * mobile, finishes RegisterSuccessActivity with a nickname, and then checks the member in the
 * server state and on MainActivity. The refusal tests use ShopServer's request counts to show what
 * was sent to the server and what was not.
 */
package com.bm.gplat.login;

import static com.bm.gplat.OlderApp.click;
import static com.bm.gplat.OlderApp.next;
import static com.bm.gplat.OlderApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bm.gplat.MainActivity;
import com.bm.gplat.OlderApp;
import com.bm.gplat.center.MyWalletActivity;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The older register: RegisterActivity (registerMobileCode.do, synMemberInfo.do) -> RegisterSuccessActivity; the new member's personal center and its empty wallet. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private RegisterActivity activity;

	@Before
	public void setUp() {
		OlderApp.start();
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	/**
	 * Only the code request is sent, so the same activity can then be filled in.
	 */
	private void askCode(String mobile) {
		type(activity, R.id.register_et_userName, mobile);
		click(activity, R.id.getVer);
	}

	/**
	 * Both password fields are typed in full, so the mismatch check has two values to compare.
	 */
	private void fill(String code, String password, String again) {
		type(activity, R.id.register_et_verify, code);
		type(activity, R.id.register_et_password, password);
		type(activity, R.id.register_et_password2, again);
		click(activity, R.id.register_btn_submit);
	}

	@Test
	public void newMobileRegistersAndSeesItsNameAndEmptyWallet() {
		askCode("13600000009");
		TestShop.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The code is taken from the server state for this mobile, so the submit passes the code
		// check.
		fill(ShopServer.state().find("mobileCodes", "mobile", "13600000009").getString("code"), "abc123", "abc123");
		// The submit only counts as accepted once another activity has been started.
		TestShop.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

		RegisterSuccessActivity success = next(activity, RegisterSuccessActivity.class);
		type(success, R.id.EditView_nickname, "小新");
		click(success, R.id.button_login);
		// The success page finishes once the nickname has been saved.
		TestShop.idleUntil(success::isFinishing);

		JSONObject member = ShopServer.state().memberByAccount("13600000009");
		assertEquals("小新", member.getString("nickName"));
		// The server stores a fixed 32-hex-digit form of the password, not the typed text.
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8", member.getString("passWord"));

		// the new member (no head picture) in the personal center
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The center tab of a fresh MainActivity shows the member registered above.
		click(main, R.id.button_tab_center);
		TestShop.idleUntil(() -> main.findViewById(R.id.textView_name) != null
				&& ((TextView) main.findViewById(R.id.textView_name)).length() > 0);
		assertEquals("小新", ((TextView) main.findViewById(R.id.textView_name)).getText().toString());
		// The id field shows the server's member id with a P in front of it.
		assertEquals("身份ID：P" + member.getString("id"), ((TextView) main.findViewById(R.id.textView_id)).getText().toString());

		// and its wallet, empty
		click(main, R.id.relativelayout_wallet);
		// The wallet entry's click started MyWalletActivity.
		MyWalletActivity wallet = next(main, MyWalletActivity.class);
		TextView cash = wallet.findViewById(R.id.textView_num);
		TestShop.idleUntil(() -> cash.length() > 0);
		// Joins the cash text and the two coupon counts with single spaces, so all three are
		// checked in one comparison.
		assertEquals("￥0 0张 0张", cash.getText() + " " + ((TextView) wallet.findViewById(R.id.textView_common_num)).getText()
				+ " " + ((TextView) wallet.findViewById(R.id.textView_brands_num)).getText());
	}

	@Test
	public void codeIsRefusedForAMobileThatHasAMember() {
		askCode("13800000001");
		// A mobile that already has a member is refused at the code step.
		TestShop.idleUntil(() -> "手机号已存在！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void differentPasswordsSendNothing() {
		askCode("13600000009");
		// The code request is the first request handled, so the count becomes 1.
		TestShop.idleUntil(() -> ShopServer.handled() == 1);
		// The two passwords differ only in their last character.
		fill("123456", "abc123", "abc124");

		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		// The count stays at 1, so the password check runs before anything more is sent.
		assertEquals(1, ShopServer.handled());
		// No member is created for the mobile.
		assertNull(ShopServer.state().memberByAccount("13600000009"));
	}

	@Test
	public void wrongCodeIsRefusedAndSendsNothing() {
		askCode("13600000009");
		TestShop.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		fill("000000", "abc123", "abc123");

		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// The wrong code is caught before synMemberInfo.do is ever requested.
		assertEquals(0, ShopServer.requests("synMemberInfo.do").size());
	}

	@Test
	public void agreementPageShowsTheRegisterProtocol() {
		click(activity, R.id.textView_agreement);

		RegistrationAgreementActivity page = next(activity, RegistrationAgreementActivity.class);
		assertEquals("注册协议", ((TextView) page.findViewById(R.id.textView_title)).getText());
		// The protocol page loads the server's registerProtocol.do address into its WebView.
		assertEquals("http://www.shop.example:8081/front/registerProtocol.do",
				shadowOf((WebView) page.findViewById(R.id.webView_url)).getLastLoadedUrl());
	}
}
