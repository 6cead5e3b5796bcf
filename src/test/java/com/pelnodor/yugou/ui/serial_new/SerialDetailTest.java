/*
 * Tests the serial list on the home screen and the serial detail screen
 * PelnodorSerialDetialActivity. TestShop.start runs before each test and Leave.screens closes the
 * screens after it. List tests build FirstFragmentActivity, find the list in the pager with
 * shownPage and wait for its two serials. Detail tests start the detail screen with an intent
 * carrying id and type. Pulling and leave-before-failure cases reuse TalentSerialTest's helpers
 * with this list's request path "serial/getSerial.do".
 */
package com.pelnodor.yugou.ui.serial_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.ui.activity.AllProductActivity;
import com.pelnodor.yugou.ui.FirstFragmentActivity;
import com.pelnodor.yugou.ui.product_new.Product_new_Activity;
import com.pelnodor.yugou.ui.SpeakOnActivity;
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

import shopserver.ShopServer;

/** A serial of the home tab's list: its page shows its title and likes and takes a like; comments need a member. */
@RunWith(RobolectricTestRunner.class)
public class SerialDetailTest {

	@Before
	public void setUp() {
		TestShop.start();
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	@Test
	public void aSerialOfTheHomeListShowsAndTakesALike() {
		FirstFragmentActivity home = Robolectric.buildActivity(FirstFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FirstFragmentActivity.class)).setup().get();
		// Only the visible page of the pager is searched for the serial list.
		ListView serials = shownPage(home.findViewById(R.id.viewpager)).findViewById(R.id.allSerialList);
		TestShop.idleUntil(() -> serials.getCount() == 2);
		// Clicks the first row, serial 701, through a row built by getView.
		serials.getAdapter().getView(0, null, serials).performClick();

		PelnodorSerialDetialActivity serial = Screens.next(home, PelnodorSerialDetialActivity.class);
		TextView likes = serial.findViewById(R.id.num);
		// The like count is filled only when the detail reply arrives.
		TestShop.idleUntil(() -> likes.length() > 0);
		assertEquals("春季新品：轻羽系列 88", Screens.text(serial, R.id.textView_title) + " " + likes.getText());

		// One like adds one: the count goes from 88 to 89 on the screen and in serial 701's stored
		// likeCount.
		serial.findViewById(R.id.linerzan).performClick();
		TestShop.idleUntil(() -> "89".equals(likes.getText().toString()));
		assertEquals(89, ShopServer.state().find("serials", "id", 701).getIntValue("likeCount"));
	}

	/** A serial's comments show in its row of the home list, one a page: who wrote it, and what. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aSerialsCommentsShowInItsRow() {
		// The comment is added to the server's serial 701 before home is built, so the first list
		// reply already carries it.
		ShopServer.state().find("serials", "id", 701).getJSONArray("serialCommentList")
				.add(JSON.parseObject("{\"nickName\": \"小红\", \"comment\": \"颜色很正 \", \"memberHeader\": \"upload/head/1002.png\"}"));
		FirstFragmentActivity home = Robolectric.buildActivity(FirstFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FirstFragmentActivity.class)).setup().get();
		ListView serials = shownPage(home.findViewById(R.id.viewpager)).findViewById(R.id.allSerialList);
		TestShop.idleUntil(() -> serials.getCount() == 2);
		Screens.tapItem(serials, 0); // a tap on the row, on the screen as laid out
		// The row is searched for the nickname and the comment joined by a colon, without the
		// stored comment's trailing space.
		assertNotNull(Screens.word(serials, "小红:颜色很正"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void pullingTheSerialsOfflineSaysSoAndEndsThePull() {
		FirstFragmentActivity home = Robolectric.buildActivity(FirstFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FirstFragmentActivity.class)).setup().get();
		ListView serials = shownPage(home.findViewById(R.id.viewpager)).findViewById(R.id.allSerialList);
		TestShop.idleUntil(() -> serials.getCount() == 2);
		// The helper pulls while the path is offline and then again online; the count checked
		// after it shows both serials are back.
		TalentSerialTest.pullOfflineThenOnline(home, serials, "serial/getSerial.do");
		assertEquals(2, serials.getCount());
	}

	/** A pull down of the serials empties the list on the screen while the new rows are on their way, then shows them. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void pullingTheSerialsDownShowsThemAgain() {
		FirstFragmentActivity home = Robolectric.buildActivity(FirstFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FirstFragmentActivity.class)).setup().get();
		ListView serials = shownPage(home.findViewById(R.id.viewpager)).findViewById(R.id.allSerialList);
		TestShop.idleUntil(() -> serials.getCount() == 2);
		TalentSerialTest.pullDownWhileTheRowsShow(home, serials, "1200"); // the first serial's views
		assertEquals(2, serials.getCount());
	}

	/** Home left before the serials' lists failed to come: the late failures are dropped, not shown on the gone screen. */
	@Test
	public void serialsTabsLeftBeforeTheirListsFailedTakeTheLateFailures() {
		// Only this screen's list path is passed; the helper builds and leaves the screen itself.
		TalentSerialTest.leaveBeforeTheFailure("serial/getSerial.do");
	}

