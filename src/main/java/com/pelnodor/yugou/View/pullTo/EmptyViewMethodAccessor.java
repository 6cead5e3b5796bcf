/*
 * Declares two setters for attaching an empty-state view: a regular one and an internal one.
 */
package com.pelnodor.yugou.View.pullTo;

import android.view.View;

public interface EmptyViewMethodAccessor {
	void setEmptyView(View emptyView);

	void setEmptyViewInternal(View emptyView);
}
