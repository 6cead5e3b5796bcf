package com.pelnodor.yugou.ui.talent;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** The talents' live list: TalentFragment and its serials on sale. */
@RunWith(RobolectricTestRunner.class)
public class TalentTest {

	@Before
	public void setUp() {
		TestShop.start();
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
}
