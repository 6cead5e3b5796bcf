/*
 * Binds the brand page's views to their fields on BrandsCommodityActivity and wires one click
 * handler, then clears those fields again. ButterKnife.bind on the activity reaches bind here,
 * passing a finder and the activity as both target and view source. Each view is looked up by its
 * layout id and cast to the field's declared type, so the layout must contain every id listed.
 * unbind nulls exactly the fields that bind set, so the activity stops holding references to those
 * views.
 */
package com.pelnodor.yugou.ui.brand;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.CircleImageView;
import com.pelnodor.yugou.views.CustomFontTextView;

public class BrandsCommodityActivity$$ViewBinder<T extends BrandsCommodityActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs each lookup in turn into the shared local view. A missing required id makes
   * findRequiredView throw, which stops binding partway, so the fields after it stay unset. The
   * string passed with each call names the field only for that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id and the description must match the field being set, or a failure would point at the
    // wrong member.
    view = finder.findRequiredView(source, R.id.brand_product_txt, "field 'brandProductTxt'");
    target.brandProductTxt = finder.castView(view, R.id.brand_product_txt, "field 'brandProductTxt'");
    view = finder.findRequiredView(source, R.id.brand_product_b, "field 'brandProductB'");
    // This field is declared as a plain View, so the found view is stored without a castView step.
    // The same holds for the other two underline views.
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
    // The description names both the field and goLike because this one view supplies both the
    // field and the click target.
    view = finder.findRequiredView(source, R.id.isLikeLin, "field 'isLikeLin' and method 'goLike'");
    target.isLikeLin = finder.castView(view, R.id.isLikeLin, "field 'isLikeLin'");
    // DebouncingOnClickListener drops rapid repeated taps, so a quick double tap sends one like
    // request instead of two. The view argument is ignored, and the call goes straight to goLike
    // on the target.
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
   * Only fields are cleared here. The click listener set on isLikeLin in bind is left on the view.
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
