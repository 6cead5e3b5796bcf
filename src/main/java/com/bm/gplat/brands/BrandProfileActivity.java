/*
 * Shows one brand's logo, Chinese name, praise count and introduction. On init it asks the
 * brand-info endpoint for page 1 with page size 1 for the brandId extra, sending the query as
 * AES-encrypted JSON in the "data" field, then fills the views from the first returned row. Every
 * failure path shows the same toast.
 */
package com.bm.gplat.brands;

import android.widget.ImageView;
import android.widget.TextView;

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
import com.bm.gplat.utils.DialogUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;

/**
 * 品牌介绍（资讯页的品牌头部进入，extra brandId）：品牌的 logo、名称、赞数和介绍
 */
@InjectLayer(R.layout.activity_brand_profile)
public class BrandProfileActivity extends BaseActivity {
	@InjectView
	ImageView imageView_logo;
	@InjectView
	TextView textView_name, textView_like_num, textView_content;

	@InjectInit
	private void init() {
		initTitle("品牌介绍");
		hideRight();
		AjaxParams params = new AjaxParams();
		JSONObject object = new JSONObject();
		// A missing extra puts null for id.
		object.put("id", getIntent().getStringExtra("brandId"));
		object.put("page", 1);
		object.put("pageSize", 1);
		try {
			// If encryption throws, "data" is never added and the request goes out with an empty
			// body.
			params.put("data", AesUtil.Encrypt(object.toString(), Constants.BASEKEY));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new FinalHttp().post(Constants.brandInfoPage_url, params, new AjaxCallBack<String>(this) {
			@Override
			public void onSuccess(String t) {
				JSONObject obj = JSON.parseObject(StringUtil.convertString(t));
				if (obj != null && StringUtil.isYes(obj.getString("result"))) {
					JSONArray rows = obj.getJSONObject("data").getJSONArray("rows");
					// A success result with no rows is treated like a failure.
					if (rows == null || rows.isEmpty()) {
						DialogUtil.showToast(BrandProfileActivity.this, getString(R.string.common_jsonnull_message));
						return;
					}
					// Only the first row is read, matching the page size of 1.
					JSONObject brand = rows.getJSONObject(0);
					textView_name.setText(brand.getString("brandZhName"));
					textView_like_num.setText(brand.getString("praise"));
					textView_content.setText(brand.getString("introduction"));
					JSONObject pictureInfo = brand.getJSONObject("pictureInfo");
					// Without pictureInfo the logo keeps the image from the layout.
					if (pictureInfo != null) {
						Constants.imageLoader.displayImage(StringUtil.setText(pictureInfo.getString("urlPath")),
								imageView_logo, DisplayImageOptionsUtil.getDisplayImageOptions(R.drawable.p1_3_3_3_2yuan));
					}
				} else {
					DialogUtil.showToast(BrandProfileActivity.this, getString(R.string.common_jsonnull_message));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogUtil.showToast(BrandProfileActivity.this, getString(R.string.common_jsonnull_message));
			}
		});
	}
}
