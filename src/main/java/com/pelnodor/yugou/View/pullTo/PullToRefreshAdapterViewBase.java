package com.pelnodor.yugou.View.pullTo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The part of {@link PullToRefreshListView} and {@link PullToRefreshGridView} that is the same:
 * the calls that go on to the list inside, and when it sits at its top or bottom.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	/**
	 * The view shown instead of the list while its adapter is empty. It stays where the layout put
	 * it; the list hides while it shows, and the wrapper can still be pulled.
	 */
	public final void setEmptyView(View emptyView) {
		T view = getRefreshableView();
		if (view instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) view).setEmptyViewInternal(emptyView);
		} else {
			view.setEmptyView(emptyView);
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		T view = getRefreshableView();
		return view.getVisibility() != VISIBLE || !view.canScrollList(-1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		T view = getRefreshableView();
		return view.getVisibility() != VISIBLE || !view.canScrollList(1);
	}

	@Override
	protected void scrollRefreshableViewToEnd(boolean toStart) {
		T view = getRefreshableView();
		if (view.getAdapter() == null) {
			return;
		}
		if (toStart) {
			view.setSelection(0);
		} else if (view.getCount() > 0) {
			view.setSelection(view.getCount() - 1);
		}
	}
}
