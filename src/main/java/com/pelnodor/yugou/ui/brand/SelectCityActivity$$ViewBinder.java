/*
 * Binds SelectCityActivity's title, loading, list, index, count, search-field and current-city
 * views from the layout, and sends clicks on four views (close, nearby, current city and search)
 * to the matching activity methods. findRequiredView throws if any of these ids is missing. Each
 * click goes through DebouncingOnClickListener, so quick repeated taps run the handler once.
 */
package com.pelnodor.yugou.ui.brand;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.views.BladeView;
import com.pelnodor.yugou.views.PinnedHeaderListView;

public class SelectCityActivity$$ViewBinder<T extends SelectCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_title, "field 'cityTitleView'");
    target.cityTitleView = finder.castView(view, R.id.city_title, "field 'cityTitleView'");
    view = finder.findRequiredView(source, R.id.city_loading, "field 'cityLoadingView'");
    // cityLoadingView is declared as a plain View, so it is assigned without a cast.
    target.cityLoadingView = view;
    view = finder.findRequiredView(source, R.id.pinned_view, "field 'pinnedHeaderListView'");
    target.pinnedHeaderListView = finder.castView(view, R.id.pinned_view, "field 'pinnedHeaderListView'");
    view = finder.findRequiredView(source, R.id.blade_view, "field 'bladeView'");
    target.bladeView = finder.castView(view, R.id.blade_view, "field 'bladeView'");
    view = finder.findRequiredView(source, R.id.city_store_count, "field 'cityStoreCountView'");
    target.cityStoreCountView = finder.castView(view, R.id.city_store_count, "field 'cityStoreCountView'");
    view = finder.findRequiredView(source, R.id.city_name_loading, "field 'nameLoadingView'");
    target.nameLoadingView = finder.castView(view, R.id.city_name_loading, "field 'nameLoadingView'");
    view = finder.findRequiredView(source, R.id.city_now_name, "field 'cityNameView'");
    target.cityNameView = finder.castView(view, R.id.city_now_name, "field 'cityNameView'");
    // Click targets are looked up by id only to attach listeners; none of them is stored on the
    // activity.
    view = finder.findRequiredView(source, R.id.city_close, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCloseClick();
      }
    });
    // The handler name is used exactly as the activity declares it, including its capitalisation.
    view = finder.findRequiredView(source, R.id.city_nearby, "method 'OnNearbyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnNearbyClick();
      }
    });
    // Tapping the current-city row calls onNowCLick, which returns a result only once a location
    // has produced a city.
    view = finder.findRequiredView(source, R.id.city_now, "method 'onNowCLick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNowCLick();
      }
    });
    // The search view triggers filtering of the already-loaded city list; no new request is sent.
    view = finder.findRequiredView(source, R.id.city_search, "method 'onSearchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSearchClick();
      }
    });
  }

  /**
   * Clears the seven field references; the four click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.cityTitleView = null;
    target.cityLoadingView = null;
    target.pinnedHeaderListView = null;
    target.bladeView = null;
    target.cityStoreCountView = null;
    target.nameLoadingView = null;
    target.cityNameView = null;
  }
}
