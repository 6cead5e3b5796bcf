/*
 * Robolectric tests that drive the profile screens against a shop server started before each test,
 * signed in as member 1001, and then check both what each screen hands back and what the server
 * stored. A screen opened by another is built from the intent its opener started, and its result
 * is returned with back(), as the real activity stack would do. The address tests find a place in
 * three ways (dragging the map, walking the region list, or searching) and then save it. They read
 * the saved row back through address().
 */
package com.pelnodor.yugou.ui;

import static com.pelnodor.yugou.Screens.next;
import static com.pelnodor.yugou.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInPlace;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.entity.ConsigneeBean;
import com.pelnodor.yugou.ui.account.CutImageActivity;
import com.pelnodor.yugou.ui.beside.SearchAddressActivity;
import com.pelnodor.yugou.ui.beside.NearbyShoppingTest;
import com.pelnodor.yugou.ui.beside.SelectAddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;

import shopserver.ShopServer;

/** The member's nickname, avatar and delivery addresses. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAddressTest {

	/**
	 * Application context used to build the intents and to set the session's member.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestShop.start();
		// The server records checked later, through member("1001") and memberId, depend on this
		// id.
		AppSession.setUserId(app, "1001");
	}

	@After
	public void tearDown() {
		// Runs whatever a test left queued on the main looper, so that nothing carries over into
		// the next test.
		shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce
	}

	/** Hands the screen's result back to the screen that opened it. */
	private static void back(Activity from, Activity opened) {
		// Passes the intent that started opened as the request, along with its result code and
		// result intent, so the opener gets them as if opened had finished on a device.
		shadowOf(from).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
	}

	/**
	 * Opens the map or search screen without showing it: shown, its list asks for the next page each time it is
	 * laid out with its last row in view, and a page with nothing new lays it out again, without end.
	 */
	private static <T extends Activity> T unshown(Class<T> cls, Intent intent) {
		// Stops at resume rather than calling setup(), so the views never join a window and no
		// layout pass runs.
		return Robolectric.buildActivity(cls, intent).create().start().resume().get();
	}

	/** A click on a screen not shown: ButterKnife lets the next click through only once the view is in a window. */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// The second click in searchAddressReturnsThePickedPlace would be dropped without this,
		// because the re-enable that ButterKnife posts once a view is in a window never arrives
		// here.
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
	}

	private static JSONObject address(String id) {
		// The server's addresses row whose id field equals id; the tests expect 501 to exist
		// already and a new address to get 502.
		return ShopServer.state().find("addresses", "id", id);
	}

	@Test
	public void changeNicknameAndAvatar() {
		Intent intent = new Intent(app, UpdateNickNameActivity.class).putExtra("nickName", "小明");
		UpdateNickNameActivity name = Robolectric.buildActivity(UpdateNickNameActivity.class, intent).setup().get();
		assertEquals("小明", ((TextView) name.findViewById(R.id.update_edit_name)).getText().toString());
		type(name, R.id.update_edit_name, "明明");
		name.findViewById(R.id.update).performClick();
		// The save reaches the server asynchronously, so the screen finishing is the sign that the
		// reply came.
		TestShop.idleUntil(name::isFinishing);
		assertEquals("明明", shadowOf(name).getResultIntent().getStringExtra("data"));

		ByteArrayOutputStream picked = new ByteArrayOutputStream();
		// A 300 x 200 PNG at quality 100, passed to the crop screen as bytes under "data", serves
		// as the picked photo.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picked);
		intent = new Intent(app, CutImageActivity.class).putExtra("data", picked.toByteArray());
		CutImageActivity cut = Robolectric.buildActivity(CutImageActivity.class, intent).setup().get();
		cut.findViewById(R.id.cut_use).performClick();
		TestShop.idleUntil(cut::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());

		JSONObject m = ShopServer.state().member("1001");
		assertEquals("明明", m.getString("nickName"));
		// The stored avatar path carries the member id.
		assertEquals("upload/head/1001-icon.jpg", m.getString("headImg"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
	public void addAddressPickedOnTheMapThenEditIt() {
		UpdateOrAddAddressActivity add = Robolectric.buildActivity(UpdateOrAddAddressActivity.class).setup().get();
		Screens.tap(add.findViewById(R.id.add_location));
		Intent pick = shadowOf(add).getNextStartedActivity();
		// The map picker must be started with judge 0.
		assertEquals(0, pick.getIntExtra("judge", -1));
		SelectAddressActivity map = NearbyShoppingTest.picker(pick);
		Screens.drag(map, 500, 400); // the list now begins with the address dragged to
		Screens.tap(Screens.word(map.getWindow().getDecorView(), "南京东路2"));
		Screens.tap(Screens.word(map.getWindow().getDecorView(), "确定"));
		// Brings the picked place back into the add form, which fills add_address.
		back(add, map);
		assertEquals("南京东路2", ((TextView) add.findViewById(R.id.add_address)).getText().toString());

		// again: a drag, then 确定 with the [位置] row left ticked gives the first place, the nearest the pin
		Screens.tap(add.findViewById(R.id.add_location));
		SelectAddressActivity again = NearbyShoppingTest.picker(shadowOf(add).getNextStartedActivity());
		Screens.drag(again, 500, 400);
		LatLng tip = NearbyShoppingTest.pinTip(again);
		// The place nearest the pin sits 0.001 north and east of its tip, so the expected street
		// address is worked out from that point.
		LatLonPoint first = new LatLonPoint(tip.latitude + 0.001, tip.longitude + 0.001);
		Screens.tap(Screens.word(again.getWindow().getDecorView(), "确定"));
		back(add, again);
		// Address and detail are joined with a space, so both fields are checked in one
		// comparison.
		assertEquals("南京东路1 " + StandInPlace.streetAddress(first), ((TextView) add.findViewById(R.id.add_address)).getText()
				+ " " + ((TextView) add.findViewById(R.id.add_detail_address)).getText());
		type(add, R.id.add_user, "小明");
		type(add, R.id.add_phone, "13800000001");
		Screens.tap(add.findViewById(R.id.add_address_save));
		TestShop.idleUntil(add::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// This is the first address added, so it takes id 502.
		JSONObject added = address("502");
		assertEquals("1001", added.getString("memberId"));
		assertEquals("小明", added.getString("linkMan"));
		// City and area are compared joined, so only their concatenation is checked.
		assertEquals(StandInPlace.city() + StandInPlace.district(), added.getString("city") + added.getString("area"));
		assertEquals(first.getLatitude(), added.getDoubleValue("lat"), 1e-9);
		assertEquals(StandInPlace.streetAddress(first), added.getString("address"));

		ConsigneeBean bean = new ConsigneeBean();
		bean.setConsigneeId(501);
		bean.setConsignee("小明");
		bean.setPhoneNumber("13800000001");
		bean.setProvince("上海市");
		bean.setCity("上海市");
		bean.setArea("黄浦区");
		bean.setAddress("南京东路100号");
		Intent edit = new Intent(app, UpdateOrAddAddressActivity.class).putExtra("consignee", bean);
		UpdateOrAddAddressActivity update = Robolectric.buildActivity(UpdateOrAddAddressActivity.class, edit).setup().get();
		// Given a consignee extra, the form edits that address, and its save button reads 更新.
		assertEquals("更新", ((TextView) update.findViewById(R.id.add_address_save)).getText().toString());
		type(update, R.id.add_detail_address, "南京东路200号");
		update.findViewById(R.id.add_address_save).performClick();
		// Lets the geocoder's delayed answer arrive before waiting for the screen to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the geocoder answers
		TestShop.idleUntil(update::isFinishing);
		assertEquals("南京东路200号", address("501").getString("address"));
		// The update changed row 501 in place, so the list still holds 501 and the new 502.
		assertEquals(2, ShopServer.state().list("addresses").size());
	}

	@Test
	public void addressTypedInIsGeocodedBeforeSaving() {
		UpdateOrAddAddressActivity add = Robolectric.buildActivity(UpdateOrAddAddressActivity.class).setup().get();
		add.findViewById(R.id.add_address).performClick();
		SearchProvinceActivity regions = next(add, SearchProvinceActivity.class);
		ListView list = (ListView) regions.findViewById(R.id.province_list);
		// 省：第二项北京市；市、区：第一项
		String[] firstRows = {"上海市", "北京市", "东城区"};
		// Row to click at each level: province, city, district. For example, the loop waits for
		// 上海市 to head the list and clicks row 1 (北京市), then waits for 北京市 and clicks row 0, then
		// waits for 东城区 and clicks row 0.
		int[] picks = {1, 0, 0};
		for (int i = 0; i < picks.length; i++) {
			String first = firstRows[i];
			// Waiting for the expected first row means the next level has loaded; without it, a
			// click could land on the previous level's rows.
			TestShop.idleUntil(() -> list.getCount() > 0 && list.getAdapter().getItem(0).equals(first));
			shadowOf(list).performItemClick(picks[i]);
		}
		back(add, regions);
		assertEquals("北京市 北京市 东城区", ((TextView) add.findViewById(R.id.add_address)).getText().toString());
		type(add, R.id.add_user, "小明");
		type(add, R.id.add_detail_address, "人民大道1号");
		// Ten digits are rejected with a toast before any request is sent.
		type(add, R.id.add_phone, "1380000000");
		add.findViewById(R.id.add_address_save).performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();

		type(add, R.id.add_phone, "13800000001");
		add.findViewById(R.id.add_address_save).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the geocoder answers
		TestShop.idleUntil(add::isFinishing);
		JSONObject added = address("502");
		assertEquals("人民大道1号", added.getString("address"));
		assertEquals(StandInPlace.point().getLongitude(), added.getDoubleValue("lng"), 1e-9);
		// Exactly one save request shows that the rejected attempt never reached the server.
		assertEquals(1, ShopServer.requests("member/DeliveryAddressSave.do").size());
		assertTrue(TestShop.cameOverTls("member/DeliveryAddressSave.do"));
	}

	@Test
	public void searchAddressReturnsThePickedPlace() {
		Intent intent = new Intent(app, SearchAddressActivity.class).putExtra("cityCode", "021");
		SearchAddressActivity search = unshown(SearchAddressActivity.class, intent);
		// A search with an empty query only shows a toast.
		click(search, R.id.sa_search);
		assertEquals("搜索地址为空", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();

		type(search, R.id.sa_text, "人民广场");
		click(search, R.id.sa_search);
		ListView list = (ListView) search.findViewById(R.id.sa_list);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the search answers
		// All StandInPlace.FOUND rows must be listed before one is picked.
		TestShop.idleUntil(() -> list.getAdapter() != null && list.getCount() == StandInPlace.FOUND);
		// Picks the third row, whose result latitude the test expects at StandInPlace.point() plus
		// 0.003.
		shadowOf(list).performItemClick(2);
		assertTrue(search.isFinishing());
		Intent result = shadowOf(search).getResultIntent();
		assertEquals(StandInPlace.district(), result.getStringExtra("adName"));
		assertEquals(StandInPlace.point().getLatitude() + 0.003, result.getDoubleExtra("latitude", 0), 1e-9);
		assertFalse(result.getStringExtra("snippet").isEmpty());
	}
}
