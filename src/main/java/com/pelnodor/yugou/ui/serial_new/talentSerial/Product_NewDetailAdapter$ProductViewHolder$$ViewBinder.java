/*
 * Fills the five view fields of Product_NewDetailAdapter.ProductViewHolder from one row view: the
 * image, name, suggested-price, sale-price and look-all views, each found by id and cast to the
 * field's type. The holder's constructor calls ButterKnife.bind, which reaches this binder. Every
 * lookup is required, so a row layout without any one of these ids fails to bind, and the string
 * names that field in the failure.
 */
package com.pelnodor.yugou.ui.serial_new.talentSerial;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

public class Product_NewDetailAdapter$ProductViewHolder$$ViewBinder<T extends com.pelnodor.yugou.ui.serial_new.talentSerial.Product_NewDetailAdapter.ProductViewHolder> implements ButterKnife.ViewBinder<T> {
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
    view = finder.findRequiredView(source, R.id.lookAll, "field 'lookAll'");
    target.lookAll = finder.castView(view, R.id.lookAll, "field 'lookAll'");
  }

  /**
   * Drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.roundImageView = null;
    target.product_name = null;
    target.totalPrice = null;
    target.saleprice = null;
    target.lookAll = null;
  }
}
