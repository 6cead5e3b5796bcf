/*
 * Shows city search results, one city name per row, straight from the caller's list of strings;
 * the list must not be null, since getCount reads its size directly.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnodor.yugou.R;

import java.util.List;

/**
 * 城市搜索结果列表，每项一个城市名
 */
public class SearchCityAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public SearchCityAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
			// Inflates only when there is no view to recycle; the name is rewritten each time so a
			// reused row shows the right city.
			convertView = LayoutInflater.from(context).inflate(R.layout.search_city_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.search_city_name)).setText(list.get(position));
		return convertView;
	}
}
