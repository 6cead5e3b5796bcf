/*
 * Full-screen product image viewer: it reads a picture list from the launching intent's extras
 * under the key "data", hands it to a ProductImageAdapter on a ViewPager, and closes itself when
 * tapped. Analytics session tracking is paired with the activity's resume and pause.
 */
package com.bm.gplat.product;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片查看
 */
@InjectLayer(R.layout.activity_product_image)
public class ProductImageActivity extends FragmentActivity {

	@InjectView
    ViewPager topimages_viewpage;
    List<String> imagesBeans;
    private ProductImageAdapter adapter;
    private List<PictureInfo> pictureInfoList = new ArrayList<PictureInfo>();

    @InjectInit
    private void init() {
		Bundle bundle=getIntent().getExtras();
		// Unchecked cast: the extra must be a List of PictureInfo. getExtras() returns null when
		// the intent carries no extras, which makes this line throw; a missing "data" key gives
		// null, which the adapter counts as zero pages.
		pictureInfoList = (List<PictureInfo>) bundle.get("data");
    	
        adapter = new ProductImageAdapter(this,getLayoutInflater(), topimages_viewpage, pictureInfoList);
        topimages_viewpage.setAdapter(adapter);
        
        topimages_viewpage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ProductImageActivity.this.finish();
			}
		});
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
