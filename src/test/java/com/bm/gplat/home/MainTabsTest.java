/*
 * Drives the main screen's home tabs and bottom tabs under Robolectric and checks what each shows.
 * One test starts at SplashActivity and waits for it to hand over to MainActivity. The other two
 * build MainActivity directly. Helpers let the tests read the first period's slogan, open the
 * first goods, and replay a finger drag on a 720 x 1280 px layout. The shared main looper is idled
 * or advanced by hand before each check, because list rows and started activities only appear once
 * queued work has run.
 */
package com.bm.gplat.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.gplat.MainActivity;
import com.bm.gplat.OlderApp;
import com.bm.gplat.login.SplashActivity;
import com.bm.gplat.product.ProductDetailActivity;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The older start (SplashActivity prefetches the home page) -> MainActivity: the home tab (flash sale, sale, advance) shows the stand-in's brand periods (not the loading cover), a sale period's goods its product page, swiping a period's pictures to its goods picks its brand; the other tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	@Before
	public void setUp() {
		OlderApp.start();
	}

	@Test
	public void homeShowsThePeriodsAndTheTabsOpenTheirPages() {
		// setup() takes the splash through create, start and resume, so any work it posts is
		// queued on the main looper from here on.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Each check moves the main looper's clock forward 100 ms, so delayed posts on the splash
		// can fire. The wait ends once the splash has asked to start another activity.
		TestShop.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		// OlderApp.next builds the MainActivity that the splash started. firstSlogan then waits
		// until the home tab's list has a row past its headers.
		MainActivity main = OlderApp.next(splash, MainActivity.class);
		assertEquals("意式新品限时抢", firstSlogan(main));

		// Each tab button swaps which list holds R.id.listView_commodity, so firstSlogan reads the
		// row of the tab just picked.
		main.findViewById(R.id.button_sale).performClick();
		assertEquals("法式秋冬上新", firstSlogan(main));
		// Runs while the sale tab is shown, so the first period opened is the sale tab's first
		// period.
		openFirstGoods(main);
		main.findViewById(R.id.button_advance).performClick();
		assertEquals("米兰夏装预告", firstSlogan(main));

		// findViewById on the activity searches its whole window, so a tab counts as open once a
		// view that only its page holds turns up.
		main.findViewById(R.id.button_tab_news).performClick();
		TestShop.idleUntil(() -> main.findViewById(R.id.relativeLayout_title) != null);
		main.findViewById(R.id.button_tab_stores).performClick();
		TestShop.idleUntil(() -> main.findViewById(R.id.button_to_city) != null);
		main.findViewById(R.id.button_tab_center).performClick();
		TestShop.idleUntil(() -> main.findViewById(R.id.relativelayout_wallet) != null);
		// The left menu's list is still in the window after all the tab switches.
		assertNotNull(main.findViewById(R.id.home_list));
	}

	@Test
	public void theFlashSaleAndAdvanceTabsShowTheirRowsNotTheLoadingCover() {
		// Built without the splash, so the home tab has to load its periods by itself.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("意式新品限时抢", firstSlogan(main));
		// isShown is false if the view or any of its ancestors is not visible, so a cover hidden
		// either way passes.
		assertFalse(main.findViewById(R.id.loadingView).isShown());

		Screens.tap(main.findViewById(R.id.button_advance));
		assertEquals("米兰夏装预告", firstSlogan(main));
		// The advance tab's cover uses a different id from the flash sale tab's cover.
		assertFalse(main.findViewById(R.id.loading).isShown());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void swipingTheSilkSalesPicturesShowsItsGoodsAndPicksItsBrand() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.tap(main.findViewById(R.id.button_sale));
		ListView sale = ((PullToRefreshListView) main.findViewById(R.id.listView_commodity)).getRefreshableView();
		// The drag below needs both sale periods laid out in the list.
		TestShop.idleUntil(() -> Screens.rows(sale, R.id.textView_name).size() == 2);
		View screen = main.getWindow().getDecorView();
		// A 800 px upward drag in the middle column scrolls the list so that the second period's
		// row comes into view.
		drag(screen, 360, 1100, 360, 300); // up the list to the second period, 杭派丝绸特卖 (brand 3, 青禾)
		// The slogan's text view and the period's ViewPager share a parent, so going up one level
		// reaches this period's pager.
		ViewPager pictures = ((View) Screens.word(screen, "杭派丝绸特卖").getParent()).findViewById(R.id.first_viewpage);
		int[] at = new int[2];
		// at[1] is the pager's top edge in window pixels. Adding half its height gives the row's
		// vertical middle. For example, a top of 400 and a height of 300 put the drag at y 550.
		pictures.getLocationInWindow(at);
		// A 500 px leftward drag, from x 600 to x 100, at that height moves the pager one page on
		// from its cover to the goods.
		drag(screen, 600, at[1] + pictures.getHeight() / 2f, 100, at[1] + pictures.getHeight() / 2f); // its cover to its goods

		// Tapping the pager while it shows goods opens that product's page.
		Screens.tap(pictures);
		ProductDetailActivity product = Screens.next(main, ProductDetailActivity.class);
		TextView name = product.findViewById(R.id.text_name);
		TestShop.idleUntil(() -> name.length() > 0);
		assertEquals("真丝手提包", name.getText().toString());
		// The news tab shows the brand that the swipe just picked.
		Screens.tap(main.findViewById(R.id.button_tab_news)); // the news of the brand picked
		TestShop.idleUntil(() -> main.findViewById(R.id.textView_name) != null && Screens.text(main, R.id.textView_name).length() > 0);
		assertEquals("青禾", Screens.text(main, R.id.textView_name));
	}

	/** A finger dragged across the laid-out screen from (x0, y0) to (x1, y1). */
	private static void drag(View screen, float x0, float y0, float x1, float y1) {
		// Queued work runs before layout, so rows added by pending posts are measured as well.
		shadowOf(Looper.getMainLooper()).idle();
		// Exact specs give the decor view a fixed 720 x 1280 px layout. Touch coordinates then hit
		// the same views on every run.
		screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 720, 1280);
		// All the events share one down time, as one gesture must.
		long t = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Ten moves 20 ms apart, each i/10 of the way along. From y 1100 to y 300, the first move
		// lands at 1020 and the tenth at 300.
		for (int i = 1; i <= 10; i++) {
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		// Holding the end point until 500 ms brings the tracked velocity to about zero, so lifting
		// the finger starts no fling.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x1, y1, 0)); // held still: no fling
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 520, MotionEvent.ACTION_UP, x1, y1, 0));
		// Half a second of looper time lets the scroll or page change settle before the caller
		// reads positions.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The first period's first goods (the page after its cover) opens the product's page: its name and size. */
	private static void openFirstGoods(MainActivity main) {
		// The first row after the headers is built fresh from the adapter with no convertView, so
		// it need not be on screen.
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.listView_commodity)).getRefreshableView();
		ViewPager pages = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.first_viewpage);
		((View) pages.getAdapter().instantiateItem(pages, 1)).performClick();
		// Index 1 of the pager is the first goods, because index 0 is the cover. The click starts
		// the product page, and this builds it.
		ProductDetailActivity product = OlderApp.next(main, ProductDetailActivity.class);
		TextView name = product.findViewById(R.id.text_name);
		TestShop.idleUntil(() -> name.length() > 0);
		assertEquals("羊绒大衣", name.getText().toString());
		// The first cell of the size grid is built straight from its adapter and must read M.
		GridView sizes = product.findViewById(R.id.gridview_size);
		assertEquals("M", ((TextView) sizes.getAdapter().getView(0, null, sizes).findViewById(R.id.textview_size)).getText().toString());
	}

	/** The slogan of the first period the shown home page (flash sale, sale or advance) lists, once it has come. */
	private static String firstSlogan(MainActivity main) {
		// Runs queued work first, so a tab switch made just before has taken effect.
		shadowOf(Looper.getMainLooper()).idle();
		// The list may be missing while a tab's page is still being swapped in. The wait only ends
		// when the list holds a row past its headers.
		TestShop.idleUntil(() -> {
			PullToRefreshListView shown = main.findViewById(R.id.listView_commodity);
			ListView list = shown == null ? null : shown.getRefreshableView();
			return list != null && list.getCount() > list.getHeaderViewsCount();
		});
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.listView_commodity)).getRefreshableView();
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		TextView slogan = row.findViewById(R.id.textView_name);
		// Rows that have no textView_name are read from textView_brandName instead.
		return (slogan != null ? slogan : (TextView) row.findViewById(R.id.textView_brandName)).getText().toString();
	}
}
