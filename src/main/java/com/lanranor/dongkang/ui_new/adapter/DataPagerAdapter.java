package com.lanranor.dongkang.ui_new.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the data page (运动, 血糖, 血压, 体重): the fragments in the order they were added,
 * titled by the tab at the same index.
 */
public class DataPagerAdapter extends FragmentPagerAdapter {
    private String[] mTabs = {};
    private List<Fragment> mFragments = new ArrayList<>();

    public DataPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public void setTabs(String[] tabs) {
        mTabs = tabs;
    }

    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < mTabs.length ? mTabs[position] : null;
    }
}
