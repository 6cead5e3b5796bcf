/*
 * Shows each StoresBean as one row of three text lines: name, address, then phone and time
 * separated by two spaces. setData only swaps the list reference, so the owner must notify the
 * adapter afterwards.
 */
package com.bm.gplat.stores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 门店列表：名称、地址、电话、营业时间
 */
public class StoresAdapter extends BaseAdapter {

	private Context context;
	private List<StoresBean> datas;

	public StoresAdapter(Context context, List<StoresBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setData(List<StoresBean> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		// String concatenation prints any null field as the text "null".
		StoresBean bean = datas.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getName() + "\n" + bean.getAddress() + "\n" + bean.getPhone() + "  " + bean.getTime());
		return convertView;
	}
}
