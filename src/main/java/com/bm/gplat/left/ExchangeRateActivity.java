/*
 * Shows exchange rates against the yuan. On init, and again on each tap of the update button, it
 * checks the network, posts a fixed query URL, parses the XML reply into RateBean entries and
 * rebuilds one row per entry inside linearLayout_data. The first layout in the title bar closes
 * the screen. Views, click handlers and init are wired by the injection annotations, so the
 * handlers and fields depend on that injection having run. Umeng analytics is told when the screen
 * resumes and pauses.
 */
package com.bm.gplat.left;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * 今日汇率
 *
 */
@InjectLayer(value = R.layout.activity_exchange_rate)
public class ExchangeRateActivity extends FragmentActivity{

	/**
	 * Keeps the application context for the row inflation in onSuccess, then loads the rates at
	 * once.
	 */
	@InjectInit
	private void init() {
		context=this.getApplicationContext();
		textView_title.setText("今日汇率");
		initData();
	}
	@InjectView(binders=@InjectBinder(listeners=OnClick.class, method = "doBack"))
	LinearLayout linearLayout1;
	@InjectView(binders=@InjectBinder(listeners=OnClick.class, method = "update"))
	Button imageView_upadate;
	
	@InjectView
	TextView textView_title;
	@InjectView
	TextView textView_update_time;
	
	@InjectView
	LinearLayout linearLayout_data;
	
	Context context;
	
	private void doBack(View v){
		finish();
	}
	private void update(View v){
		initData();
	}
	
	private void initData(){
		// With no network only a toast is shown, and any rows already on screen stay as they are.
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this,getString(R.string.common_internet_message));
		}else {
			DialogUtil.showLoading(this);
			//请求地址
			String url1="http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20yahoo.finance.xchange%20where%20pair%20in%20(%22USDCNY%22,%20%22EURCNY%22,%22JPYCNY%22,%22CADCNY%22)&env=store://datatables.org/alltableswithkeys";
			FinalHttp fh = new FinalHttp();
			
			// The request has no parameters, and both onSuccess and onFailure dismiss the loading
			// dialog opened just above.
			fh.post(url1, null, new AjaxCallBack<String>(this) {
		        @Override
		        public void onSuccess(String t) {
		        	DialogUtil.dismissLoading();
		          
		        	// A reply with no entries shows the same message as a failed request.
		        	List<RateBean> infoList=XMLParserUtil.readXML(new ByteArrayInputStream(t.toString().getBytes()));
		        	if (infoList.isEmpty()) {
		        		DialogUtil.showToast(ExchangeRateActivity.this, getString(R.string.common_jsonnull_message));
		        		return;
		        	}
		        	// The update time is taken from the first entry only, as its date and time
		        	// joined by two spaces.
		        	textView_update_time.setText(infoList.get(0).getDate()+"  "+infoList.get(0).getTime());
		        	// Clearing the rows before adding keeps repeated updates from stacking
		        	// duplicates.
		        	linearLayout_data.removeAllViews();
		        	for (int i = 0; i < infoList.size(); i++) {
		        		RateBean bean=infoList.get(i);
		        		View view=LayoutInflater.from(context).inflate(R.layout.layout_rate, null);
		    			TextView textView_name=(TextView) view.findViewById(R.id.textView_name);
		    			TextView textView_rate=(TextView) view.findViewById(R.id.textView_rate);
		    			// Labels are chosen by position, so they are correct only if entry i in
		    			// the reply matches the i-th pair named in the query. A fifth or later
		    			// entry keeps the layout's own name text.
		    			switch (i) {
						case 0:
							textView_name.setText("美元兑换人民币");
							break;
						case 1:
							textView_name.setText("欧元兑换人民币");
							break;
						case 2:
							textView_name.setText("日元兑换人民币");
							break;
						case 3:
							textView_name.setText("加元兑换人民币");
							break;

						default:
							break;
						}
		    			textView_rate.setText(bean.getRate());
		    			linearLayout_data.addView(view);
					}
		        	
		        }
		        @Override
		        public void onFailure(Throwable t, int errorNo,
						String strMsg) {
		        	DialogUtil.dismissLoading();
					DialogUtil.showToast(ExchangeRateActivity.this, getString(R.string.common_jsonnull_message));
		        }
		    });
			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the session resume to Umeng analytics; onPause below reports the matching pause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
