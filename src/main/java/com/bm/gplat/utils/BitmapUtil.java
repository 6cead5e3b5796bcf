/*
 * Converts a Drawable to a Bitmap. A BitmapDrawable returns its own bitmap; any other drawable is
 * drawn into a new ARGB_8888 bitmap of its intrinsic size.
 */
package com.bm.gplat.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtil {

	/**
	 * Drawable 转 Bitmap（分享的图片）
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Falls back to 1 px because some drawables report -1 as their intrinsic size, and
		// createBitmap rejects a width or height of 0 or less.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
