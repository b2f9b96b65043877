/*
 * Hosts four order-state fragments (awaiting payment, shipment, confirmation and review) in a
 * pager with a row of four text tabs, underlines and count badges. Tab clicks and page swipes both
 * go through selectTAB, which moves the pager without animation and highlights the matching tab.
 * setNum fills the badges from a GetmineInfo, and initData asks one fragment to refresh; neither
 * is called within this class. Leaving through the back arrow or the system back key returns
 * RESULT_OK with isBack set to true.
 */
package com.lanranor.dongkang.ui.order;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.FragmentAdapter;
import com.lanranor.dongkang.fragment.order.WaitCommentmFragment;
import com.lanranor.dongkang.fragment.order.WaitConfirmFragment;
import com.lanranor.dongkang.fragment.order.WaitPayFragment;
import com.lanranor.dongkang.fragment.order.WaitSendFragment;
import com.lanranor.dongkang.info.GetmineInfo;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.widget.MyViewPagerByMain;

import java.util.ArrayList;
import java.util.List;

//我的订单
public class MyOrderActivity extends BaseActivity  implements  View.OnClickListener{

    /**
     * Tab indexes. They match the order in which the fragments are added to the pager, so index n
     * is both the tab and the page.
     */
    private static final int TAB_0=0;
    private static final int TAB_1=1;
    private static final int TAB_2=2;
    private static final int TAB_3=3;
    private ImageView im_fanhui;
    private TextView title;

    private List<Fragment> fragments = new ArrayList<Fragment>();

    private FragmentAdapter adapter;
    private MyViewPagerByMain viewPager;
    private TextView btn_one,btn_two,btn_three,btn_four;
    private TextView order_dot_one,order_dot_two,order_dot_three,order_dot_four;

    private WaitPayFragment waitPayFragment;//待付款
    private WaitSendFragment waitSendFragment;//待发货
    private WaitConfirmFragment waitConfirmFragment;//待确认
    private WaitCommentmFragment waitCommentmFragment;//待评论

