// Stand-in for Umeng's update agent, an outside service that is not rebuilt: an update check finds
// no update (UpdateStatus.No = 1) and no dialog is ever shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void setDialogListener(UmengDialogButtonListener dialogListener) {
	}

	public static void update(Context context) {
		if (listener != null) {
			// This answers at once, inside update. Umeng's agent answers later, after asking its
			// server.
			listener.onUpdateReturned(1, null);
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
