package com.pelnodor.yugou.View.pullTo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager whose pages go round: past the last page comes the first, before the first the last.
 */
public class LoopViewPager extends ViewPager {

	public LoopViewPager(Context context) {
		super(context);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentItem(int item) {
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		if (count > 0) {
			item = ((item % count) + count) % count;
		}
		super.setCurrentItem(item);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		if (count > 0) {
			item = ((item % count) + count) % count;
		}
		super.setCurrentItem(item, smoothScroll);
	}
}
