/*
 * Connects the shopping activity's views once its layout is set. bind finds the list and loading
 * views by ID and stores them in the target's fields, then hooks the back button to onBackClick
 * through a debouncing listener. unbind clears both fields.
 */
package com.pelnodor.yugou.ui.beside;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

// Generated code from Butter Knife. Do not modify!
public class BesideShoppingActivity$$ViewBinder<T extends com.pelnodor.yugou.ui.beside.BesideShoppingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent from the layout, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.shopping_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.shopping_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.shopping_loading, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.shopping_back, "method 'onBackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.loadingView = null;
  }
}
