/*
 * Looks up four views by id in source and casts each into the matching package-visible field of a
 * LoadingViewHolder; unbind sets the same four fields back to null. The description string passed
 * with each id names the field in the error raised when a view is missing.
 */
package com.pelnodor.yugou.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

public class LoadingViewHolder$$ViewBinder<T extends LoadingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails immediately rather than returning null, so every one of these ids
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.image_loader_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.image_loader_layout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.nodata, "field 'nodata'");
    target.nodata = finder.castView(view, R.id.nodata, "field 'nodata'");
    view = finder.findRequiredView(source, R.id.loading_again, "field 'loadingAgainView'");
    target.loadingAgainView = finder.castView(view, R.id.loading_again, "field 'loadingAgainView'");
    view = finder.findRequiredView(source, R.id.loading_image, "field 'loadImageView'");
    target.loadImageView = finder.castView(view, R.id.loading_image, "field 'loadImageView'");
  }

  /**
   * Clears only the references; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.loadingLayout = null;
    target.nodata = null;
    target.loadingAgainView = null;
    target.loadImageView = null;
  }
}
