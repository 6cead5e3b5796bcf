/*
 * Binds the five views of a query result cell (product image, logo image, lowest price, suggested
 * price and title) onto a QueryProductAdapter.ViewHolder by resource id, and nulls them on unbind.
 */
package com.pelnodor.yugou.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

public class QueryProductAdapter$ViewHolder$$ViewBinder<T extends QueryProductAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required, so a missing id or a wrong view type fails with the quoted field name
   * in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.brand_grid_item_image, "field 'brandImageView'");
    target.brandImageView = finder.castView(view, R.id.brand_grid_item_image, "field 'brandImageView'");
    view = finder.findRequiredView(source, R.id.lowPrice, "field 'lowPrice'");
    target.lowPrice = finder.castView(view, R.id.lowPrice, "field 'lowPrice'");
    view = finder.findRequiredView(source, R.id.totalPrice, "field 'totalPrice'");
    target.totalPrice = finder.castView(view, R.id.totalPrice, "field 'totalPrice'");
    view = finder.findRequiredView(source, R.id.images, "field 'images'");
    target.images = finder.castView(view, R.id.images, "field 'images'");
    view = finder.findRequiredView(source, R.id.serial_title, "field 'serialTitleView'");
    target.serialTitleView = finder.castView(view, R.id.serial_title, "field 'serialTitleView'");
  }

  /**
   * Drops each view reference from the holder, reversing bind field by field.
   */
  @Override public void unbind(T target) {
    target.brandImageView = null;
    target.lowPrice = null;
    target.totalPrice = null;
    target.images = null;
    target.serialTitleView = null;
  }
}
