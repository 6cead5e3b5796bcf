/*
 * ListView that forwards each touch event to the SlideView row under the initial touch, while
 * still scrolling normally.
 */
package com.pelnodor.yugou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 把触摸事件转给手指下的 SlideView，使列表项可以左滑
 */
public class ListViewCompat extends ListView {

	private SlideView mFocusedItemView;

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			// pointToPosition gives an adapter position; subtracting the first visible position
			// turns it into a child index.
			View item = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			mFocusedItemView = item instanceof SlideView ? (SlideView) item : null;
		}
		// The row chosen on DOWN keeps receiving events until the next DOWN.
		if (mFocusedItemView != null) {
			mFocusedItemView.onRequireTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
