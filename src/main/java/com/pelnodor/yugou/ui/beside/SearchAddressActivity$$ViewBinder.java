/*
 * Connects the address search screen's views. bind stores the search text field and result list,
 * found by ID, in the target's fields, and hooks the back and search buttons to onBackClick and
 * onSearchClick through debouncing listeners. unbind clears the two fields. Each lookup uses
 * findRequiredView, so a layout missing one of these IDs fails at bind time.
 */
package com.pelnodor.yugou.ui.beside;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

// Generated code from Butter Knife. Do not modify!
public class SearchAddressActivity$$ViewBinder<T extends com.pelnodor.yugou.ui.beside.SearchAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sa_text, "field 'searchTextView'");
    target.searchTextView = finder.castView(view, R.id.sa_text, "field 'searchTextView'");
    view = finder.findRequiredView(source, R.id.sa_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.sa_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.sa_back, "method 'onBackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
    // The view local is reused for the search button; only the button's listener is kept, not the
    // view itself.
    view = finder.findRequiredView(source, R.id.sa_search, "method 'onSearchClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSearchClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.searchTextView = null;
    target.mListView = null;
  }
}
