/*
 * Robolectric tests of the page for a received order: praising its brand once, uploading a buyer
 * show from the camera, and opening the free-order list. Every test builds the page through
 * open(), which passes an OrderInfo with order id 1 and brand id 1; the praise and show records
 * checked on ShopServer are keyed by those ids. The upload test runs two activities by hand. It
 * saves the request intent of the upload screen, feeds a fake camera result to that screen, and
 * then forwards the upload screen's result back to the order page. It then opens the member's show
 * grid and checks, from the server request log, which pictures the cells fetched.
 */
package com.bm.gplat.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.gplat.AppSession;
import com.bm.gplat.OlderApp;
import com.bm.gplat.buyersshow.UploadBuyersShowActivity;
import com.bm.gplat.center.free.FreeSingleListActivity;
import com.bm.gplat.myg.MyGActivity;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import shopserver.ShopServer;

/** A received order's page (PointLikeActivity, opened from the order's page): praising its brand once, its buyer show, the free list. */
@RunWith(RobolectricTestRunner.class)
public class PraiseTest {

	@Before
	public void setUp() {
		OlderApp.start();
		// Every request the pages send is made as member 1001; the uploaded show's upUserId is
		// checked against it.
		AppSession.USER_ID = "1001";
	}

	@Test
	public void praiseOnce() {
		PointLikeActivity like = open();
		// The praise button is tapped only after the page's affirmOrder.do call has answered.
		TestShop.idleUntil(() -> ShopServer.requests("affirmOrder.do").size() == 1);
		OlderApp.click(like, R.id.button_point_like);
		TestShop.idleUntil(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The praise is stored against order 1 with brand 1, the ids open() put into the
		// OrderInfo.
		assertEquals("1", ShopServer.state().find("olderPraises", "orderId", "1").getString("brandId"));

		PointLikeActivity again = open();
		// The request log keeps counting across activities in one test, so the second page's fetch
		// makes the count 2, not 1.
		TestShop.idleUntil(() -> ShopServer.requests("affirmOrder.do").size() == 2);
		TestShop.idleUntil(() -> !again.findViewById(R.id.button_point_like).isClickable());
		assertFalse(again.findViewById(R.id.button_point_like).isClickable());
	}

	@Test
	public void buyerShowIsUploadedShownAndListed() {
		PointLikeActivity like = open();
		TestShop.idleUntil(() -> ShopServer.requests("affirmOrder.do").size() == 1);
		OlderApp.click(like, R.id.imageView_photo);
		// The request intent is kept so that the upload result can later be handed back to this
		// page with receiveResult.
		Intent toUpload = shadowOf(like).peekNextStartedActivityForResult().intent;
		UploadBuyersShowActivity upload = OlderApp.next(like, UploadBuyersShowActivity.class);
		OlderApp.click(upload, R.id.imageView_photo);
		// getNextStartedActivity takes the camera intent off the queue; its action must be the
		// standard image-capture action.
		Intent camera = shadowOf(upload).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// An 8×8 bitmap, so its width of 8 later identifies it as the picture shown on the order
		// page.
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The picture goes back in the "data" extra, the way the image-capture action returns its
		// small bitmap.
		shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		OlderApp.click(upload, R.id.button_upload);

		// The upload screen finishes once the upload is done, so the server record can be read
		// right after.
		TestShop.idleUntil(upload::isFinishing);
		assertEquals("1001", ShopServer.state().find("buyerShows", "orderId", "1").getString("upUserId"));
		// Activities built separately do not pass results to each other, so the upload screen's
		// result code and intent are forwarded by hand with the saved request.
		shadowOf(like).receiveResult(toUpload, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
		// The order page now shows the uploaded 8-pixel-wide bitmap as the photo's background.
		assertEquals(8, ((BitmapDrawable) like.findViewById(R.id.imageView_photo).getBackground()).getBitmap().getWidth());

		MyGActivity shows = Robolectric.buildActivity(MyGActivity.class).setup().get();
		GridView grid = ((PullToRefreshGridView) shows.findViewById(R.id.pullToRefreshGridView)).getRefreshableView();
		// Two shows are listed: the one just uploaded for order 1 and the one held for order 2.
		TestShop.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// each show's cell draws a picture the image loader fetched, from that show's own path on the image host
		View screen = shows.getWindow().getDecorView();
		// Without a measure and layout pass the grid has no child views, and getChildAt would
		// return null.
		screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 720, 1280);
		for (int i = 0; i < 2; i++) {
			ImageView cell = (ImageView) grid.getChildAt(i);
			TestShop.idleUntil(() -> cell.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth() == 48); // the stand-in's picture, not the placeholder
		}
		// Each image URL fetched under /upload/show/ is rebuilt from the request log; because it
		// is a set, repeat fetches of one picture count once.
		Set<String> fetched = new HashSet<>();
		for (ShopServer.Req r : ShopServer.log()) {
			if (r.path().contains("/upload/show/")) fetched.add("http://" + r.host() + r.path());
		}
		// Set equality means both shows' pictures were fetched and no other show picture was, each
		// URL built by StringUtil.setText from the stored urlPath.
		assertEquals(Set.of(StringUtil.setText(ShopServer.state().find("buyerShows", "orderId", "2").getString("urlPath")),
				StringUtil.setText(ShopServer.state().find("buyerShows", "orderId", "1").getString("urlPath"))), fetched);
	}

	@Test
	public void theFreeListOpens() {
		PointLikeActivity like = open();
		OlderApp.click(like, R.id.button_free);
		FreeSingleListActivity free = OlderApp.next(like, FreeSingleListActivity.class);
		// The free list has its own title and loads its data once through freeOrderRead.do.
		assertEquals("免单榜", ((TextView) free.findViewById(R.id.textView_title)).getText().toString());
		TestShop.idleUntil(() -> ShopServer.requests("freeOrderRead.do").size() == 1);
	}

	private static PointLikeActivity open() {
		// Only the id and brand id are set; everything the page needs beyond that comes from its
		// own requests.
		OrderInfo order = new OrderInfo();
		order.setId(1);
		order.setBrandId(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointLikeActivity.class);
		intent.putExtra("data", order);
		return Robolectric.buildActivity(PointLikeActivity.class, intent).setup().get();
	}
}
