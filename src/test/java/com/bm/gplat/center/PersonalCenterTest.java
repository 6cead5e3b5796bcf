/*
 * Tests the personal-center tab of MainActivity against ShopServer's data, each starting from
 * OlderApp's reset with member 1001 signed in. Each test opens the tab, waits for the views it
 * needs to exist or be filled, then acts. One checks the member's details, unread marks and the
 * free-order entry's extra. Two enter a code in the exchange dialog, and one changes the nickname
 * through its dialog. The outcome depends on the code entered: an exchange code opens the exchange
 * goods page, while another member's referral code records the recommender and starts nothing.
 */
package com.bm.gplat.center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bm.gplat.AppSession;
import com.bm.gplat.MainActivity;
import com.bm.gplat.OlderApp;
import com.bm.gplat.center.free.FreeSingleListActivity;
import com.bm.gplat.center.third.ThirdPartyExchangeDetailActivity;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The personal-center tab of a signed-in member: name, id, the unread marks; its free-order and exchange-code entries; a new nickname. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

	@Before
	public void setUp() {
		OlderApp.start();
		AppSession.USER_ID = "1001";
	}

	@Test
	public void showsTheMemberAndOpensTheFreeOrders() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		OlderApp.click(main, R.id.button_tab_center);
		// The wait covers both the id text and the alert mark's visibility, so the assertions
		// below run only after both have been set.
		TestShop.idleUntil(() -> main.findViewById(R.id.textView_id) != null
				&& ((TextView) main.findViewById(R.id.textView_id)).length() > 0
				&& main.findViewById(R.id.imageView_alert).getVisibility() == View.VISIBLE);
		assertEquals("小明", ((TextView) main.findViewById(R.id.textView_name)).getText().toString());
		assertEquals("身份ID：P1001", ((TextView) main.findViewById(R.id.textView_id)).getText().toString());
		assertEquals("1", ((TextView) main.findViewById(R.id.textView_paynum)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.imageView_free_alert).getVisibility());

		OlderApp.click(main, R.id.relativelayout_free);
		FreeSingleListActivity free = OlderApp.next(main, FreeSingleListActivity.class);
		// The entry passes 1 as freeOrderIsRead; if the extra were missing, the default of 0 given
		// here would make this fail.
		assertEquals(1, free.getIntent().getIntExtra("freeOrderIsRead", 0));
	}

	@Test
	public void anExchangeCodeOpensItsGoods() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		OlderApp.click(main, R.id.button_tab_center);
		TestShop.idleUntil(() -> main.findViewById(R.id.relativelayout_code) != null);
		OlderApp.click(main, R.id.relativelayout_code);
		// The exchange dialog is read through ShadowDialog as a plain Dialog, whereas the nickname
		// dialog below is an AlertDialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.textView_nick)).setText("DH2024A1");
		dialog.findViewById(R.id.textView_OK).performClick();

		// The test waits until an activity start has been queued. peek leaves that start in place
		// for next() to take and check.
		TestShop.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		ThirdPartyExchangeDetailActivity goods = OlderApp.next(main, ThirdPartyExchangeDetailActivity.class);
		assertEquals("DH2024A1", goods.getIntent().getStringExtra("code"));
		assertEquals("1", goods.getIntent().getStringExtra("productId"));
	}

	/** A friend (1002) enters the member's referral code in the exchange-code dialog: the friend is the member's invited. */
	@Test
	public void aReferralCodeInTheExchangeDialogInvitesTheFriend() {
		// This overrides setUp's member, so member 1002 enters the referral code of member 1001.
		AppSession.USER_ID = "1002";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		OlderApp.click(main, R.id.button_tab_center);
		TestShop.idleUntil(() -> main.findViewById(R.id.relativelayout_code) != null);
		OlderApp.click(main, R.id.relativelayout_code);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.textView_nick)).setText("P1001");
		dialog.findViewById(R.id.textView_OK).performClick();

		// The dialog closing marks the referral request as finished, and the toast and server
		// record are checked after it.
		TestShop.idleUntil(() -> !dialog.isShowing());
		assertEquals("推荐码兑换成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1001", ShopServer.state().member("1002").getString("recommender"));
		// A referral code starts no activity, unlike the exchange code in the test above.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void changesTheNickname() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		OlderApp.click(main, R.id.button_tab_center);
		TestShop.idleUntil(() -> main.findViewById(R.id.textView_name) != null
				&& ((TextView) main.findViewById(R.id.textView_name)).length() > 0);
		OlderApp.click(main, R.id.textView_update_nick);
		// The nickname dialog's views are inside its window, so they are looked up through
		// getWindow().
		AlertDialog nick = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((TextView) nick.getWindow().findViewById(R.id.textView_nick)).setText("小红");
		nick.getWindow().findViewById(R.id.textView_OK).performClick();
		TestShop.idleUntil(() -> !nick.isShowing());
		assertEquals("小红", ((TextView) main.findViewById(R.id.textView_name)).getText().toString());
		// Both the tab's name and the member record on the server are expected to carry the new
		// nickname.
		assertEquals("小红", ShopServer.state().member("1001").getString("nickName"));
	}
}
