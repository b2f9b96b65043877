/*
 * Hosts two pages of results, MyGradesStudyFragment and MyGradesDareFragment, in a ViewPager, and
 * passes both the same Bundle with hid from the intent. Tapping a tab header and swiping to a page
 * both go through showPage. showPage clears the indicators and text colours of both tabs, then
 * marks the chosen one and moves the pager there without animation.
 */
package com.lanranor.dongkang.ui_new.medal;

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

/**
 * 勋章页-我的成绩
 */
public class MyGradesActivity extends BaseActivity implements View.OnClickListener{
    /**
     * These values match the page positions in fragments, so onPageSelected can pass a position
     * straight to showPage.
     */
    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;


    View rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_head_msg;
    RelativeLayout ll__1, ll__2;
    TextView tv__1, tv__2;
    View line_xz1, line_xz2;
    MyViewPagerByMain viewPager;
    TextView tv_add;
    TextView tv_analyze;

    List<Fragment> fragments = new ArrayList<>();

    FragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grades);
        initView();
        initListener();
    }


    private void initView() {
        TAG = "我的成绩";
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_head_msg = (TextView) $(R.id.tv_head_msg);

        ll__1 = (RelativeLayout) $(R.id.ll__1);
        tv__1 = (TextView) $(R.id.tv__1);
        line_xz1 =$(R.id.line_xz1);
        ll__2 = (RelativeLayout) $(R.id.ll__2);
        tv__2 = (TextView) $(R.id.tv__2);
        line_xz2 =$(R.id.line_xz2);

        viewPager = (MyViewPagerByMain) $(R.id.viewPager);

        tv_add = (TextView) $(R.id.tv_add);
        tv_analyze = (TextView) $(R.id.tv_analyze);

        tv_Overall_title.setText(TAG);

        ll__1.setOnClickListener(this);
        ll__2.setOnClickListener(this);


        viewPager.setNoScroll(false);
        String hid = getIntent().getStringExtra("hid");
        MyGradesStudyFragment gradesStudyFragment =new MyGradesStudyFragment();
        MyGradesDareFragment gradesDareFragment = new MyGradesDareFragment();
        // One Bundle is set as the arguments of both fragments, so each reads the same hid.
        Bundle bundle = new Bundle();
        bundle.putString("hid",hid);
        gradesDareFragment.setArguments(bundle);
        gradesStudyFragment.setArguments(bundle);
        // The order of adding fixes the positions: the study fragment is page 0 and the dare
        // fragment is page 1.
        fragments.add(gradesStudyFragment);
        fragments.add(gradesDareFragment);
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // With only two pages, a limit of 2 keeps both fragments attached while switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }
    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

    }

    /**
     * Only the two tab headers are registered with this listener; other view ids fall through the
     * switch unchanged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll__1:
                showPage(TAB_0);
                break;
            case R.id.ll__2:
                showPage(TAB_1);
                break;
        }
    }
    // 加载fragmentid标识哪个TAB
    // viewpager的onpageChangelistener也有调用到这个方法，index就是page position；
    // 手动点击某个TAB时也会调用到这个方法，这时候index就是自定义的结果；
    private void showPage(int index) {
        // 先修改TAB配置
        line_xz1.setVisibility(View.INVISIBLE);
        line_xz2.setVisibility(View.INVISIBLE);
        tv__1.setTextColor(OtherUtils.getColor(R.color.char_color1));
        tv__2.setTextColor(OtherUtils.getColor(R.color.char_color1));
        switch (index) {
            case TAB_0:// 如果点击的是第一个TAB
                // When reached from onPageSelected, the pager is already on this page; from a tab
                // tap it jumps there without a scroll animation.
                viewPager.setCurrentItem(TAB_0, false);
                line_xz1.setVisibility(View.VISIBLE);
                tv__1.setTextColor(OtherUtils.getColor(R.color.main_color));
                break;
            case TAB_1:// 如果点击的是第二个TAB
                viewPager.setCurrentItem(TAB_1, false);
                line_xz2.setVisibility(View.VISIBLE);
                tv__2.setTextColor(OtherUtils.getColor(R.color.main_color));
                break;

        }

    }
    /**
     * Only page selection is handled; scroll progress and state changes are ignored.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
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
