/*
 * Connects a StoreFragment to its layout's views. bind looks up each required view by id, casts it
 * to the field's type and stores it on the target. It also routes clicks on the store_address view
 * to OnSelectCityClick through a debouncing listener. unbind clears the four view fields, but the
 * click listener stays on its view.
 */
package com.pelnodor.yugou.ui.brand.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;

public class StoreFragment$$ViewBinder<T extends StoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.store_count, "field 'mStoreCountView'");
    target.mStoreCountView = finder.castView(view, R.id.store_count, "field 'mStoreCountView'");
    view = finder.findRequiredView(source, R.id.store_address_txt, "field 'mCityNameView'");
    target.mCityNameView = finder.castView(view, R.id.store_address_txt, "field 'mCityNameView'");
    view = finder.findRequiredView(source, R.id.store_list, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.store_list, "field 'pullToRefreshListView'");
    // loadingView is declared as a plain View, so no cast step is needed here.
    view = finder.findRequiredView(source, R.id.store_loading, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.store_address, "method 'OnSelectCityClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnSelectCityClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mStoreCountView = null;
    target.mCityNameView = null;
    target.pullToRefreshListView = null;
    target.loadingView = null;
  }
}
