/*
 * Robolectric tests of the brand and presale coupon lists against the test shop, signed in as
 * member 1001. Each list is read only once loaded() has waited for the server's reply. Rows are
 * tapped through tap(), which builds a row view from the adapter, so no layout is needed. Opened
 * with "from" set to "settle", a list returns the picked coupon as a result code and intent, and
 * refuses rows that do not fit the brand, amount or start time. Opened from the wallet, a tap on a
 * coupon opens its brand page instead.
 */
package com.pelnodor.yugou.ui;

import static com.pelnodor.yugou.Screens.rows;
import static com.pelnodor.yugou.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.ui.account.MyPerson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import shopserver.ShopServer;

/** The brand and presale coupons: browsed from the wallet (a brand coupon opens its brand), picked on the settle page. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

	/**
	 * Application context used for the intents and the session.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestShop.start();
		AppSession.setUserId(app, "1001");
	}

	@After
	public void tearDown() {
		// Runs after every test, including a failed one.
		Leave.screens();
	}

	private static ListView loaded(android.app.Activity a) {
		ListView list = a.findViewById(R.id.generalPromotionList);
		// The list is found first and then waited on, so its rows are present by the time the
		// caller reads them.
		TestShop.idleUntilReplied();
		return list;
	}

	private static void tap(ListView list, int position) {
		// getView with no recycled view builds a fresh row, so the list's item-click listener gets
		// a real view even though the list was never laid out; position also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** BrandPromotionActivity as the settle page opens it for a line of the given brand and amount. */
	private BrandPromotionActivity brandCoupons(float price, String brandName) {
		// "settle" switches the screen to picking mode; price and brandName decide which rows can
		// be picked, as the two settle tests below show.
		Intent intent = new Intent(app, BrandPromotionActivity.class).putExtra("from", "settle")
				.putExtra("price", price).putExtra("brandName", brandName);
		return Robolectric.buildActivity(BrandPromotionActivity.class, intent).setup().get();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // a common phone screen
	public void theWalletListsTheBrandCouponsAndOneOpensItsBrand() {
		// An intent with no extras opens the list in wallet mode.
		BrandPromotionActivity coupons = Robolectric.buildActivity(BrandPromotionActivity.class,
				new Intent(app, BrandPromotionActivity.class)).setup().get();
		ListView list = loaded(coupons);
		assertEquals(Arrays.asList("欲见满100减20", "欲见满500减50", "丝路满50减10"), rows(list, R.id.lableName));

		// The third row is the 丝路 coupon, which opens its brand.
		tap(list, 2);
		BrandsCommodityPushActivity brand = Screens.next(coupons, BrandsCommodityPushActivity.class);
		TextView zh = brand.findViewById(R.id.brand_zh_name);
		// The brand's name arrives with the server's reply.
		TestShop.idleUntil(() -> zh.length() > 0);
		assertEquals("丝路", zh.getText().toString());
		// The first line of this text is the like count, with 热衷粉 on the next line.
		String likes = text(brand, R.id.brand_like_count);

		Screens.tap(brand.findViewById(R.id.isLikeLin));
		TestShop.idleUntilReplied();
		assertEquals("已喜欢", text(brand, R.id.isLikeText));
		// For example, "7\n热衷粉" before the tap must read "8\n热衷粉" after it.
		assertEquals((Integer.parseInt(likes.split("\n")[0]) + 1) + "\n热衷粉", text(brand, R.id.brand_like_count));
		// 丝路 is brand 12 on the server.
		assertNotNull(ShopServer.state().find("brandLikes", "brandId", "12"));
	}

	/** The brand a wallet coupon opened stays on its page when the phone is turned. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // a common phone screen
	public void theBrandACouponOpenedStaysWhenThePhoneIsTurned() {
		BrandPromotionActivity coupons = Robolectric.buildActivity(BrandPromotionActivity.class,
				new Intent(app, BrandPromotionActivity.class)).setup().get();
		Screens.tapItem(loaded(coupons), 2);
		// The brand screen is built only once the coupon list has started it, from the very intent
		// it sent.
		TestShop.idleUntil(() -> shadowOf(coupons).peekNextStartedActivity() != null);
		ActivityController<BrandsCommodityPushActivity> brand = Robolectric.buildActivity(
				BrandsCommodityPushActivity.class, shadowOf(coupons).getNextStartedActivity()).setup();
		TestShop.idleUntilReplied();
		assertEquals("丝路", text(brand.get(), R.id.brand_zh_name));

		// Requests made before the recreate are counted so that only the later ones are checked.
		int asked = ShopServer.requests("brand/detail/search.do").size();
		brand.recreate();
		TestShop.idleUntilReplied();
		assertEquals("丝路", text(brand.get(), R.id.brand_zh_name));
		List<JSONObject> askedAgain = ShopServer.requests("brand/detail/search.do");
		// The distinct ids must be exactly [12]; an empty list would also fail, so the recreated
		// screen has to ask again and ask for the same brand.
		assertEquals(Arrays.asList(12), askedAgain.subList(asked, askedAgain.size()).stream()
				.map(r -> r.getIntValue("id")).distinct().collect(Collectors.toList()));
	}

	@Test
	public void settlingPicksABrandCouponOfThatBrandWithinTheAmount() {
		BrandPromotionActivity coupons = brandCoupons(150f, "欲见");
		ListView list = loaded(coupons);
		// Row 0 is 欲见满100减20: same brand and 150 ≥ 100, so the pick finishes with code 20 and
		// coupon id 731.
		tap(list, 0);
		assertTrue(coupons.isFinishing());
		assertEquals(20, shadowOf(coupons).getResultCode());
		assertEquals(731, shadowOf(coupons).getResultIntent().getIntExtra("id", 0));
	}

	@Test
	public void aBrandCouponOverTheAmountOrOfAnotherBrandCannotBePicked() {
		BrandPromotionActivity coupons = brandCoupons(150f, "欲见");
		ListView list = loaded(coupons);
		tap(list, 1); // needs 500
		tap(list, 2); // another brand
		// Neither refused tap closes the list.
		assertFalse(coupons.isFinishing());

		// The "use none" button closes the list with result code 0.
		coupons.findViewById(R.id.user_none).performClick();
		assertTrue(coupons.isFinishing());
		assertEquals(0, shadowOf(coupons).getResultCode());
	}

	@Test
	public void settlingPicksAPresaleCouponThatHasStarted() {
		Intent intent = new Intent(app, AdvancePromotionActivity.class).putExtra("from", "settle");
		AdvancePromotionActivity coupons = Robolectric.buildActivity(AdvancePromotionActivity.class, intent).setup().get();
		ListView list = loaded(coupons);
		assertEquals(Arrays.asList("预售App独享", "预售三人团"), rows(list, R.id.lableName));
		tap(list, 1); // starts in 2099
		assertFalse(coupons.isFinishing());

		tap(list, 0);
		assertTrue(coupons.isFinishing());
		// The presale pick returns its own code and a float "limit" of 85.
		assertEquals(741, shadowOf(coupons).getResultCode());
		assertEquals(85f, shadowOf(coupons).getResultIntent().getFloatExtra("limit", 0), 0f);
	}

	/** A presale code redeemed on the me tab's redeem page: the wallet counts it and lists it with the presale coupons, where it opens its brand. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // a common phone screen
	public void aRedeemedPresaleCodeIsAPresaleCouponOfTheSerialsBrand() {
		MyPerson me = Robolectric.buildActivity(MyPerson.class, new Intent(app, MyPerson.class)).setup().get();
		// A filled-in name shows that the member's data has loaded before the button is pressed.
		TestShop.idleUntil(() -> ((TextView) me.findViewById(R.id.textview_name)).length() > 0);
		me.findViewById(R.id.userKey).performClick();
		UserKeyActivity key = Screens.next(me, UserKeyActivity.class);
		Screens.type(key, R.id.keyText, "GRP301");
		key.findViewById(R.id.enter).performClick();
		TestShop.idleUntil(() -> "兑换成功!可在我的钱包页面查看!".equals(ShadowToast.getTextOfLatestToast()));

		// A fresh me tab, so the wallet is opened after the redemption and its counts are read
		// anew.
		MyPerson again = Robolectric.buildActivity(MyPerson.class, new Intent(app, MyPerson.class)).setup().get();
		TestShop.idleUntil(() -> ((TextView) again.findViewById(R.id.textview_name)).length() > 0);
		again.findViewById(R.id.myWallet).performClick();
		WalletActivity wallet = Screens.next(again, WalletActivity.class);
		// Two general coupons and three presale coupons, the third being the one just redeemed.
		assertEquals("2张 3张", text(wallet, R.id.generalPromotionCount) + " " + text(wallet, R.id.advancePromotionCount));
		wallet.findViewById(R.id.advancePromotion).performClick();
		AdvancePromotionActivity presaleCoupons = Screens.next(wallet, AdvancePromotionActivity.class);
		ListView presale = loaded(presaleCoupons);
		assertEquals(Arrays.asList("预售App独享", "预售三人团", "三人团"), rows(presale, R.id.lableName));
		// The third row's brand, discount and expiry, taken from three columns.
		assertEquals(Arrays.asList("欲见", "7.0折", "2030-03-01 10:00:00过期"), Arrays.asList(rows(presale, R.id.brandName).get(2),
				rows(presale, R.id.money).get(2), rows(presale, R.id.endtime).get(2)));
		TextView redeemed = Screens.word(presaleCoupons.getWindow().getDecorView(), "三人团");
		assertTrue(redeemed.getWidth() > 0); // in sight beside its price
		Screens.tap(redeemed);
		// The redeemed coupon opens brand 11, passed as a string extra.
		assertEquals("11", Screens.next(presaleCoupons, BrandsCommodityPushActivity.class).getIntent().getStringExtra("brandId"));
		wallet.findViewById(R.id.generalPromotion).performClick();
		ListView general = loaded(Screens.next(wallet, GeneralPromotionActivity.class));
		assertEquals(Arrays.asList("新人券5元", "周年券8元"), rows(general, R.id.lableName));
	}
}
