package com.pelnodor.yugou.View.pullTo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. Like the widget the callers were written for, the list holds one
 * header row of its own (an empty frame) before the caller's header views, so item positions in
 * an OnItemClickListener start at 1.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		InternalListView listView = new InternalListView(context, attrs);
		FrameLayout headerFrame = new FrameLayout(context);
		listView.addHeaderView(headerFrame, null, false);
		return listView;
	}

	/** The list inside: its setEmptyView goes through the wrapper. */
	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
