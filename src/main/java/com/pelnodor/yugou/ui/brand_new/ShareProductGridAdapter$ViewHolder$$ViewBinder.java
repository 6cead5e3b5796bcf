/*
 * Binds the five view fields of a ShareProductGridAdapter.ViewHolder to views in an item layout,
 * and unbinds them. Each field is found by its resource id in the source and cast to the field's
 * type. unbind then clears every one of those fields.
 */
package com.pelnodor.yugou.ui.brand_new;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

public class ShareProductGridAdapter$ViewHolder$$ViewBinder<T extends ShareProductGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids makes bind fail instead of
   * leaving that field null. The quoted field name identifies the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.brand_grid_item_image, "field 'brandGridItemImage'");
    target.brandGridItemImage = finder.castView(view, R.id.brand_grid_item_image, "field 'brandGridItemImage'");
    view = finder.findRequiredView(source, R.id.serial_title, "field 'serialTitle'");
    target.serialTitle = finder.castView(view, R.id.serial_title, "field 'serialTitle'");
    view = finder.findRequiredView(source, R.id.totalPrice, "field 'totalPrice'");
    target.totalPrice = finder.castView(view, R.id.totalPrice, "field 'totalPrice'");
    view = finder.findRequiredView(source, R.id.lowPrice, "field 'lowPrice'");
    target.lowPrice = finder.castView(view, R.id.lowPrice, "field 'lowPrice'");
    view = finder.findRequiredView(source, R.id.images, "field 'images'");
    target.images = finder.castView(view, R.id.images, "field 'images'");
  }

  /**
   * Setting the fields to null drops the holder's references to the item views. The holder has to
   * be bound again before its views are used.
   */
  @Override public void unbind(T target) {
    target.brandGridItemImage = null;
    target.serialTitle = null;
    target.totalPrice = null;
    target.lowPrice = null;
    target.images = null;
  }
}
