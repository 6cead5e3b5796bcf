/*
 * Reads the system navigation_bar_height dimension in pixels.
 */
package com.pelnodor.yugou.util;

import android.content.Context;
import android.content.res.Resources;

public class Utils {

	/**
	 * 底部导航栏的高度（像素），没有时为 0
	 */
	public static int getNavigationBarHeight(Context context) {
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource does not exist, which maps to a height of 0.
		return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
	}
}
