/*
 * Connects the all-city picker to its layout. bind looks up each required view by id, casts it
 * into the activity's package-visible fields, and attaches click listeners that call the
 * activity's close and search handlers. unbind clears the four view fields again.
 */
package com.pelnodor.yugou.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.views.BladeView;
import com.pelnodor.yugou.views.PinnedHeaderListView;

/**
 * 绑定View
 */
public class SelectCityActivityForAllCity$$ViewBinder<T extends SelectCityActivityForAllCity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup passes a description naming the field or method, so that a missing id can be
     * reported against that member.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.city_title, "field 'cityTitleView'");
        target.cityTitleView = finder.castView(view, R.id.city_title, "field 'cityTitleView'");
        view = (View) finder.findRequiredView(source, R.id.city_loading, "field 'cityLoadingView'");
        // cityLoadingView is declared as a plain View, so no cast step is needed here.
        target.cityLoadingView = view;
        view = (View) finder.findRequiredView(source, R.id.pinned_view, "field 'pinnedHeaderListView'");
        target.pinnedHeaderListView = finder.castView(view, R.id.pinned_view, "field 'pinnedHeaderListView'");
        view = (View) finder.findRequiredView(source, R.id.blade_view, "field 'bladeView'");
        target.bladeView = finder.castView(view, R.id.blade_view, "field 'bladeView'");
        view = (View) finder.findRequiredView(source, R.id.city_close, "method 'onCloseClick'");
        // The debouncing listener collapses rapid repeated taps into a single doClick, so the
        // close or search handler is not run twice by one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onCloseClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.search_city, "method 'onSearchCityClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onSearchCityClick();
            }
        });
    }
    @Override
    public void unbind(T target) {
        // Only the view fields are cleared. The click listeners set in bind stay attached to their
        // views.
        target.cityTitleView = null;
        target.cityLoadingView = null;
        target.pinnedHeaderListView = null;
        target.bladeView = null;
    }
}
