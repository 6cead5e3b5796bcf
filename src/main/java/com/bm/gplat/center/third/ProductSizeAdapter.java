/*
 * Shows size cells for a list of ConvertProduct items: each cell displays the product's dimension
 * value as text and a red or gray background from the item's checked flag. Callers change checked
 * flags or replace the list with setData, then call notifyDataSetChanged. Recycled row views reuse
 * a ViewHolder kept in the view tag.
 */
package com.bm.gplat.center.third;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnodor.yugou.R;

import java.util.List;

public class ProductSizeAdapter extends BaseAdapter
{

	private Context context;
	private List<ConvertProduct> datas;

	public ProductSizeAdapter(Context context, List<ConvertProduct> datas)
	{
		this.context = context;
		this.datas = datas;
	}

	public void setData(List<ConvertProduct> datas)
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
		// A recycled view brings its holder in the tag; otherwise the size layout is inflated and
		// its text and background views are cached once.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_product_size, null);
			viewHolder = new ViewHolder();
			viewHolder.textview_size = (TextView) convertView
					.findViewById(R.id.textview_size);
			viewHolder.imageView_backgroud = (ImageView) convertView
					.findViewById(R.id.imageView_backgroud);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ConvertProduct product = datas.get(position);
		// The label is the dimension value converted with String.valueOf, so values that are not
		// strings are accepted too.
		viewHolder.textview_size.setText(String.valueOf(product
				.getDimensionInfo().getValueInfo()));
		// Both branches set the drawable, so a recycled cell never keeps the previous row's
		// selection look.
		if (product.getIsChecked())
		{
			viewHolder.imageView_backgroud.setImageDrawable(context
					.getResources().getDrawable(R.drawable.red2));
		} 
		else
		{
			viewHolder.imageView_backgroud.setImageDrawable(context
					.getResources().getDrawable(R.drawable.gray2));
		}
		return convertView;
	}

	public static class ViewHolder
	{
		TextView textview_size;
		ImageView imageView_backgroud;
	}
}
