package com.pelnodor.yugou.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.ui.activity.AllOrderActivity;
import com.pelnodor.yugou.util.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** The me tab shows the member and opens the orders on the way. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	@Before
	public void setUp() {
		TestShop.start();
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	@Test
	public void theMeTabShowsTheMemberAndOpensTheOrdersOnTheWay() {
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
		// the me tab, with the intent MainActivity gives it
		MyPerson me = Robolectric.buildActivity(MyPerson.class, new Intent(RuntimeEnvironment.getApplication(), MyPerson.class)).setup().get();
		TextView name = me.findViewById(R.id.textview_name);
		TestShop.idleUntil(() -> name.length() > 0);
		assertEquals("小明", name.getText().toString());
		// one seeded order is on the way, none is unpaid
		assertEquals("1", ((TextView) me.findViewById(R.id.waitConNum)).getText().toString());
		assertEquals(android.view.View.GONE, me.findViewById(R.id.waitPayNum).getVisibility());

		me.findViewById(R.id.waitConRe).performClick();
		AllOrderActivity orders = Screens.next(me, AllOrderActivity.class);
		assertEquals(2, orders.getIntent().getIntExtra("goTo", -1));
	}

	@Test
	public void loggingOutUnbindsTheMembersDevice() {
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
		MyPerson me = Robolectric.buildActivity(MyPerson.class, new Intent(RuntimeEnvironment.getApplication(), MyPerson.class)).setup().get();
		TestShop.idleUntilReplied();
		me.findViewById(R.id.exit).performClick();
		TestShop.idleUntilReplied();
		assertEquals("登陆", Screens.text(me, R.id.exit));
		assertEquals("", ShopServer.state().find("memberDevices", "deviceId", "AkVx3s9YUgQ1001").getString("memberId"));
		assertTrue(PreferencesUtil.getBooleanPreferences(me, "device", false));
	}
}
