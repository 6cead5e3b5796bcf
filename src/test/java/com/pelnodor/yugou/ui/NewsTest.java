package com.pelnodor.yugou.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.TestShop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** A news item (a brand's serial): its brand and likes show, and a like counts on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void setUp() {
		TestShop.start();
	}

	@After
	public void tearDown() {
		Leave.screens();
	}

	@Test
	public void aNewsItemShowsItsBrandAndTakesALike() {
		// as a brand's serial list opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
				.putExtra("brandId", 11).putExtra("title", "春季新品：轻羽系列").putExtra("brandName", "欲见")
				.putExtra("brandNameEn", "Yujian").putExtra("brandNewsId", "701");
		NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		TextView likes = news.findViewById(R.id.num);
		TestShop.idleUntil(() -> likes.length() > 0);
		assertEquals("欲见 88", ((TextView) news.findViewById(R.id.textView_title)).getText() + " " + likes.getText());

		news.findViewById(R.id.linerzan).performClick();
		TestShop.idleUntil(() -> "89".equals(likes.getText().toString()));
		assertEquals(89, ShopServer.state().find("serials", "id", 701).getIntValue("likeCount"));
	}
}
