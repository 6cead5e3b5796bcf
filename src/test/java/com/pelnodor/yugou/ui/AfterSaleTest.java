/*
 * Tests after-sale against the shop server: applying with a question on one order and then seeing
 * it in hand, and reading a handled request's reply on another order. It also checks that a blank
 * question is refused in the app, and that a second request for an order that already has one is
 * refused by the server. Both screens are opened as the order pages open them, with only the order
 * number as an extra.
 */
package com.pelnodor.yugou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** After-sale: applying for an order (ApplyAfterSaleActivity) and seeing its state (lookAfterSaleActivity). */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {

	@Before
	public void setUp() {
		TestShop.start();
	}

	/** As the order pages open both: the order's number in "orderSn". */
	private static <T extends Activity> T open(Class<T> screen, String orderSn) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderSn", orderSn);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the question and clicks enter with performClick, so no layout or touch dispatch takes
	 * part.
	 */
	private static void apply(ApplyAfterSaleActivity a, String question) {
		((EditText) a.findViewById(R.id.edit_text)).setText(question);
		a.findViewById(R.id.enter).performClick();
	}

	@Test
	public void anAppliedAfterSaleShowsAsInHand() {
		ApplyAfterSaleActivity applying = open(ApplyAfterSaleActivity.class, "YG20240501002");
		apply(applying, "鞋码偏小");
		// The screen finishes only once the server has accepted the request, and the caller then
		// receives result code 1.
		TestShop.idleUntil(applying::isFinishing);
		assertEquals("申请售后成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Shadows.shadowOf(applying).getResultCode());

		lookAfterSaleActivity look = open(lookAfterSaleActivity.class, "YG20240501002");
		// The state label fills in only after the reply, so the test polls instead of reading it
		// once.
		TestShop.idleUntil(() -> "处理中".equals(text(look, R.id.textState)));
		assertEquals("鞋码偏小", text(look, R.id.userQuestion));
	}

	@Test
	public void aHandledRequestShowsTheReply() {
		lookAfterSaleActivity look = open(lookAfterSaleActivity.class, "YG20240401009");
		TestShop.idleUntil(() -> "已处理".equals(text(look, R.id.textState)));
		assertEquals("已为您办理换货", text(look, R.id.remarkText));
	}

	@Test
	public void anEmptyQuestionIsNotSentAndASecondRequestIsRefused() {
		ApplyAfterSaleActivity applying = open(ApplyAfterSaleActivity.class, "YG20240401009");
		// A lone space is refused like an empty question, and nothing is sent, as the zero handled
		// count shows.
		apply(applying, " ");
		assertEquals("请输入描述问题", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ShopServer.handled());

		Shadows.shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click in the next frame
		apply(applying, "还是不合适");
		// The server answers the second apply, but the screen shows an empty toast and stays open.
		TestShop.idleUntil(() -> ShopServer.handled() == 1 && "".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(applying.isFinishing());
		// The order still has only the one after-sale record that the reset data held for it.
		assertEquals(1, ShopServer.state().list("afterSales").size());
	}
}
