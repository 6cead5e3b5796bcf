/*
 * Drives the serial comment screens under Robolectric and then reads what ShopServer kept. Before
 * each test, setUp starts TestShop and signs member 1001 in. write() is the shared step: it opens
 * SpeakOnActivity with a given intent, types the comment, taps enter and returns the screen
 * without waiting for a reply. The first test reaches the writing screen from SpeakActivity's
 * button, the second shows that an empty comment is turned down before any request goes out, and
 * the third sends a talent comment and follows the intent that leads back to the talent's comments
 * page.
 */
package com.pelnodor.yugou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import shopserver.ShopServer;

/** Commenting on a serial: its comments page (SpeakActivity) and writing one (SpeakOnActivity). */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Before
	public void setUp() {
		// TestShop.start runs before the session is set, so every later screen and
		// ShopServer.state() call in the test goes through the started server.
		TestShop.start();
		// Member 1001 is the id the first test expects in the stored comment's memberId.
		AppSession.setUserId(RuntimeEnvironment.getApplication(), "1001");
	}

	/**
	 * The reply is not awaited here, so callers that check stored data first idle until the screen
	 * is finishing; the empty-comment test reads its toast straight away.
	 */
	private static SpeakOnActivity write(Intent intent, String comment) {
		// setup() carries the activity through create, start and resume, so the views looked up
		// next already exist.
		SpeakOnActivity speakOn = Robolectric.buildActivity(SpeakOnActivity.class, intent).setup().get();
		((EditText) speakOn.findViewById(R.id.speak)).setText(comment);
		speakOn.findViewById(R.id.enter).performClick();
		return speakOn;
	}

	@Test
	public void aCommentWrittenFromTheSerialsCommentsPageIsStored() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SpeakActivity.class).putExtra("id", "301"); // as the serial page sends it
		SpeakActivity speak = Robolectric.buildActivity(SpeakActivity.class, open).setup().get();
		WebView page = (WebView) speak.findViewById(R.id.mWebView);
		// The comments page is a WebView; its URL carries the serial id 301 that came in the "id"
		// extra, read back through the shadow's last loaded URL.
		assertEquals("http://h5.example/comment.jsp?serialID=301", Shadows.shadowOf(page).getLastLoadedUrl());

		// The go button starts SpeakOnActivity, and getNextStartedActivity hands that intent to
		// write() so the writing screen gets the same extras.
		speak.findViewById(R.id.go).performClick();
		SpeakOnActivity speakOn = write(Shadows.shadowOf(speak).getNextStartedActivity(), "很期待");
		TestShop.idleUntil(speakOn::isFinishing);
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		// Index 0 is read, so the list is expected to hold this comment first; the row keeps the
		// fields serialId, comment and memberId.
		JSONObject stored = ShopServer.state().list("serialComments").getJSONObject(0);
		assertEquals("301", stored.getString("serialId"));
		assertEquals("很期待", stored.getString("comment"));
		assertEquals("1001", stored.getString("memberId"));
	}

	@Test
	public void anEmptyCommentIsRefused() {
		SpeakOnActivity speakOn = write(new Intent(RuntimeEnvironment.getApplication(), SpeakOnActivity.class).putExtra("id", "301"), "");
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertFalse(speakOn.isFinishing());
		// With no handled requests, the refusal happens on the device before anything is sent.
		assertEquals(0, ShopServer.handled());
	}

	@Test
	public void aTalentsCommentGoesToTheTalentSerialAndBackToItsComments() throws Exception {
		// from=1 and type=1 send the comment down the talent path: it lands in topmenComments
		// under topmenserialId and commenttext rather than the serialComments fields.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeakOnActivity.class)
				.putExtra("from", 1).putExtra("type", 1).putExtra("id", "601"); // as the talent serial page sends it
		SpeakOnActivity speakOn = write(intent, "好看");
		TestShop.idleUntil(speakOn::isFinishing);
		JSONObject stored = ShopServer.state().list("topmenComments").getJSONObject(0);
		assertEquals("601", stored.getString("topmenserialId"));
		assertEquals("好看", stored.getString("commenttext"));
		// Once finishing, SpeakOnActivity starts SpeakActivity again, and the type extra of 1 is
		// passed on to that page.
		Intent back = Shadows.shadowOf(speakOn).getNextStartedActivity();
		assertEquals(SpeakActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(1, back.getIntExtra("type", 0));
		SpeakActivity comments = Robolectric.buildActivity(SpeakActivity.class, back).setup().get();
		String page = Shadows.shadowOf((WebView) comments.findViewById(R.id.mWebView)).getLastLoadedUrl();
		// The loaded URL is opened with java.net.URL, and its UTF-8 body must hold the new comment
		// inside a paragraph.
		try (InputStream in = new URL(page).openStream()) { // the talent's comments page, through the stand-in
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<p>好看</p>"));
		}
	}
}
