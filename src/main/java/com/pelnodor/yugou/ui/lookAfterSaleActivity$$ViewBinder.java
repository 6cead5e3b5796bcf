/*
 * Binds lookAfterSaleActivity's seven views by id into its matching fields. Three of them get
 * click handlers: linearLayout1 calls linearlayout1Click9, goQQ calls goQQClick and goPhone calls
 * goPhoneLine. unbind nulls all seven fields so the activity keeps no view references, while the
 * listeners already set stay on their views.
 */
package com.pelnodor.yugou.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

public class lookAfterSaleActivity$$ViewBinder<T extends com.pelnodor.yugou.ui.lookAfterSaleActivity> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup throws an error quoting its description if the id is missing, and
    // castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.linearLayout1, "field 'linearLayout1' and method 'linearlayout1Click9'");
    target.linearLayout1 = finder.castView(view, R.id.linearLayout1, "field 'linearLayout1'");
    // The debouncing listener ignores a repeat tap that arrives before the previous one has been
    // handled, so the handler does not run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.linearlayout1Click9();
      }
    });
    // The title, question, state and remark views are only stored and get no click handling.
    view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textView_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.userQuestion, "field 'userQuestionText'");
    target.userQuestionText = finder.castView(view, R.id.userQuestion, "field 'userQuestionText'");
    view = finder.findRequiredView(source, R.id.textState, "field 'textState'");
    target.textState = finder.castView(view, R.id.textState, "field 'textState'");
    view = finder.findRequiredView(source, R.id.remarkText, "field 'remarkText'");
    target.remarkText = finder.castView(view, R.id.remarkText, "field 'remarkText'");
    view = finder.findRequiredView(source, R.id.goQQ, "field 'goQQ' and method 'goQQClick'");
    target.goQQ = finder.castView(view, R.id.goQQ, "field 'goQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goQQClick();
      }
    });
    view = finder.findRequiredView(source, R.id.goPhone, "field 'goPhone' and method 'goPhoneLine'");
    target.goPhone = finder.castView(view, R.id.goPhone, "field 'goPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goPhoneLine();
      }
    });
  }

  @Override public void unbind(T target) {
    target.linearLayout1 = null;
    target.textViewTitle = null;
    target.userQuestionText = null;
    target.textState = null;
    target.remarkText = null;
    target.goQQ = null;
    target.goPhone = null;
  }
}
