// Stand-in for Umeng push, an outside service that is not rebuilt: it registers nothing and
// delivers no message.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static final PushAgent INSTANCE = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void enable() {
	}

	public void onAppStart() {
	}
}
