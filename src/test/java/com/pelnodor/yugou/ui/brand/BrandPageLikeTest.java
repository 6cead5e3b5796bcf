/*
 * Tests the like toggle on a brand's page, backed by the test shop, as member 1001. Each test
 * opens the page through open, which passes the brand's Chinese name, id, English name and an
 * empty logo as extras, then waits until the Chinese name view has text. After each tap on the
 * like area the test waits for the shop's reply before reading the label and the count. Brand 12
 * goes from 喜欢 to 已喜欢 with the count up by one, then back, and leaves no brandLikes record; brand
 * 11 opens liked at 320 and a tap only toasts 操作失败, with the stored count unchanged.
 */
package com.pelnodor.yugou.ui.brand;

import static com.pelnodor.yugou.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** A brand's page (BrandsCommodityActivity): the member likes the brand, and a second tap takes the like back; a signed brand stays liked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a common phone screen
public class BrandPageLikeTest {

	/**
	 * Member 1001 is set before each test, so every like made or checked here is that member's.
	 */
	@Before
	public void setUp() {
		TestShop.start();
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
	}

	/**
	 * Leave.screens runs after each test, whatever it asserted.
	 */
	@After
	public void tearDown() {
		Leave.screens();
	}

	/** Brand 12's page as the brands grid (BrandsAdapter) opens it, loaded. */
	private static BrandsCommodityActivity open() {
		return open("12", "丝路", "Silu");
	}

	/**
	 * The brand id is passed as a string extra; the page counts as loaded once brand_zh_name has
	 * any text, and the label and count are read only after that.
	 */
	private static BrandsCommodityActivity open(String id, String name, String enName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandsCommodityActivity.class)
				.putExtra("brandName", name).putExtra("brandId", id).putExtra("brandEnName", enName).putExtra("logo", "");
		BrandsCommodityActivity brand = Robolectric.buildActivity(BrandsCommodityActivity.class, intent).setup().get();
		TextView zh = brand.findViewById(R.id.brand_zh_name);
		TestShop.idleUntil(() -> zh.length() > 0);
		return brand;
	}

	@Test
	public void likeABrandOnItsPageAndTakeItBack() {
		BrandsCommodityActivity brand = open();
		// Only the part of the count text before its first line break is parsed, so a count shown
		// as "320" followed by a second line yields 320.
		int likes = Integer.parseInt(text(brand, R.id.brand_like_count).split("\n")[0]);

		Screens.tap(brand.findViewById(R.id.isLikeLin));
		TestShop.idleUntilReplied();
		// The label and count are joined with a space so one assertion covers both, for example
		// "已喜欢 321" when the page opened at 320.
		assertEquals("已喜欢 " + (likes + 1), text(brand, R.id.isLikeText) + " " + text(brand, R.id.brand_like_count).split("\n")[0]);

		ShadowLooper.idleMainLooper(); // ButterKnife takes one click per frame
		Screens.tap(brand.findViewById(R.id.isLikeLin));
		TestShop.idleUntilReplied();
		assertEquals("喜欢 " + likes, text(brand, R.id.isLikeText) + " " + text(brand, R.id.brand_like_count).split("\n")[0]);
		// The shop keeps no like record for brand "12" once the like is taken back; the lookup
		// uses the id as a string.
		assertNull(ShopServer.state().find("brandLikes", "brandId", "12"));
	}

	@Test
	public void aSignedBrandsPageOpensLikedAndALikeNeverMadeIsNotTakenBack() {
		BrandsCommodityActivity brand = open("11", "欲见", "Yujian"); // signed (isVIP), never liked by the member
		assertEquals("已喜欢 320", text(brand, R.id.isLikeText) + " " + text(brand, R.id.brand_like_count).split("\n")[0]);

		Screens.tap(brand.findViewById(R.id.isLikeLin));
		TestShop.idleUntilReplied();
		// A tap on a brand that opens liked without a like record fails, and both the label and
		// the shop's likeCount stay at 320.
		assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
		assertEquals("已喜欢 320", text(brand, R.id.isLikeText) + " " + text(brand, R.id.brand_like_count).split("\n")[0]);
		assertEquals(320, ShopServer.state().find("brands", "id", 11).getIntValue("likeCount"));
	}

	@Test
	public void aLikedBrandsPageOpensLiked() {
		// The like is made on one page and checked on a second page opened afresh, so the liked
		// label there comes from the shop's answer, not from the first page's views.
		Screens.tap(open().findViewById(R.id.isLikeLin));
		TestShop.idleUntilReplied();

		assertEquals("已喜欢", text(open(), R.id.isLikeText));
	}
}
