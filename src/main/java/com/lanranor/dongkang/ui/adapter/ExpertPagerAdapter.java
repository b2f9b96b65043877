/*
 * Supplies the pages and tab titles for a pager: setTabs stores the tab list and adds one
 * ExpertListFragment per tab, so page i is titled by tab i.
 */
package com.lanranor.dongkang.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanranor.dongkang.info_new.ExpertLabelInfo;
import com.lanranor.dongkang.ui.fenda.ExpertListFragment;

import java.util.ArrayList;
import java.util.List;

// 团队专家
public class ExpertPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
        // Returns null when no tabs have been set, which is also the state before setTabs.
        if (mFragments == null || mFragments.isEmpty()) {
            return null;
        }
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        if (mFragments != null) {
            return mFragments.size();
        }
        return 0;
    }

    public ExpertPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    private List<ExpertLabelInfo.MetesBean> mTabs;

    @Override
    public CharSequence getPageTitle(int position) {

        String title = "";
        if (mTabs != null) {
            // The title comes from the tab at the same index as the page; before setTabs it is an
            // empty string.
            title = mTabs.get(position).mName;
        }
        return title;
    }

    /**
     * Each call appends a new fragment for every tab and does not clear the existing list, so the
     * page count grows with every call. The fragments are created without arguments. It returns
     * this so the call can be chained after the constructor.
     */
    public ExpertPagerAdapter setTabs(List<ExpertLabelInfo.MetesBean> tabs) {
        mTabs = tabs;
        for (int i = 0; i < tabs.size(); i++) {
            mFragments.add(new ExpertListFragment());
        }
        return this;
    }


}
