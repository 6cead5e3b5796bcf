/*
 * Lists product detail pictures one per row, sizing each ImageView so the picture fills the screen
 * width at its own aspect ratio, then loading it with Universal Image Loader. The screen metrics
 * are read once in the constructor; setData replaces the list and refreshes the rows at once.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.brand_new.PictureBean;

import java.util.List;

/**
 * 商品详情图列表，每张图按屏幕宽度缩放
 */
public class ProductDetialAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<PictureBean> list;
    private DisplayMetrics displayMetrics;

    public ProductDetialAdapter(Context context, List<PictureBean> list) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.list = list;
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public void setData(List<PictureBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
            convertView = mLayoutInflater.inflate(R.layout.product_detail_list_item, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.product_detail_image);
        PictureBean bean = list.get(position);
        // A width of zero or less would divide by zero, so such pictures keep the view's current
        // height.
        if (bean.getImgwidth() > 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Scales the stored height by screen width over picture width, multiplying first so
            // integer division loses little: a 400x600 picture on a 1080-pixel-wide screen gets
            // 600*1080/400 = 1620 pixels.
            params.height = bean.getImgheight() * displayMetrics.widthPixels / bean.getImgwidth();
            imageView.setLayoutParams(params);
        }
        // The stored path is relative and is appended to a fixed host prefix to form the address.
        ImageLoader.getInstance().displayImage("http://img.cdn.example/" + bean.getImgpath(), imageView);
        return convertView;
    }
}
