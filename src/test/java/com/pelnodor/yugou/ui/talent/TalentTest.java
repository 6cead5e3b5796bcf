package com.pelnodor.yugou.ui.talent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.ui.NewsDetailActivity;
import com.pelnodor.yugou.ui.fragment.FirstFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** The talents' live list: TalentFragment and its serials on sale; the home list (FirstFragment) opens one. */
@RunWith(RobolectricTestRunner.class)
public class TalentTest {

	@Before
	public void setUp() {
		TestShop.start();
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	private static ListView open(Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return ((PullToRefreshListView) host.findViewById(R.id.listView_commodity)).getRefreshableView();
	}

	@Test
	public void theTalentsListShowsEverySerialOnSale() {
		ListView list = open(new TalentFragment());
		TestShop.idleUntil(() -> ShopServer.handled() == 1 && list.getAdapter().getCount() == 4); // the pull header and 3 rows
		assertEquals(null, ShopServer.requests("serial/OnSale/get.do").get(0).get("catalogList"));
	}

	@Test
	public void aTalentTabListsOnlyItsCatalog() {
		ListView list = open(new TalentFragment(1));
		TestShop.idleUntil(() -> ShopServer.handled() == 1 && list.getAdapter().getCount() == 3);
		assertEquals("[1]", ShopServer.requests("serial/OnSale/get.do").get(0).getString("catalogList"));
	}

	@Test
	public void aSerialOnSaleOpensWithItsBrandLikesAndProducts() {
		ListView list = open(new FirstFragment());
		TestShop.idleUntil(() -> list.getAdapter().getCount() == 4);
		list.getAdapter().getView(3, null, list).performClick(); // 达人围巾搭配
		NewsDetailActivity serial = Screens.next((Activity) list.getContext(), NewsDetailActivity.class);
		TextView likes = serial.findViewById(R.id.num);
		TestShop.idleUntil(() -> likes.length() > 0);
		assertEquals("欲见 8", Screens.text(serial, R.id.textView_title) + " " + likes.getText());
		RecyclerView products = serial.findViewById(R.id.product_list);
		assertEquals("真丝围巾", ((TextView) products.getChildAt(0).findViewById(R.id.product_name)).getText().toString());
	}
}
