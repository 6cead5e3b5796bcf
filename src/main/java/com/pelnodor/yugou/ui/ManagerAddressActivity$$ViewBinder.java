/*
 * Wires the address screen's views for Butter Knife: bind finds the list and stores it in the
 * activity, then gives the back and add buttons click listeners that call the activity's handlers.
 * unbind clears the stored list field.
 */
package com.pelnodor.yugou.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

public class ManagerAddressActivity$$ViewBinder<T extends ManagerAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the given description if the layout has no view
    // with this id, so a renamed id surfaces at bind time.
    view = finder.findRequiredView(source, R.id.address_list, "field 'addressListView'");
    target.addressListView = finder.castView(view, R.id.address_list, "field 'addressListView'");
    view = finder.findRequiredView(source, R.id.address_back, "method 'onBackClick'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on add does not start two
    // screens.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.address_add, "method 'onAddClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddClick();
        }
      });
  }

  /**
   * Only the field is cleared here; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.addressListView = null;
  }
}
