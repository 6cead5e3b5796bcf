/*
 * Drives the invite, referral-code, message and followed-talent screens under Robolectric and
 * checks both what they show and what ShopServer holds or received. The Screens helpers do the
 * moving about: next gets the activity that a screen started, rows and text read list rows or
 * views, type fills a field, and qrText reads back a QR image. Every test waits on a condition
 * that the server's replies make true, using TestShop.idleUntil or idleUntilReplied. setUp signs
 * member 1001 in. Tests that switch members set AppSession back to 1001 before they check that
 * member's pages. tearDown idles the main looper and then leaves the screens.
 */
package com.pelnodor.yugou.ui;

import static com.pelnodor.yugou.Screens.next;
import static com.pelnodor.yugou.Screens.qrText;
import static com.pelnodor.yugou.Screens.rows;
import static com.pelnodor.yugou.Screens.text;
import static com.pelnodor.yugou.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.ui.account.MyPerson;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.ui.fans.MyCollectionTalentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import shopserver.ShopServer;

/** Inviting friends, the member's messages and the talents the member follows. */
@RunWith(RobolectricTestRunner.class)
public class InviteMessageTest {

	/**
	 * One application context serves every intent and every AppSession call in the class.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestShop.start();
		AppSession.setUserId(app, "1001");
	}

	@After
	public void tearDown() {
		// Idling runs whatever is still queued on the main looper before Leave.screens closes the
		// screens.
		shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce
		Leave.screens();
	}

	@Test
	public void inviteFriendsByShareListAndQrCode() throws Exception {
		Intent intent = new Intent(app, InviteFriendActivity.class).putExtra("invite", 1);
		InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class, intent).setup().get();
		// The invite page sends two requests when it opens, and the test waits for both, plus the
		// filled gift text, before tapping anything.
		TestShop.idleUntil(() -> ShopServer.handled() == 2 && "20元注册礼包".equals(text(invite, R.id.textMoney)));

		invite.findViewById(R.id.viewFour).performClick();
		// The share panel is a PopupWindow rather than a view of the activity, so it is found as
		// the application's latest popup.
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.shar_wechat).performClick();
		// ShareSDK.lastShared stays null until something is shared; once set, its platform, url,
		// title and text are the values checked below.
		TestShop.idleUntil(() -> ShareSDK.lastShared != null);
		assertEquals(Wechat.NAME, ShareSDK.lastSharedPlatform);
		assertEquals("http://h5.mall.example/invite/member.jsp?memberid=1001", ShareSDK.lastShared.url);
		assertEquals("一起来欲购逛新品", ShareSDK.lastShared.title);
		assertEquals("注册就送礼包", ShareSDK.lastShared.text);
		// After a share, the page hides its choice layout again.
		assertEquals(View.GONE, invite.findViewById(R.id.all_choice_layout).getVisibility());

		invite.findViewById(R.id.viewTwo2).performClick();
		// viewTwo2 opens InviteActivity, which lists invited accounts; at this point member 1001
		// has one.
		InviteActivity invited = next(invite, InviteActivity.class);
		ListView list = (ListView) invited.findViewById(R.id.invite_list);
		// The rows fill only after the list's reply, so they are compared inside the wait.
		TestShop.idleUntil(() -> rows(list, R.id.invite_account).equals(Collections.singletonList("13700000003")));

		invite.findViewById(R.id.viewFive).performClick();
		// viewFive opens the QR page, and qrText decodes the picture, whose link carries member id
		// 1001.
		GeneralQRActivity qr = next(invite, GeneralQRActivity.class);
		assertEquals("http://h5.shop.example/invite/member.jsp?memberid=1001",
				qrText((ImageView) qr.findViewById(R.id.general_qr_picture)));
	}

	/**
	 * Opens MyPerson for whichever member AppSession holds, and waits until the invite count text
	 * is non-empty as the sign that the tab's reply has arrived.
	 */
	private MyPerson meTab() {
		MyPerson me = Robolectric.buildActivity(MyPerson.class, new Intent(app, MyPerson.class)).setup().get();
		TestShop.idleUntil(() -> ((TextView) me.findViewById(R.id.inviteNum)).length() > 0);
		return me;
	}

	/** A new friend, signed in by a phone code, enters the member's code on the me tab's redeem page: the member's invited hold the friend. */
	@Test
	public void aNewFriendEntersTheMembersCodeAndIsInvited() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Switching to the phone tab posts work to the main looper, so the looper is idled before
		// typing into the phone fields.
		login.findViewById(R.id.tab_phone_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		type(login, R.id.register_et_userName, "13500000005");
		login.findViewById(R.id.getVer).performClick();
		// Waits for the verify-code reply; Screens.code then supplies the code issued for that
		// phone.
		TestShop.idleUntilReplied();
		type(login, R.id.register_et_verify, Screens.code("13500000005"));
		login.findViewById(R.id.register_btn_submit).performClick();
		// A successful login replaces 1001 in the session with the new friend's id, and that
		// change is what the test waits for.
		TestShop.idleUntil(() -> !"1001".equals(AppSession.getUserId(app)));
		MyPerson friend = meTab();
		friend.findViewById(R.id.userKey).performClick();
		UserKeyActivity key = next(friend, UserKeyActivity.class);
		// The code is "P" followed by a member id, so P1001 names member 1001 as the friend's
		// recommender.
		type(key, R.id.keyText, "P1001");
		key.findViewById(R.id.enter).performClick();
		TestShop.idleUntil(() -> "兑换成功!可在我的钱包页面查看!".equals(ShadowToast.getTextOfLatestToast()));

		// Back as member 1001, the count goes from one invited account to two: the earlier one and
		// the new friend.
		AppSession.setUserId(app, "1001");
		MyPerson me = meTab();
		assertEquals("已邀请2人", text(me, R.id.inviteNum));
		me.findViewById(R.id.invite).performClick();
		InviteFriendActivity invite = next(me, InviteFriendActivity.class);
		invite.findViewById(R.id.viewTwo2).performClick();
		ListView list = (ListView) next(invite, InviteActivity.class).findViewById(R.id.invite_list);
		// The new friend's phone comes after the account that was already invited.
		TestShop.idleUntil(() -> rows(list, R.id.invite_account).equals(Arrays.asList("13700000003", "13500000005")));
	}

