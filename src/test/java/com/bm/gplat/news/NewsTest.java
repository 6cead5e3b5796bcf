/*
 * Checks the news tab of MainActivity: its brand head, its news rows and the screens they open.
 * With no sale period picked, the tab shows a default brand. After the first sale row's pager is
 * moved to a page, the tab shows that period's brand instead. The brand head is found by walking
 * up the parents from its name view to the news ListView, and tapping it opens
 * BrandProfileActivity.
 */
package com.bm.gplat.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.gplat.MainActivity;
import com.bm.gplat.OlderApp;
import com.bm.gplat.brands.BrandProfileActivity;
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
import org.robolectric.annotation.Config;

/** The news tab: the brand's head (it opens the brand's profile) and news, of the brand a sale period picks; a news item's pictures lead to their product. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void setUp() {
		OlderApp.start();
	}

	@Test
	public void newsOpensItsPicturesAndTheirProduct() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		OlderApp.click(main, R.id.button_tab_news);
		// The title layout only exists once the news page is in the window.
		TestShop.idleUntil(() -> main.findViewById(R.id.relativeLayout_title) != null);
		ListView news = ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
		// Counts the news items alone, leaving out the list's header and footer views.
		TestShop.idleUntil(() -> news.getAdapter().getCount() - news.getHeaderViewsCount() - news.getFooterViewsCount() == 3);
		// The brand head sits in the window alongside the list, so findViewById reaches its name
		// and like count.
		assertEquals("米兰之家", ((TextView) main.findViewById(R.id.textView_name)).getText().toString());
		assertEquals("128", ((TextView) main.findViewById(R.id.textView_like_num)).getText().toString());
		// The first news item comes right after the header views.
		int at = news.getHeaderViewsCount();
		View item = news.getAdapter().getView(at, null, news);
		// Each row's text joins the news title and its subtitle with a newline.
		assertEquals("米兰之家春季发布\n真丝系列上新", ((TextView) item.findViewById(android.R.id.text1)).getText().toString());
		news.performItemClick(item, at, at);

		NewsDetailActivity detail = OlderApp.next(main, NewsDetailActivity.class);
		// The detail page lists this news item's pictures, and there is only one.
		ListView pictures = detail.findViewById(R.id.list);
		assertEquals(1, pictures.getAdapter().getCount());
		pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
		// getNextStartedActivity takes the intent off the queue, so it is read once and kept.
		Intent product = shadowOf(detail).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		// The product id travels as a string extra.
		assertEquals("1", product.getStringExtra("productId"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aSalePeriodsBrandHasItsNewsAndProfile() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.tap(main.findViewById(R.id.button_sale));
		// A count above 1 means the list holds more than its first entry, so the sale row looked
		// up below exists.
		TestShop.idleUntil(() -> main.findViewById(R.id.listView_commodity) != null
				&& ((PullToRefreshListView) main.findViewById(R.id.listView_commodity)).getRefreshableView().getCount() > 1);
		// paging the first sale row (法式秋冬上新) picks its brand
		ListView sale = ((PullToRefreshListView) main.findViewById(R.id.listView_commodity)).getRefreshableView();
		((ViewPager) sale.getAdapter().getView(sale.getHeaderViewsCount(), null, sale).findViewById(R.id.first_viewpage)).setCurrentItem(1);

		// After the pick, the news tab's head and list follow the sale period's brand.
		Screens.tap(main.findViewById(R.id.button_tab_news));
		TestShop.idleUntil(() -> main.findViewById(R.id.relativeLayout_title) != null);
		// The title can appear before the brand name is filled, so the test waits for the name
		// text as well.
		TestShop.idleUntil(() -> ((TextView) main.findViewById(R.id.textView_name)).length() > 0);
		assertEquals("巴黎时装", ((TextView) main.findViewById(R.id.textView_name)).getText().toString());
		ListView news = ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
		// This brand has a single news item.
		TestShop.idleUntil(() -> news.getAdapter().getCount() - news.getHeaderViewsCount() - news.getFooterViewsCount() == 1);
		View item = news.getAdapter().getView(news.getHeaderViewsCount(), null, news);
		assertEquals("巴黎时装秋冬发布\n双面羊绒大衣上新", ((TextView) item.findViewById(android.R.id.text1)).getText().toString());

		// Walks up from the name view until its parent is the news ListView. The view reached is
		// the head row the list holds.
		View head = main.findViewById(R.id.textView_name);
		while (head.getParent() != news) {
			head = (View) head.getParent();
		}
		// Tapping the head row opens the brand's profile.
		Screens.tap(head);
		BrandProfileActivity brand = OlderApp.next(main, BrandProfileActivity.class);
		TextView intro = brand.findViewById(R.id.textView_content);
		TestShop.idleUntil(() -> intro.length() > 0);
		// The profile's intro text is filled after it opens, so the test waits for it first.
		assertEquals("巴黎的秋冬大衣与针织", intro.getText().toString());
	}

	@Test
	public void theHeadOpensTheBrandsProfile() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		OlderApp.click(main, R.id.button_tab_news);
		// Waits only until the name view exists, because the head is found through it.
		TestShop.idleUntil(() -> main.findViewById(R.id.textView_name) != null);
		ListView news = ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
		View head = main.findViewById(R.id.textView_name);
		while (head.getParent() != news) {
			head = (View) head.getParent();
		}
		// performClick calls the head's click listener directly, with no touch events.
		head.performClick();

		BrandProfileActivity brand = OlderApp.next(main, BrandProfileActivity.class);
		TextView name = brand.findViewById(R.id.textView_name);
		TestShop.idleUntil(() -> name.length() > 0);
		assertEquals("米兰之家", name.getText().toString());
		assertEquals("128", ((TextView) brand.findViewById(R.id.textView_like_num)).getText().toString());
		// The profile repeats the head's name and like count and adds the brand's intro.
		assertEquals("来自米兰的女装品牌", ((TextView) brand.findViewById(R.id.textView_content)).getText().toString());
	}
}
