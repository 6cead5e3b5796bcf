/*
 * Renders one coupon row per CouponInfo in the list, recycling row views through a ViewHolder kept
 * in each row's tag. Two flags fixed at construction pick one of three row styles: general
 * promotion, advance-sale promotion (the 预售 branch), or plain brand coupon. Within each style, a
 * state of 0 selects the not-yet-usable look and shows the start time, and any other state selects
 * the usable look and shows the end time. Every branch picks a background drawable, and getView
 * applies it to the amount view last.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.CouponInfo;
import com.pelnodor.yugou.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrandticketAdapter extends BaseAdapter {

	private Context context;
	private List<CouponInfo> list;
	/**
	 * getView checks this before isAdvancePromotion, so if both flags are true the
	 * general-promotion style wins.
	 */
	private boolean isGeneralPromotion;
	private boolean isAdvancePromotion;
	/**
	 * Leaves both style flags false, so every row built by this adapter takes the brand-coupon
	 * branch.
	 */
	public BrandticketAdapter(Context context,List<CouponInfo> list){
		this.context=context;
		this.list=list;
	}

    public BrandticketAdapter(Context context, List<CouponInfo> list, boolean isGeneralPromotion,boolean isAdvancePromotion) {
        this.context = context;
        this.list = list;
        this.isGeneralPromotion = isGeneralPromotion;
        this.isAdvancePromotion = isAdvancePromotion;
    }


    @Override
	public int getCount() {
		// The list is kept by reference, so the caller's later additions or removals change this
		// count.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder  viewHolder;
		// Only a fresh row pays for inflation and the findViewById lookups; recycled rows reuse
		// the holder stored in the tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.brandticket_item, null);
			viewHolder.brandName = (TextView) convertView.findViewById(R.id.brandName);
			viewHolder.endtime = (TextView) convertView.findViewById(R.id.endtime);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			viewHolder.lableName = (TextView) convertView.findViewById(R.id.lableName);
			viewHolder.isUseText = (TextView) convertView.findViewById(R.id.isUseText);
			viewHolder.isUse = (ImageView) convertView.findViewById(R.id.isUse);
			viewHolder.images = (ImageView) convertView.findViewById(R.id.images);
			viewHolder.logo = (ImageView) convertView.findViewById(R.id.logo);
			viewHolder.gUse = (LinearLayout) convertView.findViewById(R.id.gUse);
			viewHolder.noUse = (RelativeLayout) convertView.findViewById(R.id.noUse);
			convertView.setTag(viewHolder);

		}else {
			viewHolder= (ViewHolder) convertView.getTag();
		}
		CouponInfo couponInfo=list.get(position);
		// When the brand name is empty the text is cleared, so a recycled row does not keep the
		// previous coupon's brand text.
		if (!StringUtil.isEmpty(couponInfo.getBrandName())){
			// A nonzero limit replaces the brand name with a spend-threshold label, e.g. a limit
			// of 100 shows "满100可用". This only happens when a brand name is present.
			if (couponInfo.getLimited()==0){
				viewHolder.brandName.setText(couponInfo.getBrandName());
			}else {
				viewHolder.brandName.setText("满"+couponInfo.getLimited()+"可用");
			}
		}else {
			viewHolder.brandName.setText("");
		}
		// The advance-sale branches overwrite this amount text with a discount figure further
		// down.
		viewHolder.money.setText(couponInfo.getAmount()+"元");
		viewHolder.lableName.setText(couponInfo.getPromotionDetailName());
		// Assigned in all six state/style branches, so it is always set before the setBackground
		// call after the if/else.
		int background;
		// State 0 is the unusable case: the row shows the start time with "可用". Every other state
		// value is treated as usable and shows the end time with "过期".
		if (couponInfo.getState() ==0){
            if (isGeneralPromotion){
                viewHolder.gUse.setVisibility(View.VISIBLE);
                viewHolder.noUse.setVisibility(View.GONE);
                //普通促销活动优惠券不可用状态
                viewHolder.isUseText.setText("不可用");
                viewHolder.isUse.setBackground(context.getResources().getDrawable(R.mipmap.promotion_));
                background=R.mipmap.p_promotion;
            }else if (isAdvancePromotion){
                //预售优惠券不可用状态
                viewHolder.money.setTextColor(context.getResources().getColor(R.color.default_red));
                // The stored percent is divided by ten to give the 折 figure, so a stored 80
                // becomes 8.
                viewHolder.money.setText(couponInfo.getDiscountPercent()/10+"折");
                viewHolder.gUse.setVisibility(View.GONE);
                viewHolder.noUse.setVisibility(View.VISIBLE);
                background=R.mipmap.advance_cantuse;
                // Only the advance-sale and brand branches load the logo. The general-promotion
                // branch instead shows the gUse block with its own status icon.
                ImageLoader.getInstance().displayImage(couponInfo.getBrandLogo(),viewHolder.logo);
            } else{
                viewHolder.gUse.setVisibility(View.GONE);
                viewHolder.noUse.setVisibility(View.VISIBLE);
                background=R.mipmap.brand_p;
                ImageLoader.getInstance().displayImage(couponInfo.getBrandLogo(),viewHolder.logo);
            }
			viewHolder.endtime.setText(couponInfo.getStartTime()+"可用");
		}else{
            if (isGeneralPromotion){
                //普通促销活动优惠券可用状态
                viewHolder.gUse.setVisibility(View.VISIBLE);
                viewHolder.noUse.setVisibility(View.GONE);
                viewHolder.isUse.setBackground(context.getResources().getDrawable(R.mipmap.promotion_use));
                viewHolder.isUseText.setText("可用");
                background=R.mipmap.p_promotion_use;
            }else if (isAdvancePromotion){
                //预售优惠券可用状态
                viewHolder.money.setTextColor(context.getResources().getColor(R.color.default_red));
                viewHolder.money.setText(couponInfo.getDiscountPercent()/10+"折");
                viewHolder.gUse.setVisibility(View.GONE);
                viewHolder.noUse.setVisibility(View.VISIBLE);
                background=R.mipmap.advance_canuser;
                ImageLoader.getInstance().displayImage(couponInfo.getBrandLogo(),viewHolder.logo);
            }else {
                viewHolder.gUse.setVisibility(View.GONE);
                viewHolder.noUse.setVisibility(View.VISIBLE);
                background=R.mipmap.brand_p_user;
                ImageLoader.getInstance().displayImage(couponInfo.getBrandLogo(),viewHolder.logo);
            }
			viewHolder.endtime.setText(couponInfo.getEndTime()+"过期");
		}
		// Applied after the branches so the amount view's background always matches the style and
		// state chosen for this row.
		viewHolder.money.setBackground(context.getResources().getDrawable(background));
		return convertView;
	}
	/**
	 * Caches the row's child views. One instance belongs to each inflated row, attached through
	 * its tag.
	 */
	class ViewHolder{
		TextView brandName,endtime,money,lableName,isUseText;
		ImageView images,isUse,logo;
		LinearLayout gUse;
		RelativeLayout noUse;
	}

}
