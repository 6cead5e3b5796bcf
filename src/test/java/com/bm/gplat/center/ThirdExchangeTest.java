/*
 * Each test opens the third-party exchange goods page for product 1 and an exchange code, signed
 * in as member 1001, and waits for the goods name before acting. The full path picks the first
 * colour and the first size, moves to the address page, chooses its one address and exchanges. The
 * address page then finishes and starts the success screen, and ShopServer marks the code as used
 * and records the order. The other tests check that a missing size stops the flow with a toast and
 * no new screen. They also check that the picture pager opens the large-image screen and that the
 * back image closes the page.
 */
package com.bm.gplat.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.gplat.AppSession;
import com.bm.gplat.OlderApp;
import com.bm.gplat.center.third.ThirdChooseAddressActivity;
import com.bm.gplat.center.third.ThirdExchangeSuccessActivity;
import com.bm.gplat.center.third.ThirdPartyExchangeDetailActivity;
import com.bm.gplat.product.ProductImageActivity;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Third-party exchange: a valid code's goods, a colour and size, an address; the code is used up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
public class ThirdExchangeTest {

	private ThirdPartyExchangeDetailActivity detail;

	@Before
	public void setUp() {
		OlderApp.start();
		AppSession.USER_ID = "1001";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdPartyExchangeDetailActivity.class);
		intent.putExtra("productId", "1");
		intent.putExtra("code", "DH2024A1");
		detail = Robolectric.buildActivity(ThirdPartyExchangeDetailActivity.class, intent).setup().get();
		TextView name = detail.findViewById(R.id.text_name);
		TestShop.idleUntil(() -> name.length() > 0);
		assertEquals("真丝围巾", name.getText().toString());
	}

	@Test
	public void exchangingUsesTheCode() {
		pick(R.id.gridview_color);
		pick(R.id.gridview_size);
		// Both a colour and a size have to be picked before this click; noSizeNoAddressPage covers
		// the case of a missing size.
		OlderApp.click(detail, R.id.button_next);
		ThirdChooseAddressActivity address = OlderApp.next(detail, ThirdChooseAddressActivity.class);
		ListView list = address.findViewById(R.id.listView_address);
		// Data rows are counted past headers and footers, and the test waits for exactly one
		// address.
		TestShop.idleUntil(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		// Adapter position getHeaderViewsCount() is the first data row.
		Screens.tapItem(list, list.getHeaderViewsCount());
		OlderApp.click(address, R.id.button_exchange);

		// The exchange ends by finishing the address page and starting the success screen, so the
		// test awaits finishing before it checks the started activity.
		TestShop.idleUntil(address::isFinishing);
		OlderApp.next(address, ThirdExchangeSuccessActivity.class);
		assertTrue(ShopServer.state().find("convertCodes", "code", "DH2024A1").getBooleanValue("used"));
		assertEquals(71, ShopServer.state().list("convertOrders").getJSONObject(0).getIntValue("convertProductId"));
	}

	@Test
	public void noSizeNoAddressPage() {
		pick(R.id.gridview_color);
		OlderApp.click(detail, R.id.button_next);
		assertEquals("请选择尺码！", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity returns null when no activity start has been queued.
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void theGoodsPicturesAndBack() {
		Screens.tap(detail.findViewById(R.id.topimages_viewpage));
		ProductImageActivity big = OlderApp.next(detail, ProductImageActivity.class);
		// The large-image pager is expected to hold a single page.
		assertEquals(1, ((ViewPager) big.findViewById(R.id.topimages_viewpage)).getAdapter().getCount());

		OlderApp.click(detail, R.id.imageView_first);
		// The back image finishes the detail page.
		assertTrue(detail.isFinishing());
	}

	private void pick(int grid) {
		// Taps the first item of the given colour or size grid.
		Screens.tapItem(detail.findViewById(grid), 0);
	}
}
