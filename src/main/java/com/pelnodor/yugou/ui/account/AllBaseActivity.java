/*
 * Makes the status bar translucent on API 19 and later and keeps its height, so that a subclass
 * can size a spacer view with id viewHead to sit under it. The subclass must call setHeadHeight
 * after setting its content view, because the spacer is looked up by id.
 */
package com.pelnodor.yugou.ui.account;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.util.ZZScUtil;

public class AllBaseActivity extends AppCompatActivity{
    /**
     * When true, setHeadHeight collapses the spacer to zero height, so content runs under the
     * status bar.
     */
    public boolean isShowAll = false;
    public int height;
    public View viewHead;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        } else {
            // The status bar is not made translucent here, so the spacer needs no height.
            height = 0;
        }

    }

    public void setHeadHeight() {
        if(isShowAll){
            height = 0;
        }
        // The spacer's parent must be a LinearLayout, or the cast on the next line throws
        // ClassCastException.
        viewHead = (View) findViewById(R.id.viewHead);
        LinearLayout.LayoutParams viewHeadLP = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        viewHeadLP.height = height;
        viewHead.setLayoutParams(viewHeadLP);
    }
}
