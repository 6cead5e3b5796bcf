/*
 * Covers home's talents page, a talent's serial page and a talent's own page. The tests follow and
 * like, open a pictured product, pull the list down online and offline, send a guest to log in,
 * and drop a late failure after home is left. setUp starts TestShop and sets user 1001; the guest
 * test clears it. talentTab moves the pager and waits for two serials. Three package-level static
 * helpers hold the pull-down and late-failure steps, taking the screen, list and request path as
 * arguments.
 */
package com.pelnodor.yugou.ui.serial_new;

import static com.pelnodor.yugou.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.ui.FirstFragmentActivity;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.ui.product_new.Product_new_Activity;
import com.pelnodor.yugou.ui.serial_new.talentSerial.SerialDetialActivity;
import com.pelnodor.yugou.ui.talent.TalentUserActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import shopserver.ShopServer;

/** The talents' tab of home (MySerialFragment), a talent's serial (SerialDetialActivity) and a talent's page. */
@RunWith(RobolectricTestRunner.class)
public class TalentSerialTest {

	@Before
	public void setUp() {
		TestShop.start();
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	private static ListView talentTab(FirstFragmentActivity home) {
		ViewPager pager = home.findViewById(R.id.viewpager);
		// Item 2 is the talents' page; shownPage then returns the page on screen.
		pager.setCurrentItem(2);
		ListView serials = SerialDetailTest.shownPage(pager).findViewById(R.id.allSerialList);
		TestShop.idleUntil(() -> serials.getCount() == 2);
		return serials;
	}

	@Test
	public void followATalentOnTheTalentTabAndLikeTheirSerial() {
		FirstFragmentActivity home = Robolectric.buildActivity(FirstFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FirstFragmentActivity.class)).setup().get();
		ListView serials = talentTab(home);
		assertEquals(Arrays.asList("搭配达人阿宁", "旅行家小舟"), rows(serials, R.id.talent_name));
		// Member 1001 follows the first talent only.
		assertEquals(Arrays.asList("已关注", "关注"), rows(serials, R.id.collection));

		// Follows the second talent; the server then holds topmen_id 32 in followedTalents.
		serials.getAdapter().getView(1, null, serials).findViewById(R.id.collection).performClick();
		TestShop.idleUntilReplied();
		assertEquals(Arrays.asList("已关注", "已关注"), rows(serials, R.id.collection));
		assertNotNull(ShopServer.state().find("followedTalents", "topmen_id", 32));

		serials.getAdapter().getView(0, null, serials).performClick();
		SerialDetialActivity serial = Screens.next(home, SerialDetialActivity.class);
		TextView likes = serial.findViewById(R.id.num);
		TestShop.idleUntil(() -> likes.length() > 0);
		// Serial 801 opens with 16 likes.
		assertEquals("一周通勤穿搭 16", Screens.text(serial, R.id.textView_title) + " " + likes.getText());
		Screens.tap(serial.findViewById(R.id.linerzan));
		TestShop.idleUntilReplied();
		// One tap adds one like: 16 becomes 17, both on screen and in the server's record.
		assertEquals("17", likes.getText().toString());
		assertEquals(17, ShopServer.state().find("topmenSerials", "id", 801).getIntValue("likecount"));
		// a second tap likes again: the page shows what the server now holds
		Screens.tap(serial.findViewById(R.id.linerzan));
		TestShop.idleUntilReplied();
		assertEquals("18", likes.getText().toString());
		assertEquals(18, ShopServer.state().find("topmenSerials", "id", 801).getIntValue("likecount"));
	}

	@Test
	public void aPictureOfATalentsSerialOpensItsProduct() {
		// Adds a picture linked to product 501 to serial 801 before the page opens, so its list
		// includes it.
		ShopServer.state().find("topmenSerials", "id", 801).getJSONArray("contentlist").add(
				com.alibaba.fastjson.JSON.parseObject("{\"id\": 2, \"productId\": 501, \"imgPath\": \"upload/topmen/801-2.jpg\"}"));
		// as the talents' tab opens a serial
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SerialDetialActivity.class).putExtra("id", 801).putExtra("type", 1);
		SerialDetialActivity serial = Robolectric.buildActivity(SerialDetialActivity.class, intent).setup().get();
		TestShop.idleUntilReplied();
		ListView pictures = serial.findViewById(R.id.list);
		// Position 2 is expected to be the picture added above.
		pictures.performItemClick(pictures.getAdapter().getView(2, null, pictures), 2, 2);
		Product_new_Activity product = Screens.next(serial, Product_new_Activity.class);
		TextView name = product.findViewById(R.id.product_name);
		TestShop.idleUntil(() -> name.length() > 0);
		assertEquals("轻羽羽绒服", name.getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void pullingTheTalentsOfflineSaysSoAndEndsThePull() {
		FirstFragmentActivity home = Robolectric.buildActivity(FirstFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FirstFragmentActivity.class)).setup().get();
		ListView serials = talentTab(home);
		// After the offline and online pulls, the same two talents show.
		pullOfflineThenOnline(home, serials, "topmenserial/showtopmenseriallist.do");
		assertEquals(Arrays.asList("搭配达人阿宁", "旅行家小舟"), rows(serials, R.id.talent_name));
	}

