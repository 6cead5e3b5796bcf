/*
 * Shows a paged product grid for a keyword. onCreate reads "keyWords", builds the adapter over the
 * shared list and loads page 1. Pull-down reloads from the first page, and pull-up moves to the
 * next page. initData posts an encrypted page request, and its callback appends one
 * QueryProductEntity per returned row, then sets the pull mode by whether the list length is a
 * multiple of 10. Tapping a cell opens the product detail screen with that product's id.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshGridView;
import com.pelnodor.yugou.adapter.QueryProductAdapter;
import com.pelnodor.yugou.entity.QueryProductEntity;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SerchProductActivity extends AppCompatActivity {
	private TextView textView_title;
	private LinearLayout linearLayout1,nodata;
	private PullToRefreshGridView pullToRefreshGridView_brands;
	private QueryProductAdapter adapter;
	/**
	 * page is 1-based; initData(true) resets it to 1 and each pull-up increments it before
	 * loading.
	 */
	private int page, total, categoryId;
	private String keyWords;
	/**
	 * Backs the adapter. A reload clears it, and each further page is appended to it.
	 */
	private List<QueryProductEntity> list;
	private QueryProductEntity queryProductEntity;

	private int height;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			height = ZZScUtil.getStatusBarHeight(this);
		} else {
			height = 0;
		}
		setContentView(R.layout.activity_query);

		View viewHead = findViewById(R.id.viewHead);
		LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
		viewHeadParams.height=height;
		viewHead.setLayoutParams(viewHeadParams);

		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		list = new ArrayList<QueryProductEntity>();
		// Requires an extras bundle; the default text is shown as the title when no keyword is
		// passed.
		keyWords = getIntent().getExtras().getString("keyWords", "所有分类");
		textView_title.setText(keyWords);
		pullToRefreshGridView_brands = (PullToRefreshGridView) findViewById(R.id.pullToRefreshGridView_brands);
		adapter = new QueryProductAdapter(list, this);
		pullToRefreshGridView_brands.setAdapter(adapter);
		initData(true);
		pullToRefreshGridView_brands.setMode(PullToRefreshBase.Mode.BOTH);
		// getLoadingLayoutProxy(false, true) addresses only the bottom loading layout, so these
		// labels apply to pull-up.
		pullToRefreshGridView_brands.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
		pullToRefreshGridView_brands.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
		pullToRefreshGridView_brands.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));
		pullToRefreshGridView_brands.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				initData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Advances to the next page first, so the request below asks for it and appends
				// its rows.
				page++;
				initData(false);
			}
		});

		linearLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pullToRefreshGridView_brands.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(SerchProductActivity.this, ProductDetailPushActivity.class);
				// position indexes list directly, so the grid's rows must line up with the
				// adapter's backing list.
				intent.putExtra("productId",String.valueOf(list.get(position).getProductId()));
				startActivity(intent);
			}
		});
	}

	/**
	 * is=true clears the list and restarts at page 1, so a pull-down replaces the content;
	 * is=false keeps the list and appends. With no network only a toast is shown and the refresh
	 * indicator is stopped.
	 */
	public void initData(boolean is) {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this,getString(R.string.common_internet_message));
			pullToRefreshGridView_brands.onRefreshComplete();
		} else {
			if (is) {
				list.clear();
				page = 1;
			}
			JSONObject object = new JSONObject();
			// Requests 10 items per page; the body is encrypted and posted as the single "data"
			// form parameter.
			object.put("page", page);
			object.put("keyWords", keyWords);
			object.put("pageSize",10);
			String postStr = null;
			try {
				postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e) {
				e.printStackTrace();
			}
			OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);

			OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.showToast(SerchProductActivity.this, SerchProductActivity.this.getString(R.string.common_jsonnull_message));
					pullToRefreshGridView_brands.onRefreshComplete();
				}

				@Override
				public void onResponse(String response) {
					DialogUtil.dismissLoading();
					JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
					// Success is whatever StringUtil.isYes accepts for the "result" field;
					// otherwise a failure toast is shown.
					if (StringUtil.isYes(obj.getString("result"))) {
						JSONArray rowJson = obj.getJSONArray("data");
						for (int i = 0; i < rowJson.size(); i++) {
							JSONObject sunJson = rowJson.getJSONObject(i);
							// A new entity is created for each row, so the entries added to list
							// are distinct objects even though the field is reused.
							queryProductEntity = new QueryProductEntity();
							queryProductEntity.setInventory(sunJson.getInteger("inventory"));
							queryProductEntity.setProductId(sunJson.getInteger("productId"));
							queryProductEntity.setLogoPath(sunJson.getString("logoPath"));
							queryProductEntity.setProductImgPath(sunJson.getString("productImgPath"));
							queryProductEntity.setLabelName(sunJson.getString("labelName"));
							queryProductEntity.setProductName(sunJson.getString("productName"));
							queryProductEntity.setLowestPrice(sunJson.getFloatValue("lowestPrice"));
							queryProductEntity.setSuggestedPrice(sunJson.getFloatValue("suggestedPrice"));
							// A missing or zero lowestPrice reads as 0 here; for example, lowest 0
							// with suggested 99.0 is displayed as 99.0.
							if(queryProductEntity.getLowestPrice()==0){
								queryProductEntity.setLowestPrice(queryProductEntity.getSuggestedPrice());
							}
							list.add(queryProductEntity);
						}
						if (list.size() == 0) {
							// 0 is View.VISIBLE, so the no-data layout is shown when even the
							// first page is empty.
							nodata.setVisibility(0);
						} else {
							adapter.setNewsBeans(list);
							adapter.notifyDataSetChanged();
							// Example: 23 items give 23 % 10 = 3, so the last page was short and
							// pull-up is turned off; 20 items give 0, so both directions stay
							// enabled.
							if (list.size() % 10 != 0 && list.size() % 10 < 10) {
								pullToRefreshGridView_brands.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								pullToRefreshGridView_brands.setMode(PullToRefreshBase.Mode.BOTH);
							}
						}
					} else {
						DialogUtil.showToast(SerchProductActivity.this, "初始化数据失败！");
					}
					// Runs after either branch, so the refresh indicator stops whether or not the
					// result was accepted.
					pullToRefreshGridView_brands.onRefreshComplete();
				}
			};
			OkHttpClientManager.postAsyn("http://api.mall.example/front/product/getProductBykeyWords/get.do", new OkHttpClientManager.Param[] { param }, callback);
		}
	}

}
