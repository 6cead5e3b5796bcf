/*
 * Binds the four views of a product list row onto a Product_NewDetailAdapter.ProductViewHolder by
 * resource id, and clears those fields again on unbind.
 */
package com.pelnodor.yugou.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

public class Product_NewDetailAdapter$ProductViewHolder$$ViewBinder<T extends Product_NewDetailAdapter.ProductViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up as a required view in source and cast to the field's type, and the
   * quoted field name is used in the error if the id is missing or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_image_mark, "field 'roundImageView'");
    target.roundImageView = finder.castView(view, R.id.product_image_mark, "field 'roundImageView'");
    view = finder.findRequiredView(source, R.id.product_name, "field 'product_name'");
    target.product_name = finder.castView(view, R.id.product_name, "field 'product_name'");
    view = finder.findRequiredView(source, R.id.totalPrice, "field 'totalPrice'");
    target.totalPrice = finder.castView(view, R.id.totalPrice, "field 'totalPrice'");
    view = finder.findRequiredView(source, R.id.saleprice, "field 'saleprice'");
    target.saleprice = finder.castView(view, R.id.saleprice, "field 'saleprice'");
  }

  /**
   * Sets every bound field back to null so the holder no longer references its views.
   */
  @Override public void unbind(T target) {
    target.roundImageView = null;
    target.product_name = null;
    target.totalPrice = null;
    target.saleprice = null;
  }
}
