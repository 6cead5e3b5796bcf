package com.pelnodor.yugou.ui;

import static com.pelnodor.yugou.Screens.rows;
import static com.pelnodor.yugou.Screens.text;
import static com.pelnodor.yugou.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import shopserver.ShopServer;

/** The wallet pages (cash coins, income, invoice) and the coupons (redeem code, general coupons). */
@RunWith(RobolectricTestRunner.class)
public class WalletCouponTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestShop.start();
		AppSession.setUserId(app, "1001");
	}

	/** CashCoin as the settle page opens it for an item of the given price times quantity. */
	private CashCoin cashCoin(float price) {
		// The settle page's extras: "from" set to "settle" and "price" as a float, which caps how
		// much cash coin may be used.
		Intent intent = new Intent(app, CashCoin.class).putExtra("from", "settle").putExtra("price", price);
		CashCoin coin = Robolectric.buildActivity(CashCoin.class, intent).setup().get();
		// The page is ready only once the member's balance has loaded as 35.5元; the limits below
		// are checked against it.
		TestShop.idleUntil(() -> "35.5元".equals(text(coin, R.id.cashCoin)));
		return coin;
	}

	private GeneralPromotionActivity coupons(Intent intent) {
		GeneralPromotionActivity coupons = Robolectric.buildActivity(GeneralPromotionActivity.class, intent).setup().get();
		ListView list = (ListView) coupons.findViewById(R.id.generalPromotionList);
		TestShop.idleUntil(() -> !rows(list, R.id.lableName).isEmpty());
		return coupons;
	}

	@Test
	public void walletPagesShowTheMembersRecords() {
		CashCoin coin = cashCoin(30f);
		type(coin, R.id.cashCoinEdit, "10");
		coin.findViewById(R.id.enter).performClick();
		assertTrue(coin.isFinishing());
		// The amount of coin used comes back as the result code, not in an intent: 10 typed gives
		// 10.
		assertEquals(10, shadowOf(coin).getResultCode());

		CashOwnInfoActivity income = Robolectric.buildActivity(CashOwnInfoActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) income.findViewById(R.id.listView_commodity)).getRefreshableView();
		// Waits for both income rows, since the list fills only after the server replies.
		TestShop.idleUntil(() -> rows(list, R.id.income_amount).size() == 2);
		assertEquals(Arrays.asList("订单返现", "邀请好友奖励"), rows(list, R.id.income_description));
		assertEquals(Arrays.asList("+20元", "+10元"), rows(list, R.id.income_amount));

		BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
		bill.findViewById(R.id.company).performClick();
		type(bill, R.id.headText, "欲购公司");
		bill.findViewById(R.id.linearLayout2).performClick();
		// With the company header chosen, the result is code 1 and billType 2, carrying the typed
		// header.
		assertEquals(1, shadowOf(bill).getResultCode());
		assertEquals("欲购公司", shadowOf(bill).getResultIntent().getStringExtra("billHeader"));
		assertEquals(2, shadowOf(bill).getResultIntent().getIntExtra("billType", 0));
	}

	@Test
	public void cashCoinIsLimitedByBalanceAndPrice() {
		CashCoin coin = cashCoin(30f);
		type(coin, R.id.cashCoinEdit, "36");
		coin.findViewById(R.id.enter).performClick();
		// 36 is more than the 35.5 balance, so the page refuses it.
		assertEquals("您的现金币余额不足", ShadowToast.getTextOfLatestToast());

		coin = cashCoin(12.5f);
		type(coin, R.id.cashCoinEdit, "20");
		coin.findViewById(R.id.enter).performClick();
		// 20 is within the balance but above the 12.5 price, so the price caps it, and the int
		// result code drops the half: 12.
		assertEquals(12, shadowOf(coin).getResultCode());
	}

	@Test
	public void redeemCodeThenSeeTheCoupon() {
		UserKeyActivity key = Robolectric.buildActivity(UserKeyActivity.class).setup().get();
		type(key, R.id.keyText, "YG8888");
		key.findViewById(R.id.enter).performClick();
		TestShop.idleUntil(() -> "兑换成功!可在我的钱包页面查看!".equals(ShadowToast.getTextOfLatestToast()));

		GeneralPromotionActivity coupons = coupons(new Intent(app, GeneralPromotionActivity.class));
		ListView list = (ListView) coupons.findViewById(R.id.generalPromotionList);
		// The redeemed coupon is the third row, after the member's two.
		assertEquals(Arrays.asList("新人券5元", "周年券8元", "通用券10元"), rows(list, R.id.lableName));
		// The amount is shown as a float: 10 becomes "10.0元".
		assertEquals("10.0元", rows(list, R.id.money).get(2));
	}

	@Test
	public void usedOrUnknownCodeFails() {
		UserKeyActivity key = Robolectric.buildActivity(UserKeyActivity.class).setup().get();
		for (String code : new String[]{"YG8888", "YG8888", "NOPE"}) {
			// Cleared each time so the wait below sees this click's toast, not the previous one.
			ShadowToast.reset();
			type(key, R.id.keyText, code);
			key.findViewById(R.id.enter).performClick();
			TestShop.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		}
		assertEquals("失败", ShadowToast.getTextOfLatestToast());
		// Only the first YG8888 added a coupon; the repeat and the unknown code add none, leaving
		// three.
		assertEquals(3, ShopServer.state().list("coupons").size());
	}

	@Test
	public void notYetEffectiveCouponShowsItsStartAndSettlePicksOne() {
		GeneralPromotionActivity coupons = coupons(new Intent(app, GeneralPromotionActivity.class).putExtra("from", "settle"));
		ListView list = (ListView) coupons.findViewById(R.id.generalPromotionList);
		assertEquals(Arrays.asList("可用", "不可用"), rows(list, R.id.isUseText));
		// A coupon not yet in effect shows its start time followed by 可用, and its state reads 不可用.
		assertEquals("2099-01-01 00:00:00可用", rows(list, R.id.endtime).get(1));

		shadowOf(list).performItemClick(0);
		// Picking 新人券5元 returns its amount, 5, as the result code and its id, 701, in the intent.
		assertEquals(5, shadowOf(coupons).getResultCode());
		assertEquals(701, shadowOf(coupons).getResultIntent().getIntExtra("id", 0));
	}
}
