/*
 * Binds SerialBean_new items to all_serial_list_item rows: a cover image sized from the screen
 * width, view and like counts, and, when the item has comments, a paged comment strip fed by a new
 * FirstCommentAdapter_new. Tapping a row opens PelnodorSerialDetialActivity with the item's id and
 * the adapter's type as extras. The two-argument constructor leaves type at 0. setData swaps the
 * list without notifying, so the caller must refresh the list itself.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.LoopViewPager;
import com.pelnodor.yugou.ui.brand_new.SerialBean_new;
import com.pelnodor.yugou.ui.serial_new.PelnodorSerialDetialActivity;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PelnodorSerialListAdapter extends BaseAdapter {

    private Context context;
    private List<SerialBean_new> list;
    /**
     * Passed on unchanged as the "type" extra when a row is tapped.
     */
    private int type;

    public PelnodorSerialListAdapter(Context context, List<SerialBean_new> list) {
        this.context = context;
        this.list = list;
    }

    public PelnodorSerialListAdapter(Context context, List<SerialBean_new> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public void setData(List<SerialBean_new> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.all_serial_list_item, null);
            holder = new Holder();
            holder.first_viewpage = (ImageView) convertView.findViewById(R.id.first_viewpage);
            holder.new_share = (ImageView) convertView.findViewById(R.id.new_share);
            holder.layout_brand_update = (RelativeLayout) convertView.findViewById(R.id.layout_brand_update);
            holder.goodNum = (TextView) convertView.findViewById(R.id.goodNum);
            holder.firstNUm = (TextView) convertView.findViewById(R.id.firstNUm);
            holder.speek = (LinearLayout)convertView.findViewById(R.id.speek);
            holder.first_viewpage_speak = (LoopViewPager)convertView.findViewById(R.id.first_viewpage_speak);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final SerialBean_new serialBean = list.get(position);

        // Screen width from WindowManagerUtil minus 10dp converted to pixels; the cover height is
        // then 12/10 of it with integer division, e.g. 1070 px wide gives 1284.
        int with = (WindowManagerUtil.getWith(context) - ZZScUtil.dip2px(context, 10));
        //设置ImageView大小
        int height = with * 12 / 10;
        if(serialBean.getSerialCommentList()!=null&&serialBean.getSerialCommentList().size()!=0){

            // leave room for the comment strip below the image
            int srviceHeight =ZZScUtil.dip2px(context, 51);
            // With comments the cap shrinks by 51dp, e.g. 153 px at a density of 3, taking 1284
            // down to 1131.
            height=height-srviceHeight;
            // A fresh comment adapter on each bind keeps a recycled row from showing another
            // item's comments.
            FirstCommentAdapter_new firstCommentAdapter = new FirstCommentAdapter_new(LayoutInflater.from(context),serialBean.getSerialCommentList());
            holder.first_viewpage_speak.setAdapter(firstCommentAdapter);
            holder.speek.setVisibility(View.VISIBLE);
        }else{
            // Hiding the strip here matters because a recycled row may still show the strip from
            // an earlier item.
            holder.speek.setVisibility(View.GONE);
        }
        holder.firstNUm.setText(serialBean.getSeeCount() + "");
        holder.goodNum.setText(serialBean.getLikeCount() + "");
        // setMaxHeight only caps the image, so a shorter cover keeps its own height.
        holder.first_viewpage.setMaxHeight(height);
        // The cover URL joins a fixed address prefix with the item's relative image path.
        String url = "http://cdn.shop.example/" + list.get(position).getCoverImgPath();

        // Loads the cover asynchronously, with display options from DisplayImageOptionsUtil built
        // around R.color.light_gray.
        ImageLoader.getInstance().displayImage(url, holder.first_viewpage, DisplayImageOptionsUtil.getDisplayImageOptions(R.color.light_gray));
        // The listener is set on every bind and captures the final serialBean, so a tap on a
        // recycled row opens the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PelnodorSerialDetialActivity.class);
                intent.putExtra("id", serialBean.getId());
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class Holder {
        ImageView first_viewpage;
        ImageView new_share;
        RelativeLayout layout_brand_update;
        TextView goodNum;
        TextView firstNUm;
        LoopViewPager first_viewpage_speak;

        LinearLayout speek;
    }

}
