/*
 * Builds Universal Image Loader display options that each cache in memory and on disk, differing
 * only in placeholder image and fade-in.
 */
package com.pelnodor.yugou.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class DisplayImageOptionsUtil {

	/**
	 * 默认显示配置：内存及磁盘缓存
	 */
	public static DisplayImageOptions getDisplayImageOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 加载中、地址为空及加载失败时显示 resId
	 */
	public static DisplayImageOptions getDisplayImageOptions(int resId) {
		// The one drawable resId is shown while loading, for an empty URI and on failure.
		return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 渐显的显示配置（引导页的图）
	 */
	public static DisplayImageOptions getFadeDisplayImageOptions() {
		// Each image fades in over 500 ms once loaded.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(500)).build();
	}
}
