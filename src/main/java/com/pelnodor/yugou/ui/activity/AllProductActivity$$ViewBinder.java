/*
 * Wires AllProductActivity's views for ButterKnife. bind finds the pull-to-refresh frame and
 * stores it in the target's field, and gives the fab view a debounced click listener that calls
 * priceFab. unbind clears that stored field.
 */
package com.pelnodor.yugou.ui.activity;

import android.view.View;

import com.pelnodor.yugou.R;

public class AllProductActivity$$ViewBinder<T extends com.pelnodor.yugou.ui.activity.AllProductActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
        target.rotateHeaderListViewFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
        // findRequiredView throws if the layout has no fab view.
        view = finder.findRequiredView(source, R.id.fab, "method 'priceFab'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.priceFab();
            }
        });
    }

    @Override public void unbind(T target) {
        target.rotateHeaderListViewFrame = null;
    }
}
