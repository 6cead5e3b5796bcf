// Stand-in for ShareSDK's WeChat Moments platform (an outside sharing and sign-in service that is not rebuilt):
// a Platform named NAME; see Platform for what it does.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments() {
		super(NAME);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
