/*
 * Declares the settings a pull-to-refresh loading indicator exposes: the pull, refreshing and
 * release labels, the last-updated text, the loading drawable and the text typeface.
 */
package com.pelnodor.yugou.View.pullTo;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setLoadingDrawable(Drawable imageDrawable);

	public void setLastUpdatedLabel(CharSequence label);

	public void setTextTypeface(Typeface tf);
}
