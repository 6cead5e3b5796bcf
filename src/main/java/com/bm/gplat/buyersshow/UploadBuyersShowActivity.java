/*
 * Takes one camera photo and uploads it with the current user id and the orderId extra. toPhoto
 * starts the camera, onActivityResult keeps the returned bitmap and shows it, and toUpload writes
 * it to a PNG in the cache directory and posts it as a multipart file next to the encrypted JSON.
 * On success the bitmap goes back to the caller as the "data" extra and the screen closes.
 */
package com.bm.gplat.buyersshow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.BaseActivity;
import com.bm.gplat.Constants;
import com.bm.gplat.utils.DialogUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.util.AesUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 上传买家秀（晒单，点赞页进入，extra orderId）：拍一张照片上传，成功后把照片（extra data）交回点赞页
 */
@InjectLayer(R.layout.activity_upload_buyers_show)
public class UploadBuyersShowActivity extends BaseActivity {
	/**
	 * The click is bound to toPhoto by method name, so renaming that method breaks the binding.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toPhoto"))
	ImageView imageView_photo;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toUpload"))
	Button button_upload;

	/**
	 * Null until the camera returns a photo; toUpload refuses to send without it.
	 */
	private Bitmap bitmap;

	@InjectInit
	private void init() {
		initTitle("晒单");
		hideRight();
	}

	private void toPhoto(View view) {
		// Without an output URI the camera returns a small bitmap in the "data" extra, which is
		// what onActivityResult reads.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 11);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
			bitmap = (Bitmap) data.getExtras().get("data");
			imageView_photo.setImageBitmap(bitmap);
		}
	}

	private void toUpload(View view) {
		if (bitmap == null) {
			DialogUtil.showToast(this, "请先拍一张照片");
			return;
		}
		// Dismissed in both callbacks.
		DialogUtil.showLoading(this);
		AjaxParams params = new AjaxParams();
		JSONObject object = new JSONObject();
		object.put("upUserId", AppSession.USER_ID);
		object.put("orderId", getIntent().getIntExtra("orderId", 0));
		try {
			params.put("data", AesUtil.Encrypt(object.toString(), Constants.BASEKEY));
			// The same cache file is overwritten on each upload.
			File file = new File(getCacheDir(), "show.png");
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// Adding a file makes AjaxParams build a multipart body.
			params.put("showFile", file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new FinalHttp().post(Constants.buyerShowSave_url, params, new AjaxCallBack<String>(this) {
			@Override
			public void onSuccess(String t) {
				DialogUtil.dismissLoading();
				JSONObject obj = JSON.parseObject(StringUtil.convertString(t));
				if (obj != null && StringUtil.isYes(obj.getString("result"))) {
					setResult(RESULT_OK, new Intent().putExtra("data", bitmap));
					finish();
				} else {
					DialogUtil.showToast(UploadBuyersShowActivity.this,
							obj != null ? obj.getString("msg") : getString(R.string.common_jsonnull_message));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogUtil.dismissLoading();
				DialogUtil.showToast(UploadBuyersShowActivity.this, getString(R.string.common_jsonnull_message));
			}
		});
	}
}
