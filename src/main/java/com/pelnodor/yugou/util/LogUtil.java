/*
 * Sends debug messages to Logcat under one tag; xj_log writes only while AppSession.openXlog is
 * true.
 */
package com.pelnodor.yugou.util;

import android.util.Log;

import com.pelnodor.yugou.AppSession;

public class LogUtil {
	/**
	 * 打印日志
	 */
	public static void LogD(String text) {
		Log.d("shoplog", text);
	}

	/**
	 * 打印日志
	 */
	public static void xj_log(String text) {
		if(AppSession.openXlog)
		{
			Log.d("shoplog", text);
		}
	}
}
