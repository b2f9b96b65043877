/*
 * Shows the user's tryout applications as four tabs over a ViewPager, with one ApplyingFragment
 * per tab. Each fragment learns its tab through an "index" argument numbered from 1.
 */
package com.lanranor.dongkang.ui.tryout;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.tryout.PlayPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 试用计划
 */
public class TryoutPlanActivity extends BaseActivity {
    private ImageView im_fanhui;
    private TextView title;
    private TabLayout tabs_plan;
    private ViewPager viewpager_plan;
    /**
     * Tab titles in page order. There must be one title for each fragment that initData builds.
     */
    private String[] mTitles = {"申请中", "申请成功", "申请失败", "已发货"};
    private List<Fragment> fragments = new ArrayList<>();
    private int s = 1;
    private PlayPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tabs_plan = (TabLayout) findViewById(R.id.tabs_plan);
        viewpager_plan = (ViewPager) findViewById(R.id.viewpager_plan);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.title);
        title.setText("我的试用");
    }

    private void initData() {

        // Builds four pages, which matches the four titles. i = 0 gives index 1 and i = 3 gives
        // index 4. This is the same 1 to 4 numbering that the plan detail screen uses for these
        // four labels.
        for (int i = 0; i < 4; i++) {
            ApplyingFragment fragment = new ApplyingFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index",i+1);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        mAdapter = new PlayPagerAdapter(getSupportFragmentManager(), fragments, mTitles);
        viewpager_plan.setAdapter(mAdapter);
        // A limit of 4 is more than the 3 other pages, so every fragment stays alive once it has
        // been created.
        viewpager_plan.setOffscreenPageLimit(4);
        // This runs after setAdapter so the tabs are built from the adapter that is already in
        // place.
        tabs_plan.setupWithViewPager(viewpager_plan);
        tabs_plan.setTabsFromPagerAdapter(mAdapter);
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
