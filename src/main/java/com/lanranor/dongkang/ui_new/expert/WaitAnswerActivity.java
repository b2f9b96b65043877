/*
 * Shows the activity_wait_answer screen titled "待回答", with a back image that finishes the
 * activity.
 */
package com.lanranor.dongkang.ui_new.expert;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;

public class WaitAnswerActivity extends BaseActivity {

    private ImageView mImFanhui;
    private TextView mTvTitle;
    private TextView mTvUserName,mTvQDesc,mTvTime,mTvAnswerDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_answer);
        // initView must run before initListener, which attaches the click handler to mImFanhui.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mImFanhui = (ImageView) findView(R.id.im_fanhui);
        mTvTitle =  findView(R.id.tv_title);
        mTvUserName =  findView(R.id.tv_user_name);
        mTvQDesc =  findView(R.id.tv_q_desc);
        mTvTime =  findView(R.id.tv_time);
        mTvAnswerDesc =  findView(R.id.tv_wait_answer);
        mTvTitle.setText("待回答");
    }

    private void initListener() {
        mImFanhui.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The base handler runs first; a tap on im_fanhui then closes the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            default:
                break;
        }
    }
    private void initData() {

    }
}
