/*
 * Shows the follow-up screen for one order, which arrives as an OrderInfo in the starting intent
 * under "data". On start it asks the server for the order's praise status and buyer-show image and
 * updates the praise button and photo to match. The user can then send a praise, open the
 * buyer-show upload screen, open the free-order list, or close with result code 8. Both server
 * calls work the same way: they put a JSON object, AES-encrypted, into the "data" form field, post
 * it with FinalHttp, parse the reply and check its "result" with StringUtil.isYes.
 */
package com.bm.gplat.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.Constants;
import com.bm.gplat.buyersshow.UploadBuyersShowActivity;
import com.bm.gplat.center.free.FreeSingleListActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

@InjectLayer(value = R.layout.activity_point_like)
public class PointLikeActivity extends FragmentActivity {
	EventBus eventBus = EventBus.getDefault();
	/**
	 * Set in init before initView runs. Every click handler and both requests read its id, so it
	 * must be present before any button can act.
	 */
	private OrderInfo orderInfo;
	@InjectView
	TextView textView1;
	@InjectView
	TextView textView8;
	/**
	 * The binder calls the method named by the string, so renaming toPraise, toFree, toCenter or
	 * toUpload also means changing these annotations.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toPraise"))
	Button button_point_like;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toFree"))
	Button button_free;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toCenter"))
	Button button_center;
	
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toUpload"))
	ImageView imageView_photo;

	@InjectInit
	private void init() {
		StringUtil.setTextColor("免单", textView8);
		StringUtil.setTextColor("恭喜您", textView1);
		// The starting intent must carry an OrderInfo under "data". It is read before initView
		// because that request sends its id.
		orderInfo = (OrderInfo) getIntent().getExtras().get("data");
		initView();
	}

	private void toUpload(View view) {
		Intent intent =new Intent(PointLikeActivity.this,UploadBuyersShowActivity.class);
		intent.putExtra("orderId", orderInfo.getId());
		// toFree uses the same request code 5, and onActivityResult does not look at requestCode,
		// so results from either screen go through the same image-setting path.
		startActivityForResult(intent, 5);
	}

	/**
	 * Checks the network first, so no loading dialog appears when offline. Otherwise it sends
	 * praise type 1 with the session user, order and brand ids.
	 */
	private void toPraise(View view) {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(PointLikeActivity.this, getString(R.string.common_internet_message));
		} else {
			DialogUtil.showLoading(PointLikeActivity.this);
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			object.put("type", 1);
			object.put("userId", AppSession.USER_ID);
			object.put("orderId", orderInfo.getId());
			object.put("brandId", orderInfo.getBrandId());
			try {
				// If encryption throws, only the stack trace is printed and the post still goes
				// out without a "data" field.
				params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.shop.example:8081/front/praiseInfoSave.do", params, new AjaxCallBack<String>(this) {
				@SuppressLint("NewApi")
				@Override
				public void onSuccess(String t) {
					// The loading dialog is dismissed before parsing, so it closes whatever the
					// outcome.
					DialogUtil.dismissLoading();
					
					JSONObject obj = null;
					try {
						// A parse failure leaves obj null, which leads to the generic JSON-error
						// toast below.
						obj = JSON.parseObject(StringUtil.convertString(t));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (obj != null) {
						// A reply whose result is not yes shows no message and leaves the button
						// enabled.
						if (StringUtil.isYes(obj.getString("result"))) {
							DialogUtil.showToast(PointLikeActivity.this, "点赞成功！");
							// Disables the button and gives it the gray background, the same state
							// initView sets when the server reports praiseStatus 1.
							button_point_like.setClickable(false);
							button_point_like.setBackground(getResources().getDrawable(R.drawable.hui));
						} 
					} else {
						DialogUtil.showToast(PointLikeActivity.this, getString(R.string.common_jsonnull_message));
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogUtil.dismissLoading();
					DialogUtil.showToast(PointLikeActivity.this, getString(R.string.common_jsonnull_message));
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the child screen returns no intent, for example after back, so the
		// current photo stays. Otherwise the "data" extra is cast to a Bitmap and used as the
		// photo's background.
		if (data != null) {
			Bitmap  bitmap = (Bitmap)data.getExtras().get("data");
			@SuppressWarnings("deprecation")
			Drawable drawable=new BitmapDrawable(bitmap);  
			imageView_photo.setBackgroundDrawable(drawable);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void toFree(View view) {
		Intent intent =new Intent(PointLikeActivity.this,FreeSingleListActivity.class);
		startActivityForResult(intent, 5);
	}
	
	private void toCenter(View view) {
		// Hands result code 8 back to whoever started this screen for a result, then closes.
		setResult(8);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onEvent(OrderBean orderInfo) {
	}

	/**
	 * Sends only the order id. The reply's "data" object drives the UI through praiseStatus and
	 * buyerShowUrl.
	 */
	private void initView() {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(PointLikeActivity.this, getString(R.string.common_internet_message));
		} else {
			DialogUtil.showLoading(PointLikeActivity.this);
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			object.put("id", orderInfo.getId());
			try {
				params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.shop.example:8081/front/affirmOrder.do", params, new AjaxCallBack<String>(this) {
				@SuppressLint("NewApi")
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
						JSONObject dataObject =obj.getJSONObject("data");
						// A praiseStatus of 1 puts the button in the same disabled gray state that
						// a successful praise gives.
						if(dataObject.getInteger("praiseStatus") ==1){
							button_point_like.setClickable(false);
							button_point_like.setBackground(getResources().getDrawable(R.drawable.hui));
						}
						// With a non-empty URL, the image loader shows the stored buyer-show
						// picture, using the given drawable as placeholder. The photo is then made
						// unclickable so no second upload can start.
						if(!dataObject.getString("buyerShowUrl").isEmpty()){
							Constants.imageLoader.displayImage(StringUtil.setText(dataObject.getString("buyerShowUrl")),imageView_photo,DisplayImageOptionsUtil.getDisplayImageOptions(R.drawable.p2_2_6_3qwewqe));
							imageView_photo.setClickable(false);
						}
					} else {
						// Reached both when parsing failed and when the result was not yes.
						DialogUtil.showToast(PointLikeActivity.this, "初始化数据失败！");
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogUtil.dismissLoading();
					DialogUtil.showToast(PointLikeActivity.this, getString(R.string.common_jsonnull_message));
				}
			});
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs the onResume and onPause calls paired, so each lifecycle
		// method forwards to MobclickAgent.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
