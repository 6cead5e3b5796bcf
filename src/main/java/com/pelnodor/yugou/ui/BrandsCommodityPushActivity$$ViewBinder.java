/*
 * Binds the activity's layout views into its fields, attaches the like-area click handler, and
 * later releases those fields. bind looks up each id in the source through the finder and casts
 * the view to the field's type. Every lookup is required, so a layout that lacks any of these ids
 * makes binding fail instead of leaving a field null. unbind clears the same fields. bind can only
 * run after the activity's content view is set, because the ids are searched for in that view
 * tree.
 */
package com.pelnodor.yugou.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

/**
 * T is bounded by the activity type, so the binder also serves subclasses and writes straight into
 * their package-visible fields.
 */
public class BrandsCommodityPushActivity$$ViewBinder<T extends com.pelnodor.yugou.ui.BrandsCommodityPushActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches for views. Each quoted description names the field
   * being bound and appears in the error when an id is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.brand_product_txt, "field 'brandProductTxt'");
    target.brandProductTxt = finder.castView(view, R.id.brand_product_txt, "field 'brandProductTxt'");
    view = finder.findRequiredView(source, R.id.brand_product_b, "field 'brandProductB'");
    // The three underline views are declared as plain View fields, so they are assigned without a
    // cast.
    target.brandProductB = view;
    view = finder.findRequiredView(source, R.id.brand_product, "field 'brandProduct'");
    target.brandProduct = finder.castView(view, R.id.brand_product, "field 'brandProduct'");
    view = finder.findRequiredView(source, R.id.brand_serial_txt, "field 'brandSerialTxt'");
    target.brandSerialTxt = finder.castView(view, R.id.brand_serial_txt, "field 'brandSerialTxt'");
    view = finder.findRequiredView(source, R.id.brand_serial_b, "field 'brandSerialB'");
    target.brandSerialB = view;
    view = finder.findRequiredView(source, R.id.brand_serial, "field 'brandSerial'");
    target.brandSerial = finder.castView(view, R.id.brand_serial, "field 'brandSerial'");
    view = finder.findRequiredView(source, R.id.brand_store_txt, "field 'brandStoreTxt'");
    target.brandStoreTxt = finder.castView(view, R.id.brand_store_txt, "field 'brandStoreTxt'");
    view = finder.findRequiredView(source, R.id.brand_store_b, "field 'brandStoreB'");
    target.brandStoreB = view;
    view = finder.findRequiredView(source, R.id.brand_store, "field 'brandStore'");
    target.brandStore = finder.castView(view, R.id.brand_store, "field 'brandStore'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'idStickynavlayoutIndicator'");
    target.idStickynavlayoutIndicator = finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'idStickynavlayoutIndicator'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'idStickynavlayoutViewpager'");
    target.idStickynavlayoutViewpager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'idStickynavlayoutViewpager'");
    view = finder.findRequiredView(source, R.id.brand_serial_image, "field 'brandSerialImage'");
    target.brandSerialImage = finder.castView(view, R.id.brand_serial_image, "field 'brandSerialImage'");
    view = finder.findRequiredView(source, R.id.brand_logo, "field 'brandLogo'");
    target.brandLogo = finder.castView(view, R.id.brand_logo, "field 'brandLogo'");
    view = finder.findRequiredView(source, R.id.brand_eh_name, "field 'brandEhName'");
    target.brandEhName = finder.castView(view, R.id.brand_eh_name, "field 'brandEhName'");
    view = finder.findRequiredView(source, R.id.brand_zh_name, "field 'brandZhName'");
    target.brandZhName = finder.castView(view, R.id.brand_zh_name, "field 'brandZhName'");
    view = finder.findRequiredView(source, R.id.name_li, "field 'nameLi'");
    target.nameLi = finder.castView(view, R.id.name_li, "field 'nameLi'");
    view = finder.findRequiredView(source, R.id.serial_category_container, "field 'serialCategoryContainer'");
    target.serialCategoryContainer = finder.castView(view, R.id.serial_category_container, "field 'serialCategoryContainer'");
    view = finder.findRequiredView(source, R.id.brand_like_count, "field 'brandLikeCount'");
    target.brandLikeCount = finder.castView(view, R.id.brand_like_count, "field 'brandLikeCount'");
    view = finder.findRequiredView(source, R.id.all_choice_layout, "field 'allChoiceLayout'");
    target.allChoiceLayout = finder.castView(view, R.id.all_choice_layout, "field 'allChoiceLayout'");
    view = finder.findRequiredView(source, R.id.isLikeImage, "field 'isLikeImage'");
    target.isLikeImage = finder.castView(view, R.id.isLikeImage, "field 'isLikeImage'");
    view = finder.findRequiredView(source, R.id.isLikeText, "field 'isLikeText'");
    target.isLikeText = finder.castView(view, R.id.isLikeText, "field 'isLikeText'");
    // The description names both the field and the method because a missing view breaks both the
    // field binding and the click wiring.
    view = finder.findRequiredView(source, R.id.isLikeLin, "field 'isLikeLin' and method 'goLike'");
    target.isLikeLin = finder.castView(view, R.id.isLikeLin, "field 'isLikeLin'");
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches goLike only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goLike();
      }
    });
    view = finder.findRequiredView(source, R.id.brand_tab_product, "field 'brandTabProduct'");
    target.brandTabProduct = finder.castView(view, R.id.brand_tab_product, "field 'brandTabProduct'");
    view = finder.findRequiredView(source, R.id.brand_tab_serial, "field 'brandTabSerial'");
    target.brandTabSerial = finder.castView(view, R.id.brand_tab_serial, "field 'brandTabSerial'");
    view = finder.findRequiredView(source, R.id.brand_tab_store, "field 'brandTabStore'");
    target.brandTabStore = finder.castView(view, R.id.brand_tab_store, "field 'brandTabStore'");
  }

  /**
   * Nulling the fields drops the activity's references to the views, but the click listener set in
   * bind stays attached to the like view.
   */
  @Override public void unbind(T target) {
    target.brandProductTxt = null;
    target.brandProductB = null;
    target.brandProduct = null;
    target.brandSerialTxt = null;
    target.brandSerialB = null;
    target.brandSerial = null;
    target.brandStoreTxt = null;
    target.brandStoreB = null;
    target.brandStore = null;
    target.idStickynavlayoutIndicator = null;
    target.idStickynavlayoutViewpager = null;
    target.brandSerialImage = null;
    target.brandLogo = null;
    target.brandEhName = null;
    target.brandZhName = null;
    target.nameLi = null;
    target.serialCategoryContainer = null;
    target.brandLikeCount = null;
    target.allChoiceLayout = null;
    target.isLikeImage = null;
    target.isLikeText = null;
    target.isLikeLin = null;
    target.brandTabProduct = null;
    target.brandTabSerial = null;
    target.brandTabStore = null;
  }
}
