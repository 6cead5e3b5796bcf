/*
 * Binds ExpressFragment's six address-view fields from its layout and routes clicks on the
 * checkAdress row to setCheckAdressClick; unbind clears the fields.
 */
package com.pelnodor.yugou.ui.buynow.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.views.CustomFontTextView;

/**
 * T is bounded by the fragment so its package-private fields and setCheckAdressClick are reachable
 * from this package.
 */
public class ExpressFragment$$ViewBinder<T extends com.pelnodor.yugou.ui.buynow.fragment.ExpressFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout without one of these ids makes bind fail with the quoted
   * description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.<CustomFontTextView>castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.phonenumber, "field 'phonenumber'");
    target.phonenumber = finder.<CustomFontTextView>castView(view, R.id.phonenumber, "field 'phonenumber'");
    view = finder.findRequiredView(source, R.id.streets, "field 'streets'");
    target.streets = finder.<CustomFontTextView>castView(view, R.id.streets, "field 'streets'");
    view = finder.findRequiredView(source, R.id.adress, "field 'adress'");
    target.adress = finder.<RelativeLayout>castView(view, R.id.adress, "field 'adress'");
    view = finder.findRequiredView(source, R.id.adressProvince, "field 'adressProvince'");
    target.adressProvince = finder.<CustomFontTextView>castView(view, R.id.adressProvince, "field 'adressProvince'");
    // This single lookup serves both the field and the click method, as its description string
    // states.
    view = finder.findRequiredView(source, R.id.checkAdress, "field 'checkAdress' and method 'setCheckAdressClick'");
    target.checkAdress = finder.<RelativeLayout>castView(view, R.id.checkAdress, "field 'checkAdress'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // processed, so a double tap opens the address screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setCheckAdressClick();
      }
    });
  }

  /**
   * Clears only the fields; the click listener stays on the view itself.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.phonenumber = null;
    target.streets = null;
    target.adress = null;
    target.adressProvince = null;
    target.checkAdress = null;
  }
}
