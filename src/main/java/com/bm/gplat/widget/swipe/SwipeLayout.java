package com.bm.gplat.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可侧滑的列表项布局（SwipeItemMangerInterface 管理打开的项）
 */
public class SwipeLayout extends FrameLayout {

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface SwipeListener {
		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}

	private List<SwipeListener> listeners = new ArrayList<SwipeListener>();
	private boolean open;

	public void addSwipeListener(SwipeListener l) {
		listeners.add(l);
	}

	/**
	 * 打开或收起（侧滑出删除按钮）
	 */
	public void toggle(boolean smooth) {
		open = !open;
		for (SwipeListener l : listeners) {
			if (open) {
				l.onOpen(this);
			} else {
				l.onClose(this);
			}
		}
	}
}
