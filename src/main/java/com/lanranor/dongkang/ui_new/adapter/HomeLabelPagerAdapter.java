/*
 * Pages label fragments, one per mete entry. addFragment gives the fragment that entry's mName
 * under the "mName" argument and appends it to an internal list. The page count comes from the
 * metes list, but getItem reads the fragment list. addFragment must therefore be called once per
 * mete, in the same order, before the pager asks for pages.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanranor.dongkang.info_new.home.NewHomeTeamInfo;
import com.lanranor.dongkang.ui_new.home.LabelFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeLabelPagerAdapter extends FragmentStatePagerAdapter {
    private List<LabelFragment> fragments;
    private List<NewHomeTeamInfo.MetesBean> metes;

    public HomeLabelPagerAdapter(FragmentManager fm, List<NewHomeTeamInfo.MetesBean> metes) {
        super(fm);
        this.metes = metes;
        fragments = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return metes.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(LabelFragment fragment, NewHomeTeamInfo.MetesBean mete) {
        Bundle bundle = new Bundle();
        bundle.putString("mName", mete.mName);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }
}
