/*
 * Builds an expert profile page with a header above a two-tab pager of HomepageListFragment lists.
 * The header shows the expert's avatar, name, title, intro and question counts, and both lists are
 * keyed by the "eid" intent extra. The first fragment's OnRefreshDataHead callback is the only
 * source of header data, and it also ends the loading dialog and refresh spinner. The page
 * therefore stays hidden until that fragment reports. Swipe-to-refresh reloads both fragments, and
 * HeaderViewPager is told which fragment scrolls so the header and list move together. Tab taps
 * and page swipes apply the same indicator styling.
 */
package com.lanranor.dongkang.ui_new.expert;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HomepageListInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CustomSwipeToRefresh;
import com.lanranor.dongkang.widget.MyViewPagerByMain;
import com.lanranor.dongkang.widget.header_viewpage.HeaderViewPager;

import java.util.ArrayList;
import java.util.List;

/*专家主页*/
public class ExpertHomepageActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Header-pinned scroll layout; it also decides, through canPtr, when pull-to-refresh may
     * start.
     */
    private HeaderViewPager scrollableLayout;
    //滑动刷新
    private CustomSwipeToRefresh idSwipeException;

    View line_xz1;
    View line_xz2;
    View ll_zx_all;
    View ll_xz_my;
    MyViewPagerByMain viewPager;
    FragmentPagerAdapter adapter;
    TextView tv_xz_all;
    TextView tv_xz_my;
    View rl_fanhui;
    TextView tv_Overall_title;

    ImageView im_head_avatar;//头像
    TextView tv_head_name;//名称
    TextView tv_head_lable;//标签
    TextView tv_head_info;//描述

    TextView tv_q_y_num;//问答人数
    TextView tv_q_n_num;//问答问题数
    TextView tv_q_x_time;//已回答,倒计时
    View ll_q_x;//已回答咨询

    /**
     * Pager pages in tab order; ContentAdapter and the scroll-container switching both index this
     * list, so its size must match the two titles.
     */
    List<HeaderViewPagerFragment> fragments = new ArrayList<>();
    HomepageListFragment homepageListFragment1;
    HomepageListFragment homepageListFragment2;

    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;
    /**
     * Read from the intent in initView, then set to 1 there.
     */
    int classType = 1;
    long uid;
    String eid;
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener, which registers a callback on
        // homepageListFragment1 created in initView.
        setContentView(R.layout.activity_exper_homepage);
        initView();
        initListener();
    }

    private void initView() {
        // Dismissed only by the first fragment's setOnRefresh callback.
        loadingDialog.show();
        eid = getIntent().getStringExtra("eid");
        classType = getIntent().getIntExtra("classType", 0);
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        idSwipeException = (CustomSwipeToRefresh) $(R.id.id_swipe_exception);
        // The activity is passed as the refresh listener, so pulls arrive in onRefresh.
        SwipeRefreshUtil.setSiwpeLayout(idSwipeException, this, this);


        line_xz1 = $(R.id.line_xz1);
        line_xz2 = $(R.id.line_xz2);
        ll_zx_all = $(R.id.ll_zx_all);
        ll_xz_my = $(R.id.ll_xz_my);
        viewPager = (MyViewPagerByMain) $(R.id.id_stickynavlayout_viewpager);
        tv_xz_all = (TextView) $(R.id.tv_xz_all);
        tv_xz_my = (TextView) $(R.id.tv_xz_my);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);

        im_head_avatar = (ImageView) $(R.id.im_head_avatar);
        tv_head_name = (TextView) $(R.id.tv_head_name);
        tv_head_lable = (TextView) $(R.id.tv_head_lable);
        tv_head_info = (TextView) $(R.id.tv_head_info);

        tv_q_y_num = (TextView) $(R.id.tv_q_y_num);
        tv_q_n_num = (TextView) $(R.id.tv_q_n_num);
        tv_q_x_time = (TextView) $(R.id.tv_q_x_time);
        ll_q_x = $(R.id.ll_q_x);

        scrollableLayout = (HeaderViewPager) $(R.id.scrollableLayout);
        // Overrides the value read from the intent above.
        classType = 1;
        homepageListFragment1 = ViewUtils.pagerPage(this, R.id.id_stickynavlayout_viewpager, TAB_0, HomepageListFragment.class);
        homepageListFragment2 = ViewUtils.pagerPage(this, R.id.id_stickynavlayout_viewpager, TAB_1, HomepageListFragment.class);
        // TAB_0 gets type 1 and TAB_1 gets type 0; both receive the same bundle carrying eid.
        homepageListFragment1.setTpye(1);
        homepageListFragment2.setTpye(0);
        Bundle bundle = new Bundle();
        bundle.putString("eid", eid);
        // Arguments are set only when none are present yet, so a fragment's existing arguments are
        // kept.
        if (homepageListFragment1.getArguments() == null) {
            homepageListFragment1.setArguments(bundle);
        }
        if (homepageListFragment2.getArguments() == null) {
            homepageListFragment2.setArguments(bundle);
        }
        viewPager.setNoScroll(false);

        fragments.add(homepageListFragment1);


        fragments.add(homepageListFragment2);

        tv_Overall_title.setText("小组专家");


        ll_xz_my.setOnClickListener(this);
        ll_zx_all.setOnClickListener(this);

        adapter = new ContentAdapter(getSupportFragmentManager());
        // A limit of 2 keeps both pages alive, so each can be refreshed and scrolled without being
        // recreated.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // Page 0 shows first, so it starts as the scroll container; onPageSelected switches it
        // later.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));//滑动关联

        viewPager.addOnPageChangeListener(new MyPageChangeListener());

        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh is enabled only while the header layout reports it can pull, so
                // scrolling inside a list does not trigger a refresh.
                if (scrollableLayout.canPtr()) {
                    idSwipeException.setEnabled(true);
                } else {
                    idSwipeException.setEnabled(false);
                }
            }
        });

        // Stays invisible until header data arrives in setRefreshDataHead.
        ViewUtils.showViews(View.INVISIBLE, idSwipeException);//先隐藏
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();//退出界面
            }
        });

        ll_q_x.setOnClickListener(new View.OnClickListener() {//点击已咨询
            @Override
            public void onClick(View view) {

            }
        });

        // Only the first fragment reports header data, so the header and page visibility depend on
        // its load alone.
        homepageListFragment1.OnRefreshDataHeadListener(new HomepageListFragment.OnRefreshDataHead() {
            @Override
            public void setRefreshDataHead(HomepageListInfo.BodyBean age) {
                initDataHead(age);
                ViewUtils.showViews(View.VISIBLE, idSwipeException);
            }

            @Override
            public void setOnRefresh() {
                // Called when loading ends; clears both the swipe spinner and the initial loading
                // dialog.
                idSwipeException.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }


    /*刷新头部的数据*/
    private void initDataHead(HomepageListInfo.BodyBean age) {

        /*头像昵称*/
        ImageUtil.showCircle(im_head_avatar, age.img);
        tv_head_name.setText(age.ename);

        /*标签*/
        tv_head_lable.setText(age.title);/*头部*/

        /*描述*/
        tv_head_info.setText(age.intro);/*简介*/

        /*头部咨询状态*/
        tv_q_y_num.setText(age.yesNum + "");/*咨询人数*/
        tv_q_n_num.setText(age.noNum + "");/*咨询数量*/
        tv_q_x_time.setText(age.end);/*可咨询时间*/

    }

    /**
     * 刷新回调
     */
    @Override
    public void onRefresh() {
        // Refreshes both pages after a 5 ms post; nothing happens if either fragment is null.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (homepageListFragment1 != null && homepageListFragment2 != null) {
                    homepageListFragment1.onMyRefresh();
                    homepageListFragment2.onMyRefresh();
                }
            }
        }, 5);
    }

    @Override
    public void onClick(View view) {
        // Both lines are hidden first so only the chosen tab's line ends up visible.
        ViewUtils.showViews(View.INVISIBLE, line_xz1, line_xz2);//先隐藏
        switch (view.getId()) {
            case R.id.ll_zx_all:
                // The "all" tab opens page TAB_1 and the "my" tab opens TAB_0; onPageSelected
                // applies the same styling when the user swipes.
                viewPager.setCurrentItem(TAB_1, false);
                ViewUtils.showViews(View.VISIBLE, line_xz1);
                tv_xz_all.setTextColor(OtherUtils.getColor(R.color.main_color));
                tv_xz_my.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                break;
            case R.id.ll_xz_my:
                viewPager.setCurrentItem(TAB_0, false);
                ViewUtils.showViews(View.VISIBLE, line_xz2);
                tv_xz_all.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                tv_xz_my.setTextColor(OtherUtils.getColor(R.color.main_color));
                break;
        }
    }

    private class ContentAdapter extends FragmentPagerAdapter {
        /**
         * Titles indexed by page position; getPageTitle throws for any position beyond these two.
         */
        public String[] titles = new String[]{"已回答", "待回答"};

        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The new page becomes the header's scroll target before the tab styling is updated.
            scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
            switch (position) {
                case TAB_0://已回答
                    ViewUtils.showViews(View.VISIBLE, line_xz2);
                    ViewUtils.showViews(View.INVISIBLE, line_xz1);
                    tv_xz_all.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                    tv_xz_my.setTextColor(OtherUtils.getColor(R.color.main_color));
                    break;
                case TAB_1://待回答
                    ViewUtils.showViews(View.VISIBLE, line_xz1);
                    ViewUtils.showViews(View.INVISIBLE, line_xz2);
                    tv_xz_all.setTextColor(OtherUtils.getColor(R.color.main_color));
                    tv_xz_my.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
