package com.lanranor.dongkang.ui.adapter.tryout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanranor.dongkang.ui.adapter.ClassPagerAdapter;

import java.util.List;

/**
 * The titled pager of the tryout applications, one page per state.
 */
public class PlayPagerAdapter extends ClassPagerAdapter {

    public PlayPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
