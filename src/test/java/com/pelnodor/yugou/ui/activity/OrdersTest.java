package com.pelnodor.yugou.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** My orders: the page MyPerson opens lists the member's orders of the state it was opened for. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Before
	public void setUp() {
		TestShop.start();
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	@Test
	public void ordersOnTheWayThenAllOrders() {
		// as MyPerson's "待收货" opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllOrderActivity.class).putExtra("goTo", 2);
		// goTo 2 opens the pager on the 待收货 page, so only the order in that state, YG100001, is
		// listed.
		AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class, intent).setup().get();
		ViewPager pager = orders.findViewById(R.id.order_pager);
		assertEquals("[订单号:YG100001 待收货]", shown(pager).toString());

		// The all tab then lists both of member 1001's orders, in the order asserted.
		orders.findViewById(R.id.order_all).performClick();
		assertEquals("[订单号:YG100001 待收货, 订单号:YG100002 已完成]", shown(pager).toString());
	}

	@Test
	public void anOrderPickedUpInAStoreIsListed() {
		// as order/createOrder.do keeps an order to pick up in a store: no address
		ShopServer.state().list("orders").add(JSON.parseObject("{\"orderSn\": \"YG100003\", \"memberId\": \"1001\", \"state\": 1,"
				+ " \"deliveryWay\": 2, \"totalFee\": 599, \"createDate\": \"2024-05-02 10:00:00\", \"inventoryList\": [{\"inventoryId\": 5011, \"quantity\": 1}]}"));
		// goTo 1 opens the unpaid page. The order added above has state 1, deliveryWay 2 and no
		// address, so it being listed shows a pick-up order is not dropped.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllOrderActivity.class).putExtra("goTo", 1);
		AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class, intent).setup().get();
		assertEquals("[订单号:YG100003 待支付]", shown(orders.findViewById(R.id.order_pager)).toString());
	}

	/** The order number and state of each row of the page the pager shows, once it has loaded. */
	private static List<String> shown(ViewPager pager) {
		// The last child that is VISIBLE is taken as the page shown. If none is, page stays null
		// and the lookup below throws.
		View page = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getVisibility() == View.VISIBLE) page = pager.getChildAt(i);
		}
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.listView_commodity)).getRefreshableView();
		// This waits for at least one row beyond the headers and footers, so a page with no orders
		// never meets the condition.
		TestShop.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		List<String> out = new ArrayList<>();
		// Rows are built from the adapter, skipping header positions at the start and footer
		// positions at the end, so nothing depends on what is laid out on screen.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.order_item_sn)).getText() + " " + ((TextView) row.findViewById(R.id.order_item_state)).getText());
		}
		return out;
	}
}
