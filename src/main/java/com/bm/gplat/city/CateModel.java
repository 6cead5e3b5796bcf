/*
 * Loads one category dictionary from the server and shows it in a caller-supplied ListView through
 * a SaleCateAdapter. A caller gets the shared instance from getInstance and calls getCate, which
 * stores the context and list, resets the collected data and starts the request. The asynchronous
 * callback later parses the reply into CatePostBean items and installs a new adapter. Because the
 * singleton keeps only the last context and list it was given, the callback writes into whichever
 * view was stored most recently.
 */
package com.bm.gplat.city;

import android.content.Context;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bluemobi.sdgb.utils.common.entity.CatePostBean;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.home.SaleCateAdapter;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;

import java.util.ArrayList;
import java.util.List;

public class CateModel {

	private static CateModel cateModel = null;
	
	private Context mContext;
	private ListView list;
	private SaleCateAdapter adapter;
	private List<CatePostBean> data;
	
	public static synchronized CateModel getInstance() {
		if (cateModel == null) {
			cateModel = new CateModel();
		}
		return cateModel;
	}
	public void getCate(Context context, ListView sortListView) {
		this.mContext = context;
		this.list = sortListView;
		// A fresh list on each call keeps entries from an earlier response out of this one's
		// display.
		data = new ArrayList<CatePostBean>();
		getCityList();
	}

	private void getCityList() {
		if (!HttpUtil.isNetworkConnected(mContext)) {
			// Without a connection no request is made, and the list keeps whatever adapter it
			// already had.
			DialogUtil.showToast(mContext, mContext.getString(R.string.common_internet_message));
		} else {
			DialogUtil.showLoading(mContext);
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			object.put("pid", "2");
			object.put("order", "asc");
			object.put("sort", "orderList");
			// 加密
			try {
				// If encryption throws, the trace is printed and the post still goes out without a
				// data parameter.
				params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.example:8081/front/systemDictionaryAll.do", params, new AjaxCallBack<String>(mContext) {
				@Override
				public void onSuccess(String t) {
					DialogUtil.dismissLoading();
					JSONObject obj = null;
					try {
						// A body that fails to parse leaves obj null, which ends in the generic
						// error toast below.
						obj = JSON.parseObject(StringUtil.convertString(t));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (obj != null) {
						if (StringUtil.isYes(obj.getString("result"))) {
							JSONArray productList = obj.getJSONArray("data");
							// An absent or empty array adds nothing, but the adapter is still
							// rebuilt below, so the list is then shown empty.
							if (productList == null || productList.size() <= 0) {
							} else {
								for (int i = 0; i < productList.size(); i++) {
									JSONObject proObj = productList.getJSONObject(i);
									CatePostBean catePostBean = new CatePostBean();
									catePostBean.setCateName(proObj.getString("valueInfo")); // 品类的名称
									catePostBean.setCid(proObj.getString("cid")); // 品类的id
									data.add(catePostBean);
								}

							}
							
							adapter = new SaleCateAdapter(mContext,data);
							list.setAdapter(adapter);
						}else{
							// When the server's result is not marked yes, its message field is
							// shown instead of touching the list.
							DialogUtil.showToast(mContext,obj.getString("message"));
						}
					}else{
						DialogUtil.showToast(mContext,mContext.getString(R.string.common_jsonnull_message));
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogUtil.dismissLoading();
					DialogUtil.showToast(mContext, mContext.getString(R.string.common_jsonnull_message));
				}
			});
		}
	}

}
