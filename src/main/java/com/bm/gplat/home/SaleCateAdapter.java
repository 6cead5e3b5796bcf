/*
 * Shows category names as one-line rows and, on a tap, posts that row's CatePostBean on the
 * default EventBus so subscribers receive the chosen category. setData only swaps the list
 * reference, so the owner must still notify the adapter before the list redraws.
 */
package com.bm.gplat.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.bluemobi.sdgb.utils.common.entity.CatePostBean;
import java.util.List;

/**
 * 特卖的分类列表
 */
public class SaleCateAdapter extends BaseAdapter {

	private Context context;
	private List<CatePostBean> datas;

	public SaleCateAdapter(Context context, List<CatePostBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setData(List<CatePostBean> datas) {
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
		// Declared final so the click listener below can capture it. A recycled row gets a new
		// listener on each bind, so a tap always posts the bean the row now shows.
		final CatePostBean bean = datas.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getCateName());
		// 点选后通知（城市、分类）
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(bean);
			}
		});
		return convertView;
	}
}
