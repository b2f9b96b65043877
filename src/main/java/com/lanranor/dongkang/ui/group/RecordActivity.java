/*
 * Shows a two-tab screen whose pages are an information fragment and a record fragment, switched
 * by a TabLayout bound to a ViewPager. onCreate binds the views first, then builds the pages from
 * the launching intent's "gid" and "uid" extras, then wires the back button, and initData relies
 * on the views that initView has already found.
 */
package com.lanranor.dongkang.ui.group;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.InformationFragment;
import com.lanranor.dongkang.fragment.RecordFragment;
import com.lanranor.dongkang.ui.adapter.RecordPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity {

    private ImageView im_fanhui;
    private TabLayout mTabHealth;
    private ViewPager mViewPager;

    private RecordPagerAdapter recordAdapter;

    private List<Fragment> mFragments;
    /**
     * Tab captions in page order; RecordPagerAdapter receives this array along with mFragments, so
     * index 0 labels the information page and index 1 the record page.
     */
    private String[] mTitles = {"完善资料", "档案报告"};
    private InformationFragment informatonFragment;
    private RecordFragment recordFragment;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helath_record);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTabHealth = (TabLayout) findViewById(R.id.id_tab_health);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager_health);

        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);

        title = (TextView) findViewById(R.id.tv_title_title);
        title.setText("健康档案");
    }

    private void initData() {
        String gid = getIntent().getStringExtra("gid");
        String uid = getIntent().getStringExtra("uid");
        mFragments = new ArrayList<>();
        // One Bundle is passed as arguments to both fragments, so both read the same gid and uid;
        // either value is null if the intent lacks that extra.
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        bundle.putString("uid", uid);
        informatonFragment = new InformationFragment();
        recordFragment = new RecordFragment();
        informatonFragment.setArguments(bundle);
        recordFragment.setArguments(bundle);
        mFragments.add(informatonFragment);
        mFragments.add(recordFragment);
        recordAdapter = new RecordPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(recordAdapter);
        // Must come after setAdapter, because setupWithViewPager builds the tabs from the
        // adapter's pages and titles.
        mTabHealth.setupWithViewPager(mViewPager);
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
