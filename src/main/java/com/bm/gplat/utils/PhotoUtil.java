/*
 * Turns a picked image Uri into a file path. A file Uri gives its path directly; any other Uri is
 * queried for the media DATA column.
 */
package com.bm.gplat.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PhotoUtil {

	/**
	 * 相册返回的 uri 对应的文件路径
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Returns null when the query finds no row, and the finally block closes the cursor on
			// both paths.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
