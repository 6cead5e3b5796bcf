/*
 * Connects a SerialDetialActivity to the views in its layout. bind looks up seventeen views by
 * resource id in source through the ButterKnife finder and stores each one in the matching field
 * of target. It also attaches click handlers that forward taps to five of target's methods. unbind
 * clears the same seventeen fields. Any of these fields is null before bind runs and null again
 * after unbind, so code that reads them must run between the two calls.
 */
package com.pelnodor.yugou.ui.serial_new.talentSerial;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.views.CustomFontTextView;

public class SerialDetialActivity$$ViewBinder<T extends SerialDetialActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup calls findRequiredView, which throws when source has no view with that id, and the
   * string argument names the field in the error message. If a lookup fails partway through, the
   * fields bound before it stay assigned and the rest stay null. castView then casts the found
   * view to the declared type of the target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_wx, "field 'newWx'");
    target.newWx = finder.castView(view, R.id.new_wx, "field 'newWx'");
    view = finder.findRequiredView(source, R.id.speakNum, "field 'speakNum'");
    target.speakNum = finder.castView(view, R.id.speakNum, "field 'speakNum'");
    view = finder.findRequiredView(source, R.id.speak, "field 'speak' and method 'speak'");
    target.speak = finder.castView(view, R.id.speak, "field 'speak'");
    // DebouncingOnClickListener filters out rapid repeat taps before it calls doClick, so speak
    // runs once per accepted click rather than once per raw touch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.speak();
      }
    });
    view = finder.findRequiredView(source, R.id.zan, "field 'zan'");
    target.zan = finder.castView(view, R.id.zan, "field 'zan'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.tv_one, "field 'tvOne'");
    target.tvOne = finder.castView(view, R.id.tv_one, "field 'tvOne'");
    // The zan method is attached to the linerzan container, not to the view with id zan, so a tap
    // anywhere in that container calls it.
    view = finder.findRequiredView(source, R.id.linerzan, "field 'linerzan' and method 'zan'");
    target.linerzan = finder.castView(view, R.id.linerzan, "field 'linerzan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.zan();
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.goSpeak, "field 'goSpeak' and method 'setGoSpeak'");
    target.goSpeak = finder.castView(view, R.id.goSpeak, "field 'goSpeak'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.setGoSpeak();
      }
    });
    view = finder.findRequiredView(source, R.id.viewHead, "field 'viewHead'");
    // Stored without castView; this compiles only because the field accepts a plain View.
    target.viewHead = view;
    view = finder.findRequiredView(source, R.id.imageView_back, "field 'imageViewBack'");
    target.imageViewBack = finder.castView(view, R.id.imageView_back, "field 'imageViewBack'");
    view = finder.findRequiredView(source, R.id.linearLayout1, "field 'linearLayout1' and method 'onFinish'");
    target.linearLayout1 = finder.castView(view, R.id.linearLayout1, "field 'linearLayout1'");
    // The listener goes on the same view instance that was just cast and stored in linearLayout1,
    // so the field and the click target are one object.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFinish();
      }
    });
    view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textView_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.imageView_setting, "field 'imageViewSetting' and method 'shar'");
    target.imageViewSetting = finder.castView(view, R.id.imageView_setting, "field 'imageViewSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.shar();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_text, "field 'settingText'");
    target.settingText = finder.castView(view, R.id.setting_text, "field 'settingText'");
    view = finder.findRequiredView(source, R.id.linearLayout2, "field 'linearLayout2'");
    target.linearLayout2 = finder.castView(view, R.id.linearLayout2, "field 'linearLayout2'");
    view = finder.findRequiredView(source, R.id.headCenter, "field 'headCenter'");
    target.headCenter = finder.castView(view, R.id.headCenter, "field 'headCenter'");
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order. The click listeners added in
   * bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.newWx = null;
    target.speakNum = null;
    target.speak = null;
    target.zan = null;
    target.num = null;
    target.tvOne = null;
    target.linerzan = null;
    target.list = null;
    target.goSpeak = null;
    target.viewHead = null;
    target.imageViewBack = null;
    target.linearLayout1 = null;
    target.textViewTitle = null;
    target.imageViewSetting = null;
    target.settingText = null;
    target.linearLayout2 = null;
    target.headCenter = null;
  }
}
