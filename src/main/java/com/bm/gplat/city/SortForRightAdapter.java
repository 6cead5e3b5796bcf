package com.bm.gplat.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.bluemobi.sdgb.utils.common.entity.CityPostBean;
import com.bm.gplat.utils.sortlist.SortModel;
import java.util.List;

/**
 * 筛选栏右侧的城市列表（按首字母排序）
 */
public class SortForRightAdapter extends BaseAdapter {

	private Context context;
	private List<SortModel> datas;

	public SortForRightAdapter(Context context, List<SortModel> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setData(List<SortModel> datas) {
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
		final SortModel bean = datas.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getName());
		// 点选后通知（城市、分类）
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CityPostBean city = new CityPostBean();
				city.setCityID(bean.getKey());
				city.setCityName(bean.getName());
				EventBus.getDefault().post(city);
			}
		});
		return convertView;
	}

	/**
	 * 首字母为 section 的第一项的位置，没有时为 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String letters = datas.get(i).getSortLetters();
			if (letters.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
