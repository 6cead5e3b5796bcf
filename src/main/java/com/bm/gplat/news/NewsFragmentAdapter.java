/*
 * Shows each NewsFragmentBean as a one-line row containing its name, a line break, then its
 * content. setData only replaces the list reference, so the owner must call notifyDataSetChanged
 * afterwards.
 */
package com.bm.gplat.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 资讯列表：品牌名和内容
 */
public class NewsFragmentAdapter extends BaseAdapter {

	private Context context;
	private List<NewsFragmentBean> datas;

	public NewsFragmentAdapter(Context context, List<NewsFragmentBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setData(List<NewsFragmentBean> datas) {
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
		NewsFragmentBean bean = datas.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getName() + "\n" + bean.getContent());
		return convertView;
	}
}
