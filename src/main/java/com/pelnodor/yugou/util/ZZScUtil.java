/*
 * Pixel helpers: dp-to-px conversion and the system status bar height.
 */
package com.pelnodor.yugou.util;

import android.content.Context;

public class ZZScUtil {

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5 + 0.5,
		// giving 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 状态栏高度（px），取系统的 status_bar_height
	 */
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}
}
