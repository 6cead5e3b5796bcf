/*
 * Follows the app's start: the guide pager in FirstActivity, then SplashActivity, then
 * MainActivity. finishGuide moves the pager to page index 2 and clicks the button shown there.
 * That action is what starts the splash. A second FirstActivity built after that finishes at once
 * and starts the splash itself, so finishing the guide leaves state that later builds read.
 */
package com.bm.gplat.login;

import static com.bm.gplat.OlderApp.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.gplat.MainActivity;
import com.bm.gplat.OlderApp;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The older start: FirstActivity (guide) -> SplashActivity (free-order rate) -> MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		OlderApp.start();
	}

	@Test
	public void guideThenSplashWithTodaysRateThenTheMainScreen() {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		finishGuide(first);

		SplashActivity splash = next(first, SplashActivity.class);
		TextView rate = splash.findViewById(R.id.textView_rate);
		// Each check moves the main looper's clock forward 100 ms. The wait needs both the next
		// activity started and the rate text filled, because either one can come first.
		TestShop.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return shadowOf(splash).peekNextStartedActivity() != null && rate.length() > 0;
		});
		// The rate text comes from the server and is shown as is.
		assertEquals("35", rate.getText().toString());

		MainActivity main = next(splash, MainActivity.class);
		ListView menu = main.findViewById(R.id.home_list);
		// The menu has four rows. Row 1 is read directly from the adapter.
		TestShop.idleUntil(() -> menu.getCount() == 4);
		assertEquals("女装", ((TextView) menu.getAdapter().getView(1, null, menu).findViewById(R.id.textView_title)).getText());
	}

	@Test
	public void afterTheGuideLaterStartsSkipIt() {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// On first start, FirstActivity stays open to show the guide.
		assertFalse(first.isFinishing());
		finishGuide(first);

		FirstActivity again = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// This second build happens after finishing the guide, so it skips the guide: it finishes
		// at once and starts SplashActivity.
		assertTrue(again.isFinishing());
		assertEquals(SplashActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** Pages to the last guide picture and taps its button. */
	private static void finishGuide(FirstActivity first) {
		ViewPager pager = first.findViewById(R.id.topimages_viewpage);
		// Page index 2 is the page that has to hold R.id.button_to_splash.
		pager.setCurrentItem(2);
		// The click goes to the button on the page that shownPage finds.
		shownPage(pager).findViewById(R.id.button_to_splash).performClick();
	}

	/**
	 * Returns the first child of the pager whose visibility is VISIBLE, scanning children in
	 * order.
	 */
	private static View shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
				return pager.getChildAt(i);
			}
		}
		// The test fails when no child of the pager is visible.
		throw new AssertionError("no page shows");
	}
}
