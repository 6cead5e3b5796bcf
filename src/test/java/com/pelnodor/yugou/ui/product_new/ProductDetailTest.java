/*
 * Exercises product 501's page: names, colour and size options, price and stock for a pick, list
 * price, store count, the stores screen, the trial reports and talents rows, and the cart. setUp
 * opens the page as AllProductActivity would, waits for its name, and taps add-to-cart, so every
 * test starts with that popup open and its content view in pop. pick, options and text read the
 * popup or the page through these two fields. Two tests build other screens: a type 3 product
 * reached from AllProductActivity, and ProductFragment hosted in a bare FragmentActivity.
 */
package com.pelnodor.yugou.ui.product_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.sqlite.SqliteHelper;
import com.pelnodor.yugou.ui.activity.AllProductActivity;
import com.pelnodor.yugou.ui.activity.Product_ShoppingCartActivity;
import com.pelnodor.yugou.ui.beside.StoreActivity;
import com.pelnodor.yugou.ui.brand.fragment.ProductFragment;
import com.pelnodor.yugou.ui.buynow.BuyNowActivity;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** A product's page: name, brand, its colours and sizes, the price and stock of the one picked, its cart, a trial's apply button; the brand page's product. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
public class ProductDetailTest {

	/**
	 * Set in setUp before each test; text reads from it.
	 */
	private Product_new_Activity product;
	/**
	 * Content view of the add-to-cart popup opened in setUp; pick looks up its grids here rather
	 * than on the page.
	 */
	private android.view.View pop;

