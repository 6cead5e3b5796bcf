// Stand-in for ShareSDK's WeChat friends platform (an outside sharing and sign-in service that is not rebuilt):
// a Platform named NAME; see Platform for what it does.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
