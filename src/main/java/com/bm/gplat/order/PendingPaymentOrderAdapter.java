/*
 * Turns each unpaid OrderInfo into a list row showing the first item's picture, total amount,
 * payment way and time since creation, and opens the detail screen for that order on tap. It reads
 * the list the activity hands in without copying it, and starts the detail screen through that
 * activity with request code 9 so the activity's onActivityResult gets the outcome.
 */
package com.bm.gplat.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.afinal.FinalBitmap;
import com.bm.gplat.Constants;
import com.bm.gplat.product.order.OrderItem;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;

import java.util.List;

public class PendingPaymentOrderAdapter extends BaseAdapter {

	private List<OrderInfo> beans;
	private Context context;
	private FinalBitmap finalBitmap;
	private Activity activity;
	public PendingPaymentOrderAdapter(Activity activity,List<OrderInfo> beans) {
		this.activity = activity;
		// The application context serves inflation and image loading; the activity is kept because
		// startActivityForResult must run on it for the result to return there.
		this.context = activity.getApplicationContext();
		this.beans = beans;
		finalBitmap = FinalBitmap.create(context);// 初始化
	}

	/**
	 * Only swaps the reference; callers still call notifyDataSetChanged to redraw.
	 */
	public void setData(List<OrderInfo> beans) {
		this.beans = beans;
	}
	@Override
	public int getCount() {
		return beans != null ? beans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return beans != null ? beans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are inflated and looked up only for a new row; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pending_payment_order, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView_url = (ImageView) convertView.findViewById(R.id.imageView_url);
			viewHolder.imageView_right = (ImageView) convertView.findViewById(R.id.imageView_right);
			viewHolder.textView_price = (TextView) convertView.findViewById(R.id.textView_price);
			viewHolder.textView_payment = (TextView) convertView.findViewById(R.id.textView_payment);
			viewHolder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final OrderInfo info = beans.get(position);
		// Only the first item's picture stands for the order, and it is requested only when that
		// item has brand goods.
		if(((OrderItem) info.getOrderItemList().get(0)).getBrandGoods() !=null){
			Constants.imageLoader.displayImage(StringUtil.setText(((OrderItem) info.getOrderItemList().get(0)).getBrandGoodsURL()), viewHolder.imageView_url, DisplayImageOptionsUtil.getDisplayImageOptions(R.drawable.p2_2_4dfgdfgdfgdfg));
		}
		viewHolder.textView_price.setText(String.valueOf(info.getTotalAmount()));
		switch (info.getPayWay()) {
		case 1:
			viewHolder.textView_payment.setText("支付宝支付");
			
			break;
		case 2:
			viewHolder.textView_payment.setText("微信支付");
			
			break;
		case 3:
			viewHolder.textView_payment.setText("银联支付");
			
			break;

		default:
			break;
		}
		viewHolder.textView_time.setText( DateUtil.getTimeDifference(DateUtil.getOrderToday(), info.getCreateDate() ));
		
		// 点击条目进入订单详情
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PendingPaymentOrderDetailActivity.class);
				// The whole order travels as a Serializable extra, so OrderInfo and every object
				// it holds must serialize.
				intent.putExtra("data", info);
				intent.putExtra("orderStatus", 0);
				// The activity checks only the result code, removing this order when that code is
				// 9.
				activity.startActivityForResult(intent, 9);
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		ImageView imageView_url;
		ImageView imageView_right;
		TextView textView_price;
		TextView textView_payment;
		TextView textView_time;
	}



}
