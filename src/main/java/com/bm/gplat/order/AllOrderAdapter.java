/*
 * Renders each OrderInfo as a list row showing its first item's picture, a status label chosen by
 * status code, the order number, the creation time and the total amount. It reads from a list
 * reference handed in by the owning activity and reuses rows through a ViewHolder kept in each
 * view's tag.
 */
package com.bm.gplat.order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.gplat.Constants;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;

import java.util.List;

public class AllOrderAdapter extends BaseAdapter {
    /**
     * The activity's own list, so changes made there show after notifyDataSetChanged.
     */
    private List<OrderInfo> beans;
    private Context context;

    public AllOrderAdapter(Context context, List<OrderInfo> beans) {
        this.context = context;
        this.beans = beans;
    }

    /**
     * Replaces the list reference only; callers still need notifyDataSetChanged to redraw.
     */
    public void setData(List<OrderInfo> beans) {
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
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
        ViewHolder viewHolder;
        // Views are inflated once and their child lookups cached in the tag; recycled views skip
        // both steps.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_all_order, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView_url = (ImageView) convertView.findViewById(R.id.imageView_url);
            viewHolder.imageView_right = (ImageView) convertView.findViewById(R.id.imageView_right);
            viewHolder.textView_price = (TextView) convertView.findViewById(R.id.textView_price);
            viewHolder.textView_num = (TextView) convertView.findViewById(R.id.textView_num);
            viewHolder.textView_ordertime = (TextView) convertView.findViewById(R.id.textView_ordertime);
            convertView.setTag(viewHolder);
            viewHolder.textView_status = (TextView) convertView.findViewById(R.id.textView_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderInfo orderInfo = beans.get(position);
        // The picture comes from the first order item's brand goods, only when that item and its
        // brand goods exist. Otherwise nothing is loaded, and a recycled row keeps whatever image
        // it showed before.
        if (orderInfo.getOrderItemList().size() > 0) {
            if (orderInfo.getOrderItemList().get(0).getBrandGoods() != null) {
                Constants.imageLoader.displayImage(StringUtil.setText(orderInfo.getOrderItemList().get(0).getBrandGoods().getPictureInfo().getUrlPath()), viewHolder.imageView_url, DisplayImageOptionsUtil.getDisplayImageOptions(R.drawable.p2_2_4dfgdfgdfgdfg));
            }
        }
        int orderStatus = orderInfo.getOrderStatus();
        // Codes 0 to 4 map to fixed labels. Any other code leaves the label text as the recycled
        // row had it.
        switch (orderStatus) {
            case 0://未付款
                viewHolder.textView_status.setText("未付款");
                break;
            case 1://待发货
                viewHolder.textView_status.setText("待发货");
                break;
            case 2://已发货
                viewHolder.textView_status.setText("已发货");
                break;
            case 3://已完成
                viewHolder.textView_status.setText("已完成");
                break;
            case 4://已取消
                viewHolder.textView_status.setText("已取消");
                break;
        }
        viewHolder.textView_num.setText(orderInfo.getOrderSn());
        viewHolder.textView_ordertime.setText(orderInfo.getCreateDate());
        // The total is shown exactly as String.valueOf prints it, with no currency formatting.
        viewHolder.textView_price.setText(String.valueOf(orderInfo.getTotalAmount()));
        return convertView;
    }

    //待收货
    private void toInboundOrderDetail(int orderStatus, OrderInfo orderInfo) {
        // Opens the inbound detail from the adapter's context with plain startActivity, so, unlike
        // the activity's version, no result code comes back.
        Intent intent = new Intent(context, InboundOrderDetailActivity.class);
        intent.putExtra("data", orderInfo);
        intent.putExtra("orderStatus", orderStatus);
        context.startActivity(intent);
    }

    //未付款
    private void toPendingOrderDetail(int orderStatus, OrderInfo orderInfo) {
        // Opens the pending-payment detail the same way, passing the status and the order as
        // extras.
        Intent intent = new Intent(context, PendingPaymentOrderDetailActivity.class);
        intent.putExtra("orderStatus", orderStatus);
        intent.putExtra("data", orderInfo);
        context.startActivity(intent);
    }

    /**
     * Caches a row's child views so getView binds without repeated findViewById calls.
     */
    public static class ViewHolder {
        ImageView imageView_url, imageView_right;
        TextView textView_price, textView_status, textView_num, textView_ordertime;
    }
}
