/*
 * Handles broadcasts from the push SDK, choosing what to do from the integer "action" extra. A
 * client-id broadcast stores the id in Constants.PUSH_CLIENT_ID. A payload broadcast is
 * acknowledged to the SDK, then its text, split on "&" and on "memberId=", decides which screen to
 * open or whether to log the current user out through setExit. A third action code is only logged.
 * setExit clears the static login state in AppSession and the stored login preferences, and is
 * public and static so it can be called without a receiver instance.
 */
package com.bm.gplat.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.bm.gplat.AppSession;
import com.bm.gplat.Constants;
import com.bm.gplat.MainActivity;
import com.bm.gplat.center.MyWalletActivity;
import com.bm.gplat.login.LoginActivity;
import com.bm.gplat.news.mynews.MyNewsActivity;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.pelnodor.yugou.R;
import com.igexin.sdk.PushManager;

public class PushReceiver extends BroadcastReceiver {

	public static StringBuilder payloadData = new StringBuilder();
	private static int NOTIFY_ID = 1000;

	@Override
	public IBinder peekService(Context myContext, Intent service) {
		return super.peekService(myContext, service);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		// 10002 carries the client id, 10001 a pass-through payload with task and message ids, and
		// 10006 an app id, action id and timestamp; any other action is ignored.
		switch (bundle.getInt("action")) {
		case 10002:
			// 获取ClientID(CID)
			Constants.PUSH_CLIENT_ID = bundle.getString("clientid");
			break;
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// The receipt with code 90001 is sent before the payload is checked, so it goes out
			// even when the payload is null; its success only reaches standard output.
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用"
					+ (result ? "成功" : "失败"));

			if (payload != null) {
				String data = new String(payload);
				Log.d("GetuiSdkDemo", "Got Payload:" + data);
				// Example: payload "type=5&memberId=42" gives typeStrings[0] "type=5", whose text
				// after the first "=" is "5", and memberStrings ["type=5&", "42"], whose last
				// element "42" is the member id.
				String[] typeStrings = data.split("&");
				String[] memberStrings = data.split("memberId=");
				// When another app is on top, the raw type text and member id go to MainActivity
				// as extras instead of opening a target screen directly.
				if (!isRunningForeground(context)) {
					Intent intent1 = new Intent(context, MainActivity.class);
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent1.putExtra(
							"flag",
							typeStrings[0].substring(typeStrings[0]
									.indexOf("=") + 1));
					intent1.putExtra("memberId", memberStrings[memberStrings.length - 1]);
					context.startActivity(intent1);
				} else {
					// Here the type text must parse as an integer, or Integer.valueOf throws;
					// types other than 1, 2 and 5 do nothing.
					switch (Integer.valueOf((typeStrings[0].substring(typeStrings[0]
							.indexOf("=") + 1)))) {
					case 1:
						Intent intent1 = new Intent(context, MyNewsActivity.class);
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent1);
						break;
					case 2:
						Intent intent2 = new Intent(context,
								MyWalletActivity.class);
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
						break;
					// 推送指向当前用户时注销并跳转登录
					case 5:
						// memberStrings[1] needs "memberId=" in the payload; when it appears once
						// this is the same id the background path sends. A match logs the user out
						// before opening the login screen, and a mismatch does nothing.
						if (AppSession.USER_ID
								.equals(memberStrings[1])) {
							setExit(context);
							Intent intentLogin = new Intent(context,
									LoginActivity.class);
							intentLogin
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intentLogin);
						}
						break;
					default:
						break;
					}
				}
			}
			break;
		case 10006:
			String appid = bundle.getString("appid");
			String actionid = bundle.getString("actionid");
			long timestamp = bundle.getLong("timestamp");

			Log.d("GetuiSdkDemo", "appid = " + appid);
			Log.d("GetuiSdkDemo", "actionid = " + actionid);
			Log.d("GetuiSdkDemo", "timestamp = " + timestamp);

			break;
		default:
			break;
		}
	}

	private boolean isRunningForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(context.ACTIVITY_SERVICE);
		// Only the top activity of the first running task is compared with this app's package, so
		// the app counts as foreground only when it owns that task's top screen.
		ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(context.getPackageName())) {
			return true;
		}
		return false;
	}

	@SuppressLint("NewApi")
	private void sendNotification(Context context, String message) {
		NotificationManager notifyMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://www.google.com"));
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher).setTicker("Hello")
				.setContentTitle("Title").setContentText("Content text")
				.setContentIntent(pi).build();
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		notifyMgr.notify(NOTIFY_ID, notification);
	}

	/**
	 * Resets the same static fields and preferences that SettingActivity's logout success clears,
	 * and also zeroes Cart_Num.
	 */
	public static void setExit(Context context) {
		AppSession.USER_ID = "";
		Constants.THIRD_PART = false;
		PreferencesUtil.setPreferences(context, "login", false);
		PreferencesUtil.setPreferences(context, "username", "");
		PreferencesUtil.setPreferences(context, "password", "");
		PreferencesUtil.setPreferences(context, "remember", false);
		AppSession.Cart_count = false;// 改变购物车图片
		AppSession.Cart_Num = 0;
		AppSession.timeNum = 0L;
		AppSession.username = "";
		AppSession.password = "";
	}
}
