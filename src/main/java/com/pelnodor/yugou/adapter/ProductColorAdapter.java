/*
 * Feeds a grid of product colours, each cell showing a BrandGoodsColor's name and drawn selected
 * when getIsChecked is true, so the highlight follows the data rather than taps on the cell.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.product.BrandGoodsColor;

import java.util.List;

/**
 * 商品颜色网格，已选的一项高亮
 */
public class ProductColorAdapter extends BaseAdapter {

	private Context context;
	private List<BrandGoodsColor> datas;

	public ProductColorAdapter(Context context, List<BrandGoodsColor> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setData(List<BrandGoodsColor> datas) {
		// Only swaps the list; the grid changes after notifyDataSetChanged is called.
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product_option, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.option_name);
		name.setText(datas.get(position).getName());
		// Setting the selected state on every bind also clears any highlight a recycled cell
		// carried from the colour it showed before.
		name.setSelected(datas.get(position).getIsChecked());
		return convertView;
	}
}
