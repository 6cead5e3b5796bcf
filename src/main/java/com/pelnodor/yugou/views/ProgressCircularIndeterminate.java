/*
 * ProgressBar forced into indeterminate mode, so it spins without a progress value whatever the
 * layout attributes say.
 */
package com.pelnodor.yugou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 转圈的等待进度（不定长）
 */
public class ProgressCircularIndeterminate extends ProgressBar {

	public ProgressCircularIndeterminate(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}
}
