/*
 * Shows the shipping details of one order. onCreate fills the header from intent extras, then
 * query posts the encrypted order number and lists the tracking steps that come back. The request
 * runs asynchronously. Its callback attaches a StreamAdapter, reveals the no-data view or shows a
 * toast. sn must be read before query runs, since query sends it.
 */
package com.pelnodor.yugou.ui.order;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.StreamAdapter;
import com.pelnodor.yugou.entity.StreamBean;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.MyListView;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 物流信息展示
 */
public class StreamMessageActivity extends AppCompatActivity implements View.OnClickListener {
	private LinearLayout linearLayout;
	private TextView text_title;
	@Bind(R.id.stream_title)
	View titleView;
	@Bind(R.id.stream_company)
	TextView companyView;
	@Bind(R.id.stream_no)
	TextView noView;
	@Bind(R.id.stream_no_data)
	TextView dataView;
	@Bind(R.id.orderSn)
	TextView orderSn;
	@Bind(R.id.date)
	TextView date;
	@Bind(R.id.stream_list)
	MyListView streamListView;

	private String sn;
	private static final String TAG = "StreamMessageActivity";
	private StreamAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent status bars exist only from API 19, so older versions keep the default bar.
		if (Build.VERSION.SDK_INT >= 19){
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		setContentView(R.layout.activity_stream_message);
		// The top spacer is sized to the status bar height so the title area starts below the bar.
		View viewHead = (View) findViewById(R.id.viewHead);
		LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
		viewHeadParams.height = ZZScUtil.getStatusBarHeight(this);
		viewHead.setLayoutParams(viewHeadParams);

		// Binding must come after setContentView, because the views are looked up in the inflated
		// layout. It must also come before the setText calls below, which use the bound fields.
		ButterKnife.bind(this);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		text_title = (TextView) findViewById(R.id.textView_title);
		text_title.setText("物流详情");
		// This area acts as the back button; onClick finishes the activity when it is tapped.
		linearLayout.setOnClickListener(this);
		sn = getIntent().getStringExtra("sn");
		String expressType = getIntent().getStringExtra("expressType");
		String expressNO = getIntent().getStringExtra("expressNO");
		// A missing extra is concatenated as the text "null" after its label.
		companyView.setText("快递公司："+expressType);
		noView.setText("快递单号："+expressNO);
		date.setText("下单时间:"+getIntent().getStringExtra("date"));
		orderSn.setText("订单号:"+sn);
		query();
	}
	
	private void query() {
		// Without a connection nothing is sent, and only a toast is shown.
		if(!HttpUtil.isNetworkConnected(this)){
			  DialogUtil.showToast(this,getString(R.string.common_internet_message));
		}else{
			String postStr = null;
			JSONObject object = new JSONObject();
			// The body is a JSON object holding only the order number. It is encrypted with
			// AesUtil and posted as the single form field "data".
			object.put("orderSn", sn);
			try {
				postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
			OkHttpClientManager.ResultCallback<String> callBack = new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.showToast(StreamMessageActivity.this,getString(R.string.common_jsonnull_message));
				}

				@Override
				public void onResponse(String response) {
					// A successful reply carries a yes value in "result". The tracking steps come
					// as a JSON array string under data.result, which is parsed into StreamBean
					// objects.
					JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
					if (StringUtil.isYes(obj.getString("result"))){
						JSONObject data = obj.getJSONObject("data");
						if(data != null) {
							String streamMsgJson = data.getString("result");
							List<StreamBean> streams = JSON.parseArray(streamMsgJson,StreamBean.class);
							// The first successful reply creates the adapter and attaches it to
							// the list. Later replies only ask the existing adapter to redraw.
							if(adapter == null) {
								adapter = new StreamAdapter(StreamMessageActivity.this,streams);
								streamListView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						} else {
							// A yes result without a data object means there is no tracking
							// information, so the empty-state view is shown instead of the list.
							dataView.setVisibility(View.VISIBLE);
						}
					} else {
						DialogUtil.showToast(StreamMessageActivity.this, "初始化数据失败！");
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/order/queryExpressInfo.do",new OkHttpClientManager.Param[]{param},callBack);
		}
	}

	//下面两个方法注入友盟统计
	@Override
	public void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.linearLayout1:
			finish();
			break;
		}
	}
	
}
