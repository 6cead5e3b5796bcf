/*
 * Binds CartInfo cart rows into the settlement screen's item views and keeps the owning
 * SettleActivity's order total and return-cash figures current. Each getView call, and each
 * setFreght call, re-sums every item's payMoney and returnCash, adds the freight, scales by
 * discount/10 when isExper is set, and hands both results to the activity. Taps on a row's coupon,
 * cash-coin, promotion, invoice or presale areas call context.goActivity with the row position and
 * a code from 1 to 6. Most of these taps show a toast instead when isExper is set or type is 2.
 * Set isExper, discount and type before calling setFreght or redrawing, because the totals read
 * them at that moment.
 */
package com.pelnodor.yugou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.product.CartInfo;
import com.pelnodor.yugou.entity.product.Settle;
import com.pelnodor.yugou.ui.SettleActivity;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SettleListAdapter extends BaseAdapter {
    /**
     * The cart rows, held by reference and not copied. It must be non-null before getCount,
     * getView, getSettle or setFreght runs.
     */
    private List<CartInfo> beans;
	private SettleActivity context;
	/**
	 * When true, the totals are scaled by discount/10, and the coupon, promotion and invoice taps
	 * show a toast instead of navigating.
	 */
	private boolean isExper;
	/**
	 * The only value tested here is 2, which blocks the coupon and promotion taps but not the
	 * invoice tap.
	 */
	private int type;
	/**
	 * A ten-point scale: with a discount of 8, a sum of 200 becomes 200*8/10 = 160.
	 */
	private float discount;
	private boolean showBill;
	/**
	 * Added once to the order total, not once per item.
	 */
	private float freght;
	/**
	 * Reused by getSettle, which clears it on each call, so a list returned earlier is the same
	 * object and gets overwritten.
	 */
	private List<Settle> list=new ArrayList<Settle>();
	/**
	 * A running sum of each item's returnCash, reset to zero before every recount.
	 */
	int returnCah =0;
	private String billText;
	/**
	 * The order total most recently handed to the activity.
	 */
	private float numPrice;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public float getDiscount() {
		return discount;
	}
	public void setDiscount(float discount) {
		this.discount = discount;
	}
	public boolean isExper() {
		return isExper;
	}
	public void setIsExper(boolean isExper) {
		this.isExper = isExper;
	}
	public boolean isShowBill() {
		return showBill;
	}
	public void setShowBill(boolean showBill) {
		this.showBill = showBill;
	}
	public float getFreght() {
		return freght;
	}
	/**
	 * Recomputes the total as the sum of payMoney plus freight. Like getView, it applies the
	 * experience discount for experience orders. Needs beans to be non-null.
	 */
	public void setFreght(float freght) {
		this.freght = freght;
		numPrice=0;
		returnCah=0;
		for(CartInfo cartInfo:beans){
			numPrice+=cartInfo.getPayMoney();
			returnCah+=cartInfo.getReturnCash();
		}
		numPrice+=freght;
        // The discount is applied after the freight is added, so the freight is discounted too:
        // payMoney 90 and 60, freight 10 and discount 9 give (150+10)*9/10 = 144.
        if(isExper){
            numPrice=(numPrice*discount/10);
        }
        this.context.setNumPrice(numPrice);
        this.context.setReturn(returnCah);
	}
	public SettleListAdapter(SettleActivity context, 
	 List<CartInfo> beans) {
	      this.context = context;
	      this.beans = beans;
	     }

	 /**
	  * Swaps in the new list and notifies the view; the redraw runs getView, which also recomputes
	  * the activity's totals.
	  */
	 public void setData(List<CartInfo> data) {
	  this.beans = data;
	  notifyDataSetChanged();
	 }
	 public List<CartInfo> getData() {
		  return beans;
	}
	 /**
	  * Builds one Settle per cart row, in list order, from the row's inventory id, quantity, cash
	  * coin, three promotion ids and bill text. Clearing the list first stops repeated calls from
	  * piling up duplicates.
	  */
	 public List<Settle> getSettle(){
		 list.clear();
		for(CartInfo c:beans){
			Settle settle=new Settle(c.getInventoryId(),c.getQuantity(),c.getCashCoin(),c.getGeneralPromotionId(),c.getBrandPromotionId(),c.getPresalePromotionId(),c.getBillText());
			list.add(settle);
		}
		return list;
	 }
	 
	 @Override
	 public int getCount() {
	  return beans.size();
	 }
	 /**
	  * Returns null for every position, so row data is reached through getData() instead.
	  */
	 @Override
	 public Object getItem(int position) {
	  return null;
	 }
	 @Override
	 public long getItemId(int position) {
	  return 0;
	 }
	 @Override
	 public View getView(final int position, View convertView, ViewGroup parent) {
	  Holder holder = null;
	  // A new row is inflated only when there is no recycled view, and its view lookups are cached
	  // in a Holder stored as the tag.
	  if(convertView == null) {
	   holder = new Holder();
	   convertView =  LayoutInflater.from(context).inflate(R.layout.orderstateitem, null);
	   holder.productName=(CustomFontTextView) convertView.findViewById(R.id.productName);
       holder.lableName=(CustomFontTextView) convertView.findViewById(R.id.lableName);
   	   holder.price=(CustomFontTextView) convertView.findViewById(R.id.price);
   	   holder.advance_money=(CustomFontTextView) convertView.findViewById(R.id.advance_money);
   	   holder.nameEn=(CustomFontTextView) convertView.findViewById(R.id.nameEn);
   	   holder.nameCn=(CustomFontTextView) convertView.findViewById(R.id.nameCn);
   	   holder.color=(CustomFontTextView) convertView.findViewById(R.id.color);
   	   holder.numPrice=(CustomFontTextView) convertView.findViewById(R.id.numPrice);
   	   holder.textView_num=(CustomFontTextView) convertView.findViewById(R.id.textView_num);
   	   holder.cashCoinText=(CustomFontTextView) convertView.findViewById(R.id.cashCoinText);
   	   holder.billText=(CustomFontTextView) convertView.findViewById(R.id.billText);
   	   holder.size=(CustomFontTextView) convertView.findViewById(R.id.size);
   	   holder.payMoney=(CustomFontTextView) convertView.findViewById(R.id.payMoney);
   	   holder.sumPrice=(CustomFontTextView) convertView.findViewById(R.id.sumPrice);
   	   
   	   holder.generalPromotionText=(CustomFontTextView) convertView.findViewById(R.id.generalPromotionText);
	   holder.brandPromotionText=(CustomFontTextView) convertView.findViewById(R.id.brandPromotionText);
	   
	   holder.image1=(ImageView) convertView.findViewById(R.id.image1);
	   holder.logo= (ImageView) convertView.findViewById(R.id.logo);
       holder.brandPromotion =(RelativeLayout) convertView.findViewById(R.id.brandPromotion);
	   holder.cashCoin =(RelativeLayout) convertView.findViewById(R.id.cashCoin);
	   holder.bill =(RelativeLayout) convertView.findViewById(R.id.bill);
	   holder.payLinear =(RelativeLayout) convertView.findViewById(R.id.payLinear);
	   holder.generalPromotion =(RelativeLayout) convertView.findViewById(R.id.generalPromotion);
	   holder.productImag=(ImageView) convertView.findViewById(R.id.productImag);
	   holder.billImage=(ImageView) convertView.findViewById(R.id.billImage);
	   holder.saler =(LinearLayout) convertView.findViewById(R.id.sale);
	   holder.advance_r=(RelativeLayout) convertView.findViewById(R.id.advance_r);
	   convertView.setTag(holder);
	  } else {
	   holder = (Holder) convertView.getTag();
	  }
	  // Presale rows show the advance-payment strip in place of the sale block. For example, a
	  // discountPercent of 85 displays as 8.5 (85/10f), and tapping the strip navigates with code
	  // 6.
	  if(isForcast==1){
		  holder.advance_r.setVisibility(View.VISIBLE);
	      holder.saler.setVisibility(View.GONE);
	      holder.advance_r.setOnClickListener(new View.OnClickListener() {  
	    	   @Override  
	    	   public void onClick(View v) {
              context.goActivity(position, 6);
	    	   }  
	    	  }); 
	      	holder.advance_money.setText("("+beans.get(position).getDiscountPercent()/10f+"折)"+"   -￥"+beans.get(position).getAdvanceMoney()+"元");
	  }else{
		  holder.saler.setVisibility(View.VISIBLE);
		  holder.advance_r.setVisibility(View.GONE);
	  }
      
	  ImageLoader.getInstance().displayImage(beans.get(position).getProductImgPath(), holder.image1);
      
	  // This only switches the invoice row to visible; nothing in this method hides it.
	  if(showBill){
      	holder.bill.setVisibility(View.VISIBLE);
	  }
	  // Code 4 opens from the pay area, which is refused for experience orders and type 2.
	  holder.payLinear.setOnClickListener(new View.OnClickListener() {  
    	   @Override 
    	   public void onClick(View v) {
    		   if(isExper||type==2){
    			   DialogUtil.showToast(context, "该商品不支持使用优惠券");
    		   }else{
    			   context.goActivity(position, 4);
    		   }
    	   }  
      });
      beans.get(position).setCashCoin(beans.get(position).getCashCoin());
      holder.productName.setText(beans.get(position).getBrandGoodsName());
      holder.lableName.setText(beans.get(position).getLabelName());
      holder.price.setText("￥"+beans.get(position).getPrice()+"元");
      holder.color.setText(beans.get(position).getGoodsColor());
      holder.size.setText(beans.get(position).getDimension());
      holder.textView_num.setText("x"+beans.get(position).getQuantity());
      // A zero coupon amount shows a prompt label in place of a minus-amount.
      if(beans.get(position).getCouponMoney()==0f){
    	  holder.numPrice.setText("使用优惠券");
      }else{
    	  holder.numPrice.setText("-￥"+beans.get(position).getCouponMoney()+"元");
      }
      
      holder.payMoney.setText("￥"+(beans.get(position).getPayMoney())+"元");
      
      holder.nameCn.setText(""+beans.get(position).getBrandName());
      holder.nameEn.setText(""+beans.get(position).getBrandNameEn());
      // The unit price times the integer quantity: a price of 30 with a quantity of 3 shows 90.
      holder.sumPrice.setText("商品总价:"+beans.get(position).getPrice()*beans.get(position).getQuantity().intValue());
      holder.cashCoin.setOnClickListener(new View.OnClickListener() {  
    	   @Override 
    	   public void onClick(View v) {
    		   if(isExper||type==2){
     			   DialogUtil.showToast(context, "该商品不支持使用优惠券");
     		   }else{
    			   context.goActivity(position, 1);
     		   }
    	   }  
      });
      holder.generalPromotion.setOnClickListener(new View.OnClickListener() {  
   	   @Override 
   	   public void onClick(View v) {
		   if(isExper||type==2){
  			   DialogUtil.showToast(context, "该商品不支持使用优惠券");
  		   }else{
   		   context.goActivity(position, 2);
  		   }   	   }  
      }); 
      holder.brandPromotion.setOnClickListener(new View.OnClickListener() {  
      	   @Override 
      	   public void onClick(View v) {
      		 if(isExper||type==2){
     			   DialogUtil.showToast(context, "该商品不支持使用优惠券");
     		   }else{
      		  context.goActivity(position, 3);
     		   }
      	   }  
         }); 
	  // For cash coins, the general coupon and the brand coupon alike, a zero amount shows a fixed
	  // label and a non-zero amount shows the number itself.
	  if (beans.get(position).getCashCoin()==0f) {
		holder.cashCoinText.setText("现金币");
	  }else{
		  holder.cashCoinText.setText(beans.get(position).getCashCoin()	+ "");
	  }
		if (beans.get(position).getGeneralPromotionMoney()==0f) {
			holder.generalPromotionText.setText("通用券");
		} else {
			holder.generalPromotionText.setText(beans.get(position).getGeneralPromotionMoney() + "");
		}
		if (beans.get(position).getBrandPromotionMoney()==0f) {
			holder.brandPromotionText.setText("品牌券");
		} 
		else {
			holder.brandPromotionText.setText(beans.get(position).getBrandPromotionMoney() + "");
		}
      // Every row drawn re-sums the whole list, so the activity's figures follow changes to beans
      // after the next redraw. The cost of drawing one row therefore grows with the size of the
      // list.
      numPrice=0;
      returnCah=0;
        for(CartInfo cartInfo:beans){
        	numPrice+=cartInfo.getPayMoney();
        	returnCah+=cartInfo.getReturnCash();
        }
        numPrice+=freght;
        if(isExper){
            numPrice=(numPrice*discount/10);
        }
        this.context.setNumPrice(numPrice);
        this.context.setReturn(returnCah);
      ImageLoader.getInstance().displayImage(beans.get(position).getProductImgPath(), holder.productImag, DisplayImageOptionsUtil.getDisplayImageOptions());
      ImageLoader.getInstance().displayImage(beans.get(position).getBrandGoodsURL(), holder.logo, DisplayImageOptionsUtil.getDisplayImageOptions());
      
      billText="";
      // Empty bill text shows a fixed "not invoiced" label in place of the invoice title.
      if(StringUtil.isEmpty(beans.get(position).getBillText())){
    	  holder.billText.setText("未开票");
      }else{
    	  holder.billText.setText((""+beans.get(position).getBillText()));
      }
   	   // Unlike the coupon areas, the invoice tap is blocked only by isExper and not by type 2;
   	   // otherwise it navigates with code 5.
   	   holder.bill.setOnClickListener(new View.OnClickListener() {  
	      	   @Override 
	      	   public void onClick(View v) {
	      		 if(isExper){
	     			   DialogUtil.showToast(context, "该商品不支持开发票");
	     		   }else{
	      		  context.goActivity(position, 5);
	     		   }
	      	   }  
	         });  
     return convertView;  
	  }
	 
	 /**
	  * Caches one row's views so that findViewById runs only once per inflated row.
	  */
	 class Holder{
		  private CustomFontTextView productName,lableName,price,nameEn,nameCn,color,size,textView_num,payMoney,numPrice,
		  cashCoinText,billText,  
	      brandPromotionText,generalPromotionText,sumPrice,advance_money;  
		  private LinearLayout saler;
		  private RelativeLayout payLinear,brandPromotion,cashCoin,generalPromotion,bill,advance_r;
		  ImageView image1,logo,productImag,billImage;
	  }
	 
	  public int getIsForcast() {
			return isForcast;
	  }
	  public void setIsForcast(int isForcast) {
			this.isForcast = isForcast;
	  }
	  /**
	   * getView reads this on every redraw; the setter does not notify the view, so call
	   * notifyDataSetChanged for rows to switch layouts.
	   */
	  private int isForcast=0;//是否为预售，1为预售，0为非预售
	 
}
