/*
 * Checks that BrandFragment_one's brand page filters its brand grid by a word typed into
 * SerchActivity, and that the page's collection and sorting buttons open. The search round trip is
 * done by hand. The started intent is peeked, SerchActivity is built from it, Enter is dispatched
 * on its word field, and its result code and intent are handed back to the tab with receiveResult.
 * Waits go through TestShop.idleUntil and idleUntilReplied.
 */
package com.pelnodor.yugou.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshGridView;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.ui.MyCollectionActivity;
import com.pelnodor.yugou.ui.SerchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import shopserver.ShopServer;

/** The brands tab's head (Product_BrandFragment): its brand page searches the brands by name; the brand page's own search, collection and sorting. */
@RunWith(RobolectricTestRunner.class)
public class BrandSearchTest {

	@Before
	public void setUp() {
		TestShop.start();
	}

	@After
	public void tearDown() {
		// nameCn is a static field, so it is cleared here; a word left in it would outlive this
		// test in the same JVM.
		BrandsFragment.nameCn = null;
		Leave.screens();
	}

	@Test
	public void theBrandPageSearchesTheBrandsByName() {
		BrandFragment_one tab = Robolectric.buildActivity(BrandFragment_one.class,
				new Intent(RuntimeEnvironment.getApplication(), BrandFragment_one.class)).setup().get();
		GridView grid = ((PullToRefreshGridView) tab.findViewById(R.id.pullToRefreshGridView_brands)).getRefreshableView();
		// The adapter stays null until the first reply, so it is checked before counting; two
		// brands show before any search.
		TestShop.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

		// Switches to the brand page, whose search box carries the expected hint.
		tab.findViewById(R.id.tv_tab_chat).performClick();
		assertEquals("搜索品牌", ((TextView) tab.findViewById(R.id.serchText)).getText().toString());
		tab.findViewById(R.id.serch).performClick();
		// Peeked rather than taken, so Screens.next can still open the same start; the intent is
		// kept to pair the result with its request.
		Intent asked = shadowOf(tab).peekNextStartedActivityForResult().intent;
		SerchActivity search = Screens.next(tab, SerchActivity.class);
		EditText word = search.findViewById(R.id.serch);
		word.setText("丝路");
		word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Enter alone sets result code 1 on the search screen.
		assertEquals(1, shadowOf(search).getResultCode());

		shadowOf(tab).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		TestShop.idleUntilReplied();
		// Once the result is delivered, only the brand matching the word is left.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("丝路", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.textView_brands)).getText().toString());
	}

	@Test
	public void theBrandPagesOwnSearchCollectionAndSortingOpen() {
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
		// Member 1001 already collects brand 12, so the collection is expected to list it.
		ShopServer.state().list("brandLikes").add(JSON.parseObject("{\"memberId\": \"1001\", \"brandId\": \"12\"}")); // collected
		BrandFragment_one tab = Robolectric.buildActivity(BrandFragment_one.class,
				new Intent(RuntimeEnvironment.getApplication(), BrandFragment_one.class)).setup().get();
		tab.findViewById(R.id.tv_tab_chat).performClick();
		ViewGroup pages = tab.findViewById(R.id.vPager);
		View brands = null;
		// Finds the pager child that holds the brand grid; if several did, the last one found
		// would be kept.
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).findViewById(R.id.pullToRefreshGridView_brands) != null) brands = pages.getChildAt(i);
		}

		GridView grid = ((PullToRefreshGridView) brands.findViewById(R.id.pullToRefreshGridView_brands)).getRefreshableView();
		TestShop.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		brands.findViewById(R.id.serch).performClick();
		Intent asked = shadowOf(tab).peekNextStartedActivityForResult().intent;
		SerchActivity search = Screens.next(tab, SerchActivity.class);
		EditText word = search.findViewById(R.id.serch);
		word.setText("丝路");
		word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		shadowOf(tab).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		TestShop.idleUntilReplied();
		assertEquals(1, grid.getAdapter().getCount());

		brands.findViewById(R.id.layout_back).performClick();
		MyCollectionActivity mine = Screens.next(tab, MyCollectionActivity.class);
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.listView_commodity)).getRefreshableView();
		// Waits until the list holds at least one row beyond its header and footer views.
		TestShop.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// Two rows are expected, in this order.
		assertEquals(List.of("欲见", "丝路"), Screens.rows(list, R.id.name)); // the signed brand and the one collected
		// The sequence button shows the sorting menu.
		brands.findViewById(R.id.layout_sequence).performClick();
		assertTrue(tab.findViewById(R.id.menu_frame).isShown());
	}
}
