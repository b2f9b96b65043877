/*
 * Hosts three pages in a MyViewPagerByMain under a three-tab bar, where each tab is a LinearLayout
 * with a label and an underline. initData binds the views, builds three separate TeamFragment_1
 * instances in tab order and hands them to a FragmentAdapter on the child fragment manager.
 * Tapping a tab moves the pager to that index and highlights the tab. Swiping fires
 * MyPageChangeListener, which applies the same highlight for the selected page. Both paths use
 * TAB_0 to TAB_2, which must match the order of the fragments list.
 */
package com.lanranor.dongkang.fragment_new.service_team;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.fragment.FragmentAdapter;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.MyViewPagerByMain;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务队
 */
public class ServiceTeamFragment extends BaseFragment implements View.OnClickListener {

    MyViewPagerByMain viewPager;
    List<Fragment> fragments = new ArrayList<>();
    /**
     * These are three separate instances of one class, so each page keeps its own state, and the
     * pager tells them apart only by their position in the list.
     */
    TeamFragment_1 teamFragment_1, teamFragment_2, teamFragment_3;
    FragmentAdapter adapter;
    LinearLayout ll_xz_1, ll_xz_2, ll_xz_3;
    TextView tv_xz_1, tv_xz_2, tv_xz_3;
    View line_xz1, line_xz2, line_xz3;
    //导航栏对应的ViewPager页面下标
    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;
    private static final int TAB_2 = 2;


    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_team, container, false);
    }

    //初始化数据
    @Override
    protected void initData() {

        //三个选择按钮的LL
        ll_xz_1 = (LinearLayout) $(R.id.ll_xz_1);
        ll_xz_2 = (LinearLayout) $(R.id.ll_xz_2);
        ll_xz_3 = (LinearLayout) $(R.id.ll_xz_3);
        //文字色彩
        tv_xz_1 = (TextView) $(R.id.tv_xz_1);
        tv_xz_2 = (TextView) $(R.id.tv_xz_2);
        tv_xz_3 = (TextView) $(R.id.tv_xz_3);
        //下划线
        line_xz1 = $(R.id.line_xz1);
        line_xz2 = $(R.id.line_xz2);
        line_xz3 = $(R.id.line_xz3);
        //ViewPager
        viewPager = (MyViewPagerByMain) $(R.id.vp_main);
        //片段
        teamFragment_1 = new TeamFragment_1();
        teamFragment_2 = new TeamFragment_1();
        teamFragment_3 = new TeamFragment_1();
        viewPager.setNoScroll(false);

        fragments.add(teamFragment_1);
        fragments.add(teamFragment_2);
        fragments.add(teamFragment_3);

        ll_xz_1.setOnClickListener(this);
        ll_xz_2.setOnClickListener(this);
        ll_xz_3.setOnClickListener(this);

        // getChildFragmentManager ties the pages to this fragment's lifecycle rather than to the
        // host activity's.
        adapter = new FragmentAdapter(getChildFragmentManager(), fragments);

        // A limit of 3 covers both neighbours of any of the three pages, so every page is kept
        // once it is created and is not rebuilt when tabs switch.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        // setOnPageChangeListener replaces any earlier listener rather than adding another one.
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Every tab is first reset to grey with its underline hidden, so each case only has to
        // light up the tapped tab; a click from any other view leaves all tabs grey.
        ViewUtils.showViews(View.INVISIBLE, line_xz1, line_xz2, line_xz3);
        tv_xz_1.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
        tv_xz_2.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
        tv_xz_3.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
        switch (v.getId()) {
            case R.id.ll_xz_1:
                // When the page actually changes, setCurrentItem also triggers onPageSelected,
                // which applies the same highlight a second time.
                viewPager.setCurrentItem(TAB_0);
                ViewUtils.showViews(View.VISIBLE, line_xz1);
                tv_xz_1.setTextColor(OtherUtils.getColor(R.color.char_color_050520));
                break;
            case R.id.ll_xz_2:
                viewPager.setCurrentItem(TAB_1);
                ViewUtils.showViews(View.VISIBLE, line_xz2);
                tv_xz_2.setTextColor(OtherUtils.getColor(R.color.char_color_050520));
                break;
            case R.id.ll_xz_3:
                viewPager.setCurrentItem(TAB_2);
                ViewUtils.showViews(View.VISIBLE, line_xz3);
                tv_xz_3.setTextColor(OtherUtils.getColor(R.color.char_color_050520));
                break;
        }

    }

    //viewpage改变监听
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        //当页面滑动后
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        //当页面被选择后，arg代表就是当前选中的某一项
        @Override
        public void onPageSelected(int arg) {
            // Each case shows one underline, hides the other two and sets all three colours, so
            // the result does not depend on the previous tab. For example, swiping from page 0 to
            // page 2 lands in TAB_2, which leaves only line_xz3 visible and only tv_xz_3 dark.
            switch (arg) {
                case TAB_0:
                    viewPager.setCurrentItem(TAB_0, true);
                    ViewUtils.showViews(View.VISIBLE, line_xz1);
                    ViewUtils.showViews(View.INVISIBLE, line_xz2, line_xz3);
                    tv_xz_1.setTextColor(OtherUtils.getColor(R.color.char_color_050520));
                    tv_xz_2.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
                    tv_xz_3.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
                    break;
                case TAB_1:
                    viewPager.setCurrentItem(TAB_1, true);
                    ViewUtils.showViews(View.VISIBLE, line_xz2);
                    ViewUtils.showViews(View.INVISIBLE, line_xz1, line_xz3);
                    tv_xz_1.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
                    tv_xz_2.setTextColor(OtherUtils.getColor(R.color.char_color_050520));
                    tv_xz_3.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
                    break;
                case TAB_2:
                    viewPager.setCurrentItem(TAB_2, true);
                    ViewUtils.showViews(View.VISIBLE, line_xz3);
                    ViewUtils.showViews(View.INVISIBLE, line_xz1, line_xz2);
                    tv_xz_1.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
                    tv_xz_2.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
                    tv_xz_3.setTextColor(OtherUtils.getColor(R.color.char_color_050520));
                    break;
            }
        }
        /**
         * Scroll progress and scroll state are not used; the tab highlight changes only in
         * onPageSelected.
         */
        @Override
        public void onPageScrollStateChanged(int arg) {

        }

    }


    /**
     * Adds nothing beyond BaseFragment's own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
