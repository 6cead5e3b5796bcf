/*
 * Drives three shop-type pickers against the test shop: each test opens a screen, waits for its
 * four-cell type grid, ticks cells by clicking their name views, then reads the result the screen
 * sets. Checking positions 1 and 3 returns the integer list "[1, 3]" under "types" with result
 * code 1, checking 2 and then 0 returns no "types" list, and the back area cancels and finishes.
 * open must come before check, since check builds cell views from the adapter that open waits for.
 */
package com.pelnodor.yugou.ui.beside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Picking shop types nearby: BesideCheckActivity, BesideCheckTypeActivity and CheckTypeActivity over system/Catalog/get.do. */
@RunWith(RobolectricTestRunner.class)
public class ShopTypeTest {

	/**
	 * Only the test shop is started; no member id is set anywhere in these tests.
	 */
	@Before
	public void setUp() {
		TestShop.start();
	}

	/**
	 * The grid is returned only once its adapter holds exactly four cells, so a catalog with
	 * another number of types would leave this wait unmet.
	 */
	private static GridView open(Activity a) {
		GridView grid = (GridView) a.findViewById(R.id.brandType);
		TestShop.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		return grid;
	}

	/**
	 * The click goes to the name view of a freshly built cell for that position, not to a row on
	 * screen, so the tick runs through whatever click handling getView attaches to that view.
	 */
	private static void check(GridView grid, int position) {
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.select_name).performClick();
	}

	@Test
	public void theCheckedTypesGoBackToTheNearbyShops() {
		BesideCheckActivity types = Robolectric.buildActivity(BesideCheckActivity.class).setup().get();
		GridView grid = open(types);
		assertEquals("服饰", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.select_name)).getText().toString());
		check(grid, 1);
		check(grid, 3);
		types.findViewById(R.id.enter).performClick();

		assertEquals(1, Shadows.shadowOf(types).getResultCode());
		// The returned integers are the two positions checked above.
		assertEquals("[1, 3]", Shadows.shadowOf(types).getResultIntent().getIntegerArrayListExtra("types").toString());
	}

	@Test
	public void checkingAllSendsNoTypeFilter() {
		BesideCheckTypeActivity types = Robolectric.buildActivity(BesideCheckTypeActivity.class).setup().get();
		GridView grid = open(types);
		check(grid, 2);
		// Position 0 is checked after another type; the returned intent then has no "types" list
		// at all.
		check(grid, 0);
		types.findViewById(R.id.enter).performClick();
		assertNull(Shadows.shadowOf(types).getResultIntent().getIntegerArrayListExtra("types"));
	}

	@Test
	public void leavingTheFilterReturnsCanceled() {
		CheckTypeActivity types = Robolectric.buildActivity(CheckTypeActivity.class).setup().get();
		open(types);
		// The back area sets RESULT_CANCELED and finishes the screen.
		types.findViewById(R.id.linearLayout1).performClick();
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(types).getResultCode());
		assertEquals(true, types.isFinishing());
	}
}