	/** A pull down of the talents empties the list on the screen while the new rows are on their way, then shows them. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void pullingTheTalentsDownShowsThemAgain() {
		FirstFragmentActivity home = Robolectric.buildActivity(FirstFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FirstFragmentActivity.class)).setup().get();
		ListView serials = talentTab(home);
		pullDownWhileTheRowsShow(home, serials, "搭配达人阿宁");
		assertEquals(Arrays.asList("搭配达人阿宁", "旅行家小舟"), rows(serials, R.id.talent_name));
	}

	/** Home left before the talents' list failed to come: the late failure is dropped, not shown on the gone screen. */
	@Test
	public void aTalentsTabLeftBeforeItsListFailedTakesTheLateFailure() {
		leaveBeforeTheFailure("topmenserial/showtopmenseriallist.do");
	}

	/** A pull down of the list while its rows show (word among them): the emptied list shows none while the new rows are on their way, then shows them. */
	static void pullDownWhileTheRowsShow(Activity screen, ListView list, String word) {
		// The list's direct parent is the PtrFrameLayout, which reports whether a refresh is
		// running.
		PtrFrameLayout pull = (PtrFrameLayout) list.getParent();
		View root = screen.getWindow().getDecorView();
		// The word must show before the pull, or the later null check would prove nothing.
		assertNotNull(Screens.word(root, word));
		synchronized (ShopServer.state()) { // the shop answers only once the screen has shown the emptied list
			Screens.drag(screen, 500, 1100);
			// While the lock is held, the list must be refreshing and the word gone.
			assertTrue(pull.isRefreshing());
			assertNull(word + " still shows", Screens.word(root, word));
		}
		// Once the lock is released, the reply can arrive; the wait ends when the refresh stops
		// and the word shows again.
		TestShop.idleUntil(() -> !pull.isRefreshing() && Screens.word(root, word) != null);
	}

	/** Home opened while every call to path fails, and left before the failure comes back. */
	static void leaveBeforeTheFailure(String path) {
		// Hands home's class and intent, with the failing path, to TestShop.
		TestShop.leaveBeforeTheFailure(FirstFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FirstFragmentActivity.class), path);
	}

	/** Offline, a pull down of the list says there is no network and ends; back online the same pull asks the shop again. */
	static void pullOfflineThenOnline(Activity screen, ListView list, String path) {
		PtrFrameLayout pull = (PtrFrameLayout) list.getParent();
		ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the current network to restore after the offline pull.
		NetworkInfo online = network.getActiveNetworkInfo();
		// Marks the active network as disconnected wifi.
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// Requests are counted before both pulls, and exactly one more is expected at the end,
		// from the online pull; so the offline pull sent none.
		int asked = ShopServer.requests(path).size();
		Screens.drag(screen, 500, 1100);
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		// Offline, the pull ends at once instead of staying in its refreshing state.
		assertFalse(pull.isRefreshing());

		shadowOf(network).setActiveNetworkInfo(online);
		Screens.drag(screen, 500, 1100);
		TestShop.idleUntil(() -> !pull.isRefreshing());
		assertEquals(asked + 1, ShopServer.requests(path).size());
	}

	@Test
	public void aGuestWhoFollowsATalentIsAskedToLogIn() {
		// An empty user id makes the member a guest, so both talents read as unfollowed.
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "");
		FirstFragmentActivity home = Robolectric.buildActivity(FirstFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FirstFragmentActivity.class)).setup().get();
		ListView serials = talentTab(home);
		assertEquals(Arrays.asList("关注", "关注"), rows(serials, R.id.collection));
		serials.getAdapter().getView(1, null, serials).findViewById(R.id.collection).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// No follow request reaches the shop.
		assertTrue(ShopServer.requests("topmen/insertTopmenFans.do").isEmpty());
	}

	@Test
	public void aTalentsPageShowsThemAndTheirSerialsAndUnfollows() {
		// as AllBaseActivity_new.goActivity(cls, id) sends it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalentUserActivity.class).putExtra("saveInt", 31);
		// saveInt carries the talent's id, 31.
		TalentUserActivity talent = Robolectric.buildActivity(TalentUserActivity.class, intent).setup().get();
		TestShop.idleUntilReplied();
		ListView serials = talent.findViewById(R.id.allSerialList);
		// Row 0 is the talent's header; the rows after it list the talent's serials.
		View head = serials.getAdapter().getView(0, null, serials);
		assertEquals("搭配达人阿宁 128个粉丝 已关注", ((TextView) head.findViewById(R.id.talent_name)).getText() + " "
				+ ((TextView) head.findViewById(R.id.talent_desc)).getText() + " " + ((TextView) head.findViewById(R.id.collection)).getText());
		assertEquals(Arrays.asList("一周通勤穿搭"), rows(serials, R.id.talent_desc));

		head.findViewById(R.id.collection).performClick();
		TestShop.idleUntilReplied();
		assertEquals("关注", ((TextView) head.findViewById(R.id.collection)).getText().toString());
		// topmen_id is read with getString, so a stored 31 matches whether it was kept as a number
		// or as a string.
		assertFalse(ShopServer.state().list("followedTalents").stream().anyMatch(o -> "31".equals(((com.alibaba.fastjson.JSONObject) o).getString("topmen_id"))));
	}
}
