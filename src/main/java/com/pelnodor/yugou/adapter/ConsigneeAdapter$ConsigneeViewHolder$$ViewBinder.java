/*
 * Fills ConsigneeAdapter.ConsigneeViewHolder's two text views, for the name/phone line and the
 * address line, from a row view by id. unbind clears both fields back to null.
 */
package com.pelnodor.yugou.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

public class ConsigneeAdapter$ConsigneeViewHolder$$ViewBinder<T extends ConsigneeAdapter.ConsigneeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the row. The quoted field name is there
    // to name the field in that failure.
    view = finder.findRequiredView(source, R.id.consignee_name_phone, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.consignee_name_phone, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.consignee_detail, "field 'detailView'");
    target.detailView = finder.castView(view, R.id.consignee_detail, "field 'detailView'");
  }

  @Override public void unbind(T target) {
    target.nameView = null;
    target.detailView = null;
  }
}
