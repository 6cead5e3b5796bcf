/*
 * Shows the user's orders in four swipeable pages, all, awaiting payment, awaiting receipt and
 * finished, each a WaitPayOrderFragment built with its status number. The ViewPager and the four
 * tab TextViews are kept in step both ways: tapping a tab changes the page, and a page change
 * marks that tab selected. The "goTo" extra picks the starting page, and while the activity lives
 * it listens on the EventBus for the string "update", asking each page whose view exists to
 * reload.
 */
package com.pelnodor.yugou.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.OrderViewPagerAdapter;
import com.pelnodor.yugou.ui.fragment.WaitPayOrderFragment;
import com.pelnodor.yugou.util.ZZScUtil;

import java.util.ArrayList;

/**
 * 我的订单：全部、待付款、待收货、已完成四页，goTo 指定打开哪一页；订单取消后（WaitPay 发出 "update"）各页重新加载
 */
public class AllOrderActivity extends FragmentActivity {

    private ViewPager viewPager;
    private TextView[] tabs;
    private ArrayList<Fragment> fragmentsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 19 the status bar is drawn translucent over the layout, and viewHead below is
        // sized to the status bar height so the title bar is not hidden under it.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_all_order);

        View viewHead = findViewById(R.id.viewHead);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        layoutParams.height = ZZScUtil.getStatusBarHeight(this);
        viewHead.setLayoutParams(layoutParams);

        ((TextView) findViewById(R.id.textView_title)).setText("我的订单");
        findViewById(R.id.linearLayout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 0 全部（不按状态）, 1 待付款, 2 待收货, 3 已完成
        fragmentsList = new ArrayList<Fragment>();
        // The loop index is the status: page i gets status i and lines up with tab i below, so
        // pages and tabs must stay in the same order.
        for (int status = 0; status < 4; status++) {
            fragmentsList.add(WaitPayOrderFragment.newInstance(this, status));
        }

        tabs = new TextView[]{(TextView) findViewById(R.id.order_all), (TextView) findViewById(R.id.order_wait_pay),
                (TextView) findViewById(R.id.order_wait_con), (TextView) findViewById(R.id.order_finish)};
        viewPager = (ViewPager) findViewById(R.id.order_pager);
        viewPager.setAdapter(new OrderViewPagerAdapter(getSupportFragmentManager(), fragmentsList));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        // goTo defaults to 0, the all page. selectTab is also called by hand because
        // setCurrentItem on the page already current, e.g. 0 on a new pager, does not fire
        // onPageSelected.
        int goTo = getIntent().getIntExtra("goTo", 0);
        viewPager.setCurrentItem(goTo);
        selectTab(goTo);
        // Registered only after fragmentsList is filled, since onEventMainThread walks that list;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(String event) {
        if ("update".equals(event)) {
            for (Fragment page : fragmentsList) {
                if (page.getView() != null) { // a page not made yet loads when it is
                    ((WaitPayOrderFragment) page).update();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Exactly one tab ends up selected, the one at position; every other tab is cleared.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }
}
