/*
 * Drives the trial flow through Robolectric screens against the TestShop server. It covers a trial
 * serial reached from home's second tab, a product page's trial button, the application form, and
 * the member's lists of applications and granted trials. setUp starts TestShop and sets user id
 * 1001 before each test, and tearDown calls Leave.screens() after it. openApply, pick,
 * fillAndSubmit and click act out a person's steps. Waits go through TestShop.idleUntil on a shown
 * text or on a count in ShopServer.requests. Results are checked both on screen and in
 * ShopServer.state().
 */
package com.pelnodor.yugou.ui.experience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.ui.FirstFragmentActivity;
import com.pelnodor.yugou.ui.activity.AllProductActivity;
import com.pelnodor.yugou.ui.product_new.Product_new_Activity;
import com.pelnodor.yugou.ui.serial_new.PelnodorSerialDetialActivity;
import com.pelnodor.yugou.ui.serial_new.SerialDetailTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Trial products: applying for one (ApplyExperienceActivity) and the member's lists of applications and reports. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceTest {

	@Before
	public void setUp() {
		TestShop.start();
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	/** As the product page opens it: productId and the serial's id. */
	private ApplyExperienceActivity openApply(int productId, int serialId) {
		// Builds the form from the same two extras the product page sends, so each form test
		// starts where that page would leave off.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyExperienceActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("id", serialId);
		ApplyExperienceActivity a = Robolectric.buildActivity(ApplyExperienceActivity.class, intent).setup().get();
		// The wait ends only once exactly one showkind request has gone out and the product name
		// is filled, so callers always start from a loaded form.
		TestShop.idleUntil(() -> ShopServer.requests("apply/showkind.do").size() == 1
				&& !((TextView) a.findViewById(R.id.product_name)).getText().toString().isEmpty());
		return a;
	}

	private static void pick(Activity a, int gridId, int position) {
		GridView grid = (GridView) a.findViewById(gridId);
		// The cell's view is built by the adapter, and the position is passed both as position and
		// as id to the item click.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static void fillAndSubmit(Activity a, String age, int job) {
		((EditText) a.findViewById(R.id.nikeName)).setText(age);
		// A negative job skips the job dialog and leaves the job unset;
		// withoutAgeOrJobNothingIsSent passes -1 for that case.
		if (job >= 0) {
			click(a, R.id.job);
			// Picks item number job in the list dialog that the job field opened.
			Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(job);
		}
		click(a, R.id.pop_ok);
	}

	/** ButterKnife takes one click per frame: let the frame pass first. */
	private static void click(Activity a, int id) {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(id).performClick();
	}

	/** The home tab's 体验 tab: its trial serial's products, and a product's page opening its trial application. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
	public void aTrialSerialOfTheHomeTabListsItsProductsAndOneIsApplied() {
		FirstFragmentActivity home = Robolectric.buildActivity(FirstFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FirstFragmentActivity.class)).setup().get();
		((TabLayout) home.findViewById(R.id.tl)).getTabAt(1).select();
		// Tab 1 was selected above; shownPage returns the pager page now on screen, whose serial
		// list is expected to hold a single trial serial.
		ListView serials = SerialDetailTest.shownPage(home.findViewById(R.id.viewpager)).findViewById(R.id.allSerialList);
		TestShop.idleUntil(() -> serials.getCount() == 1);
		serials.getAdapter().getView(0, null, serials).performClick();
		PelnodorSerialDetialActivity serial = Screens.next(home, PelnodorSerialDetialActivity.class);
		TestShop.idleUntilReplied();
		ListView page = serial.findViewById(R.id.list);
		// The exp button on the serial page's first row leads to that serial's products.
		page.getAdapter().getView(0, null, page).findViewById(R.id.exp).performClick();

		AllProductActivity all = Screens.next(serial, AllProductActivity.class);
		GridView grid = all.findViewById(R.id.id_stickynavlayout_innerscrollview);
		TestShop.idleUntil(() -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Product_new_Activity product = Screens.next(all, Product_new_Activity.class);
		TestShop.idleUntil(() -> ((TextView) product.findViewById(R.id.product_name)).length() > 0);
		assertEquals("轻羽羽绒服", Screens.text(product, R.id.product_name));
		Screens.tap(product.findViewById(R.id.goExperience));
		ApplyExperienceActivity apply = Screens.next(product, ApplyExperienceActivity.class);
		// The application receives product 501 and serial id 703 from the pages passed on the way.
		assertEquals(501, apply.getIntent().getIntExtra("productId", 0));
		assertEquals(703, apply.getIntent().getIntExtra("id", 0));
	}

	/** An experience serial's product page (type 3): its trial button opens the application once per product. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
	public void theProductPagesTrialButtonOpensTheApplicationUnlessAppliedAlready() {
		// Opened with serial id 401, so the application must carry 401 here rather than the 703 of
		// the home-tab path.
		Product_new_Activity page = openProduct("501");
		Screens.tap(page.findViewById(R.id.goExperience));
		ApplyExperienceActivity apply = Screens.next(page, ApplyExperienceActivity.class);
		assertEquals(501, apply.getIntent().getIntExtra("productId", 0));
		assertEquals(401, apply.getIntent().getIntExtra("id", 0));

		// Product 502 is expected to be applied for already, so the tap only shows a toast and
		// starts no screen.
		Product_new_Activity applied = openProduct("502");
		Screens.tap(applied.findViewById(R.id.goExperience));
		TestShop.idleUntilReplied();
		assertEquals("您已经申请体验该商品", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(applied).getNextStartedActivity());
	}

	/**
	 * Opens the page the way a type 3 serial does, with serial id 401 and the product id as a
	 * string, and waits until its name shows.
	 */
	private static Product_new_Activity openProduct(String productId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Product_new_Activity.class)
				.putExtra("type", 3).putExtra("productId", productId).putExtra("id", 401);
		Product_new_Activity page = Robolectric.buildActivity(Product_new_Activity.class, intent).setup().get();
		TestShop.idleUntil(() -> ((TextView) page.findViewById(R.id.product_name)).length() > 0);
		return page;
	}

	@Test
	public void applyingForATrialShowsInMyApplications() {
		ApplyExperienceActivity apply = openApply(501, 401);
		assertEquals("轻羽羽绒服", ((TextView) apply.findViewById(R.id.product_name)).getText().toString());
		pick(apply, R.id.gridview_color, 0);
		pick(apply, R.id.gridview_size, 0);
		// Picking colour 0 and size 0 fetches that item's figures: 5 pieces in all and 1 applicant
		// so far.
		TestShop.idleUntil(() -> "共有5件,已有1人申请".equals(((TextView) apply.findViewById(R.id.count)).getText().toString()));
		// Submits age 25 with job item 1.
		fillAndSubmit(apply, "25", 1);
		// The form finishes itself after a successful submission, so finishing is the signal to
		// wait on.
		TestShop.idleUntil(apply::isFinishing);
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());

		MyExperienceActivity mine = Robolectric.buildActivity(MyExperienceActivity.class).setup().get();
		mine.findViewById(R.id.myApply).performClick();
		// The click only starts an intent; the list screen is built by hand from that intent.
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MyApplayEXActivity list = Robolectric.buildActivity(MyApplayEXActivity.class, next).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.allSerialList);
		// Two rows are expected, and row 0 is the application just sent.
		TestShop.idleUntil(() -> rows.getAdapter().getCount() == 2);
		android.view.View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("轻羽羽绒服", ((TextView) first.findViewById(R.id.order_item_name)).getText().toString());
		assertEquals("黑色", ((TextView) first.findViewById(R.id.color)).getText().toString());
		assertEquals("等待开奖", ((TextView) first.findViewById(R.id.order_item_state)).getText().toString());
		// Index 3 is the fourth stored application: three were stored before, as
		// applyingTwiceForOneProductIsRefused asserts, so this entry is the one just sent.
		JSONObject stored = ShopServer.state().list("trialApplications").getJSONObject(3);
		assertEquals(25, stored.getIntValue("age"));
		// kindid 2 and productstandardid 11 are the stored ids for the colour 0 and size 0 picked
		// above.
		assertEquals(2, stored.getIntValue("kindid"));
		assertEquals(11, stored.getIntValue("productstandardid"));
	}

	@Test
	public void applyingTwiceForOneProductIsRefused() {
		ApplyExperienceActivity apply = openApply(502, 402); // one colour and one size: chosen already
		// Waits for the showApplyDetail request before submitting, so the form has its preset
		// colour and size when it is sent.
		TestShop.idleUntil(() -> ShopServer.requests("apply/showApplyDetail.do").size() == 1);
		fillAndSubmit(apply, "28", 0);
		TestShop.idleUntil(() -> "您已申请过该商品！".equals(ShadowToast.getTextOfLatestToast()));
		// The refused form stays open, and the stored list keeps its three entries.
		assertEquals(false, apply.isFinishing());
		assertEquals(3, ShopServer.state().list("trialApplications").size());
	}

	@Test
	public void withoutAgeOrJobNothingIsSent() {
		ApplyExperienceActivity apply = openApply(501, 401);
		// Age without a job, then a job without an age: both get the same toast, and no
		// applyexperience request is sent for either.
		fillAndSubmit(apply, "25", -1);
		assertEquals("请输入年龄以及职业!", ShadowToast.getTextOfLatestToast());
		fillAndSubmit(apply, "", 0);
		assertEquals("请输入年龄以及职业!", ShadowToast.getTextOfLatestToast());
		assertTrue(ShopServer.requests("apply/applyexperience.do").isEmpty());
	}

	@Test
	public void myGainedTrialsListOnlyTheGrantedOnesAskingForAReport() {
		GetExActivity gained = Robolectric.buildActivity(GetExActivity.class).setup().get();
		ListView rows = (ListView) gained.findViewById(R.id.allSerialList);
		// Only one row is expected: the granted trial.
		TestShop.idleUntil(() -> rows.getAdapter().getCount() == 1);
		android.view.View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("真丝围巾", ((TextView) row.findViewById(R.id.order_item_name)).getText().toString());
		assertEquals("已中奖", ((TextView) row.findViewById(R.id.order_item_state)).getText().toString());
		assertEquals("填写体验报告", ((TextView) row.findViewById(R.id.lookReport)).getText().toString());
	}
}
