/*
 * Drives the me tab (MyPerson) under Robolectric against the shop server that TestShop starts.
 * Each test first puts member 1001 in AppSession and builds the tab with a plain intent. It then
 * waits through TestShop until the name or a reply has arrived, taps a view, and picks up the
 * started screen with Screens.next. Assertions read both the views and what ShopServer kept, such
 * as the device row, the recorded requests and the member's headImg. The profile helper chains the
 * tab into PersonalActivity, and results of child screens are handed back by hand with
 * receiveResult.
 */
package com.pelnodor.yugou.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bm.gplat.setting.SettingActivity;

import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.ui.MyCollectionActivity;
import com.pelnodor.yugou.ui.UpdateNickNameActivity;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.ui.activity.AllOrderActivity;
import com.pelnodor.yugou.util.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import shopserver.ShopServer;

/** The me tab shows the member and opens the orders on the way, the member's profile (avatar, QR code, nickname) and the settings. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	@Before
	public void setUp() {
		// Runs before each test, so every test reads the shop data TestShop.start sets, such as
		// member 1001's name and orders.
		TestShop.start();
	}

	@After
	public void tearDown() {
		// JUnit calls this after each test, passed or failed.
		Leave.screens();
	}

	@Test
	public void theMeTabShowsTheMemberAndOpensTheOrdersOnTheWay() {
		// Set before the tab is built, as every test here does, so the tab loads member 1001.
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
		// the me tab, with the intent MainActivity gives it
		MyPerson me = Robolectric.buildActivity(MyPerson.class, new Intent(RuntimeEnvironment.getApplication(), MyPerson.class)).setup().get();
		TextView name = me.findViewById(R.id.textview_name);
		// The name arrives from the shop after setup returns, so the test idles until the view
		// holds text instead of reading it at once.
		TestShop.idleUntil(() -> name.length() > 0);
		assertEquals("小明", name.getText().toString());
		// one seeded order is on the way, none is unpaid
		assertEquals("1", ((TextView) me.findViewById(R.id.waitConNum)).getText().toString());
		// With no unpaid order the badge is hidden rather than showing a number, so its visibility
		// is what is checked.
		assertEquals(android.view.View.GONE, me.findViewById(R.id.waitPayNum).getVisibility());

		me.findViewById(R.id.waitConRe).performClick();
		// The tap must have started AllOrderActivity; its goTo extra of 2 is the same one
		// OrdersTest passes to list orders on the way.
		AllOrderActivity orders = Screens.next(me, AllOrderActivity.class);
		assertEquals(2, orders.getIntent().getIntExtra("goTo", -1));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp") // a common phone screen
	public void tappingTheWordMyOrdersOpensAllTheMembersOrders() {
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
		MyPerson me = Robolectric.buildActivity(MyPerson.class, new Intent(RuntimeEnvironment.getApplication(), MyPerson.class)).setup().get();
		TestShop.idleUntil(() -> ((TextView) me.findViewById(R.id.textview_name)).length() > 0);
		// The entry is found by its words under the decor view rather than by id; its goTo of 0,
		// against 2 for the on-the-way row, shows both open the same activity at a different
		// start.
		Screens.tap(Screens.word(me.getWindow().getDecorView(), "我的订单"));
		AllOrderActivity orders = Screens.next(me, AllOrderActivity.class);
		assertEquals(0, orders.getIntent().getIntExtra("goTo", -1));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp") // a common phone screen
	public void theCollectedBrandsCountTheSignedOne() {
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001"); // no brand liked; brand 11 is signed
		MyPerson me = Robolectric.buildActivity(MyPerson.class, new Intent(RuntimeEnvironment.getApplication(), MyPerson.class)).setup().get();
		TestShop.idleUntil(() -> ((TextView) me.findViewById(R.id.textview_name)).length() > 0);
		// The count reads 共1个 although member 1001 liked no brand, so the signed brand 11 is what
		// is counted.
		assertEquals("共1个", Screens.text(me, R.id.likeNum));
		Screens.tap(me.findViewById(R.id.likeNum)); // the count stands in 我的收藏's row
		// Screens.next is the only check: the tap on the count must have started
		// MyCollectionActivity.
		Screens.next(me, MyCollectionActivity.class);
	}

	@Test
	public void loggingOutUnbindsTheMembersDevice() {
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
		MyPerson me = Robolectric.buildActivity(MyPerson.class, new Intent(RuntimeEnvironment.getApplication(), MyPerson.class)).setup().get();
		// The tab's loading replies are let through first, so the logout tap acts on a loaded tab.
		TestShop.idleUntilReplied();
		me.findViewById(R.id.exit).performClick();
		TestShop.idleUntilReplied();
		// After the logout reply the exit button turns to 登陆.
		assertEquals("登陆", Screens.text(me, R.id.exit));
		// The device row is found by its device id; its memberId is emptied, not the row removed,
		// since find still returns it here.
		assertEquals("", ShopServer.state().find("memberDevices", "deviceId", "AkVx3s9YUgQ1001").getString("memberId"));
		// The device preference reads true after the logout.
		assertTrue(PreferencesUtil.getBooleanPreferences(me, "device", false));
	}

	@Test
	public void theSettingsShowAndEndTheMembersSessionAsTheMeTabsLogOutDoes() {
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
		// The controller is kept so the tab can later be paused and resumed, as when the member
		// comes back to it.
		ActivityController<MyPerson> tab = Robolectric.buildActivity(MyPerson.class, new Intent(RuntimeEnvironment.getApplication(), MyPerson.class)).setup();
		MyPerson me = tab.get();
		TestShop.idleUntil(() -> ((TextView) me.findViewById(R.id.textview_name)).length() > 0);
		me.findViewById(R.id.setting).performClick();
		SettingActivity settings = Screens.next(me, SettingActivity.class);
		// Settings makes requests of its own, which are answered before its button text is read.
		TestShop.idleUntilReplied();
		assertEquals("注销", Screens.text(settings, R.id.button_exit));

		settings.findViewById(R.id.button_exit).performClick();
		// The button turns to 登录 and the session id empties at once, before any reply is let
		// through.
		assertEquals("登录", Screens.text(settings, R.id.button_exit));
		assertEquals("", AppSession.getUserId(settings));
		TestShop.idleUntilReplied();
		// The first memberDevice.do request carries member 1001 and isClear 1; joining both into
		// one string checks them in a single assertion.
		JSONObject device = ShopServer.requests("memberDevice.do").get(0);
		assertEquals("1001 1", device.getString("memberId") + " " + device.getString("isClear"));
		// Only after the tab passes through pause and resume does its own button show 登陆, the
		// tab's word for logged out, which differs from the settings' 登录.
		tab.pause().resume(); // back on the me tab
		assertEquals("登陆", Screens.text(me, R.id.exit));

		settings.findViewById(R.id.button_exit).performClick();
		// A second tap, now with no member, starts LoginActivity instead of logging out again.
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	/** The member's profile, as the me tab's row opens it once the member shows. */
	private static PersonalActivity profile() {
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
		MyPerson me = Robolectric.buildActivity(MyPerson.class, new Intent(RuntimeEnvironment.getApplication(), MyPerson.class)).setup().get();
		// The profile row is tapped only once the name shows, so PersonalActivity opens on a
		// loaded tab.
		TestShop.idleUntil(() -> ((TextView) me.findViewById(R.id.textview_name)).length() > 0);
		me.findViewById(R.id.myPerson).performClick();
		return Screens.next(me, PersonalActivity.class);
	}

	private static int shownWidth(ImageView view) {
		// Gives -1 when the drawable is not a BitmapDrawable, null included, so idleUntil can poll
		// it while the image is still loading without throwing.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
	}

	@Test
	public void theProfileShowsTheAvatarAndQrCodeAndANicknameChanged() throws Exception {
		PersonalActivity profile = profile();
		TestShop.idleUntil(() -> shownWidth(profile.findViewById(R.id.personal_head)) == 48); // the stand-in's picture of the avatar
		// Screens.qrText reads back the text held in the QR image, P1001 for member 1001.
		assertEquals("P1001", Screens.qrText(profile.findViewById(R.id.personal_qr)));

		profile.findViewById(R.id.personal_nick_name).performClick();
		// The intent is peeked, not taken, so Screens.next can still build the rename screen from
		// it, and it is kept to answer that request later.
		Intent asked = shadowOf(profile).peekNextStartedActivityForResult().intent;
		UpdateNickNameActivity rename = Screens.next(profile, UpdateNickNameActivity.class);
		Screens.type(rename, R.id.update_edit_name, "明明");
		rename.findViewById(R.id.update).performClick();
		// The rename screen finishes only after its request is answered, so the test idles until
		// then before reading its result.
		TestShop.idleUntil(rename::isFinishing);
		// Hands the rename screen's result code and intent to the profile, as the platform would
		// on return.
		shadowOf(profile).receiveResult(asked, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
		assertEquals("明明", Screens.text(profile, R.id.personal_nick_name));
	}

	@Test
	public void tappingTheAvatarCutsAndUploadsThePickedPicture() {
		PersonalActivity profile = profile();
		profile.findViewById(R.id.personal_head).performClick();
		// Taken rather than peeked, so the next intent seen is the one that opens the cut screen.
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream picture = new ByteArrayOutputStream();
		// A 300 x 200 PNG is served through the shadow content resolver under the picked uri, so
		// the profile can open the picture it was given.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture.toByteArray()));
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		// Peeked so it can answer the cut screen's request once Screens.next has built and
		// finished that screen.
		Intent cutting = shadowOf(profile).peekNextStartedActivityForResult().intent;
		CutImageActivity cut = Screens.next(profile, CutImageActivity.class);
		cut.findViewById(R.id.cut_use).performClick();
		TestShop.idleUntil(cut::isFinishing);
		shadowOf(profile).receiveResult(cutting, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
		// The avatar now shows a bitmap 200 wide from the 300 x 200 picture, and the member's
		// headImg names the uploaded file for 1001.
		assertEquals(200, shownWidth(profile.findViewById(R.id.personal_head)));
		assertEquals("upload/head/1001-icon.jpg", ShopServer.state().member("1001").getString("headImg"));
	}

	/** A camera photo of some megabytes, picked as the avatar, reaches the cut screen in an intent the binder takes (1 MB). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aCameraPhotoPickedAsTheAvatarReachesTheCutScreen() {
		PersonalActivity profile = profile();
		Screens.tap(profile.findViewById(R.id.personal_head));
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		// 4000 x 3000 is 12,000,000 pixels, laid out row after row.
		int[] pixels = new int[4000 * 3000];
		// A fixed seed gives the same grain, and so the same JPEG size, on every run.
		Random grain = new Random(7);
		for (int i = 0; i < pixels.length; i++) { // a sky over grass with the grain of a camera
			// From index i, x is i % 4000 and y is i / 4000; for example i = 8001 gives x 1 and y
			// 2.
			int x = i % 4000, y = i / 4000, g = grain.nextInt(24);
			// Rows above 1500 get the sky colour and the rest the grass colour, each with 0 to 23
			// of noise, which keeps JPEG from squeezing the file small.
			pixels[i] = y < 1500 ? Color.rgb(90 + g, 150 + y / 30 + g, 230) : Color.rgb(40 + g, 120 + x / 40 + g, 50 + g);
		}
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		Bitmap.createBitmap(pixels, 4000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, photo);
		// Over 2 MB, so the photo's bytes as they are could not fit in an intent under the 1 MB
		// limit.
		assertTrue(photo.size() > 2 * 1024 * 1024);
		Uri picked = Uri.parse("content://media/external/images/media/8");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo.toByteArray()));
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		Parcel parcel = Parcel.obtain();
		shadowOf(profile).peekNextStartedActivityForResult().intent.writeToParcel(parcel, 0);
		// The intent that starts the cut screen is written to a Parcel as the binder would carry
		// it, and its size must stay below 1 MB.
		assertTrue(parcel.dataSize() < 1024 * 1024);
		byte[] shown = Screens.next(profile, CutImageActivity.class).getIntent().getByteArrayExtra("data");
		assertEquals(1000, BitmapFactory.decodeByteArray(shown, 0, shown.length).getWidth()); // the whole photo, a quarter as wide
	}
}
