/*
 * Connects an apply-experience screen's layout to the activity's fields by looking up each view id
 * in the given source and casting it to the field's declared type. Binding must run before the
 * activity touches any of these fields, and unbind clears every one of them again. Two of the
 * views, the confirm button and the job text, also get click listeners that call back into the
 * activity.
 */
package com.pelnodor.yugou.ui.experience;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.MyGridView;
import com.pelnodor.yugou.views.CustomFontTextView;

public class ApplyExperienceActivity$$ViewBinder<T extends ApplyExperienceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how views are looked up in source, so the same binding code serves whatever
   * kind of root the finder supports.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without this id fails here with the quoted description
    // in the error rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.product_name, "field 'productName'");
    target.productName = finder.castView(view, R.id.product_name, "field 'productName'");
    view = finder.findRequiredView(source, R.id.color, "field 'color'");
    target.color = finder.castView(view, R.id.color, "field 'color'");
    view = finder.findRequiredView(source, R.id.colore_check, "field 'coloreCheck'");
    target.coloreCheck = finder.castView(view, R.id.colore_check, "field 'coloreCheck'");
    view = finder.findRequiredView(source, R.id.text_price, "field 'textPrice'");
    target.textPrice = finder.castView(view, R.id.text_price, "field 'textPrice'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.gridview_color, "field 'gridviewColor'");
    target.gridviewColor = finder.castView(view, R.id.gridview_color, "field 'gridviewColor'");
    view = finder.findRequiredView(source, R.id.lookSize, "field 'lookSize'");
    target.lookSize = finder.castView(view, R.id.lookSize, "field 'lookSize'");
    view = finder.findRequiredView(source, R.id.gridview_size, "field 'gridviewSize'");
    target.gridviewSize = finder.castView(view, R.id.gridview_size, "field 'gridviewSize'");
    view = finder.findRequiredView(source, R.id.nikeName, "field 'nikeName'");
    target.nikeName = finder.castView(view, R.id.nikeName, "field 'nikeName'");
    view = finder.findRequiredView(source, R.id.iv_adapter_grid_pic, "field 'ivAdapterGridPic'");
    target.ivAdapterGridPic = finder.castView(view, R.id.iv_adapter_grid_pic, "field 'ivAdapterGridPic'");
    // The description names both the field and the click method, so a missing view reports both
    // uses of this id.
    view = finder.findRequiredView(source, R.id.pop_ok, "field 'popOk' and method 'popOk'");
    target.popOk = finder.castView(view, R.id.pop_ok, "field 'popOk'");
    // The debouncing listener drops rapid repeat taps, so popOk is not run twice by a double
    // click; target is final so this anonymous class can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.popOk();
      }
    });
    view = finder.findRequiredView(source, R.id.applycontentEdit, "field 'applycontentEdit'");
    target.applycontentEdit = finder.castView(view, R.id.applycontentEdit, "field 'applycontentEdit'");
    view = finder.findRequiredView(source, R.id.job, "field 'jobText' and method 'job'");
    target.jobText = finder.castView(view, R.id.job, "field 'jobText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.job();
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.productName = null;
    target.color = null;
    target.coloreCheck = null;
    target.textPrice = null;
    target.count = null;
    target.price = null;
    target.gridviewColor = null;
    target.lookSize = null;
    target.gridviewSize = null;
    target.nikeName = null;
    target.ivAdapterGridPic = null;
    target.popOk = null;
    target.applycontentEdit = null;
    target.jobText = null;
  }
}
