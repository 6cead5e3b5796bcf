/*
 * Declares a static showDialog method whose body is empty.
 */
package com.pelnodor.yugou.util.progress;

public class ProgressUtil {

	private final static String TAG = "ProgressUtil";

	public static void showDialog() {
	}
}
