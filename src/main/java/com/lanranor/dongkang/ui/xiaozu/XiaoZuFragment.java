/*
 * Hosts two group lists in a ViewPager, "my" groups at index 0 and "all" groups at index 1, under
 * a title bar and two tab headers. Header clicks, page swipes and EventBus events all go through
 * selectedPage, which moves the pager without animation and highlights the matching header and
 * underline. The fragment registers with EventBus in initData and unregisters in onDestroy.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.fragment.FragmentAdapter;
import com.lanranor.dongkang.info.EventRefreshXiaoZu;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.MyViewPagerByMain;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class XiaoZuFragment extends BaseFragment implements View.OnClickListener {
    View ll_zx_all, ll_xz_my;
    MyViewPagerByMain viewPager;
    TextView tv_xz_all, tv_xz_my, tv_tv1, tv_Overall_title;
    View line_xz1, line_xz2;
    List<Fragment> fragments = new ArrayList<>();
    FragmentAdapter adapter;
    /**
     * Pager indices; they must match the order in which initData adds the fragments.
     */
    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;

    AllXiaoZuFragment2 allXiaoZuFragment;
    MyXiaoZuFragment2 myXiaoZuFragment;


    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xiaozu, container, false);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        line_xz1 = $(R.id.line_xz1);
        line_xz2 = $(R.id.line_xz2);
        ll_zx_all = $(R.id.ll_zx_all);
        ll_xz_my = $(R.id.ll_xz_my);
        viewPager = $(R.id.viewPager);
        tv_xz_all = $(R.id.tv_xz_all);
        tv_xz_my = $(R.id.tv_xz_my);
        tv_tv1 = $(R.id.tv_tv1);
        tv_Overall_title = $(R.id.tv_Overall_title);
        boolean isActiity = getArguments().getBoolean("isActiity",false);
        tv_Overall_title.setText("同行");
        //沉浸式状态栏
        View bar_view = $(R.id.bar_view);
        // The status-bar spacer is shown only on API 23 and above and hidden below that. Layouts
        // without the view skip this step.
        if (bar_view != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                ViewUtils.showViews(View.VISIBLE, bar_view);
            } else {
                ViewUtils.showViews(View.GONE, bar_view);
            }
        }
        OtherUtils.setTextMedium(getActivity(), tv_tv1);
        OtherUtils.setTextBold(getActivity(), tv_xz_my, tv_xz_all);
        // Both pages are created anew on each initData call. The add order below makes
        // myXiaoZuFragment page 0 and allXiaoZuFragment page 1.
        allXiaoZuFragment = new AllXiaoZuFragment2();
        myXiaoZuFragment = new MyXiaoZuFragment2();
        viewPager.setNoScroll(false);
        //每个页面的布局数据(Fragment)存在这里

        fragments.add(myXiaoZuFragment);
        fragments.add(allXiaoZuFragment);
        ll_xz_my.setOnClickListener(this);
        ll_zx_all.setOnClickListener(this);
        adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        //设置ViewPager最大缓存的页面个数
        viewPager.setOffscreenPageLimit(3);
        // The offscreen limit of 3 is more than the two pages, so neither page is destroyed when
        // switching.
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In initData only the two tab headers get this listener; the im_back case finishes
            // the host activity.
            case R.id.im_back:
                getActivity().finish();
                break;
            case R.id.ll_xz_my:
                selectedPage(TAB_0);
                break;
            case R.id.ll_zx_all:
                selectedPage(TAB_1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. "TWO" selects the all-groups page and "ONE" the
     * my-groups page, and any other text is ignored.
     */
    public void onEventMainThread(EventRefreshXiaoZu event) {
        if (event.getMsg().equals("TWO")) {
            selectedPage(1);
        } else if (event.getMsg().equals("ONE")) {
            selectedPage(0);
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swipes also go through selectedPage so the headers follow the pager; its
            // setCurrentItem call targets the page already shown.
            switch (position) {
                case TAB_0:
                    selectedPage(TAB_0);
                    break;
                case TAB_1:
                    selectedPage(TAB_1);
                    break;

            }

        }
    }

    /**
     * 根据选中的页面 修改指示线和文字颜色
     */

    private void selectedPage(int page) {
        // Both headers are reset first so only one ends up highlighted; a value other than 0 or 1
        // leaves both plain and the pager unmoved.
        line_xz1.setVisibility(View.INVISIBLE);
        line_xz2.setVisibility(View.INVISIBLE);
        tv_xz_my.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
        tv_xz_all.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
        switch (page) {
            case TAB_0:
                viewPager.setCurrentItem(0, false);
                line_xz1.setVisibility(View.VISIBLE);
                tv_xz_my.setTextColor(OtherUtils.getColor(R.color.main_color));
                break;
            case TAB_1:
                viewPager.setCurrentItem(1, false);
                line_xz2.setVisibility(View.VISIBLE);
                tv_xz_all.setTextColor(OtherUtils.getColor(R.color.main_color));
                break;
        }

    }
}
