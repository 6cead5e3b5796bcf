/*
 * Displays one message passed in the launching Intent under the key data: its title, its creation
 * date formatted by DateUtil.setTimeDate, and its content. A header area closes the screen when
 * tapped.
 */
package com.bm.gplat.news.mynews;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.gplat.news.NewsBean;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 消息详情
 */
@InjectLayer(R.layout.activity_mynews_detaill)
public class MyNewsDetailActivity extends FragmentActivity {
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "doBack") })
	RelativeLayout linearLayout1;
	@InjectView
	TextView textView_title;
	@InjectView
	TextView textView_newtitle;
	@InjectView
	TextView textView_time;
	@InjectView
	TextView textView_content;
	NewsBean bean =new NewsBean();

	private void doBack(View v) {
		finish();
	}

	@InjectInit
	private void init() {
		textView_title.setText("消息详情");
		// The Intent must carry a NewsBean under data, as MyNewsActivity supplies; the NewsBean
		// created on the field is overwritten here.
		bean = (NewsBean) getIntent().getExtras().get("data");
		textView_newtitle.setText(bean.getTitle());
		textView_time.setText(DateUtil.setTimeDate(bean.getCreateDate()));
		textView_content.setText(bean.getMsgContent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
