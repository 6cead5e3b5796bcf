/*
 * ListView that draws a floating section header over its top rows. The adapter, which must
 * implement PinnedHeaderAdapter, says for a first visible position whether the header is hidden,
 * shown or being pushed up, and fills the header view; the list measures and lays out that view
 * itself and draws it after its rows, since it is not a real child.
 */
package com.pelnodor.yugou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶部悬浮分组标题的 ListView：标题的内容和状态由 PinnedHeaderAdapter 决定
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		/** 0 不显示，1 显示，2 被下一个标题顶上去 */
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;
	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Throws ClassCastException if the adapter does not implement PinnedHeaderAdapter.
		mAdapter = (PinnedHeaderAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * 按第一个可见项设置悬浮标题
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		int state = mAdapter.getPinnedHeaderState(position);
		int y = 0;
		int alpha = MAX_ALPHA;
		if (state == 2 && getChildAt(0) != null) {
			int bottom = getChildAt(0).getBottom();
			// Once the first row's bottom rises above the header height, the header slides up and
			// fades: height 60 and bottom 45 give y -15 and alpha 255 * 45 / 60 = 191.
			if (bottom < mHeaderViewHeight) {
				y = bottom - mHeaderViewHeight;
				alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
			}
		}
		mHeaderViewVisible = state != 0;
		if (mHeaderViewVisible) {
			mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
			// Re-lays out only when the offset changed, avoiding a layout pass each frame.
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the rows so it stays on top; mHeaderViewVisible gates this.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
