package com.pelnodor.yugou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** Test helper: typing into a screen, a finger's tap, the code the shop stand-in sent, a QR code shown, and the screen opened next. */
public final class Screens {

	private Screens() {
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * A finger's tap on view: its window laid out at 720 x 1280 (a test at w360dp-h640dp-xhdpi), ACTION_DOWN and
	 * ACTION_UP at the view's centre handed to the window's root, then the main looper idled. It reaches what a
	 * person's finger reaches there.
	 */
	public static void tap(View view) {
		View root = view.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, x, y, 0);
			root.dispatchTouchEvent(event);
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The verification code the stand-in keeps for an account (it sends no SMS), or null. */
	public static String code(String account) {
		JSONObject c = ShopServer.state().find("codes", "mobile", account);
		return c == null ? null : c.getString("code");
	}

	/** The text of the view textId in each of the list's own rows (its headers and footers left out). */
	public static List<String> rows(ListView list, int textId) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
			out.add(((TextView) a.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return out;
	}

	/** What the QR image on the screen reads. */
	public static String qrText(ImageView view) throws Exception {
		Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the screen that from opened (the last one first), checks its class and starts it with that intent. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		TestShop.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
