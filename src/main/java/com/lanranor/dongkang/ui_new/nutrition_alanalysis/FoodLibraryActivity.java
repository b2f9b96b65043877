/*
 * Hosts the food library for one meal slot as two tabs in a pager: the food library list and the
 * user's created foods. Both fragments receive one Bundle built from the intent's timeDate,
 * timeDateMD and datatype, and datatype also picks the screen title. Tab taps and page swipes both
 * go through showPage, which keeps the underline and text colour in step with the visible page.
 * The activity listens on EventBus and closes itself when an EventInNutritional with message
 * "FoodCreate" arrives.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.FragmentAdapter;
import com.lanranor.dongkang.info_new.EventInNutritional;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.widget.MyViewPagerByMain;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

//食物库
public class FoodLibraryActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Tab indices, equal to the pager positions of the two fragments added in initView.
     */
    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;
    TextView tv_Overall_title;

    MyViewPagerByMain viewPager;
    FragmentAdapter adapter;
    List<Fragment> fragments = new ArrayList<Fragment>();

    RelativeLayout ll__1, ll__2;
    TextView tv__1, tv__2;
    View line_xz1, line_xz2;

    TextView tv_head_msg, tv_add,tv_analyze;
    View rl_fanhui;
    int datatype;
    String timeDate;
    String timeDateMD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_library);
        initView();
        initListener();
    }

    private void initView() {
        EventBus.getDefault().register(this);

        timeDateMD = getIntent().getStringExtra("timeDateMD");
        // Defaults to 0, so a missing extra shows the breakfast title.
        datatype = getIntent().getIntExtra("datatype",0);
        timeDate = getIntent().getStringExtra("timeDate"); //传过来的日期

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView)$(R.id.tv_Overall_title);
        tv_head_msg = (TextView)$(R.id.tv_head_msg);

        ll__1 = (RelativeLayout)$(R.id.ll__1);
        tv__1 = (TextView)$(R.id.tv__1);
        line_xz1 = $(R.id.line_xz1);

        ll__2 = (RelativeLayout)$(R.id.ll__2);
        tv__2 = (TextView)$(R.id.tv__2);
        line_xz2 = $(R.id.line_xz2);

        viewPager = (MyViewPagerByMain)$(R.id.viewpager);
        tv_add = (TextView)$(R.id.tv_add);
        tv_analyze = (TextView)$(R.id.tv_analyze);

        // 0, 1 and 2 pick the breakfast, lunch and dinner titles; any other value shows the plain
        // food library title.
        if(datatype == 0){
            TAG = "添加早餐";
        }else if(datatype == 1){
            TAG = "添加中餐";
        }else if(datatype == 2){
            TAG = "添加晚餐";
        } else {
            TAG = "食物库";
        }
        tv_Overall_title.setText(TAG);
        ll__1.setOnClickListener(this);
        ll__2.setOnClickListener(this);

        //viewpager切换
        viewPager.setNoScroll(false);
        FoodLibraryListFragment foodLibraryListFragment = new FoodLibraryListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("timeDate", timeDate);
        bundle.putString("timeDateMD", timeDateMD);
        bundle.putInt("datatype", datatype);
        foodLibraryListFragment.setArguments(bundle);
        FoodCreateListFragment foodCreateListFragment = new FoodCreateListFragment();
        // Same Bundle instance as the first fragment; both fragments only read from it.
        foodCreateListFragment.setArguments(bundle);
        fragments.add(foodLibraryListFragment); //添加
        fragments.add(foodCreateListFragment); //添加
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either list.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }


    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {
            // Swipes restyle the tab headers through the same path as taps.
            showPage(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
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

    private void showPage(int index){
        //init
        {
            line_xz1.setVisibility(View.INVISIBLE);
            line_xz2.setVisibility(View.INVISIBLE);

            tv__1.setTextColor(OtherUtils.getColor(R.color.char_color1));
            tv__2.setTextColor(OtherUtils.getColor(R.color.char_color1));
        }
        switch (index){
            case TAB_0:
                // Passing false switches pages without the scroll animation.
                viewPager.setCurrentItem(0, false);
                line_xz1.setVisibility(View.VISIBLE);
                tv__1.setTextColor(OtherUtils.getColor(R.color.main_color));
                break;
            case TAB_1:
                viewPager.setCurrentItem(1, false);
                line_xz2.setVisibility(View.VISIBLE);
                tv__2.setTextColor(OtherUtils.getColor(R.color.main_color));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    public void onEventMainThread(EventInNutritional event) {
        // Only the "FoodCreate" message closes the screen; others, including the empty one from
        // FoodCreateListFragment, are ignored here.
        if("FoodCreate".equals(event.getMsg())){
            finish();
        }
    }
}
