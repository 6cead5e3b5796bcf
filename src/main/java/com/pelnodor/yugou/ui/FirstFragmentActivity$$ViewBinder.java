/*
 * Wires the three views of a FirstFragmentActivity from its layout. bind looks up each id as a
 * required view, casts it and stores it in the target's field. unbind clears those same three
 * fields.
 */
package com.pelnodor.yugou.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

public class FirstFragmentActivity$$ViewBinder<T extends FirstFragmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error raised when this id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.tl, "field 'tl'");
    target.tl = finder.castView(view, R.id.tl, "field 'tl'");
    view = finder.findRequiredView(source, R.id.button_sale, "field 'buttonSale'");
    target.buttonSale = finder.castView(view, R.id.button_sale, "field 'buttonSale'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override public void unbind(T target) {
    target.tl = null;
    target.buttonSale = null;
    target.viewpager = null;
  }
}
