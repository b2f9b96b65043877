package com.lanranor.dongkang.ui.adapter.fenda;

import android.app.Activity;

import com.lanranor.dongkang.ui.adapter.CommonNullAdapter;

/**
 * The one placeholder row of a question list that has no questions.
 */
public class NullAdapterAnswer extends CommonNullAdapter {

    public NullAdapterAnswer(Activity context) {
        super(context, null, "暂无问题");
    }
}
