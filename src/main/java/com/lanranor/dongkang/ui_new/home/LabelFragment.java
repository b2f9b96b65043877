/*
 * Shows one label: initView inflates the label item layout into the container and sets its text
 * from the "mName" argument; initData does nothing.
 */
package com.lanranor.dongkang.ui_new.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.base.BaseFragment;

public class LabelFragment extends BaseFragment {
    @Override
    protected View initView() {
        view = LayoutInflater.from(mActivity).inflate(R.layout.home_label_item, container, false);
        TextView id_tv_labelName = findView(R.id.id_tv_labelName);
        // The fragment must be created with arguments holding "mName"; otherwise getArguments()
        // returns null.
        id_tv_labelName.setText(getArguments().getString("mName"));
        return view;
    }

    @Override
    protected void initData() {

    }
}
