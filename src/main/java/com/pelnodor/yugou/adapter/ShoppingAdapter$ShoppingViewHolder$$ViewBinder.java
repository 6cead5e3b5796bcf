/*
 * Fills ShoppingViewHolder's four view fields from a shopping row and clears them again. bind
 * looks up each id in the source through the Finder, which requires the view to exist and names
 * the field in its failure message, then casts it to the field's type.
 */
package com.pelnodor.yugou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

public class ShoppingAdapter$ShoppingViewHolder$$ViewBinder<T extends ShoppingAdapter.ShoppingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shopping_item_logo, "field 'logoImageView'");
    target.logoImageView = finder.castView(view, R.id.shopping_item_logo, "field 'logoImageView'");
    view = finder.findRequiredView(source, R.id.shopping_item_cn_name, "field 'nameCnView'");
    target.nameCnView = finder.castView(view, R.id.shopping_item_cn_name, "field 'nameCnView'");
    view = finder.findRequiredView(source, R.id.shopping_item_en_name, "field 'nameEnView'");
    target.nameEnView = finder.castView(view, R.id.shopping_item_en_name, "field 'nameEnView'");
    view = finder.findRequiredView(source, R.id.shopping_item_product_count, "field 'productCountView'");
    target.productCountView = finder.castView(view, R.id.shopping_item_product_count, "field 'productCountView'");
  }

  /**
   * Nulls the same four fields so the holder no longer keeps references to the row's views.
   */
  @Override public void unbind(T target) {
    target.logoImageView = null;
    target.nameCnView = null;
    target.nameEnView = null;
    target.productCountView = null;
  }
}
