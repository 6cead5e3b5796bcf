/*
 * Walks the buying path under Robolectric. addToCart opens a product page, picks a colour and a
 * size in its popup and confirms, leaving a row in the local stores table. The cart tab lists that
 * row, and settling builds SettleActivity, where an address, an invoice or cash coin is chosen and
 * the order is paid. Child screens are built from the intents their parent started, and their
 * results are fed back with receiveResult. Assertions read ShopServer's state and recorded
 * requests and the static request lists of the two pay screens.
 */
package com.pelnodor.yugou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.sqlite.SqliteHelper;
import com.pelnodor.yugou.entity.ConsigneeBean;
import com.pelnodor.yugou.entity.product.CartInfo;
import com.pelnodor.yugou.entity.product.Store;
import com.pelnodor.yugou.ui.BillActivity;
import com.pelnodor.yugou.ui.CashCoin;
import com.pelnodor.yugou.ui.MainActivity;
import com.pelnodor.yugou.ui.ManagerAddressActivity;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.ui.SettleActivity;
import com.pelnodor.yugou.ui.product_new.Product_new_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import demo.PayDemoActivity;
import shopserver.ShopServer;
import wx_pay.com.weixin.paydemo.PayActivity;

/** The cart: a product's page puts a colour and size into the cart, the cart tab lists it, settling makes the order. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/**
	 * Taken fresh in setUp, since Robolectric gives each test its own application.
	 */
	private Application app;

	@Before
	public void setUp() {
		TestShop.start();
		// These static lists keep their entries from one test to the next in the same JVM, so they
		// are emptied here; later asserts expect exactly one order number in them.
		PayActivity.requests.clear();
		PayDemoActivity.requests.clear();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
	public void addFromTheProductPageThenTheCartListsIt() {
		// The returned product page shows 501's name once loaded; size position 1 is the L the
		// cart row shows below.
		assertEquals("轻羽羽绒服", Screens.text(addToCart("501", 1), R.id.product_name));
		// The row is in the local stores table (helper version 2) before any member is set, so
		// adding needs no login.
		assertEquals(1, new SqliteHelper(app, "stores", null, 2).queryMap().size());

		// the cart tab, with the intent MainActivity gives it
		AppSession.setUserId(app, "1001");
		// The member is set only after adding, and the tab is built afterwards with the plain
		// intent the tabs use.
		FragmenShoppingCartActivity cart = Robolectric.buildActivity(FragmenShoppingCartActivity.class,
				new Intent(app, FragmenShoppingCartActivity.class)).setup().get();
		// rows waits until the adapter holds one row besides headers and footers; getView then
		// builds the row at the first position after the headers.
		ListView list = rows(cart, 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("轻羽羽绒服", text(row, R.id.productName));
		assertEquals("黑色 L 1", text(row, R.id.color) + " " + text(row, R.id.size) + " " + text(row, R.id.textView_num));
		// Adding one raises the quantity to 2, and checking the row makes the total 1198, two at
		// 599.
		row.findViewById(R.id.imageView_add).performClick();
		((CheckBox) row.findViewById(R.id.checked)).setChecked(true);
		assertEquals("￥1198.0元", text(cart, R.id.textView_all_price));

		cart.findViewById(R.id.goPay).performClick();
		SettleActivity settle = Screens.next(cart, SettleActivity.class);
		// The first pay box is ticked by default.
		assertTrue(((CheckBox) settle.findViewById(R.id.wxPayCheck)).isChecked());
		assertEquals(View.GONE, settle.findViewById(R.id.p2).getVisibility()); // the spinner waits for the order
		TestShop.idleUntilReplied(); // the member's best coupons for the row are picked: 5 general, 50 of the brand
		settle.findViewById(R.id.checkAdress).performClick();
		// The address picker is built from the very intent the settle page started, so it gets the
		// extras the settle page set.
		Intent pick = shadowOf(settle).getNextStartedActivity();
		ManagerAddressActivity addresses = Robolectric.buildActivity(ManagerAddressActivity.class, pick).setup().get();
		ListView addressList = addresses.findViewById(R.id.address_list);
		TestShop.idleUntil(() -> addressList.getAdapter() != null && addressList.getAdapter().getCount() > 0);
		// Clicking the first address sets the picker's result, which receiveResult then passes to
		// the settle page.
		addressList.performItemClick(addressList.getAdapter().getView(0, null, addressList), 0, 0);
		shadowOf(settle).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		// 1198 less the 5 general and 50 brand coupons gives 1143.
		assertEquals("￥1143.0元", text(settle, R.id.textView_all_price));

		settle.findViewById(R.id.pay).performClick();
		// The settle page finishes once the order is made, so waiting for that lets the server
		// state be read.
		TestShop.idleUntil(settle::isFinishing);
		JSONArray all = ShopServer.state().list("orders");
		// The newest order is the last one in the list.
		JSONObject order = all.getJSONObject(all.size() - 1);
		assertEquals(1143f, order.getFloatValue("totalFee"), 0.01);
		// the coupons are used up
		assertNull(ShopServer.state().find("coupons", "promotionDetailId", 701));
		// Coupon 701 and brand coupon 732 are gone from the server after the order.
		assertNull(ShopServer.state().find("brandCoupons", "promotionDetailId", 732));
		// State 1 is the state OrdersTest shows as 待支付, in line with the unpaid answer below.
		assertEquals(1, order.getIntValue("state"));
		// Inventory row 5012 holds 1 after the order.
		assertEquals(1, ShopServer.state().find("inventories", "id", 5012).getIntValue("inventory"));
		// WeChat Pay (the default) is asked and answers unpaid
		assertEquals(List.of(order.getString("orderSn")), PayActivity.requests);
		assertTrue(PayActivity.paid.isEmpty());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
	public void theSilkScarfGoesIntoTheCartAndIsOrdered() {
		// Size position 0 gives the 均码 the row shows below.
		addToCart("502", 0);

		AppSession.setUserId(app, "1001");
		FragmenShoppingCartActivity cart = Robolectric.buildActivity(FragmenShoppingCartActivity.class,
				new Intent(app, FragmenShoppingCartActivity.class)).setup().get();
		ListView list = rows(cart, 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("真丝围巾 红色 均码", text(row, R.id.productName) + " " + text(row, R.id.color) + " " + text(row, R.id.size));

		// it is settled to an address and ordered
		((CheckBox) row.findViewById(R.id.checked)).setChecked(true);
		cart.findViewById(R.id.goPay).performClick();
		SettleActivity settle = Screens.next(cart, SettleActivity.class);
		TestShop.idleUntilReplied();
		// a person scrolls the page to the address row and taps it, once its own smoothScrollTo(0, 0) of 250 ms is over
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ScrollView page = settle.findViewById(R.id.scrollView);
		View choose = settle.findViewById(R.id.checkAdress);
		// The address row is scrolled to the top of the page so it is on screen when tapped.
		page.scrollTo(0, choose.getTop());
		Screens.tap(choose);
		Intent pick = shadowOf(settle).getNextStartedActivity();
		ManagerAddressActivity addresses = Robolectric.buildActivity(ManagerAddressActivity.class, pick).setup().get();
		ListView addressList = addresses.findViewById(R.id.address_list);
		TestShop.idleUntil(() -> addressList.getAdapter() != null && addressList.getAdapter().getCount() > 0);
		Screens.tapItem(addressList, 0);
		shadowOf(settle).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		// the row's 未开票 asks for an invoice: a company header is typed and confirmed
		Screens.tapScrolledTo(page, Screens.word(settle.getWindow().getDecorView(), "未开票"));
		BillActivity bill = Screens.next(settle, BillActivity.class);
		Screens.tap(bill.findViewById(R.id.company));
		Screens.type(bill, R.id.headText, "上海欲购贸易有限公司");
		Screens.tap(Screens.word(bill.getWindow().getDecorView(), "确认"));
		// The bill screen's own intent is the one the settle page started, so it names the request
		// its result answers.
		shadowOf(settle).receiveResult(bill.getIntent(), shadowOf(bill).getResultCode(), shadowOf(bill).getResultIntent());
		// Alipay's box, further down, is ticked; then the order is sent
		View alipay = settle.findViewById(R.id.zfbPayCheck);
		page.scrollTo(0, alipay.getTop());
		// Ticking zfbPayCheck sends the order to PayDemoActivity rather than PayActivity, as the
		// requests check below shows.
		Screens.tap(alipay);
		View pay = settle.findViewById(R.id.pay);
		page.scrollTo(0, pay.getTop());
		Screens.tap(pay);
		TestShop.idleUntil(settle::isFinishing);
		JSONArray all = ShopServer.state().list("orders");
		JSONObject order = all.getJSONObject(all.size() - 1);
		// 5033 is the inventory of the colour and size picked for 502 above.
		assertEquals(5033, order.getJSONArray("inventoryList").getJSONObject(0).getIntValue("inventoryId"));
		assertEquals(1, order.getIntValue("state"));
		assertEquals(List.of(order.getString("orderSn")), PayDemoActivity.requests);
		// the order asks for the invoice, with its header
		JSONObject sent = ShopServer.requests("order/createOrder.do").get(0);
		assertEquals(1, sent.getIntValue("isBill"));
		assertEquals("上海欲购贸易有限公司", sent.getString("billHeader"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280, text at its real size
	public void twoRowsAreAllPickedAndSettledFromTheBarBelowTheList() {
		addToCart("501", 1);
		// One row of 501 in L and one of 502, each at quantity 1.
		addToCart("502", 0);

		AppSession.setUserId(app, "1001");
		FragmenShoppingCartActivity cart = Robolectric.buildActivity(FragmenShoppingCartActivity.class,
				new Intent(app, FragmenShoppingCartActivity.class)).setup().get();
		// rows waits until both rows are listed.
		ListView list = rows(cart, 2);
		// the bar with 全选 and 结算 stays below the two rows
		Screens.tap(Screens.word(cart.getWindow().getDecorView(), "全选"));
		assertEquals("￥898.0元", text(cart, R.id.textView_all_price)); // 599 + 299
		Screens.tap(Screens.word(cart.getWindow().getDecorView(), "结算"));
		SettleActivity settle = Screens.next(cart, SettleActivity.class);
		// Both checked rows reach the settle page in the cartInfoList extra.
		List<CartInfo> rows = settle.getIntent().getParcelableArrayListExtra("cartInfoList");
		assertEquals(2, rows.size());
	}

	@Test
	public void settlingNeedsAMemberAPickedRowAndAnAddress() {
		// A stores row for inventory 5011, quantity 1, is written straight away, with no member
		// set yet.
		new SqliteHelper(app, "stores", null, 2).addOrupdate(new Store(5011, 1));
		FragmenShoppingCartActivity cart = Robolectric.buildActivity(FragmenShoppingCartActivity.class,
				new Intent(app, FragmenShoppingCartActivity.class)).setup().get();
		// The cart still lists the row with no member set.
		ListView list = rows(cart, 1);

		cart.findViewById(R.id.goPay).performClick();
		// With no member, goPay starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

		AppSession.setUserId(app, "1001");
		cart.findViewById(R.id.goPay).performClick();
		// With a member but no checked row, goPay only shows a toast.
		assertEquals("请选择需要结算的商品", ShadowToast.getTextOfLatestToast());

		((CheckBox) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.checked)).setChecked(true);
		cart.findViewById(R.id.goPay).performClick();
		SettleActivity settle = Screens.next(cart, SettleActivity.class);
		// The settle page got no consignee from the cart, so pay asks for an address.
		settle.findViewById(R.id.pay).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		// The missing address stops the order before any createOrder.do reaches the shop.
		assertEquals(0, ShopServer.requests("order/createOrder.do").size());
	}

	@Test
	public void theCashCoinUsedComesOffTheOrderAndTheMembersCoin() {
		SettleActivity settle = settlingOneRow();
		ListView lines = settle.findViewById(R.id.settleList);
		// Each settle line holds its own cash coin entry; the first line's view is built through
		// the adapter to tap it.
		lines.getAdapter().getView(0, null, lines).findViewById(R.id.cashCoin).performClick();
		Intent coin = shadowOf(settle).getNextStartedActivity();
		CashCoin cash = Robolectric.buildActivity(CashCoin.class, coin).setup().get();
		TestShop.idleUntilReplied();
		Screens.type(cash, R.id.cashCoinEdit, "10");
		// TestShop.cameOverTls checks that the member/getInfo.do request came over TLS.
		assertTrue(TestShop.cameOverTls("member/getInfo.do"));
		cash.findViewById(R.id.enter).performClick();
		// Only the result code goes back, with a null intent.
		shadowOf(settle).receiveResult(coin, shadowOf(cash).getResultCode(), null);
		TestShop.idleUntil(() -> "￥534.0元".equals(text(settle, R.id.textView_all_price))); // 599 - 5 - 50 - 10

		settle.findViewById(R.id.pay).performClick();
		TestShop.idleUntil(settle::isFinishing);
		JSONArray all = ShopServer.state().list("orders");
		assertEquals(534f, all.getJSONObject(all.size() - 1).getFloatValue("totalFee"), 0.01);
		// The 10 spent comes off the member's stored newCashCoin, leaving 25.5.
		assertEquals(25.5f, ShopServer.state().member("1001").getFloatValue("newCashCoin"), 0.01);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp") // a common phone screen
	public void tappingTheWordCashCoinOfASettlingRowOpensTheCashCoin() {
		SettleActivity settle = settlingOneRow();
		Screens.tap(Screens.word(settle.getWindow().getDecorView(), "现金币"));
		CashCoin cash = Screens.next(settle, CashCoin.class);
		// Opened from the settle page, the cash coin screen gets from = settle.
		assertEquals("settle", cash.getIntent().getStringExtra("from"));
	}

	@Test
	public void anEmptyCartTabSendsTheMemberBackToTheHomeTab() {
		// MainActivity is built first, and the cart's intent takes main as its context; the checks
		// below read main's tab host.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		// the cart tab, with the intent MainActivity gives it: an empty cart shows its tab
		FragmenShoppingCartActivity cart = Robolectric.buildActivity(FragmenShoppingCartActivity.class,
				new Intent(main, FragmenShoppingCartActivity.class)).setup().get();
		assertEquals(MainActivity.FRAGMENTSHOOPINGCART, main.getTabHost().getCurrentTabTag());
		View empty = cart.findViewById(R.id.relativ2);
		assertEquals(View.VISIBLE, empty.getVisibility());

		// Tapping the empty view moves main's tab host to the home tab.
		empty.performClick();
		assertEquals(MainActivity.FIRSTFRAGMENT, main.getTabHost().getCurrentTabTag());
	}

	/** The settling page as BuyActivity opens it for the member 1001: one black M by express to the member's address. */
	private SettleActivity settlingOneRow() {
		AppSession.setUserId(app, "1001");
		CartInfo line = new CartInfo();
		line.setInventoryId(5011);
		line.setQuantity(1);
		line.setPrice(599f);
		line.setNumPrice(599f);
		ConsigneeBean address = new ConsigneeBean();
		address.setConsigneeId(501);
		address.setProvince("上海市");
		// A consignee is passed in the intent, so pay here does not stop for an address as it does
		// for a cart settled without one.
		Intent intent = new Intent(app, SettleActivity.class).putExtra("consignee", address).putExtra("buyType", 3)
				.putParcelableArrayListExtra("cartInfoList", new ArrayList<>(List.of(line)));
		SettleActivity settle = Robolectric.buildActivity(SettleActivity.class, intent).setup().get();
		// Lets the coupon replies through, so the total starts at 544: 599 - 5 - 50.
		TestShop.idleUntilReplied();
		return settle;
	}

	/** The cart tab's list, once it holds the given number of rows. */
	private static ListView rows(FragmenShoppingCartActivity cart, int rows) {
		// The cart list sits inside a PullToRefreshListView; getRefreshableView gives the inner
		// ListView, whose adapter count includes headers and footers.
		ListView list = ((PullToRefreshListView) cart.findViewById(R.id.list_remove)).getRefreshableView();
		// For example, with 1 header, 1 footer and rows 2, it waits for a count of 4.
		TestShop.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + rows);
		return list;
	}

	/**
	 * Two overloads, as View and Activity each have findViewById with no common type between them.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** As AllProductActivity opens a product: its page's 加入购物车, the first colour and the size at sizePosition, OK. */
	private Product_new_Activity addToCart(String productId, int sizePosition) {
		// The product page reads productId, type 1 and id 0.
		Intent intent = new Intent(app, Product_new_Activity.class).putExtra("productId", productId).putExtra("type", 1).putExtra("id", 0);
		Product_new_Activity product = Robolectric.buildActivity(Product_new_Activity.class, intent).setup().get();
		TextView name = product.findViewById(R.id.product_name);
		TestShop.idleUntil(() -> name.length() > 0);
		Screens.tap(product.findViewById(R.id.layout_addCart));
		// The colour and size popup is the latest PopupWindow the shadow application saw.
		View popView = shadowOf(app).getLatestPopupWindow().getContentView();
		pick(popView.findViewById(R.id.gridview_color), 0);
		pick(popView.findViewById(R.id.gridview_size), sizePosition);
		TextView ok = popView.findViewById(R.id.pop_ok);
		// The popup enables OK only after both picks, so the test waits for that before clicking.
		TestShop.idleUntil(() -> ok.isEnabled());
		ok.performClick();
		return product;
	}

	private static void pick(GridView grid, int position) {
		// Building the item view through the adapter and calling performItemClick fires the grid's
		// item listener as a tap would, with the position also given as the id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}
}
