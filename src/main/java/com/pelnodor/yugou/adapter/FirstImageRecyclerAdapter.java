/*
 * Shows product thumbnails in a RecyclerView and marks one selected position with an overlay
 * image. onBindViewHolder records each bound mark view by position in markImageMap. A click hides
 * the mark at the old mPos, moves mPos to the clicked position, shows its mark and reports that
 * position to the listener. mPos starts at 0, so the first item is marked at first.
 * setOnProductClickListener must be called before any click.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.ProductFirstBean;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirstImageRecyclerAdapter extends RecyclerView.Adapter<FirstImageRecyclerAdapter.ProductViewHolder> {
    private static final String TAG = "ProductAdapter";
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<ProductFirstBean> mList;
    private OnProductClickListener onProductClickListener;
    private int mPos = 0;

    /**
     * Last position bound, returned by getItemId(); it follows binding order, not selection.
     */
    private int itemId;

    /**
     * Maps a position to the mark view last bound for it, so a click can switch marks without
     * rebinding.
     */
    private Map<Integer, ImageView> markImageMap = new HashMap<>();

    public FirstImageRecyclerAdapter(Context context, List<ProductFirstBean> list) {

        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.product_list_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        this.itemId = position;
        if (position == mPos) {
            holder.imageMark.setVisibility(View.VISIBLE);
        } else {
            holder.imageMark.setVisibility(View.GONE);
        }
        markImageMap.put(position, holder.imageMark);
        ProductFirstBean firstBean = mList.get(position);
        // The thumbnail URL is a fixed prefix, the bean's path and a "-p250" suffix, so path "a/b"
        // ends in "a/b-p250".
        ImageLoader.getInstance().displayImage("http://cdn.shopnews.example/" + firstBean.getProductFirstUrl() + "-p250", holder.roundImageView, DisplayImageOptionsUtil.getDisplayImageOptions(R.mipmap.p1_3za));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getItemId() {
        return itemId;
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.onProductClickListener = listener;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @Bind(R.id.product_image_mark)
        ImageView roundImageView;

        @Bind(R.id.product_mark)
        ImageView imageMark;

        /**
         * The click listener covers the whole item, and ButterKnife.bind fills both fields through
         * the generated ViewBinder.
         */
        public ProductViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            ButterKnife.bind(this, v);
        }

        @Override
        public void onClick(View v) {
            markImageMap.get(mPos).setVisibility(View.INVISIBLE);
            // getAdapterPosition gives the holder's current place in the adapter.
            mPos = getAdapterPosition();
            markImageMap.get(mPos).setVisibility(View.VISIBLE);
            onProductClickListener.productClick(mPos);
        }

    }


    //回调接口
    public interface OnProductClickListener {
        public void productClick(int position);
    }
}
