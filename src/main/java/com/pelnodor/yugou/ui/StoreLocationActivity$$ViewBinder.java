/*
 * Connects StoreLocationActivity's store name label and map view to the layout, and routes taps on
 * store_back to onBackClick. The back view is looked up only to attach the listener, so no field
 * holds it and unbind clears just the two view fields.
 */
package com.pelnodor.yugou.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.pelnodor.yugou.R;

public class StoreLocationActivity$$ViewBinder<T extends com.pelnodor.yugou.ui.StoreLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.store_name, "field 'storeNameView'");
    target.storeNameView = (TextView) finder.castView(view, R.id.store_name, "field 'storeNameView'");
    view = finder.findRequiredView(source, R.id.store_map, "field 'mapView'");
    target.mapView = (MapView) finder.castView(view, R.id.store_map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.store_back, "method 'onBackClick'");
    // The debouncing listener turns rapid repeat taps into a single onBackClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.storeNameView = null;
    target.mapView = null;
  }
}
