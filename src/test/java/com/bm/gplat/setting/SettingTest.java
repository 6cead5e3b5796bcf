/*
 * Robolectric tests of the settings page for signed-in member 1001: the push switch, the version
 * entry and its new-version mark, help, feedback and logging out. setUp gives the member's server
 * record a clientId, builds the page and waits for its first dialog to close. Each check then runs
 * against a fully loaded page, and logging out can be seen clearing that clientId. Some results
 * are read from the page's own views and preferences, and others from ShopServer's stored
 * versions, feedbacks and member record.
 */
package com.bm.gplat.setting;

import static com.bm.gplat.OlderApp.click;
import static com.bm.gplat.OlderApp.next;
import static com.bm.gplat.OlderApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bm.gplat.AppSession;
import com.bm.gplat.OlderApp;
import com.bm.gplat.login.RegistrationAgreementActivity;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Settings of a signed-in member (1001): push switch, version, help, feedback, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private SettingActivity activity;

	@Before
	public void setUp() {
		OlderApp.start();
		AppSession.USER_ID = "1001";
		// Set before the page is built, so the logout check can see the server clear this value.
		ShopServer.state().member("1001").put("clientId", "client-42");
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The page opens with a dialog while it loads; the tests wait until that dialog is no
		// longer showing.
		TestShop.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private String text(int id) {
		// Reads the visible text of a view on the settings page by id.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void switchPushOffSeeTheVersionAndLogOut() {
		click(activity, R.id.wiperSwitch1);
		// The read defaults to true, so false proves the switch wrote the "receive" preference.
		assertFalse(PreferencesUtil.getBooleanPreferences(activity, "receive", true));

		// Only version 1 is known at this point, so the new-version mark stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.imageView_new).getVisibility());
		click(activity, R.id.relativeLayout_version);
		VersionActivity version = next(activity, VersionActivity.class);
		assertEquals("当前版本信息1", ((TextView) version.findViewById(R.id.textView_version)).getText().toString());

		assertEquals("注销", text(R.id.button_exit));
		click(activity, R.id.button_exit);
		// The exit button's label changes from 注销 to 登录 once the logout request has finished;
		// USER_ID is then empty, and the member's clientId is cleared on the server.
		TestShop.idleUntil(() -> "登录".equals(text(R.id.button_exit)));
		assertEquals("", AppSession.USER_ID);
		assertNull(ShopServer.state().member("1001").getString("clientId"));
	}

	@Test
	public void newerVersionOnTheServerIsFlagged() {
		JSONObject newer = new JSONObject();
		newer.put("version", 2);
		newer.put("installUrl", "http://www.app-server.example/gpingtai/download/yugou2.apk");
		// A version 2 entry is added to the server list before a new page is built, so that page's
		// version check sees it.
		ShopServer.state().list("versions").add(newer);
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();

		TestShop.idleUntil(() -> again.findViewById(R.id.imageView_new).getVisibility() == View.VISIBLE);
	}

	@Test
	public void feedbackIsStored() {
		click(activity, R.id.relativeLayout_feetback);
		FeedbackActivity feedback = next(activity, FeedbackActivity.class);
		type(feedback, R.id.EditView_title, "物流");
		type(feedback, R.id.textView_content, "希望更快发货");
		click(feedback, R.id.textView1);
		TestShop.idleUntil(feedback::isFinishing);

		// The first stored feedback holds the member id and the content; the title is not checked.
		JSONObject stored = ShopServer.state().list("feedbacks").getJSONObject(0);
		assertEquals("1001", stored.getString("memberId"));
		assertEquals("希望更快发货", stored.getString("msgContent"));
	}

	@Test
	public void emptyFeedbackIsRefused() {
		// The feedback page is built directly here, without going through settings.
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		type(feedback, R.id.EditView_title, "物流");
		click(feedback, R.id.textView1);

		assertEquals("请输入反馈意见内容！", ShadowToast.getTextOfLatestToast());
		// With the content empty, nothing reaches the server and the feedbacks list stays empty.
		assertTrue(ShopServer.state().list("feedbacks").isEmpty());
	}

	@Test
	public void helpOpensTheHelpPage() {
		click(activity, R.id.relativeLayout_help);

		// Help reuses RegistrationAgreementActivity and only changes its title.
		RegistrationAgreementActivity help = next(activity, RegistrationAgreementActivity.class);
		assertEquals("帮助", ((TextView) help.findViewById(R.id.textView_title)).getText().toString());
	}
}
