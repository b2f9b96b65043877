/*
 * Serves a fixed array of fragments to a ViewPager, one page per array slot, in array order.
 */
package com.lanranor.dongkang.ui_new.adapter.plan;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ManagePagerAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;


    public ManagePagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null array yields a count of 0, so no page is asked for.
        if(fragments != null){
          return fragments[position];
        }
        return null;
    }

    @Override
    public int getCount() {
        if(fragments != null){
            return fragments.length;
        }
        return 0;
    }
}
