/*
 * Finds ten views by resource id in the layout source, casts each to its field's type, and stores
 * it on the target fragment. Two of them also get click listeners that call the fragment's
 * toMapClick and replaceClick. bind must run before the fragment reads these fields, and unbind
 * sets every one back to null.
 */
package com.pelnodor.yugou.ui.buynow.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.views.CustomFontTextView;

public class IcBrandFragment$$ViewBinder<T extends IcBrandFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this field if the id is absent from source; it
    // does not return null.
    view = finder.findRequiredView(source, R.id.brandname, "field 'brandname'");
    target.brandname = finder.castView(view, R.id.brandname, "field 'brandname'");
    view = finder.findRequiredView(source, R.id.toMap, "field 'toMap' and method 'toMapClick'");
    target.toMap = finder.castView(view, R.id.toMap, "field 'toMap'");
    // The debouncing listener drops repeat taps that arrive before clicks are re-enabled on the
    // main thread, so a quick double tap runs toMapClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toMapClick();
      }
    });
    view = finder.findRequiredView(source, R.id.storeadress, "field 'storeadress'");
    target.storeadress = finder.castView(view, R.id.storeadress, "field 'storeadress'");
    view = finder.findRequiredView(source, R.id.adressBg, "field 'adressBg'");
    target.adressBg = finder.castView(view, R.id.adressBg, "field 'adressBg'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.replace_store_li, "field 'replaceStoreLi' and method 'replaceClick'");
    target.replaceStoreLi = finder.castView(view, R.id.replace_store_li, "field 'replaceStoreLi'");
    // Same debouncing as toMap; the tapped view passed in is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.replaceClick();
      }
    });
    // The resource id and the field name differ here; the message string carries the field name.
    view = finder.findRequiredView(source, R.id.have_data, "field 'havaData'");
    target.havaData = finder.castView(view, R.id.have_data, "field 'havaData'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
  }

  /**
   * Clears the same ten fields bind set; they stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.brandname = null;
    target.toMap = null;
    target.storeadress = null;
    target.adressBg = null;
    target.price = null;
    target.replaceStoreLi = null;
    target.havaData = null;
    target.text = null;
    target.noData = null;
    target.date = null;
  }
}
