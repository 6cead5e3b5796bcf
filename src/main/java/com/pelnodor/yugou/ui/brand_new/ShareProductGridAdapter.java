/*
 * Feeds a list of ProductBean_new items to an AdapterView. Each row view is recycled, with its
 * ViewHolder kept as the view's tag. getView makes the main image square and loads it and the logo
 * through the shared ImageLoader. It shows the lowest price and strikes through the suggested
 * price, hiding the suggested price when the two are equal. setData replaces the backing list and
 * tells the view to redraw.
 */
package com.pelnodor.yugou.ui.brand_new;

import android.content.Context;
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
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShareProductGridAdapter extends BaseAdapter {

    /**
     * Holds the views of one item. The constructor binds them through ButterKnife, so the item
     * layout must contain every id annotated here.
     */
    public static class ViewHolder {

        @Bind(R.id.brand_grid_item_image)
        ImageView brandGridItemImage;

        @Bind(R.id.serial_title)
        TextView serialTitle;

        @Bind(R.id.totalPrice)
        TextView totalPrice;


        @Bind(R.id.lowPrice)
        TextView lowPrice;

        @Bind(R.id.images)
        ImageView images;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private Context context;

    private LayoutInflater layoutInflater;

    private List<ProductBean_new> list;

    /**
     * The list is stored by reference, not copied. Later changes the caller makes to it appear
     * once the view redraws.
     */
    public ShareProductGridAdapter(Context activity, List<ProductBean_new> productBeans) {
        this.context = activity;
        layoutInflater = LayoutInflater.from(context);
        list = productBeans;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows.
        if (list == null || list.size() == 0)
            return 0;
        return list.size();
    }

    public void setData(List<ProductBean_new> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is just the position, so it does not follow an item when setData reorders the
        // list.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its holder is stored as the tag only on first use. A recycled
        // row reuses the holder from its tag, which avoids repeating the view lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.share_shop_grid_adpter_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProductBean_new productBean = list.get(position);

        // Set Image Height
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.brandGridItemImage
                .getLayoutParams();

        // Copying the width into the height makes the image square. For a 320 px width, the height
        // also becomes 320.
        layoutParams.height = layoutParams.width;
        holder.brandGridItemImage.setLayoutParams(layoutParams);

        ImageLoader.getInstance().displayImage("http://cdn.shop.example/" + productBean.getNavigateImg1() + "-s320", holder.brandGridItemImage,
                DisplayImageOptionsUtil.getDisplayImageOptions(R.color.gray));

        ImageLoader.getInstance().displayImage(productBean.getLogoPath(), holder.images,
                DisplayImageOptionsUtil.getDisplayImageOptions());

        // Set Price
        holder.lowPrice.setText("\uffe5" + productBean.getLowestPrice());
        // The strike-through marks the suggested price as the original price shown next to the
        // lowest price.
        holder.totalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.totalPrice.setText("\uffe5"+productBean.getSuggestedPrice());


        // Load Image
        ImageLoader.getInstance().displayImage("http://cdn.shop.example/" + productBean.getLogoPath(), holder.images,
                DisplayImageOptionsUtil.getDisplayImageOptions());

        // The visibility is set in both branches because a recycled row may still be GONE from an
        // earlier item. For example, a lowest price of 99 with a suggested price of 99 hides the
        // struck price, while 99 with 129 shows it.
        if (productBean.getLowestPrice() == productBean.getSuggestedPrice()) {
            holder.totalPrice.setVisibility(View.GONE);
        } else {
            holder.totalPrice.setVisibility(View.VISIBLE);
        }
        holder.serialTitle.setText(productBean.getName());

        return convertView;
    }
}
