/*
 * Declares how open swipe items are tracked: listing open positions and layouts, opening or
 * closing by position, closing all or all but one layout, dropping a shown layout, and reading or
 * setting the Attributes.Mode.
 */
package com.bm.gplat.widget.swipe.interfaces;

import com.bm.gplat.widget.swipe.SwipeLayout;
import com.bm.gplat.widget.swipe.util.Attributes;

import java.util.List;

public abstract interface SwipeItemMangerInterface
{
  public abstract void closeAllExcept(SwipeLayout layout);

  public abstract void closeAllItems();

  public abstract void closeItem(int position);

  public abstract List<Integer> getOpenItems();

  public abstract List<SwipeLayout> getOpenLayouts();

  public abstract Attributes.Mode getMode();

  public abstract boolean isOpen(int position);

  public abstract void openItem(int position);

  public abstract void removeShownLayouts(SwipeLayout layout);

  public abstract void setMode(Attributes.Mode mode);
}
