/*
 * Shows the pictures of one news item in a list; tapping a picture with a goods id opens that
 * product. The type extra chooses the source: 0 fetches the item from the server by brandId and
 * brandNewsId, and any other value takes the NewsFragmentBean passed under the key bean, as
 * FragmentNews does with type 1. Both paths fill picList, which the adapter and the item click
 * share. A result code of 7 from the product page is passed back up before this activity finishes.
 */
package com.bm.gplat.news;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.product.ProductDetailActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.activity_new_detail)
public class NewsDetailActivity extends FragmentActivity {
	/**
	 * Clicks on this layout are bound to toBack through the injection annotation.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toBack"))
	LinearLayout linearLayout1;

	@InjectView
	TextView textView_title;

	@InjectView
	ListView list;

	/**
	 * Shared by the adapter and the click handler. On the type 0 path it stays empty until the
	 * response fills it in place.
	 */
	private List<PictureInfo> picList;
	private NewsDetailsAdapter adapter;

	@InjectInit
	private void init() {
		textView_title.setText("咨询详情");
		picList = new ArrayList<PictureInfo>();

		// Type 0 loads from the server. Any other value expects a serialized NewsFragmentBean
		// under the key bean and uses its picture list directly.
		if (getIntent().getExtras().getInt("type") == 0) {
			initData(getIntent().getExtras().getString("brandId"),
					getIntent().getExtras().getString("brandNewsId"));
		} else {
			NewsFragmentBean bean = (NewsFragmentBean) getIntent().getExtras()
					.get("bean");
			picList = bean.getInfoList();
			adapter = new NewsDetailsAdapter(picList, this);
			list.setAdapter(adapter);
		}

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// A goods id of "0" marks a picture with no product, so only a toast is shown. Any
				// other id opens the product page with request code 7.
				if ("0".equals(picList.get(arg2).getGoodsId())) {
					DialogUtil.showToast(NewsDetailActivity.this, "该图片没有对应的商品链接！");
				} else {
					Intent intent = new Intent(NewsDetailActivity.this, ProductDetailActivity.class);
					intent.putExtra("productId", picList.get(arg2).getGoodsId());
					startActivityForResult(intent, 7);
				}
			}

		});

	}

	private void toBack(View v) {
		finish();
	}

	/**
	 * Requests one news item by brand id and its own id, using the same encrypted data parameter
	 * as the news list. No paging fields are sent.
	 */
	private void initData(String brandId, String brandNewsId) {
		if (!HttpUtil.isNetworkConnected(NewsDetailActivity.this)) {
			DialogUtil.showToast(NewsDetailActivity.this, getString(R.string.common_internet_message));
		} else {
			DialogUtil.showLoading(NewsDetailActivity.this);
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			object.put("brandId", brandId);
			object.put("id", brandNewsId);
			try {

				params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://www.shop.example:8081/front/brandNewsPage.do", params, new AjaxCallBack<String>(NewsDetailActivity.this) {
				@Override
				public void onSuccess(String t) {
					DialogUtil.dismissLoading();
					JSONObject obj = null;
					try {
						obj = JSON.parseObject(StringUtil.convertString(t));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (obj != null && StringUtil.isYes(obj.getString("result"))) {
						// Only the first row is read. An empty rows array leaves the list with no
						// adapter, so nothing is shown.
						JSONArray rowArray = obj.getJSONObject("data").getJSONArray("rows");
						if (rowArray.size() > 0) {
							JSONArray brandNewsItemList = rowArray.getJSONObject(0).getJSONArray("brandNewsItemList");
							for (int i = 0; i < brandNewsItemList.size(); i++) {
								JSONObject goodObject = brandNewsItemList.getJSONObject(i);
								PictureInfo info = new PictureInfo();
								info.setGoodsId(goodObject.getString("goodsId"));

								JSONObject picJsonObject = goodObject.getJSONObject("pictureInfo");
								// An item without pictureInfo still gets a row and keeps its
								// goodsId. Its URL and size stay at PictureInfo's defaults.
								if (picJsonObject != null) {
									info.setUrlPath(StringUtil.setText(picJsonObject.getString("urlPath")));
									info.setWidth(picJsonObject.getInteger("width"));
									info.setHeight(picJsonObject.getInteger("height"));
								}
								picList.add(info);
							}

							// The adapter is created only after picList is filled, so the list is
							// blank until this response arrives.
							adapter = new NewsDetailsAdapter(picList, NewsDetailActivity.this);
							list.setAdapter(adapter);
						}
					} else {
						DialogUtil.showToast(NewsDetailActivity.this, "初始化数据失败！");
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogUtil.dismissLoading();
					DialogUtil.showToast(NewsDetailActivity.this, getString(R.string.common_jsonnull_message));
				}
			});

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes result 7 on, so FragmentNews also finishes its hosting activity.
		if (resultCode == 7) {
			this.setResult(7);

			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}
}
