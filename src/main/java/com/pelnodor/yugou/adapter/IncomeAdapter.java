/*
 * Lists cash income records, each row showing an Income's description, time and signed amount with
 * a yuan suffix. setData only swaps the list reference, so rows change after notifyDataSetChanged
 * is called on the adapter. Row views are reused through a ViewHolder kept in the view's tag.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.Income;

import java.util.List;

/**
 * 现金收益明细列表
 */
public class IncomeAdapter extends BaseAdapter {
    private Context context;
    private List<Income> list;

    public IncomeAdapter(Context context, List<Income> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Income> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null here, since its size is read directly.
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.income_item, null);
            holder.description = (TextView) convertView.findViewById(R.id.income_description);
            holder.time = (TextView) convertView.findViewById(R.id.income_time);
            holder.amount = (TextView) convertView.findViewById(R.id.income_amount);
            // The holder rides on the view's tag, so a recycled view skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Income income = list.get(position);
        holder.description.setText(income.getDescription());
        holder.time.setText(income.getCreateTime());
        // 收入前面加 +
        holder.amount.setText((income.getAmount() > 0 ? "+" : "") + income.getAmount() + "元");
        return convertView;
    }

    /**
     * Caches the three text views of one row.
     */
    static class ViewHolder {
        TextView description, time, amount;
    }
}
