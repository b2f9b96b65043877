/*
 * Hands a FragmentPagerAdapter the question fragments by position, from the list given at
 * construction; the list is kept, not copied, so the pager shows what it holds.
 */
package com.lanranor.dongkang.ui_new.exam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per question fragment of ExamActivityV2, in list order.
 */
public class ExamFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public ExamFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return fragments == null ? 0 : fragments.size();
    }
}
