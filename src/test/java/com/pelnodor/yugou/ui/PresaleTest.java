/*
 * Exercises the presale flow as member 1001 against the test shop. It covers AdvanceFragment's
 * forecast list inside a bare FragmentActivity, the AdcanceRemenber bookings screen, and
 * GetAdvanceProActivity's coupons for serial 301. setUp starts the shop, puts member 1001 in the
 * session and initialises ShareSDK, whose lastShared the group test reads. The seeded data sets
 * the counts the tests expect: three forecasts with the second already booked, one existing
 * booking, and two offers for serial 301. Rows are rebuilt through the adapter after each action,
 * so the assertions read the adapter's current state.
 */
package com.pelnodor.yugou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.ui.fragment.AdvanceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Presale: the forecast list (AdvanceFragment), booking a serial, my bookings (AdcanceRemenber) and the presale coupons. */
@RunWith(RobolectricTestRunner.class)
public class PresaleTest {

	@Before
	public void setUp() {
		TestShop.start();
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
		cn.sharesdk.framework.ShareSDK.initSDK(RuntimeEnvironment.getApplication()); // nothing shared yet
	}

	/** The forecast list as its tab shows it, once its rows have come. */
	private ListView openForecasts() {
		// The fragment needs a host activity. executePendingTransactions makes its views exist
		// before findViewById looks for them.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AdvanceFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// The list sits inside a PullToRefreshListView. Its inner ListView's adapter counts the
		// pull header as position 0.
		ListView list = ((com.pelnodor.yugou.View.pullTo.PullToRefreshListView) host.findViewById(R.id.listView_commodity)).getRefreshableView();
		// A count of 4 means the header plus three forecasts. childCount greater than 1 makes sure
		// rows have been laid out, not just the header.
		TestShop.idleUntil(() -> list.getAdapter().getCount() == 4 && list.getChildCount() > 1); // 3 forecasts under the pull header
		return list;
	}

	/** The row as the list makes it at that position (0 is the pull header). */
	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new row each call. The row reflects the
		// adapter's data at that moment, but it is not the view shown on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void bookingAForecastListsItInMyBookings() {
		ListView list = openForecasts();
		// getChildAt counts from the first visible row. For example, if position 0 is visible the
		// forecast is child 1, and if the header has scrolled off it is child 0.
		View first = list.getChildAt(1 - list.getFirstVisiblePosition()); // the first forecast, whether or not the pull header is scrolled away
		assertEquals("春季新品预告", text(first, R.id.textView_brandName));
		// The countdown must read as days, then two-digit hours, minutes and seconds. The message
		// argument prints the actual text if the match fails.
		assertTrue(text(first, R.id.textView_time), text(first, R.id.textView_time).matches("\\d+天\\d\\d时\\d\\d分\\d\\d秒"));
		assertEquals("订阅", text(first, R.id.isBook));
		// The second forecast was booked in the seed, so it already shows the booked label.
		assertEquals("已订阅", text(row(list, 2), R.id.isBook));

		first.findViewById(R.id.isBook).performClick();
		TestShop.idleUntil(() -> "添加订阅成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The row is rebuilt so it shows the adapter's updated state after the booking reply.
		assertEquals("已订阅", text(row(list, 1), R.id.isBook));

		AdcanceRemenber mine = Robolectric.buildActivity(AdcanceRemenber.class).setup().get();
		// Two bookings are expected: the seeded one plus the one just made.
		TestShop.idleUntil(() -> ((ListView) mine.findViewById(R.id.list)).getAdapter().getCount() == 2);
		assertEquals("已订阅2个预发咨询", text(mine.getWindow().getDecorView(), R.id.sunnum));
	}

