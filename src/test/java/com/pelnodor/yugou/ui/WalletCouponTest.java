package com.pelnodor.yugou.ui;

import static com.pelnodor.yugou.Screens.rows;
import static com.pelnodor.yugou.Screens.text;
import static com.pelnodor.yugou.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
		Intent intent = new Intent(app, CashCoin.class).putExtra("from", "settle").putExtra("price", price);
		CashCoin coin = Robolectric.buildActivity(CashCoin.class, intent).setup().get();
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
		assertEquals(10, shadowOf(coin).getResultCode());

		CashOwnInfoActivity income = Robolectric.buildActivity(CashOwnInfoActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) income.findViewById(R.id.listView_commodity)).getRefreshableView();
		TestShop.idleUntil(() -> rows(list, R.id.income_amount).size() == 2);
		assertEquals(Arrays.asList("订单返现", "邀请好友奖励"), rows(list, R.id.income_description));
		assertEquals(Arrays.asList("+20元", "+10元"), rows(list, R.id.income_amount));

		BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
		bill.findViewById(R.id.company).performClick();
		type(bill, R.id.headText, "欲购公司");
		bill.findViewById(R.id.linearLayout2).performClick();
		assertEquals(1, shadowOf(bill).getResultCode());
		assertEquals("欲购公司", shadowOf(bill).getResultIntent().getStringExtra("billHeader"));
		assertEquals(2, shadowOf(bill).getResultIntent().getIntExtra("billType", 0));
	}

	@Test
	public void cashCoinIsLimitedByBalanceAndPrice() {
		CashCoin coin = cashCoin(30f);
		type(coin, R.id.cashCoinEdit, "36");
		coin.findViewById(R.id.enter).performClick();
		assertEquals("您的现金币余额不足", ShadowToast.getTextOfLatestToast());

		coin = cashCoin(12.5f);
		type(coin, R.id.cashCoinEdit, "20");
		coin.findViewById(R.id.enter).performClick();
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
		assertEquals(Arrays.asList("新人券5元", "周年券8元", "通用券10元"), rows(list, R.id.lableName));
		assertEquals("10.0元", rows(list, R.id.money).get(2));
	}

	@Test
	public void usedOrUnknownCodeFails() {
		UserKeyActivity key = Robolectric.buildActivity(UserKeyActivity.class).setup().get();
		for (String code : new String[]{"YG8888", "YG8888", "NOPE"}) {
			ShadowToast.reset();
			type(key, R.id.keyText, code);
			key.findViewById(R.id.enter).performClick();
			TestShop.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		}
		assertEquals("失败", ShadowToast.getTextOfLatestToast());
		assertEquals(3, ShopServer.state().list("coupons").size());
	}

	@Test
	public void notYetEffectiveCouponShowsItsStartAndSettlePicksOne() {
		GeneralPromotionActivity coupons = coupons(new Intent(app, GeneralPromotionActivity.class).putExtra("from", "settle"));
		ListView list = (ListView) coupons.findViewById(R.id.generalPromotionList);
		assertEquals(Arrays.asList("可用", "不可用"), rows(list, R.id.isUseText));
		assertEquals("2099-01-01 00:00:00可用", rows(list, R.id.endtime).get(1));

		shadowOf(list).performItemClick(0);
		assertEquals(5, shadowOf(coupons).getResultCode());
		assertEquals(701, shadowOf(coupons).getResultIntent().getIntExtra("id", 0));
	}

	private static final String INCOME = "member/getCashOwnInfo.do";

	/** The income list as the wallet opens it, once its first rows show. */
	private CashOwnInfoActivity incomeList(int rows) {
		CashOwnInfoActivity income = Robolectric.buildActivity(CashOwnInfoActivity.class,
				new Intent(app, CashOwnInfoActivity.class)).setup().get();
		ListView list = pull(income).getRefreshableView();
		TestShop.idleUntil(() -> rows(list, R.id.income_amount).size() == rows);
		return income;
	}

	private static PullToRefreshListView pull(CashOwnInfoActivity income) {
		return (PullToRefreshListView) income.findViewById(R.id.listView_commodity);
	}

	private void online(boolean on) {
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** A finger scrolls the list to its end, then pulls it up (a drag that reaches the end on its way pulls nothing). */
	private static void pullUp(CashOwnInfoActivity income) {
		ListView list = pull(income).getRefreshableView();
		while (list.canScrollList(1)) {
			Screens.drag(income, 1100, 300);
		}
		Screens.drag(income, 1100, 300);
	}

	/** The page the last call for the member's income asked for. */
	private static int lastPage() {
		List<JSONObject> asked = ShopServer.requests(INCOME);
		return asked.get(asked.size() - 1).getIntValue("page");
	}

	/** Offline, or when the call breaks, a pull down of the income list says so and ends, and the list can be pulled again. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
	public void aPullOfTheIncomeThatFailsSaysSoAndEnds() {
		CashOwnInfoActivity income = incomeList(2);
		online(false);
		Screens.drag(income, 500, 1100);
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertFalse("the pull still refreshes", pull(income).isRefreshing());

		online(true);
		TestShop.cutOff(INCOME);
		Screens.drag(income, 500, 1100);
		TestShop.idleUntil(() -> "服务器繁忙，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse("the pull still refreshes", pull(income).isRefreshing());
	}

	/** A pull up of the income that fails (offline, a refused call, a broken call) asks for the same page the next time. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
	public void aPullUpOfTheIncomeThatFailsAsksForTheSamePageAgain() {
		for (int i = 1; i <= 25; i++) { // three pages of income, the first ones shown first
			JSONObject row = new JSONObject(true);
			row.put("memberId", "1001");
			row.put("createTime", "2024-03-01 10:00:00");
			row.put("description", "分享返利" + i);
			row.put("amount", i);
			row.put("isIncome", 1);
			ShopServer.state().list("cashRecords").add(i - 1, row);
		}
		CashOwnInfoActivity income = incomeList(10);
		ListView list = pull(income).getRefreshableView();
		online(false);
		pullUp(income);
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertFalse("the pull still refreshes", pull(income).isRefreshing());
		online(true);
		pullUp(income);
		TestShop.idleUntil(() -> rows(list, R.id.income_amount).size() == 20);
		assertEquals(2, lastPage());

		AppSession.setUserId(app, ""); // the shop refuses a call without its member
		pullUp(income);
		TestShop.idleUntil(() -> "初始化数据失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, lastPage());
		AppSession.setUserId(app, "1001");
		TestShop.cutOff(INCOME);
		pullUp(income);
		TestShop.idleUntil(() -> "服务器繁忙，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, lastPage());
		int asked = ShopServer.requests(INCOME).size();
		pullUp(income);
		TestShop.idleUntilReplied();
		assertTrue(ShopServer.requests(INCOME).size() > asked);
		assertEquals(3, lastPage());
	}

	/** The income left before its list failed to come: the late failure is dropped, not shown on the gone screen. */
	@Test
	public void theIncomeLeftBeforeItsListFailedTakesTheLateFailure() {
		TestShop.leaveBeforeTheFailure(CashOwnInfoActivity.class, new Intent(app, CashOwnInfoActivity.class), INCOME);
	}

	/** A full page of the member's records with fewer than ten incomes among them can still be pulled up for the next page. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
	public void aFullPageWithFewIncomesCanBePulledUpForTheNext() {
		for (int i = 1; i <= 20; i++) { // two pages, every other record an income
			JSONObject row = new JSONObject(true);
			row.put("memberId", "1001");
			row.put("createTime", "2024-03-01 10:00:00");
			row.put("description", i % 2 == 1 ? "分享返利" + i : "提现" + i);
			row.put("amount", i % 2 == 1 ? i : -i);
			row.put("isIncome", i % 2);
			ShopServer.state().list("cashRecords").add(i - 1, row);
		}
		CashOwnInfoActivity income = incomeList(5);
		pullUp(income);
		TestShop.idleUntil(() -> rows(pull(income).getRefreshableView(), R.id.income_amount).size() == 10);
		assertEquals(2, lastPage());
	}

	/**
	 * A pull down of the income empties the list as it begins: a tap on a row still shown while the rows asked for again
	 * are on their way would reach a row no longer there.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
	public void aPullDownOfTheIncomeEmptiesTheListUntilTheRowsCome() {
		CashOwnInfoActivity income = incomeList(2);
		ListView list = pull(income).getRefreshableView();
		synchronized (ShopServer.state()) { // the shop answers once the rows shown are tapped
			pullDownAsAPerson(income);
			Screens.tap(list.getChildAt(list.getChildCount() - 1)); // the last row shown
			assertEquals(1, list.getChildCount()); // the pull frame's own empty row alone
		}
		TestShop.idleUntil(() -> !pull(income).isRefreshing());
		assertEquals(Arrays.asList("订单返现", "邀请好友奖励"), rows(list, R.id.income_description));
	}

	/**
	 * A finger pulls the screen down from height 500 to 1100 as a person does, the screen drawn between its moves
	 * (Screens.drag makes its moves at once, so the pull strip that shows and the refresh that begins are drawn together).
	 */
	private static void pullDownAsAPerson(Activity a) {
		View root = a.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		int[] ys = {500, 800, 1100};
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100 * i, MotionEvent.ACTION_MOVE, 360, ys[i], 0));
		}
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 360, ys[2], 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
}
