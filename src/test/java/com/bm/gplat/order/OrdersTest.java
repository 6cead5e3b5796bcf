/*
 * Goes through the older order screens for a member: unpaid, on the way, and all orders. Each list
 * is a PullToRefreshListView read straight from its adapter through the row helper. Taps on rows
 * open the detail pages, where an order is cancelled, receipt is confirmed, or after-sales is
 * asked for. Each such action is then checked in ShopServer's olderOrders state. Both tests change
 * the server's orders, and the order of steps within each test matters.
 */
package com.bm.gplat.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.gplat.AppSession;
import com.bm.gplat.OlderApp;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;

/** My orders by state (the personal center's three entries): unpaid (cancelling one), on the way (confirming receipt), all. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
public class OrdersTest {

	@Before
	public void setUp() {
		OlderApp.start();
		// The order screens read the member from AppSession.USER_ID, which is set before any
		// activity is built.
		AppSession.USER_ID = "1001";
	}

	@Test
	public void ordersByState() {
		PendingPaymentOrderActivity pending = Robolectric.buildActivity(PendingPaymentOrderActivity.class).setup().get();
		ListView unpaid = list(pending);
		TestShop.idleUntil(() -> row(unpaid, 0) != null);
		// The price is shown as a decimal number, so 1280 reads 1280.0.
		assertEquals("1280.0", text(row(unpaid, 0), R.id.textView_price));
		assertEquals("支付宝支付", text(row(unpaid, 0), R.id.textView_payment));

		// an unpaid order's page: its payment time is over; cancelling it
		Screens.tapItem(unpaid, unpaid.getHeaderViewsCount());
		// Tapping the first order row opened its detail page.
		PendingPaymentOrderDetailActivity detail = OlderApp.next(pending, PendingPaymentOrderDetailActivity.class);
		TextView countdown = detail.findViewById(R.id.textView_time_countdown);
		TestShop.idleUntil(() -> countdown.length() > 0);
		// The order's time to pay has run out, so the countdown reads as expired instead of
		// showing a time.
		assertEquals("失效", countdown.getText().toString());
		// The right-hand icon cancels the order and closes the page.
		OlderApp.click(detail, R.id.iv_right);
		TestShop.idleUntil(detail::isFinishing);
		// Status 4 is what cancelling sets on order 3.
		assertEquals(4, ShopServer.state().find("olderOrders", "id", "3").getIntValue("orderStatus"));

		ListView onTheWay = list(Robolectric.buildActivity(InboundOrderActivity.class).setup().get());
		TestShop.idleUntil(() -> row(onTheWay, 0) != null);
		assertEquals("G20230001", text(row(onTheWay, 0), R.id.textView_num));
		assertEquals("560.0", text(row(onTheWay, 0), R.id.textView_price));
		// Runs the after-sales steps on this same on-the-way list, before the all-orders list is
		// read.
		testAfterSales(onTheWay);

		AllOrderActivity allOrders = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
		ListView all = list(allOrders);
		// Row 2 existing means all three orders have been added.
		TestShop.idleUntil(() -> row(all, 2) != null);
		assertEquals("已发货", text(row(all, 0), R.id.textView_status));
		assertEquals("已完成", text(row(all, 1), R.id.textView_status));
		// The rows keep the server's order: shipped, then completed, then cancelled.
		assertEquals("已取消", text(row(all, 2), R.id.textView_status));
		// a tap on the shipped one opens its page
		Screens.tapItem(all, all.getHeaderViewsCount());
		InboundOrderDetailActivity shipped = OlderApp.next(allOrders, InboundOrderDetailActivity.class);
		// A shipped order opens the on-the-way detail page, so its serial number matches the
		// on-the-way row.
		assertEquals("G20230001", text(shipped.getWindow().getDecorView(), R.id.textView_serial_number));
	}

	@Test
	public void confirmingReceiptCompletesTheOrder() {
		InboundOrderActivity inbound = Robolectric.buildActivity(InboundOrderActivity.class).setup().get();
		ListView onTheWay = list(inbound);
		TestShop.idleUntil(() -> row(onTheWay, 0) != null);
		Screens.tapItem(onTheWay, onTheWay.getHeaderViewsCount());
		InboundOrderDetailActivity detail = OlderApp.next(inbound, InboundOrderDetailActivity.class);
		// The clear layout confirms receipt, which opens PointLikeActivity.
		OlderApp.click(detail, R.id.relativeLayout_clear);
		OlderApp.next(detail, PointLikeActivity.class);
		// The request is sent on its own, so the test waits until affirmOrder.do has been handled
		// once.
		TestShop.idleUntil(() -> ShopServer.requests("affirmOrder.do").size() == 1);
		// Confirming receipt sets order 1 to status 3.
		assertEquals(3, ShopServer.state().find("olderOrders", "id", "1").getIntValue("orderStatus"));

		ListView all = list(Robolectric.buildActivity(AllOrderActivity.class).setup().get());
		TestShop.idleUntil(() -> row(all, 0) != null);
		// The first row of all orders, shipped in ordersByState, now reads completed.
		assertEquals("已完成", text(row(all, 0), R.id.textView_status));
	}

	/** A shipped order's page: asking for after-sales for its item. */
	private static void testAfterSales(ListView onTheWay) {
		// The list was created by its activity, so its context is that activity and can be used to
		// reach the detail page that opens from it.
		Activity inbound = (Activity) onTheWay.getContext();
		Screens.tapItem(onTheWay, onTheWay.getHeaderViewsCount());
		InboundOrderDetailActivity detail = OlderApp.next(inbound, InboundOrderDetailActivity.class);
		View sale = detail.findViewById(R.id.button_sale);
		// The after-sales button shows for a shipped item.
		assertEquals(View.VISIBLE, sale.getVisibility());
		Screens.tap(sale);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The dialog's OK view is found in the dialog's own window, not in the activity's.
		ask.getWindow().findViewById(R.id.textView_OK).performClick();
		// The page swaps the button for R.id.button_dealing once the request has been accepted.
		TestShop.idleUntil(() -> detail.findViewById(R.id.button_dealing).getVisibility() == View.VISIBLE);
		// The after-sales status of the first item of order 1 becomes 1.
		assertEquals(1, ShopServer.state().find("olderOrders", "id", "1").getJSONArray("orderItemList")
				.getJSONObject(0).getIntValue("afterSalesStatus"));
	}

	private static ListView list(Activity activity) {
		// All three order activities put their list under R.id.list and use its inner ListView.
		return ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
	}

	/** The view of the position-th order, null while the list has fewer. */
	private static android.view.View row(ListView list, int position) {
		// Moves past the header views, so position counts orders only.
		int at = list.getHeaderViewsCount() + position;
		// The footer views are left out of the count, and a list without an adapter counts as 0.
		// For example, 1 header, 3 orders and 1 footer give a count of 4: position 2 gives index 3
		// and a row, while position 3 gives index 4 and null.
		int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
		// Builds a fresh view from the adapter, so the row does not have to be on screen.
		return at < count ? list.getAdapter().getView(at, null, list) : null;
	}

	private static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
