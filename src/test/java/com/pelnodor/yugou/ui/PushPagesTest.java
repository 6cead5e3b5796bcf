/*
 * Follows the launch poster, TopActivity, as member 1001 against the test shop, either skipped or
 * opening its serial's page, NewsDetailPushActivity. From the serial page the tests go on to a
 * product, the brand's stores, sharing, comments, the free-order rules and the cart. The helpers
 * chain the screens. poster builds TopActivity with picPath and serialId extras. postersSerial
 * taps the poster and waits for the serial's reply. product taps the first entry in the head's
 * product strip and waits for the detail reply. Tests that tap a view by its visible word run with
 * native graphics on a fixed 720 x 1280 screen, and tearDown calls Leave.screens after each test.
 */
package com.pelnodor.yugou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.sqlite.SqliteHelper;
import com.pelnodor.yugou.ui.activity.Product_ShoppingCartActivity;
import com.pelnodor.yugou.ui.beside.StoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.framework.ShareSDK;
import shopserver.ShopServer;

/** The launch poster (TopActivity), skipped or opening its serial: the serial, its product page, its share, cart and free-order rules. */
@RunWith(RobolectricTestRunner.class)
public class PushPagesTest {

	@Before
	public void setUp() {
		TestShop.start();
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	/** As SplashActivity opens the top page, with the poster and its serial. */
	private static TopActivity poster(int serialId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopActivity.class)
				.putExtra("picPath", "http://cdn.shop.example/upload/poster/launch.jpg").putExtra("serialId", serialId);
		// setup() runs the activity through create, start and resume with these extras, as a real
		// launch would.
		return Robolectric.buildActivity(TopActivity.class, intent).setup().get();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
	public void skippingThePosterGoesOnToTheMainScreen() {
		TopActivity top = poster(701);
		// Screens.word finds the view by its visible text, and Screens.tap presses it.
		Screens.tap(Screens.word(top.getWindow().getDecorView(), "跳过")); // well before its 3 s run out
		// Skipping starts MainActivity and finishes the poster.
		assertEquals(MainActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
		assertTrue(top.isFinishing());
	}

	/** The poster opens the serial. */
	private static NewsDetailPushActivity postersSerial(int serialId) {
		TopActivity top = poster(serialId);
		top.findViewById(R.id.top_image).performClick();
		NewsDetailPushActivity serial = Screens.next(top, NewsDetailPushActivity.class);
		// The serial's title and counts only fill after its reply, so the helper idles before
		// returning.
		TestShop.idleUntilReplied();
		return serial;
	}

	/** The head of the serial's picture list. */
	private static View head(NewsDetailPushActivity serial) {
		ListView page = serial.findViewById(R.id.list);
		// Position 0 of the list is the head. A new view is built on each call, reflecting the
		// adapter's current data.
		return page.getAdapter().getView(0, null, page);
	}

	@Test
	public void thePosterOpensItsSerialWhichCanBeLiked() {
		NewsDetailPushActivity serial = postersSerial(702);
		assertEquals("真丝连衣裙专场", Screens.text(serial, R.id.textView_title));
		// The like count is read before the tap so the test can check it rose by exactly one.
		int likes = Integer.parseInt(Screens.text(serial, R.id.num));

		serial.findViewById(R.id.linerzan).performClick();
		TestShop.idleUntilReplied();
		assertEquals(String.valueOf(likes + 1), Screens.text(serial, R.id.num));
	}

	/** The serial's first product, opened from the product strip of the serial's head. */
	private static ProductDetailActivity product(NewsDetailPushActivity serial) {
		RecyclerView products = head(serial).findViewById(R.id.product_list);
		// The strip fills once its products arrive, so there must be a child before it can be
		// clicked.
		TestShop.idleUntil(() -> products.getChildCount() > 0);
		products.getChildAt(0).performClick();
		ProductDetailActivity product = Screens.next(serial, ProductDetailActivity.class);
		TestShop.idleUntilReplied();
		return product;
	}

	@Test
	public void theSerialsProductOpensAndItsBrandCouponListsTheBrandsStores() {
		NewsDetailPushActivity serial = postersSerial(701);
		ProductDetailActivity product = product(serial);
		// The product's name and its brand name are joined with a space into one string for a
		// single comparison.
		assertEquals("轻羽羽绒服 欲见", Screens.text(product, R.id.product_name) + " " + Screens.text(product, R.id.name));

		product.findViewById(R.id.brandcoupon).performClick();
		StoreActivity stores = Screens.next(product, StoreActivity.class);
		ListView list = stores.findViewById(R.id.id_stickynavlayout_innerscrollview);
		// Four adapter rows sit under a header. rows(...) reads the store name column, and the
		// first store is asserted.
		TestShop.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4); // under a header
		assertEquals("欲见人民广场店", Screens.rows(list, R.id.store_item_name).get(0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theProductIsSharedFromItsTitleBar() {
		ProductDetailActivity product = product(postersSerial(701));
		Screens.tap(product.findViewById(R.id.imageView_setting));
		View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Screens.tap(Screens.word(share, "微信好友"));
		TestShop.idleUntil(() -> ShareSDK.lastShared != null);
		// The share must go to the WeChat friends platform, carrying the product's name and its h5
		// link with productid 501.
		assertEquals(Wechat.NAME, ShareSDK.lastSharedPlatform);
		assertEquals("轻羽羽绒服 http://h5.shop.example/new/weproduct.htm?productid=501", ShareSDK.lastShared.text + " " + ShareSDK.lastShared.url);
	}

	@Test
	public void theFreeOrderRulesOpenFromTheSerialsHead() {
		NewsDetailPushActivity serial = postersSerial(701);
		View head = head(serial);
		// Each of these six views in the head must open the free-order rules.
		for (int id : new int[] {R.id.rate, R.id.rateText, R.id.rateImage, R.id.image1, R.id.timer, R.id.brandcoupon}) {
			head.findViewById(id).performClick();
			// peek leaves the intent in place, so Screens.next on the next line still finds it. It
			// also checks that the screen is opened with from set to 3.
			assertEquals(3, shadowOf(serial).peekNextStartedActivity().getIntExtra("from", 0));
			ContactActivity rules = Screens.next(serial, ContactActivity.class);
			assertEquals("免单规则", Screens.text(rules, R.id.textView_title));
		}
	}

	@Test
	public void aPictureOfTheSerialOpensItsProduct() {
		NewsDetailPushActivity serial = postersSerial(701);
		ListView page = serial.findViewById(R.id.list);
		assertEquals(2, page.getAdapter().getCount()); // the head and the serial's one picture
		// Tapping position 1 with id 1 is tapping the serial's one picture. The test expects the
		// detail screen with productId "501".
		page.performItemClick(page.getAdapter().getView(1, null, page), 1, 1);
		Intent product = shadowOf(serial).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("501", product.getStringExtra("productId"));
	}

	@Test
	public void aCommentWrittenOnTheSerialIsListedOnItsCommentsPageAndCounted() throws Exception {
		NewsDetailPushActivity serial = postersSerial(701);
		// With no comments yet, the count view stays hidden.
		assertEquals(View.GONE, serial.findViewById(R.id.speakNum).getVisibility());
		serial.findViewById(R.id.goSpeak).performClick();
		SpeakOnActivity speakOn = Screens.next(serial, SpeakOnActivity.class);
		Screens.type(speakOn, R.id.speak, "颜色很正");
		speakOn.findViewById(R.id.enter).performClick();
		SpeakActivity comments = Screens.next(speakOn, SpeakActivity.class);
		// The comments page is the URL the WebView was last given. The test fetches that page
		// itself and reads its body.
		String page = shadowOf((WebView) comments.findViewById(R.id.mWebView)).getLastLoadedUrl();
		try (InputStream in = new URL(page).openStream()) { // the WebView's page, through the stand-in
			// (?s) lets . match line breaks, so the author's name and the comment may sit on
			// different lines of the page.
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).matches("(?s).*<b>小明</b>.*<p>颜色很正</p>.*"));
		}

		// Opening the serial again rereads it from the server, so the new comment is now counted.
		NewsDetailPushActivity again = postersSerial(701);
		assertEquals("1", Screens.text(again, R.id.speakNum));
	}

	@Test
	public void theSerialsProductGoesIntoTheCartInTheColourAndSizePicked() {
		ProductDetailActivity product = product(postersSerial(701));
		Screens.tap(product.findViewById(R.id.layout_addCart));
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Colour index 0 and size index 1 are picked, which the popup then shows as black and L.
		Screens.tapItem(pop.findViewById(R.id.gridview_color), 0);
		Screens.tapItem(pop.findViewById(R.id.gridview_size), 1);
		TextView ok = pop.findViewById(R.id.pop_ok);
		// The confirm button becomes enabled only once both picks are settled, so the test waits
		// for that.
		TestShop.idleUntil(ok::isEnabled);
		assertEquals("黑色  L 599.0元", ((TextView) pop.findViewById(R.id.colore_check)).getText() + " " + ((TextView) pop.findViewById(R.id.price)).getText());

		Screens.tap(ok); // the cart's event reaches the serial's and the product's pages too
		assertEquals("1", Screens.text(product, R.id.textView_num));
		// The local "stores" database, opened at version 2, now holds quantity 1 under key 5012.
		assertEquals(1, new SqliteHelper(product, "stores", null, 2).queryMap().get(5012).getNum());
	}

	@Test
	public void theCartOpensOverTheSerialAndProductPagesLeftOpen() {
		ProductDetailActivity product = product(postersSerial(701));
		Screens.tap(product.findViewById(R.id.layout_toCart));
		// an empty cart tells the bus "goCart", which the serial's and the product's pages take as well
		Product_ShoppingCartActivity cart = Screens.next(product, Product_ShoppingCartActivity.class);
		// The empty-cart view is visible, and the product page is still open underneath.
		assertEquals(View.VISIBLE, cart.findViewById(R.id.relativ2).getVisibility());
		assertFalse(product.isFinishing());
	}
}
