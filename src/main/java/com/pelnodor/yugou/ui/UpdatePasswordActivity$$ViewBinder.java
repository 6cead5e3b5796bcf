/*
 * Binds an UpdatePasswordActivity to its layout by looking up the old, new and repeated password
 * fields and attaching handlers to the back and update buttons; unbind later clears the three
 * field references.
 */
package com.pelnodor.yugou.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

public class UpdatePasswordActivity$$ViewBinder<T extends UpdatePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids makes binding fail, and the
    // quoted text names the member in that error.
    view = finder.findRequiredView(source, R.id.password_old, "field 'oldView'");
    target.oldView = finder.castView(view, R.id.password_old, "field 'oldView'");
    view = finder.findRequiredView(source, R.id.password_new, "field 'newView'");
    target.newView = finder.castView(view, R.id.password_new, "field 'newView'");
    view = finder.findRequiredView(source, R.id.password_new_again, "field 'newAgainView'");
    target.newAgainView = finder.castView(view, R.id.password_new_again, "field 'newAgainView'");
    view = finder.findRequiredView(source, R.id.password_back, "method 'onBackClick'");
    // The debouncing listener keeps a rapid double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(
        View p0
      ) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.password_update, "method 'onUpdateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(
        View p0
      ) {
        target.onUpdateClick();
      }
    });
  }

  @Override 
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay on their views.
    target.oldView = null;
    target.newView = null;
    target.newAgainView = null;
  }
}
