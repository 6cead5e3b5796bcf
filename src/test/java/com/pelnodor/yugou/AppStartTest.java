/*
 * Drives the app's start-up under Robolectric against a freshly reset shop server, and clears the
 * EventBus subscribers after each test so screens left open take no later events. The first test
 * clicks the guide's shown page, then uses Screens.next to take each started intent and build the
 * next screen; waitForNext advances the main looper clock until a timed screen starts the next
 * one. The second test checks that, once the guide has been passed, a new FristActivity finishes
 * at once and starts SplashActivity. The third opens MainActivity for a signed-in member and
 * checks its unread badge and its messages word with real touches.
 */
package com.pelnodor.yugou;

import static com.pelnodor.yugou.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnodor.yugou.ui.FirstFragmentActivity;
import com.pelnodor.yugou.ui.FristActivity;
import com.pelnodor.yugou.ui.MainActivity;
import com.pelnodor.yugou.ui.MyMessegeActivity;
import com.pelnodor.yugou.ui.SplashActivity;
import com.pelnodor.yugou.ui.TopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/**
 * The start (README: mvn -q test -Dtest=AppStartTest): the launcher FristActivity (the guide on the first run)
 * -> SplashActivity -> TopActivity -> MainActivity, whose home tab lists the recommended serials.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * Resets the shop server before any screen makes a request, so each test starts from the same
	 * data.
	 */
	@Before
	public void setUp() {
		TestShop.start();
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	@Test
	public void guideSplashTopThenTheHomeTab() {
		FristActivity first = Robolectric.buildActivity(FristActivity.class).setup().get();
		ViewPager guide = first.findViewById(R.id.topimages_viewpage);
		// The guide moves to item 3 before the click, and the click on that shown page is what
		// must start SplashActivity.
		guide.setCurrentItem(3);
		shownPage(guide).performClick();

		SplashActivity splash = next(first, SplashActivity.class);
		// Splash and top screens start the next screen only after a delay, so the looper clock
		// must move on before next() can find that intent.
		waitForNext(splash);
		TopActivity top = next(splash, TopActivity.class);
		waitForNext(top);
		MainActivity main = next(top, MainActivity.class);
		// its version check answers: no failure shows
		TestShop.idleUntil(() -> ShopServer.requests("system/VersionCheck/get.do").size() == 1);
		// Waits for the reply's callback as well, because a logged request does not mean the app
		// has handled the answer; only then does the latest toast say anything.
		TestShop.idleUntilReplied();
		assertNotEquals("初始化数据失败！", ShadowToast.getTextOfLatestToast());

		// Robolectric cannot host a TabActivity's tab activities (LocalActivityManager), so the home tab's
		// activity is opened with the intent MainActivity gives that tab.
		assertEquals(MainActivity.FIRSTFRAGMENT, main.getTabHost().getCurrentTabTag());
		FirstFragmentActivity home = Robolectric.buildActivity(FirstFragmentActivity.class,
				new Intent(main, FirstFragmentActivity.class)).setup().get();
		TabLayout tabs = home.findViewById(R.id.tl);
		ListView serials = shownPage(home.findViewById(R.id.viewpager)).findViewById(R.id.allSerialList);
		// The serial list is on the pager's shown page, and it counts as loaded once it holds the
		// two recommended serials of the shop data.
		TestShop.idleUntil(() -> serials.getCount() == 2);

		List<String> shown = new ArrayList<>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			shown.add(tabs.getTabAt(i).getText().toString());
		}
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < serials.getCount(); i++) {
			// Rows come straight from the adapter rather than from laid-out children, so every row
			// is read whether or not it would fit on screen.
			View row = serials.getAdapter().getView(i, null, serials);
			rows.add("看" + ((TextView) row.findViewById(R.id.firstNUm)).getText() + " 赞" + ((TextView) row.findViewById(R.id.goodNum)).getText());
		}
		System.out.println("home tabs: " + shown + "; recommended serials: " + rows);
		assertEquals("[推荐, 体验, 达人, 福利社]", shown.toString());
		assertEquals("[看1200 赞88, 看860 赞45]", rows.toString());
	}

	@Test
	public void afterTheGuideLaterStartsGoStraightOn() {
		FristActivity first = Robolectric.buildActivity(FristActivity.class).setup().get();
		ViewPager guide = first.findViewById(R.id.topimages_viewpage);
		guide.setCurrentItem(3);
		shownPage(guide).performClick();

		// A second launch in the same test must end at once and go on to SplashActivity, so
		// passing the guide is kept somewhere that outlives the first activity.
		FristActivity again = Robolectric.buildActivity(FristActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280, text at its real size
	public void theMainScreenShowsTheMembersUnreadCountAndItsMessagesWord() {
		// Signs in member 1001 so that MainActivity asks for that member's unread count.
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
		// as TopActivity opens it
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		TextView unread = main.findViewById(R.id.messageNum);
		TestShop.idleUntil(() -> "1".contentEquals(unread.getText())); // the member's one unread message
		// isShown also checks the parents' visibility, so a set number in a hidden badge would
		// fail here.
		assertTrue(unread.isShown());

		// word() finds only shown views, and tap() sends a real touch at the view's centre, so a
		// hidden or covered messages word cannot open MyMessegeActivity.
		Screens.tap(Screens.word(main.getWindow().getDecorView(), "消息"));
		next(main, MyMessegeActivity.class);
	}

	/** Lets the screen's timers run until it opens the next one. */
	private static void waitForNext(android.app.Activity a) {
		TestShop.idleUntil(() -> {
			// Each poll moves the clock 200 ms on top of idleUntil's own 20 ms, so a screen's
			// delay passes in far fewer polls within the 10 s limit.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// peek leaves the intent in place for next() to take.
			return shadowOf(a).peekNextStartedActivity() != null;
		});
	}

	/**
	 * Returns the first child whose visibility is VISIBLE and fails the test if there is none; it
	 * takes a View so that findViewById results can be passed in without a cast.
	 */
	private static View shownPage(View pagerView) {
		ViewPager pager = (ViewPager) pagerView;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shows");
	}
}
