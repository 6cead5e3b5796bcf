// Stand-in for UnionPay's UPPayAssistEx: no plugin is installed, nothing is paid.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

	public static final int PLUGIN_NOT_FOUND = -1;

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		return PLUGIN_NOT_FOUND;
	}
}
