/*
 * Shows two web pages as swipeable tabs, each a WebViewX5Fragment given its URL under the "path"
 * argument and hosted by a ViewPager. Header taps and page swipes both end in showPage, which
 * keeps the tab highlight in step with the visible page. The back view finishes the activity.
 */
package com.lanranor.dongkang.ui_new.toolbox;

import android.graphics.Typeface;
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
import com.lanranor.dongkang.widget.webview.WebViewX5Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 膳食宝塔
 */
public class MealPagodaActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The tab constants double as pager positions, because onPageSelected passes raw positions to
     * showPage; they must match the order of the fragments list.
     */
    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;

    View rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_head_msg;
    RelativeLayout ll__1;
    TextView tv__1;
    View line_xz1;
    RelativeLayout ll__2;
    TextView tv__2;
    View line_xz2;
    MyViewPagerByMain viewPager;

    TextView tv_add;
    TextView tv_analyze;

    FragmentAdapter adapter;
    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_pagoda);

        initView();
        initListener();

    }

    private void initView() {
        // TAG is reassigned here and then shown as the screen title.
        TAG = "膳食宝塔";
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_head_msg = (TextView) $(R.id.tv_head_msg);
        ll__1 = (RelativeLayout) $(R.id.ll__1);
        tv__1 = (TextView) $(R.id.tv__1);
        line_xz1 = $(R.id.line_xz1);
        ll__2 = (RelativeLayout) $(R.id.ll__2);
        tv__2 = (TextView) $(R.id.tv__2);
        line_xz2 = $(R.id.line_xz2);
        viewPager = (MyViewPagerByMain) $(R.id.viewPager);

        tv_add = (TextView) $(R.id.tv_add);
        tv_analyze = (TextView) $(R.id.tv_analyze);

        tv_Overall_title.setText(TAG);

        ll__1.setOnClickListener(this);
        ll__2.setOnClickListener(this);


        viewPager.setNoScroll(false);
        WebViewX5Fragment webViewX5Fragment = new WebViewX5Fragment();
        WebViewX5Fragment webViewX5Fragment2 = new WebViewX5Fragment();
        // Each URL goes to its fragment under the "path" key; the order of adding sets the page
        // order, so the first URL is page 0.
        String webArgs = "https://github.com/";
        String webArgs2 = "https://baidu.com/";
        Bundle bundle1 = new Bundle();
        bundle1.putString("path", webArgs);
        Bundle bundle2 = new Bundle();
        bundle2.putString("path", webArgs2);
        webViewX5Fragment.setArguments(bundle1);
        webViewX5Fragment2.setArguments(bundle2);
        fragments.add(webViewX5Fragment);
        fragments.add(webViewX5Fragment2);
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // A limit of 2 with only two pages keeps both fragments alive, so switching tabs does not
        // reload either web page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        // Without this listener a swipe would change the page but leave the header highlight on
        // the old tab. The initial header look comes from the layout, since showPage runs only
        // after a tap or a page change.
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

    @Override
    public void onClick(View view) {
        // Only the two header containers are registered with this listener; any other id falls
        // through and does nothing.
        int id = view.getId();
        switch (id) {
            case R.id.ll__1:
                showPage(TAB_0);
                break;
            case R.id.ll__2:
                showPage(TAB_1);
                break;
        }
    }

    private void showPage(int index) {
        // Both tabs are reset before the selected one is styled. For index 1: both underlines
        // hidden and both texts grey, then line_xz2 shown and tv__2 in main_color and bold, with
        // tv__1 back to normal.
        line_xz1.setVisibility(View.INVISIBLE);
        line_xz2.setVisibility(View.INVISIBLE);

        tv__1.setTextColor(OtherUtils.getColor(R.color.char_color1));
        tv__2.setTextColor(OtherUtils.getColor(R.color.char_color1));

        switch (index) {
            case TAB_0:
                // No animation. When this is reached from onPageSelected the pager is already on
                // this item, so the call does not start another page change.
                viewPager.setCurrentItem(0, false);
                line_xz1.setVisibility(View.VISIBLE);
                tv__1.setTextColor(OtherUtils.getColor(R.color.main_color));
                tv__1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv__2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case TAB_1:
                viewPager.setCurrentItem(1, false);
                line_xz2.setVisibility(View.VISIBLE);
                tv__2.setTextColor(OtherUtils.getColor(R.color.main_color));
                tv__2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv__1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
        }

    }

    // ============= ViewPager监听 ==================
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Position arrives as 0 or 1 for the two pages and maps straight onto TAB_0 and TAB_1.
         */
        @Override
        public void onPageSelected(int position) {

            showPage(position);
        }
    }
}
