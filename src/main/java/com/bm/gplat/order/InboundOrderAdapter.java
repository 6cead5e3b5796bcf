/*
 * Renders each OrderInfo as a list row showing the order number, total amount, creation time and
 * first item's picture, reusing rows through a ViewHolder kept in the view tag. The list it reads
 * is the activity's own datas, so new rows appear after the activity calls notifyDataSetChanged.
 */
package com.bm.gplat.order;

import android.content.Context;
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

public class InboundOrderAdapter extends BaseAdapter {
    private List<OrderInfo> beans;
    private Context context;

    public InboundOrderAdapter(Context context, List<OrderInfo> beans) {
        this.context = context;
        this.beans = beans;
    }

    /**
     * Swaps the reference only; a redraw still needs notifyDataSetChanged.
     */
    public void setData(List<OrderInfo> beans) {
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
        // Inflates the layout and looks up child views once per new view; recycled views reuse the
        // tagged holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_inbound_order, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView_url = (ImageView) convertView.findViewById(R.id.imageView_url);
            viewHolder.imageView_right = (ImageView) convertView.findViewById(R.id.imageView_right);
            viewHolder.textView_price = (TextView) convertView.findViewById(R.id.textView_price);
            viewHolder.textView_num = (TextView) convertView.findViewById(R.id.textView_num);
            viewHolder.textView_ordertime = (TextView) convertView.findViewById(R.id.textView_ordertime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderInfo orderInfo = beans.get(position);
        viewHolder.textView_num.setText(orderInfo.getOrderSn());
        viewHolder.textView_price.setText(String.valueOf(orderInfo.getTotalAmount()));
        viewHolder.textView_ordertime.setText(orderInfo.getCreateDate());
        // The picture URL comes from the first order item's getBrandGoodsURL. With no items
        // nothing is loaded, and a recycled row keeps its previous image.
        if (orderInfo.getOrderItemList().size() > 0) {
            Constants.imageLoader.displayImage(StringUtil.setText(orderInfo.getOrderItemList().get(0).getBrandGoodsURL()), viewHolder.imageView_url, DisplayImageOptionsUtil.getDisplayImageOptions(R.drawable.p2_2_4dfgdfgdfgdfg));
        }
        return convertView;
    }

    /**
     * Caches child views for binding; this row layout has no status label.
     */
    public static class ViewHolder {
        ImageView imageView_url, imageView_right;
        TextView textView_price, textView_num, textView_ordertime;
    }
}
