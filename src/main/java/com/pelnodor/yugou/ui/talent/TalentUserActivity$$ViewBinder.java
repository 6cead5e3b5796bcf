/*
 * Connects a TalentUserActivity's views to the class: bind finds the list and the refresh frame by
 * id, casts them into the target's fields, and hooks a debounced click to back(); unbind clears
 * both fields.
 */
package com.pelnodor.yugou.ui.talent;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TalentUserActivity$$ViewBinder<T extends TalentUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.allSerialList, "field 'allSerialList'");
    target.allSerialList = finder.castView(view, R.id.allSerialList, "field 'allSerialList'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
    target.rotateHeaderListViewFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
    // This view is not kept in a field, so unbind leaves its listener attached.
    view = finder.findRequiredView(source, R.id.linearLayout1, "method 'back'");
    // Debouncing drops rapid repeat clicks, so back() runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.allSerialList = null;
    target.rotateHeaderListViewFrame = null;
  }
}
