/*
 * Wires SelectAddressActivity's layout into the activity. bind looks up three required views by id
 * and casts them into the activity's fields. It then attaches click listeners to three more views,
 * which forward to the back, confirm and search handlers. unbind clears only the three field
 * references; the click listeners stay on their views.
 */
package com.pelnodor.yugou.ui.beside;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.pelnodor.yugou.R;

public class SelectAddressActivity$$ViewBinder<T extends SelectAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout; the quoted text only names the
    // target in that error.
    view = finder.findRequiredView(source, R.id.select_map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.select_map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.select_map_loc, "field 'mapLoc'");
    target.mapLoc = finder.castView(view, R.id.select_map_loc, "field 'mapLoc'");
    view = finder.findRequiredView(source, R.id.select_address, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.select_address, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.select_back, "method 'onBackClick'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // cannot finish the screen or start the search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.select_ok, "method 'onOkClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.select_address_search, "method 'onSearchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mapView = null;
    target.mapLoc = null;
    target.mListView = null;
  }
}
