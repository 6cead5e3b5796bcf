package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.brand.vo.SerialBean;

import java.util.List;

/**
 * 品牌专题的格子：一格一个专题标题
 */
public class BrandGridAdapter extends BaseAdapter {
	private Context context;
	private List<SerialBean> list;

	public BrandGridAdapter(Context context, List<SerialBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_grid, parent, false);
		}
		((TextView) convertView.findViewById(R.id.select_name)).setText(list.get(position).getTitle());
		return convertView;
	}
}
