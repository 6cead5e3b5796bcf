/*
 * Follows the buy path that starts at the address list opened with isBack 2, a map centre and a
 * product id. Picking the first address must open BuyActivity with that address, and picking the
 * first colour and size must enable settling at the expected price. The settle click must start
 * SettleActivity with buyType 3 and a cart list whose first line names the chosen inventory,
 * colour and size. Picks go through performItemClick with views made by the adapter, so no layout
 * is needed.
 */
package com.pelnodor.yugou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.entity.product.CartInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buying at an address: the address list opened to buy (isBack 2) opens BuyActivity for the picked address. */
@RunWith(RobolectricTestRunner.class)
public class BuyAtAddressTest {

	private Application app;

	@Before
	public void setUp() {
		TestShop.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	/**
	 * Clicks the grid item with a fresh adapter view and passes the position as the id, which the
	 * item listener receives.
	 */
	private static void pick(BuyActivity buy, int gridId, int position) {
		GridView grid = buy.findViewById(gridId);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void thePickedAddressBuysAColourAndSizeByExpress() {
		AppSession.setUserId(app, "1001");
		// as BesideProductActivity's timely buy opens the address list
		Intent intent = new Intent(app, ManagerAddressActivity.class).putExtra("isBack", 2)
				.putExtra("center", "121.4737,31.2304").putExtra("productId", 501);
		ManagerAddressActivity addresses = Robolectric.buildActivity(ManagerAddressActivity.class, intent).setup().get();
		ListView list = addresses.findViewById(R.id.address_list);
		// Waits for the address reply to fill the list, because clicking before the adapter has a
		// row would fail.
		TestShop.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		// next() waits for the intent the address list starts and checks that it opens BuyActivity
		// before building it.
		BuyActivity buy = Screens.next(addresses, BuyActivity.class);
		TestShop.idleUntilReplied();
		assertEquals("南京东路100号 上海市,上海市,黄浦区", Screens.text(buy, R.id.streets) + " " + Screens.text(buy, R.id.city));
		pick(buy, R.id.gridview_color, 0);
		pick(buy, R.id.gridview_size, 0);
		View settle = buy.findViewById(R.id.settle);
		// The settle button is polled because it turns on only after the picks take effect on
		// screen, and the price is read only then.
		TestShop.idleUntil(settle::isEnabled);
		assertEquals("实际支付599.0元", Screens.text(buy, R.id.payFree));
		// brand stores hold black M too: flash delivery and pick-up can be picked
		assertTrue(buy.findViewById(R.id.relativeLayout00).isEnabled());
		assertTrue(buy.findViewById(R.id.relativeLayout01).isEnabled());

		settle.performClick();
		// getNextStartedActivity takes the intent, which carries the cart lines as a parcelable
		// list.
		Intent next = shadowOf(buy).getNextStartedActivity();
		assertEquals(SettleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("buyType", 0));
		CartInfo line = next.<CartInfo>getParcelableArrayListExtra("cartInfoList").get(0);
		// Inventory 5011 must be the one picked, with the black M that the first colour and size
		// pick stands for.
		assertEquals(5011, line.getInventoryId());
		assertEquals("黑色 M", line.getGoodsColor() + " " + line.getDimension());
	}
}
