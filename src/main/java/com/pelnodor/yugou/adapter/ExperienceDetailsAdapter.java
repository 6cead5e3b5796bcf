/*
 * Shows a vertical list of pictures. Each row's image is stretched to the screen width, with a
 * height derived from the picture's own width and height. Images are loaded asynchronously through
 * ImageLoader, using display options built from a light-gray colour resource. The picture list can
 * be swapped through its setter. getItem and getItemId return the picture and its position.
 */
package com.pelnodor.yugou.adapter;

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

/**
 *  @desc 新闻详情图片Adapter
 */
public class ExperienceDetailsAdapter extends BaseAdapter {

	private List<PictureInfo> newsBeans;
	private LayoutInflater layoutInflater;
	private Context context;

	public ExperienceDetailsAdapter(List<PictureInfo> news,
		Context context) {
		newsBeans = news;
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public List<PictureInfo> getnewsBeans() {
		return newsBeans;
	}

	/**
	 * Only the reference is replaced; this does not refresh the list, so the caller must trigger
	 * that.
	 */
	public void setNewsBeans(List<PictureInfo> newBeans) {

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.adapter_news_detail, null);
			holder = new ViewHolder();
			holder.imageView_url = (ImageView) convertView.findViewById(R.id.imageView_url);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PictureInfo info = newsBeans.get(position);

		ViewGroup.LayoutParams para = holder.imageView_url.getLayoutParams();
		// Every row takes the width WindowManagerUtil reports for this context.
		para.width = WindowManagerUtil.getWith(context);
		// keep the picture's aspect ratio; fall back to 5:4 when the width is unknown
		if (info.getWidth()>0){
			// Multiplying before dividing keeps precision, e.g. a width of 1080 and an 800×600
			// picture give 1080*600/800 = 810.
			para.height =para.width *info.getHeight()/info.getWidth();
		}else {
			// With a width of 1080 this fallback gives 1080*5/4 = 1350, which is taller than wide.
			para.height = (WindowManagerUtil.getWith(context) * 5 / 4);
		}
		// The params object is changed in place, so it is set again to make the view apply the new
		// size.
		holder.imageView_url.setLayoutParams(para);
		ImageLoader.getInstance().displayImage(info.getUrlPath(), holder.imageView_url, DisplayImageOptionsUtil.getDisplayImageOptions(R.color.light_gray));
		return convertView;
	}

	public static class ViewHolder {
		ImageView imageView_url;
	}
}
