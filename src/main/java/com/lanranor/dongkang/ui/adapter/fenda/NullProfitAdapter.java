package com.lanranor.dongkang.ui.adapter.fenda;

import android.app.Activity;

import com.lanranor.dongkang.ui.adapter.CommonNullAdapter;

/**
 * The one placeholder row of an earnings or withdrawal list that has no records.
 */
public class NullProfitAdapter extends CommonNullAdapter {

    public NullProfitAdapter(Activity context) {
        super(context, null, "暂无记录");
    }
}
