/*
 * Tests buying now, from a product page into BuyNowActivity and on to SettleActivity, with the
 * member set through AppSession and the shop server answering. open() builds Product_new_Activity,
 * taps a buy button and follows into BuyNowActivity. blackM and blackMToLeave then pick a colour
 * and size and wait for settle to become enabled, which happens once the choice is priced. tab()
 * waits for the delivery fragment FIRST (flash) or SECOND (pick-up). The settling intent carries
 * buyType 3 for express, 1 for flash and 2 for pick-up. Several tests destroy the page inside
 * synchronized (ShopServer.state()) so the shop answers late; they then check the late reply is
 * taken with no error.
 */
package com.pelnodor.yugou.ui.buynow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.entity.product.CartInfo;
import com.pelnodor.yugou.ui.beside.BesideActivity;
import com.pelnodor.yugou.ui.FirstFragmentActivity;
import com.pelnodor.yugou.ui.ProductDetailActivity;
import com.pelnodor.yugou.ui.IcBrandCheckStoreActivity;
import com.pelnodor.yugou.ui.ManagerAddressActivity;
import com.pelnodor.yugou.ui.SettleActivity;
import com.pelnodor.yugou.ui.WaitPay;
import com.pelnodor.yugou.ui.activity.AllOrderActivity;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.ui.product_new.Product_new_Activity;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Buying now: a product's page (or a serial's product page) opens BuyNowActivity, a colour and size are picked, express delivery prices them, settling goes on; a pick-up order keeps its store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
public class BuyNowTest {

	/**
	 * Application context, used for AppSession and to build intents.
	 */
	private Application app;

