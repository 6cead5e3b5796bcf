/*
 * Opens the three free-order screens as standalone Robolectric activities, signed in as member
 * 1001, and checks what each shows from ShopServer's data. The member's own page is expected to
 * show its amount in an AlertDialog, which the test waits for because the dialog appears only
 * after loading. The two tab pages are built directly rather than through their tabs. Their lists
 * are read by rendering rows past the header views.
 */
package com.bm.gplat.center;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.gplat.AppSession;
import com.bm.gplat.OlderApp;
import com.bm.gplat.center.free.FreeSingleListActivity;
import com.bm.gplat.center.free.TodayFreeActivity;
import com.bm.gplat.center.free.YearFreeActivity;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The free-order pages (the personal center's entry): today's free orders, the member's own, the year's top. */
@RunWith(RobolectricTestRunner.class)
public class FreeOrderTest {

	@Before
	public void setUp() {
		OlderApp.start();
		AppSession.USER_ID = "1001";
	}

	@Test
	public void todayAndTheYear() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeSingleListActivity.class);
		// This matches the extra that PersonalCenterTest checks the personal center's free-order
		// entry sends.
		intent.putExtra("freeOrderIsRead", 1);
		Robolectric.buildActivity(FreeSingleListActivity.class, intent).setup();
		TestShop.idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
		AlertDialog mine = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("￥1280.0", ((TextView) mine.findViewById(R.id.textView_num)).getText().toString());

		// the two tabs' pages, as the tab intents start them
		ListView today = Robolectric.buildActivity(TodayFreeActivity.class).setup().get().findViewById(R.id.list);
		// Waits for exactly two data rows, then checks the two nicknames in adapter order.
		TestShop.idleUntil(() -> rows(today) == 2);
		assertEquals("小明", nick(today, 0));
		assertEquals("阿宁", nick(today, 1));

		ListView year = Robolectric.buildActivity(YearFreeActivity.class).setup().get().findViewById(R.id.list);
		// Three rows are expected, though only the first two are checked by nickname.
		TestShop.idleUntil(() -> rows(year) == 3);
		assertEquals("小明", nick(year, 0));
		assertEquals("小红", nick(year, 1));
	}

	private static int rows(ListView list) {
		// Counts data rows only, returning 0 until an adapter is set so the wait can poll it
		// safely.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String nick(ListView list, int position) {
		// A null convertView makes the adapter build a new row for any position, whether or not it
		// is visible.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
		return ((TextView) row.findViewById(R.id.textView_nick)).getText().toString();
	}
}
