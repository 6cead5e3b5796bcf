/*
 * Binds QueryActivity's views for Butter Knife. bind looks up the pull-to-refresh frame and stores
 * it in the activity, then attaches a debounced click listener on the fab that calls priceFab.
 * unbind clears the stored frame field.
 */
package com.pelnodor.yugou.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

// Generated code from Butter Knife. Do not modify!
public class QueryActivity$$ViewBinder<T extends QueryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
    target.rotateHeaderListViewFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
    view = finder.findRequiredView(source, R.id.fab, "method 'priceFab'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.priceFab();
        }
      });
  }

  /**
   * Clears only the frame reference; the fab listener stays attached to its view.
   */
  @Override public void unbind(T target) {
    target.rotateHeaderListViewFrame = null;
  }
}
