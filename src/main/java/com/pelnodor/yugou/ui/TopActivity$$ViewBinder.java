/*
 * Connects a TopActivity to its layout: bind finds two required views under source, stores the
 * image view in topImageView and sends clicks on both views to the activity's handlers. unbind
 * clears that field. topImageView is only usable between these two calls.
 */
package com.pelnodor.yugou.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

public class TopActivity$$ViewBinder<T extends com.pelnodor.yugou.ui.TopActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_image, "field 'topImageView' and method 'onSerialClick'");
    target.topImageView = finder.castView(view, R.id.top_image, "field 'topImageView'");
    // The debouncing listener drops a second click that arrives before the first one's re-enable
    // has run, so onSerialClick is not called twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSerialClick();
      }
    });
    view = finder.findRequiredView(source, R.id.top_jump, "method 'onJumpClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJumpClick();
      }
    });
  }

  /**
   * Only the field is nulled; the click listeners stay on the views and still hold target.
   */
  @Override public void unbind(T target) {
    target.topImageView = null;
  }
}
