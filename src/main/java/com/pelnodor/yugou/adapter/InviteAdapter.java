/*
 * Lists the users the member has invited, each row showing an InviteUserBean's nickname, account
 * number and creation time, in list order. Rows are recycled through a ViewHolder kept in the
 * view's tag, so inflation and the view lookups run once per view.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.InviteUserBean;

import java.util.List;

/**
 * 我邀请的人列表
 */
public class InviteAdapter extends BaseAdapter {
    private Context context;
    private List<InviteUserBean> list;

    public InviteAdapter(Context context, List<InviteUserBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.invite_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.invite_name);
            holder.account = (TextView) convertView.findViewById(R.id.invite_account);
            holder.time = (TextView) convertView.findViewById(R.id.invite_time);
            // Stores the holder so the else branch can get the cached text views back from a
            // recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every bind, so a reused row shows nothing left over from the
        // item it held before.
        InviteUserBean bean = list.get(position);
        holder.name.setText(bean.getNickName());
        holder.account.setText(bean.getAccountNo());
        holder.time.setText(bean.getCreateTime());
        return convertView;
    }

    static class ViewHolder {
        TextView name, account, time;
    }
}
