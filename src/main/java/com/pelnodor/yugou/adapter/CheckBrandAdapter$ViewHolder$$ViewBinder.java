/*
 * Fills the six view fields of CheckBrandAdapter.ViewHolder from a row view by resource id, and
 * clears them again on unbind.
 */
package com.pelnodor.yugou.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.views.CustomFontTextView;

public class CheckBrandAdapter$ViewHolder$$ViewBinder<T extends CheckBrandAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found by its id inside source and then cast to the field's type. The quoted
   * field name is passed along for use if the view is absent or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.brandname, "field 'brandname'");
    target.brandname = finder.castView(view, R.id.brandname, "field 'brandname'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.storeadress, "field 'storeadress'");
    target.storeadress = finder.castView(view, R.id.storeadress, "field 'storeadress'");
    view = finder.findRequiredView(source, R.id.toMap, "field 'toMap'");
    target.toMap = finder.castView(view, R.id.toMap, "field 'toMap'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.replace_store_li, "field 'replaceStoreLi'");
    target.replaceStoreLi = finder.castView(view, R.id.replace_store_li, "field 'replaceStoreLi'");
  }

  /**
   * Sets every field that bind filled back to null, so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.brandname = null;
    target.price = null;
    target.storeadress = null;
    target.toMap = null;
    target.date = null;
    target.replaceStoreLi = null;
  }
}
