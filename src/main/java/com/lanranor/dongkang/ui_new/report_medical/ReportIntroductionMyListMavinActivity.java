/*
 * Hosts two fragments in a pager under a two-tab header. Page 0 is
 * ReportHealthServiceInfoMavinFragment, chosen by ll_xz_my and marked by line_xz2 and tv_xz_my.
 * Page 1 is ReportIntroductionMyListMavinFragment, chosen by ll_zx_all and marked by line_xz1 and
 * tv_xz_all. Header clicks jump to a page without animation and restyle the header, and
 * MyPageChangeListener applies the same styling when the page changes by swiping, so both paths
 * must keep that mapping. The back control finishes the activity.
 */
package com.lanranor.dongkang.ui_new.report_medical;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.FragmentAdapter;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.MyViewPagerByMain;

import java.util.ArrayList;
import java.util.List;

public class ReportIntroductionMyListMavinActivity extends BaseActivity implements View.OnClickListener {
    View line_xz1, line_xz2, ll_zx_all, ll_xz_my;
    /**
     * These equal the fragment indices, because fragment1 is added before fragment2.
     */
    private static final int TAB_0 = 0; //作为标记查找当前的Tab
    private static final int TAB_1 = 1;
    MyViewPagerByMain viewPager;
    FragmentAdapter adapter;
    TextView tv_xz_all, tv_xz_my;
    List<Fragment> fragments = new ArrayList<>();
    TextView tv_tv1;
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_introduction_my_list_mavin);
        initView();
        initListener();
    }

    private void initView() {
        TAG = "我的体检报告服务 列表 专家版";
        line_xz1 = $(R.id.line_xz1);
        line_xz2 = $(R.id.line_xz2);
        ll_zx_all = $(R.id.ll_zx_all);
        ll_xz_my = $(R.id.ll_xz_my);
        viewPager = (MyViewPagerByMain) $(R.id.viewPager);
        tv_xz_all = (TextView) $(R.id.tv_xz_all);
        tv_xz_my = (TextView) $(R.id.tv_xz_my);
        tv_tv1 = (TextView) $(R.id.tv_tv1);
        rl_fanhui = (RelativeLayout) $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("我的服务");

        ReportHealthServiceInfoMavinFragment fragment1 = new ReportHealthServiceInfoMavinFragment();
        ReportIntroductionMyListMavinFragment fragment2 = new ReportIntroductionMyListMavinFragment();
        viewPager.setNoScroll(false);
        // The add order fixes the page indices that onClick and MyPageChangeListener rely on.
        fragments.add(fragment1);
        fragments.add(fragment2);
        ll_xz_my.setOnClickListener(this);
        ll_zx_all.setOnClickListener(this);
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // A limit of 2 covers both pages of this two-fragment pager.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    @Override
    public void onClick(View v) {
        // Both underlines are hidden first, so only the one for the clicked tab is shown again
        // below.
        ViewUtils.showViews(View.INVISIBLE, line_xz1, line_xz2);
        switch (v.getId()) {
            case R.id.ll_zx_all:
                // The names cross here: ll_zx_all leads to page 1 and ll_xz_my leads to page 0.
                viewPager.setCurrentItem(1, false);
                ViewUtils.showViews(View.VISIBLE, line_xz1);
                tv_xz_all.setTextColor(OtherUtils.getColor(R.color.main_color));
                tv_xz_my.setTextColor(OtherUtils.getColor(R.color.char_color16));
                break;
            case R.id.ll_xz_my:
                viewPager.setCurrentItem(0, false);
                ViewUtils.showViews(View.VISIBLE, line_xz2);
                tv_xz_all.setTextColor(OtherUtils.getColor(R.color.char_color16));
                tv_xz_my.setTextColor(OtherUtils.getColor(R.color.main_color));
                break;
        }
    }

    //自定义viewpager数据切换监听的实现类
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            //刷新界面
            switch (position) {
                // Matches the ll_xz_my click branch, so swiping to page 0 looks the same as
                // tapping that tab.
                case TAB_0: {
                    viewPager.setCurrentItem(TAB_0, false);
                    line_xz1.setVisibility(View.INVISIBLE);
                    line_xz2.setVisibility(View.VISIBLE);
                    tv_xz_all.setTextColor(OtherUtils.getColor(R.color.char_color16));
                    tv_xz_my.setTextColor(OtherUtils.getColor(R.color.main_color));
                    break;
                }
                // Matches the ll_zx_all click branch for page 1.
                case TAB_1: {
                    viewPager.setCurrentItem(TAB_1, false);
                    line_xz2.setVisibility(View.INVISIBLE);
                    line_xz1.setVisibility(View.VISIBLE);
                    tv_xz_all.setTextColor(OtherUtils.getColor(R.color.main_color));
                    tv_xz_my.setTextColor(OtherUtils.getColor(R.color.char_color16));
                    break;
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