	@Before
	public void setUp() {
		TestShop.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	/** The product page's buy button, as the member 1001 taps it. */
	private BuyNowActivity open() {
		// Type 1 is the plain product page, reached through its own buy button.
		return open(1, "layout_buy");
	}

	/** The product page of type (2: a serial's welfare, serial 7), and its button (the page's own, not a picture page's of that id). */
	private BuyNowActivity open(int type, String button) {
		// Logs member 1001 in before the product page loads, so the buying page can fetch that
		// member's addresses.
		AppSession.setUserId(app, "1001");
		// productId goes as a String and id as an int; id 7 is the serial used when type is 2.
		Intent intent = new Intent(app, Product_new_Activity.class).putExtra("productId", "501").putExtra("type", type).putExtra("id", 7);
		Product_new_Activity product = Robolectric.buildActivity(Product_new_Activity.class, intent).setup().get();
		TestShop.idleUntilReplied();
		// layout_buy is found by id; any other button is read from Product_new_Activity's own
		// field, so a view with the same id elsewhere cannot be tapped by mistake.
		if (button.equals("layout_buy")) {
			Screens.tap(product.findViewById(R.id.layout_buy));
		} else try {
			Field bound = Product_new_Activity.class.getDeclaredField(button);
			// The field is private, so access has to be opened first.
			bound.setAccessible(true);
			Screens.tap((View) bound.get(product));
		} catch (ReflectiveOperationException e) {
			// A missing field becomes an AssertionError, so the test fails and shows the cause.
			throw new AssertionError(e);
		}
		BuyNowActivity buy = Screens.next(product, BuyNowActivity.class);
		// Waits for the buying page's own replies: product, addresses and stock.
		TestShop.idleUntilReplied();
		return buy;
	}

	private static String text(View v, int id) {
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}

	private static void pick(BuyNowActivity buy, int gridId, int position) {
		GridView grid = buy.findViewById(gridId);
		// The item view is built fresh from the adapter, and position is used as both position and
		// id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void aPickedColourAndSizeGoByExpressToTheSettling() {
		BuyNowActivity buy = open();
		assertEquals("轻羽羽绒服", Screens.text(buy, R.id.product_name));
		View express = buy.findViewById(R.id.first_frame);
		// Express is chosen at first and shows the member's default address.
		assertEquals("小明 南京东路100号", text(express, R.id.name) + " " + text(express, R.id.streets));
		pick(buy, R.id.gridview_color, 0);
		pick(buy, R.id.gridview_size, 1);
		// The page joins colour and size with two spaces.
		assertEquals("黑色  L", Screens.text(buy, R.id.colore_check));
		View settle = buy.findViewById(R.id.settle);
		// settle becomes enabled only after the express price comes back.
		TestShop.idleUntil(settle::isEnabled);
		assertEquals("实际支付:599.0元", Screens.text(buy, R.id.payFree));

		settle.performClick();
		Intent next = shadowOf(buy).getNextStartedActivity();
		assertEquals(SettleActivity.class.getName(), next.getComponent().getClassName());
		// buyType 3 marks an express order.
		assertEquals(3, next.getIntExtra("buyType", 0));
		CartInfo line = next.<CartInfo>getParcelableArrayListExtra("cartInfoList").get(0);
		// 5012 is the express stock row for black L.
		assertEquals(5012, line.getInventoryId());
		assertEquals(599f, line.getPayMoney(), 0.01);
	}

	private static View tab(BuyNowActivity buy, String tag) {
		// A fragment can be found by tag before its view exists, so both are waited for.
		TestShop.idleUntil(() -> buy.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& buy.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return buy.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Black M, priced by express first; then the way the test clicks. */
	private BuyNowActivity blackM() {
		BuyNowActivity buy = open();
		// Colour 0 is black and size 0 is M; size 1 is L.
		pick(buy, R.id.gridview_color, 0);
		pick(buy, R.id.gridview_size, 0);
		TestShop.idleUntil(buy.findViewById(R.id.settle)::isEnabled);
		return buy;
	}

	@Test
	public void flashDeliveryComesFromTheStoreNearTheAddress() {
		BuyNowActivity buy = blackM();
		// timelyRe switches to flash delivery, which loads the FIRST tab.
		buy.findViewById(R.id.timelyRe).performClick();
		View flash = tab(buy, BuyNowActivity.FIRST);
		// The store name fills in only after the flash stock reply.
		TestShop.idleUntil(() -> text(flash, R.id.store_name_text).length() > 0);
		assertEquals("欲见南京东路店", text(flash, R.id.store_name_text));
		assertEquals("送货时间:10:00-20:00", text(flash, R.id.date));
		// The flash stock request carries the centre as "longitude,latitude".
		assertEquals("121.4737,31.2304", ShopServer.requests("getFlashInventory.do").get(0).getString("center"));

		buy.findViewById(R.id.settle).performClick();
		// buyType 1 marks flash delivery.
		assertEquals(1, shadowOf(buy).getNextStartedActivity().getIntExtra("buyType", 0));
	}

	@Test
	public void inStorePickUpTakesTheNearestStoreOrAnotherOnePicked() {
		BuyNowActivity buy = blackM();
		// small_ic_brand switches to pick-up, which loads the SECOND tab.
		buy.findViewById(R.id.small_ic_brand).performClick();
		View store = tab(buy, BuyNowActivity.SECOND);
		TestShop.idleUntil(() -> text(store, R.id.brandname).length() > 0);
		assertEquals("欲见人民广场店 人民大道1号", text(store, R.id.brandname) + " " + text(store, R.id.storeadress));
		// The pick-up tab shows the store's supply price.
		assertEquals("供货价:￥599.0元", text(store, R.id.price));

		// The text view in the pick-up tab opens the store list for a result.
		store.findViewById(R.id.text).performClick();
		Intent pick = shadowOf(buy).getNextStartedActivityForResult().intent;
		IcBrandCheckStoreActivity stores = Robolectric.buildActivity(IcBrandCheckStoreActivity.class, pick).setup().get();
		ListView list = stores.findViewById(R.id.store_list);
		// This list has no header: 2 rows means two stores, and position 1 is the second one.
		TestShop.idleUntil(() -> list.getAdapter().getCount() == 2);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("欲见南京东路店 ￥599.0元", text(second, R.id.brandname) + " " + text(second, R.id.price));
		// Picking a store returns to the buying page, which fetches that store's stock.
		list.performItemClick(second, 1, 1);
		TestShop.idleUntilReplied();
		assertEquals("欲见南京东路店 南京东路100号", text(store, R.id.brandname) + " " + text(store, R.id.storeadress));

		buy.findViewById(R.id.settle).performClick();
		Intent settle = shadowOf(buy).getNextStartedActivity();
		// buyType 2 marks pick-up.
		assertEquals(2, settle.getIntExtra("buyType", 0));
		assertEquals(6101, settle.<CartInfo>getParcelableArrayListExtra("cartInfoList").get(0).getInventoryId()); // store 1's own stock row
	}

	@Test
	public void aPickUpOrderNamesItsStoreOnItsPage() {
		BuyNowActivity buy = open();
		Screens.tapItem(buy.findViewById(R.id.gridview_color), 0);
		Screens.tapItem(buy.findViewById(R.id.gridview_size), 0); // black M
		TestShop.idleUntil(buy.findViewById(R.id.settle)::isEnabled);
		// tapScrolledTo scrolls this page so that each target is on screen when tapped.
		ScrollView page = buy.findViewById(R.id.scrollView);
		Screens.tapScrolledTo(page, buy.findViewById(R.id.small_ic_brand)); // 到店取: the nearest store holding it is picked
		View store = tab(buy, BuyNowActivity.SECOND);
		TestShop.idleUntil(() -> text(store, R.id.brandname).length() > 0);
		assertEquals("欲见人民广场店", text(store, R.id.brandname));
		Screens.tapScrolledTo(page, Screens.word(store, "更换门店")); // and the other one is picked in the store list
		IcBrandCheckStoreActivity stores = Robolectric.buildActivity(IcBrandCheckStoreActivity.class, shadowOf(buy).getNextStartedActivityForResult().intent).setup().get();
		ListView list = stores.findViewById(R.id.store_list);
		TestShop.idleUntil(() -> list.getAdapter().getCount() == 2);
		Screens.tapItem(list, 1);
		TestShop.idleUntil(() -> text(store, R.id.brandname).equals("欲见南京东路店"));

		Screens.tap(buy.findViewById(R.id.settle));
		SettleActivity settle = Screens.next(buy, SettleActivity.class);
		TestShop.idleUntilReplied();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the page's own smoothScrollTo(0, 0)
		View pay = settle.findViewById(R.id.pay);
		((ScrollView) settle.findViewById(R.id.scrollView)).scrollTo(0, pay.getTop());
		Screens.tap(pay);
		// The settling page finishes once the order is placed.
		TestShop.idleUntil(settle::isFinishing);
		assertEquals(1, ShopServer.state().find("brandStores", "id", 1).getJSONArray("stock").getJSONObject(0).getIntValue("num")); // one of its two taken

		// my orders' unpaid page, as the me tab opens it, and the order's own page
		AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class, new Intent(app, AllOrderActivity.class).putExtra("goTo", 1)).setup().get();
		ViewPager pager = orders.findViewById(R.id.order_pager);
		View shown = null;
		// The last visible child of the pager is taken as the page shown.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getVisibility() == View.VISIBLE) shown = pager.getChildAt(i);
		}
		ListView unpaid = ((PullToRefreshListView) shown.findViewById(R.id.listView_commodity)).getRefreshableView();
		// Waits until the list has real rows beyond its headers and footers.
		TestShop.idleUntil(() -> unpaid.getAdapter() != null && unpaid.getAdapter().getCount() > unpaid.getHeaderViewsCount() + unpaid.getFooterViewsCount());
		// The first real row is the order just placed.
		Screens.tapItem(unpaid, unpaid.getHeaderViewsCount());
		WaitPay order = Screens.next(orders, WaitPay.class);
		TestShop.idleUntilReplied();
		// The order keeps the store picked, not the nearest one.
		assertEquals("欲见南京东路店 南京东路100号", Screens.text(order, R.id.brandnames) + " " + Screens.text(order, R.id.storeadress));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text at its real size: the page runs past 1280 px
	public void theStorePickerOpensByTouchFromBothStoreRowsAndTheAddressRowOpensTheAddresses() {
		BuyNowActivity buy = open();
		Screens.tapItem(buy.findViewById(R.id.gridview_color), 0);
		Screens.tapItem(buy.findViewById(R.id.gridview_size), 0);
		TestShop.idleUntil(buy.findViewById(R.id.settle)::isEnabled);
		ScrollView page = buy.findViewById(R.id.scrollView);
		// This time 到店取 is found by its word rather than its id.
		Screens.tapScrolledTo(page, Screens.word(buy.getWindow().getDecorView(), "到店取"));
		View store = tab(buy, BuyNowActivity.SECOND);
		TestShop.idleUntil(() -> text(store, R.id.brandname).length() > 0);

		// 更换门店 and 选择其他门店 both open the same store list.
		Screens.tapScrolledTo(page, Screens.word(store, "更换门店"));
		Intent replace = shadowOf(buy).getNextStartedActivityForResult().intent;
		assertEquals(IcBrandCheckStoreActivity.class.getName(), replace.getComponent().getClassName());
		Screens.tapScrolledTo(page, Screens.word(store, "选择其他门店"));
		Intent other = shadowOf(buy).getNextStartedActivityForResult().intent;
		assertEquals(IcBrandCheckStoreActivity.class.getName(), other.getComponent().getClassName());
		// The other-store list is given the member's centre.
		assertEquals("121.4737,31.2304", other.getStringExtra("center"));

		Screens.tapScrolledTo(page, buy.findViewById(R.id.relativeLayout1));
		Intent addresses = shadowOf(buy).getNextStartedActivityForResult().intent;
		assertEquals(ManagerAddressActivity.class.getName(), addresses.getComponent().getClassName());
		// The address row opens the address list with isBack 0.
		assertEquals(0, addresses.getIntExtra("isBack", -1));
	}

	@Test
	public void aBuyingPageLeftTakesNeitherTheHomesEventNorTheNextStorePick() {
		AppSession.setUserId(app, "1001");
		Intent intent = new Intent(app, Product_new_Activity.class).putExtra("productId", "501").putExtra("type", 1).putExtra("id", 7);
		Product_new_Activity product = Robolectric.buildActivity(Product_new_Activity.class, intent).setup().get();
		TestShop.idleUntilReplied();
		Screens.tap(product.findViewById(R.id.layout_buy));
		// The controller is kept so the page can be destroyed the way going back does.
		ActivityController<BuyNowActivity> left = Robolectric.buildActivity(BuyNowActivity.class, shadowOf(product).getNextStartedActivity()).setup();
		TestShop.idleUntilReplied(); // the page has loaded
		left.pause().stop().destroy(); // back

		FirstFragmentActivity home = Robolectric.buildActivity(FirstFragmentActivity.class, new Intent(app, FirstFragmentActivity.class)).setup().get();
		home.findViewById(R.id.button_sale).performClick(); // posts "13"
		// The home button starts BesideActivity.
		assertEquals(BesideActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// With the left page destroyed, the full pick-up test must still pass, so the left page
		// takes no part in the next store pick.
		inStorePickUpTakesTheNearestStoreOrAnotherOnePicked();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aBuyingPageLeftBeforeItsAddressCameTakesTheLateReply() {
		AppSession.setUserId(app, "1001");
		Intent intent = new Intent(app, Product_new_Activity.class).putExtra("productId", "501").putExtra("type", 1).putExtra("id", 7);
		Product_new_Activity product = Robolectric.buildActivity(Product_new_Activity.class, intent).setup().get();
		TestShop.idleUntilReplied();
		Screens.tap(product.findViewById(R.id.layout_buy));
		synchronized (ShopServer.state()) { // the shop answers only once the page is left
			Robolectric.buildActivity(BuyNowActivity.class, shadowOf(product).getNextStartedActivity()).setup()
					.pause().stop().destroy(); // back
		}
		TestShop.idleUntilReplied();
		// Exactly one address request was made, and it was answered after the page was gone.
		assertEquals(1, ShopServer.requests("member/DeliveryAddressAll.do").size());
	}

	/** The buying page as the product page's buy button opens it, black M picked and priced by express: its controller, to leave it. */
	private ActivityController<BuyNowActivity> blackMToLeave() {
		AppSession.setUserId(app, "1001");
		Intent intent = new Intent(app, Product_new_Activity.class).putExtra("productId", "501").putExtra("type", 1).putExtra("id", 7);
		Product_new_Activity product = Robolectric.buildActivity(Product_new_Activity.class, intent).setup().get();
		TestShop.idleUntilReplied();
		Screens.tap(product.findViewById(R.id.layout_buy));
		// Returns the controller, not the activity, so the caller can destroy the page.
		ActivityController<BuyNowActivity> page = Robolectric.buildActivity(BuyNowActivity.class, shadowOf(product).getNextStartedActivity()).setup();
		BuyNowActivity buy = page.get();
		TestShop.idleUntilReplied();
		Screens.tapItem(buy.findViewById(R.id.gridview_color), 0);
		Screens.tapItem(buy.findViewById(R.id.gridview_size), 0);
		// Waits until the express price for black M has come in.
		TestShop.idleUntil(buy.findViewById(R.id.settle)::isEnabled);
		return page;
	}

	/** Flash delivery to another address, the page left before that address's stock came: the late reply finds no page. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFlashDeliveryPageLeftBeforeTheStockForItsNewAddressCameTakesTheLateReply() {
		ActivityController<BuyNowActivity> page = blackMToLeave();
		BuyNowActivity buy = page.get();
		ScrollView scroll = buy.findViewById(R.id.scrollView);
		Screens.tapScrolledTo(scroll, buy.findViewById(R.id.timelyRe)); // 及时送
		View flash = tab(buy, BuyNowActivity.FIRST);
		TestShop.idleUntil(() -> text(flash, R.id.store_name_text).length() > 0);
		// The flash tab's address row opens the address list for a result.
		Screens.tapScrolledTo(scroll, flash.findViewById(R.id.adress)); // the address row: the addresses open
		Intent pick = shadowOf(buy).getNextStartedActivityForResult().intent;
		ManagerAddressActivity addresses = Robolectric.buildActivity(ManagerAddressActivity.class, pick).setup().get();
		ListView list = addresses.findViewById(R.id.address_list);
		// Waits until the member's addresses have loaded.
		TestShop.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		Screens.tapItem(list, 0);
		synchronized (ShopServer.state()) { // the shop answers only once the page is left
			// Delivers the picked address, which sends a new flash stock request, then destroys
			// the page while the lock blocks the reply.
			shadowOf(buy).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
			page.pause().stop().destroy(); // back
		}
		TestShop.idleUntilReplied();
		// Two flash stock requests: one for the first address, one for the picked one.
		assertEquals(2, ShopServer.requests("getFlashInventory.do").size());
	}

	/** In-store pick-up: a page left before its nearest store's stock came, and one left before a picked store's stock came. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickUpPagesLeftBeforeTheirStoresStockCameTakeTheLateReplies() {
		ActivityController<BuyNowActivity> nearest = blackMToLeave();
		ScrollView scroll = nearest.get().findViewById(R.id.scrollView);
		synchronized (ShopServer.state()) { // the shop answers only once the page is left
			Screens.tapScrolledTo(scroll, nearest.get().findViewById(R.id.small_ic_brand)); // 到店取: the location, then the nearest store
			// The nearest store's stock request is waited for while the lock is held, so it is
			// made but not yet answered.
			TestShop.idleUntil(() -> ShopServer.requests("getInstoreInventory.do").size() == 1);
			nearest.pause().stop().destroy(); // back
		}
		// After this the replies come; the page is already gone.
		TestShop.idleUntilReplied();

		ActivityController<BuyNowActivity> picked = blackMToLeave();
		BuyNowActivity buy = picked.get();
		Screens.tapScrolledTo(buy.findViewById(R.id.scrollView), buy.findViewById(R.id.small_ic_brand));
		View store = tab(buy, BuyNowActivity.SECOND);
		TestShop.idleUntil(() -> text(store, R.id.brandname).length() > 0);
		Screens.tapScrolledTo(buy.findViewById(R.id.scrollView), Screens.word(store, "更换门店"));
		IcBrandCheckStoreActivity stores = Robolectric.buildActivity(IcBrandCheckStoreActivity.class, shadowOf(buy).getNextStartedActivityForResult().intent).setup().get();
		ListView list = stores.findViewById(R.id.store_list);
		TestShop.idleUntil(() -> list.getAdapter().getCount() == 2);
		synchronized (ShopServer.state()) {
			// Picking the second store sends a stock request for that store, and the page is
			// destroyed before it is answered.
			Screens.tapItem(list, 1); // the other store
			picked.pause().stop().destroy();
		}
		TestShop.idleUntilReplied();
		// Only the picked store's stock was asked for, once.
		assertEquals(1, ShopServer.requests("getInstoreInventoryByStoreId.do").size());
	}

	/** Express stock whose request fails after the page is left: no error is shown over the screen the user went back to. */
	@Test
	public void aBuyingPageLeftBeforeItsExpressStockFailedShowsNoError() {
		// Makes the express stock request fail.
		TestShop.cutOff("product/Inventory/getExpressInventory.do");
		AppSession.setUserId(app, "1001");
		Intent intent = new Intent(app, Product_new_Activity.class).putExtra("productId", "501").putExtra("type", 1).putExtra("id", 7);
		Product_new_Activity product = Robolectric.buildActivity(Product_new_Activity.class, intent).setup().get();
		TestShop.idleUntilReplied();
		Screens.tap(product.findViewById(R.id.layout_buy));
		synchronized (ShopServer.state()) { // the shop drops the express stock call only once the page is left
			Robolectric.buildActivity(BuyNowActivity.class, shadowOf(product).getNextStartedActivity()).setup()
					.pause().stop().destroy(); // back
		}
		TestShop.idleUntilReplied();
		// The express stock was asked for, so a failure did happen.
		assertFalse(ShopServer.requests("getExpressInventory.do").isEmpty());
		// No toast was shown for the failure.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSerialsProductPageHandsOnItsProductToBeBoughtByFlashDelivery() {
		AppSession.setUserId(app, "1001");
		// as the serial pages (NewsDetailPushActivity, NewsDetailActivity) open a product
		Intent intent = new Intent(app, ProductDetailActivity.class).putExtra("productId", "501").putExtra("id", 701);
		// ProductDetailActivity is given the same product, with id 701.
		ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		TestShop.idleUntilReplied();
		Screens.tap(product.findViewById(R.id.layout_buy));
		BuyNowActivity buy = Screens.next(product, BuyNowActivity.class);
		TestShop.idleUntilReplied();
		Screens.tapItem(buy.findViewById(R.id.gridview_color), 0);
		Screens.tapItem(buy.findViewById(R.id.gridview_size), 0);
		TestShop.idleUntil(buy.findViewById(R.id.settle)::isEnabled);
		// Name, colour and size, and pay text are joined so one assertion checks the priced
		// choice.
		assertEquals("轻羽羽绒服 黑色  M 实际支付:599.0元", Screens.text(buy, R.id.product_name) + " " + Screens.text(buy, R.id.colore_check)
				+ " " + Screens.text(buy, R.id.payFree));

		buy.findViewById(R.id.timelyRe).performClick();
		View flash = tab(buy, BuyNowActivity.FIRST);
		TestShop.idleUntil(() -> text(flash, R.id.store_name_text).length() > 0);
		assertEquals("欲见南京东路店", text(flash, R.id.store_name_text));
		Screens.tap(buy.findViewById(R.id.settle));
		Intent settle = shadowOf(buy).getNextStartedActivity();
		assertEquals(1, settle.getIntExtra("buyType", 0));
		// Flash delivery from this page uses the same store stock row as pick-up.
		assertEquals(6101, settle.<CartInfo>getParcelableArrayListExtra("cartInfoList").get(0).getInventoryId()); // store 1's own stock row
	}

	@Test
	public void aGuestIsAskedToLogInAndAColourOutOfStockCannotBeBought() {
		BuyNowActivity buy = open();
		// Colour 1 is white and size 1 is L.
		pick(buy, R.id.gridview_color, 1);
		pick(buy, R.id.gridview_size, 1); // white L: none left anywhere
		// nodata shows once the stock reply finds none.
		TestShop.idleUntil(() -> buy.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertFalse(buy.findViewById(R.id.settle).isEnabled());

		// An empty user id makes the member a guest.
		AppSession.setUserId(app, "");
		// performClick calls the click listener even on a disabled view, so the login check is
		// reached.
		buy.findViewById(R.id.settle).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
	}

	/** The welfare page of serial 7: black L, then settle. */
	private BuyNowActivity settleWelfare() {
		// Type 2 with the gowelfare button: the welfare of serial 7.
		BuyNowActivity buy = open(2, "gowelfare");
		pick(buy, R.id.gridview_color, 0);
		// Size 1 is L.
		pick(buy, R.id.gridview_size, 1);
		TestShop.idleUntil(buy.findViewById(R.id.settle)::isEnabled);
		buy.findViewById(R.id.settle).performClick();
		// Waits for the welfare application to be answered before the result is checked.
		TestShop.idleUntilReplied();
		return buy;
	}

	@Test
	public void aWelfareIsTakenBeforeTheSettling() {
		Intent next = shadowOf(settleWelfare()).getNextStartedActivity();
		assertEquals(SettleActivity.class.getName(), next.getComponent().getClassName());
		// type 2 tells SettleActivity that this is a welfare order.
		assertEquals(2, next.getIntExtra("type", 0));
		// One application was stored, for serial 7.
		assertEquals(1, ShopServer.state().list("welfareApplications").size());
		assertEquals(7, ShopServer.state().list("welfareApplications").getJSONObject(0).getIntValue("serialid"));
	}

	@Test
	public void aWelfareTakenBeforeIsRefused() {
		// An application already stored for member 1001, serial 7 and product 501, so the next one
		// is refused.
		JSONObject taken = new JSONObject();
		taken.put("memberid", "1001");
		taken.put("serialid", 7);
		taken.put("productid", 501);
		ShopServer.state().list("welfareApplications").add(taken);
		BuyNowActivity buy = settleWelfare();
		// A refusal leaves the member on the buying page.
		assertNull(shadowOf(buy).getNextStartedActivity());
		assertEquals("您已领取过该福利", ShadowToast.getTextOfLatestToast());
	}
}
