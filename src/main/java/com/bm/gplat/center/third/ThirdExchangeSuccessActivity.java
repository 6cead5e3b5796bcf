/*
 * Confirms a finished exchange after ThirdChooseAddressActivity opens it on a successful order,
 * setting the title text when the view is injected. The back area and the main button both just
 * finish the activity. Resume and pause are reported to MobclickAgent for analytics.
 */
package com.bm.gplat.center.third;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

@InjectLayer(R.layout.activiyt_third_exchange_success)
public class ThirdExchangeSuccessActivity extends FragmentActivity
{
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toFirst"))
	Button button1;
	@InjectView
	TextView textView_title;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "doBack"))
	LinearLayout linearLayout1;

	@InjectInit
	private void init()
	{
		textView_title.setText("商品兑换");
	}

	private void doBack(View view)
	{
		finish();
	}

	/**
	 * Does the same as doBack; the address screen has already finished itself, so this returns to
	 * the screen below it.
	 */
	private void toFirst(View v)
	{
		finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
