package com.pelnodor.yugou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;

import shopserver.ShopServer;

/** Test helper: typing into a screen, the code the shop stand-in sent, and the screen opened next. */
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

	/** Waits for the screen that from opened (the last one first), checks its class and starts it with that intent. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		TestShop.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
