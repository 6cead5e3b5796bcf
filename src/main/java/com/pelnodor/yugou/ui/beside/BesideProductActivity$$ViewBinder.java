/*
 * Binds the views of a BesideProductActivity layout to its fields and wires its click handlers.
 * bind looks up each id in source, casts the view to the field's declared type and stores it in
 * the target, then attaches click listeners to five views that call back into the activity. unbind
 * later nulls the ten stored fields. Every id is looked up as required, so the layout must contain
 * all fifteen.
 */
package com.pelnodor.yugou.ui.beside;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

public class BesideProductActivity$$ViewBinder<T extends BesideProductActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in that
    // error message, so a layout missing any of these ids fails at bind time rather than leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.nodata, "field 'noData'");
    // castView casts to whatever type the target field declares, so a view of an incompatible
    // class fails here instead of on later use.
    target.noData = finder.castView(view, R.id.nodata, "field 'noData'");
    view = finder.findRequiredView(source, R.id.product_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.product_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.product_image_switch, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.product_image_switch, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.product_image_dot, "field 'mSwitchLayout'");
    target.mSwitchLayout = finder.castView(view, R.id.product_image_dot, "field 'mSwitchLayout'");
    view = finder.findRequiredView(source, R.id.product_switch_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.product_switch_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.beside_product_name, "field 'productNameView'");
    target.productNameView = finder.castView(view, R.id.beside_product_name, "field 'productNameView'");
    view = finder.findRequiredView(source, R.id.product_money, "field 'productMoneyView'");
    target.productMoneyView = finder.castView(view, R.id.product_money, "field 'productMoneyView'");
    view = finder.findRequiredView(source, R.id.serial_free_rate, "field 'freeRateView'");
    target.freeRateView = finder.castView(view, R.id.serial_free_rate, "field 'freeRateView'");
    view = finder.findRequiredView(source, R.id.product_detail_brand, "field 'promotionMoneyView'");
    target.promotionMoneyView = finder.castView(view, R.id.product_detail_brand, "field 'promotionMoneyView'");
    view = finder.findRequiredView(source, R.id.sale_none, "field 'sale_none'");
    target.sale_none = finder.castView(view, R.id.sale_none, "field 'sale_none'");
    // Views bound only for clicks are never stored in the target; the listener captures the final
    // target reference instead.
    view = finder.findRequiredView(source, R.id.beside_product_back, "method 'onBackClick'");
    // DebouncingOnClickListener calls doClick only while clicks are enabled and re-enables them on
    // a later main-thread post, so a fast double tap runs onBackClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.beside_product_store, "method 'onStoreClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onStoreClick();
        }
      });
    view = finder.findRequiredView(source, R.id.beside_product_timely_buy, "method 'onTimelyBuy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTimelyBuy();
        }
      });
    view = finder.findRequiredView(source, R.id.beside_product_detail, "method 'onProductDetailClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onProductDetailClick();
        }
      });
    view = finder.findRequiredView(source, R.id.diff, "method 'goDiff'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goDiff();
        }
      });
  }

  /**
   * Only the ten stored fields are cleared; the five click listeners stay attached and keep
   * referencing the target through their captured variable.
   */
  @Override public void unbind(T target) {
    target.noData = null;
    target.mRecyclerView = null;
    target.mViewPager = null;
    target.mSwitchLayout = null;
    target.mContainer = null;
    target.productNameView = null;
    target.productMoneyView = null;
    target.freeRateView = null;
    target.promotionMoneyView = null;
    target.sale_none = null;
  }
}
