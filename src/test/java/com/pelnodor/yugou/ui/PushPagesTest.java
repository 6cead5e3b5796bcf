package com.pelnodor.yugou.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page the launch poster (TopActivity) opens: the serial it shows. */
@RunWith(RobolectricTestRunner.class)
public class PushPagesTest {

	@Before
	public void setUp() {
		TestShop.start();
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	@Test
	public void thePosterOpensItsSerialWhichCanBeLiked() {
		// as SplashActivity opens the top page, with the poster and its serial
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopActivity.class)
				.putExtra("picPath", "http://cdn.shop.example/upload/poster/launch.jpg").putExtra("serialId", 702);
		TopActivity top = Robolectric.buildActivity(TopActivity.class, intent).setup().get();
		top.findViewById(R.id.top_image).performClick();
		NewsDetailPushActivity serial = Screens.next(top, NewsDetailPushActivity.class);
		TestShop.idleUntilReplied();
		assertEquals("真丝连衣裙专场", Screens.text(serial, R.id.textView_title));
		int likes = Integer.parseInt(Screens.text(serial, R.id.num));

		serial.findViewById(R.id.linerzan).performClick();
		TestShop.idleUntilReplied();
		assertEquals(String.valueOf(likes + 1), Screens.text(serial, R.id.num));
	}
}
