package com.pelnodor.yugou.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

/**
 * Binds each field of a StoreViewHolder to the view with its resource id under the given source,
 * and unbind clears those same fields. findRequiredView fails when an id is absent and uses the
 * quoted field name in its message. castView converts the found view to the field's type.
 */
public class StoreAdapter$StoreViewHolder$$ViewBinder<T extends StoreAdapter.StoreViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up one id and stores the cast view; all seven fields match the @Bind ids in
    // StoreViewHolder, so a change on either side must be made in both.
    view = finder.findRequiredView(source, R.id.store_item_name, "field 'storeNameView'");
    target.storeNameView = finder.castView(view, R.id.store_item_name, "field 'storeNameView'");
    view = finder.findRequiredView(source, R.id.store_item_address, "field 'storeAddress'");
    target.storeAddress = finder.castView(view, R.id.store_item_address, "field 'storeAddress'");
    view = finder.findRequiredView(source, R.id.store_item_distance, "field 'storeDistance'");
    target.storeDistance = finder.castView(view, R.id.store_item_distance, "field 'storeDistance'");
    view = finder.findRequiredView(source, R.id.store_item_flash_express, "field 'storeFlashExpressView'");
    target.storeFlashExpressView = finder.castView(view, R.id.store_item_flash_express, "field 'storeFlashExpressView'");
    view = finder.findRequiredView(source, R.id.store_item_install, "field 'storeInstallView'");
    target.storeInstallView = finder.castView(view, R.id.store_item_install, "field 'storeInstallView'");
    view = finder.findRequiredView(source, R.id.store_timely, "field 'timelyView'");
    target.timelyView = finder.castView(view, R.id.store_timely, "field 'timelyView'");
    view = finder.findRequiredView(source, R.id.store_install, "field 'installView'");
    target.installView = finder.castView(view, R.id.store_install, "field 'installView'");
  }

  /**
   * Sets every bound field to null so the holder no longer references the views.
   */
  @Override public void unbind(T target) {
    target.storeNameView = null;
    target.storeAddress = null;
    target.storeDistance = null;
    target.storeFlashExpressView = null;
    target.storeInstallView = null;
    target.timelyView = null;
    target.installView = null;
  }
}
