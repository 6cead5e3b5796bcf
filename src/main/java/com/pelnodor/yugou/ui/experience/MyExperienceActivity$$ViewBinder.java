/*
 * Connects MyExperienceActivity to its layout: bind stores the goodText view and hooks three
 * clickable views to the activity's myApply, good and contract methods. unbind clears only
 * goodText, the one view kept in a field.
 */
package com.pelnodor.yugou.ui.experience;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.views.CustomFontTextView;

public class MyExperienceActivity$$ViewBinder<T extends MyExperienceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goodText, "field 'goodText'");
    target.goodText = finder.castView(view, R.id.goodText, "field 'goodText'");
    view = finder.findRequiredView(source, R.id.myApply, "method 'myApply'");
    // DebouncingOnClickListener ignores a tap that comes in before the previous one has been
    // handled, so a quick double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myApply();
      }
    });
    view = finder.findRequiredView(source, R.id.good, "method 'good'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.good();
      }
    });
    view = finder.findRequiredView(source, R.id.contract, "method 'contract'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.contract();
      }
    });
  }

  @Override public void unbind(T target) {
    target.goodText = null;
  }
}
