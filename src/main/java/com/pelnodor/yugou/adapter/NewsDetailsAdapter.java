/*
 * Feeds a list view one full-width image per picture, and sizes each row from the picture's own
 * width and height so the image keeps its proportions. The row is sized on every bind, and then
 * the shared ImageLoader loads the picture's URL into it with a light-gray placeholder.
 */
package com.pelnodor.yugou.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsDetailsAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	private Activity activity;
	private List<PictureInfo> newsBeans;
	
	public NewsDetailsAdapter(List<PictureInfo> news, Activity activity){
		newsBeans=news;
		// The inflater and the screen-width lookup in getView both use the application context.
		context=activity.getApplicationContext();
		layoutInflater=LayoutInflater.from(context);
		this.activity = activity;
	}
	public List<PictureInfo> getnewsBeans(){
		return newsBeans;
	}
	
	/**
	 * This only swaps the list, so rows change once the caller calls notifyDataSetChanged.
	 */
	public void setNewsBeans(List<PictureInfo> newBeans){
		newsBeans=newBeans;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A recycled row keeps its ViewHolder in its tag, so findViewById runs only once per
		// inflated row.
		if(convertView==null){
			convertView=layoutInflater.inflate(R.layout.adapter_news_detail, null);
			holder=new ViewHolder();
			holder.imageView_url=(ImageView) convertView.findViewById(R.id.imageView_url);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		//根据广告大小重新设置
		PictureInfo info=newsBeans.get(position);
		ViewGroup.LayoutParams para = holder.imageView_url.getLayoutParams();
		para.width = WindowManagerUtil.getWith(context);
		// The height uses integer math and multiplies before dividing: a 600x400 picture on a
		// 1080-wide row gives 400*1080/600 = 720.
		if(info.getWidth().intValue()>0){
			para.height = info.getHeight().intValue() * para.width / info.getWidth().intValue();
		} else {
			// With no positive width, the row falls back to height = width*5/4, e.g. 1080 gives
			// 1350.
			para.height =   WindowManagerUtil.getWith(context) * 5 / 4;
		}
		// The params are reset on every bind because a recycled row still carries the previous
		// picture's size.
		holder.imageView_url.setLayoutParams(para);
		ImageLoader.getInstance()
				.displayImage(info.getUrlPath(), holder.imageView_url,
						DisplayImageOptionsUtil
								.getDisplayImageOptions(R.color.light_gray));
		return convertView;
	}
	
	public static class ViewHolder{
		ImageView imageView_url;
	}
	

}
