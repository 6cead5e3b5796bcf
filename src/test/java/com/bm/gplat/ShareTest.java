/*
 * Robolectric tests that tap share controls and then read back what ShareSDK recorded in
 * lastSharedPlatform and lastShared. The first test opens ShareActivity and checks the platform
 * and link of one button's share. The second opens the product detail page signed in as member
 * 1001, waits for the product name to load, then shares through two entries of the dialog that the
 * share icon opens. It checks that the goods description ends up as the text for one platform and
 * as the title for the other.
 */
package com.bm.gplat;

import static com.bm.gplat.OlderApp.click;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bm.gplat.product.ProductDetailActivity;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.Screens;
import com.pelnodor.yugou.TestShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

/** ShareActivity, and the older product page's share, through the ShareSDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void weiboShareCarriesTheLink() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		click(share, R.id.button3);
		// This lets any work the click posted to the main looper run before the recorded share is
		// read.
		ShadowLooper.idleMainLooper();

		assertEquals(SinaWeibo.NAME, ShareSDK.lastSharedPlatform);
		assertEquals("http://www.baidu.com", ShareSDK.lastShared.titleUrl);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theProductPageSharesTheGoodsDescription() {
		OlderApp.start();
		AppSession.USER_ID = "1001";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productId", "1");
		ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		TextView name = product.findViewById(R.id.text_name);
		// The page loads its data asynchronously, so the test waits on the product name being
		// filled before it taps anything.
		TestShop.idleUntil(() -> name.length() > 0);

		// a person scrolls the page to the share icon and taps it
		View share = product.findViewById(R.id.imageView_share);
		product.findViewById(R.id.scrollView1).scrollTo(0, share.getTop());
		Screens.tap(share);
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_sky));
		assertEquals(QZone.NAME, ShareSDK.lastSharedPlatform);
		assertEquals("米兰之家真丝连衣裙，意式剪裁，限时特卖", ShareSDK.lastShared.text);

		Screens.tap(share);
		// Each tap on the share icon opens a new dialog, so the latest dialog is looked up again
		// after the second tap.
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_friends));
		assertEquals(WechatMoments.NAME, ShareSDK.lastSharedPlatform);
		assertEquals("米兰之家真丝连衣裙，意式剪裁，限时特卖", ShareSDK.lastShared.title);
	}
}
