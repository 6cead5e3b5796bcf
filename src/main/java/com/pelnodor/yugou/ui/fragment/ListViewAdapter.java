/*
 * Adapts a list of Brand entries for an Android list view, where an entry with brand ID 0 acts as
 * an index header and every other entry becomes a brand row. isEnabled and getView both branch on
 * that same ID test, so header rows cannot be selected and always get the index layout. Brand rows
 * show two names, a remote logo loaded through Universal Image Loader, and a like count.
 */
package com.pelnodor.yugou.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
    private List<Brand> newList;
    private Context context;
    private ViewHolder viewHolder;
    /**
     * Keeps the caller's list by reference, so positions map straight onto it; a null list makes
     * getCount throw.
     */
    public ListViewAdapter(Context context, List<Brand> list){
        this.context = context;
        this.newList = list;
    }

    @Override
    public int getCount() {
        return newList.size();
    }

    @Override
    public Object getItem(int position) {
        return newList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public boolean isEnabled(int position) {
        // A zero ID marks a header row, and returning false stops the list from treating it as
        // clickable.
        if(newList.get(position).getBrandID()==0){
            return false;
        }else{
            return super.isEnabled(position);
        }

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String item = newList.get(position).getBrandName();


        Brand brand = newList.get(position);
        int id = newList.get(position).getBrandID();
        viewHolder = new ViewHolder();
        View view ;
        // Each call inflates a row chosen by ID: the index layout fills only indexTv, while
        // branditem fills the other holder fields.
        if(id==0){
            view = LayoutInflater.from(context).inflate(R.layout.index, null);
            viewHolder.indexTv = (TextView) view.findViewById(R.id.indexTv);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.branditem,null);
            viewHolder.imageLogo=(ImageView)view.findViewById(R.id.imageLogo);
            viewHolder.detail= (ImageView)view.findViewById(R.id.detail);
            viewHolder.detail_text=(TextView)view.findViewById(R.id.detail_text);
            viewHolder.name=(TextView)view.findViewById(R.id.name);
            viewHolder.name_en=(TextView)view.findViewById(R.id.name_en);
        }
        // Must match the branch above, because the holder fields of the layout not inflated stay
        // null.
        if (id ==0) {
            viewHolder.indexTv.setText(item);
        } else {
            viewHolder.name.setText(brand.getBrandName());
            viewHolder.name_en.setText(brand.getBrandEName());
            // The logo path is appended to a fixed URL prefix and loaded into imageLogo with
            // shared display options.
            ImageLoader.getInstance().displayImage("http://cdn.mall.example/"+brand.getBrandLogo(), viewHolder.imageLogo, DisplayImageOptionsUtil.getDisplayImageOptions());
            // A like count of 12 is shown as 12 followed by a fixed text suffix.
            viewHolder.detail_text.setText(brand.getLikeCount()+"人喜欢");
        }
        return view;
    }

    private class ViewHolder {
        private TextView indexTv;
        private ImageView imageLogo;
        private ImageView detail;
        private TextView detail_text;
        private TextView name;
        private TextView name_en;
    }
}
