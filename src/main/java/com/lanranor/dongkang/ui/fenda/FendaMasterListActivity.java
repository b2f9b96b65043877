/*
 * Hosts an ExpertListFragment inside a swipe-to-refresh container and forwards pull gestures to
 * it. The activity hands its SwipeRefreshLayout to the fragment before adding it, so initView must
 * run before initData. A pull waits 500 ms and then calls the fragment's refreshData.
 */
package com.lanranor.dongkang.ui.fenda;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;

public class FendaMasterListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeMaster;
    private ImageView mImFanhui;
    private TextView mTvTitle;
    private ExpertListFragment mExpertListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenda_master_list);

        initView();
        initData();
        initListener();
    }


    private void initView() {
        mSwipeMaster = (SwipeRefreshLayout) findView(R.id.swipe_master);
        mImFanhui = (ImageView)findView(R.id.im_fanhui);
        mTvTitle = (TextView)findView(R.id.tv_title_bar_text);
        mTvTitle.setText("大咖问答");

        SwipeRefreshUtil.setSiwpeLayout(mSwipeMaster, this, this);

    }

    private void initData() {
        mExpertListFragment = new ExpertListFragment();
        mExpertListFragment.setSwipeRefresh(mSwipeMaster);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_master, mExpertListFragment)
                .show(mExpertListFragment)
                .commitAllowingStateLoss();
    }

    private void initListener(){
        // The back image uses the handler below, which first defers to the inherited onClick from
        // BaseActivity and then finishes on this id.
        mImFanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.im_fanhui:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mExpertListFragment.refreshData();
            }
        }, 500);
    }
}
