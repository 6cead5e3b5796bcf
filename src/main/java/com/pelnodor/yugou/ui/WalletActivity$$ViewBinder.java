/*
 * Binds WalletActivity's two annotated fields to their views by id and clears them again. bind
 * looks up each view with findRequiredView, which fails with an error naming the field when the id
 * is absent, then casts it to the field's type; unbind sets both fields back to null.
 */
package com.pelnodor.yugou.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.views.CustomFontTextView;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.advancePromotionCount, "field 'advancePromotionCount'");
    target.advancePromotionCount = finder.castView(view, R.id.advancePromotionCount, "field 'advancePromotionCount'");
    view = finder.findRequiredView(source, R.id.advancePromotion, "field 'advancePromotion'");
    target.advancePromotion = finder.castView(view, R.id.advancePromotion, "field 'advancePromotion'");
  }

  @Override public void unbind(T target) {
    target.advancePromotionCount = null;
    target.advancePromotion = null;
  }
}
