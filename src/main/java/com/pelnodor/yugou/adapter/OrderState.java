/*
 * Adapts a list of order entries into list rows, each showing one product line of an order: brand
 * and product names, price, colour, size, quantity, coupon deductions, amount paid, an optional
 * invoice title and, for presale orders, the presale discount. Rows are offset by one against the
 * list, so the first entry never appears as a row. The Holder caches each row's views on the row's
 * tag, so recycled rows skip the lookups. setData swaps the list and redraws. Tapping a row's
 * product image opens the product detail screen for that entry's goods id.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.OrderBean;
import com.pelnodor.yugou.ui.ProductDetailPushActivity;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderState extends BaseAdapter {

	private Context context;
	private List<OrderBean> beans;
	/**
	 * When true, getView shows each row's invoice block with the entry's invoice title.
	 * setShowBill does not redraw rows already shown, so set it before the list appears or call
	 * notifyDataSetChanged afterwards.
	 */
	private boolean showBill;
	
	
	public boolean isShowBill() {
		return showBill;
	}


	public void setShowBill(boolean showBill) {
		this.showBill = showBill;
	}


	public OrderState(Context context, List<OrderBean> bean) {
		this.context = context;
		this.beans = bean;
	}

	public void setData(List<OrderBean> lists) {
		// The list is stored as given and the offset still applies, so the new list's first entry
		// is skipped too.
		this.beans = lists;
		notifyDataSetChanged();
	}

	public List<OrderBean> getData() {
		return beans;
	}

	@Override
	public int getCount() {
		// This returns one row fewer than the list holds, to match the position+1 lookups in
		// getView: a list of 4 entries gives 3 rows, showing entries 1, 2 and 3.
		return beans.size()-1;
	}

	@Override
	public Object getItem(int position) {
		// Rows expose no item object and no stable id; callers reach the entries through getData.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A fresh row inflates the layout and finds each child once, storing them in a Holder on
		// the tag; a recycled row just reads the Holder back. Because the parent passed to inflate
		// is null, the root's layout_ attributes are not applied.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.orderstateitem, null);
			holder.productName = (CustomFontTextView) convertView.findViewById(R.id.productName);
			holder.lableName = (CustomFontTextView) convertView.findViewById(R.id.lableName);
			holder.sumPrice = (CustomFontTextView) convertView.findViewById(R.id.sumPrice);
			holder.price = (CustomFontTextView) convertView.findViewById(R.id.price);
			holder.color = (CustomFontTextView) convertView.findViewById(R.id.color);
			holder.numPrice = (CustomFontTextView) convertView.findViewById(R.id.numPrice);
			holder.nameEn = (CustomFontTextView) convertView.findViewById(R.id.nameEn);
			holder.nameCn = (CustomFontTextView) convertView.findViewById(R.id.nameCn);
			holder.textView_num = (CustomFontTextView) convertView.findViewById(R.id.textView_num);
			holder.cashCoinText = (CustomFontTextView) convertView.findViewById(R.id.cashCoinText);
			holder.generalPromotionText = (CustomFontTextView) convertView.findViewById(R.id.generalPromotionText);
			holder.brandPromotionText = (CustomFontTextView) convertView.findViewById(R.id.brandPromotionText);
			holder.size = (CustomFontTextView) convertView.findViewById(R.id.size);
			holder.payMoney = (CustomFontTextView) convertView.findViewById(R.id.payMoney);
			holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			holder.brandPromotion = (RelativeLayout) convertView.findViewById(R.id.brandPromotion);
			holder.cashCoin = (RelativeLayout) convertView.findViewById(R.id.cashCoin);
			holder.generalPromotion = (RelativeLayout) convertView.findViewById(R.id.generalPromotion);
			holder.productImag=(ImageView)convertView.findViewById(R.id.productImag);
			holder.billImage=(ImageView)convertView.findViewById(R.id.billImage);
			holder.billText=(CustomFontTextView)convertView.findViewById(R.id.billText);
			holder.bill=(RelativeLayout)convertView.findViewById(R.id.bill);
			holder.advance_money = (CustomFontTextView)convertView.findViewById(R.id.advance_money);
			holder.saler = (LinearLayout) convertView.findViewById(R.id.sale);
			holder.advance_r = (RelativeLayout) convertView.findViewById(R.id.advance_r);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Presale entries show the presale block and hide the sale block; other entries do the
		// reverse. Both branches set both visibilities because a recycled row may still carry
		// either state. The presale text shows the discount percent divided by ten, marked 折,
		// followed by the discount amount.
		if (beans.get(position+1).getIsPresaleOrder() == 1) {
			holder.advance_r.setVisibility(View.VISIBLE);
			holder.saler.setVisibility(View.GONE);
			holder.advance_money.setText("("+beans.get(position+1).getPresaleDiscountPercent()/10 + "折)" + "   -￥" + beans.get(position+1).getPresalePromotionDiscount() + "元");
		} else {
			holder.saler.setVisibility(View.VISIBLE);
			holder.advance_r.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(beans.get(position+1).getBrandGoods().getProductImgPath(), holder.image1);
		// The invoice block is only updated while showBill is on.
		if (showBill == true) {
			holder.bill.setVisibility(View.VISIBLE);
			// A null title is mapped to an empty string, so the empty check below catches a missing
			// title as well as an empty one.
			String headHeader = beans.get(position+1).getInvoiceTile() == null ? "" : ""+beans.get(position+1).getInvoiceTile();
			holder.billText.setFocusable(false);
			
			if(!StringUtil.isEmpty(headHeader)){
				holder.billText.setText(""+beans.get(position+1).getInvoiceTile());
			}else {
				holder.billText.setText("未开票");
			}
			
		}
		holder.productName.setText(beans.get(position+1).getBrandGoods()
				.getBrandGoodsName());
		holder.lableName.setText(beans.get(position+1).getBrandGoods()
				.getLabelName());
		holder.price.setText("单价:￥" + beans.get(position+1).getBrandGoods().getPrice()+"元");
		holder.color.setText(beans.get(position+1).getBrandGoods()
				.getGoodsColor());
		holder.size.setText(beans.get(position+1).getBrandGoods()
				.getDimension());
		holder.textView_num.setText("x"
				+ beans.get(position+1).getBrandGoods().getQuantity());
		// The total is unit price times quantity; for example, price 50 and quantity 3 put 150
		// after the label.
		holder.sumPrice.setText("商品总价:"
				+ (beans.get(position+1).getBrandGoods().getPrice())
				* beans.get(position+1).getBrandGoods().getQuantity());
		holder.numPrice.setText("￥"
				+ beans.get(position+1).getBrandGoods().getCouponMoney()+"元");
		holder.nameCn.setText(beans.get(position+1).getBrandGoods()
				.getBrandNameEn());
		holder.nameEn.setText(beans.get(position+1).getBrandGoods()
				.getBrandName());
		float payMon = (beans.get(position+1).getBrandGoods().getPayMoney() - beans.get(position+1).getBrandGoods()
				.getCouponMoney());
		// Each coupon amount is tested by its whole part. Any amount below 1, such as 0.5, has
		// intValue 0 and shows the coupon's label instead of a deduction. Otherwise the text is a
		// minus sign and the amount, for example -20.
		if (beans.get(position+1).getCashCouponAmount().intValue() == 0) {
			holder.cashCoinText.setText("现金币");
		} else {
			holder.cashCoinText.setText("-"
					+ beans.get(position+1).getCashCouponAmount());
		}
		if (beans.get(position+1).getCommonCouponAmount().intValue() == 0) {
			holder.generalPromotionText.setText("通用券");
		} else {
			holder.generalPromotionText.setText("-"
					+ beans.get(position+1).getCommonCouponAmount());
		}
		if (beans.get(position+1).getBrandCouponAmount().intValue() == 0) {
			holder.brandPromotionText.setText("品牌券");
		} else {
			holder.brandPromotionText.setText("-"
					+ beans.get(position+1).getBrandCouponAmount());
		}
		holder.payMoney.setText("￥"
				+ beans.get(position+1).getPayFee()+"元");
		ImageLoader.getInstance().displayImage(beans.get(position+1).getBrandGoods().getProductImgPath(), holder.productImag);
		ImageLoader.getInstance().displayImage(beans.get(position+1).getBrandGoods().getBrandGoodsURL(), holder.logo);
		// A new listener replaces the one from the row's previous use on every bind. It reads
		// beans only when tapped, so it uses whichever list setData last supplied, at the captured
		// position+1.
		holder.productImag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,ProductDetailPushActivity.class);
				intent.putExtra("productId", beans.get(position+1).getBrandGoods().getBrandGoodsId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Per-row cache of the child views found in getView, kept as the row's tag.
	 */
	class Holder {
		private CustomFontTextView productName;
		private CustomFontTextView lableName;
		private CustomFontTextView sumPrice;
		private CustomFontTextView price;
		private CustomFontTextView color;
		private CustomFontTextView numPrice;
		private CustomFontTextView nameEn;
		private CustomFontTextView nameCn;
		private CustomFontTextView textView_num;
		private CustomFontTextView cashCoinText;
		private CustomFontTextView generalPromotionText;
		private CustomFontTextView brandPromotionText;
		private CustomFontTextView size;
		private CustomFontTextView payMoney;
		private RelativeLayout brandPromotion;
		private RelativeLayout cashCoin;
		private RelativeLayout generalPromotion;
		private RelativeLayout bill;
		ImageView logo;
		ImageView image1;
		ImageView productImag;
		ImageView billImage;
		private CustomFontTextView billText;
		private CustomFontTextView advance_money;
		private LinearLayout saler;
		RelativeLayout advance_r;
	}
}
