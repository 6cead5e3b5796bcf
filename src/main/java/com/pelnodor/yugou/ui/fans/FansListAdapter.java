/*
 * Feeds a list view with talent entries: each row shows a head image loaded through Universal
 * Image Loader, the nickname, and a fan-count line. Rows are inflated from fans_item once and then
 * recycled, with their three views cached in a ViewHolder kept as the row's tag.
 */
package com.pelnodor.yugou.ui.fans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnodor.yugou.R;

import java.util.List;

/**
 * 达人列表：头像、昵称、粉丝数
 */
public class FansListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference, not copied, so changes made to it show once
     * notifyDataSetChanged is called.
     */
    private List<MyCollectionTalentBean> list;

    public FansListAdapter(Context context, List<MyCollectionTalentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
            // Inflated with a null parent, so the row root's layout parameters from XML are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.fans_item, null);
            holder.head = (ImageView) convertView.findViewById(R.id.fans_head);
            holder.name = (TextView) convertView.findViewById(R.id.fans_name);
            holder.count = (TextView) convertView.findViewById(R.id.fans_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCollectionTalentBean bean = list.get(position);
        ImageLoader.getInstance().displayImage(bean.getUrlHeader(), holder.head);
        holder.name.setText(bean.getNickName());
        // The fan count gets the prefix "粉丝 ", so a count of 12 shows as "粉丝 12".
        holder.count.setText("粉丝 " + bean.getFanscount());
        return convertView;
    }

    static class ViewHolder {
        ImageView head;
        TextView name, count;
    }
}
