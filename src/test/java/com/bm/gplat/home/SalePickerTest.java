/*
 * Checks the two sale pickers and how their picks narrow the sale tab. SaleAreaActivity and
 * SaleCateActivity are each built directly, and a row is picked. The test then reads the result
 * code, the type and the data they set. On MainActivity, the area and category pickers open as
 * popup windows, and the sale list must shrink to the periods that match. Helpers read row texts
 * straight from the adapters rather than from laid-out children, so rows that are off screen count
 * too.
 */
package com.bm.gplat.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.gplat.MainActivity;
import com.bm.gplat.OlderApp;
import com.bm.gplat.utils.sortlist.SideBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;

/** The older sale pickers: an area (SaleAreaActivity) and a category (SaleCateActivity) from the dictionary; the sale tab's pickers narrow its periods. */
@RunWith(RobolectricTestRunner.class)
public class SalePickerTest {

	@Before
	public void setUp() {
		OlderApp.start();
	}

	/**
	 * Builds every adapter position's view and collects its android.R.id.text1 text in adapter
	 * order. An empty adapter gives an empty list.
	 */
	private static List<String> shown(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			out.add(((TextView) a.getView(i, null, list).findViewById(android.R.id.text1)).getText().toString());
		}
		return out;
	}

	private static void pick(Activity picker, ListView list, int position) {
		// The position doubles as the row id. The picker has to answer with result code 1 before
		// the caller reads its result intent.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		assertEquals(1, shadowOf(picker).getResultCode());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
	public void theSaleTabListsThePeriodsOfThePickedAreaOrCategory() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// button_sale may only exist once the main page's fragment is in place, so the test waits
		// for it before clicking.
		TestShop.idleUntil(() -> main.findViewById(R.id.button_sale) != null);
		OlderApp.click(main, R.id.button_sale);
		shadowOf(Looper.getMainLooper()).idle();
		ListView sale = ((PullToRefreshListView) main.findViewById(R.id.listView_commodity)).getRefreshableView();
		// Both sale periods have to be listed before narrowing, so that a one-row result below
		// shows that filtering took place.
		TestShop.idleUntil(() -> slogans(sale).size() == 2);

		Screens.tap(main.findViewById(R.id.layout_area));
		// The area picker opens as a popup window, reached through the application's latest popup.
		View bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sidrbar);
		// Splits the bar's height over its SideBar.b entries, using integer division, and wants at
		// least 30 px per entry. For example, 900 px over 30 entries passes at exactly 30.
		assertTrue(bar.getHeight() / SideBar.b.length >= 30); // the side bar's letters readable
		pickInPopup(R.id.sortlist, "杭州");
		// After picking that area, the sale list holds only the one matching period.
		TestShop.idleUntil(() -> slogans(sale).equals(List.of("杭派丝绸特卖")));
		OlderApp.click(main, R.id.layout_category);
		pickInPopup(R.id.list, "女装");
		// After the category pick, the list reads only that category's period.
		TestShop.idleUntil(() -> slogans(sale).equals(List.of("法式秋冬上新")));
	}

	/**
	 * Walks the adapter positions between the header views and the footer views and reads each
	 * row's slogan.
	 */
	private static List<String> slogans(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView_name)).getText().toString());
		}
		return out;
	}

	/** Taps the row of the shown popup's list that reads text, once the list has come. */
	private static void pickInPopup(int listId, String text) {
		// Reads the latest popup, so it must be called after the tap that opened it.
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(listId);
		// Rows may load after the popup shows. The wait requires an adapter and the wanted text
		// among its rows.
		TestShop.idleUntil(() -> list.getAdapter() != null && shown(list).contains(text));
		Screens.tap(Screens.word(list, text));
	}

	@Test
	public void pickAnArea() {
		// Built with an explicit intent that carries no extras.
		SaleAreaActivity area = Robolectric.buildActivity(SaleAreaActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SaleAreaActivity.class)).setup().get();
		ListView list = area.findViewById(R.id.indexablelist);
		TestShop.idleUntil(() -> list.getAdapter() != null);
		// The rows keep the server's order.
		assertEquals("[北京, 杭州, 上海]", shown(list).toString());

		pick(area, list, 1);
		// Type 0 marks an area pick, and data carries the picked row's text.
		assertEquals(0, shadowOf(area).getResultIntent().getIntExtra("type", -1));
		assertEquals("杭州", shadowOf(area).getResultIntent().getStringExtra("data"));
	}

	@Test
	public void pickACategory() {
		SaleCateActivity cate = Robolectric.buildActivity(SaleCateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SaleCateActivity.class)).setup().get();
		ListView list = cate.findViewById(R.id.list);
		TestShop.idleUntil(() -> list.getAdapter() != null);
		assertEquals("[女装, 男装, 箱包]", shown(list).toString());

		pick(cate, list, 1);
		// Type 1 marks a category pick, unlike the area picker's 0.
		assertEquals(1, shadowOf(cate).getResultIntent().getIntExtra("type", -1));
		assertEquals("男装", shadowOf(cate).getResultIntent().getStringExtra("data"));
	}
}
