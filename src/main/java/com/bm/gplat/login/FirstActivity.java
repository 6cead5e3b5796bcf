/*
 * Shows a first-run guide of three full-screen images in a ViewPager and then hands off to
 * SplashActivity. A "first" key in the "FIRST" shared preferences marks the guide as seen.
 * onCreate checks for that key and forwards straight to the splash screen when it exists. The
 * button on the last page writes the key before forwarding. The inner adapter builds each page on
 * demand from imgIds.
 */
package com.bm.gplat.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

public class FirstActivity extends Activity {

	private RelativeLayout viewSnsLayout;
	ProductViewPageAdapter adapter;
	private ViewPager topimages_viewpage;
	private Button button_to_app;
	private int verticalMinDistance = 20;
	private int minVelocity = 0;
	/**
	 * Page images in display order. The page count and the last-page check both come from this
	 * array's length, so adding an entry adds a page and moves the active button to it.
	 */
	private int[] imgIds = {R.drawable.frame_first_one, R.drawable.frame_first_two,
			R.drawable.frame_first_three };
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.frame_first_activity);
		// Mode 0 is Context.MODE_PRIVATE. Only the presence of the key is tested, so the value
		// stored under it does not matter.
		SharedPreferences settings = getSharedPreferences("FIRST", 0);
		if (settings.contains("first")) {
			Intent intent = new Intent(FirstActivity.this , SplashActivity.class);
			startActivity(intent);
			finish();

		}
		adapter = new ProductViewPageAdapter();
		topimages_viewpage = (ViewPager) findViewById(R.id.topimages_viewpage);
		topimages_viewpage.setAdapter(adapter);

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

	class ProductViewPageAdapter extends PagerAdapter {

		public ProductViewPageAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return imgIds != null ? imgIds.length : 0;
		}



		@Override
		public int getItemPosition(Object object){

			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			if (position >= imgIds.length) {
				int newPosition = position % imgIds.length;
				position = newPosition;
			}
			if (position < 0) {
				position = -position;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View imageLayout = getLayoutInflater().inflate(R.layout.first_item_iamge, null);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.item_img);
			final Button button_to_splash=(Button) imageLayout.findViewById(R.id.button_to_splash);
			((ViewPager) container).addView(imageLayout, 0);
			imageView.setBackgroundResource(imgIds[position]);
			// Only the last page gets a click listener (index 2 with three images). The button on
			// earlier pages is inflated but does nothing when tapped.
			if (position == (imgIds.length - 1)) {

				button_to_splash.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// commit() writes synchronously, so the flag is stored before this
						// activity finishes. The next launch then takes the early path in
						// onCreate.
						getSharedPreferences("FIRST", 0).edit().putBoolean("first", true).commit();
						Intent intent = new Intent(FirstActivity.this, SplashActivity.class);
						startActivity(intent);
						finish();
					}
				});
			}
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated layout itself as the page key, so an identity
			// comparison matches a page to its view.
			return view == object;
		}
	}
}
