/*
 * Hosts the store list of one brand: it sets up the title bar, then adds a StoreFragment_new whose
 * arguments carry the "brandId" extra, which is -1 when the caller sent none.
 */
package com.pelnodor.yugou.ui.beside;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.brand_new.StoreFragment_new;
import com.pelnodor.yugou.util.ZZScUtil;

/**
 * 品牌的门店：brandId 交给门店列表
 */
public class StoreActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 19 the status bar is translucent, so viewHead is given the status bar height to
        // keep the title clear of it.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_cash_own_info);

        View viewHead = findViewById(R.id.viewHead);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        layoutParams.height = ZZScUtil.getStatusBarHeight(this);
        viewHead.setLayoutParams(layoutParams);

        ((TextView) findViewById(R.id.textView_title)).setText("门店");
        findViewById(R.id.linearLayout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already holds, and adding another would stack a second list in framelayout.
        if (savedInstanceState == null) {
            StoreFragment_new storeFragment = StoreFragment_new.newInstance("门店");
            Bundle data = new Bundle();
            data.putInt("brandId", getIntent().getIntExtra("brandId", -1));
            storeFragment.setArguments(data);
            getSupportFragmentManager().beginTransaction().add(R.id.framelayout, storeFragment).commit();
        }
    }
}
