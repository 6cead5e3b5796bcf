package com.bm.gplat.buyersshow;

import android.os.Bundle;
import android.widget.TextView;

import com.bm.gplat.BaseActivity;

/**
 * 上传买家秀（点赞页进入）
 */
public class UploadBuyersShowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setText("买家秀");
		setContentView(textView);
	}
}
