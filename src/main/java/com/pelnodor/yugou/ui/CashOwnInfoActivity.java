/*
 * Shows the cash-income detail screen: a title bar with a back area above a frame that holds one
 * income-list fragment. On API 19 and later the status bar is made translucent, so a header view
 * is sized to the status bar height to keep the title clear of it. The fragment is created with
 * the activity's intent extras as its arguments and is added only on first creation.
 */
package com.pelnodor.yugou.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.fragment.AllInconmeFragment;
import com.pelnodor.yugou.util.ZZScUtil;

public class CashOwnInfoActivity extends AppCompatActivity {
    private TextView textView;
    private LinearLayout linery;
    FrameLayout frameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The translucent status flag is only available from API 19, so older devices keep the
        // normal status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_cash_own_info);

        View viewHead = findViewById(R.id.viewHead);
        // This cast only works while viewHead sits inside a LinearLayout in the layout file.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        layoutParams.height = ZZScUtil.getStatusBarHeight(this);
        viewHead.setLayoutParams(layoutParams);

        frameLayout=(FrameLayout)findViewById(R.id.framelayout);
        textView=(TextView)findViewById(R.id.textView_title);
        linery=(LinearLayout)findViewById(R.id.linearLayout1);
        textView.setText("现金收益明细");
        linery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashOwnInfoActivity.this.finish();
            }
        });

        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // another one here would stack a duplicate in the frame.
        if (savedInstanceState == null) {
            AllInconmeFragment homeFragment = new AllInconmeFragment(CashOwnInfoActivity.this, 1);
            homeFragment.setArguments(getIntent().getExtras());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.framelayout, homeFragment).commit();
        }
    }
}
