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

import shopserver.ShopServer;

/** Paying an unpaid order another way (its page's "change payment"): WeChat pay is asked, the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayAgainTest {

	@Before
	public void setUp() {
		OlderApp.start();
		AppSession.USER_ID = "1001";
	}

	@Test
	public void wechatLeavesItUnpaid() {
		JSONObject seeded = ShopServer.state().find("olderOrders", "id", "3");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PendingPaymentOrderDetailActivity.class);
		intent.putExtra("data", JSON.toJavaObject(seeded, OrderInfo.class));
		intent.putExtra("orderStatus", 0);
		PendingPaymentOrderDetailActivity detail = Robolectric.buildActivity(PendingPaymentOrderDetailActivity.class, intent).setup().get();
		TestShop.idleUntil(() -> ShopServer.requests("orderDetail.do").size() == 1);
		OlderApp.click(detail, R.id.textView_change_payment);
		TestShop.idleUntil(() -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null);

		ConfirmOrderActivity confirm = OlderApp.next(detail, ConfirmOrderActivity.class);
		assertEquals("上海市上海市黄浦区南京东路100号", ((TextView) confirm.findViewById(R.id.textView_address)).getText().toString());
		TestShop.idleUntil(() -> ShopServer.requests("payWayAll.do").size() == 1);
		OlderApp.click(confirm, R.id.check_weixin);
		OlderApp.click(confirm, R.id.relativeLayout_clear);

		TestShop.idleUntil(() -> ShopServer.requests("weChatPrepay.do").size() == 1);
		assertEquals("G20230003", ShopServer.requests("weChatPrepay.do").get(0).getString("orderSn"));
		assertEquals(2, seeded.getIntValue("payWay"));
		assertEquals(0, seeded.getIntValue("payStatus"));
	}
}
