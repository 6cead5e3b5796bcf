/*
 * List adapter that shows one size cell per BrandProduct. Each row prints the product's dimension
 * value and shows one of two background drawables according to the product's checked flag. Rows
 * are recycled through a ViewHolder stored as the view's tag.
 */
package com.bm.gplat.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnodor.yugou.R;

import java.util.List;

public class ProductSizeAdapter extends BaseAdapter{

	private List<BrandProduct> datas;
	private Context context;
	public ProductSizeAdapter(Context context, List<BrandProduct> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	public void setData(List<BrandProduct> data){
		this.datas = data;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_product_size, null);
			holder = new ViewHolder();
			holder.textview_size = (TextView) convertView.findViewById(R.id.textview_size);
			holder.imageView_backgroud = (ImageView) convertView.findViewById(R.id.imageView_backgroud);
			convertView.setTag(holder); 	
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Only positions below getCount are requested, so a null list produces no rows and this
		// get is not reached.
		BrandProduct data  = datas.get(position);
		holder.textview_size.setText(String.valueOf(data.getDimensionInfo().getValueInfo()));
		// Both branches set the drawable, so a recycled row never keeps the previous row's
		// selection look.
		if (data.getIsChecked()) {
			holder.imageView_backgroud.setImageDrawable(context.getResources().getDrawable(R.drawable.red2));
		}else {			
			holder.imageView_backgroud.setImageDrawable(context.getResources().getDrawable(R.drawable.gray2));
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView textview_size;
		ImageView imageView_backgroud;
	}

}
