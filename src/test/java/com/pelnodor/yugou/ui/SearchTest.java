/*
 * Drives SerchActivity's search box, QueryActivity's product grid and its price sort against the
 * test shop. search builds SerchActivity with a currIndex extra, types the word and sends Enter.
 * On the products page an accepted word opens QueryActivity and closes the search box, while an
 * empty one is refused with a toast. On the brands page the search box closes with result code 1
 * and leaves the word in the static BrandsFragment.nameCn. tearDown closes screens and clears that
 * static, so one test's brand word does not leak into the next.
 */
package com.pelnodor.yugou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.ui.fragment.BrandsFragment;
import com.pelnodor.yugou.ui.product_new.Product_new_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** Searching: a word typed in SerchActivity finds products (QueryActivity) or brands; a category lists its products by price. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private Application app;

	@Before
	public void setUp() {
		TestShop.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		Leave.screens();
		BrandsFragment.nameCn = null;
	}

	/** The brands tab's search box, on its products page (currIndex 0) or its brands page (1). */
	private SerchActivity search(int currIndex, String word) {
		Intent intent = new Intent(app, SerchActivity.class).putExtra("currIndex", currIndex);
		SerchActivity search = Robolectric.buildActivity(SerchActivity.class, intent).setup().get();
		Screens.type(search, R.id.serch, word);
		// The search is triggered by an Enter key event on the text field, not by a button.
		search.findViewById(R.id.serch).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		return search;
	}

	private static List<String> names(GridView grid) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each position's view is built afresh, and only its title is read.
			out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.serial_title)).getText().toString());
		}
		return out;
	}

	private static GridView products(QueryActivity query, int rows) {
		GridView grid = query.findViewById(R.id.id_stickynavlayout_innerscrollview);
		// The test waits first for the server's reply and then for the adapter to reach the
		// expected row count, because the rows arrive after the reply.
		TestShop.idleUntilReplied();
		TestShop.idleUntil(() -> grid.getAdapter().getCount() == rows);
		return grid;
	}

	@Test
	public void aWordFindsTheProductsThatHoldItAndOneOpens() {
		SerchActivity search = search(0, "围巾");
		QueryActivity query = Screens.next(search, QueryActivity.class);
		// The search box closes itself once QueryActivity has been started.
		assertTrue(search.isFinishing());
		GridView grid = products(query, 1);
		assertEquals("[真丝围巾]", names(grid).toString());

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Product_new_Activity product = Screens.next(query, Product_new_Activity.class);
		TextView name = product.findViewById(R.id.product_name);
		// The product name fills only after the detail reply, so the test waits for it to be
		// non-empty.
		TestShop.idleUntil(() -> name.length() > 0);
		assertEquals("真丝围巾 丝路", name.getText() + " " + Screens.text(product, R.id.name));
	}

	@Test
	public void anEmptyWordIsRefused() {
		SerchActivity search = search(0, "");
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		// A refused word starts no screen.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void onTheBrandsPageTheWordGoesBackToTheBrandList() {
		SerchActivity search = search(1, "丝路");
		// On the brands page the word goes back as result code 1, not as a new screen.
		assertEquals(1, shadowOf(search).getResultCode());
		assertTrue(search.isFinishing());
		assertEquals("丝路", BrandsFragment.nameCn);
	}

	@Test
	public void aCategoryListsItsProductsCheapestFirstWhenAsked() {
		// as ProductTyoeAdapter.queryProduct opens a category
		Intent intent = new Intent(app, QueryActivity.class).putExtra("categoryId", 1).putExtra("name", "服饰");
		QueryActivity query = Robolectric.buildActivity(QueryActivity.class, intent).setup().get();
		assertEquals("服饰", Screens.text(query, R.id.textView_title));
		GridView grid = products(query, 2);
		// Before any sort is chosen, the shop's default order puts the down jacket first.
		assertEquals("[轻羽羽绒服, 真丝围巾]", names(grid).toString());

		query.findViewById(R.id.fab).performClick();
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.priceAsc).performClick();
		TestShop.idleUntilReplied();
		// The same grid is reread after the sort reply, so the adapter's data was replaced in
		// place.
		assertEquals("[真丝围巾, 轻羽羽绒服]", names(grid).toString());
		// Request 0 was the first load and request 1 is the sort, sent with order set to asc.
		assertEquals("asc", ShopServer.requests("topmen/showproduct.do").get(1).getString("order"));
	}
}
