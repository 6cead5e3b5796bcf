package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.product.BrandGoodsStandard;

import java.util.List;

/**
 * 商品尺码网格，已选的一项高亮
 */
public class ProductSizeAdapter extends BaseAdapter {

	private Context context;
	private List<BrandGoodsStandard> datas;

	public ProductSizeAdapter(Context context, List<BrandGoodsStandard> datas) {
		this.context = context;
		this.datas = datas;
	}

	/**
	 * Replaces the list without notifying. The caller redraws with notifyDataSetChanged.
	 */
	public void setData(List<BrandGoodsStandard> datas) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product_option, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.option_name);
		name.setText(datas.get(position).getName());
		// Sizes use isCheck where colours use getIsChecked. The value is reapplied on each bind,
		// so a reused cell never keeps another size's highlight.
		name.setSelected(datas.get(position).isCheck());
		return convertView;
	}
}
