/*
 * Robolectric tests of the stores tab on a 720×1280 screen. setUp opens the tab, waits until it
 * has been added and until its list holds 6 stores. The tests then send the city picker's result
 * back, or first change the brand on the home tab, and check the new row count and the text of
 * chosen rows. The city picker is built by hand from the intent MainActivity started, and its
 * result code and intent are passed back with receiveResult. Cities are chosen both from the
 * picker's list and from its hot-city buttons. rows() and row() work on data positions, so header
 * views never shift the counts or indexes.
 */
package com.bm.gplat.stores;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.gplat.MainActivity;
import com.bm.gplat.OlderApp;
import com.bm.gplat.city.CityActivity;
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

/** The stores tab lists the stand-in's stores, those of the brand picked on the home tab; the city picker (CityActivity) narrows them to a city, a hot city without stores to none. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
public class StoresTest {

	/**
	 * The main screen built in setUp; the city button's label is read from it after each pick.
	 */
	private MainActivity main;
	/**
	 * The store list found in setUp; later checks wait on its row count.
	 */
	private ListView stores;

	@Before
	public void setUp() {
		OlderApp.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		OlderApp.click(main, R.id.button_tab_stores);
		// The city button exists only once the stores tab content has been added.
		TestShop.idleUntil(() -> main.findViewById(R.id.button_to_city) != null);
		stores = ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
		// With no city and no brand picked, the tab lists 6 stores.
		TestShop.idleUntil(() -> rows(stores) == 6);
	}

	@Test
	public void pickingACityFromTheListShowsItsStores() {
		OlderApp.click(main, R.id.button_to_city);
		Intent request = shadowOf(main).getNextStartedActivity();
		CityActivity city = Robolectric.buildActivity(CityActivity.class, request).setup().get();
		ListView cities = city.findViewById(R.id.sortlist);
		TestShop.idleUntil(() -> rows(cities) == 4);
		assertEquals("上海市", ((TextView) row(cities, 2).findViewById(android.R.id.text1)).getText().toString());
		// Tapping header count + 2 selects data row 2, the 上海市 row just checked.
		Screens.tapItem(cities, cities.getHeaderViewsCount() + 2);

		TestShop.idleUntil(city::isFinishing);
		// The picker's result is passed to the main screen by hand; its list then narrows to 3
		// stores.
		shadowOf(main).receiveResult(request, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		TestShop.idleUntil(() -> rows(stores) == 3);
		assertEquals("上海市", ((TextView) main.findViewById(R.id.button_to_city)).getText().toString());
		assertEquals("米兰之家南京东路店\n上海市黄浦区南京东路100号\n021-63500001  10:00-22:00",
				((TextView) row(stores, 0).findViewById(android.R.id.text1)).getText().toString());
	}

	@Test
	public void aHotCityWithoutStoresListsNone() {
		OlderApp.click(main, R.id.button_to_city);
		Intent request = shadowOf(main).getNextStartedActivity();
		CityActivity city = Robolectric.buildActivity(CityActivity.class, request).setup().get();
		// performClick on a hot city finishes the picker straight away with result code 2 and the
		// city code and name as extras.
		city.findViewById(R.id.hot_city3).performClick();
		assertEquals(2, shadowOf(city).getResultCode());
		assertEquals("440100", shadowOf(city).getResultIntent().getStringExtra("city"));
		assertEquals("广州", shadowOf(city).getResultIntent().getStringExtra("name"));

		shadowOf(main).receiveResult(request, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		// The chosen hot city has no stores, so the list drops to 0 rows and the city name still
		// shows on the button.
		TestShop.idleUntil(() -> rows(stores) == 0);
		assertEquals("广州", ((TextView) main.findViewById(R.id.button_to_city)).getText().toString());
	}

	@Test
	public void theHotCityHangzhouListsItsStore() {
		Screens.tap(main.findViewById(R.id.button_to_city));
		Intent request = shadowOf(main).getNextStartedActivity();
		CityActivity city = Robolectric.buildActivity(CityActivity.class, request).setup().get();
		ListView cities = city.findViewById(R.id.sortlist);
		TestShop.idleUntil(() -> rows(cities) == 4);
		// Here a real tap is used, after the city list has loaded its 4 rows.
		Screens.tap(city.findViewById(R.id.hot_city5));

		shadowOf(main).receiveResult(request, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		TestShop.idleUntil(() -> rows(stores) == 1);
		assertEquals("杭州", ((TextView) main.findViewById(R.id.button_to_city)).getText().toString());
		assertEquals("青禾西湖店\n浙江省西湖区湖滨路3号\n0571-87000006  10:00-22:00",
				((TextView) row(stores, 0).findViewById(android.R.id.text1)).getText().toString());
	}

	@Test
	public void aBrandPickedOnTheHomeTabListsItsStores() {
		OlderApp.click(main, R.id.button_tab_home);
		TestShop.idleUntil(() -> main.findViewById(R.id.listView_commodity) != null
				&& ((PullToRefreshListView) main.findViewById(R.id.listView_commodity)).getRefreshableView().getCount() > 1);
		// paging the first flash-sale row (意式新品限时抢, 米兰之家) picks its brand
		ListView sale = ((PullToRefreshListView) main.findViewById(R.id.listView_commodity)).getRefreshableView();
		((ViewPager) sale.getAdapter().getView(sale.getHeaderViewsCount(), null, sale).findViewById(R.id.first_viewpage)).setCurrentItem(1);

		OlderApp.click(main, R.id.button_tab_stores);
		TestShop.idleUntil(() -> main.findViewById(R.id.button_to_city) != null);
		ListView brandStores = ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
		// After the brand is picked, the stores tab lists 3 of that brand's stores.
		TestShop.idleUntil(() -> rows(brandStores) == 3);
		assertEquals("米兰之家王府井店\n北京市东城区王府井大街9号\n010-65000005  10:00-22:00",
				((TextView) row(brandStores, 2).findViewById(android.R.id.text1)).getText().toString());
	}

	private static int rows(ListView list) {
		// The adapter count includes header and footer views, so for example 8 with one header and
		// one footer gives 6 data rows; with no adapter the result is 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int position) {
		// A fresh view is built for a data position, offset past the headers; it is not the child
		// shown on screen.
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}
}
