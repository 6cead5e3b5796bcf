package com.bm.gplat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bm.gplat.center.MyWalletActivity;
import com.bm.gplat.left.LeftFragment;
import com.bm.gplat.news.mynews.MyNewsActivity;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 旧版主页面：左侧菜单（LeftFragment）；从推送打开时按 flag 进入对应页面
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_main);
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_left, new LeftFragment()).commit();
		openPush(getIntent().getStringExtra("flag"));
	}

	/**
	 * 推送类型：1 我的消息，2 我的钱包
	 */
	private void openPush(String flag) {
		if ("1".equals(flag)) {
			startActivity(new Intent(this, MyNewsActivity.class));
		} else if ("2".equals(flag)) {
			startActivity(new Intent(this, MyWalletActivity.class));
		}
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
