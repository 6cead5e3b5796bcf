/*
 * Binds the views of an inflated layout to fields of a TimeFragment and wires three of those views
 * to the fragment's click handlers through ButterKnife. bind looks up each required view by id in
 * the source, casts it to the field's declared type and stores it on the target, so it must run
 * after the layout exists. unbind clears the same fields once the views are no longer needed.
 */
package com.pelnodor.yugou.ui.buynow.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.views.CustomFontTextView;

public class TimeFragment$$ViewBinder<T extends TimeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder searches source for each id; the quoted descriptions are used only in the error
   * raised when a view is absent or cannot be cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines reuses the local view, finding it first and then casting it to the type
    // of the field it is assigned to.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.toMap, "field 'toMap' and method 'toMapClick'");
    target.toMap = finder.castView(view, R.id.toMap, "field 'toMap'");
    // The debouncing listener ignores repeat taps in quick succession, so a fast double tap
    // reaches toMapClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toMapClick();
      }
    });
    // The id and field names differ here: store_name_text is stored in brandname.
    view = finder.findRequiredView(source, R.id.store_name_text, "field 'brandname'");
    target.brandname = finder.castView(view, R.id.store_name_text, "field 'brandname'");
    view = finder.findRequiredView(source, R.id.phonenumber, "field 'phonenumber'");
    target.phonenumber = finder.castView(view, R.id.phonenumber, "field 'phonenumber'");
    view = finder.findRequiredView(source, R.id.streets, "field 'streets'");
    target.streets = finder.castView(view, R.id.streets, "field 'streets'");
    view = finder.findRequiredView(source, R.id.adress, "field 'adress'");
    target.adress = finder.castView(view, R.id.adress, "field 'adress'");
    view = finder.findRequiredView(source, R.id.adressProvince, "field 'adressProvince'");
    target.adressProvince = finder.castView(view, R.id.adressProvince, "field 'adressProvince'");
    // The listener is attached to the found view, which is the same object stored in checkAdress.
    view = finder.findRequiredView(source, R.id.checkAdress, "field 'checkAdress' and method 'setCheckAdressClick'");
    target.checkAdress = finder.castView(view, R.id.checkAdress, "field 'checkAdress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setCheckAdressClick();
      }
    });
    view = finder.findRequiredView(source, R.id.hava_data, "field 'havaData'");
    target.havaData = finder.castView(view, R.id.hava_data, "field 'havaData'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.checkExpress, "field 'checkExpress' and method 'checkExpressOnclick'");
    target.checkExpress = finder.castView(view, R.id.checkExpress, "field 'checkExpress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkExpressOnclick();
      }
    });
  }

  /**
   * All fourteen fields set in bind are nulled; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.text = null;
    target.date = null;
    target.price = null;
    target.toMap = null;
    target.brandname = null;
    target.phonenumber = null;
    target.streets = null;
    target.adress = null;
    target.adressProvince = null;
    target.checkAdress = null;
    target.havaData = null;
    target.noData = null;
    target.checkExpress = null;
  }
}
