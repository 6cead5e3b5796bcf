/*
 * Feeds a grid with one cell per PromotionDetailEntity, each cell showing its promotion detail
 * name in the shared item_select_grid layout; the caller's list is held by reference.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.PromotionDetailEntity;

import java.util.List;

/**
 * 优惠的格子：一格一个优惠名
 */
public class GetPromotionAdpter_Grid extends BaseAdapter {
	private Context context;
	private List<PromotionDetailEntity> list;

	public GetPromotionAdpter_Grid(Context context, List<PromotionDetailEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of throwing.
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
			// Inflates only when the grid has no view to recycle; passing parent with false gives
			// the view its layout params without attaching it.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_grid, parent, false);
		}
		((TextView) convertView.findViewById(R.id.select_name)).setText(list.get(position).getPromotionDetailName());
		// The name is set on every call, so a recycled cell never keeps the previous promotion's
		// text.
		return convertView;
	}
}
