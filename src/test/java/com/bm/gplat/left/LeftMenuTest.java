/*
 * Exercises the left menu inside MainActivity. Each test starts from a fresh activity whose menu
 * list has loaded its four rows. One test opens a category's goods and then a product's page. The
 * others open the exchange-rate page and the service page, chaining started activities through
 * OlderApp.next.
 */
package com.bm.gplat.left;

import static com.bm.gplat.OlderApp.click;
import static com.bm.gplat.OlderApp.next;
import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.gplat.MainActivity;
import com.bm.gplat.OlderApp;
import com.bm.gplat.brands.LeftCommodityActivity;
import com.bm.gplat.login.RegistrationAgreementActivity;
import com.bm.gplat.product.ProductDetailActivity;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The left menu (LeftFragment in MainActivity): categories, their goods and a good's page, exchange rates, the service page. */
@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest {

	private MainActivity main;
	private ListView menu;

	@Before
	public void setUp() {
		OlderApp.start();
		// A fresh MainActivity for each test. The menu is only used after its rows have arrived.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu = main.findViewById(R.id.home_list);
		TestShop.idleUntil(() -> menu.getCount() == 4);
	}

	@Test
	public void categoryOpensItsGoods() {
		// Row 1 is the first category; row 0 is something else.
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);

		LeftCommodityActivity goods = next(main, LeftCommodityActivity.class);
		ListView list = goods.findViewById(R.id.listView_goods);
		// The category has three goods.
		TestShop.idleUntil(() -> list.getCount() == 3);
		// The goods adapter's items are display strings that join the name and the price.
		assertEquals("真丝连衣裙  ￥1280", list.getAdapter().getItem(0));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ProductDetailActivity product = next(goods, ProductDetailActivity.class);
		TestShop.idleUntil(() -> ((TextView) product.findViewById(R.id.text_name)).length() > 0);
		assertEquals("真丝连衣裙", ((TextView) product.findViewById(R.id.text_name)).getText().toString());
	}

	@Test
	public void todaysExchangeRates() {
		// A click on the today entry starts the exchange-rate page, which next then builds.
		click(main, R.id.relativeLayout_today);

		ExchangeRateActivity rates = next(main, ExchangeRateActivity.class);
		LinearLayout rows = rates.findViewById(R.id.linearLayout_data);
		// Each rate becomes a child row of the layout, so four children means all four rates have
		// been added.
		TestShop.idleUntil(() -> rows.getChildCount() == 4);
		assertEquals("美元兑换人民币", ((TextView) rows.getChildAt(0).findViewById(R.id.textView_name)).getText());
		assertEquals("7.1012", ((TextView) rows.getChildAt(0).findViewById(R.id.textView_rate)).getText());
		// The update time is shown exactly as this text.
		assertEquals("5/2/2024  9:30am", ((TextView) rates.findViewById(R.id.textView_update_time)).getText());
	}

	@Test
	public void servicePage() {
		click(main, R.id.layout_service);

		RegistrationAgreementActivity service = next(main, RegistrationAgreementActivity.class);
		// The service page reuses RegistrationAgreementActivity and is told apart by its title.
		assertEquals("咨询客服", ((TextView) service.findViewById(R.id.textView_title)).getText());
	}
}
