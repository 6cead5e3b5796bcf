package com.pelnodor.yugou.ui.buynow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.entity.product.CartInfo;
import com.pelnodor.yugou.ui.SettleActivity;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.ui.product_new.Product_new_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buying now: a product's page opens BuyNowActivity, a colour and size are picked, express delivery prices them, settling goes on. */
@RunWith(RobolectricTestRunner.class)
public class BuyNowTest {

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

	/** The product page's buy button, as the member 1001 taps it. */
	private BuyNowActivity open() {
		AppSession.setUserId(app, "1001");
		Intent intent = new Intent(app, Product_new_Activity.class).putExtra("productId", "501").putExtra("type", 1).putExtra("id", 0);
		Product_new_Activity product = Robolectric.buildActivity(Product_new_Activity.class, intent).setup().get();
		TestShop.idleUntilReplied();
		product.findViewById(R.id.layout_buy).performClick();
		BuyNowActivity buy = Screens.next(product, BuyNowActivity.class);
		TestShop.idleUntilReplied();
		return buy;
	}

	private static String text(View v, int id) {
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}

	private static void pick(BuyNowActivity buy, int gridId, int position) {
		GridView grid = buy.findViewById(gridId);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void aPickedColourAndSizeGoByExpressToTheSettling() {
		BuyNowActivity buy = open();
		assertEquals("轻羽羽绒服", Screens.text(buy, R.id.product_name));
		View express = buy.findViewById(R.id.first_frame);
		assertEquals("小明 南京东路100号", text(express, R.id.name) + " " + text(express, R.id.streets));
		pick(buy, R.id.gridview_color, 0);
		pick(buy, R.id.gridview_size, 1);
		assertEquals("黑色  L", Screens.text(buy, R.id.colore_check));
		View settle = buy.findViewById(R.id.settle);
		TestShop.idleUntil(settle::isEnabled);
		assertEquals("实际支付:599.0元", Screens.text(buy, R.id.payFree));

		settle.performClick();
		Intent next = shadowOf(buy).getNextStartedActivity();
		assertEquals(SettleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("buyType", 0));
		CartInfo line = next.<CartInfo>getParcelableArrayListExtra("cartInfoList").get(0);
		assertEquals(5012, line.getInventoryId());
		assertEquals(599f, line.getPayMoney(), 0.01);
	}
}
