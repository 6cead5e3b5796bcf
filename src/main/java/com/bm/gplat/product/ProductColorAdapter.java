/*
 * Turns a list of BrandGoodsColor into tiles of the layout_product_color layout. Each tile loads
 * the colour's picture into one image and shows a red or gray background image according to the
 * colour's checked flag. Rows are recycled through a ViewHolder kept in the view tag. Selection is
 * stored in the beans, so changing the highlight means setting the flags and then refreshing the
 * adapter.
 */
package com.bm.gplat.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.afinal.FinalBitmap;
import com.bm.gplat.Constants;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;

import java.util.List;

public class ProductColorAdapter extends BaseAdapter
{
	private Context context;
	private List<BrandGoodsColor> datas;
	private FinalBitmap finalBitmap;

	public ProductColorAdapter(Context context, List<BrandGoodsColor> datas)
	{
		this.context = context;
		this.datas = datas;
		finalBitmap = FinalBitmap.create(context);
	}

	public void setData(List<BrandGoodsColor> datas)
	{
		this.datas = datas;
	}

	@Override
	public int getCount()
	{
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Guards against a null list, unlike getView, which relies on getCount having returned a
		// size above zero.
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_product_color, null);
			viewHolder = new ViewHolder();
			viewHolder.image_color = (ImageView) convertView
					.findViewById(R.id.image_color);
			viewHolder.imageView_baclground = (ImageView) convertView
					.findViewById(R.id.imageView_baclground);
			convertView.setTag(viewHolder);
		} else
		{
			// A recycled row keeps its holder, so both images are set again on every bind to avoid
			// stale content.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getPictureInfo must not be null here. Its URL passes through StringUtil.setText and then
		// goes to the shared loader with a placeholder drawable.
		BrandGoodsColor bean = datas.get(position);
		// 加载图片
		Constants.imageLoader.displayImage(
				StringUtil.setText(bean.getPictureInfo().getUrlPath()),
				viewHolder.image_color,
				DisplayImageOptionsUtil.getDisplayImageOptions(R.drawable.p3_1_1fdvdfgdf));
		// 当前已选
		if (bean.getIsChecked())
		{
			viewHolder.imageView_baclground.setImageDrawable(context
					.getResources().getDrawable(R.drawable.red));
		} else
		// 未选
		{
			viewHolder.imageView_baclground.setImageDrawable(context
					.getResources().getDrawable(R.drawable.gray1));
		}
		return convertView;
	}

	/**
	 * Static so it holds no reference to the adapter; its package-visible fields are read directly
	 * in getView.
	 */
	public static class ViewHolder
	{
		ImageView image_color;
		ImageView imageView_baclground;
	}

}
