/*
 * Renders a list of orders, each row with the order number, a status badge, the delivery method,
 * the creation date and a grand total, plus a nested list of the order's goods. Each order is an
 * inner list whose element 1 supplies the header fields and whose elements from index 1 onward are
 * summed and shown as goods. Both the row click and a goods click open a detail screen chosen by
 * the order's status, passing the whole inner list. The last clicked position is kept in
 * nowPositon so that start can reopen that order later.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.OrderBean;
import com.pelnodor.yugou.ui.FinishOrder;
import com.pelnodor.yugou.ui.RefundOrderActivity;
import com.pelnodor.yugou.ui.WaitConsignee;
import com.pelnodor.yugou.ui.WaitPay;
import com.pelnodor.yugou.views.MyListView;

import java.util.ArrayList;
import java.util.List;

public class OrderAdpter extends BaseAdapter {
    private Context context;
    private ArrayList<OrderBean> arrayList;
    /**
     * The outer list holds one inner list per order. Index 0 of each inner list is never read
     * here, so each inner list needs at least two elements.
     */
    private List<List<OrderBean>> list;
    private OrderBean orderBean;
    private String state;
    /**
     * Starts at 1 and is overwritten by every click; start reads it, so before any click it
     * targets the second order.
     */
    private int nowPositon = 1;
    /**
     * A value of 0 makes each row's badge follow that order's own status. Values 1, 2 and 3 force
     * pending payment, awaiting receipt and completed on every row, and any other value forces
     * refunded.
     */
    private int status;
    /**
     * This is the after-sale mode flag. It is set only by the second constructor and is handed to
     * each nested goods adapter.
     */
    private boolean sale;

    public OrderAdpter(Context context, final List<List<OrderBean>> list, int status) {
        this.context = context;
        this.list = list;
        this.status = status;
    }

    // 售后
    public OrderAdpter(Context context, final List<List<OrderBean>> list,
                       int status, boolean sale) {
        this.context = context;
        this.list = list;
        this.status = status;
        this.sale = sale;
    }

    /**
     * Replaces the orders without notifying, so the caller must call notifyDataSetChanged for rows
     * to redraw.
     */
    public void setData(List<List<OrderBean>> list) {
        this.list = list;
    }

    @Override
    public int getCount() {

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.order_list_item, null);
            viewHolder.order_item_sn = (TextView) convertView.findViewById(R.id.order_item_sn);

            viewHolder.order_item_state = (TextView) convertView
                    .findViewById(R.id.order_item_state);
            viewHolder.order_item_delivery_text = (TextView) convertView
                    .findViewById(R.id.order_item_delivery_text);
            viewHolder.createDate = (TextView) convertView
                    .findViewById(R.id.createDate);
            viewHolder.deliveryWayImagel = (ImageView) convertView
                    .findViewById(R.id.deliveryWayImage);
            viewHolder.myListView = (MyListView) convertView
                    .findViewById(R.id.myListView);
            viewHolder.numprice = (TextView) convertView.findViewById(R.id.numprice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The cast requires each inner list to be an ArrayList; the click handlers and start rely
        // on the same type when they put it in the intent.
        arrayList = (ArrayList<OrderBean>) list.get(position);
        orderBean = arrayList.get(1);
        viewHolder.order_item_sn.setText("订单号:" + orderBean.getOrderSn());
        switch (status) {
            case 0:

                // Status 1 means pending payment, 2 awaiting receipt and 3 completed; any other
                // status falls through to refunded.
                if (orderBean.getOrderStatus() == 1) {
                    state = "待支付";
                    viewHolder.order_item_state.setBackground(context.getResources().getDrawable(
                            R.mipmap.wait_pay_order_img));
                } else if (orderBean.getOrderStatus() == 2) {
                    state = "待收货";
                    viewHolder.order_item_state.setBackground(context.getResources().getDrawable(
                            R.mipmap.wait_con_order_img));
                } else if (orderBean.getOrderStatus() == 3) {
                    state = "已完成";
                    viewHolder.order_item_state.setBackground(context.getResources().getDrawable(
                            R.mipmap.finish_order_img));
                } else {
                    state = "已退款";
                    viewHolder.order_item_state.setBackground(context.getResources().getDrawable(
                            R.mipmap.refund_order_img));
                }

                break;
            case 1:
                state = "待支付";
                viewHolder.order_item_state.setBackground(context.getResources().getDrawable(
                        R.mipmap.wait_pay_order_img));
                break;
            case 2:
                state = "待收货";
                viewHolder.order_item_state.setBackground(context.getResources().getDrawable(
                        R.mipmap.wait_con_order_img));
                break;
            case 3:
                state = "已完成";
                viewHolder.order_item_state.setBackground(context.getResources().getDrawable(
                        R.mipmap.finish_order_img));
                break;
            default:
                state = "已退款";
                viewHolder.order_item_state.setBackground(context.getResources().getDrawable(
                        R.mipmap.refund_order_img));
                break;
        }
        String deliveryWayString = null;
        // Codes 1, 2 and 3 mean instant delivery, in-store pickup and express delivery. Any other
        // code leaves the string null, which blanks the text on a recycled row.
        switch (orderBean.getDeliveryWay()) {
            case 1:
                deliveryWayString = "及时送";
                break;
            case 2:
                deliveryWayString = "到店取";
                break;
            case 3:
                deliveryWayString = "快递送";
                break;
            default:
                break;
        }
        // Sums the pay fees from index 1 to the end. With fees 10.5 and 20 at indices 1 and 2, the
        // row shows 总计:￥30.5元.
        Float numPrice = 0f;
        for (int i = 1; i < arrayList.size(); i++) {
            numPrice += arrayList.get(i).getPayFee();
        }

        viewHolder.order_item_state.setText(state);
        viewHolder.createDate.setText("" + orderBean.getCreateDate());
        viewHolder.order_item_delivery_text.setText(deliveryWayString);
        viewHolder.numprice.setText("总计:￥" + numPrice + "元");

        // A fresh goods adapter is built on each bind. It gets status 1 and this adapter's sale
        // flag, and it also skips index 0 of the inner list.
        viewHolder.myListView.setAdapter(new OrderMyListViewAdpater(context, arrayList, 1, sale));
        // 点击订单或其中的商品时进入详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's position and stores it as nowPositon before the
                // intent is built, so list.get(nowPositon) below picks the same order.
                nowPositon = position;
                Intent intent = new Intent();
                // The detail screen is chosen from element 1's status: 1 opens WaitPay, 3 opens
                // FinishOrder, 2 opens WaitConsignee and anything else opens RefundOrderActivity.
                // Each receives the inner list under the key "arrayList".
                if (list.get(position).get(1).getOrderStatus() == 1) //待支付
                {
                    intent.setClass(context, WaitPay.class);
                    intent.putParcelableArrayListExtra("arrayList", (ArrayList<? extends Parcelable>) list.get(nowPositon));
                    context.startActivity(intent);
                } else if (list.get(position).get(1).getOrderStatus() == 3) //已经完成
                {
                    intent.setClass(context, FinishOrder.class);
                    intent.putParcelableArrayListExtra("arrayList", (ArrayList<? extends Parcelable>) list.get(nowPositon));
                    context.startActivity(intent);
                } else if (list.get(position).get(1).getOrderStatus() == 2) //待收货
                {
                    intent.setClass(context, WaitConsignee.class);
                    intent.putParcelableArrayListExtra("arrayList", (ArrayList<? extends Parcelable>) list.get(nowPositon));
                    context.startActivity(intent);
                } else {//已退款
                    intent.setClass(context, RefundOrderActivity.class);
                    intent.putParcelableArrayListExtra("arrayList", (ArrayList<? extends Parcelable>) list.get(nowPositon));
                    context.startActivity(intent);
                }
            }
        });

        viewHolder.myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int positio, long id) {

                // The goods index passed as positio is not used: tapping any product opens the
                // whole order of the outer row, through the same status mapping as the row click.
                nowPositon = position;
                Intent intent = new Intent();
                if (list.get(position).get(1).getOrderStatus() == 1) //待支付
                {
                    intent.setClass(context, WaitPay.class);
                    intent.putParcelableArrayListExtra("arrayList", (ArrayList<? extends Parcelable>) list.get(nowPositon));
                    context.startActivity(intent);
                } else if (list.get(position).get(1).getOrderStatus() == 3) //已经完成
                {
                    intent.setClass(context, FinishOrder.class);
                    intent.putParcelableArrayListExtra("arrayList", (ArrayList<? extends Parcelable>) list.get(nowPositon));
                    context.startActivity(intent);
                } else if (list.get(position).get(1).getOrderStatus() == 2) //待收货
                {
                    intent.setClass(context, WaitConsignee.class);
                    intent.putParcelableArrayListExtra("arrayList", (ArrayList<? extends Parcelable>) list.get(nowPositon));
                    context.startActivity(intent);
                } else {//已退款
                    intent.setClass(context, RefundOrderActivity.class);
                    intent.putParcelableArrayListExtra("arrayList", (ArrayList<? extends Parcelable>) list.get(nowPositon));
                    context.startActivity(intent);
                }


            }
        });
        return convertView;
    }

    /**
     * Reopens the order at nowPositon as either pending payment or awaiting receipt. The caller
     * picks which, without checking the order's status.
     */
    public void start(boolean isWaitpay) {
        Intent intent = new Intent();
        if (isWaitpay) {
            intent.setClass(context, WaitPay.class);
        } else {
            intent.setClass(context, WaitConsignee.class);
        }

        intent.putParcelableArrayListExtra("arrayList",
                (ArrayList<? extends Parcelable>) list.get(nowPositon));
        context.startActivity(intent);
    }

    /**
     * Caches the row's views so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView order_item_sn;
        TextView order_item_state;
        TextView order_item_delivery_text;
        TextView createDate;
        ImageView deliveryWayImagel;
        MyListView myListView;
        TextView numprice;

    }
}
