/*
 * Checks brand collecting between the brands tab and MyCollectionActivity for member 1001. setUp
 * opens the brands tab as its own activity and waits until its grid holds two brands. One test
 * collects the second brand and expects both the row count and the server to reach 96, and the
 * brand to follow the signed brand in My collection. Another checks that with no liked brand the
 * collection holds only the signed brand. A third checks that collecting the signed brand is
 * refused with a toast before any request is made.
 */
package com.pelnodor.yugou.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshGridView;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.ui.fragment.BrandFragment_one;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopServer;

/** My collection: a brand collected on the brands tab shows in MyCollectionActivity; a signed brand is in it and stays collected. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

	private Application app;
	/**
	 * The grid inside the tab's pull-to-refresh wrapper, from whose adapter each test reads brand
	 * rows.
	 */
	private GridView brands;

	@Before
	public void setUp() {
		TestShop.start();
		app = RuntimeEnvironment.getApplication();
		AppSession.setUserId(app, "1001");
		// the brands tab, with the intent MainActivity gives it
		BrandFragment_one tab = Robolectric.buildActivity(BrandFragment_one.class, new Intent(app, BrandFragment_one.class)).setup().get();
		// The wrapper holds the real grid, and the adapter sits on that grid.
		brands = ((PullToRefreshGridView) tab.findViewById(R.id.pullToRefreshGridView_brands)).getRefreshableView();
		TestShop.idleUntil(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 2);
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	@Test
	public void aCollectedBrandShowsInMyCollection() {
		View silk = brands.getAdapter().getView(1, null, brands);
		// The click on a detached row view still reaches the adapter's listener, and the count
		// text in that same view is updated, which the next line polls.
		silk.findViewById(R.id.layout_collect).performClick();
		TextView count = silk.findViewById(R.id.textView1);
		TestShop.idleUntil(() -> "96".equals(count.getText().toString()));
		// The server's like count must match the number shown.
		assertEquals(96, ShopServer.state().find("brands", "id", 12).getIntValue("likeCount"));

		// after the signed brand, which every member collects
		ListView list = myCollection();
		// Headers are skipped, and the row after the signed brand is the collected one.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals("丝路 Silkway", ((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.name_en)).getText());
	}

	@Test
	public void aSignedBrandIsInMyCollection() {
		ListView list = myCollection(); // the member has liked no brand
		assertEquals(List.of("欲见"), Screens.rows(list, R.id.name));
		assertEquals(List.of("320"), Screens.rows(list, R.id.love_text));
	}

	/** My collection as MyPerson's "我的收藏" opens it, loaded. */
	private ListView myCollection() {
		MyCollectionActivity mine = Robolectric.buildActivity(MyCollectionActivity.class, new Intent(app, MyCollectionActivity.class)).setup().get();
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.listView_commodity)).getRefreshableView();
		// Loaded means there is at least one row besides the wrapper's header and footer views.
		TestShop.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	@Test
	public void aSignedBrandCannotBeDropped() {
		// Position 0 is the signed brand.
		brands.getAdapter().getView(0, null, brands).findViewById(R.id.layout_collect).performClick();
		assertEquals("签约品牌不可取消收藏！", ShadowToast.getTextOfLatestToast());
		// No request to the like path shows that the refusal happens in the app itself.
		assertEquals(0, ShopServer.requests("brand/like/choose.do").size());
	}
}
