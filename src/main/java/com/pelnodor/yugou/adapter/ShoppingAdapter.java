/*
 * Shows a list of brands, one row per BrandBean, with a rounded logo, Chinese and English names
 * and a product count. getView reuses rows through ShoppingViewHolder, whose fields ButterKnife
 * fills from the row layout. It then fills the text fields from the bean and starts an
 * asynchronous logo load whose callback writes back into the holder.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.brand.vo.BrandBean;
import com.pelnodor.yugou.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ShoppingAdapter extends BaseAdapter {
    private static final String TAG = "ShoppingAdapter";
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Held by reference and must be non-null; getCount returns its size and getView indexes it
     * directly.
     */
    private List<BrandBean> mList;

    public ShoppingAdapter(Context context, List<BrandBean> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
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
        // The bean is read before the recycling check, so the position must lie within mList.
        BrandBean brandBean = mList.get(position);
        ShoppingViewHolder shoppingViewHolder;
        if (convertView == null) {
            // Inflating against the parent without attaching it gives correct layout params, while
            // the list view itself adds the row.
            convertView = mLayoutInflater.inflate(R.layout.shopping_list_item, parent, false);
            shoppingViewHolder = new ShoppingViewHolder(convertView);
            convertView.setTag(shoppingViewHolder);
        } else {
            shoppingViewHolder = (ShoppingViewHolder) convertView.getTag();
        }
        // Final copy so the async callback can reach the holder. The logo view is tagged with its
        // URL so a late bitmap is only shown if the row still displays the same brand.
        final ShoppingViewHolder logoHolder = shoppingViewHolder;
        final String logoUrl = "http://images.example/"+brandBean.getBrandLogo();
        logoHolder.logoImageView.setTag(logoUrl);
        // The placeholder is set first so that a recycled row does not keep showing the previous
        // brand's logo while the new one loads.
        logoHolder.logoImageView.setImageResource(R.drawable.image_placeholder);
        ImageLoader.getInstance().loadImage(logoUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (logoUrl.equals(logoHolder.logoImageView.getTag())) {
                            // The bitmap is passed through ImageUtil.getRoundedCornerImage before
                            // it is shown.
                            logoHolder.logoImageView.setImageBitmap(ImageUtil.getRoundedCornerImage(loadedImage));
                        }
                    }
                });
        shoppingViewHolder.nameCnView.setText(brandBean.getBrandName());
        // The English name is shown only when it differs from the Chinese one; equal names leave
        // the second line blank. getBrandName must not be null here.
        if (!brandBean.getBrandName().equals(brandBean.getBrandEName())) {
            shoppingViewHolder.nameEnView.setText(brandBean.getBrandEName());
        } else {
            shoppingViewHolder.nameEnView.setText("");
        }
        // The product count is placed into the shopping_product_count format string from
        // resources.
        String productCountStr = String.format(mContext.getResources().getString(R.string.shopping_product_count), brandBean.getProductCount());
        shoppingViewHolder.productCountView.setText(productCountStr);

        return convertView;
    }

    class ShoppingViewHolder {

        @Bind(R.id.shopping_item_logo)
        ImageView logoImageView;
        @Bind(R.id.shopping_item_cn_name)
        TextView nameCnView;
        @Bind(R.id.shopping_item_en_name)
        TextView nameEnView;
        @Bind(R.id.shopping_item_product_count)
        TextView productCountView;


        public ShoppingViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
