package com.pelnodor.yugou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;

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

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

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
		AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class, intent).setup().get();
		ViewPager pager = orders.findViewById(R.id.order_pager);
		assertEquals("[订单号:YG100001 待收货]", shown(pager).toString());

		orders.findViewById(R.id.order_all).performClick();
		assertEquals("[订单号:YG100001 待收货, 订单号:YG100002 已完成]", shown(pager).toString());
	}

	@Test
	public void anOrderPickedUpInAStoreIsListed() {
		// as order/createOrder.do keeps an order to pick up in a store: no address
		ShopServer.state().list("orders").add(JSON.parseObject("{\"orderSn\": \"YG100003\", \"memberId\": \"1001\", \"state\": 1,"
				+ " \"deliveryWay\": 2, \"totalFee\": 599, \"createDate\": \"2024-05-02 10:00:00\", \"inventoryList\": [{\"inventoryId\": 5011, \"quantity\": 1}]}"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllOrderActivity.class).putExtra("goTo", 1);
		AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class, intent).setup().get();
		assertEquals("[订单号:YG100003 待支付]", shown(orders.findViewById(R.id.order_pager)).toString());
	}

	@Test
	public void aParentOrdersGoodsAreNamedByTheirProduct() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllOrderActivity.class).putExtra("goTo", 2);
		AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class, intent).setup().get();
		ListView list = shownList(orders.findViewById(R.id.order_pager));
		ListView goods = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.myListView);
		assertEquals("轻羽羽绒服", ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.order_item_name)).getText());
	}

	/** A pull down empties the list, which is laid out again before the shop answers, then shows the orders anew. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aPullDownReloadsTheOrders() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllOrderActivity.class).putExtra("goTo", 2);
		AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class, intent).setup().get();
		ViewPager pager = orders.findViewById(R.id.order_pager);
		PullToRefreshListView pull = (PullToRefreshListView) shownList(pager).getParent();
		synchronized (ShopServer.state()) {
			Screens.drag(orders, 300, 1100);
			assertTrue(pull.isRefreshing());
		}
		assertEquals("[订单号:YG100001 待收货]", shown(pager).toString());
	}

	/** A pull up that fails says so and ends, and the next one asks again for the page that failed. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aPullUpOfTheOrdersThatFailsIsAskedAgain() {
		for (int n = 13; n <= 21; n++) { // 10 orders on the way: a page of 10 shows, and a pull up asks for the next
			ShopServer.state().list("orders").add(JSON.parseObject("{\"orderSn\": \"YG1000" + n + "\", \"memberId\": \"1001\", \"state\": 2, \"deliveryWay\": 3,"
					+ " \"memberDeliveryAddressId\": \"501\", \"totalFee\": 599, \"createDate\": \"2024-03-" + n + " 10:00:00\", \"inventoryList\": [{\"inventoryId\": 5011, \"quantity\": 1}]}"));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllOrderActivity.class).putExtra("goTo", 2);
		AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class, intent).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) shownList(orders.findViewById(R.id.order_pager)).getParent();
		TestShop.cutOff("order/showOrderAll.do");
		Screens.drag(orders, 1100, 200); // to the end of the list
		Screens.drag(orders, 1100, 200); // a pull up
		TestShop.idleUntilReplied();
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
		assertFalse(pull.isRefreshing());
		Screens.drag(orders, 1100, 200);
		TestShop.idleUntilReplied();
		assertEquals("[1, 2]", ShopServer.requests("order/showOrderAll.do").stream().filter(r -> r.getIntValue("state") == 2)
				.map(r -> r.getIntValue("page")).distinct().collect(Collectors.toList()).toString());
	}

	/** Orders left before their list failed to come: the late failure is dropped, not shown on the gone screen. */
	@Test
	public void ordersLeftBeforeTheirListFailedTakeTheLateFailure() {
		TestShop.leaveBeforeTheFailure(AllOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AllOrderActivity.class).putExtra("goTo", 2), "order/showOrderAll.do");
	}

	/** The order number and state of each row of the page the pager shows, once it has loaded. */
	private static List<String> shown(ViewPager pager) {
		ListView list = shownList(pager);
		List<String> out = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.order_item_sn)).getText() + " " + ((TextView) row.findViewById(R.id.order_item_state)).getText());
		}
		return out;
	}

	/** The list of the page the pager shows, once it has loaded. */
	private static ListView shownList(ViewPager pager) {
		View page = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getVisibility() == View.VISIBLE) page = pager.getChildAt(i);
		}
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.listView_commodity)).getRefreshableView();
		TestShop.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}
}
