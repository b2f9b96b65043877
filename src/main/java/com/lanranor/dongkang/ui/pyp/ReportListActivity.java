/*
 * Shows a titled list screen with pull-to-refresh and a footer holding end and loading images,
 * both of which start invisible; tapping the back image finishes the activity. onCreate builds the
 * views, then runs initData, then attaches listeners, so im_fanhui is already found when it gets
 * its click listener. A pull calls getInfo again after a 500 ms delay.
 */
package com.lanranor.dongkang.ui.pyp;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;

public class ReportListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageView im_fanhui;
    private TextView tv_title;
    private SwipeRefreshLayout id_swipe_report;
    private ListView id_list_report;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    private View mListFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onClick(View v) {
        // Only the back image's id is handled; clicks from any other id have no effect.
        switch (v.getId()){
            case R.id.im_fanhui:
                finish();
                break;
        }
    }

    private void initView() {
        im_fanhui = $(R.id.im_fanhui);
        tv_title = $(R.id.tv_title);
        //显示标题
        tv_title.setText("健康报告");
        // The swipe layout and list must be found before SwipeRefreshUtil and addFootView use
        // them.
        id_swipe_report = $(R.id.id_swipe_report);
        id_list_report = $(R.id.id_list_report);
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_report,this,this);
        addFootView();
    }
    private void addFootView() {
        // The footer row is added visible, with both images invisible, so it takes its place at
        // the end of the list from the start.
        mListFooter = View.inflate(ReportListActivity.this, R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        Glide.with(com.lanranor.dongkang.ui.pyp.ReportListActivity.this).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        id_list_report.addFooterView(mListFooter);
    }

    private void initData() {
        getInfo();
    }
    private void initListener() {
        im_fanhui.setOnClickListener(this);
    }
    private void getInfo() {

    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Runs getInfo 500 ms after the pull, on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInfo();
            }
        }, 500);
    }
}
