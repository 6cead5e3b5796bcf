// Stand-in for Umeng social's configuration, an outside service that is not rebuilt: no single
// sign-on handler is registered.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private static final SocializeConfig INSTANCE = new SocializeConfig();

	public static SocializeConfig getSocializeConfig() {
		return INSTANCE;
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
