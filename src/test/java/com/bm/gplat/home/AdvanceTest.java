/*
 * Opens MainActivity signed in as member 1001, switches home to the advance page and checks its
 * list. It checks that a row shows its date and that the first row's collect icon does not overlap
 * a word of that row's text. The collect icon on the first data row is then tapped twice. The
 * first tap adds an entry to ShopServer's olderFavorites, awaited on the success toast. The second
 * tap removes it, awaited on the list emptying.
 */
package com.bm.gplat.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import com.bm.gplat.AppSession;
import com.bm.gplat.MainActivity;
import com.bm.gplat.OlderApp;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The advance notices (home's third page): a row shows its date; a signed-in member collects one and takes it back. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceTest {

	@Before
	public void setUp() {
		OlderApp.start();
		AppSession.USER_ID = "1001";
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
	public void theRowShowsItsDateAndIsCollectedAndTakenBack() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.tap(main.findViewById(R.id.button_advance));
		// Waits for the page's views to be added before looking up its list.
		TestShop.idleUntil(() -> main.findViewById(R.id.loading) != null);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.listView_commodity)).getRefreshableView();
		// Waits until at least one data row exists past the header views.
		TestShop.idleUntil(() -> list.getCount() > list.getHeaderViewsCount());
		assertNotNull(Screens.word(list, "2024-06-01")); // 米兰夏装预告's upmDate, as the row shows it
		// The on-screen child for the first data row: its adapter position minus the first visible
		// position.
		View shown = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		// Compares the screen rectangles of the icon and the word's view, so any overlap in the
		// laid-out row fails the test.
		assertFalse(Rect.intersects(onScreen(shown.findViewById(R.id.imageView_collect)), onScreen(Screens.word(shown, "意大利"))));

		// row() renders a new view for the first data row on each call rather than reusing the one
		// on screen.
		row(list).findViewById(R.id.imageView_collect).performClick();
		TestShop.idleUntil(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", ShopServer.state().find("olderFavorites", "memberId", "1001").getString("periodId"));

		row(list).findViewById(R.id.imageView_collect).performClick();
		TestShop.idleUntil(() -> ShopServer.state().list("olderFavorites").isEmpty());
		assertNull(ShopServer.state().find("olderFavorites", "memberId", "1001"));
	}

	private static Rect onScreen(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		// The on-screen position plus the view's width and height gives its bounds on screen.
		return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
	}

	private static View row(ListView list) {
		return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
	}
}
