package com.pelnodor.yugou.View.pullTo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A pull-to-refresh GridView. The grid gets the layout's attributes (numColumns, spacing, ...);
 * item positions are the adapter's own.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new InternalGridView(context, attrs);
	}

	/** The grid inside: its setEmptyView goes through the wrapper. */
	class InternalGridView extends GridView implements EmptyViewMethodAccessor {

		InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
