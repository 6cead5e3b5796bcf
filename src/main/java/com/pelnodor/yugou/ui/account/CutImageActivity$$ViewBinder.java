/*
 * Connects CutImageActivity to its layout by id. It stores the clip layout in the activity's field
 * and routes taps on the back and use views to onBackClick and onUseClick. unbind clears only the
 * stored field, and the click listeners stay on their views.
 */
package com.pelnodor.yugou.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

public class CutImageActivity$$ViewBinder<T extends com.pelnodor.yugou.ui.account.CutImageActivity> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an error quoting this description if the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.cut_layout, "field 'mClipImageLayout'");
    target.mClipImageLayout = finder.castView(view, R.id.cut_layout, "field 'mClipImageLayout'");
    view = finder.findRequiredView(source, R.id.cut_back, "method 'onBackClick'");
    // The debouncing listener drops a second tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cut_use, "method 'onUseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUseClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mClipImageLayout = null;
  }
}
