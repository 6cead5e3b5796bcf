// Stand-in for ShareSDK's QQ platform (an outside sharing and sign-in service that is not rebuilt):
// a Platform named NAME; see Platform for what it does.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ() {
		super(NAME);
	}
}
