/*
 * Shows the user's answers in two tabs, a pending list and a full list, each backed by its own
 * fragment in a ViewPager bound to a TabLayout. Page start and end are reported to MobclickAgent
 * in onResume and onPause. A relaunch through onNewIntent reads an isBack flag from the new
 * intent.
 */
package com.lanranor.dongkang.ui.fenda;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.fenda.MyAnswerAdapter;
import com.lanranor.dongkang.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyAnswerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView im_fanhui;
    private TextView title;
    private TabLayout tabs_my_answer;//Tab 的真正实现
    private ViewPager viewpager_my_answer; //页面的容器
    /**
     * Tab titles in the same order as the fragments added in initData: index 0 is the pending
     * list, index 1 is all answers.
     */
    private String[] mTitles = {"待回答","全部"};
    private List<Fragment> fragments = new ArrayList<>();
    private WaitAnswerFragment waitAnswerFragment;
    private AllAnswerFragment allAnswerFragment;
    private MyAnswerAdapter mAdapter;
    private String url = "https://api.health-app.example/json/fenDaList.htm";//获取我的回答信息
    private String page;
    private boolean isBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_answer);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.tv_title);
        tabs_my_answer = (TabLayout) findViewById(R.id.tabs_my_answer);
        viewpager_my_answer  = (ViewPager) findViewById(R.id.viewpager_my_answer) ;
        title.setText("我的回答");
    }
    private void initData() {
        waitAnswerFragment = new WaitAnswerFragment();
        allAnswerFragment = new AllAnswerFragment();
        // Added in the order of mTitles, so the first tab shows pending answers and the second
        // shows all.
        fragments.add(waitAnswerFragment);
        fragments.add(allAnswerFragment);
        mAdapter = new MyAnswerAdapter(getSupportFragmentManager(),fragments,mTitles);
        viewpager_my_answer.setAdapter(mAdapter);
        // setupWithViewPager links tab selection with page swipes; setTabsFromPagerAdapter then
        // fills the tabs from the adapter's page titles.
        tabs_my_answer.setupWithViewPager(viewpager_my_answer);
        tabs_my_answer.setTabsFromPagerAdapter(mAdapter);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.im_fanhui:
               finish();
                break;
        }
    }
    public void onResume() {
        super.onResume();
        // Each onPageStart here is matched by onPageEnd in onPause with the same class name, so
        // every page visit is reported as a start and end pair.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the isBack read below sees the
        // relaunch extras; a missing extra gives false.
        setIntent(intent);
        Intent intent1 = this.getIntent();
        if (intent1!=null){
            isBack = intent1.getBooleanExtra("isBack",false);
            LogUtil.e("onNewIntent====",isBack+"");
        }
    }
}
