/*
 * Shows a series' products as RecyclerView rows and adds one trailing "look all" row after them.
 * getItemCount reports the list size plus one. onBindViewHolder fills product rows from the list
 * and turns the last position into the look-all row. A click on any row reports its position
 * through the listener set with setOnProductClickListener. The adapter stores the list reference
 * it is given, and setData replaces it and redraws every row.
 */
package com.pelnodor.yugou.ui.serial_new.talentSerial;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.brand.vo.SerialProductBean;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Product_NewDetailAdapter extends RecyclerView.Adapter<Product_NewDetailAdapter.ProductViewHolder> {
    private static final String TAG = Product_NewDetailAdapter.class.getSimpleName();
    /**
     * Last clicked adapter position; each row click writes it just before the listener receives
     * it.
     */
    private int mPos = 0;

    private Context mContext;
    private List<SerialProductBean> mList;
    private LayoutInflater mLayoutInflater;
    private OnProductClickListener onProductClickListener;

    public Product_NewDetailAdapter(Context context, List<SerialProductBean> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    /**
     * Null or an empty list makes getItemCount return 0, so not even the look-all row is shown.
     */
    public void setData(List<SerialProductBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.product_new_detail_listitem_new, parent, false);
        ProductViewHolder pvh = new ProductViewHolder(view);
        return pvh;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // the extra last position is the "look all" item
        holder.roundImageView.setVisibility(position == mList.size() ? View.GONE : View.VISIBLE);
        holder.lookAll.setVisibility(position == mList.size() ? View.VISIBLE : View.GONE);
        if (position != mList.size()) {
            SerialProductBean productBean = mList.get(position);
            // Falls back to getName when the product name is empty.
            if (StringUtil.isEmpty(productBean.getProductName())) {
                holder.product_name.setText("" + productBean.getName());
            } else {
                holder.product_name.setText("" + productBean.getProductName());
            }
            // The suggested price is shown, struck through, only when it is set and differs from
            // the lowest price. For example, suggested 99 and lowest 79 show a struck "￥99" beside
            // "￥79", while suggested 0 or 79 leaves that text blank.
            if (productBean.getSuggestedPrice() != 0 && productBean.getLowestPrice() != productBean.getSuggestedPrice()) {
                holder.totalPrice.setText("￥" + productBean.getSuggestedPrice());
                holder.totalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.totalPrice.setText("");
            }
            holder.saleprice.setText("￥" + productBean.getLowestPrice());
            String imgPath;
            // Prefers the first navigation image and otherwise uses the product image path; either
            // is appended to a fixed image host prefix.
            if (StringUtil.isEmpty(productBean.getNavigateImg1())) {
                imgPath = productBean.getProductImgPath();
            } else {
                imgPath = productBean.getNavigateImg1();
            }
            ImageLoader.getInstance().displayImage("http://img.shop.example/" + imgPath, holder.roundImageView, DisplayImageOptionsUtil.getDisplayImageOptions(R.color.light_gray));
        } else {
            // Look-all row: clears texts that a recycled product row may still hold.
            holder.totalPrice.setText("");
            holder.saleprice.setText("");
            holder.product_name.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // 3 beans give 4 items: positions 0 to 2 are products and 3 is look-all. A null or empty
        // list gives 0.
        return mList != null && mList.size() != 0 ? mList.size() + 1 : 0;
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        onProductClickListener = listener;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.product_image_mark)
        ImageView roundImageView;
        @Bind(R.id.product_name)
        TextView product_name;
        @Bind(R.id.totalPrice)
        TextView totalPrice;
        @Bind(R.id.saleprice)
        TextView saleprice;
        @Bind(R.id.lookAll)
        TextView lookAll;

        public ProductViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onClick(View v) {
            // Uses the holder's current position, so a click on the look-all row reports the list
            // size.
            mPos = getAdapterPosition();
            onProductClickListener.productClick(mPos);
        }
    }

    public interface OnProductClickListener {
        void productClick(int pos);
    }
}
