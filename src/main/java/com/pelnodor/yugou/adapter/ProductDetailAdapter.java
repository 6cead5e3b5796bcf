/*
 * Lists a product's description images one per row, each stretched to the screen width. getView
 * reuses a ButterKnife-bound holder and resizes the image view so its height keeps the image's
 * proportions against the screen width. It then loads the image from the image host.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.brand.vo.ProductIntroBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductDetailAdapter extends BaseAdapter {
    private final static String TAG = "ProductDetailAdapter";
    private Context mContext;
    private List<ProductIntroBean> productDetailList;
    private LayoutInflater mLayoutInflater;


    /**
     * Read once in the constructor; only widthPixels is used, as the target width for every image.
     */
    private DisplayMetrics displayMetrics;

    public ProductDetailAdapter(Context context, List<ProductIntroBean> productDetailList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.productDetailList = productDetailList;

        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getCount() {
        return productDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are reached only by position; no item object or id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductDetailViewHolder productDetailViewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.product_detail_list_item, parent, false);
            productDetailViewHolder = new ProductDetailViewHolder(convertView);
            convertView.setTag(productDetailViewHolder);
        } else {
            productDetailViewHolder = (ProductDetailViewHolder) convertView.getTag();
        }
        ProductIntroBean productIntroBean = productDetailList.get(position);

        // The cast requires the image view's parent in the row layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) productDetailViewHolder.detailImageView.getLayoutParams();

        // scale the image height to the screen width
        double multiple = displayMetrics.widthPixels / productIntroBean.getImgwidth();

        // For example, a screen 1080 wide and an image 540 by 300 give a multiple of 2 and a
        // height of 601. The + 1 adds a pixel after the cast drops any fraction. The bean's image
        // width must be above zero for a usable height.
        layoutParams.height = (int) (productIntroBean.getImgheight() * multiple) + 1;

        productDetailViewHolder.detailImageView.setLayoutParams(layoutParams);

        ImageLoader.getInstance().displayImage("http://img.cdn.example/" + productIntroBean.getImgpath(), productDetailViewHolder.detailImageView);


        return convertView;
    }

    class ProductDetailViewHolder {
        @Bind(R.id.product_detail_image)
        ImageView detailImageView;

        public ProductDetailViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

}
