/*
 * Checks the member's wallet, reached from the MyPerson me tab, and the address book that settling
 * opens, as member 1001 against the test shop. Each test waits for the profile name to load before
 * tapping into the wallet, because the tab fills only after its reply. The wallet must show the
 * seeded cash and three coupon counts, open the general coupons from their word, and close from
 * the left end of its title bar. The address book is opened with isBack 0, as SettleActivity opens
 * it. It can open an empty new-address form, close itself, and delete an address through its
 * context menu.
 */
package com.pelnodor.yugou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.ui.account.MyPerson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import shopserver.ShopServer;

/** The member's wallet, opened from the me tab, and the address book the settling page opens. */
@RunWith(RobolectricTestRunner.class)
public class WalletAddressTest {

	@Before
	public void setUp() {
		TestShop.start();
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	@Test
	public void theWalletShowsTheMembersCashAndCoupons() {
		// the me tab, with the intent MainActivity gives it
		MyPerson me = Robolectric.buildActivity(MyPerson.class, new Intent(RuntimeEnvironment.getApplication(), MyPerson.class)).setup().get();
		TextView name = me.findViewById(R.id.textview_name);
		// The name filling in shows the profile reply has arrived, so the wallet link can be used.
		TestShop.idleUntil(() -> name.length() > 0);
		me.findViewById(R.id.myWallet).performClick();
		WalletActivity wallet = Screens.next(me, WalletActivity.class);
		assertEquals("35.5", Screens.text(wallet, R.id.money));
		// The general, brand and presale counts are joined into one string for a single
		// comparison.
		assertEquals("2张 3张 2张", Screens.text(wallet, R.id.generalPromotionCount) + " " + Screens.text(wallet, R.id.brandPromotionCount)
				+ " " + Screens.text(wallet, R.id.advancePromotionCount));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp") // a common phone screen
	public void tappingTheWordOfACouponKindOpensItsCoupons() {
		MyPerson me = Robolectric.buildActivity(MyPerson.class, new Intent(RuntimeEnvironment.getApplication(), MyPerson.class)).setup().get();
		TextView name = me.findViewById(R.id.textview_name);
		TestShop.idleUntil(() -> name.length() > 0);
		// Tapping by visible word needs a laid-out screen, hence the fixed screen size.
		Screens.tap(Screens.word(me.getWindow().getDecorView(), "我的钱包"));
		WalletActivity wallet = Screens.next(me, WalletActivity.class);
		Screens.tap(Screens.word(wallet.getWindow().getDecorView(), "通用券"));
		// The test passes only if next(...) finds a GeneralPromotionActivity was started.
		Screens.next(wallet, GeneralPromotionActivity.class);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
	public void theWalletsBackInItsTitleBarCloses() {
		MyPerson me = Robolectric.buildActivity(MyPerson.class, new Intent(RuntimeEnvironment.getApplication(), MyPerson.class)).setup().get();
		TextView name = me.findViewById(R.id.textview_name);
		TestShop.idleUntil(() -> name.length() > 0);
		Screens.tap(Screens.word(me.getWindow().getDecorView(), "我的钱包"));
		WalletActivity wallet = Screens.next(me, WalletActivity.class);
		View titleBar = (View) wallet.findViewById(R.id.textView_title).getParent();
		// The back control is found by position: the first child of the view that holds the title.
		Screens.tap(((ViewGroup) titleBar).getChildAt(0)); // the title bar's left end
		assertTrue(wallet.isFinishing());
	}

	/** The address book as SettleActivity opens it to pick one. */
	private static ManagerAddressActivity addressBook() {
		return Robolectric.buildActivity(ManagerAddressActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ManagerAddressActivity.class).putExtra("isBack", 0)).setup().get();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theAddressBooksNewAddressOpensAnEmptyAddressForm() {
		ManagerAddressActivity addresses = addressBook();
		Screens.tap(Screens.word(addresses.getWindow().getDecorView(), "新增地址"));
		UpdateOrAddAddressActivity form = Screens.next(addresses, UpdateOrAddAddressActivity.class);
		// A new address starts with an empty consignee field.
		assertEquals("", Screens.text(form, R.id.add_user));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theAddressBooksBackCloses() {
		ManagerAddressActivity addresses = addressBook();
		Screens.tap(Screens.word(addresses.getWindow().getDecorView(), "返回"));
		assertTrue(addresses.isFinishing());
	}

	@Test
	public void deleteAnAddressFromItsMenu() {
		ManagerAddressActivity addresses = addressBook();
		ListView list = addresses.findViewById(R.id.address_list);
		TestShop.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The seed holds one address, and its detail row is asserted in full.
		assertEquals(List.of("上海市 上海市 黄浦区 南京东路100号"), Screens.rows(list, R.id.consignee_detail));

		// the long press menu's "删除" on the first address
		addresses.onContextItemSelected(new RoboMenuItem(1) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// The menu info is built by hand for adapter position 0, since the test calls
				// onContextItemSelected directly with item id 1 and no long press happens.
				return new AdapterView.AdapterContextMenuInfo(list.getChildAt(0), 0, 0);
			}
		});
		TestShop.idleUntilReplied();
		// After the reply the list is empty, and the server no longer holds address 501.
		assertEquals(0, list.getAdapter().getCount());
		assertNull(ShopServer.state().find("addresses", "id", 501));
	}
}
