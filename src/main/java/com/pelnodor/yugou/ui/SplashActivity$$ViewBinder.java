/*
 * Wires SplashActivity's fifteen ImageView fields to views in a layout and releases them again.
 * bind looks up each id in source through the finder, casts the found view to ImageView and stores
 * it on the target. unbind sets the same fields back to null so the activity stops holding the
 * views. bind must run before any of these fields are read, because they stay null until it does.
 */
package com.pelnodor.yugou.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

public class SplashActivity$$ViewBinder<T extends com.pelnodor.yugou.ui.SplashActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted field name is the text
   * used in that error. castView likewise names the field when the view is not an ImageView. Each
   * pair of calls is independent of the others, so their order does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageHead, "field 'imageHead'");
    target.imageHead = (ImageView) finder.castView(view, R.id.imageHead, "field 'imageHead'");
    view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image1 = (ImageView) finder.castView(view, R.id.image1, "field 'image1'");
    view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image2 = (ImageView) finder.castView(view, R.id.image2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.image3, "field 'image3'");
    target.image3 = (ImageView) finder.castView(view, R.id.image3, "field 'image3'");
    view = finder.findRequiredView(source, R.id.image4, "field 'image4'");
    target.image4 = (ImageView) finder.castView(view, R.id.image4, "field 'image4'");
    view = finder.findRequiredView(source, R.id.image5, "field 'image5'");
    target.image5 = (ImageView) finder.castView(view, R.id.image5, "field 'image5'");
    view = finder.findRequiredView(source, R.id.image6, "field 'image6'");
    target.image6 = (ImageView) finder.castView(view, R.id.image6, "field 'image6'");
    view = finder.findRequiredView(source, R.id.image7, "field 'image7'");
    target.image7 = (ImageView) finder.castView(view, R.id.image7, "field 'image7'");
    view = finder.findRequiredView(source, R.id.image8, "field 'image8'");
    target.image8 = (ImageView) finder.castView(view, R.id.image8, "field 'image8'");
    view = finder.findRequiredView(source, R.id.image9, "field 'image9'");
    target.image9 = (ImageView) finder.castView(view, R.id.image9, "field 'image9'");
    view = finder.findRequiredView(source, R.id.image10, "field 'image10'");
    target.image10 = (ImageView) finder.castView(view, R.id.image10, "field 'image10'");
    view = finder.findRequiredView(source, R.id.image11, "field 'image11'");
    target.image11 = (ImageView) finder.castView(view, R.id.image11, "field 'image11'");
    view = finder.findRequiredView(source, R.id.image12, "field 'image12'");
    target.image12 = (ImageView) finder.castView(view, R.id.image12, "field 'image12'");
    view = finder.findRequiredView(source, R.id.image13, "field 'image13'");
    target.image13 = (ImageView) finder.castView(view, R.id.image13, "field 'image13'");
    // The id head_desc feeds the field headDesc, so here the id and the field name differ. A
    // rename in the layout or the activity has to be mirrored in this pair.
    view = finder.findRequiredView(source, R.id.head_desc, "field 'headDesc'");
    target.headDesc = (ImageView) finder.castView(view, R.id.head_desc, "field 'headDesc'");
  }

  /**
   * Clears every field that bind set, so they read null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.imageHead = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.image4 = null;
    target.image5 = null;
    target.image6 = null;
    target.image7 = null;
    target.image8 = null;
    target.image9 = null;
    target.image10 = null;
    target.image11 = null;
    target.image12 = null;
    target.image13 = null;
    target.headDesc = null;
  }
}
