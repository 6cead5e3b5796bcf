/*
 * Tests a brand's store tab in both StoreFragment and StoreFragment_new. Each fragment is hosted
 * in a bare FragmentActivity that setUp builds; add() gives it brandId 11 and commits it at once.
 * open() finds the list in either fragment's layout and waits until its adapter holds the expected
 * rows plus one header. Tests then read rows with getView, follow the started intents into
 * StoreLocationActivity and SelectCityActivity, and check what ShopServer recorded. The controller
 * is kept in a field so one test can take the host through pause, stop and destroy.
 */
package com.pelnodor.yugou.ui.brand;

import static org.junit.Assert.assertEquals;
import static java.util.Arrays.asList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.ui.StoreLocationActivity;
import com.pelnodor.yugou.ui.brand.fragment.StoreFragment;
import com.pelnodor.yugou.ui.brand_new.StoreFragment_new;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import shopserver.ShopServer;

/** A brand's stores: nearby the member (StoreFragment, StoreFragment_new), in a chosen city and pulled up for more, one on the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
public class StoreTest {

	/**
	 * Controller for the host, kept so a test can end the screen's life cycle itself.
	 */
	private ActivityController<FragmentActivity> screen;
	private FragmentActivity host;

	@Before
	public void setUp() {
		TestShop.start();
		// setup() resumes the host before any fragment is added.
		screen = Robolectric.buildActivity(FragmentActivity.class).setup();
		host = screen.get();
	}

	/** The brand page's store tab: arguments brandId and no center, so the member is located first. */
	private void add(Fragment stores) {
		Bundle args = new Bundle();
		// brandId goes in as an int; with no centre given, the fragment first locates the member.
		args.putInt("brandId", 11);
		stores.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, stores).commit();
		// commit() on its own runs later; running the pending transaction now makes the fragment's
		// views findable straight away.
		host.getSupportFragmentManager().executePendingTransactions();
	}

	/** The tab opened, once its rows show. */
	private ListView open(Fragment stores, int rows) {
		add(stores);
		// Only one of the two fragment layouts has store_list; when it is missing, the other
		// layout's inner scroll view is the list.
		View list = host.findViewById(R.id.store_list);
		ListView l = list != null ? ((PullToRefreshListView) list).getRefreshableView()
				: (ListView) host.findViewById(R.id.id_stickynavlayout_innerscrollview);
		// The count is rows + 1 because the list has a header.
		TestShop.idleUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == rows + 1); // under a header
		return l;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void nearbyStoresComeNearestFirstAndOneOpensOnTheMap() {
		ListView list = open(new StoreFragment(), 3);
		assertEquals("共3家门店", text(host.getWindow().getDecorView(), R.id.store_count));
		// Position 1 is the nearest store, just under the header.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("欲见人民广场店", text(first, R.id.store_item_name));
		assertEquals("0.07km", text(first, R.id.store_item_distance));
		assertEquals("上海市上海黄浦区人民大道1号", text(first, R.id.store_item_address));
		assertEquals("未开通及时送", text(first, R.id.store_timely));
		// Position 3, the last of the three, is the farthest store.
		assertEquals("欲见徐家汇店", text(list.getAdapter().getView(3, null, list), R.id.store_item_name));

		// Tapping a store starts StoreLocationActivity, which is then built from that exact
		// intent.
		list.performItemClick(first, 1, 1);
		Intent map = Shadows.shadowOf(host).getNextStartedActivity();
		StoreLocationActivity location = Robolectric.buildActivity(StoreLocationActivity.class, map).setup().get();
		assertEquals("欲见人民广场店", text(location.getWindow().getDecorView(), R.id.store_name));
		LatLng marker = ((MapView) location.findViewById(R.id.store_map)).getMap().getMapScreenMarkers().get(0).getPosition();
		// LatLng takes latitude first, unlike the "longitude,latitude" centre strings.
		assertEquals(new LatLng(31.2310, 121.4740), marker);
	}

	@Test
	public void theCityChosenInThePickerListsTheBrandsStoresThere() {
		ListView list = open(new StoreFragment(), 3);
		// The address row opens the city picker for a result.
		host.findViewById(R.id.store_address).performClick();
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(host).getNextStartedActivityForResult();
		// The picker is handed the number of stores nearby.
		assertEquals(3, pick.intent.getIntExtra("storeCount", 0));
		SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, pick.intent).setup().get();
		ListView cityList = (ListView) cities.findViewById(R.id.pinned_view);
		// The city list fills from the shop; the wait is for its three rows.
		TestShop.idleUntil(() -> cityList.getAdapter() != null && cityList.getAdapter().getCount() == 3);
		cityList.getAdapter().getView(2, null, cityList).findViewById(R.id.friends_layout).performClick(); // 苏州

		// The picker's own result intent is handed back to the host.
		Shadows.shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, Shadows.shadowOf(cities).getResultIntent());
		// 2 = the one store in 苏州 plus the header.
		TestShop.idleUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("苏州", text(host.getWindow().getDecorView(), R.id.store_address_txt));
		assertEquals("共1家门店", text(host.getWindow().getDecorView(), R.id.store_count));
		assertEquals("欲见观前街店", text(list.getAdapter().getView(1, null, list), R.id.store_item_name));
		// The first city-list request carries the chosen city in encoded form.
		assertEquals("%E8%8B%8F%E5%B7%9E", ShopServer.requests("store/Info/getList.do").get(0).getString("city"));
	}

	@Test
	public void pullingUpACityWithFewerStoresThanNearbyAsksForNoEmptyPage() {
		ListView list = open(new StoreFragment(), 3);
		Screens.tap(host.findViewById(R.id.store_address));
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(host).getNextStartedActivityForResult();
		// A result built by hand with the city under data, the key the fragment reads, without
		// building the picker.
		Shadows.shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", "苏州"));
		TestShop.idleUntil(() -> list.getAdapter().getCount() == 2);

		Screens.drag(host, 1100, 300); // up past the one store of 苏州
		TestShop.idleUntilReplied();
		assertEquals(asList("欲见观前街店"), Screens.rows(list, R.id.store_item_name));
		// Only the first city-list request was made, so the pull-up asked for no further page.
		assertEquals(1, ShopServer.requests("store/Info/getList.do").size());
	}

	@Test
	public void leavingTheTabBeforeItsStoresComeBackIsQuiet() {
		add(new StoreFragment());
		host.onBackPressed(); // back before the stores show; the screen is gone when they come
		screen.pause().stop().destroy();
		// The nearby request is still sent and answered after the host is destroyed; the test
		// passes if handling that reply throws nothing.
		TestShop.idleUntil(() -> ShopServer.requests("store/Nearby/getList.do").size() == 1);
		TestShop.idleUntilReplied();
	}

	@Test
	public void theNewStoreTabListsTheSameNearbyStores() {
		ListView list = open(new StoreFragment_new(), 3);
		// With no city chosen, the address row reads 附近.
		assertEquals("附近", text(host.getWindow().getDecorView(), R.id.store_address_txt));
		assertEquals("欲见人民广场店", text(list.getAdapter().getView(1, null, list), R.id.store_item_name));
		// Position 2 is the second store; its name goes to the next screen as storeName.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertEquals("欲见南京东路店", Shadows.shadowOf(host).getNextStartedActivity().getStringExtra("storeName"));
	}
}
