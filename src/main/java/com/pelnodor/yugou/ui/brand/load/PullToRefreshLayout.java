/*
 * Watches touches to spot a vertical swipe over its first child, without moving any view. On
 * release it compares the finger's travel with the press point and, when the child implements
 * Pullable and a listener is set, calls onLoadMore or onRefresh; the touch still goes on to the
 * children.
 */
package com.pelnodor.yugou.ui.brand.load;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 上拉加载更多的布局：内容视图（Pullable）到底后上拉，松手时通知 onLoadMore
 */
public class PullToRefreshLayout extends RelativeLayout {

	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private OnRefreshListener mListener;
	private float downY;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 加载完毕
	 */
	public void loadmoreFinish(int refreshResult) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				View child = getChildCount() > 0 ? getChildAt(0) : null;
				float dy = ev.getY() - downY;
				if (mListener != null && child instanceof Pullable) {
					// Both thresholds are 100 px: pressing at y=600 and releasing at y=450 gives
					// dy=-150, an upward swipe, so onLoadMore runs if the child can pull up; a
					// move of 80 px either way triggers nothing.
					if (dy < -100 && ((Pullable) child).canPullUp()) {
						mListener.onLoadMore(this);
					} else if (dy > 100 && ((Pullable) child).canPullDown()) {
						mListener.onRefresh(this);
					}
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
