/*
 * Lists the goods of one order: the name, unit price, quantity, line total, color, dimension,
 * label and product image. Entries start from index 1 of the given list, so every position is
 * shifted by one. In after-sale mode, each row also shows a badge derived from the entry's
 * after-sale and refund states.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.OrderBean;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Works as the nested adapter inside each order row and receives that order's inner list.
 */
public class OrderMyListViewAdpater extends BaseAdapter {
    private Context context;
    private List<OrderBean> list;
    private OrderBean orderBean;
    private String state;
    private int status;
    private boolean sale;

    public OrderMyListViewAdpater(Context context, final List<OrderBean> list, int status) {
        this.context = context;
        this.list = list;
        this.status = status;
    }

    public OrderMyListViewAdpater(Context context, final List<OrderBean> list, int status, boolean sale) {
        this.context = context;
        this.list = list;
        this.status = status;
        this.sale = sale;
    }

    public void setData(List<OrderBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {

        // Index 0 is not shown, so a list of 3 entries gives 2 rows. The list must hold at least
        // one entry, or the count goes negative.
        return list.size() - 1;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.son_order_item, null);
            viewHolder.order_item_name = (TextView) convertView
                    .findViewById(R.id.order_item_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.num = (TextView) convertView.findViewById(R.id.num);
            viewHolder.color = (TextView) convertView.findViewById(R.id.color);
            viewHolder.type = (TextView) convertView.findViewById(R.id.type);
            viewHolder.numprice = (TextView) convertView.findViewById(R.id.numprice);
            viewHolder.order_item_lablename = (TextView) convertView.findViewById(R.id.order_item_lablename);
            viewHolder.order_item_image = (ImageView) convertView.findViewById(R.id.order_item_image);
            viewHolder.afterSaleState = (ImageView) convertView.findViewById(R.id.afterSaleState);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Position 0 maps to index 1, position 1 to index 2, and so on, which matches the count
        // above.
        orderBean = list.get(position + 1);
        // This badge is the default, kept unless afterSaleState is 1.
        int imgSrcId = R.mipmap.prog_after;

        if (sale) {
            if (orderBean.getAfterSaleState() == 1) {
                // When afterSaleState is 1, a refundState of 1 shows the agreed badge and any
                // other value shows the refused badge.
                if (orderBean.getRefundState() == 1) {
                    imgSrcId = R.mipmap.agree_refund;
                } else {
                    imgSrcId = R.mipmap.refuse_refund;
                }
            }
            viewHolder.afterSaleState.setBackground(context.getResources().getDrawable(imgSrcId));
            // The badge is made visible only in after-sale mode; other modes leave its visibility
            // as the layout or a recycled row set it.
            viewHolder.afterSaleState.setVisibility(View.VISIBLE);
        }

        viewHolder.order_item_name.setText(orderBean.getBrandGoods()
                .getBrandGoodsName());
        viewHolder.price
                .setText("￥" + orderBean.getBrandGoods().getPrice());
        viewHolder.num.setText("x" + orderBean.getBrandGoods().getQuantity());
        // The line total is the unit price as a float times the integer quantity, e.g. 12.5 × 3
        // shows 总计:37.5元.
        viewHolder.numprice.setText("总计:" + (orderBean.getBrandGoods().getPrice().floatValue()
                * orderBean.getBrandGoods().getQuantity().intValue()) + "元");
        // The product image is loaded with the default display options, unlike the
        // placeholder-colored options used for pictures elsewhere.
        ImageLoader.getInstance().displayImage(
                orderBean.getBrandGoods().getProductImgPath(),
                viewHolder.order_item_image,
                DisplayImageOptionsUtil.getDisplayImageOptions());
        viewHolder.color.setText(orderBean.getBrandGoods().getGoodsColor());
        viewHolder.type.setText(orderBean.getBrandGoods().getDimension());
        viewHolder.order_item_lablename.setText(orderBean.getBrandGoods().getLabelName());

        return convertView;
    }

    public boolean isSale() {
        return sale;
    }

    /**
     * Changing the mode affects rows only when they are next bound.
     */
    public void setSale(boolean sale) {
        this.sale = sale;
    }

    /**
     * Caches the row's views so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView order_item_name;
        TextView price;
        TextView num;
        TextView color;
        TextView type;
        TextView numprice;
        TextView order_item_lablename;
        ImageView order_item_image;
        ImageView afterSaleState;
    }
}
