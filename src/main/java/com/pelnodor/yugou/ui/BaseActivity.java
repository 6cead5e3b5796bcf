/*
 * Gives screens a shared title bar: initTitle writes the title and makes the left area finish the
 * activity, initWithRight adds a right-hand text button with the caller's listener, and the two
 * startActivity overloads open another screen by class. Each lookup assumes the subclass layout
 * contains these ids, so setContentView must run first.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pelnodor.yugou.R;

/**
 * 带标题栏的页面：左边返回，中间标题，右边文字按钮（布局里的 linearLayout1、textView_title、linearLayout2、setting_text）
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * 标题，左边返回
	 */
	public void initTitle(String title) {
		((TextView) findViewById(R.id.textView_title)).setText(title);
		findViewById(R.id.linearLayout1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 标题，左边返回，右边文字按钮
	 */
	public void initWithRight(String title, String right, View.OnClickListener listener) {
		initTitle(title);
		((TextView) findViewById(R.id.setting_text)).setText(right);
		findViewById(R.id.linearLayout2).setOnClickListener(listener);
	}

	public void hideRight() {
		findViewById(R.id.linearLayout2).setVisibility(View.GONE);
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * 打开页面，int 值放在 extra "data"
	 */
	public void startActivity(Class<?> cls, int data) {
		startActivity(new Intent(this, cls).putExtra("data", data));
	}
}
