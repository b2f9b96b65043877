/*
 * Sets the title from the "from" extra and hosts a RecordFragment in id_fl_record. The tid and
 * userId extras are passed to the fragment unchanged as its arguments.
 */
package com.lanranor.dongkang.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.RecordFragment;

public class HealthRecordActivity extends BaseActivity {

    private ImageView im_fanhui;
    private RecordFragment recordFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_record);
        initUI();
        initData();
        initListener();
    }

    private void initUI() {
        im_fanhui=(ImageView)$(R.id.im_fanhui);
        TextView tv_title=(TextView)$(R.id.tv_main_title);
        String fanganFrom = getIntent().getStringExtra("from");
        // "fangan" picks the plan title; any other value, or no extra at all, picks the report
        // title. Calling equals on the literal avoids a null check.
        if ("fangan".equals(fanganFrom)){
            tv_title.setText("获取方案");
        }else {
            tv_title.setText("健康报告");
        }

    }

    private void initData() {
        String tid = getIntent().getStringExtra("tid");
        String userId = getIntent().getStringExtra("userId");

        recordFragment = new RecordFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("tid",tid);
        bundle1.putString("userId",userId);
        recordFragment.setArguments(bundle1);
        // replace puts a new fragment into the container each time onCreate runs, without adding a
        // back-stack entry, so the back button closes the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_fl_record,recordFragment).commit();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
