/*
 * Backs the product image carousel: each page inflates a layout, adds it to the pager and starts
 * loading its picture. List items may be ProductImageBean or anything whose string form is the
 * image address. The inflated layout itself is the page key, which isViewFromObject compares by
 * identity and destroyItem removes.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.ProductImageBean;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;

import java.util.List;

/**
 * 商品轮播图：一页一张图，图是 ProductImageBean 或图片地址
 */
public class ProductImageAdapter extends PagerAdapter {
    private Context mContext;
    private List<?> mList;

    public ProductImageAdapter(Context context, List<?> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = LayoutInflater.from(mContext).inflate(R.layout.product_viewpager_item, container, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        // The page has to be added to the container here, because the pager only receives the
        // returned key.
        container.addView(imageLayout);
        Object item = mList.get(position);
        // Any other item is turned into text, so a null item becomes the address "null".
        String url = item instanceof ProductImageBean ? ((ProductImageBean) item).getProductUrl() : String.valueOf(item);
        ImageLoader.getInstance().displayImage(url, imageView, DisplayImageOptionsUtil.getDisplayImageOptions());
        return imageLayout;
    }
}
