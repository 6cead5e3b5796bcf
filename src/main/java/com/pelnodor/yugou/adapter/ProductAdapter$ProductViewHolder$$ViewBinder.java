/*
 * Binds the two image fields of ProductAdapter.ProductViewHolder to the views with matching ids
 * inside a row, and sets both fields back to null on unbind.
 */
package com.pelnodor.yugou.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

public class ProductAdapter$ProductViewHolder$$ViewBinder<T extends ProductAdapter.ProductViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the field name appears in its
    // message; castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.product_image_mark, "field 'roundImageView'");
    target.roundImageView = finder.castView(view, R.id.product_image_mark, "field 'roundImageView'");
    view = finder.findRequiredView(source, R.id.product_mark, "field 'imageMark'");
    target.imageMark = finder.castView(view, R.id.product_mark, "field 'imageMark'");
  }

  @Override public void unbind(T target) {
    target.roundImageView = null;
    target.imageMark = null;
  }
}
