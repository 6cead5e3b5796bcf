/*
 * Pager adapter that turns each PictureInfo into one page. instantiateItem inflates an image
 * layout, hides its brand section and loads the picture's URL through FinalBitmap, and tapping any
 * page finishes the activity passed in. The list is shared by reference with the caller and can be
 * swapped through setData.
 */
package com.bm.gplat.product;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bm.afinal.FinalBitmap;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import com.pelnodor.yugou.R;

import java.util.List;

/**
 * 商品图片适配类
 */
public class ProductImageAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    private FinalBitmap finalBitmap;
    private Activity activity;
    public List<PictureInfo> imagesBeans;

    /**
     * The context and the FinalBitmap loader are both taken from the inflater, so the inflater
     * must be non-null before anything else is set.
     */
    public ProductImageAdapter(Activity activity,LayoutInflater linflater,ViewPager viewPager, List<PictureInfo> imagesBeans) {
        this.inflater = linflater;
        this.context = inflater.getContext();
        this.imagesBeans = imagesBeans;
        finalBitmap = FinalBitmap.create(inflater.getContext());
        this.activity = activity;
    }

    public void setData(List<PictureInfo> datas) {
        imagesBeans = datas;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager never asks instantiateItem for an index into
        // a missing list.
        return imagesBeans != null ? imagesBeans.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
    
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    	if(position >= imagesBeans.size()){    
            position = position % imagesBeans.size();    
        }  
        if(position < 0){    
            position = -position;    
        }    
        
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent; the view is attached to the pager by the addView call below.
        View imageLayout = inflater.inflate(R.layout.item_image, null);
        
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.item_img);
        RelativeLayout rl_brand = (RelativeLayout) imageLayout.findViewById(R.id.layout_brand);
        rl_brand.setVisibility(View.GONE);
        
        ((ViewPager) container).addView(imageLayout, 0);
        
        // The fixed background drawable stays behind the image view while FinalBitmap fetches the
        // picture from its URL.
        imageView.setBackgroundResource(R.drawable.p3_1_1dfgdfg);
        // Indexes the list directly, so position must be below the list size; the pager keeps
        // positions under getCount, for example 0 to 2 for three pictures.
        finalBitmap.display(imageView, StringUtil.setText(imagesBeans.get(position).getUrlPath()), null, null);
        imageLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				activity.finish();
			}
		});
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The object returned by instantiateItem is the page view itself, so a reference
        // comparison is enough to match them.
        return (arg0 == arg1);
    }

    
}
