/*
 * Swaps the app's home-screen shortcut for one whose icon shows a drawn number, using the launcher
 * install and uninstall shortcut broadcasts. An "added" flag in shared preferences records whether
 * the numbered shortcut is present. addNumShortCut always sends the uninstall first, so the old
 * shortcut is asked to go before the new one is installed. getMANUFACTURER returns false for the
 * one vendor string checked, ignoring case, so callers can skip the shortcut there.
 */
package com.bm.gplat.testshortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;

import com.pelnodor.yugou.R;

/**
 * 桌面图标未读数：桌面没有角标时，换一个图标上画着数字的快捷方式（launcher 的安装/删除快捷方式广播）
 */
public class AppShortCutUtil {

	private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";
	/**
	 * Names the preferences file that holds the "added" flag. It is written with commit, so the
	 * flag is stored before each method returns.
	 */
	private static final String PREFS = "shortcut";

	/**
	 * 小米桌面自己显示角标，其他厂商用快捷方式
	 */
	public static boolean getMANUFACTURER() {
		return !"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * 是否已经加过带数字的快捷方式
	 */
	public static boolean isAddShortCut(Context context) {
		return context.getSharedPreferences(PREFS, 0).getBoolean("added", false);
	}

	/**
	 * 换成带数字的快捷方式，点开 clazz
	 */
	public static void addNumShortCut(Context context, Class<?> clazz, boolean isShowNum, String num,
			boolean isStroke) {
		deleteShortCut(context, clazz);
		// copy gives a mutable ARGB_8888 bitmap, because a decoded resource may be immutable and a
		// Canvas can only draw into a mutable one.
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher)
				.copy(Bitmap.Config.ARGB_8888, true);
		if (isShowNum) {
			Canvas canvas = new Canvas(icon);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// The badge radius is a fifth of the icon width, and the centre sits r in from the
			// top-right corner. For a 100 px icon, r is 20 and the centre is (80, 20).
			float r = icon.getWidth() / 5f;
			float x = icon.getWidth() - r, y = r;
			if (isStroke) {
				paint.setColor(Color.WHITE);
				// A circle 2 px larger, drawn first in white, leaves a white ring around the red
				// badge.
				canvas.drawCircle(x, y, r + 2, paint);
			}
			paint.setColor(Color.RED);
			canvas.drawCircle(x, y, r, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(r);
			paint.setTextAlign(Paint.Align.CENTER);
			// Text size equals r, and the baseline drops r/3 below the centre so the digits sit
			// roughly in the middle of the badge.
			canvas.drawText(num, x, y + r / 3, paint);
		}
		Intent shortcut = new Intent(ACTION_INSTALL);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(context, clazz));
		// Asks the launcher not to add a second shortcut with the same name.
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
		context.getSharedPreferences(PREFS, 0).edit().putBoolean("added", true).commit();
	}

	/**
	 * 删除带数字的快捷方式
	 */
	public static void deleteShortCut(Context context, Class<?> clazz) {
		Intent shortcut = new Intent(ACTION_UNINSTALL);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(context, clazz));
		context.sendBroadcast(shortcut);
		context.getSharedPreferences(PREFS, 0).edit().putBoolean("added", false).commit();
	}
}
