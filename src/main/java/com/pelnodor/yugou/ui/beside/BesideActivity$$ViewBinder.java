/*
 * Connects views in a BesideActivity layout to the activity's fields and click handlers. bind
 * looks up each view by id from the source, stores it in its field and, where needed, sets a click
 * listener that calls an activity method. unbind clears the stored view fields afterward. bind
 * must run after the layout exists, or the lookups fail.
 */
package com.pelnodor.yugou.ui.beside;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

public class BesideActivity$$ViewBinder<T extends com.pelnodor.yugou.ui.beside.BesideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not present in the source; the description string names
    // the field or method in that error.
    view = finder.findRequiredView(source, R.id.beside_map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.beside_map, "field 'mMapView'");
    // One lookup serves both the field and the click handler, so the same view instance gets
    // stored and gets the listener.
    view = finder.findRequiredView(source, R.id.beside_center_top, "field 'mDiscoverBeside' and method 'onGoSee'");
    target.mDiscoverBeside = finder.castView(view, R.id.beside_center_top, "field 'mDiscoverBeside'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so onGoSee is not called twice for
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onGoSee();
      }
    });
    view = finder.findRequiredView(source, R.id.beside_brand_num, "field 'brandCount'");
    target.brandCount = finder.castView(view, R.id.beside_brand_num, "field 'brandCount'");
    view = finder.findRequiredView(source, R.id.beside_product_num, "field 'productCount'");
    target.productCount = finder.castView(view, R.id.beside_product_num, "field 'productCount'");
    view = finder.findRequiredView(source, R.id.beside_center, "field 'centerImageView'");
    target.centerImageView = finder.castView(view, R.id.beside_center, "field 'centerImageView'");
    view = finder.findRequiredView(source, R.id.hot_title_show, "field 'hotTitleView'");
    target.hotTitleView = finder.castView(view, R.id.hot_title_show, "field 'hotTitleView'");
    view = finder.findRequiredView(source, R.id.hot_show, "field 'showImageView' and method 'onShowClick'");
    target.showImageView = finder.castView(view, R.id.hot_show, "field 'showImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onShowClick();
      }
    });
    // These views are only click targets and have no field, so nothing for them is cleared in
    // unbind.
    view = finder.findRequiredView(source, R.id.beside_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.beside_go_see, "method 'onGoSeeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onGoSeeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.beside_change_address, "method 'onChangeAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onChangeAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.beside_current_location, "method 'onCurrentLocationClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCurrentLocationClick();
      }
    });
  }

  /**
   * Only the view fields are nulled; the listeners stay on the views and still reference target
   * until those views are released.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.mDiscoverBeside = null;
    target.brandCount = null;
    target.productCount = null;
    target.centerImageView = null;
    target.hotTitleView = null;
    target.showImageView = null;
  }
}
