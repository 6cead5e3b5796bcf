/*
 * Shows one row per ConsigneeBean, listing the name with the phone number on one line and the full
 * address on another. Rows are recycled: the ButterKnife-bound ConsigneeViewHolder is stored in
 * the row's tag on first inflation and read back on later calls. The list is held by reference, so
 * its size at call time drives getCount.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.ConsigneeBean;

import java.util.List;

public class ConsigneeAdapter extends BaseAdapter {
    private static final String TAG = "ConsigneeAdapter";

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<ConsigneeBean> consigneeList;

    public ConsigneeAdapter(Context context, List<ConsigneeBean> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        consigneeList = list;
    }

    @Override
    public int getCount() {
        return consigneeList.size();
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
        // A new holder is created only when inflating. Recycled rows cast the tag back, which
        // relies on every row coming from this method.
        ConsigneeViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.consignee_list_item, parent, false);
            viewHolder = new ConsigneeViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConsigneeViewHolder) convertView.getTag();
        }

        ConsigneeBean consigneeBean = consigneeList.get(position);
        // The two values are joined with a full-width comma, e.g. name A and phone B give "A，B".
        String name_phone = consigneeBean.getConsignee() + "，" + consigneeBean.getPhoneNumber();
        // Province, city, area and street are joined with single spaces. String concatenation
        // turns any null part into the text "null".
        String address = consigneeBean.getProvince() + " " + consigneeBean.getCity() + " " + consigneeBean.getArea() + " " + consigneeBean.getAddress();
        viewHolder.nameView.setText(name_phone);
        viewHolder.detailView.setText(address);

        return convertView;
    }

    /**
     * Being an inner class, each holder also keeps a reference to the adapter that created it.
     */
    class ConsigneeViewHolder {
        @Bind(R.id.consignee_name_phone)
        TextView nameView;

        @Bind(R.id.consignee_detail)
        TextView detailView;

        public ConsigneeViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