	@Before
	public void setUp() {
		TestShop.start();
		Application app = RuntimeEnvironment.getApplication();
		// as AllProductActivity opens a product
		Intent intent = new Intent(app, Product_new_Activity.class).putExtra("productId", "501").putExtra("type", 1).putExtra("id", 0);
		product = Robolectric.buildActivity(Product_new_Activity.class, intent).setup().get();
		TextView name = product.findViewById(R.id.product_name);
		TestShop.idleUntil(() -> name.length() > 0);
		// The latest popup is read right after this tap, so pop is the cart popup's view.
		Screens.tap(product.findViewById(R.id.layout_addCart));
		pop = shadowOf(app).getLatestPopupWindow().getContentView();
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	@Test
	public void showsTheProductItsColoursAndSizesAndThePriceOfThePickedOne() {
		assertEquals("轻羽羽绒服 轻暖鹅绒 欲见", text(R.id.product_name) + " " + text(R.id.introduce) + " " + text(R.id.name));
		// options builds each cell and reads its option_name, so each grid prints as a bracketed
		// list.
		assertEquals("[黑色, 白色] [M, L]", options(pop.findViewById(R.id.gridview_color)) + " " + options(pop.findViewById(R.id.gridview_size)));

		pick(R.id.gridview_color, 1);
		pick(R.id.gridview_size, 0);
		TextView ok = pop.findViewById(R.id.pop_ok);
		// The confirm button becomes enabled once the picked item's data is back, so it serves as
		// the wait; colour 1 with size 0 costs 629.0.
		TestShop.idleUntil(ok::isEnabled);
		assertEquals("629.0元", ((TextView) pop.findViewById(R.id.price)).getText().toString());
	}

	@Test
	public void aColourAndSizeOutOfStockCannotGoIntoTheCart() {
		pick(R.id.gridview_color, 1);
		pick(R.id.gridview_size, 1);
		// Colour 1 with size 1 sends one inventory request; waiting on it and on the price makes
		// the disabled button reflect the reply rather than a page still loading.
		TestShop.idleUntil(() -> ShopServer.requests("product/Inventory/getInventory.do").size() == 1);
		TextView price = pop.findViewById(R.id.price);
		TestShop.idleUntil(() -> price.getText().toString().equals("629.0元"));
		assertFalse(pop.findViewById(R.id.pop_ok).isEnabled());
	}

	@Test
	public void theListPriceAndTheBrandsStoresShowAndTheStoresOpen() {
		// The suggested price, then the brand's number of stores.
		assertEquals("￥899元 全国有5家店铺", text(R.id.suggest_price) + " " + text(R.id.product_store_count));
		// stores of the brand holding it deliver in a flash and take pick-ups
		assertTrue(((CheckBox) product.findViewById(R.id.inStore)).isChecked());
		assertTrue(((CheckBox) product.findViewById(R.id.isopenflashexpress)).isChecked());

		// a person scrolls the page to the stores row and taps it
		View row = product.findViewById(R.id.product_store_layout);
		// Scrolls until the row's top meets the scroll view's top, then taps it.
		product.findViewById(R.id.scrollView1).scrollTo(0, row.getTop());
		Screens.tap(row);
		StoreActivity stores = Screens.next(product, StoreActivity.class);
		assertEquals(11, stores.getIntent().getIntExtra("brandId", 0));
		ListView list = stores.findViewById(R.id.id_stickynavlayout_innerscrollview);
		// Four entries are expected: a header at 0 and three stores, so the first store is at
		// position 1.
		TestShop.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4); // 3 nearby under a header
		assertEquals("欲见人民广场店", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.store_item_name)).getText().toString());
	}

	/** A person scrolls the page to the word and taps it. */
	private void scrollToAndTap(String word) {
		View shown = Screens.word(product.getWindow().getDecorView(), word);
		View scroll = product.findViewById(R.id.scrollView1);
		int[] at = new int[2], top = new int[2];
		shown.getLocationInWindow(at);
		scroll.getLocationInWindow(top);
		// Both positions are window coordinates, so their vertical difference is how far to
		// scroll: a word at y 1500 with the scroll view at y 100 scrolls by 1400 and lands at the
		// top.
		scroll.scrollBy(0, at[1] - top[1]);
		Screens.tap(shown);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theTrialReportsRowSaysTheProductHasNone() {
		// With 0 reports, tapping the row only shows a toast.
		assertEquals("已有0份体验报告", text(R.id.experience));
		scrollToAndTap("体验报告");
		assertEquals("该商品暂无体验报告", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theTalentsRowSaysNoTalentRecommendsTheProduct() {
		assertEquals("已有0位达人推荐", text(R.id.talentSum));
		scrollToAndTap("达人推荐");
		assertEquals("该商品暂无达人推荐", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCartButtonOpensTheCartWhoseEmptyRowLeadsBackToTheProduct() {
		Screens.tap(product.findViewById(R.id.layout_toCart));
		Product_ShoppingCartActivity cart = Screens.next(product, Product_ShoppingCartActivity.class);
		// relativ2 is the row shown for an empty cart; clicking it finishes the cart, which
		// returns to the product.
		View empty = cart.findViewById(R.id.relativ2);
		assertEquals(View.VISIBLE, empty.getVisibility());
		empty.performClick();
		assertTrue(cart.isFinishing());
	}

	@Test
	public void aTrialProductOffersItsApplyButtonWhichAsksAGuestToLogIn() {
		// an experience serial's products (type 3), as its page opens them
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllProductActivity.class).putExtra("id", 701).putExtra("type", 3);
		// Lists serial 701 as type 3; its first product then opens as a trial product.
		AllProductActivity all = Robolectric.buildActivity(AllProductActivity.class, intent).setup().get();
		GridView products = all.findViewById(R.id.id_stickynavlayout_innerscrollview);
		TestShop.idleUntil(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
		products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
		Product_new_Activity trial = Screens.next(all, Product_new_Activity.class);
		TestShop.idleUntilReplied();
		TextView apply = trial.findViewById(R.id.goExperience);
		assertTrue(apply.isShown());
		assertEquals("申请体验", apply.getText().toString());

		// No user id is set in this test, so the apply button sends the guest to LoginActivity.
		Screens.tap(apply);
		assertEquals(LoginActivity.class.getName(), shadowOf(trial).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theBrandPagesProductGoesIntoTheCartAndIsBoughtInTheColourAndSizePicked() {
		// the brand page's product fragment, which no screen opens yet, with the brand it reads
		FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ProductFragment fragment = new ProductFragment();
		Bundle brand = new Bundle();
		brand.putInt("brandId", 11);
		fragment.setArguments(brand);
		// Puts the fragment in the activity's content view with brandId 11 as its argument.
		page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		TestShop.idleUntilReplied();
		ShadowLooper.idleMainLooper(); // ButterKnife takes one click per frame
		page.findViewById(R.id.product_add_cart).performClick();
		View cart = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("轻羽羽绒服", ((TextView) cart.findViewById(R.id.product_name)).getText().toString());
		Screens.tapItem(cart.findViewById(R.id.gridview_color), 1);
		Screens.tapItem(cart.findViewById(R.id.gridview_size), 0);
		TextView ok = cart.findViewById(R.id.pop_ok);
		TestShop.idleUntil(ok::isEnabled);
		Screens.tap(ok);
		// The add is kept in the local stores database at version 2; the entry under key 5021
		// holds one piece.
		assertEquals(1, new SqliteHelper(page, "stores", null, 2).queryMap().get(5021).getNum());

		// Buying needs a user, so one is set only now, after the cart step ran as a guest.
		AppSession.setUserId(page, "1001");
		page.findViewById(R.id.product_buy_timely).performClick();
		BuyNowActivity buy = Screens.next(page, BuyNowActivity.class);
		TestShop.idleUntilReplied();
		Screens.tapItem(buy.findViewById(R.id.gridview_color), 1);
		Screens.tapItem(buy.findViewById(R.id.gridview_size), 0);
		TestShop.idleUntil(buy.findViewById(R.id.settle)::isEnabled);
		// Colour 1 and size 0 read back as picked, with the same 629.0 that the product page
		// shows.
		assertEquals("轻羽羽绒服 白色  M 实际支付:629.0元", Screens.text(buy, R.id.product_name) + " " + Screens.text(buy, R.id.colore_check)
				+ " " + Screens.text(buy, R.id.payFree));
	}

	private void pick(int gridId, int position) {
		GridView grid = pop.findViewById(gridId);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static List<String> options(GridView grid) {
		// Reads each cell's option_name in adapter order.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.option_name)).getText().toString());
		}
		return out;
	}

	private String text(int id) {
		return ((TextView) product.findViewById(id)).getText().toString();
	}
}
