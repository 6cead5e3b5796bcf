// Stand-in for ShareSDK's QQ Zone platform (an outside sharing and sign-in service that is not rebuilt):
// a Platform named NAME; see Platform for what it does.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	public QZone() {
		super(NAME);
	}
}
