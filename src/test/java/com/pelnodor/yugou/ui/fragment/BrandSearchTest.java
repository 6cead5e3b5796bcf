package com.pelnodor.yugou.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshGridView;
import com.pelnodor.yugou.ui.SerchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The brands tab's head (Product_BrandFragment): its brand page searches the brands by name. */
@RunWith(RobolectricTestRunner.class)
public class BrandSearchTest {

	@Before
	public void setUp() {
		TestShop.start();
	}

	@After
	public void tearDown() {
		BrandsFragment.nameCn = null;
		Leave.screens();
	}

	@Test
	public void theBrandPageSearchesTheBrandsByName() {
		BrandFragment_one tab = Robolectric.buildActivity(BrandFragment_one.class,
				new Intent(RuntimeEnvironment.getApplication(), BrandFragment_one.class)).setup().get();
		GridView grid = ((PullToRefreshGridView) tab.findViewById(R.id.pullToRefreshGridView_brands)).getRefreshableView();
		TestShop.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

		tab.findViewById(R.id.tv_tab_chat).performClick();
		assertEquals("搜索品牌", ((TextView) tab.findViewById(R.id.serchText)).getText().toString());
		tab.findViewById(R.id.serch).performClick();
		Intent asked = shadowOf(tab).peekNextStartedActivityForResult().intent;
		SerchActivity search = Screens.next(tab, SerchActivity.class);
		EditText word = search.findViewById(R.id.serch);
		word.setText("丝路");
		word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(1, shadowOf(search).getResultCode());

		shadowOf(tab).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		TestShop.idleUntilReplied();
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("丝路", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.textView_brands)).getText().toString());
	}
}
