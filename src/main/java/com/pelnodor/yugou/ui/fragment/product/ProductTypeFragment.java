/*
 * Loads the product catalog as a two-level tree and shows its top-level categories in a list.
 * onCreateView builds the list and adapter and calls initData. initData posts an encrypted empty
 * JSON object and parses each returned row into a ProductType, whose child categories come from
 * that row's "list" array. LoadingViewHolder is told the load failed on no connection, a request
 * error or a negative result, and succeeded once the rows are parsed.
 */
package com.pelnodor.yugou.ui.fragment.product;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.ProductTyoeAdapter;
import com.pelnodor.yugou.entity.product.ProductType;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.StringUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeFragment extends Fragment{

	private static final String TAG = "TestFragment";
	/**
	 * productType and sunProductType are scratch slots that the parse loop refills with a new
	 * object for each row and child.
	 */
	private ProductType productType;
	private ProductType sunProductType;
	private Context context;
	private ListView listView_commodity;
	private View loading;
	private LoadingViewHolder loadingViewHolder;
	private ProductTyoeAdapter adapter;
	/**
	 * Created in onCreateView and shared with the adapter; each successful response appends its
	 * top-level categories to it.
	 */
	private List<ProductType> list;
	/**
	 * Rebuilt for each top-level row, so every category keeps its own child list.
	 */
	private List<ProductType> listSun;
	public ProductTypeFragment() {

	}

	/**
	 * Any context given here is kept; when none is given, initData falls back to the host
	 * activity.
	 */
	public ProductTypeFragment(Context context) {
		this.context=context;
	}

	// Factory method for creating the fragment
	public static ProductTypeFragment newInstance(Context context) {
		ProductTypeFragment frag = new ProductTypeFragment(context);

		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	 // 把当前Activity得View文件与Java文件对应起来
		View view = inflater.inflate(R.layout.fragment_product_type, null);
		listView_commodity = (ListView) view
				.findViewById(R.id.listView_commodity);
		loading = (View) view.findViewById(R.id.loading);
		loadingViewHolder = new LoadingViewHolder(loading);
		list=new ArrayList<ProductType>();
		adapter=new ProductTyoeAdapter(list,getActivity());
		listView_commodity.setAdapter(adapter);
		initData();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initData() {
		// The no-argument constructor leaves context null, so the host activity is used instead.
		if (context == null) {
			context = getActivity();
		}
		if (!HttpUtil.isNetworkConnected(context)) {
			DialogUtil.showToast(this.getContext(), getString(R.string.common_internet_message));
			loadingViewHolder.loadFailed(context);
		}else {

			// The request carries no fields: the empty object is encrypted and sent as the single
			// "data" form value.
			JSONObject object = new JSONObject();
			String postStr=null;
			try {
				 postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e) {
				e.printStackTrace();
			}
			OkHttpClientManager.Param param=new OkHttpClientManager.Param("data",postStr);
			OkHttpClientManager.ResultCallback<String> callback=new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {

					// A failure that comes after the screen is left finds the fragment detached.
					if (getActivity() == null) {
						return;
					}
					DialogUtil.showToast(ProductTypeFragment.this.getContext(), ProductTypeFragment.this
							.getString(R.string.common_jsonnull_message));
					// Marks the load as failed, the same handling the no-connection path uses.
					loadingViewHolder.loadFailed(context);

				}

				@Override
				public void onResponse(String response) {
					DialogUtil.dismissLoading();
					JSONObject obj = JSON.parseObject(StringUtil
							.convertString(response));
					if (StringUtil.isYes(obj.getString("result"))) {
						JSONArray rowsArray = obj.getJSONArray("data");
						for (int i = 0; i < rowsArray.size(); i++) {
							productType=new ProductType();
							listSun= new ArrayList<ProductType>();
								JSONObject productJson=rowsArray.getJSONObject(i);
								productType.setId(productJson.getInteger("id"));
								productType.setParentId(productJson.getInteger("parentId"));
								productType.setOrderNo(productJson.getString("orderNo"));
								// Top-level rows read their icon from "iconPath", while the child
								// rows below read it from "icoPath".
								productType.setIcoPath(StringUtil
										.setText(productJson
												.getString("iconPath")));
								productType.setName(productJson.getString("name"));

							// Each child in the row's "list" array becomes a ProductType in
							// listSun, which is attached to its parent before the parent is added.
							JSONArray rowsArray1 = rowsArray.getJSONObject(i).getJSONArray("list");
							for (int j = 0; j < rowsArray1.size(); j++) {
								sunProductType=new ProductType();
								JSONObject productJsonSun=rowsArray1.getJSONObject(j);
								sunProductType.setId(productJsonSun.getInteger("id"));
								sunProductType.setParentId(productJsonSun.getInteger("parentId"));
								sunProductType.setOrderNo(productJsonSun.getString("orderNo"));
								sunProductType.setIcoPath(StringUtil.setText(productJsonSun.getString("icoPath")));
								sunProductType.setName(productJsonSun.getString("name"));
								listSun.add(sunProductType);
							}
							productType.setListProductType(listSun);
							list.add(productType);
								// The adapter is updated and the loading view marked done after
								// each row; the loading view is also marked done after the loop.
								adapter.setNewsBeans(list);
								adapter.notifyDataSetChanged();
								loadingViewHolder.loadSucc(loading);
						}
						// When "data" is empty the loop never runs, and this call still marks the
						// load done, showing an empty list.
						loadingViewHolder.loadSucc(loading);


					} else {
						// A negative result shows a toast and marks the load failed, leaving the
						// list as it was.
						DialogUtil.showToast(context,
								"初始化数据失败！");
						loadingViewHolder.loadFailed(context);
					}
				}
			};
		// The post is asynchronous, so initData returns before any rows arrive.
		OkHttpClientManager.postAsyn("https://api.shop.example/front/system/ProductCatalog/get.do",
					new OkHttpClientManager.Param[] { param }, callback);
		}
	}
}