	/** One's own code is refused, and so is a code entered by a member invited already. */
	@Test
	public void aReferralCodeIsNeverOnesOwnAndOncePerMember() {
		// Each pair is {member signed in, code typed}: 1001 types its own code, and 1003, which
		// already has 1001 as recommender, types P1002.
		for (String[] entered : new String[][]{{"1001", "P1001"}, {"1003", "P1002"}}) {
			AppSession.setUserId(app, entered[0]);
			UserKeyActivity key = Robolectric.buildActivity(UserKeyActivity.class).setup().get();
			// Clearing the toasts means the wait can only be met by this attempt's failure toast,
			// not by the one left from the previous pass.
			ShadowToast.reset();
			type(key, R.id.keyText, entered[1]);
			key.findViewById(R.id.enter).performClick();
			TestShop.idleUntil(() -> "兑换失败！".equals(ShadowToast.getTextOfLatestToast()));
		}
		// Neither attempt changed anything: 1001 gains no recommender, and 1003 keeps 1001 instead
		// of taking 1002.
		assertFalse(ShopServer.state().member("1001").containsKey("recommender"));
		assertEquals("1001", ShopServer.state().member("1003").getString("recommender"));
	}

	@Test
	public void noInvitationsShowThePromptThatLeadsToInviting() {
		// Opened directly with no extras, the page shows its empty prompt; the last assertion
		// confirms it never asked member/getRecommender.do.
		InviteActivity invited = Robolectric.buildActivity(InviteActivity.class).setup().get();
		assertEquals(View.VISIBLE, invited.findViewById(R.id.no_invite_layout).getVisibility());
		invited.findViewById(R.id.no_invite_layout).performClick();
		next(invited, InviteFriendActivity.class);
		assertTrue(ShopServer.requests("member/getRecommender.do").isEmpty());
	}

	@Test
	public void readAMessage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView unread = main.findViewById(R.id.messageNum);
		// The unread badge on MainActivity shows 1 before the messages page opens.
		TestShop.idleUntil(() -> unread.getVisibility() == View.VISIBLE && "1".equals(unread.getText().toString()));
		MyMessegeActivity messages = Robolectric.buildActivity(MyMessegeActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.listView_commodity)).getRefreshableView();
		TestShop.idleUntil(() -> rows(list, R.id.year).size() == 2);
		assertEquals(Arrays.asList("您的订单已发货", "返现20元已到账"), rows(list, R.id.year));
		assertEquals(Arrays.asList("订单消息", "钱包消息"), rows(list, R.id.orderMessege));

		// The position getHeaderViewsCount() is the first data row after the pull-to-refresh
		// header; tapping its orderHead marks message 901 as read on the server and opens it.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.orderHead).performClick();
		TestShop.idleUntil(() -> ShopServer.state().find("messages", "id", "901").getIntValue("isRead") == 1);
		Order_messegeActivity one = next(messages, Order_messegeActivity.class);
		assertEquals("您的订单已发货", text(one, R.id.messageText));
		// The badge goes away once the server holds no unread message.
		TestShop.idleUntil(() -> unread.getVisibility() == View.GONE); // none left unread

		// The push screen gets only an int messageId, 902, and loads that message's text and kind
		// itself.
		Intent push = new Intent(app, Order_messegePushActivity.class).putExtra("messageId", 902);
		Order_messegePushActivity pushed = Robolectric.buildActivity(Order_messegePushActivity.class, push).setup().get();
		TestShop.idleUntil(() -> "返现20元已到账".equals(text(pushed, R.id.messageText)));
		assertEquals("钱包消息", text(pushed, R.id.orderMessege));
	}

	@Test
	public void talentsTheMemberFollows() {
		MyCollectionTalentActivity talents = Robolectric.buildActivity(MyCollectionTalentActivity.class).setup().get();
		ListView list = (ListView) talents.findViewById(R.id.list);
		TestShop.idleUntil(() -> rows(list, R.id.fans_name).equals(Collections.singletonList("搭配达人阿宁")));
		// Only one talent is listed, so row 0 is that talent's fan count.
		assertEquals("粉丝 128", rows(list, R.id.fans_count).get(0));
		assertEquals("我关注的达人", text(talents, R.id.textView_title));
	}
}
