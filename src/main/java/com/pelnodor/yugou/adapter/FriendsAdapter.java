/*
 * Reuses the per-product city list as it is for brand store cities; all five arguments go straight
 * to the parent, which draws each city with its store count.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;

import com.pelnodor.yugou.ui.buynow.adpter.FriendsAdapterByProduct;

import java.util.List;

/**
 * 品牌门店城市列表：与按商品选城市的列表相同（每个城市带店铺数量）
 */
public class FriendsAdapter extends FriendsAdapterByProduct {

	public FriendsAdapter(Context context, String[] datas, List<String> friendsSections, List<Integer> friendsPositions, List<Integer> numList) {
		super(context, datas, friendsSections, friendsPositions, numList);
	}
}
