package com.bm.gplat.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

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

import shopserver.ShopServer;

/** Praising the brand of a received order (PointLikeActivity, opened from the order's page): once only. */
@RunWith(RobolectricTestRunner.class)
public class PraiseTest {

	@Before
	public void setUp() {
		OlderApp.start();
		AppSession.USER_ID = "1001";
	}

	@Test
	public void praiseOnce() {
		PointLikeActivity like = open();
		TestShop.idleUntil(() -> ShopServer.requests("affirmOrder.do").size() == 1);
		OlderApp.click(like, R.id.button_point_like);
		TestShop.idleUntil(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", ShopServer.state().find("olderPraises", "orderId", "1").getString("brandId"));

		PointLikeActivity again = open();
		TestShop.idleUntil(() -> ShopServer.requests("affirmOrder.do").size() == 2);
		TestShop.idleUntil(() -> !again.findViewById(R.id.button_point_like).isClickable());
		assertFalse(again.findViewById(R.id.button_point_like).isClickable());
	}

	private static PointLikeActivity open() {
		OrderInfo order = new OrderInfo();
		order.setId(1);
		order.setBrandId(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointLikeActivity.class);
		intent.putExtra("data", order);
		return Robolectric.buildActivity(PointLikeActivity.class, intent).setup().get();
	}
}
