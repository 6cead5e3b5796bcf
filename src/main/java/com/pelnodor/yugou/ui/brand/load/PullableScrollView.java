/*
 * Tells the pull layout when each direction may be pulled. Each direction is switched on by a flag
 * and, once enabled, allowed only at the matching scroll edge.
 */
package com.pelnodor.yugou.ui.brand.load;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 继承自ScrollView，使其可以上拉下拉
 */
public class PullableScrollView extends ScrollView implements Pullable
{
	private boolean isDown = false;
	private boolean isUp = true;

	public PullableScrollView(Context context)
	{
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setIsDown(boolean isDown){this.isDown = isDown;}

	public void setIsUp(boolean isUp){this.isUp = isUp;}


	@Override
	public boolean canPullDown()
	{
		// Pull-down is off by default; once enabled, it is allowed only when scrollY is 0.
		return isDown?getScrollY() == 0:isDown;
	}

	@Override
	public boolean canPullUp()
	{
		// Pull-up needs isUp and the view scrolled to the bottom; for example, a 1500 px child in
		// a 1000 px view allows it from scrollY 500. The view must have a child.
		return isUp?getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight()):isUp;
	}

}
