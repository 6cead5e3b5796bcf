/*
 * Binds the single detail image field of ProductDetailAdapter.ProductDetailViewHolder by id, and
 * sets it back to null on unbind.
 */
package com.pelnodor.yugou.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

public class ProductDetailAdapter$ProductDetailViewHolder$$ViewBinder<T extends ProductDetailAdapter.ProductDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_detail_image, "field 'detailImageView'");
    target.detailImageView = finder.castView(view, R.id.product_detail_image, "field 'detailImageView'");
  }

  @Override public void unbind(T target) {
    target.detailImageView = null;
  }
}
