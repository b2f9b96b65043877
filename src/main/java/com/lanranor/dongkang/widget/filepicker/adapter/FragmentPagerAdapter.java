/*
 * Supplies a ViewPager with pages from a fragment list and optional titles given by the caller,
 * built on FragmentStatePagerAdapter. setFragments swaps the whole list: it removes the old
 * fragments from the FragmentManager, then notifies the pager. getItemPosition returns
 * POSITION_NONE, so every page is rebuilt from the new list.
 */
package com.lanranor.dongkang.widget.filepicker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList;
    private List<String> titleArray;
    private FragmentManager fm;

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titleArray) {
        this(fm);
        // The caller's list is kept by reference, so later changes to it affect the pager.
        this.fragmentList = fragments;
        this.titleArray = titleArray;
    }

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm);
        this.fragmentList = fragments;
    }

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    public void setFragments(ArrayList<Fragment> newFragmentList) {
        if (fragmentList != null) {
            // The removal is committed and executed at once with executePendingTransactions, so
            // the old fragments are gone before notifyDataSetChanged asks for new pages. With no
            // previous list, nothing is removed.
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : fragmentList) {
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }
        fragmentList = newFragmentList;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no title list every page gets an empty title; with one, position must be within its
        // size.
        return titleArray != null ? titleArray.get(position):"";
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Always recreate pages so replaced fragments are shown
        return POSITION_NONE;
    }
}
