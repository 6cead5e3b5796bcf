/*
 * Feeds a filter grid of TypeAr items, each cell showing its name and drawn selected when isCheck
 * is true. A tap flips that item's flag in place and redraws the grid, so the selection lives in
 * the TypeAr objects, which callers read back through getList.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.TypeAr;

import java.util.List;

/**
 * 筛选类别网格：点击一项切换其选中状态
 */
public class SelectGridAdapter extends BaseAdapter {

	private Context context;
	private List<TypeAr> list;

	public SelectGridAdapter(Context context, List<TypeAr> list) {
		this.context = context;
		this.list = list;
	}

	public List<TypeAr> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_grid, parent, false);
		}
		final TypeAr bean = list.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.select_name);
		name.setText(bean.getName());
		name.setSelected(bean.isCheck());
		// A new listener is bound on every call, capturing this position's item, so a recycled
		// cell toggles the item it shows now rather than the one it showed before.
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bean.setCheck(!bean.isCheck());
				// Redraws all cells so the tapped one picks up its new selected state.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
