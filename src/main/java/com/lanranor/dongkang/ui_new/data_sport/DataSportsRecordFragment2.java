/*
 * Supplies the second sports-record page. initLayout only inflates its layout, and initView and
 * initData are empty, so no data is loaded.
 */
package com.lanranor.dongkang.ui_new.data_sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.BaseFragment;

public class DataSportsRecordFragment2 extends BaseFragment {
    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return  inflater.inflate(R.layout.fragment_data_sports_record2,container,false);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