    View selectline1;
    View selectline2;
    View selectline3;
    View selectline4;
    long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        initView();
        initListener();
    }

    private void initView() {
        Intent intent  = getIntent();
        from=intent.getStringExtra("from");
        // Defaults to 0 when no uid is stored.
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        viewPager = (MyViewPagerByMain) findViewById(R.id.id_viewpager);
        viewPager.setNoScroll(false);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.title);
        title.setText("我的订单");
        waitPayFragment=new WaitPayFragment();
        waitSendFragment=new WaitSendFragment();
        waitConfirmFragment=new WaitConfirmFragment();
        waitCommentmFragment=new WaitCommentmFragment();

        //未付款 ,已付款，待收货，待评价 提醒的小红点
        order_dot_one = (TextView) findViewById(R.id.order_dot_one);
        order_dot_two = (TextView) findViewById(R.id.order_dot_two);
        order_dot_three = (TextView) findViewById(R.id.order_dot_three);
        order_dot_four = (TextView) findViewById(R.id.order_dot_four);

        //线
        selectline1 = $(R.id.selectline1);
        selectline2 = $(R.id.selectline2);
        selectline3 = $(R.id.selectline3);
        selectline4 = $(R.id.selectline4);

        //按钮
        btn_one = (TextView) $(R.id.btn_one);
        btn_two = (TextView) $(R.id.btn_two);
        btn_three = (TextView) $(R.id.btn_three);
        btn_four = (TextView) $(R.id.btn_four);
        // Only the selected state is set here, to match the pager's initial page 0. The typeface
        // and underline stay as laid out until selectTAB first runs.
        btn_one.setSelected(true);

        btn_one.setOnClickListener(this);
        btn_two.setOnClickListener(this);
        btn_three.setOnClickListener(this);
        btn_four.setOnClickListener(this);

        // The add order defines page indexes 0 to 3. It must match TAB_0 to TAB_3 and the switches
        // in initData and selectTAB.
        fragments.add(waitPayFragment);
        fragments.add(waitSendFragment);
        fragments.add(waitConfirmFragment);
        fragments.add(waitCommentmFragment);
        adapter = new FragmentAdapter(getSupportFragmentManager(),	fragments);
        // With four pages, a limit of 4 keeps all of them attached instead of destroying the ones
        // away from the current page.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        // Swipes also call selectTAB. That calls setCurrentItem on the page already shown, so it
        // does not loop.
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    public void initData(int position){//刷新相应界面
        // A position outside 0 to 3 refreshes nothing.
        switch (position){
            case TAB_0:
                waitPayFragment.onRefresh();
                break;
            case TAB_1:
                waitSendFragment.onRefresh();//刷新数据
                break;
            case TAB_2:
                waitConfirmFragment.onRefresh();//刷新数据
                break;
            case TAB_3:
                waitCommentmFragment.onRefresh();
                break;
        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through myFinish so the back arrow reports the same result as the back key.
                myFinish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each button maps to the page with the same index. selectTAB moves the pager, which then
        // fires onPageSelected and runs selectTAB once more with that index.
        switch (v.getId()) {
            case R.id.btn_one:
                selectTAB(TAB_0);
                break;
            case R.id.btn_two:
                selectTAB(TAB_1);
                break;
            case R.id.btn_three:
                selectTAB(TAB_2);
                break;
            case R.id.btn_four:
                selectTAB(TAB_3);
                break;
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            selectTAB(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     *未付款 ,已付款，待收货，待评价 提醒
     * @param info
     */
    public void setNum(GetmineInfo info){
        if(info == null){
            return;
        }
        // Each of the four counts is read from the first body entry, which must exist. Zero hides
        // the badge, 1 to 99 shows the number, and anything over 99 shows an ellipsis; for
        // example, 120 gives … and 7 gives 7. Only order_submit also hides the badge on negative
        // values; the other three compare with 0 exactly.
        if (info.body.get(0).order_submit <= 0) {
            order_dot_one.setVisibility(View.INVISIBLE);
        } else {
            if(info.body.get(0).order_submit > 99){
                order_dot_one.setVisibility(View.VISIBLE);
                order_dot_one.setText("…");
            }else{
                order_dot_one.setVisibility(View.VISIBLE);
                order_dot_one.setText(info.body.get(0).order_submit + "");
            }
        }
        if (info.body.get(0).order_pay == 0) {
            order_dot_two.setVisibility(View.INVISIBLE);
        } else {
            if(info.body.get(0).order_pay > 99){
                order_dot_two.setVisibility(View.VISIBLE);
                order_dot_two.setText("…");
            }else {
                order_dot_two.setVisibility(View.VISIBLE);
                order_dot_two.setText(info.body.get(0).order_pay + "");
            }
        }
        if (info.body.get(0).order_shipping == 0) {
            order_dot_three.setVisibility(View.INVISIBLE);
        } else {
            if(info.body.get(0).order_shipping > 99){
                order_dot_three.setVisibility(View.VISIBLE);
                order_dot_three.setText("…");
            }else{
                order_dot_three.setVisibility(View.VISIBLE);
                order_dot_three.setText(info.body.get(0).order_shipping + "");
            }
        }
        if (info.body.get(0).order_evaluate == 0) {
            order_dot_four.setVisibility(View.INVISIBLE);
        } else {
            if(info.body.get(0).order_evaluate > 99){
                order_dot_four.setVisibility(View.VISIBLE);
                order_dot_four.setText("…");
            }else{
                order_dot_four.setVisibility(View.VISIBLE);
                order_dot_four.setText(info.body.get(0).order_evaluate + "");
            }
        }
    }

    /**
     * Clears every underline, selected state and bold face first, then sets them for the one tab
     * i. An index outside 0 to 3 leaves all tabs plain. The pager jumps without animation.
     */
    private void selectTAB(int i){
        selectline1.setVisibility(View.INVISIBLE);
        selectline2.setVisibility(View.INVISIBLE);
        selectline3.setVisibility(View.INVISIBLE);
        selectline4.setVisibility(View.INVISIBLE);
        btn_one.setSelected(false);
        btn_two.setSelected(false);
        btn_three.setSelected(false);
        btn_four.setSelected(false);
        viewPager.setCurrentItem(i,false);
        btn_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        btn_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        btn_three.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        btn_four.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        switch (i){
            case TAB_0:
                btn_one.setSelected(true);
                btn_one.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                selectline1.setVisibility(View.VISIBLE);
                break;
            case TAB_1:
                btn_two.setSelected(true);
                btn_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                selectline2.setVisibility(View.VISIBLE);
                break;
            case TAB_2:
                btn_three.setSelected(true);
                btn_three.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                selectline3.setVisibility(View.VISIBLE);
                break;
            case TAB_3:
                btn_four.setSelected(true);
                btn_four.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                selectline4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Puts isBack=true into the result intent before finishing, so a caller that started this
     * activity for a result receives it.
     */
    private void myFinish(){
        Intent intent = new Intent();
        intent.putExtra("isBack",true);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        myFinish();
    }
}
