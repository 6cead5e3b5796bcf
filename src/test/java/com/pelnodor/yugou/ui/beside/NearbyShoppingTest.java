/*
 * Robolectric tests for the nearby-shopping screens, run against the shop server that
 * TestShop.start brings up before each test; Leave.screens runs after each test. Most tests begin
 * with open(), which builds BesideActivity, waits for its one business-district request and the
 * replies, then lets the counts' animation finish. Assertions then read the counts, map markers,
 * popup, started intents and the requests ShopServer recorded. Request counts are totals over the
 * whole test, so each wait names everything expected so far, the opening requests included.
 * SelectAddressActivity, BesideShoppingActivity and BesideProductActivity are also built straight
 * from the intents that a previous screen would start.
 */
package com.pelnodor.yugou.ui.beside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInPlace;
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
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/**
 * Shops nearby: BesideActivity counts the brands and products around the member, BesideShoppingActivity lists the brands,
 * BesideProductActivity shows a brand's products.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
public class NearbyShoppingTest {

	/**
	 * Application context used to build intents; it is set in setUp because RuntimeEnvironment can
	 * give it only once Robolectric has prepared the test.
	 */
	private Application app;

	@Before
	public void setUp() {
		// The shop is started before any screen is built, so the screens' first requests have a
		// server to answer them.
		TestShop.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// @After runs even when a test fails, so screens are left the same way each time.
		Leave.screens();
	}

	/** As FirstFragmentActivity opens it; the stand-in locates the member in central Shanghai. */
	private BesideActivity open() {
		// setup() takes the activity through create, start and resume, which is what sends its
		// first requests.
		BesideActivity beside = Robolectric.buildActivity(BesideActivity.class, new Intent(app, BesideActivity.class)).setup().get();
		// The wait is for the district request to be recorded first, and only then for replies, so
		// the reply wait has a request to wait on.
		TestShop.idleUntil(() -> ShopServer.requests("nearBy/BusinessDistrict/get.do").size() == 1);
		TestShop.idleUntilReplied();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the counts' bubble grows in
		return beside;
	}

	/**
	 * Searches the whole decor view, so the text can be in any part of the window.
	 */
	private static View word(Activity a, String text) {
		return Screens.word(a.getWindow().getDecorView(), text);
	}

	/**
	 * Brand count and product count joined by a space; for example "1 0" means one brand and no
	 * products.
	 */
	private static String counts(BesideActivity beside) {
		return Screens.text(beside, R.id.beside_brand_num) + " " + Screens.text(beside, R.id.beside_product_num);
	}

	/**
	 * Rows are built fresh with getView(i, null, list), so the result does not depend on which
	 * rows are laid out on screen.
	 */
	private static List<String> brands(ListView list) {
		List<String> out = new ArrayList<>();
		// Starts after the header views, so a header at position 0 is skipped. With no adapter the
		// loop never runs and the result prints as "[]".
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.shopping_item_cn_name)).getText().toString());
		}
		return out;
	}

	@Test
	public void theStoresAroundShowTheirBrandsAndOneBrandOpens() {
		BesideActivity beside = open();
		assertEquals("1 1", counts(beside));
		// The map shows exactly two screen markers once the counts have come in.
		assertEquals(2, ((MapView) beside.findViewById(R.id.beside_map)).getMap().getMapScreenMarkers().size());

		Screens.tap(word(beside, "去看看"));
		BesideShoppingActivity shopping = Screens.next(beside, BesideShoppingActivity.class);
		ListView list = shopping.findViewById(R.id.shopping_list);
		// The brand list fills only after the shop replies, so nothing is read before then.
		TestShop.idleUntilReplied();
		assertEquals("[欲见]", brands(list).toString());
		assertEquals("1", Screens.text(shopping, R.id.shopping_header_product_count));

		// Position 1 is the first brand, because the header takes position 0, as in brands().
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent brand = shadowOf(shopping).getNextStartedActivity();
		assertEquals("11", brand.getStringExtra("brandId"));
		// The centre is handed on as a "longitude,latitude" string, so 121.4737 comes first.
		assertEquals("121.4737,31.2304", brand.getStringExtra("center"));
	}

	@Test
	public void aHotDistrictMovesTheCountsThere() {
		BesideActivity beside = open();
		// The hot-district popup that BesideActivity shows on opening; it is the latest popup the
		// application has seen.
		PopupWindow hot = shadowOf(app).getLatestPopupWindow();
		View districts = hot.getContentView();
		// The three district names come from two large slots and one small slot.
		assertEquals("南京东路 西湖湖滨 人民广场", text(districts, R.id.big_hotTextView_1)
				+ " " + text(districts, R.id.big_hotTextView_2) + " " + text(districts, R.id.small_hotTextView_1));
		// The fourth slot is hidden, so only three districts show.
		assertEquals(View.GONE, districts.findViewById(R.id.hot_four).getVisibility());

		// hot_gone hides the popup, and hot_show shows the same PopupWindow instance again.
		Screens.tap(districts.findViewById(R.id.hot_gone));
		assertFalse(hot.isShowing());
		Screens.tap(beside.findViewById(R.id.hot_show));
		assertTrue(hot.isShowing());

		Screens.tap(districts.findViewById(R.id.hot_two));
		// Picking a district sends a second brand-round request: one was sent on opening and this
		// one is for the district.
		TestShop.idleUntil(() -> ShopServer.requests("nearBy/BrandRound/get.do").size() == 2);
		TestShop.idleUntilReplied();
		// The new district has one brand and no products.
		assertEquals("1 0", counts(beside));
	}

	@Test
	public void theBackClosesShopsNearby() {
		BesideActivity beside = open();
		Screens.tap(word(beside, "返回"));
		assertTrue(beside.isFinishing());
	}

	/** 西湖湖滨, as SelectAddressActivity hands a picked place back. */
	private static Intent westLake() {
		// The coordinates are sent as double extras under the keys BesideActivity reads from the
		// picker's result.
		return new Intent().putExtra("latitude", 30.259).putExtra("longitude", 120.165);
	}

	@Test
	public void anotherAddressCountsTheShopsThere() {
		BesideActivity beside = open();
		Screens.tap(word(beside, "切换地址"));
		// The address picker is started for a result, so its intent is taken from the for-result
		// queue.
		Intent pick = shadowOf(beside).getNextStartedActivityForResult().intent;
		assertEquals(SelectAddressActivity.class.getName(), pick.getComponent().getClassName());

		// Sends RESULT_OK with the chosen place to BesideActivity's onActivityResult, as if the
		// picker had closed.
		shadowOf(beside).receiveResult(pick, Activity.RESULT_OK, westLake());
		TestShop.idleUntil(() -> ShopServer.requests("nearBy/BrandRound/get.do").size() == 2);
		TestShop.idleUntilReplied();
		assertEquals("1 0", counts(beside));
	}

	/** The map picker shown, once the stand-in's searches have answered: the located address first, then the places. */
	public static SelectAddressActivity picker(Intent pick) {
		// Built from the same intent BesideActivity started, so it gets the same extras.
		SelectAddressActivity map = Robolectric.buildActivity(SelectAddressActivity.class, pick).setup().get();
		// One second of main-looper time lets the searches answer and the place list fill.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return map;
	}

	@Test
	public void aPlaceTappedOnTheMapIsThePointHandedBack() {
		BesideActivity beside = open();
		Screens.tap(word(beside, "切换地址"));
		SelectAddressActivity map = picker(shadowOf(beside).getNextStartedActivityForResult().intent);
		ListView places = map.findViewById(R.id.select_address);
		// Row 0 is the located address, labelled [位置]; the three searched places follow it.
		assertEquals("[[位置], 商务住宅1, 商务住宅2, 商务住宅3]", Screens.rows(places, R.id.select_item_loc).toString());
		// Row 0's detail is the address StandInPlace gives for its own point.
		assertEquals(StandInPlace.address(StandInPlace.point()), Screens.rows(places, R.id.select_item_detail_loc).get(0));

		// Position 3 is the third place after the [位置] row.
		Screens.tapItem(places, 3);
		Screens.tap(word(map, "确定"));
		double lat = StandInPlace.point().getLatitude();
		// The third place lies 0.003 degrees north of the located point, and that is the latitude
		// handed back.
		assertEquals(lat + 0.003, shadowOf(map).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);

		// again, after a drag: the [位置] row, ticked, is the point under the pin's tip
		Screens.tap(word(beside, "切换地址"));
		SelectAddressActivity again = picker(shadowOf(beside).getNextStartedActivityForResult().intent);
		// Dragging moves the map under the fixed pin, so the point under its tip changes.
		Screens.drag(again, 500, 400);
		LatLng tip = pinTip(again);
		// After the drag, row 0 holds the address of the new point under the tip.
		assertEquals(StandInPlace.address(new LatLonPoint(tip.latitude, tip.longitude)),
				Screens.rows(again.findViewById(R.id.select_address), R.id.select_item_detail_loc).get(0));
		Screens.tap(word(again, "确定"));
		assertEquals(tip.latitude, shadowOf(again).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(tip.longitude, shadowOf(again).getResultIntent().getDoubleExtra("longitude", 0), 1e-9);
	}

	/** The map's point under the tip of the picker's pin (the bottom centre of its picture). */
	public static LatLng pinTip(SelectAddressActivity map) {
		// The pin is a view laid over the map, so its position is turned into a map point through
		// the map's projection.
		View pin = map.findViewById(R.id.select_map_loc);
		// The tip is the bottom centre of the pin: x = left + width/2 and y = top + height. For
		// example, a pin at (340, 500) that is 40×60 gives (360, 560).
		return ((MapView) map.findViewById(R.id.select_map)).getMap().getProjection()
				.fromScreenLocation(new Point((int) pin.getX() + pin.getWidth() / 2, (int) pin.getY() + pin.getHeight()));
	}

	@Test
	public void theCurrentLocationTakesTheMapBackToTheMember() {
		BesideActivity beside = open();
		// The camera target before the drag is where the member was located.
		AMap map = ((MapView) beside.findViewById(R.id.beside_map)).getMap();
		LatLng member = map.getCameraPosition().target;
		// The drag moves the camera away from the member.
		Screens.drag(beside, 1000, 600);
		assertNotEquals(member, map.getCameraPosition().target);

		Screens.tap(word(beside, "当前位置"));
		// The current-location button goes back to the exact LatLng, not just a nearby one.
		assertEquals(member, map.getCameraPosition().target);
		TestShop.idleUntil(() -> ShopServer.requests("nearBy/BrandRound/get.do").size() == 3); // its shops counted again
	}

	@Test
	public void theCheckedShopTypesFilterTheBrands() {
		// Built with the extras BesideActivity would send: centre, radius in metres, and both
		// counts.
		Intent intent = new Intent(app, BesideShoppingActivity.class).putExtra("center", "121.4737,31.2304").putExtra("radius", 5000)
				.putExtra("productCount", 1).putExtra("brandCount", 1);
		BesideShoppingActivity shopping = Robolectric.buildActivity(BesideShoppingActivity.class, intent).setup().get();
		ListView list = shopping.findViewById(R.id.shopping_list);
		TestShop.idleUntilReplied();
		assertEquals("[欲见]", brands(list).toString());

		Screens.tap(word(shopping, "店铺类型"));
		Intent check = shadowOf(shopping).getNextStartedActivityForResult().intent;
		// List.of gives an immutable list, so it is copied into the ArrayList that
		// putIntegerArrayListExtra needs.
		ArrayList<Integer> types = new ArrayList<>(List.of(2));
		// The result code is 1, not RESULT_OK (-1); the shopping screen still applies the types.
		shadowOf(shopping).receiveResult(check, 1, new Intent().putIntegerArrayListExtra("types", types));
		TestShop.idleUntilReplied();
		assertEquals("[]", brands(list).toString());
		// Request 0 was the unfiltered load on opening; request 1 carries the checked types.
		assertEquals("[2]", ShopServer.requests("nearBy/BrandDetail/get.do").get(1).getJSONArray("types").toString());
	}

	/** Brand 12's products, with the brand as BesideShoppingActivity sends it, loaded. */
	private BesideProductActivity brandsProducts() {
		// The brandId goes as a String, as BesideShoppingActivity sends it.
		Intent intent = new Intent(app, BesideProductActivity.class).putExtra("brandId", "12").putExtra("center", "121.4737,31.2304");
		BesideProductActivity product = Robolectric.buildActivity(BesideProductActivity.class, intent).setup().get();
		TestShop.idleUntilReplied();
		return product;
	}

	@Test
	public void aBrandsProductPageShowsItsFirstProduct() {
		BesideProductActivity product = brandsProducts();
		// Name, price, free rate and brand text are joined so one assertion checks all four.
		assertEquals("真丝围巾 ¥399.0 0% 0元", Screens.text(product, R.id.beside_product_name) + " " + Screens.text(product, R.id.product_money)
				+ " " + Screens.text(product, R.id.serial_free_rate) + " " + Screens.text(product, R.id.product_detail_brand));
		// The no-data view stays hidden because the brand has products.
		assertEquals(View.GONE, product.findViewById(R.id.nodata).getVisibility());
	}

	@Test
	public void theStripShowsEachProductAndATappedOneIsPicked() {
		BesideProductActivity product = brandsProducts();
		ViewGroup strip = product.findViewById(R.id.product_list);
		// One child for each of the brand's two products.
		assertEquals(2, strip.getChildCount());
		View first = strip.getChildAt(0), second = strip.getChildAt(1);
		Screens.tap(first);
		// Shows the first item has been laid out with a real size before its mark is checked.
		assertTrue(first.getWidth() > 0 && first.getHeight() > 0);
		assertTrue(first.findViewById(R.id.product_mark).isShown());
		assertFalse(second.findViewById(R.id.product_mark).isShown());

		// the finger brings the second product in and taps it
		swipeLeft(strip);
		Screens.tap(second);
		assertTrue(second.findViewById(R.id.product_mark).isShown());
		assertFalse(first.findViewById(R.id.product_mark).isShown());
		assertEquals("真丝手袋", Screens.text(product, R.id.beside_product_name));
	}

	/** A finger swipes across the list from its right edge to its left. */
	private static void swipeLeft(View list) {
		// Window coordinates are used because the events go to the root view, which works in
		// window space.
		int[] at = new int[2];
		list.getLocationInWindow(at);
		float y = at[1] + list.getHeight() / 2f;
		View root = list.getRootView();
		long now = SystemClock.uptimeMillis();
		// The finger goes down at x 700, near the right edge of the 720-pixel screen.
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 700, y, 0));
		// MOVE events go to x = 600, 450, 300, 150 and 0, at times now+100 up to now+700.
		for (int x = 600; x >= 0; x -= 150) {
			root.dispatchTouchEvent(MotionEvent.obtain(now, now + 700 - x, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The finger lifts at x 0, 800 ms after going down.
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_UP, 0, y, 0));
		// Idling runs any scrolling the gesture set going before the taps that follow.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
