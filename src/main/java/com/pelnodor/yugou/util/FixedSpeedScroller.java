/*
 * Scroller that makes every scroll last mDuration ms, whatever duration the caller requests.
 */
package com.pelnodor.yugou.util;

import android.content.Context;
import android.widget.Scroller;

/**
 * 固定时长的滚动器（轮播图翻页用）：每次滚动都用 mDuration 毫秒
 */
public class FixedSpeedScroller extends Scroller {

	private int mDuration = 1000;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The caller's duration argument is dropped here.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
