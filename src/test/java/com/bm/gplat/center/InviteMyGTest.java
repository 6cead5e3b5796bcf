/*
 * Each test opens MainActivity signed in as member 1001, switches to the personal-center tab and
 * waits until the member id text is filled, so the tab's data has loaded before its entries are
 * clicked. One test opens the buyer-show list and checks its title and its one loaded item. The
 * other opens the invitation screen and copies the invitation text to the clipboard, checking that
 * it carries the member's code. It then shares through the Wechat entry of the share dialog and
 * checks the shared link and that the dialog has closed.
 */
package com.bm.gplat.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bm.gplat.AppSession;
import com.bm.gplat.MainActivity;
import com.bm.gplat.OlderApp;
import com.bm.gplat.myg.MyGActivity;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** From the personal center: my buyer shows (MyGActivity) and the invitation (copy the code, share it). */
@RunWith(RobolectricTestRunner.class)
public class InviteMyGTest {

	private MainActivity main;

	@Before
	public void setUp() {
		OlderApp.start();
		AppSession.USER_ID = "1001";
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		OlderApp.click(main, R.id.button_tab_center);
		// The null check comes first because the tab's views may not exist yet right after the tab
		// button is clicked.
		TestShop.idleUntil(() -> main.findViewById(R.id.textView_id) != null
				&& ((TextView) main.findViewById(R.id.textView_id)).length() > 0);
	}

	@Test
	public void myBuyerShowsList() {
		OlderApp.click(main, R.id.relativelayout_gxiu);
		MyGActivity shows = OlderApp.next(main, MyGActivity.class);
		GridView grid = ((PullToRefreshGridView) shows.findViewById(R.id.pullToRefreshGridView)).getRefreshableView();
		TestShop.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		assertEquals("我的G秀", ((TextView) shows.findViewById(R.id.textView_title)).getText().toString());
	}

	@Test
	public void theInvitationIsCopiedWithTheMembersIdAndShared() {
		OlderApp.click(main, R.id.relativelayout_Invite);
		InviteActivity invite = OlderApp.next(main, InviteActivity.class);
		Screens.tap(invite.findViewById(R.id.LinearLayout_code_now));
		String copied = ((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		// The member's code is id 1001 with a P prefix, the same form the personal center's id
		// line shows in PersonalCenterTest.
		assertTrue(copied, copied.contains("兑换码窗口输入P1001，"));

		Screens.tap(invite.findViewById(R.id.LinearLayout_share_now));
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_weichat).performClick();
		// This runs the share work posted to the main looper before the recorded platform is read.
		ShadowLooper.idleMainLooper();
		assertEquals(Wechat.NAME, ShareSDK.lastSharedPlatform);
		assertEquals("http://www.share-host.example:8081/front/redBag.do?data=1001", ShareSDK.lastShared.url);
		// Sharing from the dialog is expected to close it as well.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}
}
