/*
 * Builds gallery-pick and camera-capture intents for web page uploads and turns the returned
 * intents into a file path. retrievePath takes the intent that was launched and the one returned:
 * a camera intent carries its target file, a pick result carries a content or file URI.
 */
package com.pelnodor.yugou.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 网页上传图片：从相册选或拍照
 */
public class ImageUtil_h5 {

	/**
	 * 图片存放目录
	 */
	public static String getDirPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/yugou/images";
	}

	public static Intent choosePicture() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		return intent;
	}

	/**
	 * 拍照，原图存进图片目录
	 */
	public static Intent takeBigPicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(getDirPath(), System.currentTimeMillis() + ".jpg")));
		return intent;
	}

	/**
	 * 拍照时取存放的文件，选图时取所选图片的路径
	 */
	public static String retrievePath(Context context, Intent sourceIntent, Intent dataIntent) {
		// Only a takeBigPicture intent has EXTRA_OUTPUT, so its path wins without looking at the
		// result data.
		Uri output = sourceIntent == null ? null
				: (Uri) sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (output != null) {
			return output.getPath();
		}
		Uri uri = dataIntent == null ? null : dataIntent.getData();
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Content URIs are resolved through the media store's DATA column; an empty cursor gives
		// null, and the cursor is closed either way.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
