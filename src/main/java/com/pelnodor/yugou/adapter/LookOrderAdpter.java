/*
 * Binds a list of LookOrderFree records to rows built from look_order_free_listitem, showing the
 * order number, the fee after a currency sign, the rate with a percent sign, and either a
 * countdown clock or a result text chosen by the record's result value. When the more flag is set,
 * the last row shows a load-more view whose click moves the hosting AvoidActivity to the next page
 * and calls its initData(false). setData swaps the list and refreshes at once, while setMore only
 * stores the flag until the next redraw.
 */
package com.pelnodor.yugou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.LookOrderFree;
import com.pelnodor.yugou.ui.AvoidActivity;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.views.CustomDigitalClock;

import java.util.List;

public class LookOrderAdpter extends BaseAdapter {
    private List<LookOrderFree> list;
    /**
     * Held as AvoidActivity rather than a plain Context because the load-more click calls its
     * getPage, setPage and initData.
     */
    private AvoidActivity context;



    /**
     * Replaces the list reference and calls notifyDataSetChanged so the list redraws right away; a
     * null list gives zero rows through getCount.
     */
    public void setData(List<LookOrderFree> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public LookOrderAdpter(List<LookOrderFree> list, AvoidActivity context) {

        this.list = list;
        this.context = context;
    }

    public boolean isMore() {
        return more;
    }

    /**
     * Only stores the flag; rows already on screen keep their footer state until getView runs for
     * them again.
     */
    public void setMore(boolean more) {
        this.more = more;
    }

    private boolean more;

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflates only when no recycled row is given and caches the child views in a Holder
        // through setTag, so reused rows skip findViewById.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.look_order_free_listitem, null);
            holder.orderSn = (TextView) convertView.findViewById(R.id.orderSn);
            holder.payFree = (TextView) convertView.findViewById(R.id.payFree);
            holder.free = (TextView) convertView.findViewById(R.id.free);
            holder.more = (TextView) convertView.findViewById(R.id.more);
            holder.noSale = (CustomDigitalClock) convertView.findViewById(R.id.noSale);
            holder.no = (TextView) convertView.findViewById(R.id.no);
            holder.isText = (TextView) convertView.findViewById(R.id.isText);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //设置值
        holder.orderSn.setText(list.get(position).getOrderSn());
        holder.payFree.setText("￥"+list.get(position).getOrderFee() + "");
        holder.free.setText(list.get(position).getFreeRate()+ "%");
        // A result of 0 means not drawn: the clock shows and the result text hides; any nonzero
        // value hides the clock, and 1 picks one result text while any other value, such as 2,
        // picks the other.
        int status = list.get(position).getResult();
        if (status!=0) {
            holder.noSale.setVisibility(View.GONE);
            holder.no.setVisibility(View.VISIBLE);
            holder.isText.setText("已开奖");
            if (status==1) {
                holder.no.setText("未中奖");
            }else {
                holder.no.setText("中奖");
            }
        } else {
            holder.noSale.setVisibility(View.VISIBLE);
            holder.no.setVisibility(View.GONE);
            holder.isText.setText("未开奖");
            // The countdown ends at beginDate, turned into a long by DateUtil.getLong.
            holder.noSale.setEndTime(DateUtil.getLong(list.get(position).getBeginDate()));
        }
        // Reset to GONE first, because a recycled row may have been the last row earlier with its
        // footer shown.
        holder.more.setVisibility(View.GONE);
        if (more) {
            // Only the final row gets the footer, e.g. position 9 when the list holds 10 records.
            if (position == list.size() - 1) {
            holder.more.setVisibility(View.VISIBLE);
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page moves forward before initData(false) so the fetch it starts asks
                    // for the next page.
                    context.setPage(context.getPage() + 1);
                    context.initData(false);
                }
            });
            }
        }
        return convertView;
    }

    class Holder {
        TextView orderSn, payFree, free, more;
        CustomDigitalClock noSale;
        TextView no,isText;
    }


}
