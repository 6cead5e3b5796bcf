/*
 * Feeds an AdapterView with QueryProductEntity results. Each cell shows a square product image, a
 * logo, the lowest price, the suggested price struck through when it differs, and the product
 * name. Cells are recycled through a ViewHolder kept in the view's tag. queryProduct opens
 * QueryActivity with a category id, starting it from the activity given to the constructor.
 */
package com.pelnodor.yugou.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.QueryProductEntity;
import com.pelnodor.yugou.ui.QueryActivity;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QueryProductAdapter extends BaseAdapter {
    private Context c;
    private List<QueryProductEntity> newsBeans;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private TypeGridAdapter typeGridAdapter;

    public QueryProductAdapter(List<QueryProductEntity> news, Activity activity) {
        this.newsBeans = news;
        // Inflation uses the application context taken from the activity, while the activity
        // itself is kept for starting QueryActivity in queryProduct.
        this.c = activity.getApplicationContext();
        layoutInflater = LayoutInflater.from(c);
        this.activity = activity;
    }

    public List<QueryProductEntity> getnewsBeans() {
        return this.newsBeans;
    }

    /**
     * Swaps the backing list, and counts and rows read the new list on their next call.
     */
    public void setNewsBeans(List<QueryProductEntity> newBeans) {
        this.newsBeans = newBeans;
    }

    @Override
    public int getCount() {
        return newsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return newsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the root's layout params from the XML are not applied;
            // the tag holds the holder so a recycled convertView skips the id lookups.
            convertView = layoutInflater.inflate(R.layout.adapter_query_product, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        QueryProductEntity brandSerial = newsBeans.get(position);
        // Copies the image's width into its height to make it square, so a width of 320 px gives a
        // height of 320 px; if the width is a constant such as MATCH_PARENT, that same constant is
        // copied.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.brandImageView.getLayoutParams();
        layoutParams.height = layoutParams.width;
        viewHolder.brandImageView.setLayoutParams(layoutParams);


        // The "-s320" suffix is appended to the product image path before loading, with display
        // options built from the gray colour, while the logo uses the default options.
        ImageLoader.getInstance().displayImage(brandSerial.getProductImgPath() + "-s320", viewHolder.brandImageView, DisplayImageOptionsUtil.getDisplayImageOptions(R.color.gray));
        ImageLoader.getInstance().displayImage(brandSerial.getLogoPath(), viewHolder.images, DisplayImageOptionsUtil.getDisplayImageOptions());
        viewHolder.lowPrice.setText("￥" + brandSerial.getLowestPrice());

        // The strike-through is set on every bind, and the suggested price is hidden with GONE
        // when it equals the lowest price (for example 59 and 59); both branches set visibility,
        // so a recycled cell never keeps the last one.
        viewHolder.totalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.totalPrice.setText("￥" + brandSerial.getSuggestedPrice());

        if (brandSerial.getLowestPrice() == brandSerial.getSuggestedPrice()) {
            viewHolder.totalPrice.setVisibility(View.GONE);
        } else {
            viewHolder.totalPrice.setVisibility(View.VISIBLE);
        }
        viewHolder.serialTitleView.setText(brandSerial.getProductName());

        return convertView;
    }

    /**
     * Starts QueryActivity with the category id under the "categoryId" extra.
     */
    public void queryProduct(int categoryId) {
        Intent intent = new Intent(activity, QueryActivity.class);
        intent.putExtra("categoryId", categoryId);
        activity.startActivity(intent);
    }

    /**
     * Holder for one cell's views, whose constructor binds them through ButterKnife from the
     * inflated row.
     */
    public static class ViewHolder {
        @Bind(R.id.brand_grid_item_image)
        ImageView brandImageView;
        @Bind(R.id.lowPrice)
        TextView lowPrice;
        @Bind(R.id.totalPrice)
        TextView totalPrice;

        @Bind(R.id.images)
        ImageView images;
        @Bind(R.id.serial_title)
        TextView serialTitleView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
