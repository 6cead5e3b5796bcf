/*
 * Feeds a list of StreamBean items to an Android list view, one row per entry, each showing the
 * bean's time and content text. getView inflates a row only when no recycled view is offered,
 * keeps a StreamViewHolder in the row's tag, and reuses that holder on later calls. The holder
 * binds its four child views through ButterKnife when it is built. The list is held by reference
 * and getCount reads its size on each call, so later changes to that list change the row count.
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
import com.pelnodor.yugou.entity.StreamBean;

import java.util.List;

public class StreamAdapter extends BaseAdapter {

    private List<StreamBean> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Size of the list at construction time; getCount reads the live list instead.
     */
    private int count;
    private static final String TAG = StreamAdapter.class.getSimpleName();

    public StreamAdapter(Context mContext, List<StreamBean> mList) {

        this.mList = mList;
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        count = mList.size();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {

        StreamViewHolder holder;

        // A new row is inflated against the parent without being attached to it, and its holder
        // goes into the tag so recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.stream_list_item, viewGroup, false);
            holder = new StreamViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder=(StreamViewHolder) convertView.getTag();
        }

        // only the first item hides its top line; recycled views get it back
        if(pos==0){
           holder.lineTopView.setVisibility(View.GONE);
        } else {
           holder.lineTopView.setVisibility(View.VISIBLE);
        }

        // pos comes from the list view within 0 to getCount() - 1; a null element would fail on
        // the getTime call below.
        StreamBean bean = mList.get(pos);

        holder.timeView.setText(bean.getTime());
        holder.contentView.setText(bean.getContext());

        return convertView;
    }

    /**
     * Holds one row's views; the constructor binds the annotated fields from the row view passed
     * in, and that view must contain all four ids.
     */
    class StreamViewHolder{

        @Bind(R.id.stream_line_top)
        View lineTopView;
        @Bind(R.id.stream_line_bottom)
        View lineBottomView;
        @Bind(R.id.stream_time)
        TextView timeView;
        @Bind(R.id.stream_content)
        TextView contentView;

        public StreamViewHolder(View view){
            ButterKnife.bind(this,view);
        }

    }


}
