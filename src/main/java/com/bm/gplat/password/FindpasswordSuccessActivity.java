/*
 * Screen shown after password recovery succeeds. It sets its layout, then calls initTitle with the
 * recovery title and calls hideRight.
 */
package com.bm.gplat.password;

import android.os.Bundle;

import com.bm.gplat.BaseActivity;
import com.pelnodor.yugou.R;

/**
 * 找回密码成功
 */
public class FindpasswordSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword_success);
		initTitle("找回密码");
		hideRight();
	}
}
