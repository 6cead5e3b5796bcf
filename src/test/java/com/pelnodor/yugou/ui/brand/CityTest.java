/*
 * Tests four city pickers against the test shop. open sets the screen class on an intent that
 * carries only extras, builds the activity and waits until its pinned list holds an exact number
 * of rows; row builds a fresh view for one position, and chosen asserts RESULT_OK before returning
 * the "data" extra. A brand's picker lists 北京 under header B and 上海 with its store count; a city
 * picked in the search screen passes back through the all-cities list; a product's picker lists
 * the cities for an inventory, and its nearby choice returns 附近.
 */
package com.pelnodor.yugou.ui.brand;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.entity.Inventory;
import com.pelnodor.yugou.ui.SelectCityActivityForAllCity;
import com.pelnodor.yugou.ui.buynow.SelectCityByProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import shopserver.ShopServer;

/** The city pickers: a brand's cities, the cities that stock a product, all cities and the city search. */
@RunWith(RobolectricTestRunner.class)
public class CityTest {

	/**
	 * Only the test shop is started; no member id is set in these tests.
	 */
	@Before
	public void setUp() {
		TestShop.start();
	}

	/**
	 * rows must match exactly: 3 for brand 11, 6 for all cities, 2 for product 501, so one extra
	 * or missing city leaves the wait unmet.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent, int rows) {
		intent.setClass(RuntimeEnvironment.getApplication(), screen);
		T a = Robolectric.buildActivity(screen, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.pinned_view);
		TestShop.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return a;
	}

	/**
	 * A new row view is built with no view to reuse, so its texts and header are read as the
	 * adapter produces them, whatever is laid out on screen.
	 */
	private static View row(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.pinned_view);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Fails the test unless the screen set RESULT_OK, then returns the chosen city under "data".
	 */
	private static String chosen(Activity a) {
		ShadowActivity shadow = Shadows.shadowOf(a);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		return shadow.getResultIntent().getStringExtra("data");
	}

	@Test
	public void aBrandsCityIsChosenFromItsCitiesWithStores() {
		Intent intent = new Intent().putExtra("brandId", 11).putExtra("storeCount", 3); // as the store list sends it
		SelectCityActivity cities = open(SelectCityActivity.class, intent, 3);
		assertEquals("3家店铺", text(cities.getWindow().getDecorView(), R.id.city_store_count));
		// The current city name is awaited on its own, since a full list does not imply that this
		// name has been filled in.
		TestShop.idleUntil(() -> "上海市".equals(text(cities.getWindow().getDecorView(), R.id.city_now_name)));
		assertEquals("北京", text(row(cities, 0), R.id.friends_item));
		assertEquals("B", text(row(cities, 0), R.id.friends_item_header_text));
		assertEquals("上海", text(row(cities, 1), R.id.friends_item));
		assertEquals("3家店铺", text(row(cities, 1), R.id.friends_item_right));

		// Clicking the row's layout returns the bare city name 上海, without its store count.
		row(cities, 1).findViewById(R.id.friends_layout).performClick();
		assertEquals("上海", chosen(cities));
	}

	@Test
	public void theCitySearchHandsItsCityBackThroughTheAllCitiesList() {
		SelectCityActivityForAllCity all = open(SelectCityActivityForAllCity.class, new Intent().putExtra("cityName", "选择城市"), 6);
		assertEquals("选择城市", text(all.getWindow().getDecorView(), R.id.city_title));
		all.findViewById(R.id.search_city).performClick();
		// The search intent is kept both to build the search screen and to route its result back
		// to the all-cities list.
		ShadowActivity.IntentForResult search = Shadows.shadowOf(all).getNextStartedActivityForResult();

		SearchCityActivity searching = Robolectric.buildActivity(SearchCityActivity.class, search.intent).setup().get();
		((EditText) searching.findViewById(R.id.search_edit)).setText("苏");
		ListView found = (ListView) searching.findViewById(R.id.search_list);
		TestShop.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		// Index 1 skips an earlier call to the same endpoint; the typed name is sent
		// percent-encoded rather than as raw characters.
		assertEquals("%E8%8B%8F", ShopServer.requests("system/city/get.do").get(1).getString("nameCn"));
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		assertEquals("苏州", chosen(searching));

		// The search screen's result intent is delivered to the all-cities list under the original
		// request intent, and the list then sets the same city as its own result.
		Shadows.shadowOf(all).receiveResult(search.intent, Activity.RESULT_OK, Shadows.shadowOf(searching).getResultIntent());
		assertEquals("苏州", chosen(all));
	}

	@Test
	public void aProductsCitiesAreThoseWhoseStoresStockEnough() {
		// Product 501 in color 1, size 11, with a buy count of 2 lists exactly 上海 and 苏州.
		Inventory inventory = new Inventory();
		inventory.setProductId(501);
		inventory.setColorId(1);
		inventory.setSizeId(11);
		inventory.setBuyCount(2);
		SelectCityByProductActivity cities = open(SelectCityByProductActivity.class, new Intent().putExtra("inventory", inventory), 2);
		assertEquals("上海", text(row(cities, 0), R.id.friends_item));
		assertEquals("苏州", text(row(cities, 1), R.id.friends_item));

		// The nearby entry returns the word 附近 rather than a listed city.
		cities.findViewById(R.id.city_nearby).performClick();
		assertEquals("附近", chosen(cities));
	}
}
