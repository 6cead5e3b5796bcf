/*
 * Shows a list of BrandGoods in a RecyclerView, where each row gets an image, a name, a
 * struck-through suggested price when it differs from the lowest price, and the lowest price. The
 * list passed to the constructor is held as is, so getItemCount and binding read its current
 * contents. Row clicks go through the holder to the OnProductClickListener with the clicked
 * adapter position, and a listener has to be set before a row is tapped because onClick calls it
 * directly.
 */
package com.pelnodor.yugou.adapter;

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
import com.pelnodor.yugou.entity.product.BrandGoods;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Product_NewDetailAdapter extends RecyclerView.Adapter<Product_NewDetailAdapter.ProductViewHolder> {
    private static final String TAG = "Product_NewDetailAdapter";
    private Context mContext;
    private List<BrandGoods>mList;
    private LayoutInflater mLayoutInflater;
    /**
     * Last clicked adapter position, written in onClick just before it is passed to the listener;
     * starts at 0.
     */
    private int mPos=0;
    private OnProductClickListener onProductClickListener;
    public Product_NewDetailAdapter(Context context,List<BrandGoods> list){
        mContext=context;
        mLayoutInflater=LayoutInflater.from(mContext);
        mList=list;
    }

    public void setOnProductClickListener(OnProductClickListener onProductClickListener) {
        this.onProductClickListener = onProductClickListener;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent so its layout params apply, but not attached (false), since
        // RecyclerView attaches the row itself.
        View view=mLayoutInflater.inflate(R.layout.product_new_detail_listitem,parent,false);
        ProductViewHolder viewHolder=new ProductViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        PictureInfo productBean = mList.get(position).getPictureInfo();
        holder.product_name.setText(mList.get(position).getName()+"");
        // When the two prices differ, for example suggested 99 and lowest 79, the row shows "￥99"
        // struck through beside "￥79"; equal prices leave only the sale price.
        if(mList.get(position).getSuggestedPrice()!=mList.get(position).getLowestPrice()){
            holder.totalPrice.setText("￥"+mList.get(position).getSuggestedPrice());
            holder.totalPrice.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // clear the price left over from a recycled holder
            holder.totalPrice.setText("");
        }
        holder.saleprice.setText("￥"+mList.get(position).getLowestPrice());

        // The image loads by URL from the row's PictureInfo, with display options built from the
        // light gray colour.
        ImageLoader.getInstance().displayImage(productBean.getUrlPath(), holder.roundImageView, DisplayImageOptionsUtil.getDisplayImageOptions(R.color.light_gray));

    }

    @Override
    public int getItemCount() {
        return mList.size();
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

        /**
         * Listens for clicks on the whole row and binds the four views by id before the holder is
         * used.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ButterKnife.bind(this,itemView);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position in the adapter, which can differ
            // from the position it was bound at if the data changed since.
            mPos=getAdapterPosition();
            onProductClickListener.productClick(mPos);
        }
    }
    /**
     * Callback receiving the adapter position of a tapped row, usable as an index into the list
     * passed to the constructor.
     */
    public interface OnProductClickListener{
        void productClick(int postion);

    }
}
