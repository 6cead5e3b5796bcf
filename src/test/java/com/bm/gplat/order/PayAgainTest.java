/*
 * Robolectric tests that open the unpaid-order page for seeded order 3 and pay it, either from
 * that page or by switching to WeChat through the confirm screen. setUp starts the app and signs
 * in member 1001 before each test. Each test reads order 3 from ShopServer.state() as a JSONObject
 * and later reads payStatus and payWay back from that same object, so the checks see the server's
 * record after the app's requests. Waits on countdown text or on ShopServer request counts come
 * before each tap, so a click never lands before the data it needs has loaded.
 */
package com.bm.gplat.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bm.gplat.AppSession;
import com.bm.gplat.OlderApp;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import demo.PayDemoActivity;

import shopserver.ShopServer;

/** Paying an unpaid order from its page (its own way, or another through "change payment"): the pay service is asked, the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayAgainTest {

	@Before
	public void setUp() {
		OlderApp.start();
		// Set after OlderApp.start(), so every page in the test acts for member 1001.
		AppSession.USER_ID = "1001";
	}

	@Test
	public void payingFromTheOrdersPageAsksItsWay() {
		JSONObject seeded = ShopServer.state().find("olderOrders", "id", "3");
		// placed a minute ago: its 20 minutes to pay are still running
		seeded.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60_000)));
		// The order reaches the page as an OrderInfo converted by fastjson from the seeded JSON,
		// after the createDate change, so the page counts down from a fresh time.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PendingPaymentOrderDetailActivity.class);
		intent.putExtra("data", JSON.toJavaObject(seeded, OrderInfo.class));
		intent.putExtra("orderStatus", 0);
		PendingPaymentOrderDetailActivity detail = Robolectric.buildActivity(PendingPaymentOrderDetailActivity.class, intent).setup().get();
		// Placed a minute ago with 20 minutes to pay, the timer should show 19:00 and then 18:59
		// and below; the regex accepts both 19 and 18 minutes so that a slow run still matches,
		// and it also proves the timer has started before the tap.
		TestShop.idleUntil(() -> ((TextView) detail.findViewById(R.id.textView_time_countdown)).getText().toString().matches("1[89]:\\d\\d"));
		// Request count before the click, so the next assertion reads the entry this click adds
		// and not any earlier one.
		int asked = PayDemoActivity.requests.size();
		OlderApp.click(detail, R.id.relativeLayout_clear);

		// The pay service was asked for this order's sn, it answered with failure (the toast), and
		// the record still has payStatus 0.
		assertEquals("G20230003", PayDemoActivity.requests.get(asked));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, seeded.getIntValue("payStatus"));
	}

	@Test
	public void wechatLeavesItUnpaid() {
		JSONObject seeded = ShopServer.state().find("olderOrders", "id", "3");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PendingPaymentOrderDetailActivity.class);
		intent.putExtra("data", JSON.toJavaObject(seeded, OrderInfo.class));
		intent.putExtra("orderStatus", 0);
		PendingPaymentOrderDetailActivity detail = Robolectric.buildActivity(PendingPaymentOrderDetailActivity.class, intent).setup().get();
		// The page's one orderDetail.do fetch must finish before change payment is tapped.
		TestShop.idleUntil(() -> ShopServer.requests("orderDetail.do").size() == 1);
		OlderApp.click(detail, R.id.textView_change_payment);
		// The confirm screen is started only after some work, so OlderApp.next is called only once
		// a started activity is pending.
		TestShop.idleUntil(() -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null);

		ConfirmOrderActivity confirm = OlderApp.next(detail, ConfirmOrderActivity.class);
		assertEquals("上海市上海市黄浦区南京东路100号", ((TextView) confirm.findViewById(R.id.textView_address)).getText().toString());
		// The pay ways from payWayAll.do must have loaded before the WeChat box is tapped.
		TestShop.idleUntil(() -> ShopServer.requests("payWayAll.do").size() == 1);
		OlderApp.click(confirm, R.id.check_weixin);
		OlderApp.click(confirm, R.id.relativeLayout_clear);

		TestShop.idleUntil(() -> ShopServer.requests("weChatPrepay.do").size() == 1);
		// WeChat prepay was asked for the same order sn.
		assertEquals("G20230003", ShopServer.requests("weChatPrepay.do").get(0).getString("orderSn"));
		// Choosing WeChat has been written to the server record as payWay 2, but payStatus stays 0
		// because prepay alone does not pay.
		assertEquals(2, seeded.getIntValue("payWay"));
		assertEquals(0, seeded.getIntValue("payStatus"));
	}
}
