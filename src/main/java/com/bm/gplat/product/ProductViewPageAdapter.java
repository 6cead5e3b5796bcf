/*
 * Pages through a list of pictures. It builds one ImageView per page on demand and fills it
 * through the shared image loader with a placeholder drawable. Each page view is also its own key
 * object, which is why isViewFromObject compares by identity. setData swaps the list only, so
 * notifyDataSetChanged is still needed.
 */
package com.bm.gplat.product;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.gplat.Constants;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;

import java.util.List;

/**
 * 商品详情顶部的图片翻页
 */
public class ProductViewPageAdapter extends PagerAdapter {

	private LayoutInflater inflater;
	private List<PictureInfo> datas;

	public ProductViewPageAdapter(LayoutInflater inflater, ViewPager viewPager, List<PictureInfo> datas) {
		this.inflater = inflater;
		this.datas = datas;
	}

	public void setData(List<PictureInfo> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(inflater.getContext());
		Constants.imageLoader.displayImage(StringUtil.setText(datas.get(position).getUrlPath()), view,
				DisplayImageOptionsUtil.getDisplayImageOptions(R.drawable.p3_1_1fdvdfgdf));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes exactly the view that instantiateItem returned, so pages that leave the pager's
		// range give up their view.
		container.removeView((View) object);
	}
}
