package com.lanranor.dongkang.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The titled pager of the record screen (information and archive reports).
 */
public class RecordPagerAdapter extends ClassPagerAdapter {

    public RecordPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
