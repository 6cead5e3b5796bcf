package com.bm.gplat;

import android.os.Bundle;

import com.android.pc.util.Handler_Inject;

/**
 * 旧版页面的基类：标题栏等沿用 ui.BaseActivity，另外在 onCreate 和 setContentView 之后做 IOC 注入
 * （@InjectLayer 布局、@InjectView 控件和监听、@InjectInit 方法）
 */
public class BaseActivity extends com.pelnodor.yugou.ui.BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate; pages with @InjectLayer get their layout and views here.
		Handler_Inject.injectActivity(this);
	}

	/**
	 * 设置布局后注入（没有 @InjectLayer 的页面自己调用 setContentView）
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Injects again once the layout exists, so pages that set it themselves still get their
		// @InjectView fields.
		super.setContentView(layoutResID);
		Handler_Inject.injectActivity(this);
	}
}
