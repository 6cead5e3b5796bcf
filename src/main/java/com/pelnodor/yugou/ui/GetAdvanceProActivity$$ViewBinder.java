/*
 * Connects the views of a GetAdvanceProActivity layout to the target's fields and click handlers,
 * and later drops those field references. bind looks up each id in the source with
 * findRequiredView, casts the view to the field's declared type with castView, and stores it on
 * the target. Three of the views also get debouncing click listeners that call methods on the
 * target. unbind nulls the twelve fields that bind sets.
 */
package com.pelnodor.yugou.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.views.CustomDigitalClock;
import com.pelnodor.yugou.views.CustomFontTextView;

public class GetAdvanceProActivity$$ViewBinder<T extends GetAdvanceProActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted description strings are only for the Finder's error messages. A missing required
   * view stops binding with a message that names the field or method.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This variable is reused for every lookup. Each listener is attached to whichever view was
    // found just before it, so reordering these steps would put a handler on the wrong view.
    View view;
    view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textView_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.app_image, "field 'appImage'");
    target.appImage = finder.castView(view, R.id.app_image, "field 'appImage'");
    view = finder.findRequiredView(source, R.id.app_discountPercent, "field 'appDiscountPercent'");
    target.appDiscountPercent = finder.castView(view, R.id.app_discountPercent, "field 'appDiscountPercent'");
    view = finder.findRequiredView(source, R.id.app_time, "field 'appTime'");
    target.appTime = finder.castView(view, R.id.app_time, "field 'appTime'");
    view = finder.findRequiredView(source, R.id.app_enter, "field 'appEnter' and method 'app_enter_click'");
    target.appEnter = finder.castView(view, R.id.app_enter, "field 'appEnter'");
    // The debouncing listener drops clicks that repeat in quick succession, so a double tap runs
    // app_enter_click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.app_enter_click();
      }
    });
    view = finder.findRequiredView(source, R.id.wx_image, "field 'wxImage'");
    target.wxImage = finder.castView(view, R.id.wx_image, "field 'wxImage'");
    view = finder.findRequiredView(source, R.id.wx_discountPercent, "field 'wxDiscountPercent'");
    target.wxDiscountPercent = finder.castView(view, R.id.wx_discountPercent, "field 'wxDiscountPercent'");
    view = finder.findRequiredView(source, R.id.wx_time, "field 'wxTime'");
    target.wxTime = finder.castView(view, R.id.wx_time, "field 'wxTime'");
    view = finder.findRequiredView(source, R.id.wx_enter, "field 'wxEnter' and method 'wx_enter_click'");
    target.wxEnter = finder.castView(view, R.id.wx_enter, "field 'wxEnter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.wx_enter_click();
      }
    });
    view = finder.findRequiredView(source, R.id.app_text, "field 'appText'");
    target.appText = finder.castView(view, R.id.app_text, "field 'appText'");
    view = finder.findRequiredView(source, R.id.wx_app, "field 'wxApp'");
    target.wxApp = finder.castView(view, R.id.wx_app, "field 'wxApp'");
    view = finder.findRequiredView(source, R.id.all_choice_layout, "field 'all_choice_layout'");
    target.all_choice_layout = finder.castView(view, R.id.all_choice_layout, "field 'all_choice_layout'");
    // linearLayout1 is looked up only to attach its click handler. No field keeps it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.linearLayout1, "method 'linClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.linClick();
      }
    });
  }

  /**
   * Only the field references are cleared here. The click listeners set in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.textViewTitle = null;
    target.appImage = null;
    target.appDiscountPercent = null;
    target.appTime = null;
    target.appEnter = null;
    target.wxImage = null;
    target.wxDiscountPercent = null;
    target.wxTime = null;
    target.wxEnter = null;
    target.appText = null;
    target.wxApp = null;
    target.all_choice_layout = null;
  }
}
