package com.lanranor.dongkang.ui.adapter.fenda;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanranor.dongkang.ui.adapter.ExerciseAdapter;

import java.util.List;

/**
 * Pages of my answers (待回答, 全部): the fragments given, titled by the title at the same index.
 */
public class MyAnswerAdapter extends ExerciseAdapter {

    public MyAnswerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
