package com.pelnodor.yugou.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshGridView;
import com.pelnodor.yugou.ui.brand.BrandsCommodityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** The brands tab lists the brands, most liked first; a brand's page shows the brand and its products. */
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

	@Test
	public void theBrandsTabListsTheBrandsAndOpensABrandsPage() {
		// the brands tab, with the intent MainActivity gives it
		BrandFragment_one tab = Robolectric.buildActivity(BrandFragment_one.class,
				new Intent(RuntimeEnvironment.getApplication(), BrandFragment_one.class)).setup().get();
		GridView grid = ((PullToRefreshGridView) tab.findViewById(R.id.pullToRefreshGridView_brands)).getRefreshableView();
		TestShop.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		List<String> names = new ArrayList<>();
		ListAdapter a = grid.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			names.add(((TextView) a.getView(i, null, grid).findViewById(R.id.textView_brands)).getText().toString());
		}
		assertEquals("[欲见, 丝路]", names.toString());

		a.getView(0, null, grid).performClick();
		BrandsCommodityActivity brand = Screens.next(tab, BrandsCommodityActivity.class);
		TextView zh = brand.findViewById(R.id.brand_zh_name);
		TestShop.idleUntil(() -> zh.length() > 0);
		assertEquals("欲见 Yujian", zh.getText() + " " + ((TextView) brand.findViewById(R.id.brand_eh_name)).getText());
		// its serial and product tabs ask for this brand too
		TestShop.idleUntil(() -> ShopServer.requests("brand/detail/search.do").size() == 2
				&& ShopServer.requests("topmen/showproduct.do").size() == 1);
		for (JSONObject r : ShopServer.requests("brand/detail/search.do")) {
			assertEquals("11", r.getString("id"));
		}
		assertEquals("11", ShopServer.requests("topmen/showproduct.do").get(0).getString("brandId"));
	}
}
