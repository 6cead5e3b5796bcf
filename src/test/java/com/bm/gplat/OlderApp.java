package com.bm.gplat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelnodor.yugou.TestShop;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Test helper for the older screens (com.bm.gplat): a fresh stand-in and a signed-out session, typing, next screen. */
public final class OlderApp {

	private OlderApp() {
	}

	/**
	 * These statics outlive a single test, so each start sets them back. Callers that need a
	 * member set AppSession.USER_ID after this.
	 */
	public static void start() {
		TestShop.start();
		AppSession.USER_ID = "";
		AppSession.username = "";
		AppSession.password = "";
		AppSession.phone = "";
		AppSession.Brands_Id = "";
		Constants.PUSH_CLIENT_ID = "";
		Constants.THIRD_PART = false;
		// not through the splash's prefetch: the home page fetches its own data
		AppSession.Is_First_Fragment = false;
	}

	/**
	 * Sets the text directly; no key events are sent.
	 */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		// performClick runs the listener without any touch, wherever the view is on screen.
		activity.findViewById(id).performClick();
	}

	/** The screen the activity started last, checked to be cls, now created and resumed. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// This takes the intent off the queue of started activities, so two calls read two
		// different starts. If none was started, the intent is null and the test fails.
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() takes the screen through create, start and resume, as when it opens.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
