/*
 * Shows a first-run guide unless the stored preference "first" already equals "first"; in that
 * case it goes straight to SplashActivity. The guide is a ViewPager over four full-screen images.
 * Tapping the last page records the preference and moves on to SplashActivity, so later launches
 * skip the guide. On API 19 and above the status bar is made translucent so content draws beneath
 * it.
 */
package com.pelnodor.yugou.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.umeng.analytics.MobclickAgent;

public class FristActivity extends Activity {

	private ViewPager topimages_viewpage;
	// 图片
	private int[] imgIds = new int[] { R.mipmap.first_one,R.mipmap.first_two, R.mipmap.first_three,
			R.mipmap.first_four };

	ProductViewPageAdapter adapter;
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 19) {
			//设置透明状态栏,这样才能让 ContentView 向上  
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		String first = PreferencesUtil.getStringPreferences(FristActivity.this,"first");
		// finish right after startActivity keeps this activity out of the back stack. In this
		// branch setContentView is never called.
		if("first".equals(first)){
			Intent intent = new Intent(FristActivity.this, SplashActivity.class);
			startActivity(intent);
			finish();
		}else {

			setContentView(R.layout.activity_frist);
			adapter = new ProductViewPageAdapter();
			topimages_viewpage = (ViewPager) findViewById(R.id.topimages_viewpage);
			topimages_viewpage.setAdapter(adapter);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	class ProductViewPageAdapter extends PagerAdapter {

		public ProductViewPageAdapter() {
		}

		@Override
		public int getCount() {
			// The image array has four entries, so the pager has four pages, 0 to 3.
			return imgIds != null ? imgIds.length : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			int newposition;
			newposition = position;
			if (position >= imgIds.length) {
				if ((position % (imgIds.length)) == 0) {
					newposition = 0;
				} else {
					newposition = (position % (imgIds.length));
				}
			}
			if (position < 0) {
					newposition = -position;
			}
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View imageLayout = getLayoutInflater().inflate(
					R.layout.first_item_iamge, null);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.item_img);
			TextView buttonToSplash = (TextView) imageLayout.findViewById(R.id.button_to_splash);
			((ViewPager) container).addView(imageLayout, 0);
			imageView.setBackgroundResource(imgIds[position]);

			// Index 3 is the last of the four images, so only the final page takes a tap.
			if(position==3){
				imageLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Storing "first" before leaving makes the check in onCreate skip the
						// guide on the next launch.
						PreferencesUtil.setPreferences(FristActivity.this, "first", "first");
						Intent intent = new Intent(FristActivity.this, SplashActivity.class);
						startActivity(intent);
						finish();

					}
				});
			}

			return imageLayout;
		}

	}

}
