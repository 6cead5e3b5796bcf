/*
 * Robolectric tests of a product's detail page, opened for product "1" on a 720×1280 screen with
 * native graphics. The tests cover its big-picture viewer, buying it, adding it to the cart, the
 * cart button, the colour rule and the other goods shown. setUp builds the page and waits until
 * the product name has loaded, so every test starts from a filled page. Taps go through Screens
 * and the pick() helper, which scroll the page so that a real tap lands on the cell. Results are
 * checked on ShopServer's stored orders and carts, on toasts, and on the pages opened next.
 */
package com.bm.gplat.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bm.gplat.AppSession;
import com.bm.gplat.OlderApp;
import com.bm.gplat.order.ConfirmOrderActivity;
import com.bm.gplat.order.PendingPaymentOrderActivity;
import com.bm.gplat.order.PendingPaymentOrderDetailActivity;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;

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

/** A product's detail page (opened from the home page's goods picture), its big pictures, and buying it: the order on the stand-in, unpaid, and its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
public class BuyTest {

	/**
	 * The page built in setUp; every test and pick() work on it.
	 */
	private ProductDetailActivity detail;

	@Before
	public void setUp() {
		OlderApp.start();
		AppSession.USER_ID = "1001";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
		intent.putExtra("productId", "1");
		detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		TextView name = detail.findViewById(R.id.text_name);
		// The name fills in only after the product request answers, so nothing is tapped before it
		// has text.
		TestShop.idleUntil(() -> name.length() > 0);
		assertEquals("真丝连衣裙", name.getText().toString());
	}

	@Test
	public void aTapOnThePictureOpensTheBigPicturesAndATapThereClosesThem() {
		// A real tap on the picture pager, not performClick, opens the big pictures; a tap there
		// finishes that screen.
		Screens.tap(detail.findViewById(R.id.topimages_viewpage));
		ProductImageActivity big = OlderApp.next(detail, ProductImageActivity.class);
		Screens.tap(big.findViewById(R.id.topimages_viewpage));
		assertTrue(big.isFinishing());
	}

	@Test
	public void buyingMakesAnUnpaidOrder() {
		// Colour and size are each picked at position 0 before buying, because a size without a
		// colour is refused.
		pick(R.id.gridview_color, 0);
		pick(R.id.gridview_size, 0);
		OlderApp.click(detail, R.id.layout_buy);

		TestShop.idleUntil(() -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null);
		ConfirmOrderActivity confirm = OlderApp.next(detail, ConfirmOrderActivity.class);
		assertEquals("小明", ((TextView) confirm.findViewById(R.id.textView_name)).getText().toString());
		assertEquals("上海市上海市黄浦区南京东路100号", ((TextView) confirm.findViewById(R.id.textView_address)).getText().toString());
		// Tapping the clear button on the confirm screen places the order and tries to pay; the
		// screen then finishes.
		OlderApp.click(confirm, R.id.relativeLayout_clear);

		TestShop.idleUntil(confirm::isFinishing);
		JSONArray orders = ShopServer.state().list("olderOrders");
		// The new order is the last one in olderOrders.
		JSONObject order = orders.getJSONObject(orders.size() - 1);
		assertEquals("1001", order.getString("memberId"));
		assertEquals(0, order.getIntValue("payStatus"));
		// The total is a float, so it is compared within 0.01 of 1280.
		assertEquals(1280f, order.getFloatValue("totalAmount"), 0.01);
		JSONArray items = order.getJSONArray("orderItemList");
		// The order line carries productId 11, while the page was opened with productId "1".
		assertEquals(11, items.getJSONObject(0).getIntValue("productId"));
		// Payment fails, as the toast shows, so the order is left with payStatus 0.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		// the new order's page, from the unpaid orders: its goods, colour and size
		PendingPaymentOrderActivity pending = Robolectric.buildActivity(PendingPaymentOrderActivity.class).setup().get();
		ListView unpaid = ((PullToRefreshListView) pending.findViewById(R.id.list)).getRefreshableView();
		// getCount includes header and footer views, so they are subtracted; 2 rows means the
		// seeded unpaid order plus this new one.
		TestShop.idleUntil(() -> unpaid.getAdapter() != null && unpaid.getCount() - unpaid.getHeaderViewsCount() - unpaid.getFooterViewsCount() == 2);
		// Data row 1 (after the headers) is the second unpaid order, the one just placed.
		Screens.tapItem(unpaid, unpaid.getHeaderViewsCount() + 1);
		PendingPaymentOrderDetailActivity page = OlderApp.next(pending, PendingPaymentOrderDetailActivity.class);
		LinearLayout lines = page.findViewById(R.id.layout_shaping_detail);
		// One goods line is expected, since the order has a single item.
		TestShop.idleUntil(() -> lines.getChildCount() == 1);
		// The page shows the same serial number the server gave the order.
		assertEquals(order.getString("orderSn"), ((TextView) page.findViewById(R.id.textView_serial_number)).getText().toString());
		assertEquals("真丝连衣裙", ((TextView) lines.findViewById(R.id.textView_name)).getText().toString());
		assertEquals("黑色", ((TextView) lines.findViewById(R.id.textView_color)).getText().toString());
		assertEquals("M", ((TextView) lines.findViewById(R.id.textView_size)).getText().toString());
	}

	@Test
	public void addingToTheCartWithinTheStock() {
		pick(R.id.gridview_color, 0);
		pick(R.id.gridview_size, 0);
		OlderApp.click(detail, R.id.layout_addCart);
		TestShop.idleUntil(() -> "添加购物车成功！".equals(ShadowToast.getTextOfLatestToast()));
		// After the first add, the cart holds quantity 1 of item 11.
		assertEquals(1, ShopServer.state().find("olderCarts", "productId", 11).getIntValue("quantity"));

		// 4 of M are free (5, one held): three more pass the page's own check but not the stand-in's
		OlderApp.type(detail, R.id.edit_num, "4");
		OlderApp.click(detail, R.id.layout_addCart);
		TestShop.idleUntil(() -> "添加购物车失败！".equals(ShadowToast.getTextOfLatestToast()));
		// The refused add leaves the cart line at quantity 1; the failed request does not change
		// it.
		assertEquals(1, ShopServer.state().find("olderCarts", "productId", 11).getIntValue("quantity"));
	}

	@Test
	public void thePageOpensAtItsTopWhereTheCartButtonTakesTheMemberToTheCart() {
		Screens.tap(detail.findViewById(R.id.layout_toCart));
		// The cart button starts nothing itself here; the page finishes with result code 7.
		assertTrue(detail.isFinishing());
		assertEquals(7, org.robolectric.Shadows.shadowOf(detail).getResultCode());
	}

	@Test
	public void sizeWithoutColourIsRefused() {
		pick(R.id.gridview_size, 0);
		// Picking a size first gives the colour toast at once, and tapping buy gives it again.
		assertEquals("请选择颜色！", ShadowToast.getTextOfLatestToast());
		OlderApp.click(detail, R.id.layout_buy);
		assertEquals("请选择颜色！", ShadowToast.getTextOfLatestToast());
		// No activity was started, so the refusal stopped the purchase before the confirm screen.
		assertNull(org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity());
	}

	@Test
	public void theBigPicturesAreTheGoods() {
		OlderApp.click(detail, R.id.topimages_viewpage);
		ProductImageActivity big = OlderApp.next(detail, ProductImageActivity.class);
		ViewPager pager = big.findViewById(R.id.topimages_viewpage);
		// The big-picture pager holds exactly one page for this product.
		assertEquals(1, pager.getAdapter().getCount());
		ImageView picture = pager.getChildAt(0).findViewById(R.id.item_img);
		TestShop.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable); // the goods' picture, loaded
	}

	@Test
	public void aTapOnOneOfTheTwoOtherGoodsOpensItsPage() {
		LinearLayout others = detail.findViewById(R.id.layouot_other);
		// Two other goods are listed under the product; the second one is tapped after its scroll
		// view has scrolled it into view.
		TestShop.idleUntil(() -> others.getChildCount() == 2);
		assertEquals("羊绒大衣", ((TextView) others.getChildAt(0).findViewById(R.id.textView_product_title)).getText().toString());
		View other = others.getChildAt(1);
		assertEquals("真丝旗袍", ((TextView) other.findViewById(R.id.textView_product_title)).getText().toString());
		Screens.tapScrolledTo(detail.findViewById(R.id.scrollView1), other);

		ProductDetailActivity page = OlderApp.next(detail, ProductDetailActivity.class);
		TextView name = page.findViewById(R.id.text_name);
		TestShop.idleUntil(() -> name.length() > 0);
		// A new detail page opens for the tapped product and loads its name.
		assertEquals("真丝旗袍", name.getText().toString());
	}

	/** A person scrolls the page to the colour or size grid and taps the position-th one. */
	private void pick(int grid, int position) {
		// Both positions are read in window coordinates, so their difference is the grid's offset
		// from the top of the scroll view.
		GridView view = detail.findViewById(grid);
		View page = detail.findViewById(R.id.scrollView1);
		int[] at = new int[2], top = new int[2];
		view.getLocationInWindow(at);
		page.getLocationInWindow(top);
		// For example, with the grid at y=900 and the scroll view at y=100, the page scrolls by
		// 800 so the grid sits at the top of the view and the tap lands on a visible cell.
		page.scrollBy(0, at[1] - top[1]);
		Screens.tapItem(view, position);
	}
}
