/*
 * Shows a list of schemes. initView inflates fragment_fangan and finds its ListView, and initData
 * attaches a SchemeListAdapter built with a null list, so initView must run before initData.
 */
package com.lanranor.dongkang.ui.card;

import android.view.View;
import android.widget.ListView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.SchemeListAdapter;
import com.lanranor.dongkang.ui.base.BaseFragment;

public class SchemeFragment extends BaseFragment {

    private android.widget.ListView id_list_scheme;

    @Override
    protected View initView() {
        view=View.inflate(mActivity,R.layout.fragment_fangan,null);
        id_list_scheme=(ListView)$(R.id.id_list_scheme);
        return view;
    }

    @Override
    protected void initData() {
        SchemeListAdapter adapter=new SchemeListAdapter(mActivity,null);
        id_list_scheme.setAdapter(adapter);
    }
}
