/*
 * Shows every city with the same rows as the per-product city list, but hides the right-hand part
 * of each row, where that list shows a store count.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.buynow.adpter.FriendsAdapterByProduct;

import java.util.Collections;
import java.util.List;

/**
 * 全部城市列表：与按商品选城市的列表相同，但不显示店铺数量
 */
public class FriendsAdapterForAllCity extends FriendsAdapterByProduct {

	public FriendsAdapterForAllCity(Context context, String[] datas, List<String> friendsSections, List<Integer> friendsPositions) {
		// Passes one zero per city so the parent's count list has the same length as datas;
		// Collections.nCopies returns an immutable list.
		super(context, datas, friendsSections, friendsPositions, Collections.nCopies(datas.length, 0));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View view = super.getView(position, convertView, viewGroup);
		// Runs on every call, recycled views included, after the parent has bound the row, so the
		// count area stays hidden on every row.
		view.findViewById(R.id.friends_item_right).setVisibility(View.GONE);
		return view;
	}
}
