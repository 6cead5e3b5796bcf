/*
 * Connects an UpdateNickNameActivity to its layout: bind stores the name EditText in editTextView
 * and routes clicks on the back and update views to onBackClick and updateClick. unbind clears
 * editTextView. Each lookup reuses the single view variable, so every listener is attached to the
 * view found just before it.
 */
package com.pelnodor.yugou.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

public class UpdateNickNameActivity$$ViewBinder<T extends com.pelnodor.yugou.ui.UpdateNickNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if update_edit_name is not found, so a missing
    // view stops binding here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.update_edit_name, "field 'editTextView'");
    target.editTextView = finder.castView(view, R.id.update_edit_name, "field 'editTextView'");
    view = finder.findRequiredView(source, R.id.update_name_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // This view is used only for its click handler and is never stored, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.update, "method 'updateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.editTextView = null;
  }
}
