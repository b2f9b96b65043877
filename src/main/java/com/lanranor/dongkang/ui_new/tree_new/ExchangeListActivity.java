/*
 * Hosts the goods and ticket exchange lists as the two pages of a pager, under a two-tab header.
 * initView builds both fragments with the same uid arguments, puts goods at index 0 and tickets at
 * index 1, and sends header and back-button clicks to onClick. A tab click jumps the pager
 * straight to its page, while a swipe arrives through onPageSelected; both paths apply the same
 * underline, colour and bold style to the selected tab. The header ids pair ll_xz_my, tv_xz_my and
 * line_xz2 with page 0, and ll_zx_all, tv_xz_all and line_xz1 with page 1.
 */
package com.lanranor.dongkang.ui_new.tree_new;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.FragmentAdapter;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.widget.MyViewPagerByMain;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的 兑换列表页面
 * ExchangeGoodsFragment（兑换商品）
 * ExchangeTicketFragment（兑换礼券）
 */
public class ExchangeListActivity extends BaseActivity implements View.OnClickListener {

    FragmentAdapter adapter;
    TextView tv_Overall_title;
    View rl_fanhui;
    TextView tv_tv1;
    /**
     * Pager positions: TAB_0 is the goods fragment and TAB_1 is the ticket fragment, following the
     * order in which they are added to fragments.
     */
    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;
    MyViewPagerByMain viewPager;
    TextView tv_xz_all, tv_xz_my;
    View line_xz1, line_xz2;
    View ll_zx_all, ll_xz_my;
    ExchangeGoodsFragment exchangeGoodsFragment;
    ExchangeTicketFragment exchangeTicketFragment;
    /**
     * Fragment
     **/
    List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_exchange_list);
        initView();
    }

    protected void initView() {
        line_xz1 = $(R.id.line_xz1);
        line_xz2 = $(R.id.line_xz2);

        ll_zx_all = $(R.id.ll_zx_all);
        ll_xz_my = $(R.id.ll_xz_my);

        viewPager = (MyViewPagerByMain) $(R.id.viewPager);
        tv_xz_all = (TextView) $(R.id.tv_xz_all);
        tv_xz_my = (TextView) $(R.id.tv_xz_my);

        rl_fanhui = $(R.id.rl_fanhui);
        tv_tv1 = (TextView) $(R.id.tv_tv1);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("兑换列表");

        exchangeGoodsFragment = new ExchangeGoodsFragment();
        Bundle args = new Bundle();
        // One Bundle is shared by both fragments, so each gets the same uid.
        args.putLong("uid", uid);
        exchangeTicketFragment = new ExchangeTicketFragment();
        viewPager.setNoScroll(false);
        exchangeGoodsFragment.setArguments(args);
        exchangeTicketFragment.setArguments(args);
        // The order here fixes the page index: goods at 0, tickets at 1.
        fragments.add(exchangeGoodsFragment);
        fragments.add(exchangeTicketFragment);
        ll_xz_my.setOnClickListener(this);
        ll_zx_all.setOnClickListener(this);
        rl_fanhui.setOnClickListener(this);
        // 给ViewPager设置适配器
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // Keeps the other page alive while one is shown, so switching tabs does not rebuild a
        // fragment and reload its list.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        // The starting style marks tv_xz_my, the tab for page 0, as selected, which matches the
        // pager's first page.
        tv_xz_all.getPaint().setFakeBoldText(false);
        tv_xz_my.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onClick(View v) {
        // Clears both underlines first so that only the chosen tab's line shows; a back-button
        // click leaves both hidden while the activity finishes.
        line_xz1.setVisibility(View.INVISIBLE);
        line_xz2.setVisibility(View.INVISIBLE);
        switch (v.getId()) {
            case R.id.ll_zx_all:
                // ll_zx_all selects page 1, the ticket list; passing false switches without the
                // slide animation.
                viewPager.setCurrentItem(TAB_1, false);
                line_xz1.setVisibility(View.VISIBLE);
                tv_xz_all.setTextColor(OtherUtils.getColor(R.color.main_color));
                tv_xz_my.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
                tv_xz_all.getPaint().setFakeBoldText(true);
                tv_xz_my.getPaint().setFakeBoldText(false);
                break;
            case R.id.ll_xz_my:
                // ll_xz_my selects page 0, the goods list.
                viewPager.setCurrentItem(TAB_0, false);
                line_xz2.setVisibility(View.VISIBLE);
                tv_xz_all.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
                tv_xz_my.setTextColor(OtherUtils.getColor(R.color.main_color));
                tv_xz_all.getPaint().setFakeBoldText(false);
                tv_xz_my.getPaint().setFakeBoldText(true);
                break;

            case R.id.rl_fanhui:
                finish();
                break;

            default:
                break;
        }
    }


    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Repeats the onClick styling for swipes, so the header matches the page however it
            // was reached.
            switch (position) {

                case TAB_0:
                    viewPager.setCurrentItem(TAB_0, false);
                    line_xz1.setVisibility(View.INVISIBLE);
                    line_xz2.setVisibility(View.VISIBLE);
                    tv_xz_all.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
                    tv_xz_my.setTextColor(OtherUtils.getColor(R.color.main_color));
                    tv_xz_all.getPaint().setFakeBoldText(false);
                    tv_xz_my.getPaint().setFakeBoldText(true);

                    break;
                case TAB_1:
                    viewPager.setCurrentItem(TAB_1, false);
                    line_xz2.setVisibility(View.INVISIBLE);
                    line_xz1.setVisibility(View.VISIBLE);
                    tv_xz_all.setTextColor(OtherUtils.getColor(R.color.main_color));
                    tv_xz_my.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
                    tv_xz_all.getPaint().setFakeBoldText(true);
                    tv_xz_my.getPaint().setFakeBoldText(false);
                    break;
            }
        }
    }
}
