/*
 * Gives a ViewPager one page per Fragment in the given list, in list order; the page count is the
 * list size, and the list is the caller's own, held by reference.
 */
package com.pelnodor.yugou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页：一页一个 Fragment
 */
public class OrderViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentsList;

    public OrderViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentsList = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when its fragment manager has none for
        // this position yet.
        return fragmentsList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentsList.size();
    }
}
