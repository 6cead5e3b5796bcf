/*
 * Hosts a TabLayout above a ViewPager of four feed pages, plus a sale button that opens
 * BesideActivity. onCreate binds the views, starts two frame animations and sizes a status-bar
 * spacer, then calls initdata. initdata builds the four TypeAr entries and calls reset, which
 * builds one fragment per entry and attaches mAdapter. typeList and fragmentsList are shared by
 * index: page i shows fragmentsList[i] under the title typeList[i]. The back key is consumed and
 * routed through doFinish, which needs a second press before the process exits.
 */
package com.pelnodor.yugou.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.SelectGridAdapter;
import com.pelnodor.yugou.entity.TypeAr;
import com.pelnodor.yugou.ui.beside.BesideActivity;
import com.pelnodor.yugou.ui.serial_new.PelnodorSerialFragment;
import com.pelnodor.yugou.ui.serial_new.talentSerial.MySerialFragment;
import com.pelnodor.yugou.util.DelayedHandler;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.ScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FirstFragmentActivity extends FragmentActivity implements View.OnClickListener {

    private AnimationDrawable ad2;
    private AnimationDrawable ad3;
    TextView button_frist, button_advance, button_sale;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.tl)
    TabLayout tl;
    @Bind(R.id.button_sale)
    TextView buttonSale;
    Button myImageView1;
    EventBus eventBus = EventBus.getDefault();

    private Fragment first;
    public static final String FIRST = "first";
    public static final String ADVANCEFRAGMENT = "advanceFragment";
    private Fragment advance;
    private RelativeLayout button_sale_re;
    private ImageView iv2, iv3;

    private int height;
    private View viewHead;
    private int position = 0;
    private int currentPage = 0;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    FragmentManager fm;
    private List<TypeAr> typeList;

    private TextView textone;
    private TextView texttwo;
    private TextView textthree;
    private TextView center;
    private ScrollGridView brandType;
    private SelectGridAdapter selectGridAdapter;
    private LinearLayout selectLinerlayout;
    private List<String> listName;
    private ListView lv_pop_list;
    private PopupWindow popupWindowDistance;
    private List<Integer> typeId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_fragment);
        // Must come after setContentView, since ButterKnife looks the bound ids up in the inflated
        // layout.
        ButterKnife.bind(this);

        fm = getSupportFragmentManager();
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);

        // Both image backgrounds must be animation drawables in the layout, otherwise these casts
        // throw ClassCastException.
        ad2 = (AnimationDrawable) iv2.getBackground();
        ad3 = (AnimationDrawable) iv3.getBackground();
        ad2.start();
        ad3.start();

        button_sale = (TextView) findViewById(R.id.button_sale);
        // 获取系统版本号
        if (Build.VERSION.SDK_INT >= 19) {
            height = ZZScUtil.getStatusBarHeight(this);
        } else {
            height = 0;
        }
        // 假想的Home页的View设置为对应的高度
        viewHead = (View) findViewById(R.id.viewHead);
        // The cast requires viewHead's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead
                .getLayoutParams();
        viewHeadParams.height = height;
        viewHead.setLayoutParams(viewHeadParams);

        button_sale_re = (RelativeLayout) findViewById(R.id.button_sale_re);
        button_sale.setOnClickListener(this);
        button_sale_re.setOnClickListener(this);
        // Must run after ButterKnife.bind, because reset uses the bound tl and viewpager.
        initdata();

    }

    /**
     * Filled by reset in typeList order, so index i is the fragment for page i; mAdapter.getItem
     * reads it directly.
     */
    private ArrayList<Fragment> fragmentsList;

    private void setAllBlack() {
        button_frist.setBackgroundColor(454955);
        button_advance.setBackgroundColor(454955);
        button_sale.setBackgroundColor(454955);
        button_frist.setTextColor(getResources().getColor(R.color.white));
        button_advance.setTextColor(getResources().getColor(R.color.white));
        button_sale.setTextColor(getResources().getColor(R.color.white));
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Both the button and its surrounding layout lead here, so a tap on either posts "13" on
        // the default EventBus and then opens BesideActivity.
        switch (v.getId()) {
            case R.id.button_sale_re:
            case R.id.button_sale:
                eventBus.post("13");
                Intent intent = new Intent();
                intent.setClass(this, BesideActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    public void showAll() {
        textone.setVisibility(View.VISIBLE);
        texttwo.setVisibility(View.VISIBLE);
        textthree.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so the analytics library sees each period
        // the activity is in the foreground.
        MobclickAgent.onResume(this);
    }

    /**
     * Only queues hide operations for whichever of first and advance exist; the caller still has
     * to commit the transaction.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (first != null) {
            transaction.hide(first);
        }
        if (advance != null) {
            transaction.hide(advance);
        }
    }

    private void setTab(int i) {
        switch (i) {

            default:
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the position field under the key "position" into the saved state.
        outState.putInt("position", position);
    }

    /**
     * Tab order is fixed: ids 1, 3, -1, 2. The id -1 marks the tab that gets MySerialFragment
     * instead of PelnodorSerialFragment.
     */
    public void initdata() {
        // typeList must be complete before reset runs, because mAdapter takes its count and titles
        // from it.
        typeList = new ArrayList<TypeAr>();
        TypeAr typeAr1 = new TypeAr();
        typeAr1.setName("推荐");
        typeAr1.setId(1);
        typeList.add(typeAr1);

        TypeAr typeAr2 = new TypeAr();
        typeAr2.setName("体验");
        typeAr2.setId(3);
        typeList.add(typeAr2);

        TypeAr typeAr3 = new TypeAr();
        typeAr3.setName("达人");
        typeAr3.setId(-1);
        typeList.add(typeAr3);

        TypeAr typeAr4 = new TypeAr();
        typeAr4.setName("福利社");
        typeAr4.setId(2);
        typeList.add(typeAr4);


        reset();
    }

    /**
     * If the first entry is checked, the result is null. Otherwise it is the ids of the checked
     * entries, in list order. Example: with ids 1, 3, -1, 2 and checks false, true, false, true,
     * the result is [3, 2].
     */
    public List<Integer> getId(List<TypeAr> list) {
        List<Integer> newId = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(0).isCheck()) {
                newId = null;
                break;
            } else if (list.get(i).isCheck()) {
                newId.add(list.get(i).getId());
            }
        }
        return newId;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish never runs; leaving goes
        // only through doFinish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    private void doFinish() {
        // 连续点击两次退出
        if (DelayedHandler.getInstance().doAgain(3000)) {
            System.exit(0);
        } else {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }

    public void reset() {
        // Tab taps move the pager here, while the TabLayoutOnPageChangeListener added below moves
        // the tab indicator on swipes, so the two stay in step.
        tl.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (TypeAr ty : typeList) {
            tl.addTab(tl.newTab().setText(ty.getName()));
        }
        fragmentsList = new ArrayList<Fragment>();
        Fragment firstFragment;
        for (TypeAr ty : typeList) {
            // With ids 1, 3, -1, 2 this yields PelnodorSerialFragment(1),
            // PelnodorSerialFragment(3), MySerialFragment and PelnodorSerialFragment(2), in that
            // page order.
            if (ty.getId() != -1) {
                firstFragment = new PelnodorSerialFragment(ty.getId());
            } else {
                firstFragment = new MySerialFragment();
            }

            fragmentsList.add(firstFragment);
        }
        // Rebuilds the tab list from the adapter's page titles, which are the same typeList names
        // added in the loop above.
        tl.setTabsFromPagerAdapter(mAdapter);

        TabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(
                tl);
        viewpager.addOnPageChangeListener(tabLayoutOnPageChangeListener);
        // fragmentsList is already filled at this point, so the getItem calls the pager makes on
        // attach find their fragments.
        viewpager.setAdapter(mAdapter);
        // With four pages, a limit of 4 keeps every other page attached, so swiping never
        // recreates a page's view.
        viewpager.setOffscreenPageLimit(4);
    }

    /**
     * Created while the activity is being constructed, before onCreate. Its methods read typeList
     * and fragmentsList, so it must not be asked for pages until reset has filled both.
     */
    private PagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public CharSequence getPageTitle(int position) {
            return typeList.get(position).getName();
        }

        @Override
        public int getCount() {
            return typeList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance; FragmentPagerAdapter calls this only when it has no
            // fragment stored for the position yet.
            return fragmentsList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    };


    /**
     * Reads the same typeList and fragmentsList as mAdapter. As a FragmentStatePagerAdapter, it
     * saves the state of pages that leave the window and removes their fragments.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            return typeList.get(position).getName();
        }

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment firstFragment = fragmentsList.get(position);
            return firstFragment;
        }

        /**
         * 这个方法用于更改数据后重新加载界面
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged,
            // so all pages are rebuilt from fragmentsList.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return typeList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    public View getTabView(int position) {
        return null;
    }
}
