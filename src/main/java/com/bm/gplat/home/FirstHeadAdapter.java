/*
 * Feeds a ViewPager with advertisement pages, one per AdvertisingBean in imagesBeans. Each page
 * inflates item_image, hides its brand overlay and loads the bean's image URL through the shared
 * Constants.imageLoader with a placeholder. Tapping a page opens the bean's link through a
 * browsable VIEW intent. setData only swaps the list reference, so the caller has to notify the
 * pager after it.
 */
package com.bm.gplat.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bm.afinal.FinalBitmap;
import com.bm.gplat.Constants;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.R;

import java.util.List;

public class FirstHeadAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Public and replaceable through setData; getCount reads it on each call, so a null list shows
	 * zero pages.
	 */
	public List<AdvertisingBean> imagesBeans;
	private FinalBitmap finalBitmap;
	private ViewPager viewPager;

	public FirstHeadAdapter(LayoutInflater linflater, ViewPager viewPager,
			List<AdvertisingBean> imagesBeans) {
		this.inflater = linflater;
		this.context=inflater.getContext();
		this.viewPager = viewPager;
		this.imagesBeans = imagesBeans;
		finalBitmap = FinalBitmap.create(linflater.getContext());// 初始化FinalBitmap模块

	}

	public void setData(List<AdvertisingBean> imagesBeans) {
		this.imagesBeans = imagesBeans;
	}

	@Override
	public int getCount() {
			return imagesBeans != null ? imagesBeans.size() : 0;
		}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		if (position >= imagesBeans.size()) {

			position = position % imagesBeans.size();
		}
		if (position < 0) {

			position = -position;
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with a null parent, so the page joins the pager only through the addView call
		// below, at index 0.
		View imageLayout = inflater.inflate(R.layout.item_image, null);
		ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.item_img);
		RelativeLayout flag = (RelativeLayout) imageLayout
				.findViewById(R.id.layout_brand);
		flag.setVisibility(View.GONE);
// The same placeholder drawable is passed to the loader options and then set as the view
// background, so it also sits behind the loaded bitmap.
Constants.imageLoader.displayImage(
				imagesBeans.get(position).getUrlPath(), imageView, DisplayImageOptionsUtil.getDisplayImageOptions(R.drawable.p1_3zpzp));// 加载图片
		((ViewPager) container).addView(imageLayout, 0);

		imageView.setBackgroundResource(R.drawable.p1_3zpzp);

		imageLayout.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				// position comes from instantiateItem, so the click reads that index in whatever
				// list imagesBeans holds at click time.
				String uri = imagesBeans.get(position).getLinkPath();

				if (!uri.isEmpty()) {
					if (!uri.contains("http")) {
						uri = "http://" + uri;
					}
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.addCategory("android.intent.category.BROWSABLE");
					intent.setData(Uri.parse(uri));
					context.startActivity(intent);
				}
			}
		});
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the inflated root view that instantiateItem returns.
		return view == object;
	}

}
