package com.lanranor.dongkang.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanranor.dongkang.fragment.FragmentAdapter;

import java.util.List;

/**
 * Pager of a fixed list of fragments with a tab title each: page i is fragments.get(i) titled
 * titles[i].
 */
public class ClassPagerAdapter extends FragmentAdapter {

    private String[] titles;

    public ClassPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
