/*
 * Wires the fragment's layout views into its fields and hooks up its like button. bind looks up
 * each view by resource id in the source view through the finder, casts it to the field's type and
 * stores it on the target. unbind sets the same twelve fields back to null. bind must run after
 * the layout is inflated and before any of these fields is read.
 */
package com.pelnodor.yugou.ui.brand.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.views.CustomHeightGridView;

public class SerialFragment$$ViewBinder<T extends SerialFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id instead of returning null, and the quoted text names
    // the field in that error.
    view = (View) finder.findRequiredView(source, R.id.brand_serial_image, "field 'brandImageView'");
    target.brandImageView = finder.castView(view, R.id.brand_serial_image, "field 'brandImageView'");
    view = (View) finder.findRequiredView(source, R.id.brand_logo, "field 'brandLogoImageView'");
    target.brandLogoImageView = finder.castView(view, R.id.brand_logo, "field 'brandLogoImageView'");
    view = (View) finder.findRequiredView(source, R.id.brand_eh_name, "field 'brandENameView'");
    target.brandENameView = finder.castView(view, R.id.brand_eh_name, "field 'brandENameView'");
    view = (View) finder.findRequiredView(source, R.id.brand_zh_name, "field 'brandCNameView'");
    target.brandCNameView = finder.castView(view, R.id.brand_zh_name, "field 'brandCNameView'");
    view = (View) finder.findRequiredView(source, R.id.brand_introduce, "field 'brandIntroduceView'");
    target.brandIntroduceView = finder.castView(view, R.id.brand_introduce, "field 'brandIntroduceView'");
    // This view is both stored in a field and given a click handler, so its description names the
    // field and the method.
    view = (View) finder.findRequiredView(source, R.id.serial_is_like_layout, "field 'serialLikeLayout' and method 'onLikeClick'");
    target.serialLikeLayout = finder.castView(view, R.id.serial_is_like_layout, "field 'serialLikeLayout'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onLikeClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.serial_is_like, "field 'serialLikeView'");
    target.serialLikeView = finder.castView(view, R.id.serial_is_like, "field 'serialLikeView'");
    view = (View) finder.findRequiredView(source, R.id.serial_next_update, "field 'serialNextUpdateView'");
    target.serialNextUpdateView = finder.castView(view, R.id.serial_next_update, "field 'serialNextUpdateView'");
    view = (View) finder.findRequiredView(source, R.id.brand_like_count, "field 'brandLikeCountView'");
    target.brandLikeCountView = finder.castView(view, R.id.brand_like_count, "field 'brandLikeCountView'");
    view = (View) finder.findRequiredView(source, R.id.brand_serials, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.brand_serials, "field 'mGridView'");
    view = (View) finder.findRequiredView(source, R.id.serial_category_container, "field 'serialCategoryLayout'");
    target.serialCategoryLayout = finder.castView(view, R.id.serial_category_container, "field 'serialCategoryLayout'");
    // The loading field is a plain View, so no cast is needed.
    view = (View) finder.findRequiredView(source, R.id.loading, "field 'loadingView'");
    target.loadingView = view;
  }

  @Override
  public void unbind(final T target) {
    // Clearing every bound field lets the view tree be released while the fragment object lives
    // on.
    target.brandImageView = null;
    target.brandLogoImageView = null;
    target.brandENameView = null;
    target.brandCNameView = null;
    target.brandIntroduceView = null;
    target.serialLikeLayout = null;
    target.serialLikeView = null;
    target.serialNextUpdateView = null;
    target.brandLikeCountView = null;
    target.mGridView = null;
    target.serialCategoryLayout = null;
    target.loadingView = null;
  }
}
