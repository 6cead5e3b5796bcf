/*
 * Each test starts from setUp, which opens the address manager signed in as member 1001 with flag
 * false and waits until the list shows exactly one seeded address. The tests then act through the
 * screens and check the outcome in ShopServer's state. An added address lands as the last entry of
 * the addresses list, making a new default clears the old one's isDefault, and a delete removes
 * the entry. The helpers count and render rows past the list's header views, because the adapter's
 * positions include them.
 */
package com.bm.gplat.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bm.gplat.AppSession;
import com.bm.gplat.OlderApp;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Addresses (the personal center's entry): the list, adding one with the region pickers, making it the default, deleting. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
public class AddressTest {

	/**
	 * The controller is kept, not just the activity, so tests can pause and resume the manager and
	 * make it reload the list after another screen has changed the data.
	 */
	private ActivityController<AddressManagerActivity> screen;
	private AddressManagerActivity manager;
	private ListView list;

	@Before
	public void setUp() {
		OlderApp.start();
		AppSession.USER_ID = "1001";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class);
		intent.putExtra("flag", false);
		screen = Robolectric.buildActivity(AddressManagerActivity.class, intent).setup();
		manager = screen.get();
		// The rows live in the inner ListView that the pull-to-refresh wrapper hands out, not in
		// the wrapper itself.
		list = ((PullToRefreshListView) manager.findViewById(R.id.listView_address)).getRefreshableView();
		TestShop.idleUntil(() -> rows() == 1);
		assertEquals("小明", text(row(0), R.id.textView_name));
	}

	@Test
	public void addMakeDefaultAndDelete() {
		Screens.tap(list.findViewById(R.id.textView_add));
		AddAddressActivity add = OlderApp.next(manager, AddAddressActivity.class);
		OlderApp.type(add, R.id.textView_name, "小红");
		OlderApp.type(add, R.id.textView_photo, "13900000002");
		OlderApp.type(add, R.id.textView_address, "世纪大道1号");
		// The pickers go in order: province, city, then area, each chosen by list position.
		// Position 1 of the area dialog is the region whose name the saved record's area field is
		// checked against below.
		pick(add, R.id.button_province, 0);
		pick(add, R.id.button_city, 0);
		pick(add, R.id.button_area, 1);
		OlderApp.click(add, R.id.button_save);
		// Waiting for the add screen to finish lets the save request complete before ShopServer's
		// state is read.
		TestShop.idleUntil(add::isFinishing);
		JSONObject added = last();
		assertEquals("小红", added.getString("linkMan"));
		assertEquals("浦东新区", added.getString("area"));
		assertEquals("世纪大道1号", added.getString("address"));

		// back in the list, a tap on the new address opens it, where it is made the default
		screen.pause().resume();
		TestShop.idleUntil(() -> rows() == 2);
		// Adapter position headers + 1 is the second data row, and the next lines check that it
		// holds the address just added.
		Screens.tapItem(list, list.getHeaderViewsCount() + 1);
		AddAddressActivity change = OlderApp.next(manager, AddAddressActivity.class);
		assertEquals("小红", ((TextView) change.findViewById(R.id.textView_name)).getText().toString());
		Screens.tap(change.findViewById(R.id.button_save));
		TestShop.idleUntil(() -> "默认地址设置成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, last().getIntValue("isDefault"));
		// Once the new address becomes the default, the seeded address with id 501 must have its
		// default flag cleared.
		assertEquals(0, ShopServer.state().find("addresses", "id", "501").getIntValue("isDefault"));

		// getChildAt takes an index among the views on screen, so the first visible position is
		// subtracted from the adapter position of the first data row. That row holds address 501,
		// which is then checked to be gone.
		Screens.tap(list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.ll_delete));
		TestShop.idleUntil(() -> "收货地址删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ShopServer.state().find("addresses", "id", "501"));
	}

	@Test
	public void deleteAfterScrollingRemovesTheTappedAddress() {
		// Adds nine copies of address 501 with ids 502 to 510, each with its own name and none
		// marked default, so the list shows ten rows.
		for (int i = 2; i <= 10; i++) {
			JSONObject a = (JSONObject) ShopServer.state().find("addresses", "id", "501").clone();
			a.put("id", 500 + i);
			a.put("linkMan", "收件人" + i);
			a.put("isDefault", 0);
			ShopServer.state().list("addresses").add(a);
		}
		screen.pause().resume();
		TestShop.idleUntil(() -> rows() == 10);
		Screens.drag(manager, 1100, 300);
		// a row further down now shows an address in a row view the list made for one scrolled off
		View shown = list.getChildAt(3);
		// The name is read from the shown view itself, so the assertion follows whatever address
		// that view displays rather than a fixed adapter position.
		String name = text(shown, R.id.textView_name);
		Screens.tap(shown.findViewById(R.id.ll_delete));
		TestShop.idleUntil(() -> "收货地址删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ShopServer.state().find("addresses", "linkMan", name));
		// Ten addresses minus the one deletion leaves nine.
		assertEquals(9, ShopServer.state().list("addresses").size());
	}

	@Test
	public void aWrongPhoneIsRefused() {
		Intent intent = new Intent(manager, AddAddressActivity.class);
		intent.putExtra("flag", true);
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
		OlderApp.type(add, R.id.textView_name, "小红");
		OlderApp.type(add, R.id.textView_photo, "12345");
		OlderApp.type(add, R.id.textView_address, "世纪大道1号");
		pick(add, R.id.button_province, 0);
		pick(add, R.id.button_city, 0);
		OlderApp.click(add, R.id.button_save);
		// The refusal happens without idling: the toast is read straight after the click, and the
		// screen is still open.
		assertEquals("请输入正确的电话号码！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	/** Taps a region button and the position-th region of the list its dialog shows. */
	private static void pick(AddAddressActivity add, int button, int position) {
		OlderApp.click(add, button);
		// The region list sits in the latest AlertDialog's window, and its adapter fills
		// asynchronously, so the method waits until it holds more than position entries before
		// tapping.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView regions = dialog.getWindow().findViewById(R.id.list);
		TestShop.idleUntil(() -> regions.getAdapter().getCount() > position);
		Screens.tapItem(regions, position);
	}

	private static JSONObject last() {
		JSONArray all = ShopServer.state().list("addresses");
		// This assumes new addresses are appended, so the last entry is the newest. An empty list
		// would ask for index -1 and throw.
		return all.getJSONObject(all.size() - 1);
	}

	private int rows() {
		// Adapter count minus headers and footers gives the data rows, and the method returns 0
		// before an adapter is set, so waits can poll it from the start.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private View row(int position) {
		// Passing a null convertView builds a fresh row view for the data row, so this works
		// whether or not the row is on screen.
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
