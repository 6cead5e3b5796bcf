/*
 * Collects a free-text description of an after-sale problem for one order and posts it to the
 * server. onCreate reads the order number from the launching intent and sizes a header spacer to
 * the status bar height. The confirm button runs applyAfterSale only when the text is non-empty.
 * applyAfterSale puts the order number and the URL-encoded text in a JSON object, encrypts it with
 * AesUtil and sends it asynchronously as one "data" form parameter. On a "yes" result the activity
 * sets result code 1 and closes.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.Param;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.ResultCallback;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 申请售后界面
 */
public class ApplyAfterSaleActivity extends AppCompatActivity
{

	@Bind(R.id.textView_title)
	CustomFontTextView textViewTitle;

	@Bind(R.id.edit_text)
	EditText editText;

	@Bind(R.id.enter)
	CustomFontTextView enter;

	@Bind(R.id.goQQ)
	LinearLayout goQQ;

	@Bind(R.id.goPhone)
	LinearLayout goPhone;

	@Bind(R.id.linearLayout1)
	LinearLayout linearLayout1;

	private String userQuestion;

	private Intent intent;

	private String orderSn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The translucent status bar is only requested from KitKat on, but the spacer below is
		// given the status bar height on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_apply_after_sale);
		View viewHead = (View) findViewById(R.id.viewHead);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
		linearParams.height = ZZScUtil.getStatusBarHeight(this);
		viewHead.setLayoutParams(linearParams);
		// Binding must come after setContentView so the @Bind fields can find their views;
		// textViewTitle is used on the next line.
		ButterKnife.bind(this); // 绑定注解类
		textViewTitle.setText("售后处理");
		Bundle bundle = getIntent().getExtras();
		// Requires the launching intent to carry extras with "orderSn"; without any extras, bundle
		// is null and this line throws.
		orderSn = bundle.getString("orderSn");
	}

	@OnClick(R.id.linearLayout1)
	void linearlayout1Click9()
	{
		finish();
	}

	@OnClick(R.id.enter)
	void enterClick()
	{
		// Kept in a field because applyAfterSale reads it and then overwrites it with its encoded
		// form.
		userQuestion = editText.getText().toString();
		if (StringUtil.isEmpty(userQuestion))
		{
			DialogUtil.showToast(this, "请输入描述问题");
		} else
		{
			applyAfterSale();
		}
	}

	@OnClick(R.id.goQQ)
	void goQQClick()
	{
		DialogUtil.showToast(this, "正在开发中");
	}

	@OnClick(R.id.goPhone)
	void goPhoneLine()
	{
		// ACTION_CALL dials at once rather than opening the dialer, which needs the CALL_PHONE
		// permission.
		intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
		startActivity(intent);
	}

	/* 申请售后 */
	public void applyAfterSale()
	{
		// When offline, only a toast is shown and no request is made.
		if (!HttpUtil.isNetworkConnected(this))
		{

			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		} else
		{
			JSONObject object = new JSONObject();
			object.put("orderSn", orderSn);
			try
			{
				// UTF-8 is always supported, so the catch is not reached in practice; for example,
				// a space becomes "+".
				userQuestion = URLEncoder.encode(userQuestion, "UTF-8");
			} catch (UnsupportedEncodingException e2)
			{
				e2.printStackTrace();
			}
			object.put("userQuestion", userQuestion);
			String data = null;
			try
			{
				data = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e1)
			{
				e1.printStackTrace();
			}
			Param parm = new Param("data", data);
			ResultCallback<String> callback = new ResultCallback<String>()
			{
				public void onError(Request request, Exception e)
				{
					DialogUtil.showToast(ApplyAfterSaleActivity.this, getString(R.string.common_jsonnull_message));
				}

				public void onResponse(String response)
				{
					// The raw response goes through StringUtil.convertString before parsing, and
					// success is decided by StringUtil.isYes on the "result" field.
					JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
					boolean flg = StringUtil.isYes(obj.getString("result"));
					if (flg)
					{
						int bizCode = obj.getInteger("data");
						DialogUtil.showToast(ApplyAfterSaleActivity.this, "申请售后成功");
						// Result code 1 tells a caller that started this screen for a result that
						// the request succeeded.
						setResult(1);
						finish();
					} else
					{
						DialogUtil.showToast(ApplyAfterSaleActivity.this, "");
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/order/applyAfterSale.do", new Param[] { parm }, callback);
		}
	}
}