	@Test
	public void cancellingInMyBookingsRemovesTheBooking() {
		AdcanceRemenber mine = Robolectric.buildActivity(AdcanceRemenber.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.list);
		TestShop.idleUntil(() -> list.getAdapter().getCount() == 1);
		// The single seeded booking is the summer series.
		assertEquals("夏日系列抢先看", text(row(list, 0), R.id.text_state));

		row(list, 0).findViewById(R.id.holder).performClick();
		TestShop.idleUntil(() -> "取消提醒成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Cancelling the only booking leaves the list empty, so its empty-state view shows.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.no_remenber).getVisibility());
		assertTrue(ShopServer.state().list("presaleBookings").isEmpty());
	}

	@Test
	public void bookingWithoutLoginOpensTheLogin() {
		// The session user is cleared for this test only. setUp sets it again before the next
		// test.
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "");
		ListView list = openForecasts();
		row(list, 1).findViewById(R.id.isBook).performClick();
		assertEquals(com.pelnodor.yugou.ui.loginregister.LoginActivity.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// Without a user, the tap opens the login screen and sends no book.do request.
		assertTrue(ShopServer.requests("serial/Booking/book.do").isEmpty());
	}

	private GetAdvanceProActivity openCoupons(int serialId) {
		android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), GetAdvanceProActivity.class);
		intent.putExtra("id", serialId);
		GetAdvanceProActivity a = Robolectric.buildActivity(GetAdvanceProActivity.class, intent).setup().get();
		// The test waits until exactly one request, the offers load, has been handled. It then
		// idles the looper so posted UI updates run before fields are read.
		TestShop.idleUntil(() -> ShopServer.handled() == 1);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void theAppCouponIsRedeemedOnce() {
		com.alibaba.fastjson.JSONArray offers = ShopServer.state().list("presalePromotions");
		// The two seeded offers swap order. This checks that the App fields are filled by offer
		// kind and not by list position.
		offers.add(offers.remove(0)); // the shop lists the group discount first, the App's own after it
		GetAdvanceProActivity coupons = openCoupons(301);
		View page = coupons.getWindow().getDecorView();
		assertEquals("8.5折", text(page, R.id.app_discountPercent));
		assertTrue(coupons.findViewById(R.id.app_enter).isEnabled());

		coupons.findViewById(R.id.app_enter).performClick();
		TestShop.idleUntil(() -> "兑换成功!可在我的钱包页面查看!".equals(ShadowToast.getTextOfLatestToast()));
		// The first redeem sends the serial's App code in its request.
		assertEquals("APP301", ShopServer.requests("member/getPromotion.do").get(0).getString("redeemCode"));
		coupons.findViewById(R.id.app_enter).performClick();
		TestShop.idleUntil(() -> "兑换失败！".equals(ShadowToast.getTextOfLatestToast()));
		// The second redeem fails. The server still holds exactly one coupon with that code, so
		// nothing was issued twice.
		assertEquals(1, ShopServer.state().list("presaleCoupons").stream().filter(c -> "APP301".equals(((com.alibaba.fastjson.JSONObject) c).getString("redeemCode"))).count());
	}

	@Test
	public void theGroupDiscountOpensAGroupAndSharesItOnWechat() {
		GetAdvanceProActivity coupons = openCoupons(301);
		View page = coupons.getWindow().getDecorView();
		assertEquals("7.0折", text(page, R.id.wx_discountPercent));
		assertEquals("3人拼折扣", text(page, R.id.wx_app));

		coupons.findViewById(R.id.wx_enter).performClick();
		// The choice layout only appears after the group reply. The share targets are then found
		// in the latest popup.
		TestShop.idleUntil(() -> coupons.findViewById(R.id.all_choice_layout).getVisibility() == View.VISIBLE);
		android.widget.PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.shar_wx_friend).performClick();
		TestShop.idleUntil(() -> cn.sharesdk.framework.ShareSDK.lastShared != null);
		// The shared link carries the group state, which ends in the serial id 301.
		assertTrue(cn.sharesdk.framework.ShareSDK.lastShared.url.contains("state=groupx9001x301"));
		assertEquals("一起来领取三人团吧~ 逛新品,上欲购", cn.sharesdk.framework.ShareSDK.lastShared.text);
		// After sharing, the choice layout is hidden again.
		assertEquals(View.GONE, coupons.findViewById(R.id.all_choice_layout).getVisibility());
	}
}
