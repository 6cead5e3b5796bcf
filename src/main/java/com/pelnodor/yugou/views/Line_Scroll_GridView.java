/*
 * GridView that takes the full height of all rows.
 */
package com.pelnodor.yugou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在滚动视图中的 GridView：按全部内容的高度测量，不自己滚动
 */
public class Line_Scroll_GridView extends GridView {

	public Line_Scroll_GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold; AT_MOST with it makes
		// the grid report all its rows instead of scrolling them.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
