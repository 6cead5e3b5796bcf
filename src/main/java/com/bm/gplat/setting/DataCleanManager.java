/*
 * Deletes everything inside the app's internal and external cache directories, recursing into
 * subfolders, and leaves the two top directories in place.
 */
package com.bm.gplat.setting;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的缓存（内部和外部缓存目录）
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context) {
		deleteFiles(context.getCacheDir());
		deleteFiles(context.getExternalCacheDir());
	}

	private static void deleteFiles(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		for (File file : directory.listFiles()) {
			if (file.isDirectory()) {
				// Empties a subfolder before deleting it, because File.delete fails on a directory
				// that is not empty.
				deleteFiles(file);
			}
			file.delete();
		}
	}
}
