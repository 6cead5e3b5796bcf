/*
 * Shows one image per BuyerShowBean, loading each urlPath through the shared image loader with a
 * placeholder drawable.
 */
package com.bm.gplat.buyersshow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.gplat.Constants;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;

import java.util.List;

/**
 * 买家秀的格子（第一格是上传入口）
 */
public class BuyerShowAdapter extends BaseAdapter {

	private Context context;
	private List<BuyerShowBean> datas;

	public BuyerShowAdapter(Context context, List<BuyerShowBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	/**
	 * Only swaps the list; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setData(List<BuyerShowBean> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every view this adapter creates is an ImageView, so a recycled view can be cast and
		// reused.
		ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
		Constants.imageLoader.displayImage(StringUtil.setText(datas.get(position).getUrlPath()), view,
				DisplayImageOptionsUtil.getDisplayImageOptions(R.drawable.p3_1_1fdvdfgdf));
		return view;
	}
}
