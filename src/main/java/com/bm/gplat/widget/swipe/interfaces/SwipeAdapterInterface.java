/*
 * Maps an adapter position to the int id of its swipe layout.
 */
package com.bm.gplat.widget.swipe.interfaces;

public abstract interface SwipeAdapterInterface
{
  public abstract int getSwipeLayoutResourceId(int position);
}
