// Stand-in for ShareSDK's entry point (an outside sharing and sign-in service that is not rebuilt):
// hands out one Platform per NAME and remembers the last share, so a test can see what was shared.
// Accounts live in memory only: a new Application (a new app start) begins with none signed in.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

	/** The last ShareParams handed to Platform.share, and the NAME of that platform. */
	public static Platform.ShareParams lastShared;
	public static String lastSharedPlatform;

	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
	private static Context app;

	public static synchronized void initSDK(Context context) {
		Context application = context.getApplicationContext();
		if (application != app) {
			app = application;
			platforms.clear();
			lastShared = null;
			lastSharedPlatform = null;
		}
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}

	/** The platform for its NAME constant, the same instance each time; null for an unknown name. */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments();
			} else if (QZone.NAME.equals(name)) {
				platform = new QZone();
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ();
			} else if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo();
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}
}
