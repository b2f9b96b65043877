/*
 * Hosts a two-page sports-record screen made of a back button and a swipeable pager holding two
 * fragments. onCreate runs initView before initListener because the back-button listener is
 * attached to im_fanhui, which initView assigns. initView builds both fragments, wraps them in a
 * FragmentAdapter and registers MyPageChangeListener. When a page is selected, that listener
 * clears both tab highlights and then marks the tab whose position matches.
 */
package com.lanranor.dongkang.ui_new.data_sport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.FragmentAdapter;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.widget.MyViewPagerByMain;

import java.util.ArrayList;
import java.util.List;

public class DataSportsRecordActivty extends BaseActivity {

    ImageView im_fanhui;
    TextView tv_Overall_title, btn_one, btn_two;
    View selectline1, selectline2;
    DataSportsRecordFragment1 dataSportsRecordFragment1;
    DataSportsRecordFragment2 dataSportsRecordFragment2;
    MyViewPagerByMain viewPager;
    List<Fragment> fragments = new ArrayList<>();
    FragmentAdapter adapter;
    /**
     * TAB_0 and TAB_1 match the pager positions of the two fragments, which come from the order
     * they are added to fragments.
     */
    final static int TAB_0 = 0x00;
    final static int TAB_1 = 0x01;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_sports_recored);
        initView();
        initListener();

    }

    private void initListener() {
        im_fanhui.setOnClickListener(new NoDoubleClickListener(500) {

            @Override
            public void onNoDoubleClick(View v) {
                DataSportsRecordActivty.this.finish();
            }
        });
    }

    private void initView() {
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("运动记录");
        btn_one = (TextView) $(R.id.btn_one);
        btn_two = (TextView) $(R.id.btn_two);
        selectline1 = $(R.id.selectline1);
        selectline2 = $(R.id.selectline2);
        viewPager = (MyViewPagerByMain) $(R.id.id_viewpager);
        viewPager.setNoScroll(false);

        dataSportsRecordFragment1 = new DataSportsRecordFragment1();
        dataSportsRecordFragment2 = new DataSportsRecordFragment2();
        // The add order fixes the page positions: fragment 1 sits at position 0 and fragment 2 at
        // position 1, as the TAB_0 and TAB_1 cases expect.
        fragments.add(dataSportsRecordFragment1);
        fragments.add(dataSportsRecordFragment2);

        adapter = new FragmentAdapter(getSupportFragmentManager(),
                fragments);
        // With only two pages, an offscreen limit of 2 keeps both fragments alive, so swiping
        // between them does not recreate either page's view.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());

    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Both tabs are reset first so that at most one ends up highlighted; a position other
            // than 0 or 1 falls to the default branch and leaves none highlighted.
            selectline1.setVisibility(View.INVISIBLE);
            selectline2.setVisibility(View.INVISIBLE);
            btn_one.setSelected(false);
            btn_two.setSelected(false);
            switch (position) {
                case TAB_0:
                    btn_one.setSelected(true);
                    selectline1.setVisibility(View.VISIBLE);
                    break;
                case TAB_1:
                    btn_two.setSelected(true);
                    selectline2.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }
}
