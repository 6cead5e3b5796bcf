/*
 * Drives the brands tab screen under Robolectric and checks both what it shows and the requests
 * ShopServer recorded. Each test starts with TestShop.start and ends with Leave.screens. Four of
 * the five tests begin with open, which builds the tab and fills the fields tab and grid. The
 * steps of a test then tap views and wait on the main looper with TestShop.idleUntil or
 * idleUntilReplied before reading the screen.
 */
package com.pelnodor.yugou.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshGridView;
import com.pelnodor.yugou.ui.QueryActivity;
import com.pelnodor.yugou.ui.brand.BrandsCommodityActivity;

import org.junit.After;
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

import shopserver.ShopServer;

/**
 * The brands tab lists the brands; a brand's page shows the brand and its products, and its tabs switch its pages. Its
 * catalog page lists the catalogs, and its filter narrows the brands by type and area.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandTabTest {

	@Before
	public void setUp() {
		TestShop.start();
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	/**
	 * Set by open; it stays null in a test that never calls open.
	 */
	private BrandFragment_one tab;
	private GridView grid;

	/** The brands tab, with the intent MainActivity gives it, once its brand page lists the brands. */
	private void open() {
		// The intent names BrandFragment_one itself, and setup drives the screen through create,
		// start and resume so its views exist before they are looked up.
		tab = Robolectric.buildActivity(BrandFragment_one.class,
				new Intent(RuntimeEnvironment.getApplication(), BrandFragment_one.class)).setup().get();
		// The grid sits inside the pull-to-refresh wrapper, so the adapter is read from its
		// refreshable view, not from the wrapper.
		grid = ((PullToRefreshGridView) tab.findViewById(R.id.pullToRefreshGridView_brands)).getRefreshableView();
		// The adapter is set only once the brand list has come, so it is checked for null before
		// its count is read; 2 is the brand count the tests expect, "欲见" and "丝路".
		TestShop.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
	}

	/** The brands tab left before its calls failed (brands, catalogs, the filter's types and areas): the late failures are dropped. */
	@Test
	public void theBrandsTabLeftBeforeItsCallsFailedTakesTheLateFailures() {
		// Gets the same screen class and launch intent that open uses, so the tab starts here as
		// it does in the other tests.
		TestShop.leaveBeforeTheFailure(BrandFragment_one.class, new Intent(RuntimeEnvironment.getApplication(), BrandFragment_one.class),
				"brand/info/search.do", "system/ProductCatalog/get.do", "system/Catalog/get.do", "system/Area/get.do");
	}

	/**
	 * Builds a fresh row with getView for every adapter position, in order, and reads the text of
	 * one child view, so the result does not depend on which rows are on screen; a row lacking
	 * textId throws NullPointerException.
	 */
	private static List<String> texts(AdapterView<?> list, int textId) {
		List<String> names = new ArrayList<>();
		ListAdapter a = (ListAdapter) list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			names.add(((TextView) a.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return names;
	}

	@Test
	public void theBrandsTabListsTheBrandsAndOpensABrandsPage() {
		open();
		// List.toString joins the names in brackets with ", ", so the order of the brands is
		// checked too.
		assertEquals("[欲见, 丝路]", texts(grid, R.id.textView_brands).toString());

		ListAdapter a = grid.getAdapter();
		// performClick on a row built by getView fires only a listener set on that row; the grid's
		// own item listener is not involved.
		a.getView(0, null, grid).performClick();
		BrandsCommodityActivity brand = Screens.next(tab, BrandsCommodityActivity.class);
		TextView zh = brand.findViewById(R.id.brand_zh_name);
		// The Chinese name is filled only when the brand's reply arrives, so the test waits until
		// it is not empty.
		TestShop.idleUntil(() -> zh.length() > 0);
		assertEquals("欲见 Yujian", zh.getText() + " " + ((TextView) brand.findViewById(R.id.brand_eh_name)).getText());
		// its serial and product tabs ask for this brand too
		TestShop.idleUntil(() -> ShopServer.requests("brand/detail/search.do").size() == 2
				&& ShopServer.requests("topmen/showproduct.do").size() == 1);
		// Both detail requests must carry id "11", the brand that the first row leads to.
		for (JSONObject r : ShopServer.requests("brand/detail/search.do")) {
			assertEquals("11", r.getString("id"));
		}
		assertEquals("11", ShopServer.requests("topmen/showproduct.do").get(0).getString("brandId"));

		// Item 2 is the third page of the pager, the one the "门店" tab switches to.
		Screens.tap(Screens.word(brand.getWindow().getDecorView(), "门店")); // the stores tab
		assertEquals(2, ((ViewPager) brand.findViewById(R.id.id_stickynavlayout_viewpager)).getCurrentItem());
	}

	@Test
	public void theCatalogPageListsTheCatalogsAndASubCatalogOpensItsProducts() {
		open();
		ListView catalogs = tab.findViewById(R.id.listView_commodity);
		// The catalog list is filled by its own reply, so the test waits for its three catalogs.
		TestShop.idleUntil(() -> catalogs.getAdapter().getCount() == 3);
		assertEquals("[服饰, 鞋包, 美妆]", texts(catalogs, R.id.namePar).toString());
		// Each catalog row holds a grid of its sub-catalogs; row 0 is "服饰".
		GridView clothes = catalogs.getAdapter().getView(0, null, catalogs).findViewById(R.id.myCridView);
		assertEquals("[外套, 围巾]", texts(clothes, R.id.select_name).toString());

		// Unlike the performClick above, performItemClick goes through the grid's item listener,
		// with position 1 and id 1, the second sub-catalog "围巾".
		clothes.performItemClick(clothes.getAdapter().getView(1, null, clothes), 1, 1);
		QueryActivity query = Screens.next(tab, QueryActivity.class);
		assertEquals("围巾", Screens.text(query, R.id.textView_title));
		// The intent carries "围巾"'s categoryId as the int 12; the 0 default would show if the
		// extra were missing.
		assertEquals(12, query.getIntent().getIntExtra("categoryId", 0));
		GridView products = query.findViewById(R.id.id_stickynavlayout_innerscrollview);
		TestShop.idleUntil(() -> products.getAdapter().getCount() > 0);
		assertEquals("[真丝围巾]", texts(products, R.id.serial_title).toString());
	}

	/**
	 * Native graphics on a fixed screen give the views real sizes and places, so the words found
	 * on the screen can be tapped.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
	public void theFilterNarrowsTheBrandsByTypeAndArea() {
		open();
		View screen = tab.getWindow().getDecorView();
		// These two taps open the filter panel whose type grid and area grid are read next.
		Screens.tap(Screens.word(screen, "品牌"));
		Screens.tap(Screens.word(screen, "排序"));
		GridView types = tab.findViewById(R.id.brandType), areas = tab.findViewById(R.id.select);
		TestShop.idleUntil(() -> types.getAdapter() != null && areas.getAdapter() != null);
		// Both grids start with "全部" before their own entries.
		assertEquals("[全部, 服饰, 鞋包, 美妆] [全部, 上海, 杭州]", texts(types, R.id.select_name) + " " + texts(areas, R.id.select_name));

		Screens.tap(Screens.word(screen, "杭州"));
		Screens.tap(Screens.word(screen, "人气排序"));
		Screens.tap(tab.findViewById(R.id.enter));
		TestShop.idleUntilReplied();
		assertEquals("[丝路]", texts(grid, R.id.textView_brands).toString());
		// Index 1 is the second search, the first being the one open waited for.
		JSONObject asked = ShopServer.requests("brand/info/search.do").get(1);
		// Choosing "杭州" sends areas "[2]" and "人气排序" sends sort "likeCount", and the grid narrows
		// to "丝路".
		assertEquals("[2] likeCount", asked.getString("areas") + " " + asked.getString("sort"));

		// 服饰 too: no brand of Hangzhou, and the page says so
		assertNull(Screens.word(screen, "暂无数据"));
		// The filter is opened again; the "杭州" choice stays from the first search.
		Screens.tap(Screens.word(screen, "排序"));
		Screens.tap(Screens.word(screen, "服饰"));
		Screens.tap(tab.findViewById(R.id.enter));
		TestShop.idleUntilReplied();
		assertEquals("[]", texts(grid, R.id.textView_brands).toString());
		assertNotNull(Screens.word(screen, "暂无数据"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp") // a common phone screen
	public void theTickMarksTheSortTapped() {
		open();
		View screen = tab.getWindow().getDecorView();
		Screens.tap(Screens.word(screen, "品牌"));
		Screens.tap(Screens.word(screen, "排序"));
		Screens.tap(Screens.word(screen, "人气排序"));
		// row is the parent of the "人气排序" label, and tick is the view showing "✓".
		View row = (View) Screens.word(screen, "人气排序").getParent(), tick = Screens.word(screen, "✓");
		int[] r = new int[2], t = new int[2];
		row.getLocationInWindow(r);
		tick.getLocationInWindow(t);
		// In window coordinates the tick must lie inside the row; with the row at y 400 and 96
		// tall, a tick at y 430 and 36 tall passes, as 430 ≥ 400 and 466 ≤ 496.
		assertTrue(t[1] >= r[1] && t[1] + tick.getHeight() <= r[1] + row.getHeight());
	}

}
