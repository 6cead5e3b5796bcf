/*
 * Opens the presale page for product 501 as member 1001 and checks its product, brand, price and
 * coupon labels once the replies are in. It then taps the brand coupon twice: the first tap must
 * store the coupon on the shop server, and the second must be refused with a toast.
 */
package com.pelnodor.yugou.ui;

import static com.pelnodor.yugou.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The presale product page: the product and its brand show, and the brand's coupon is taken once. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceProductTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestShop.start();
		// The coupon claim belongs to a member, so every test starts signed in as 1001.
		AppSession.setUserId(app, "1001");
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
	public void aPresaleProductShowsAndItsBrandCouponIsTakenOnce() {
		// with the extras the product pages read (productId; byInventry 0: a product on shelf)
		Intent intent = new Intent(app, AdvanceProductDetailActivity.class).putExtra("productId", "501");
		AdvanceProductDetailActivity product = Robolectric.buildActivity(AdvanceProductDetailActivity.class, intent).setup().get();
		// Waits for the product request and its main-looper callback before reading any label.
		TestShop.idleUntilReplied();
		assertEquals("轻羽羽绒服 欲见 599.0元起 +30元品牌劵", text(product, R.id.product_name) + " " + text(product, R.id.name)
				+ " " + text(product, R.id.product_price) + " " + text(product, R.id.brandcoupon));

		// Screens.tap lays the window out at 720 x 1280 to match the qualifiers, so the coupon
		// label must really be on screen to take the touch.
		Screens.tap(product.findViewById(R.id.brandcoupon));
		TestShop.idleUntilReplied();
		assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
		// Looking up promotion 751 in the server state proves that the claim was stored, not just
		// announced by the toast.
		assertEquals("欲见预售满300减30", ShopServer.state().find("brandCoupons", "promotionId", 751).getString("promotionDetailName"));

		// The same tap again must now be refused, because the server already holds this member's
		// coupon.
		Screens.tap(product.findViewById(R.id.brandcoupon));
		TestShop.idleUntilReplied();
		assertEquals("不能重复领取！", ShadowToast.getTextOfLatestToast());
	}
}
