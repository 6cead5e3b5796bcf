/*
 * Wires the activity's annotated view fields to views in its inflated layout, and clears them
 * again. bind looks up each id in the source through the finder, casts the view to the field's
 * type where needed and stores it on the target. unbind sets the same seven fields back to null.
 */
package com.pelnodor.yugou.ui.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.views.MyListView;

public class StreamMessageActivity$$ViewBinder<T extends StreamMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so every id
    // here must exist in the layout. titleView is a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.stream_title, "field 'titleView'");
    target.titleView = view;
    view = finder.findRequiredView(source, R.id.stream_company, "field 'companyView'");
    target.companyView = finder.castView(view, R.id.stream_company, "field 'companyView'");
    view = finder.findRequiredView(source, R.id.stream_no, "field 'noView'");
    target.noView = finder.castView(view, R.id.stream_no, "field 'noView'");
    view = finder.findRequiredView(source, R.id.stream_no_data, "field 'dataView'");
    target.dataView = finder.castView(view, R.id.stream_no_data, "field 'dataView'");
    view = finder.findRequiredView(source, R.id.orderSn, "field 'orderSn'");
    target.orderSn = finder.castView(view, R.id.orderSn, "field 'orderSn'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.stream_list, "field 'streamListView'");
    target.streamListView = finder.castView(view, R.id.stream_list, "field 'streamListView'");
  }

  /**
   * Clearing the references lets the views be collected even while the target object is still
   * alive.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.companyView = null;
    target.noView = null;
    target.dataView = null;
    target.orderSn = null;
    target.date = null;
    target.streamListView = null;
  }
}
