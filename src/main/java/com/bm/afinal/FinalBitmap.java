/*
 * Loads an image from a URI into an ImageView through the Universal Image Loader singleton, with
 * optional bitmaps shown while loading and on failure. One lazily created shared instance keeps
 * the application context, which is used only to build drawables from the given bitmaps.
 */
package com.bm.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载（交给 ImageLoader），加载中和失败时显示给定的图
 */
public class FinalBitmap {

	private static FinalBitmap instance;
	private Context context;

	private FinalBitmap(Context context) {
		// Application context rather than the caller's, so the long-lived singleton holds no
		// screen.
		this.context = context.getApplicationContext();
	}

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap(context);
		}
		return instance;
	}

	public void display(View imageView, String uri, Bitmap loadingBitmap, Bitmap loadfailBitmap) {
		ImageView view = (ImageView) imageView;
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true);
		if (loadingBitmap != null) {
			builder.showImageOnLoading(new BitmapDrawable(context.getResources(), loadingBitmap));
		}
		if (loadfailBitmap != null) {
			// Set right away, so the view shows it even when the loader below is not initialised
			// and nothing is fetched.
			view.setImageBitmap(loadfailBitmap);
			BitmapDrawable fail = new BitmapDrawable(context.getResources(), loadfailBitmap);
			// The same drawable covers both a failed load and an empty URI.
			builder.showImageOnFail(fail).showImageForEmptyUri(fail);
		}
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(uri, view, builder.build());
		}
	}
}
