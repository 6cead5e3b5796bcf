/*
 * Robolectric tests of PushReceiver for the signed-in member 1001. Each test sends the broadcast
 * the push service uses, with extras built by message() or by hand, and then runs the main looper
 * so that the receiver has finished before anything is checked. onTop() sets the ActivityManager's
 * running tasks, and the tests expect that task to decide between two paths: with the launcher on
 * top, the receiver starts MainActivity with extras, and that activity goes on to the news or
 * login screen; with this app on top, a logout starts LoginActivity directly. A separate action
 * code only stores the client id.
 */
package com.bm.gplat.receiver;

import static com.bm.gplat.OlderApp.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.bm.gplat.AppSession;
import com.bm.gplat.Constants;
import com.bm.gplat.MainActivity;
import com.bm.gplat.OlderApp;
import com.bm.gplat.login.LoginActivity;
import com.bm.gplat.news.NewsBean;
import com.bm.gplat.news.mynews.MyNewsActivity;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** Getui push messages (PushReceiver) for the signed-in member 1001. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

	/**
	 * The application from RuntimeEnvironment; broadcasts are sent and started activities are read
	 * through it.
	 */
	private Application app;

	@Before
	public void setUp() {
		OlderApp.start();
		AppSession.USER_ID = "1001";
		app = RuntimeEnvironment.getApplication();
	}

	/** The app whose screen is on top (the foreground check reads the running task). */
	private void onTop(String packageName) {
		// A single task whose top activity is packageName.Home, so the receiver finds either the
		// launcher or this app in front.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Home");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** A broadcast as the push SDK sends it. */
	private void receive(Bundle extras) {
		app.sendBroadcast(new Intent("com.igexin.sdk.action.YOUR_APP_ID").putExtras(extras));
		// Receivers run on the main looper, so the looper is run before any check.
		ShadowLooper.idleMainLooper();
	}

	private static Bundle message(String payload) {
		Bundle extras = new Bundle();
		// Action 10001 with a byte-array payload of key=value pairs; taskid and messageid are
		// filled as well.
		extras.putInt("action", 10001);
		extras.putByteArray("payload", payload.getBytes());
		extras.putString("taskid", "task-1");
		extras.putString("messageid", "msg-1");
		return extras;
	}

	@Test
	public void messageInTheBackgroundOpensTheScreenItsPayloadNames() {
		onTop("com.android.launcher");
		receive(message("type=1&memberId=1001"));

		// The receiver starts an activity with flag "1", and MainActivity is then built from that
		// exact intent.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("1", started.getStringExtra("flag"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
		MyNewsActivity news = next(main, MyNewsActivity.class);
		ListView list = ((PullToRefreshListView) news.findViewById(R.id.listView)).getRefreshableView();
		// The news list fills with three items; the one at position 1 is the shipped-order notice.
		TestShop.idleUntil(() -> list.getCount() == 3);
		assertEquals("订单已发货", ((NewsBean) list.getItemAtPosition(1)).getTitle());
	}

	@Test
	public void logoutMessageForTheMemberInTheBackgroundSignsOut() {
		onTop("com.android.launcher");
		receive(message("type=5&memberId=1001"));

		Intent started = shadowOf(app).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
		// A logout for member 1001 sent while the app is in the background is carried through
		// MainActivity, which opens the login screen and leaves USER_ID empty.
		next(main, LoginActivity.class);
		assertEquals("", AppSession.USER_ID);
	}

	@Test
	public void clientIdIsKept() {
		Bundle extras = new Bundle();
		// Action 10002 with a clientid extra makes the receiver store the id in
		// Constants.PUSH_CLIENT_ID.
		extras.putInt("action", 10002);
		extras.putString("clientid", "cid-7");
		receive(extras);

		assertEquals("cid-7", Constants.PUSH_CLIENT_ID);
	}

	@Test
	public void logoutMessageForTheMemberInTheForegroundSignsOut() {
		onTop(app.getPackageName());
		receive(message("type=5&memberId=1001"));

		assertEquals("", AppSession.USER_ID);
		// With the app on top, the login screen is started directly rather than through
		// MainActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
