package com.bm.gplat.widget.swipe;

/**
 * 侧滑监听的空实现，按需覆写
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

	@Override
	public void onOpen(SwipeLayout layout) {
	}

	@Override
	public void onClose(SwipeLayout layout) {
	}
}
