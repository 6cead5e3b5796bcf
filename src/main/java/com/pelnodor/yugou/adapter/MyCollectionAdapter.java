/*
 * Shows BrandsBean items in my_collection_item rows: a round logo loaded through the ImageLoader
 * singleton, the description, both names and the collect count as text. setData swaps the list
 * without calling notifyDataSetChanged, so the caller must do that for the change to show, and
 * getData hands back the same list reference the adapter reads from.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.CircleImageView;
import com.pelnodor.yugou.entity.BrandsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {
    private Context context;
    private List<BrandsBean> brandsBeans;
    private ImageLoader imageLoader;
    /**
     * Holds the item bound by the most recent getView call and is overwritten on each call.
     */
    private BrandsBean brandsBean;

    public MyCollectionAdapter(Context context, List<BrandsBean> brandsBeans) {
        this.context = context;
        this.brandsBeans = brandsBeans;
        imageLoader = ImageLoader.getInstance();
    }

    public void setData(List<BrandsBean> brandsBeans) {
        this.brandsBeans = brandsBeans;
    }

    public List<BrandsBean> getData() {
        return brandsBeans;
    }

    @Override
    public int getCount() {

        // The row count is the list size, so a list must be set before the adapter is attached.
        return brandsBeans.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // This holder is filled only when a row is inflated; on reuse it is replaced by the one
        // stored in the row's tag.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_collection_item, null);
            viewHolder.imageLogo = (CircleImageView) convertView.findViewById(R.id.imageLogo);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
            viewHolder.name_en = (TextView) convertView.findViewById(R.id.name_en);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.love_text = (TextView) convertView.findViewById(R.id.love_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        brandsBean = brandsBeans.get(position);

        // The image loads asynchronously into the view, so a recycled row is given the new item's
        // URL on each bind.
        imageLoader.displayImage(brandsBean.getImageLogo(), viewHolder.imageLogo);
        viewHolder.desc.setText(brandsBean.getDesc());
        viewHolder.name.setText(brandsBean.getBrandsName());
        viewHolder.name_en.setText(brandsBean.getBrandName_en());
        // Appending an empty string makes the count text; setText with a bare int would be read as
        // a resource id.
        viewHolder.love_text.setText(brandsBean.getCollegeNum() + "");

        return convertView;
    }


    public static class ViewHolder {
        CircleImageView imageLogo;
        TextView desc;
        TextView name;
        TextView name_en;
        TextView love_text;
    }

}
