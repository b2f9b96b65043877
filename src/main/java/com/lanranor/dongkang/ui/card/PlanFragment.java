/*
 * Shows a list of plans. initView inflates fragment_plan and finds its ListView, and initData
 * attaches a DefinePlanAdapter built with a null list, so initView must run before initData.
 */
package com.lanranor.dongkang.ui.card;

import android.view.View;
import android.widget.ListView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.DefinePlanAdapter;
import com.lanranor.dongkang.ui.base.BaseFragment;

public class PlanFragment extends BaseFragment {
    private android.widget.ListView id_list_plan;

    @Override
    protected View initView() {
        view=View.inflate(mActivity,R.layout.fragment_plan,null);
        id_list_plan=(ListView)$(R.id.id_list_plan);
        return view;
    }

    @Override
    protected void initData() {
        DefinePlanAdapter adapter=new DefinePlanAdapter(mActivity,null);
        id_list_plan.setAdapter(adapter);
    }
}
