/*
 * Fills the view fields of BrandActivity_new from its inflated layout and clears them again, as
 * ButterKnife's ViewBinder pair for that activity. bind looks up each of nineteen ids in source,
 * casts the found view to the field's declared type, and writes it straight into the target's
 * package-visible field. unbind sets the same nineteen fields back to null. BrandActivity_new
 * triggers bind through ButterKnife.bind(this) right after setContentView, so every id must
 * already exist in that layout by then.
 */
package com.pelnodor.yugou.ui.brand_new;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.CircleImageView;
import com.pelnodor.yugou.views.CustomFontTextView;

public class BrandActivity_new$$ViewBinder<T extends BrandActivity_new> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, the activity itself here, and the Finder performs the
   * lookup. The quoted text such as "field 'brandProductTxt'" only names the field in the error
   * ButterKnife raises when an id is absent or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.brand_product_txt, "field 'brandProductTxt'");
    target.brandProductTxt = finder.castView(view, R.id.brand_product_txt, "field 'brandProductTxt'");
    view = finder.findRequiredView(source, R.id.brand_product_b, "field 'brandProductB'");
    // The three underline views ending in B are declared as plain View, so the found view is
    // assigned with no cast. Giving them a narrower field type would need a castView call like the
    // other fields.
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
    // BrandActivity_new calls setAdapter on this field in its InitViewPager step, so bind must
    // have run before that.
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
    // This is the same view that BrandActivity_new fetches a second time into its
    // all_choice_layout field with findViewById.
    target.allChoiceLayout = finder.castView(view, R.id.all_choice_layout, "field 'allChoiceLayout'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the activity stops holding its views,
   * and any later use of a field sees null. A field added to bind needs a matching line here.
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
  }
}
