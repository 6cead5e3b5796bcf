/*
 * Wires the layout views of a product-detail fragment into its fields and connects taps to its
 * handler methods, using ButterKnife's Finder to look up each view by resource id in the inflated
 * tree. bind must run before any field or handler is used, and unbind clears only the field
 * references. Each field and handler here matches one @Bind or @OnClick annotation on the target,
 * so adding, renaming or removing one there needs the same change here.
 */
package com.pelnodor.yugou.ui.brand.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

/**
 * The bound T lets bind write straight to the target's package-private fields and call its
 * package-private handlers, which Java allows only because this class sits in the same package as
 * the fragment.
 */
public class ProductFragment$$ViewBinder<T extends ProductFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind. findRequiredView throws, with the quoted
   * description in its message, when an id is absent, so a layout lacking any of these ids fails
   * here at bind time rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_list, "field 'mRecyclerView'");
    // castView casts to the field's declared type; if the view with this id is of another class,
    // it throws here, again naming the field in the message.
    target.mRecyclerView = finder.castView(view, R.id.product_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.product_image_switch, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.product_image_switch, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.product_image_dot, "field 'mSwitchLayout'");
    target.mSwitchLayout = finder.castView(view, R.id.product_image_dot, "field 'mSwitchLayout'");
    view = finder.findRequiredView(source, R.id.product_switch_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.product_switch_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.all_choice_layout, "field 'all_choice_layout'");
    target.all_choice_layout = finder.castView(view, R.id.all_choice_layout, "field 'all_choice_layout'");
    view = finder.findRequiredView(source, R.id.product_name, "field 'productNameView'");
    target.productNameView = finder.castView(view, R.id.product_name, "field 'productNameView'");
    view = finder.findRequiredView(source, R.id.product_money, "field 'productMoneyView'");
    target.productMoneyView = finder.castView(view, R.id.product_money, "field 'productMoneyView'");
    view = finder.findRequiredView(source, R.id.product_cart_num, "field 'product_cart_num'");
    target.product_cart_num = finder.castView(view, R.id.product_cart_num, "field 'product_cart_num'");
    view = finder.findRequiredView(source, R.id.sale_none, "field 'sale_none'");
    target.sale_none = finder.castView(view, R.id.sale_none, "field 'sale_none'");
    view = finder.findRequiredView(source, R.id.nodata, "field 'noData'");
    target.noData = finder.castView(view, R.id.nodata, "field 'noData'");
    view = finder.findRequiredView(source, R.id.product_label_name, "field 'labelNameView'");
    target.labelNameView = finder.castView(view, R.id.product_label_name, "field 'labelNameView'");
    view = finder.findRequiredView(source, R.id.product_privilege, "field 'privilegeView'");
    target.privilegeView = finder.castView(view, R.id.product_privilege, "field 'privilegeView'");
    view = finder.findRequiredView(source, R.id.product_privilege_right, "field 'privilegeRightView'");
    target.privilegeRightView = finder.castView(view, R.id.product_privilege_right, "field 'privilegeRightView'");
    // Where one id feeds both a field and a handler, the description names both, so a missing view
    // reports every binding that depended on it.
    view = finder.findRequiredView(source, R.id.product_privilege_layout, "field 'privilegeLayout' and method 'onPrivilegeClick'");
    target.privilegeLayout = finder.castView(view, R.id.product_privilege_layout, "field 'privilegeLayout'");
    // DebouncingOnClickListener ignores further taps until the main thread has handled the first,
    // so a quick double tap reaches onPrivilegeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPrivilegeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.product_back_money, "field 'backMoneyLayout' and method 'onBackMoney'");
    target.backMoneyLayout = finder.castView(view, R.id.product_back_money, "field 'backMoneyLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackMoney();
      }
    });
    view = finder.findRequiredView(source, R.id.product_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.product_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.product_scroll_view, "field 'pullableScrollView'");
    target.pullableScrollView = finder.castView(view, R.id.product_scroll_view, "field 'pullableScrollView'");
    view = finder.findRequiredView(source, R.id.product_detail_list, "field 'detailListView'");
    target.detailListView = finder.castView(view, R.id.product_detail_list, "field 'detailListView'");
    view = finder.findRequiredView(source, R.id.product_xinpin, "field 'xinpinImageView'");
    target.xinpinImageView = finder.castView(view, R.id.product_xinpin, "field 'xinpinImageView'");
    view = finder.findRequiredView(source, R.id.product_store_layout, "field 'storeLayout' and method 'onStoreClick'");
    target.storeLayout = finder.castView(view, R.id.product_store_layout, "field 'storeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStoreClick();
      }
    });
    view = finder.findRequiredView(source, R.id.product_store_count, "field 'storeCountView'");
    target.storeCountView = finder.castView(view, R.id.product_store_count, "field 'storeCountView'");
    view = finder.findRequiredView(source, R.id.product_store_nearby, "field 'storeNearbyView'");
    target.storeNearbyView = finder.castView(view, R.id.product_store_nearby, "field 'storeNearbyView'");
    // The cart, add-to-cart and buy-now views get only click handlers and no fields, so the
    // fragment keeps no reference to them and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.product_cart_layout, "method 'onCartClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCartClick();
      }
    });
    view = finder.findRequiredView(source, R.id.product_add_cart, "method 'onAddClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddClick();
      }
    });
    view = finder.findRequiredView(source, R.id.product_buy_timely, "method 'onBuyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBuyClick();
      }
    });
  }

  /**
   * Nulls every field that bind set so the fragment stops holding its views once they are gone;
   * the click listeners attached in bind are not removed here and still reference the target.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mViewPager = null;
    target.mSwitchLayout = null;
    target.mContainer = null;
    target.all_choice_layout = null;
    target.productNameView = null;
    target.productMoneyView = null;
    target.product_cart_num = null;
    target.sale_none = null;
    target.noData = null;
    target.labelNameView = null;
    target.privilegeView = null;
    target.privilegeRightView = null;
    target.privilegeLayout = null;
    target.backMoneyLayout = null;
    target.refreshLayout = null;
    target.pullableScrollView = null;
    target.detailListView = null;
    target.xinpinImageView = null;
    target.storeLayout = null;
    target.storeCountView = null;
    target.storeNearbyView = null;
  }
}
