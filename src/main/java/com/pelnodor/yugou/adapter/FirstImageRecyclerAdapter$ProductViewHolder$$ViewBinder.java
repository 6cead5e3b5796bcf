/*
 * Binds the two ImageView fields of a ProductViewHolder from its item view by id, and clears them
 * on unbind; findRequiredView fails when an id is absent.
 */
package com.pelnodor.yugou.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

public class FirstImageRecyclerAdapter$ProductViewHolder$$ViewBinder<T extends FirstImageRecyclerAdapter.ProductViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_image_mark, "field 'roundImageView'");
    target.roundImageView = finder.castView(view, R.id.product_image_mark, "field 'roundImageView'");
    view = finder.findRequiredView(source, R.id.product_mark, "field 'imageMark'");
    target.imageMark = finder.castView(view, R.id.product_mark, "field 'imageMark'");
  }

  /**
   * Nulls both fields so the holder no longer refers to the views.
   */
  @Override public void unbind(T target) {
    target.roundImageView = null;
    target.imageMark = null;
  }
}
