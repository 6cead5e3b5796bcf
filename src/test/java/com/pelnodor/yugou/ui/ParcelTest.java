/*
 * Checks an order's parcel tracking page and its receipt QR page under Robolectric. track() builds
 * StreamMessageActivity with the extras that the order page sends, and the page then loads the
 * tracking steps for the order number, so tests wait for the list's adapter or for the no-data
 * view. The QR test shares through a popup and reads ShareSDK's last-shared fields, which setUp
 * resets with initSDK before each test.
 */
package com.pelnodor.yugou.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.ui.order.StreamMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

/** An order's parcel (StreamMessageActivity) and its receipt QR page (GeneralOrderQRActivity). */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

	@Before
	public void setUp() {
		TestShop.start();
		// The QR test waits for lastShared to become non-null, so no value may be left in it from
		// an earlier test.
		ShareSDK.initSDK(RuntimeEnvironment.getApplication()); // as the app starts sharing: nothing shared yet
	}

	/** As the order page opens it: the order number, the carrier, the parcel number and the order's date. */
	private static StreamMessageActivity track(String orderSn) {
		// Only sn differs from test to test; the carrier and parcel number are shown as sent, and
		// sn decides which steps the server returns.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamMessageActivity.class)
				.putExtra("sn", orderSn).putExtra("expressType", "顺丰速运").putExtra("expressNO", "SF1001")
				.putExtra("date", "2024-05-01 12:00:00");
		return Robolectric.buildActivity(StreamMessageActivity.class, intent).setup().get();
	}

	/**
	 * Takes any view, so the same helper reads the page's decor view and single list rows.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theParcelsWayIsListedUnderTheOrder() {
		StreamMessageActivity parcel = track("YG20240501001");
		ListView steps = (ListView) parcel.findViewById(R.id.stream_list);
		// YG20240501001 has three tracking steps, and they arrive only after the reply.
		TestShop.idleUntil(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 3);
		// The header fields sit outside the list, so they are looked up from the window's decor
		// view.
		View page = parcel.getWindow().getDecorView();
		assertEquals("快递公司：顺丰速运", text(page, R.id.stream_company));
		assertEquals("订单号:YG20240501001", text(page, R.id.orderSn));
		// getView(2) builds the last of the three steps, the signed-for one with its time.
		View last = steps.getAdapter().getView(2, null, steps);
		assertEquals("已签收", text(last, R.id.stream_content));
		assertEquals("2024-05-02 15:10:00", text(last, R.id.stream_time));
	}

	@Test
	public void anUnshippedOrderSaysThereIsNoParcelYet() {
		StreamMessageActivity parcel = track("YG20240501002");
		// YG20240501002 has no tracking, and the page shows its no-data view instead of steps.
		TestShop.idleUntil(() -> parcel.findViewById(R.id.stream_no_data).getVisibility() == View.VISIBLE);
	}

	@Test
	public void theReceiptQrIsShownAndSharedOnWechat() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralOrderQRActivity.class)
				.putExtra("text", "YG20240501001").putExtra("productName", "轻羽羽绒服");
		GeneralOrderQRActivity qr = Robolectric.buildActivity(GeneralOrderQRActivity.class, intent).setup().get();
		BitmapDrawable code = (BitmapDrawable) ((ImageView) qr.findViewById(R.id.general_qr_picture)).getDrawable();
		// The QR code is drawn as a bitmap 400 pixels wide.
		assertEquals(400, code.getBitmap().getWidth());

		qr.findViewById(R.id.send_qr).performClick();
		// send_qr shows the choice layout and opens the share popup; after the share, the layout
		// is hidden again.
		assertEquals(View.VISIBLE, qr.findViewById(R.id.all_choice_layout).getVisibility());
		PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.shar_wx_moments).performClick();
		TestShop.idleUntil(() -> ShareSDK.lastShared != null);
		assertEquals(WechatMoments.NAME, ShareSDK.lastSharedPlatform);
		assertEquals("http://h5.shop.example/order/orderdetail.htm?ordersn=YG20240501001", ShareSDK.lastShared.url);
		// The shared text is built around the productName extra passed to the page.
		assertEquals("【收货凭证】商品 - 轻羽羽绒服 - 的收货凭证~ 逛新品,上欲购", ShareSDK.lastShared.text);
		assertEquals(View.GONE, qr.findViewById(R.id.all_choice_layout).getVisibility());
	}
}
