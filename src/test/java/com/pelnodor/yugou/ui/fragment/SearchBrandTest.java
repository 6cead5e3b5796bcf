/*
 * Opens SerchBrandActivity with nameCn as an extra and checks its state right after setup: the
 * title text, a list with no adapter, and no request handled by ShopServer. TestShop is started
 * inside the test, since the class has no setUp.
 */
package com.pelnodor.yugou.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** The brand search page: the first commit gives it the word (nameCn) and a title, and nothing that searches yet. */
@RunWith(RobolectricTestRunner.class)
public class SearchBrandTest {

	@Test
	public void theSearchPageOpensWithTheWordAndAnEmptyList() {
		TestShop.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SerchBrandActivity.class).putExtra("nameCn", "欲见");
		SerchBrandActivity search = Robolectric.buildActivity(SerchBrandActivity.class, intent).setup().get();
		assertEquals("品牌搜索", ((TextView) search.findViewById(R.id.textView_title)).getText().toString());
		assertNull(((ListView) search.findViewById(R.id.listView)).getAdapter());
		assertEquals(0, ShopServer.handled());
	}
}
