/*
 * Hosts the brand product screen: pads a header view to the status bar height, shows a
 * Product_BrandFragment in the main frame and a SelectFragment in a SlidingMenu, and exits the
 * process only on a second back press. onCreate sets the layout before init, which looks up views
 * and frames from it.
 */
package com.pelnodor.yugou.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.Product_BrandFragment;
import com.pelnodor.yugou.util.DelayedHandler;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.SlidingMenu;

public class BrandFragment_one extends FragmentActivity {
    private LayoutInflater inflater;
    private View viewHead;
    /**
     * Static, so other code can reach it; each init call replaces it.
     */
    public static SlidingMenu menu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_brand_fragment_one);
        init();
    }

    public void init(){
        viewHead = findViewById(R.id.viewHead);
        LinearLayout.LayoutParams viewparams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        // The header view becomes as tall as the status bar height ZZScUtil reports for this
        // activity.
        viewparams.height = ZZScUtil.getStatusBarHeight(this);
        viewHead.setLayoutParams(viewparams);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame_one, new Product_BrandFragment(this))
                .commit();
                //实例化滑动菜单
                menu = new SlidingMenu(this);
                menu.setMode(1);
                //设置触摸屏幕的模式
                menu.setTouchModeAbove(1);
                menu.setShadowWidthRes(R.dimen.shadow_width);
                menu.setShadowDrawable(R.drawable.shadow);
                //设置滑动菜单视图的宽度
                menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
                //设置渐入渐出效果的值
                menu.setFadeDegree(0.35f);
                menu.attachToActivity(this, 1);
                // This replaces the touch mode 1 set above, so mode 2 is the one in effect.
                menu.setTouchModeAbove(2);
                menu.setMenu(R.layout.sliding_menu_menu);
                getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SelectFragment()).commit();
                menu.showMenu();
                menu.showContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            // Returning true consumes the back press, so the default handling in super never
            // finishes the activity.
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    private void doFinish() {
        // doAgain is taken as true when this press falls within 3000 ms of the previous one; e.g.
        // presses 2 s apart exit the process.
        boolean isDouble = DelayedHandler.getInstance().doAgain(3 * 1000);
        if(isDouble){//点击两手三秒的时间
            System.exit(0);
        }else{
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }
}
