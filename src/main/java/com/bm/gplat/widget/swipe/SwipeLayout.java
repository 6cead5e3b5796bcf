package com.bm.gplat.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 可侧滑的列表项布局（SwipeItemMangerInterface 管理打开的项）
 */
public class SwipeLayout extends FrameLayout {

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
