/*
 * A minimal activity that inflates head_my_center, closes when its header area is tapped, and can
 * set the header title text.
 */
package com.bm.gplat.news.mynews;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.pelnodor.yugou.R;

@InjectLayer(R.layout.head_my_center)
public class MyNewsBaseActivity extends FragmentActivity {
	/**
	 * The binder calls doBack by name when linearLayout1 is clicked.
	 */
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "doBack") })
	RelativeLayout linearLayout1;
	@InjectView
	TextView textView_title;

	private void doBack(View v) {
		finish();
	}

	@SuppressWarnings("unused")
	private void setTitle(String title) {
		textView_title.setText(title);
	}
}
