/*
 * Takes a search keyword and routes it according to the "currIndex" extra. Both the
 * sequence-layout tap and the key listener call onfinish. When currIndex is 1, the typed text is
 * written to BrandsFragment's static nameCn and the activity finishes with the given result code.
 * Otherwise Enter with non-empty text opens QueryActivity with "searchKeyWords", empty text shows
 * a toast, and code 0 just closes the screen.
 */
package com.pelnodor.yugou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.fragment.BrandsFragment;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.umeng.analytics.MobclickAgent;

public class SerchActivity extends Activity{
	EditText serch;
	LinearLayout all_choice_layout;
	RelativeLayout layout_sequence;
	private String keyWords;
	private int currIndex;
	private int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			height = ZZScUtil.getStatusBarHeight(this);
		} else {
			height = 0;
		}
		setContentView(R.layout.activity_serch);

		View viewHead = findViewById(R.id.viewHead);
		LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
		viewHeadParams.height=height;
		viewHead.setLayoutParams(viewHeadParams);

		serch = (EditText) findViewById(R.id.serch);
		// The launching intent must carry an extras bundle; currIndex defaults to 0 when the key
		// is absent.
		currIndex = getIntent().getExtras().getInt("currIndex", 0);
		
		all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);
		layout_sequence = (RelativeLayout) findViewById(R.id.layout_sequence);
		layout_sequence.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onfinish(0);
			}
		});
		serch.setOnKeyListener(onKeyListener);
	}

	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter is acted on only for ACTION_DOWN, so its key-up event does not call onfinish a
			// second time; Back calls onfinish(0) for any action.
			if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
				onfinish(1);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				onfinish(0);
				return true;
			}
			// Other keys return false so the EditText still receives normal typing.
			return false;
		}
	};


	/**
	 * resultCode 1 means the search was submitted and 0 means leave; in the currIndex 1 branch the
	 * code is passed on to setResult unchanged.
	 */
	public void onfinish(int resultCode) {
		if (currIndex == 1) {
			all_choice_layout.setVisibility(View.GONE);
			// A static field is how the typed text reaches BrandsFragment; nothing is put in an
			// Intent on this branch.
			BrandsFragment.nameCn = serch.getText().toString();
			setResult(resultCode);
			finish();
		} else {
			Intent intent = new Intent(SerchActivity.this, QueryActivity.class);
			keyWords = serch.getText().toString();
			if (resultCode == 1) {
				// Empty input keeps the screen open and only shows a toast.
				if(StringUtil.isEmpty(keyWords)){
					DialogUtil.showToast(SerchActivity.this, "搜索内容不能为空");
				}else{
					intent.putExtra("searchKeyWords", keyWords);
					startActivity(intent);
					finish();
				}	
			} else {
				finish();
			}
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
