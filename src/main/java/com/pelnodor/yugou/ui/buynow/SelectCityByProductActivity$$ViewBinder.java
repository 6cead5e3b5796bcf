/*
 * Connects the inflated SelectCityByProductActivity layout to its fields and click handlers. bind
 * finds each required view by id, casts it to the field's type and stores it on the target, then
 * attaches debounced click listeners that call the close, nearby and search handlers. unbind
 * clears the six view fields.
 */
package com.pelnodor.yugou.ui.buynow;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.views.BladeView;
import com.pelnodor.yugou.views.PinnedHeaderListView;

public class SelectCityByProductActivity$$ViewBinder<T extends SelectCityByProductActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails with an error naming the quoted field or method when that
     * id is absent from source, so every one of these ids must exist in the layout being bound.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.city_title, "field 'cityTitleView'");
        target.cityTitleView = finder.castView(view, R.id.city_title, "field 'cityTitleView'");
        view = finder.findRequiredView(source, R.id.city_loading, "field 'cityLoadingView'");
        // cityLoadingView is declared as a plain View, so it is stored without going through
        // castView.
        target.cityLoadingView = view;
        view = finder.findRequiredView(source, R.id.pinned_view, "field 'pinnedHeaderListView'");
        target.pinnedHeaderListView = finder.castView(view, R.id.pinned_view, "field 'pinnedHeaderListView'");
        view = finder.findRequiredView(source, R.id.blade_view, "field 'bladeView'");
        target.bladeView = finder.castView(view, R.id.blade_view, "field 'bladeView'");
        view = finder.findRequiredView(source, R.id.city_store_count, "field 'cityStoreCountView'");
        target.cityStoreCountView = finder.castView(view, R.id.city_store_count, "field 'cityStoreCountView'");
        view = finder.findRequiredView(source, R.id.city_name_loading, "field 'nameLoadingView'");
        target.nameLoadingView = finder.castView(view, R.id.city_name_loading, "field 'nameLoadingView'");
        view = finder.findRequiredView(source, R.id.city_close, "method 'onCloseClick'");
        // DebouncingOnClickListener drops clicks that follow too closely on the previous one, so a
        // quick double tap runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCloseClick();
            }
        });
        view = finder.findRequiredView(source, R.id.city_nearby, "method 'OnNearbyClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.OnNearbyClick();
            }
        });
        view = finder.findRequiredView(source, R.id.city_search, "method 'onSearchClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSearchClick();
            }
        });
    }

    @Override public void unbind(T target) {
        // Only the field references are cleared, and the listeners set in bind stay on the views;
        // after unbind these fields read as null.
        target.cityTitleView = null;
        target.cityLoadingView = null;
        target.pinnedHeaderListView = null;
        target.bladeView = null;
        target.cityStoreCountView = null;
        target.nameLoadingView = null;
    }
}
