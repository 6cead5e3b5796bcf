package com.bm.gplat.brands;

import android.os.Bundle;
import android.widget.TextView;

import com.bm.gplat.BaseActivity;

/**
 * 品牌介绍（资讯页的品牌头部进入，extra brandId）
 */
public class BrandProfileActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setText(getIntent().getStringExtra("brandId"));
		setContentView(textView);
	}
}
