/*
 * Binds the product detail activity's views and click handlers, and clears the bound fields again.
 * bind finds each view by resource id in the given source, casts it to the field's declared type
 * and stores it on the target. For ten of those views it also attaches a DebouncingOnClickListener
 * that calls a method on the target. unbind sets the 44 view fields back to null. The quoted
 * description in each call is used only in the error raised when a view is missing or has the
 * wrong type.
 */
package com.pelnodor.yugou.ui.product_new;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

public class Product_new_Activity$$ViewBinder<T extends com.pelnodor.yugou.ui.product_new.Product_new_Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * bind must run after the layout is inflated. findRequiredView throws at once if an id is
   * absent, so a layout missing any of these ids fails on the first lookup that misses rather than
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below is set on the view found just
    // above it.
    View view;
    // castView relies on the field's generic type, so a layout view that is not a ViewPager fails
    // here with a message naming 'topimagesViewpage'.
    view = finder.findRequiredView(source, R.id.topimages_viewpage, "field 'topimagesViewpage'");
    target.topimagesViewpage = finder.castView(view, R.id.topimages_viewpage, "field 'topimagesViewpage'");
    view = finder.findRequiredView(source, R.id.product_image_dot, "field 'mSwitchLayout'");
    target.mSwitchLayout = finder.castView(view, R.id.product_image_dot, "field 'mSwitchLayout'");
    view = finder.findRequiredView(source, R.id.pullrefresh_layout, "field 'pullrefreshLayout'");
    target.pullrefreshLayout = finder.castView(view, R.id.pullrefresh_layout, "field 'pullrefreshLayout'");
    view = finder.findRequiredView(source, R.id.scrollView1, "field 'scrollView1'");
    target.scrollView1 = finder.castView(view, R.id.scrollView1, "field 'scrollView1'");
    // goBrand is bound both as a field and as a click target, so it is looked up once and then
    // both assigned and given a listener.
    view = finder.findRequiredView(source, R.id.goBrand, "field 'goBrand' and method 'goBrand'");
    target.goBrand = finder.castView(view, R.id.goBrand, "field 'goBrand'");
    // The debouncing listener drops taps that repeat before the previous click finishes, so a
    // double tap does not open two screens.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          // target is final and captured, so the listener calls whatever goBrand does at the time
          // of the tap, which checks for loaded product data itself.
          target.goBrand();
        }
      });
    view = finder.findRequiredView(source, R.id.suggest_price, "field 'suggestPriceText'");
    target.suggestPriceText = finder.castView(view, R.id.suggest_price, "field 'suggestPriceText'");
    view = finder.findRequiredView(source, R.id.product_price, "field 'productPriceText'");
    target.productPriceText = finder.castView(view, R.id.product_price, "field 'productPriceText'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.name_en, "field 'nameen'");
    target.nameen = finder.castView(view, R.id.name_en, "field 'nameen'");
    view = finder.findRequiredView(source, R.id.inStoreText, "field 'inStoreText'");
    target.inStoreText = finder.castView(view, R.id.inStoreText, "field 'inStoreText'");
    view = finder.findRequiredView(source, R.id.flashText, "field 'flashText'");
    target.flashText = finder.castView(view, R.id.flashText, "field 'flashText'");
    // The field is imaageLogo while the id is imageLogo; the mismatch is only in names, and the
    // binding goes by the id.
    view = finder.findRequiredView(source, R.id.imageLogo, "field 'imaageLogo'");
    target.imaageLogo = finder.castView(view, R.id.imageLogo, "field 'imaageLogo'");
    view = finder.findRequiredView(source, R.id.detail_text, "field 'detail_text'");
    target.detail_text = finder.castView(view, R.id.detail_text, "field 'detail_text'");
    view = finder.findRequiredView(source, R.id.detailList, "field 'detailList'");
    target.detailList = finder.castView(view, R.id.detailList, "field 'detailList'");
    view = finder.findRequiredView(source, R.id.experience, "field 'experience'");
    target.experience = finder.castView(view, R.id.experience, "field 'experience'");
    view = finder.findRequiredView(source, R.id.talentSum, "field 'talentSum'");
    target.talentSum = finder.castView(view, R.id.talentSum, "field 'talentSum'");
    view = finder.findRequiredView(source, R.id.inStore, "field 'inStore'");
    target.inStore = finder.castView(view, R.id.inStore, "field 'inStore'");
    view = finder.findRequiredView(source, R.id.isopenflashexpress, "field 'isopenflashexpress'");
    target.isopenflashexpress = finder.castView(view, R.id.isopenflashexpress, "field 'isopenflashexpress'");
    view = finder.findRequiredView(source, R.id.product_talent, "field 'productTalent'");
    target.productTalent = finder.castView(view, R.id.product_talent, "field 'productTalent'");
    view = finder.findRequiredView(source, R.id.expree_product, "field 'expreeProduct'");
    target.expreeProduct = finder.castView(view, R.id.expree_product, "field 'expreeProduct'");
    view = finder.findRequiredView(source, R.id.experienceLi, "field 'experienceLi'");
    target.experienceLi = finder.castView(view, R.id.experienceLi, "field 'experienceLi'");
    // Tapping the store row calls goCenter, which reads productBean and center from the target at
    // tap time.
    view = finder.findRequiredView(source, R.id.product_store_layout, "field 'product_store_layout' and method 'goCenter'");
    target.product_store_layout = finder.castView(view, R.id.product_store_layout, "field 'product_store_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.goCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.productL, "field 'productL'");
    target.productL = finder.castView(view, R.id.productL, "field 'productL'");
    view = finder.findRequiredView(source, R.id.product_store_count, "field 'product_store_count'");
    target.product_store_count = finder.castView(view, R.id.product_store_count, "field 'product_store_count'");
    view = finder.findRequiredView(source, R.id.htext, "field 'htext'");
    target.htext = finder.castView(view, R.id.htext, "field 'htext'");
    view = finder.findRequiredView(source, R.id.mtext, "field 'mtext'");
    target.mtext = finder.castView(view, R.id.mtext, "field 'mtext'");
    view = finder.findRequiredView(source, R.id.men_number, "field 'men_number'");
    target.men_number = finder.castView(view, R.id.men_number, "field 'men_number'");
    view = finder.findRequiredView(source, R.id.stext, "field 'stext'");
    target.stext = finder.castView(view, R.id.stext, "field 'stext'");
    view = finder.findRequiredView(source, R.id.day, "field 'day'");
    target.day = finder.castView(view, R.id.day, "field 'day'");
    view = finder.findRequiredView(source, R.id.product_store_nearby, "field 'product_store_nearby'");
    target.product_store_nearby = finder.castView(view, R.id.product_store_nearby, "field 'product_store_nearby'");
    view = finder.findRequiredView(source, R.id.textView_num, "field 'textView_num'");
    target.textView_num = finder.castView(view, R.id.textView_num, "field 'textView_num'");
    // The add-to-cart layout opens the target's cart popup through addCart.
    view = finder.findRequiredView(source, R.id.layout_addCart, "field 'layout_addCart' and method 'addCart'");
    target.layout_addCart = finder.castView(view, R.id.layout_addCart, "field 'layout_addCart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.addCart();
        }
      });
    view = finder.findRequiredView(source, R.id.product_name, "field 'productName'");
    target.productName = finder.castView(view, R.id.product_name, "field 'productName'");
    view = finder.findRequiredView(source, R.id.introduce, "field 'introduce'");
    target.introduce = finder.castView(view, R.id.introduce, "field 'introduce'");
    view = finder.findRequiredView(source, R.id.typeText, "field 'typeText'");
    target.typeText = finder.castView(view, R.id.typeText, "field 'typeText'");
    // The id goBug feeds the field and method named goBuy, while the id layout_buy further down
    // calls the method named goBug; the two buy buttons are easy to swap by mistake.
    view = finder.findRequiredView(source, R.id.goBug, "field 'goBuy' and method 'goBuy'");
    target.goBuy = finder.castView(view, R.id.goBug, "field 'goBuy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.goBuy();
        }
      });
    view = finder.findRequiredView(source, R.id.headImage3, "field 'headImage3'");
    target.headImage3 = finder.castView(view, R.id.headImage3, "field 'headImage3'");
    view = finder.findRequiredView(source, R.id.headImage2, "field 'headImage2'");
    target.headImage2 = finder.castView(view, R.id.headImage2, "field 'headImage2'");
    view = finder.findRequiredView(source, R.id.headImage1, "field 'headImage1'");
    target.headImage1 = finder.castView(view, R.id.headImage1, "field 'headImage1'");
    view = finder.findRequiredView(source, R.id.detail, "field 'detail'");
    target.detail = finder.castView(view, R.id.detail, "field 'detail'");
    view = finder.findRequiredView(source, R.id.typeImage, "field 'typeImage'");
    target.typeImage = finder.castView(view, R.id.typeImage, "field 'typeImage'");
    view = finder.findRequiredView(source, R.id.gowelfare, "field 'gowelfare' and method 'goWelfare'");
    target.gowelfare = finder.castView(view, R.id.gowelfare, "field 'gowelfare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.goWelfare();
        }
      });
    view = finder.findRequiredView(source, R.id.welfareLi, "field 'welfareLi'");
    target.welfareLi = finder.castView(view, R.id.welfareLi, "field 'welfareLi'");
    view = finder.findRequiredView(source, R.id.parenPaytype, "field 'parenPaytype'");
    target.parenPaytype = finder.castView(view, R.id.parenPaytype, "field 'parenPaytype'");
    // From here on, five views are bound for clicks only. They have no field on the target, so
    // unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.product_report, "method 'goProductReport'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.goProductReport();
        }
      });
    view = finder.findRequiredView(source, R.id.talentList, "method 'goTanlentList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.goTanlentList();
        }
      });
    // layout_buy routes to goBug, the purchase path that sends no discount or isExper extra.
    view = finder.findRequiredView(source, R.id.layout_buy, "method 'goBug'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.goBug();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_toCart, "method 'toCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.toCard();
        }
      });
    view = finder.findRequiredView(source, R.id.goExperience, "method 'goEx'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.goEx();
        }
      });
  }

  /**
   * unbind clears only the field references. The click listeners stay attached to the views, which
   * still hold the target through their captured reference.
   */
  @Override public void unbind(T target) {
    // Every field set in bind is cleared here. A field added to bind must also be added here, or
    // the target keeps the view after unbind.
    target.topimagesViewpage = null;
    target.mSwitchLayout = null;
    target.pullrefreshLayout = null;
    target.scrollView1 = null;
    target.goBrand = null;
    target.suggestPriceText = null;
    target.productPriceText = null;
    target.name = null;
    target.nameen = null;
    target.inStoreText = null;
    target.flashText = null;
    target.imaageLogo = null;
    target.detail_text = null;
    target.detailList = null;
    target.experience = null;
    target.talentSum = null;
    target.inStore = null;
    target.isopenflashexpress = null;
    target.productTalent = null;
    target.expreeProduct = null;
    target.experienceLi = null;
    target.product_store_layout = null;
    target.productL = null;
    target.product_store_count = null;
    target.htext = null;
    target.mtext = null;
    target.men_number = null;
    target.stext = null;
    target.day = null;
    target.product_store_nearby = null;
    target.textView_num = null;
    target.layout_addCart = null;
    target.productName = null;
    target.introduce = null;
    target.typeText = null;
    target.goBuy = null;
    target.headImage3 = null;
    target.headImage2 = null;
    target.headImage1 = null;
    target.detail = null;
    target.typeImage = null;
    target.gowelfare = null;
    target.welfareLi = null;
    target.parenPaytype = null;
  }
}
