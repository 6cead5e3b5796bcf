package com.bm.gplat;

import static com.bm.gplat.OlderApp.click;
import static org.junit.Assert.assertEquals;

import com.pelnodor.yugou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

/** ShareActivity through the ShareSDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void weiboShareCarriesTheLink() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		click(share, R.id.button3);
		ShadowLooper.idleMainLooper();

		assertEquals(SinaWeibo.NAME, ShareSDK.lastSharedPlatform);
		assertEquals("http://www.baidu.com", ShareSDK.lastShared.titleUrl);
	}
}
