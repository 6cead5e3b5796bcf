/*
 * Ties five view fields of a BuyNowActivity to its layout: bind finds each view by resource id in
 * source and casts it to the field's type, and unbind clears those fields again.
 */
package com.pelnodor.yugou.ui.buynow;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.views.CustomFontTextView;

public class BuyNowActivity$$ViewBinder<T extends com.pelnodor.yugou.ui.buynow.BuyNowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and its error names
    // the quoted field.
    view = finder.findRequiredView(source, R.id.isFlashText, "field 'isFlashText'");
    target.isFlashText = finder.castView(view, R.id.isFlashText, "field 'isFlashText'");
    view = finder.findRequiredView(source, R.id.returanCash, "field 'returanCash'");
    target.returanCash = finder.castView(view, R.id.returanCash, "field 'returanCash'");
    view = finder.findRequiredView(source, R.id.product_name, "field 'product_name'");
    target.product_name = finder.castView(view, R.id.product_name, "field 'product_name'");
    view = finder.findRequiredView(source, R.id.inStoreText, "field 'inStoreText'");
    target.inStoreText = finder.castView(view, R.id.inStoreText, "field 'inStoreText'");
    view = finder.findRequiredView(source, R.id.expressText, "field 'expressText'");
    target.expressText = finder.castView(view, R.id.expressText, "field 'expressText'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind sets, so any new binding needs a matching null here.
    target.isFlashText = null;
    target.returanCash = null;
    target.product_name = null;
    target.inStoreText = null;
    target.expressText = null;
  }
}
