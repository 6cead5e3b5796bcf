/*
 * Connects the serial detail screen's views to its fields and click methods when the activity
 * calls ButterKnife.bind after setting its layout. bind looks up each id once, stores the cast
 * view in the matching target field, and attaches debounced click listeners that call zan,
 * setGoSpeak, onFinish, shar and speak. unbind clears the thirteen stored fields again.
 */
package com.pelnodor.yugou.ui.serial_new;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

public class PelnodorSerialDetialActivity$$ViewBinder<T extends com.pelnodor.yugou.ui.serial_new.PelnodorSerialDetialActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for every lookup. findRequiredView fails with an error naming the
    // field or method in its description string when the id is missing from the layout, so
    // removing any of these ids breaks binding as soon as the screen opens.
    View view;
    view = finder.findRequiredView(source, R.id.linerzan, "field 'zan' and method 'zan'");
    // castView casts the found view to the declared field type (RelativeLayout here), so the
    // layout element must have that type.
    target.zan = finder.castView(view, R.id.linerzan, "field 'zan'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so quick repeated taps do not call the target method twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zan();
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.goSpeak, "field 'goSpeak' and method 'setGoSpeak'");
    target.goSpeak = finder.castView(view, R.id.goSpeak, "field 'goSpeak'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setGoSpeak();
      }
    });
    view = finder.findRequiredView(source, R.id.viewHead, "field 'viewHead'");
    // viewHead is declared as a plain View, so it is stored without a cast.
    target.viewHead = view;
    view = finder.findRequiredView(source, R.id.imageView_back, "field 'imageViewBack'");
    target.imageViewBack = finder.castView(view, R.id.imageView_back, "field 'imageViewBack'");
    view = finder.findRequiredView(source, R.id.linearLayout1, "field 'linearLayout1' and method 'onFinish'");
    target.linearLayout1 = finder.castView(view, R.id.linearLayout1, "field 'linearLayout1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
    view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textView_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.imageView_setting, "field 'imageViewSetting' and method 'shar'");
    target.imageViewSetting = finder.castView(view, R.id.imageView_setting, "field 'imageViewSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shar();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_text, "field 'settingText'");
    target.settingText = finder.castView(view, R.id.setting_text, "field 'settingText'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.speakNum, "field 'speakNum'");
    target.speakNum = finder.castView(view, R.id.speakNum, "field 'speakNum'");
    view = finder.findRequiredView(source, R.id.linearLayout2, "field 'linearLayout2'");
    target.linearLayout2 = finder.castView(view, R.id.linearLayout2, "field 'linearLayout2'");
    view = finder.findRequiredView(source, R.id.headCenter, "field 'headCenter'");
    target.headCenter = finder.castView(view, R.id.headCenter, "field 'headCenter'");
    // speak is bound only as a click method with no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.speak, "method 'speak'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.speak();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.zan = null;
    target.list = null;
    target.goSpeak = null;
    target.viewHead = null;
    target.imageViewBack = null;
    target.linearLayout1 = null;
    target.textViewTitle = null;
    target.imageViewSetting = null;
    target.settingText = null;
    target.num = null;
    target.speakNum = null;
    target.linearLayout2 = null;
    target.headCenter = null;
  }
}
