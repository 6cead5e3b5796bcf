/*
 * Turns a list of PictureInfo into rows that each show one picture at full screen width. getView
 * reuses rows through a tagged ViewHolder and sizes the image view from the picture's stored width
 * and height. It then asks the shared image loader to fetch the URL, and the loaded bitmap is set
 * as the view's background.
 */
package com.bm.gplat.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.afinal.FinalBitmap;
import com.bm.gplat.Constants;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class NewsDetailsAdapter extends BaseAdapter {


	/**
	 * Kept by reference, so changes the caller makes to this list show up after
	 * notifyDataSetChanged.
	 */
	private List<PictureInfo> newsBeans;
	private Context c;
	private LayoutInflater layoutInflater;
	private FinalBitmap finalBitmap;
	private Activity activity;

	public NewsDetailsAdapter(List<PictureInfo> news, Activity activity) {
		this.newsBeans = news;
		this.c = activity.getApplicationContext();
		this.layoutInflater = LayoutInflater.from(c);
		finalBitmap = FinalBitmap.create(c);
		this.activity = activity;
	}


	public List<PictureInfo> getnewsBeans() {
		return newsBeans;
	}

	/**
	 * Replaces the list without notifying the view; the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setNewsBeans(List<PictureInfo> newBeans) {
		this.newsBeans = newBeans;
	}

	@Override
	public int getCount() {
		return newsBeans.size();
	}

	@Override
	public Object getItem(int arg0) {
		return newsBeans.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids change whenever rows shift.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.adapter_news_detail, null);
			holder = new ViewHolder();

			holder.imageView_url = (ImageView) convertView
					.findViewById(R.id.imageView_url);


			holder.textView_content = (TextView) convertView.findViewById(R.id.textView_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PictureInfo info = newsBeans.get(position);

		// Scale the image to screen width, keeping its aspect ratio
		ViewGroup.LayoutParams para = holder.imageView_url.getLayoutParams();
		para.width = WindowManagerUtil.getWith(c);
		if (info.getWidth() > 0) {
			// Integer math with the multiplication first keeps the precision. For example, a
			// 1080-wide screen and an 800x600 picture give 1080*600/800 = 810.
			para.height = para.width * info.getHeight() / info.getWidth() ;
		} else {
			// A width of zero or less falls back to a box 5/4 as tall as it is wide, e.g. 1350
			// high on a 1080-wide screen.
			para.height = WindowManagerUtil.getWith(c) * 5 / 4;
		}
		holder.imageView_url.setLayoutParams(para);
		// The placeholder drawable is shown while the image loads.
		Constants.imageLoader.displayImage(info.getUrlPath(), holder.imageView_url, DisplayImageOptionsUtil.getDisplayImageOptions(R.drawable.p1_3za), new SimpleImageLoadingListener() {
			@SuppressLint("NewApi")
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				ImageView imageView2 = (ImageView) view;
				Drawable drawable = new BitmapDrawable(c.getResources(), loadedImage);
				// The bitmap is applied as the background rather than the image source.
				// setBackground needs API 16, hence the NewApi suppression.
				imageView2.setBackground(drawable);
			}
		});

		return convertView;
	}


	public static class ViewHolder {
		ImageView imageView_url;
		TextView textView_content;
	}
}
