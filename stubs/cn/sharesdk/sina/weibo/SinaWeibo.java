// Stand-in for ShareSDK's Sina Weibo platform (an outside sharing and sign-in service that is not rebuilt):
// a Platform named NAME; see Platform for what it does.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super(NAME);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
