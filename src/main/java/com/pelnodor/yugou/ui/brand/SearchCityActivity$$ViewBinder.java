/*
 * Binds SearchCityActivity's list and search field to views in its layout and sends clicks on the
 * back view to onBackClick. ButterKnife's findRequiredView throws if a required id is missing from
 * the layout.
 */
package com.pelnodor.yugou.ui.brand;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

public class SearchCityActivity$$ViewBinder<T extends SearchCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.search_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEditView'");
    target.searchEditView = finder.castView(view, R.id.search_edit, "field 'searchEditView'");
    view = finder.findRequiredView(source, R.id.search_back, "method 'onBackClick'");
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap runs
    // onBackClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackClick();
      }
    });
  }

  /**
   * Only the two field references are cleared here; the click listener stays attached to its view.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.searchEditView = null;
  }
}
