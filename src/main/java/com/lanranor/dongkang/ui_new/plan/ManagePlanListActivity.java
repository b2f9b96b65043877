/*
 * Hosts two plan fragments in a ViewPager under a two-item header built from FrameLayouts, each
 * with a label and an underline. The intent's tid is passed to both fragments before the pager
 * adapter is set. Taps on a header item and page swipes both lead to setSelectTab, which recolors
 * the labels and shows one underline. Selecting the second page also makes planOpenFragment
 * request its data whenever its isHttp() returns false.
 */
package com.lanranor.dongkang.ui_new.plan;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui_new.adapter.plan.ManagePagerAdapter;

/**
 * 管理计划
 */

public class ManagePlanListActivity extends BaseActivity {


    private ImageView im_fanhui;
    private TextView tv_title;
    private TabLayout id_tab_manage;
    private FrameLayout id_fl_no_open;
    private FrameLayout id_fl_opened;
    private TextView id_tv_no_open;
    private TextView id_tv_opened;
    private View id_view_no_open;
    private View id_view_opened;
    private ViewPager id_viewpager_manage;


    private Fragment[] fragments;
    private PlanNoOpenFragment planNoOpenFragment;
    private PlanOpenFragment planOpenFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_plan);

        // initView must run first because initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();


    }

    private void initView() {
        im_fanhui = (ImageView) findView(R.id.im_fanhui);
        tv_title = (TextView) findView(R.id.tv_title);
        id_tab_manage = (TabLayout) findView(R.id.id_tab_manage);

        id_fl_no_open = (FrameLayout) findView(R.id.id_fl_no_open);
        id_fl_opened = (FrameLayout) findView(R.id.id_fl_opened);
        id_tv_no_open = (TextView) findView(R.id.id_tv_no_open);
        id_tv_opened = (TextView) findView(R.id.id_tv_opened);
        id_view_no_open = findView(R.id.id_view_no_open);
        id_view_opened = findView(R.id.id_view_opened);
        id_viewpager_manage = (ViewPager) findView(R.id.id_viewpager_manage);
        //标题
        tv_title.setText("管理计划");
    }


    private void initData() {
        String tid = getIntent().getStringExtra("tid");

        planNoOpenFragment = new PlanNoOpenFragment();
        // Both fragments receive the same tid, which is null when the intent lacks the extra.
        planNoOpenFragment.setTid(tid);

        planOpenFragment = new PlanOpenFragment();
        planOpenFragment.setTid(tid);

        // Array order is page order: planNoOpenFragment is page 0 and planOpenFragment is page 1,
        // matching setSelectTab and onClick.
        fragments = new Fragment[]{planNoOpenFragment, planOpenFragment};

        ManagePagerAdapter managePagerAdapter = new ManagePagerAdapter(getSupportFragmentManager(), fragments);
        id_viewpager_manage.setAdapter(managePagerAdapter);

    }


    private void initListener() {
        // The activity itself is the click listener; onClick below dispatches by view id after
        // BaseActivity's own onClick.
        im_fanhui.setOnClickListener(this);

        id_fl_no_open.setOnClickListener(this);
        id_fl_opened.setOnClickListener(this);

        id_viewpager_manage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setSelectTab(position);
                // The second page requests data when it is selected while isHttp() returns false,
                // so it can repeat until that turns true.
                if(!planOpenFragment.isHttp()&&position==1){
                    planOpenFragment.requestHttp();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.id_fl_no_open:
                // Switches pages without animation and restyles the header at once; if the page
                // actually changes, onPageSelected calls setSelectTab again, which only resets the
                // same colors and visibility.
                id_viewpager_manage.setCurrentItem(0,false);
                setSelectTab(0);
                break;
            case R.id.id_fl_opened:
                id_viewpager_manage.setCurrentItem(1,false);
                setSelectTab(1);
                break;
        }
    }

    private void setSelectTab(int position) {
        // Only positions 0 and 1 change anything; onCreate never calls this, so the header keeps
        // its layout styling until the first tap or page change.
        if (position == 0) {
            id_tv_no_open.setTextColor(ContextCompat.getColor(this, R.color.main_color));
            // Only the selected underline gets its color; the other is hidden rather than
            // recolored.
            id_view_no_open.setBackgroundColor(ContextCompat.getColor(this, R.color.main_color));
            id_tv_opened.setTextColor(ContextCompat.getColor(this, R.color.char_color_8b8b8b));
            id_view_no_open.setVisibility(View.VISIBLE);
            id_view_opened.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            id_tv_opened.setTextColor(ContextCompat.getColor(this, R.color.main_color));
            id_view_opened.setBackgroundColor(ContextCompat.getColor(this, R.color.main_color));
            id_tv_no_open.setTextColor(ContextCompat.getColor(this, R.color.char_color_8b8b8b));
            id_view_opened.setVisibility(View.VISIBLE);
            id_view_no_open.setVisibility(View.INVISIBLE);
        }
    }

}
