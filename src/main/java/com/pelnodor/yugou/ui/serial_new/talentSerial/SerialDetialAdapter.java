/*
 * List adapter over a list of SerialContentBean, one row per entry; setData swaps the backing list
 * and redraws.
 */
package com.pelnodor.yugou.ui.serial_new.talentSerial;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.brand.vo.SerialContentBean;

import java.util.List;

/**
 * 专题内容列表：一行一段内容
 */
public class SerialDetialAdapter extends BaseAdapter {
    private Activity activity;
    private List<SerialContentBean> list;

    public SerialDetialAdapter(Activity activity, List<SerialContentBean> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Keeps the given reference rather than copying it, and notifyDataSetChanged makes the list
     * view call getCount and getView again.
     */
    public void setData(List<SerialContentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            // Rows are inflated only when there is no recycled view; passing parent with false
            // applies the row's layout params without attaching it.
            convertView = LayoutInflater.from(activity).inflate(R.layout.product_detail_list_item, parent, false);
        }
        return convertView;
    }
}
