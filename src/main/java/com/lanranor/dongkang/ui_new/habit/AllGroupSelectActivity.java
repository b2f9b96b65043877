/*
 * Shows a single AllXiaoZuFragment2 in the id_fl_all_group container under a titled bar, and its
 * back button finishes the activity. On recreation it looks the fragment up by the "allGroup" tag,
 * so the instance the FragmentManager restored is reused rather than a second copy being added on
 * top of it.
 */
package com.lanranor.dongkang.ui_new.habit;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.xiaozu.AllXiaoZuFragment2;

public class AllGroupSelectActivity extends BaseActivity {

    private ImageView im_fanhui;
    private Bundle savedInstanceState;
    private AllXiaoZuFragment2 allGroupFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because initView runs after setContentView and needs it to decide
        // whether a restored fragment can exist.
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_group_all);
        initView();
        initListener();
    }

    private void initView() {
        im_fanhui = (ImageView) findView(R.id.im_fanhui);
        TextView tv_title =  (TextView)findView(R.id.tv_title);
        tv_title.setText("全部小组");

        FragmentManager fm = getSupportFragmentManager();
        // Only a recreated activity can have a fragment tagged "allGroup" in its manager, so the
        // lookup is skipped on a first launch.
        if (savedInstanceState != null) {
            allGroupFragment = (AllXiaoZuFragment2) fm.findFragmentByTag("allGroup");
        }
        if (allGroupFragment == null) {
            allGroupFragment = new AllXiaoZuFragment2();
        }
        // Adding a fragment that is already added throws IllegalStateException, so a restored
        // instance is only shown.
        if (!allGroupFragment.isAdded()) {
            fm.beginTransaction().add(R.id.id_fl_all_group, allGroupFragment, "allGroup").show(allGroupFragment).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().show(allGroupFragment).commitAllowingStateLoss();
        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()== R.id.im_fanhui){
            finish();
        }
    }

}
