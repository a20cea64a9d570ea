/*
 * Keeps two parallel lists, fragments and titles, that addFragment grows together;
 * FragmentPagerAdapter then reads page count, pages and tab titles by index from them.
 */
package com.weldarel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a dashboard's ViewPager, one fragment and tab title each, in the order they are added.
 */
public class HomeTabAdapter extends FragmentPagerAdapter {

    /**
     * Kept in step with mTitleList because addFragment is the only writer: index i of each list
     * describes page i.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mTitleList = new ArrayList<>();

    public HomeTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Pages should all be added before the adapter is given to a ViewPager, since getCount reads
     * the list size directly.
     */
    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mTitleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // position yet.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
