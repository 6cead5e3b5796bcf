package com.pelnodor.yugou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnodor.yugou.Leave;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;
import com.pelnodor.yugou.ui.brand.BrandsCommodityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopServer;

/** A news item (a brand's serial): its brand and likes show, a like counts on the stand-in, its foot opens the brand. */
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

	/** As a brand's serial list opens it, once it shows the serial. */
	private static NewsDetailActivity news() {
		// brandId is put in as an int, while brandNewsId is a String.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
				.putExtra("brandId", 11).putExtra("title", "春季新品：轻羽系列").putExtra("brandName", "欲见")
				.putExtra("brandNameEn", "Yujian").putExtra("brandNewsId", "701");
		NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		TextView likes = news.findViewById(R.id.num);
		// Loaded once the like count has text.
		TestShop.idleUntil(() -> likes.length() > 0);
		return news;
	}

	@Test
	public void aNewsItemShowsItsBrandAndTakesALike() {
		NewsDetailActivity news = news();
		TextView likes = news.findViewById(R.id.num);
		assertEquals("欲见 88", ((TextView) news.findViewById(R.id.textView_title)).getText() + " " + likes.getText());

		news.findViewById(R.id.linerzan).performClick();
		TestShop.idleUntil(() -> "89".equals(likes.getText().toString()));
		assertEquals(89, ShopServer.state().find("serials", "id", 701).getIntValue("likeCount"));
	}

	/** The foot's free-order picture: NewsDetailActivity gives it no listener of its own, so the foot's takes the tap. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280
	public void theFootsFreeOrderPictureOpensTheBrandAsTheFootDoes() {
		NewsDetailActivity news = news();
		ListView page = news.findViewById(R.id.list);
		// The foot is the list's last row.
		page.setSelection(page.getCount() - 1); // a person scrolls to the foot
		View foot = page.getAdapter().getView(page.getCount() - 1, null, page);
		ImageView picture = foot.findViewById(R.id.rateImage);
		// The picture must be loaded before the tap.
		assertNotNull(picture.getDrawable());
		// Screens.tap is used rather than performClick, because the picture has no listener of its
		// own.
		Screens.tap(picture);
		Intent brand = shadowOf(news).getNextStartedActivity();
		assertEquals(BrandsCommodityActivity.class.getName(), brand.getComponent().getClassName());
		// brandId arrives as the String "11", although the news page got it as an int.
		assertEquals("11", brand.getStringExtra("brandId"));
	}
}
