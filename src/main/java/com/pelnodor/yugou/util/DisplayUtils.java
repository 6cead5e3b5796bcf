/*
 * Returns the pixel centre of the current screen from the display metrics.
 */
package com.pelnodor.yugou.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtils {

	/**
	 * 屏幕中心点的坐标
	 */
	public static Point getScreenCenterPoint(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Integer division rounds down for odd sizes, e.g. 1081 wide gives x 540.
		return new Point(dm.widthPixels / 2, dm.heightPixels / 2);
	}
}
