/*
 * Returns screen width and height in pixels, both read from the context's display metrics through
 * the private metrics helper.
 */
package com.pelnodor.yugou.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class WindowManagerUtil {

	/**
	 * 屏幕宽度（px）
	 */
	public static int getWith(Context context) {
		return metrics(context).widthPixels;
	}

	/**
	 * 屏幕高度（px）
	 */
	public static int getHeight(Context context) {
		return metrics(context).heightPixels;
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
