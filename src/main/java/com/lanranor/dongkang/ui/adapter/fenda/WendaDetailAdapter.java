package com.lanranor.dongkang.ui.adapter.fenda;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanranor.dongkang.ui.adapter.ExerciseAdapter;

import java.util.List;

/**
 * Pages of my earnings (交易明细, 提现明细): the fragments given, titled by the title at the same index.
 */
public class WendaDetailAdapter extends ExerciseAdapter {

    public WendaDetailAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
