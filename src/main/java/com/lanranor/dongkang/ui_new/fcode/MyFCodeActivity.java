/*
 * Hosts three MyFCodeFragment pages in a ViewPager, each given a "flag" argument of 3, 1 or 2 that
 * the fragment sends to the server to filter its list. Tapping a tab header and swiping the pager
 * both go through showPage, which moves the pager and highlights the matching header, so the
 * header and the page stay in step. Header clicks arrive through onClick, and swipes arrive
 * through MyPageChangeListener.onPageSelected.
 */
package com.lanranor.dongkang.ui_new.fcode;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.FragmentAdapter;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.widget.MyViewPagerByMain;

import java.util.ArrayList;
import java.util.List;

//我的F码
public class MyFCodeActivity extends BaseActivity implements View.OnClickListener{

    View rl_fanhui;
    TextView tv_Overall_title;

    RelativeLayout ll__1;
    TextView tv__1;
    View line_xz1;
    RelativeLayout ll__2;
    TextView tv__2;
    View line_xz2;
    RelativeLayout ll__3;
    TextView tv__3;
    View line_xz3;

    MyViewPagerByMain viewPager;
    FragmentAdapter adapter;
    List<Fragment> fragments = new ArrayList<>();

    /**
     * These constants double as pager positions, matching the order in which the fragments are
     * added below.
     */
    private static final int TAB_0 = 0; //全部
    private static final int TAB_1 = 1;
    private static final int TAB_2 = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fcode);
        initView();
        initListener();

    }

    private void initView() {

        TAG = "我的F码";

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);

        ll__1 = $(R.id.ll__1);//全部
        tv__1 = $(R.id.tv__1);
        line_xz1 = $(R.id.line_xz1);
        ll__2 = $(R.id.ll__2);
        tv__2 = $(R.id.tv__2);
        line_xz2 = $(R.id.line_xz2);
        ll__3 = $(R.id.ll__3);
        tv__3 = $(R.id.tv__3);
        line_xz3 = $(R.id.line_xz3);

        viewPager = $(R.id.viewPager);

        tv_Overall_title.setText(TAG);

        ll__1.setOnClickListener(this);
        ll__2.setOnClickListener(this);
        ll__3.setOnClickListener(this);

        //是否禁止滑动
        viewPager.setNoScroll(false);
        // Each page is its own instance, told apart only by the flag in its arguments.
        MyFCodeFragment fragment_all;
        MyFCodeFragment fragment_my;
        MyFCodeFragment fragment_ping_tai;
        fragment_all=new MyFCodeFragment();
        fragment_my=new MyFCodeFragment();
        fragment_ping_tai=new MyFCodeFragment();
        Bundle mBundle_all = new Bundle();
        mBundle_all.putInt("flag", 3);//3/1/2->分发方式：全部/自动/手动
        fragment_all.setArguments(mBundle_all);
        Bundle mBundle_my = new Bundle();
        mBundle_my.putInt("flag", 1);//3/1/2->分发方式：全部/自动/手动
        fragment_my.setArguments(mBundle_my);
        Bundle mBundle_ping_tai = new Bundle();
        mBundle_ping_tai.putInt("flag", 2);//3/1/2->分发方式：全部/自动/手动
        fragment_ping_tai.setArguments(mBundle_ping_tai);
        // Order of adding sets the positions: 0 gets flag 3, 1 gets flag 1, and 2 gets flag 2.
        fragments.add(fragment_all);
        fragments.add(fragment_my);
        fragments.add(fragment_ping_tai);

        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // With three pages and a limit of 3, every page stays within the offscreen range, so the
        // pager keeps each fragment's list while moving between tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        // Swipes reach showPage through this listener, keeping the header in step with the page.
        viewPager.setOnPageChangeListener(new MyPageChangeListener());//页面变化时的监听器

    }

    private void initListener() {

        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Maps each header's view id to its tab index.
        switch (view.getId()) {
            case R.id.ll__1:
                showPage(TAB_0);
                break;
            case R.id.ll__2:
                showPage(TAB_1);
                break;
            case R.id.ll__3:
                showPage(TAB_2);
                break;
            default:
        }
    }

    /**
     * Every header is first reset to the plain color with its underline hidden, then only the
     * chosen one is highlighted; an index outside 0 to 2 leaves all three reset and does not move
     * the pager.
     */
    private void showPage(int type) {
        line_xz1.setVisibility(View.INVISIBLE);
        line_xz2.setVisibility(View.INVISIBLE);
        line_xz3.setVisibility(View.INVISIBLE);

        tv__1.setTextColor(OtherUtils.getColor(R.color.char_color1));
        tv__2.setTextColor(OtherUtils.getColor(R.color.char_color1));
        tv__3.setTextColor(OtherUtils.getColor(R.color.char_color1));

        switch (type) {
            case TAB_0:
                // false switches pages without the smooth scroll animation.
                viewPager.setCurrentItem(TAB_0, false);
                line_xz1.setVisibility(View.VISIBLE);
                tv__1.setTextColor(OtherUtils.getColor(R.color.main_color));
                break;
            case TAB_1:
                viewPager.setCurrentItem(TAB_1, false);
                line_xz2.setVisibility(View.VISIBLE);
                tv__2.setTextColor(OtherUtils.getColor(R.color.main_color));
                break;
            case TAB_2:
                viewPager.setCurrentItem(TAB_2, false);
                line_xz3.setVisibility(View.VISIBLE);
                tv__3.setTextColor(OtherUtils.getColor(R.color.main_color));
                break;
        }
    }


    /**
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     *
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // The position equals a TAB constant because fragments were added in tab order.
            showPage(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
