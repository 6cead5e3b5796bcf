// Stand-in for Getui push (com.igexin.sdk), an outside push service that is not rebuilt: the receipt for
// a delivered message is taken and sent nowhere.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return true;
	}
}
