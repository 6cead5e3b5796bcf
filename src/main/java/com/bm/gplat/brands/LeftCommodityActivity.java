/*
 * Lists goods of one category as "name  ￥price" text rows and opens the product detail page for a
 * tapped row. init wires a plain ArrayAdapter over the goods list, then initData posts an
 * encrypted page request and appends each returned row to two parallel lists before refreshing the
 * adapter.
 */
package com.bm.gplat.brands;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.BaseActivity;
import com.bm.gplat.Constants;
import com.bm.gplat.product.ProductDetailActivity;
import com.bm.gplat.utils.DialogUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.util.AesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧菜单的分类商品列表（extra：goodsCategoryId 分类，type）
 */
@InjectLayer(R.layout.activity_left_commodity)
public class LeftCommodityActivity extends BaseActivity {
	@InjectView
	ListView listView_goods;
	/**
	 * goods and goodsIds are parallel: the text at index i and the id at index i belong to the
	 * same row, so they must always be appended together.
	 */
	private List<String> goods = new ArrayList<String>();
	private List<String> goodsIds = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@InjectInit
	private void init() {
		initTitle("商品");
		hideRight();
		// The adapter wraps this same list object, so rows added to goods appear after
		// notifyDataSetChanged.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, goods);
		listView_goods.setAdapter(adapter);
		listView_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 商品
				Intent intent = new Intent(LeftCommodityActivity.this, ProductDetailActivity.class);
				// The tapped position picks the id from the parallel list.
				intent.putExtra("productId", goodsIds.get(position));
				startActivity(intent);
			}
		});
		// Called after the adapter is set because the response callback uses it.
		initData();
	}

	private void initData() {
		AjaxParams params = new AjaxParams();
		JSONObject object = new JSONObject();
		// Defaults when extras are missing: category 0 and type 1.
		object.put("goodsCategoryId", getIntent().getIntExtra("goodsCategoryId", 0));
		object.put("type", getIntent().getIntExtra("type", 1));
		object.put("page", 1);
		// Only the first page of 10 goods is requested.
		object.put("pageSize", 10);
		try {
			params.put("data", AesUtil.Encrypt(object.toString(), Constants.BASEKEY));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new FinalHttp().post(Constants.brandGoodsPage_url, params, new AjaxCallBack<String>(this) {
			@Override
			public void onSuccess(String t) {
				JSONObject obj = JSON.parseObject(StringUtil.convertString(t));
				if (obj != null && StringUtil.isYes(obj.getString("result"))) {
					JSONArray rows = obj.getJSONObject("data").getJSONArray("rows");
					for (int i = 0; i < rows.size(); i++) {
						JSONObject goodsObject = rows.getJSONObject(i);
						// For name "Tee" and price "59" the row reads "Tee  ￥59".
						goods.add(goodsObject.getString("name") + "  ￥" + goodsObject.getString("price"));
						goodsIds.add(goodsObject.getString("id"));
					}
					adapter.notifyDataSetChanged();
				} else {
					DialogUtil.showToast(LeftCommodityActivity.this, getString(R.string.common_jsonnull_message));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogUtil.showToast(LeftCommodityActivity.this, getString(R.string.common_jsonnull_message));
			}
		});
	}
}
