package com.bm.gplat.widget.pullToRefresh.internal;

import android.view.View;

/**
 * Simple Interface to allow setting the Empty View on an AdapterView. This is a
 * 简单的接口，可以让AdapterView来设置Empty View。
 * generic interface so the same method can be easily called.
 * 这是一个通用的接口，可以容易以被调用
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls upto {@link AdapterView#setEmptyView(android.view.View)
	 * AdapterView.setEmptyView(View)}直达该方法 {@link AdapterView#setEmptyView(android.view.View)
	 * AdapterView.setEmptyView(View)}.
	 * 
	 * @param emptyView - Empty View to be used
	 */
    public void setEmptyView(View emptyView);

	/**
	 * Should call PullToRefreshBase.setEmptyView() which will then
	 * automatically call through to the runtimeAdapterView.
	 * 应用PullToRefreshBase.setEmptyView()的方法，然后，它会自动调用runtimeAdapterView.
	 * 
	 * @param emptyView - Empty View to be used
	 */
	public void setEmptyViewInternal(View emptyView);

}
