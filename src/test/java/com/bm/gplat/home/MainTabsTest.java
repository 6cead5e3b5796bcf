package com.bm.gplat.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.gplat.MainActivity;
import com.bm.gplat.OlderApp;
import com.bm.gplat.login.SplashActivity;
import com.bm.gplat.product.ProductDetailActivity;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The older start (SplashActivity prefetches the home page) -> MainActivity: the home tab (flash sale, sale, advance) shows the stand-in's brand periods (not the loading cover), a sale period's goods its product page; the other tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	@Before
	public void setUp() {
		OlderApp.start();
	}

	@Test
	public void homeShowsThePeriodsAndTheTabsOpenTheirPages() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestShop.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		MainActivity main = OlderApp.next(splash, MainActivity.class);
		assertEquals("意式新品限时抢", firstSlogan(main));

		main.findViewById(R.id.button_sale).performClick();
		assertEquals("法式秋冬上新", firstSlogan(main));
		openFirstGoods(main);
		main.findViewById(R.id.button_advance).performClick();
		assertEquals("米兰夏装预告", firstSlogan(main));

		main.findViewById(R.id.button_tab_news).performClick();
		TestShop.idleUntil(() -> main.findViewById(R.id.relativeLayout_title) != null);
		main.findViewById(R.id.button_tab_stores).performClick();
		TestShop.idleUntil(() -> main.findViewById(R.id.button_to_city) != null);
		main.findViewById(R.id.button_tab_center).performClick();
		TestShop.idleUntil(() -> main.findViewById(R.id.relativelayout_wallet) != null);
		assertNotNull(main.findViewById(R.id.home_list));
	}

	@Test
	public void theFlashSaleAndAdvanceTabsShowTheirRowsNotTheLoadingCover() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("意式新品限时抢", firstSlogan(main));
		assertFalse(main.findViewById(R.id.loadingView).isShown());

		Screens.tap(main.findViewById(R.id.button_advance));
		assertEquals("米兰夏装预告", firstSlogan(main));
		assertFalse(main.findViewById(R.id.loading).isShown());
	}

	/** The first period's first goods (the page after its cover) opens the product's page: its name and size. */
	private static void openFirstGoods(MainActivity main) {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.listView_commodity)).getRefreshableView();
		ViewPager pages = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.first_viewpage);
		((View) pages.getAdapter().instantiateItem(pages, 1)).performClick();
		ProductDetailActivity product = OlderApp.next(main, ProductDetailActivity.class);
		TextView name = product.findViewById(R.id.text_name);
		TestShop.idleUntil(() -> name.length() > 0);
		assertEquals("羊绒大衣", name.getText().toString());
		GridView sizes = product.findViewById(R.id.gridview_size);
		assertEquals("M", ((TextView) sizes.getAdapter().getView(0, null, sizes).findViewById(R.id.textview_size)).getText().toString());
	}

	/** The slogan of the first period the shown home page (flash sale, sale or advance) lists, once it has come. */
	private static String firstSlogan(MainActivity main) {
		shadowOf(Looper.getMainLooper()).idle();
		TestShop.idleUntil(() -> {
			PullToRefreshListView shown = main.findViewById(R.id.listView_commodity);
			ListView list = shown == null ? null : shown.getRefreshableView();
			return list != null && list.getCount() > list.getHeaderViewsCount();
		});
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.listView_commodity)).getRefreshableView();
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		TextView slogan = row.findViewById(R.id.textView_name);
		return (slogan != null ? slogan : (TextView) row.findViewById(R.id.textView_brandName)).getText().toString();
	}
}
