package com.bm.gplat.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.gplat.AppSession;
import com.bm.gplat.OlderApp;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** My orders by state (the personal center's three entries): unpaid, on the way, all. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Before
	public void setUp() {
		OlderApp.start();
		AppSession.USER_ID = "1001";
	}

	@Test
	public void ordersByState() {
		ListView unpaid = list(Robolectric.buildActivity(PendingPaymentOrderActivity.class).setup().get());
		TestShop.idleUntil(() -> ShopServer.requests("OrderPage.do").size() == 1);
		assertEquals(0, unpaid.getAdapter().getCount() - unpaid.getHeaderViewsCount() - unpaid.getFooterViewsCount());

		ListView onTheWay = list(Robolectric.buildActivity(InboundOrderActivity.class).setup().get());
		TestShop.idleUntil(() -> row(onTheWay, 0) != null);
		assertEquals("G20230001", text(row(onTheWay, 0), R.id.textView_num));
		assertEquals("560.0", text(row(onTheWay, 0), R.id.textView_price));

		ListView all = list(Robolectric.buildActivity(AllOrderActivity.class).setup().get());
		TestShop.idleUntil(() -> row(all, 1) != null);
		assertEquals("已发货", text(row(all, 0), R.id.textView_status));
		assertEquals("已完成", text(row(all, 1), R.id.textView_status));
	}

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
	}

	/** The view of the position-th order, null while the list has fewer. */
	private static android.view.View row(ListView list, int position) {
		int at = list.getHeaderViewsCount() + position;
		int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
		return at < count ? list.getAdapter().getView(at, null, list) : null;
	}

	private static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
