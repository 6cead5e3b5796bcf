/*
 * Returns an OverScroller's current velocity. The Object argument must be an OverScroller, or the
 * cast fails.
 */
package com.bm.gplat.widget.swipe;

import android.annotation.SuppressLint;
import android.widget.OverScroller;

class ScrollerCompatIcs
{
  @SuppressLint({"NewApi"})
  public static float getCurrVelocity(Object scroller)
  {
    return ((OverScroller)scroller).getCurrVelocity();
  }
}
