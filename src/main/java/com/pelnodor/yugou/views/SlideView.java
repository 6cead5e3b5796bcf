/*
 * Lays a row out horizontally, with the caller's content on the left and a holder view past its
 * right edge, and reveals the holder by scrolling the row's own contents rather than moving the
 * children. A parent forwards touch events to onRequireTouchEvent. A down event reports the start
 * of a drag, moves shift the scroll offset, and a release or cancel snaps the row fully open or
 * shut and reports the final state to the listener. shrink() closes the row from outside without
 * notifying the listener.
 */
package com.pelnodor.yugou.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnodor.yugou.R;

/**
 * 可左滑的列表项：内容在左，删除按钮（holder）在右侧屏幕外，左滑后露出
 */
public class SlideView extends LinearLayout {

	public interface OnSlideListener {
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START_SCROLL = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);
	}

	private LinearLayout mViewContent;
	private View mHolder;
	private OnSlideListener mOnSlideListener;
	private int mLastX;

	public SlideView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		inflate(context, R.layout.slide_view_merge, this);
		mViewContent = (LinearLayout) findViewById(R.id.view_content);
		mHolder = findViewById(R.id.holder);
	}

	public void setContentView(View view) {
		mViewContent.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/**
	 * 收起删除按钮
	 */
	public void shrink() {
		scrollTo(0, 0);
	}

	/**
	 * 处理 ListViewCompat 转来的触摸事件
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int holderWidth = mHolder.getWidth();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = x;
				if (mOnSlideListener != null) {
					mOnSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A finger moving left lowers x and so raises the scroll, and the result is
				// clamped to the range 0 to holderWidth. For example, with a holder 200 wide and
				// scroll at 150, a move 80px to the left gives 230, which is clamped to 200.
				scrollTo(Math.max(0, Math.min(getScrollX() + mLastX - x, holderWidth)), 0);
				mLastX = x;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The row snaps open only past the halfway point. With a holder 200 wide, a
				// release at scroll 101 opens it and a release at 100 closes it; integer division
				// truncates odd widths.
				boolean on = getScrollX() > holderWidth / 2;
				scrollTo(on ? holderWidth : 0, 0);
				if (mOnSlideListener != null) {
					mOnSlideListener.onSlide(this, on ? OnSlideListener.SLIDE_STATUS_ON : OnSlideListener.SLIDE_STATUS_OFF);
				}
				break;
		}
	}
}
