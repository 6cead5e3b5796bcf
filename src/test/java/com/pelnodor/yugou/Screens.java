package com.pelnodor.yugou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** Test helper: typing into a screen, tapping it as a person does, the code the shop stand-in sent, a QR code shown, and the screen opened next. */
public final class Screens {

	private Screens() {
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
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

	/**
	 * A finger tap at the view's centre, as a person makes it (GUIDE "Looking at a screen"): the view's window laid out
	 * at 720 x 1280, ACTION_DOWN and ACTION_UP through its root, so a view 0 px high, off the screen or under another
	 * takes nothing; then the main looper runs on past the pressed state, after which lists take their item clicks.
	 */
	public static void tap(View view) {
		View root = layOut(view);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * A finger drags the screen at its middle from height y0 to y1, as a person drags a map or pulls a list on past its
	 * end, passing halfway on its way (a list's pull-to-refresh wrapper takes the drag at the first move, and goes on
	 * with the next); the screen runs on for a second.
	 */
	public static void drag(Activity a, int y0, int y1) {
		View root = a.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, y0, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 25, MotionEvent.ACTION_MOVE, 360, (y0 + y1) / 2, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 360, y1, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 360, y1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A finger tap on the list's item at position; the list makes its item views when its window is laid out. */
	public static void tapItem(AdapterView<?> list, int position) {
		layOut(list);
		tap(list.getChildAt(position - list.getFirstVisiblePosition()));
	}

	private static View layOut(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		View root = view.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		return root;
	}

	/** The view on the screen that shows this word (searched from root, laid out as the window shows it), or null. */
	public static TextView word(View root, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		return find(root, text);
	}

	private static TextView find(View v, String text) {
		if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** A person swipes the page until the view is at its top, once the page's own scrolling is over, then taps it. */
	public static void tapScrolledTo(ScrollView page, View view) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Rect at = new Rect();
		view.getDrawingRect(at);
		page.offsetDescendantRectToMyCoords(view, at);
		page.scrollTo(0, at.top);
		tap(view);
	}
}
