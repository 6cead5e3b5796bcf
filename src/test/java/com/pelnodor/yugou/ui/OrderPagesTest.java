/*
 * Opens an order's detail pages the way the app reaches them. open() signs a member in, starts
 * AllOrderActivity on the goTo tab, finds the visible pager page, clicks its first order row and
 * returns the screen that row started. Orders are placed in ShopServer.state() before open(),
 * either by unpaidOrder() or as inline JSON, and tests read or change an order's state through
 * order(). The payment activities keep static requests and paid lists, which setUp clears.
 * orderList is static too: it keeps the last list that open() used, so a test can check it after
 * the order page has finished.
 */
package com.pelnodor.yugou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.ui.activity.AllOrderActivity;
import com.pelnodor.yugou.ui.order.StreamMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopServer;
import demo.PayDemoActivity;
import wx_pay.com.weixin.paydemo.PayActivity;

/** An order's pages, opened from my orders as the order list opens them: paying or cancelling, receiving, a done order, after-sales, an order line's product. */
@RunWith(RobolectricTestRunner.class)
public class OrderPagesTest {

	@Before
	public void setUp() {
		TestShop.start();
		// The payment lists are static and outlive each test, so they are cleared to let every
		// assertion see only its own test's requests.
		PayActivity.requests.clear();
		PayActivity.paid.clear();
		PayDemoActivity.requests.clear();
		PayDemoActivity.paid.clear();
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	@Test
	public void payAnUnpaidOrderAgain() {
		unpaidOrder();
		// goTo 1 is the unpaid tab; its first row is the YG100003 order just added, total 629.
		WaitPay pay = open("1001", 1, WaitPay.class);
		assertEquals("订单号:YG100003", Screens.text(pay, R.id.order_item_sn));
		assertEquals("总计:629.0元", Screens.text(pay, R.id.payMoney));
		assertTrue(((CheckBox) pay.findViewById(R.id.wxPayCheck)).isChecked());

		// Pay goes to the WeChat request list, which records the order number; the paid list stays
		// empty, so the order's state stays 1.
		pay.findViewById(R.id.goPay).performClick();
		// WeChat Pay (the default) is asked for the order and answers unpaid
		assertEquals(List.of("YG100003"), PayActivity.requests);
		assertTrue(PayActivity.paid.isEmpty());
		assertEquals(1, order("YG100003").getIntValue("state"));
	}

	@Test
	public void cancelAnUnpaidOrder() {
		unpaidOrder();
		WaitPay pay = open("1001", 1, WaitPay.class);
		// The stock of row 5021 is read first because cancelling gives back the order's single
		// unit.
		int stock = ShopServer.state().find("inventories", "id", 5021).getIntValue("inventory");

		pay.findViewById(R.id.cancle).performClick();
		TestShop.idleUntilReplied();
		assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
		assertEquals(4, order("YG100003").getIntValue("state"));
		assertEquals(stock + 1, ShopServer.state().find("inventories", "id", 5021).getIntValue("inventory"));
		// my orders' unpaid page loads again: the order no longer waits there
		TestShop.idleUntilReplied();
		assertEquals(List.of(), Screens.rows(orderList, R.id.order_item_sn));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280, text at its real size: the page runs past the screen
	public void anUnpaidOrderOpensTheCashBackAndFreeOrderRules() {
		unpaidOrder();
		WaitPay pay = open("1001", 1, WaitPay.class);
		ScrollView page = pay.findViewById(R.id.scrollView);
		// Both links open ContactActivity, and only its title tells the cash-back rules from the
		// free-order rules.
		Screens.tapScrolledTo(page, pay.findViewById(R.id.returanCash));
		assertEquals("返回现金币", Screens.text(Screens.next(pay, ContactActivity.class), R.id.textView_title));
		Screens.tapScrolledTo(page, pay.findViewById(R.id.avoid_li));
		assertEquals("免单规则", Screens.text(Screens.next(pay, ContactActivity.class), R.id.textView_title));
	}

	@Test
	public void alipayIsAskedWhenPickedInstead() {
		unpaidOrder();
		WaitPay pay = open("1001", 1, WaitPay.class);
		((CheckBox) pay.findViewById(R.id.zfbPayCheck)).setChecked(true);
		assertFalse(((CheckBox) pay.findViewById(R.id.wxPayCheck)).isChecked());

		pay.findViewById(R.id.goPay).performClick();
		// Only PayDemoActivity records the order; the WeChat list stays empty and the order stays
		// unpaid.
		assertEquals(List.of("YG100003"), PayDemoActivity.requests);
		assertTrue(PayActivity.requests.isEmpty());
		assertEquals(1, order("YG100003").getIntValue("state"));
	}

	@Test
	public void anOrderNoLongerUnpaidIsNotCancelled() {
		unpaidOrder();
		WaitPay pay = open("1001", 1, WaitPay.class);
		// The state changes on the server after the page has loaded, so the page still offers
		// cancelling, and the server refuses it.
		order("YG100003").put("state", 2); // paid meanwhile

		pay.findViewById(R.id.cancle).performClick();
		TestShop.idleUntilReplied();
		assertEquals("取消订单失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		assertEquals(2, order("YG100003").getIntValue("state"));
	}

	@Test
	public void anOrderOfTwoRowsShowsItsTotalWithTheFreight() {
		// as order/createOrder.do keeps two rows and 10 of freight: 599 x 2 + 599 + 10
		ShopServer.state().list("orders").add(JSON.parseObject("{\"orderSn\": \"YG100003\", \"memberId\": \"1001\", \"state\": 1, \"deliveryWay\": 3,"
				+ " \"memberDeliveryAddressId\": \"501\", \"freight\": 10, \"totalFee\": 1807, \"createDate\": \"2024-05-02 10:00:00\","
				+ " \"inventoryList\": [{\"inventoryId\": 5011, \"quantity\": 2}, {\"inventoryId\": 5012, \"quantity\": 1}]}"));
		WaitPay pay = open("1001", 1, WaitPay.class);
		// 599 x 2 + 599 + 10 = 1807: payMoney shows totalFee as a float, 1807.0, and freghtText
		// shows the 10 of freight on its own.
		assertEquals("总计:1807.0元 10元", Screens.text(pay, R.id.payMoney) + " " + Screens.text(pay, R.id.freghtText));
	}

	@Test
	public void anOrderOnTheWayShowsItsParcelAndTakesAnAfterSale() {
		// goTo 2 is the on-the-way tab, whose first row here is YG100001.
		WaitConsignee order = open("1001", 2, WaitConsignee.class);
		assertEquals("申请售后", Screens.text(order, R.id.aftersale));
		order.findViewById(R.id.consignee).performClick();
		StreamMessageActivity parcel = Screens.next(order, StreamMessageActivity.class);
		// The carrier and parcel number reach StreamMessageActivity as intent extras from the
		// order page.
		assertEquals("顺丰速运 SF1001", parcel.getIntent().getStringExtra("expressType") + " " + parcel.getIntent().getStringExtra("expressNO"));
		ListView steps = parcel.findViewById(R.id.stream_list);
		TestShop.idleUntil(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 2);

		order.findViewById(R.id.aftersale).performClick();
		ApplyAfterSaleActivity apply = Screens.next(order, ApplyAfterSaleActivity.class);
		((EditText) apply.findViewById(R.id.edit_text)).setText("拉链坏了");
		apply.findViewById(R.id.enter).performClick();
		TestShop.idleUntil(apply::isFinishing);
		assertEquals("申请售后成功", ShadowToast.getTextOfLatestToast());
		// When the same order is opened again, the button's text has changed once an after-sale
		// request exists.
		assertEquals("查看售后", Screens.text(open("1001", 2, WaitConsignee.class), R.id.aftersale));
	}

	@Test
	public void aPickUpOrderOnTheWayOffersItsReceiptQrButNoParcel() {
		// picked up in store 1, of its own stock row, as order/createOrder.do keeps it (no address), and paid
		ShopServer.state().list("orders").add(JSON.parseObject("{\"orderSn\": \"YG100004\", \"memberId\": \"1001\", \"state\": 2, \"deliveryWay\": 2,"
				+ " \"storeId\": 1, \"totalFee\": 599, \"createDate\": \"2024-05-03 10:00:00\", \"inventoryList\": [{\"inventoryId\": 6101, \"quantity\": 1}]}"));
		// deliveryWay 2 with storeId 1 makes the page show store 1's name and address instead of a
		// delivery address; the added order is the first row on the tab.
		WaitConsignee order = open("1001", 2, WaitConsignee.class);
		assertEquals("订单号:YG100004", Screens.text(order, R.id.order_item_sn));
		assertEquals("欲见南京东路店 南京东路100号", Screens.text(order, R.id.brandname) + " " + Screens.text(order, R.id.storeadress));
		// isShown is true only if the view and all its ancestors are visible, so the QR entry is
		// on screen and the parcel button is not.
		assertTrue(order.findViewById(R.id.show_order_qr).isShown());
		assertFalse(order.findViewById(R.id.consignee).isShown());
	}

	@Test
	public void confirmAnOrderOnTheWayAsReceived() {
		WaitConsignee order = open("1001", 2, WaitConsignee.class);
		assertEquals("订单号:YG100001", Screens.text(order, R.id.order_item_sn));
		// With no store, storeadress shows its fallback line, and the cash-back and free-order
		// fields show their empty texts.
		assertEquals("感谢您使用欲购平台", Screens.text(order, R.id.storeadress));
		assertEquals("无返现 暂无免单", Screens.text(order, R.id.cashNum) + " " + Screens.text(order, R.id.rateText));

		order.findViewById(R.id.enter).performClick();
		TestShop.idleUntilReplied();
		assertEquals("已确认收货！", ShadowToast.getTextOfLatestToast());
		assertTrue(order.isFinishing());
		// Confirming receipt moves the order from state 2 to 3 and closes the page.
		assertEquals(3, order("YG100001").getIntValue("state"));
	}

	@Test
	public void aDoneOrderShowsItsStoreCashBackAndFreeRate() {
		// goTo 3 is the done tab; the store, the 62 of cash back and the 5% rate all come from
		// that order's store data.
		FinishOrder order = open("1001", 3, FinishOrder.class);
		assertEquals("订单号:YG100002", Screens.text(order, R.id.order_item_sn));
		assertEquals("欲见南京东路店", Screens.text(order, R.id.brandname));
		assertEquals("南京东路100号", Screens.text(order, R.id.storeadress));
		assertEquals("62元", Screens.text(order, R.id.cashNum));
		assertEquals("5%免单率", Screens.text(order, R.id.rateText));
	}

	@Test
	public void aRefundedOrderOffersItsAfterSale() {
		unpaidOrder();
		order("YG100003").put("state", 4);
		// State 4 orders are opened from goTo 0, the all-orders tab, and they open
		// RefundOrderActivity.
		RefundOrderActivity order = open("1001", 0, RefundOrderActivity.class);
		assertEquals("订单号:YG100003", Screens.text(order, R.id.order_item_sn));
		assertEquals("申请售后", Screens.text(order, R.id.aftersale));

		order.findViewById(R.id.aftersale).performClick();
		ApplyAfterSaleActivity apply = Screens.next(order, ApplyAfterSaleActivity.class);
		// The after-sale screen gets the order number as its orderSn extra.
		assertEquals("YG100003", apply.getIntent().getStringExtra("orderSn"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280, text at its real size: the page runs past the screen
	public void aRefundedOrderIsNotConfirmedAsReceived() {
		unpaidOrder();
		order("YG100003").put("state", 4);
		RefundOrderActivity order = open("1001", 0, RefundOrderActivity.class);
		// Enter on a refunded order still sends order/completeOrderUser.do with its number, but
		// the server keeps state 4 and the page stays open.
		Screens.tapScrolledTo(order.findViewById(R.id.scrollView), order.findViewById(R.id.enter));
		TestShop.idleUntilReplied();
		assertEquals("YG100003", ShopServer.requests("order/completeOrderUser.do").get(0).getString("orderSn"));
		assertFalse(order.isFinishing());
		assertEquals(4, order("YG100003").getIntValue("state"));
	}

	@Test
	public void afterSalesListTheOrdersWithARequest() {
		// the member has asked for an after-sale on the done order, as order/applyAfterSale.do keeps it
		JSONObject request = new JSONObject();
		request.put("orderSn", "YG100002");
		request.put("userQuestion", "有污渍");
		request.put("state", 0);
		// The request is added straight to afterSales with state 0, so no after-sale screen is
		// needed to create it.
		ShopServer.state().list("afterSales").add(request);
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
		// as MyPerson's "售后" opens it
		AfterSaleActivity afterSale = Robolectric.buildActivity(AfterSaleActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AfterSaleActivity.class)).setup().get();
		ListView list = ((PullToRefreshListView) afterSale.findViewById(R.id.listView_commodity)).getRefreshableView();
		// The list has data only once it holds more rows than its header and footer together.
		TestShop.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		assertEquals(List.of("订单号:YG100002"), Screens.rows(list, R.id.order_item_sn));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280, text at its real size: the page runs past the screen
	public void anOrderLineOpensItsProduct() {
		WaitConsignee order = open("1001", 2, WaitConsignee.class);
		ListView lines = order.findViewById(R.id.myListView);
		Screens.tapScrolledTo(order.findViewById(R.id.scrollView), lines.getChildAt(0).findViewById(R.id.productImag));
		ProductDetailPushActivity product = Screens.next(order, ProductDetailPushActivity.class);
		TextView name = product.findViewById(R.id.product_name);
		TestShop.idleUntil(() -> name.length() > 0);
		assertEquals("轻羽羽绒服", name.getText().toString());
	}

	/** The list of my orders' page that open() opened the order from. */
	private static ListView orderList;

	/** Logs the member in, opens my orders on a state as MyPerson does and the first order as its row does; waits for the page's reply. */
	private static <T extends android.app.Activity> T open(String memberId, int goTo, Class<T> page) {
		AppSession.setUserId(RuntimeEnvironment.getApplication(), memberId);
		// goTo picks the tab that AllOrderActivity opens on.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllOrderActivity.class).putExtra("goTo", goTo);
		AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class, intent).setup().get();
		ViewPager pager = orders.findViewById(R.id.order_pager);
		View shown = null;
		// The ViewPager also keeps neighbouring pages as children, so only a visible one is taken;
		// if none is visible, shown stays null and the next lookup throws.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getVisibility() == View.VISIBLE) shown = pager.getChildAt(i);
		}
		// The list is kept both in the static orderList and in a local that the wait's lambda can
		// capture.
		ListView list = orderList = ((PullToRefreshListView) shown.findViewById(R.id.listView_commodity)).getRefreshableView();
		TestShop.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// getView at getHeaderViewsCount() builds the first order row past the header, and
		// clicking it runs the row's own listener, which starts the order page.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		T opened = Screens.next(orders, page);
		// Waits for the opened page's own request, so its fields are filled before it is returned.
		TestShop.idleUntilReplied();
		return opened;
	}

	/** The member's unpaid order, as order/createOrder.do leaves it. */
	private static void unpaidOrder() {
		// An unpaid order (state 1) sent to address 501 (deliveryWay 3), holding one unit of
		// inventory 5021 and totalling 629.
		JSONObject order = JSON.parseObject("{\"orderSn\": \"YG100003\", \"memberId\": \"1001\", \"state\": 1, \"deliveryWay\": 3,"
				+ " \"memberDeliveryAddressId\": \"501\", \"totalFee\": 629, \"createDate\": \"2024-05-02 10:00:00\","
				+ " \"inventoryList\": [{\"inventoryId\": 5021, \"quantity\": 1}]}");
		// The order must be added before open(), because the list loads it when the tab opens.
		ShopServer.state().list("orders").add(order);
	}

	private static JSONObject order(String orderSn) {
		// Tests call put on the object returned here to set an order's state before the page acts
		// on it.
		return ShopServer.state().find("orders", "orderSn", orderSn);
	}
}
