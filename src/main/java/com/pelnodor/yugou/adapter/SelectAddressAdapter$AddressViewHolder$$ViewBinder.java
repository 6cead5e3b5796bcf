/*
 * Binds the selection mark and the two address text views of a location row onto a
 * SelectAddressAdapter.AddressViewHolder by resource id, and clears them on unbind.
 */
package com.pelnodor.yugou.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

public class SelectAddressAdapter$AddressViewHolder$$ViewBinder<T extends SelectAddressAdapter.AddressViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a row layout lacking one of these ids fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_item_selected, "field 'selected'");
    target.selected = finder.castView(view, R.id.select_item_selected, "field 'selected'");
    view = finder.findRequiredView(source, R.id.select_item_loc, "field 'locName'");
    target.locName = finder.castView(view, R.id.select_item_loc, "field 'locName'");
    view = finder.findRequiredView(source, R.id.select_item_detail_loc, "field 'locDetailName'");
    target.locDetailName = finder.castView(view, R.id.select_item_detail_loc, "field 'locDetailName'");
  }

  /**
   * Releases the three view references held by the holder.
   */
  @Override public void unbind(T target) {
    target.selected = null;
    target.locName = null;
    target.locDetailName = null;
  }
}
