/*
 * Binds and releases the nine views of one experience list row for ButterKnife. bind looks up each
 * view by resource id inside the inflated row and casts it to the declared field type in
 * ExperienceAdapter.ViewHolder. unbind nulls the same nine fields, so the holder no longer
 * references the row's views.
 */
package com.pelnodor.yugou.ui.experience;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

public class ExperienceAdapter$ViewHolder$$ViewBinder<T extends ExperienceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // row, so every id used here must exist in experience_list_item.
    view = finder.findRequiredView(source, R.id.order_item_sn, "field 'orderItemSn'");
    // castView converts the view to the field's declared type, for example CustomFontTextView for
    // orderItemSn, and reports the same description if the view has another type.
    target.orderItemSn = finder.castView(view, R.id.order_item_sn, "field 'orderItemSn'");
    view = finder.findRequiredView(source, R.id.order_item_state, "field 'orderItemState'");
    target.orderItemState = finder.castView(view, R.id.order_item_state, "field 'orderItemState'");
    view = finder.findRequiredView(source, R.id.order_item_image, "field 'orderItemImage'");
    target.orderItemImage = finder.castView(view, R.id.order_item_image, "field 'orderItemImage'");
    view = finder.findRequiredView(source, R.id.order_item_name, "field 'orderItemName'");
    target.orderItemName = finder.castView(view, R.id.order_item_name, "field 'orderItemName'");
    view = finder.findRequiredView(source, R.id.color, "field 'color'");
    target.color = finder.castView(view, R.id.color, "field 'color'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.createDate, "field 'createDate'");
    target.createDate = finder.castView(view, R.id.createDate, "field 'createDate'");
    view = finder.findRequiredView(source, R.id.lookReport, "field 'lookReport'");
    target.lookReport = finder.castView(view, R.id.lookReport, "field 'lookReport'");
    view = finder.findRequiredView(source, R.id.look, "field 'look'");
    target.look = finder.castView(view, R.id.look, "field 'look'");
  }

  @Override public void unbind(T target) {
    target.orderItemSn = null;
    target.orderItemState = null;
    target.orderItemImage = null;
    target.orderItemName = null;
    target.color = null;
    target.type = null;
    target.createDate = null;
    target.lookReport = null;
    target.look = null;
  }
}
