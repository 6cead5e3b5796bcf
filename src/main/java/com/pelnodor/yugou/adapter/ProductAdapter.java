/*
 * Feeds product thumbnails into a RecyclerView as a single-choice strip, where one item at a time
 * shows a mark image tracked by mPos. Each bind stores that position's mark view in markImageMap.
 * A tap hides the mark stored for the old position, shows the mark for the tapped position and
 * reports that position to the OnProductClickListener. Holders bind their views through
 * ButterKnife, and each thumbnail loads from the image host with a size suffix.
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
import com.pelnodor.yugou.ui.brand.vo.ProductBean;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    private final static String TAG = "ProductAdapter";

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<ProductBean> mList;
    /**
     * Position of the marked item; it starts at 0, so the first item is marked before any tap.
     */
    private int mPos = 0;
    /**
     * Position most recently bound, returned by getItemId(); it follows scrolling, not taps.
     */
    private int itemId;

    //为每个item的标记图片保存起来
    private Map<Integer, ImageView> markImageMap = new HashMap<>();

    public ProductAdapter(Context context, List<ProductBean> list) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mList = list;

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.product_list_item, parent, false);
        ProductViewHolder productViewHolder = new ProductViewHolder(view);
        return productViewHolder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        itemId = position;
        // Both branches set visibility because holders are recycled and may still show a mark left
        // over from another position.
        if (position == mPos) {
            holder.imageMark.setVisibility(View.VISIBLE);
        } else {
            holder.imageMark.setVisibility(View.GONE);
        }

        markImageMap.put(position, holder.imageMark);

        ProductBean product = mList.get(position);
        // The URL is the image host, then the bean's image path, then -p250; for example, a path
        // a.jpg becomes a.jpg-p250 under the host. The display options are built from a mipmap
        // resource.
        ImageLoader.getInstance().displayImage("http://img.cdn.example/" + product.getNavigateImg1() + "-p250", holder.roundImageView, DisplayImageOptionsUtil.getDisplayImageOptions(R.mipmap.p1_3za));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getItemId() {
        return itemId;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.product_image_mark)
        ImageView roundImageView;

        @Bind(R.id.product_mark)
        ImageView imageMark;

        public ProductViewHolder(View itemView) {
            super(itemView);
            // The whole item view is the click target, handled by onClick below.
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void onClick(View v) {
            // The order matters: the mark stored for the old mPos is hidden first, then mPos moves
            // and the new mark is shown. This method hides with INVISIBLE, while onBindViewHolder
            // uses GONE. setOnProductClickListener must be called before any item is tapped,
            // because the listener is called without a check.
            ImageView imageView = markImageMap.get(mPos);
            imageView.setVisibility(View.INVISIBLE);
            mPos = getAdapterPosition();
            imageView = markImageMap.get(mPos);
            imageView.setVisibility(View.VISIBLE);
            onProductClickListener.productClick(mPos);
        }
    }

    private OnProductClickListener onProductClickListener;

    public void setOnProductClickListener(OnProductClickListener onProductClickListener) {
        this.onProductClickListener = onProductClickListener;
    }

    public interface OnProductClickListener {
        void productClick(int position);
    }
}
