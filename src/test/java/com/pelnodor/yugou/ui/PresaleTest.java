package com.pelnodor.yugou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnodor.yugou.AppSession;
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

/** Presale: my bookings (AdcanceRemenber) and the presale coupons. */
@RunWith(RobolectricTestRunner.class)
public class PresaleTest {

	@Before
	public void setUp() {
		TestShop.start();
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
		cn.sharesdk.framework.ShareSDK.initSDK(RuntimeEnvironment.getApplication()); // nothing shared yet
	}

	/** The row as the list makes it at that position. */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void cancellingInMyBookingsRemovesTheBooking() {
		AdcanceRemenber mine = Robolectric.buildActivity(AdcanceRemenber.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.list);
		TestShop.idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("夏日系列抢先看", text(row(list, 0), R.id.text_state));

		row(list, 0).findViewById(R.id.holder).performClick();
		TestShop.idleUntil(() -> "取消提醒成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.no_remenber).getVisibility());
		assertTrue(ShopServer.state().list("presaleBookings").isEmpty());
	}

	private GetAdvanceProActivity openCoupons(int serialId) {
		android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), GetAdvanceProActivity.class);
		intent.putExtra("id", serialId);
		GetAdvanceProActivity a = Robolectric.buildActivity(GetAdvanceProActivity.class, intent).setup().get();
		TestShop.idleUntil(() -> ShopServer.handled() == 1);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void theAppCouponIsRedeemedOnce() {
		GetAdvanceProActivity coupons = openCoupons(301);
		View page = coupons.getWindow().getDecorView();
		assertEquals("8.5折", text(page, R.id.app_discountPercent));
		assertTrue(coupons.findViewById(R.id.app_enter).isEnabled());

		coupons.findViewById(R.id.app_enter).performClick();
		TestShop.idleUntil(() -> "兑换成功!可在我的钱包页面查看!".equals(ShadowToast.getTextOfLatestToast()));
		coupons.findViewById(R.id.app_enter).performClick();
		TestShop.idleUntil(() -> "兑换失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ShopServer.state().list("presaleCoupons").stream().filter(c -> "APP301".equals(((com.alibaba.fastjson.JSONObject) c).getString("redeemCode"))).count());
	}

	@Test
	public void theGroupDiscountOpensAGroupAndSharesItOnWechat() {
		GetAdvanceProActivity coupons = openCoupons(301);
		View page = coupons.getWindow().getDecorView();
		assertEquals("7.0折", text(page, R.id.wx_discountPercent));
		assertEquals("3人拼折扣", text(page, R.id.wx_app));

		coupons.findViewById(R.id.wx_enter).performClick();
		TestShop.idleUntil(() -> coupons.findViewById(R.id.all_choice_layout).getVisibility() == View.VISIBLE);
		android.widget.PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.shar_wx_friend).performClick();
		TestShop.idleUntil(() -> cn.sharesdk.framework.ShareSDK.lastShared != null);
		assertTrue(cn.sharesdk.framework.ShareSDK.lastShared.url.contains("state=groupx9001x301"));
		assertEquals("一起来领取三人团吧~ 逛新品,上欲购", cn.sharesdk.framework.ShareSDK.lastShared.text);
		assertEquals(View.GONE, coupons.findViewById(R.id.all_choice_layout).getVisibility());
	}
}
