/*
 * Shows a size chart: it sets the title, makes the left title area close the screen, and loads the
 * image whose URL arrives in the "sizeImg" extra into size_image through Universal Image Loader.
 */
package com.pelnodor.yugou.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;

/**
 * 尺码表：显示 sizeImg 的图
 */
public class LookSizeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_size);
        ((TextView) findViewById(R.id.textView_title)).setText("尺码表");
        findViewById(R.id.linearLayout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView sizeImage = (ImageView) findViewById(R.id.size_image);
        // When the extra is missing, getStringExtra gives null and that null goes to the loader as
        // is.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("sizeImg"), sizeImage, DisplayImageOptionsUtil.getDisplayImageOptions());
    }
}
