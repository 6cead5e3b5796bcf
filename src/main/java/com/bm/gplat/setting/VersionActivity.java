/*
 * Shows the app's version screen. After the injection framework inflates the layout and binds the
 * views, init sets the title and appends the "version" intent extra to the label. Tapping
 * linearLayout1 closes the screen. Resume and pause are reported to the analytics agent.
 */
package com.bm.gplat.setting;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 版本信息界面
 * 
 */
@InjectLayer(R.layout.activity_version)
public class VersionActivity extends FragmentActivity {

	@InjectInit
	private void init() {
		textView_title.setText("版本信息");
		// If the caller passes no "version" extra, getStringExtra returns null and string
		// concatenation prints "null" after the label text.
		textView_version.setText("当前版本信息"+getIntent().getStringExtra("version"));
	}

	@InjectView
	TextView textView_title;
	@InjectView
	TextView textView_version;

	@InjectView(binders = { @InjectBinder(method = "toBack", listeners = { OnClick.class }) })
	LinearLayout linearLayout1;

	private void toBack(View view) {
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}
}
