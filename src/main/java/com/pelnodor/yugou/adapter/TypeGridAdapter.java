/*
 * Feeds a grid of sub-categories, one cell per ProductType showing its name in the shared
 * item_select_grid layout; a null list gives an empty grid.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.product.ProductType;

import java.util.List;

/**
 * 子分类的格子：一格一个分类名
 */
public class TypeGridAdapter extends BaseAdapter {
	private Context context;
	private List<ProductType> list;

	public TypeGridAdapter(Context context, List<ProductType> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when there is no view to recycle; the name is reset every time so a
			// reused cell never shows the previous category.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_grid, parent, false);
		}
		((TextView) convertView.findViewById(R.id.select_name)).setText(list.get(position).getName());
		return convertView;
	}
}