	@Test
	public void commentsAskAGuestToLogInAndTakeAMembersWords() {
		// Id 701 is the serial the list rows lead to.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PelnodorSerialDetialActivity.class)
				.putExtra("id", 701).putExtra("type", 1);
		PelnodorSerialDetialActivity serial = Robolectric.buildActivity(PelnodorSerialDetialActivity.class, intent).setup().get();
		View comment = serial.goSpeak; // the page's own comment button, not the list head's
		// The page's reply is awaited before the click, so the comment button acts on a loaded
		// serial.
		TestShop.idleUntilReplied();
		comment.performClick();
		// With no user id in the session, the comment button opens the login screen instead.
		assertEquals(LoginActivity.class.getName(), shadowOf(serial).getNextStartedActivity().getComponent().getClassName());

		// With a user id set, the same button now opens the comment screen.
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
		ShadowLooper.idleMainLooper(); // ButterKnife takes one click per frame
		comment.performClick();
		Intent speak = shadowOf(serial).getNextStartedActivity();
		assertEquals(SpeakOnActivity.class.getName(), speak.getComponent().getClassName());
		// The serial id goes on as the string "701", though the intent that opened the page
		// carried the int 701.
		assertEquals("701", speak.getStringExtra("id"));
	}

	@Test
	public void aSerialThatIsGoneSaysSo() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PelnodorSerialDetialActivity.class)
				.putExtra("id", 799).putExtra("type", 1);
		// 799 is a serial the server lacks, so only the toast is checked, not the built screen.
		Robolectric.buildActivity(PelnodorSerialDetialActivity.class, intent).setup();
		TestShop.idleUntilReplied();
		assertEquals("资讯不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSerialsProductOpensItsPageAndTheLastItemAllOfThem() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PelnodorSerialDetialActivity.class)
				.putExtra("id", 701).putExtra("type", 1);
		PelnodorSerialDetialActivity serial = Robolectric.buildActivity(PelnodorSerialDetialActivity.class, intent).setup().get();
		TestShop.idleUntilReplied();
		ListView page = serial.findViewById(R.id.list);
		// The product list lives in the first row of the page's list, built with getView, and
		// fills after its own reply.
		RecyclerView products = page.getAdapter().getView(0, null, page).findViewById(R.id.product_list);
		TestShop.idleUntil(() -> products.getChildCount() == 2);
		assertEquals("轻羽羽绒服", ((TextView) products.getChildAt(0).findViewById(R.id.product_name)).getText().toString());
		assertEquals("￥899", ((TextView) products.getChildAt(0).findViewById(R.id.totalPrice)).getText().toString()); // the struck price

		// The first product opens its own page with productId "501".
		products.getChildAt(0).performClick();
		Intent one = shadowOf(serial).getNextStartedActivity();
		assertEquals(Product_new_Activity.class.getName(), one.getComponent().getClassName());
		assertEquals("501", one.getStringExtra("productId"));
		ShadowLooper.idleMainLooper(); // ButterKnife takes one click per frame
		// The last item opens AllProductActivity instead of a product page.
		products.getChildAt(1).performClick();
		AllProductActivity all = Screens.next(serial, AllProductActivity.class);
		GridView grid = all.findViewById(R.id.id_stickynavlayout_innerscrollview);
		TestShop.idleUntilReplied();
		assertEquals(1, grid.getAdapter().getCount()); // the serial's one product, not all of them
		assertEquals("轻羽羽绒服", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.serial_title)).getText().toString());
	}

	@Test
	public void anExperienceSerialOpensAllItsProducts() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PelnodorSerialDetialActivity.class)
				.putExtra("id", 701).putExtra("type", 3);
		PelnodorSerialDetialActivity serial = Robolectric.buildActivity(PelnodorSerialDetialActivity.class, intent).setup().get();
		TestShop.idleUntilReplied();
		ListView page = serial.findViewById(R.id.list);
		View exp = page.getAdapter().getView(0, null, page).findViewById(R.id.exp);
		assertEquals(View.VISIBLE, exp.getVisibility());
		exp.performClick();
		Intent all = shadowOf(serial).getNextStartedActivity();
		assertEquals(AllProductActivity.class.getName(), all.getComponent().getClassName());
		// The id and type go on as the ints the intent was opened with.
		assertEquals(701, all.getIntExtra("id", 0));
		assertEquals(3, all.getIntExtra("type", 0));
	}

	/**
	 * Returns the first child of the pager, in child order, whose visibility is VISIBLE, and fails
	 * the test with an AssertionError when no child is.
	 */
	public static View shownPage(View pagerView) {
		ViewPager pager = (ViewPager) pagerView;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shows");
	}
}
