/*
 * Shows a bitmap centred in a square frame and returns that same centre square as JPEG bytes;
 * setmZoomImageBitmap must be called before clip has anything to return.
 */
package com.pelnodor.yugou.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;

/**
 * 裁剪头像：正方形框里显示图片中间的正方形，clip() 取的就是这一部分
 */
public class ClipImageLayout extends RelativeLayout {

	private ImageView mZoomImageView;
	private Bitmap mZoomImageBitmap;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 正方形的取景框，显示的正是 clip() 取的部分
		mZoomImageView = new ImageView(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Passing the width spec for both dimensions makes the frame a full-width square.
				super.onMeasure(widthMeasureSpec, widthMeasureSpec);
			}
		};
		// CENTER_CROP shows the centre square of the bitmap, the same region clip cuts out.
		mZoomImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mZoomImageView.setBackgroundColor(Color.WHITE);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(mZoomImageView, params);
	}

	public void setmZoomImageBitmap(Bitmap bitmap) {
		mZoomImageBitmap = bitmap;
		mZoomImageView.setImageBitmap(bitmap);
	}

	/**
	 * 裁剪框里的图片，JPEG；没有图片时为 null
	 */
	public byte[] clip() {
		if (mZoomImageBitmap == null) {
			return null;
		}
		int width = mZoomImageBitmap.getWidth();
		int height = mZoomImageBitmap.getHeight();
		int side = Math.min(width, height);
		// Example: 800x600 gives side 600 and origin (100, 0).
		Bitmap clipped = Bitmap.createBitmap(mZoomImageBitmap, (width - side) / 2, (height - side) / 2, side, side);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG setting; the bytes hold the full-resolution square, not
		// the on-screen size.
		clipped.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
