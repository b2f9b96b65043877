/*
 * Shows a question screen with two pages of `XiaoZuAdvisoryConsultationListFragment`, a text box
 * and a submit button. `initView` reads the ids from the intent, builds both fragments with shared
 * arguments, and keeps the pager, header scroll layout and tab underlines in step. The first
 * fragment's callbacks end the loading state. A pull-to-refresh or a successful question post
 * reloads both lists. An EventBus message reloads the second one. EventBus registration in
 * `initView` is paired with unregistration in `onDestroy`.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventMsg;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.ConsultationListInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.expert.HeaderViewPagerFragment;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CommonEditText;
import com.lanranor.dongkang.view.CustomSwipeToRefresh;
import com.lanranor.dongkang.widget.MyViewPagerByMain;
import com.lanranor.dongkang.widget.header_viewpage.HeaderViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the touch handler for the text box, the click handler for both tabs, and the refresh
 * handler for the swipe layout.
 */
public class XiaozuAdvisoryActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;
    private static final int SENDQUESTION = 18;
    private HeaderViewPager scrollableLayout;
    private CustomSwipeToRefresh idSwipeException;

    /************咨询专家头***********/
    View ll_xz_my, ll_zx_all;
    TextView tv_xz_all, tv_xz_my, tv_Overall_title;
    View rl_fanhui, line_xz1, line_xz2;
    CommonEditText id_et_desc;
    TextView tv_num, id_tv_max_num, tv_zx;
    MyViewPagerByMain viewPager;
    List<HeaderViewPagerFragment> fragments = new ArrayList<>();
    XiaoZuAdvisoryConsultationListFragment consultationListFragment1;
    XiaoZuAdvisoryConsultationListFragment consultationListFragment2;
    FragmentPagerAdapter adapter;
    /**
     * Taken from the intent extras and passed unchanged to both fragments. `scId` is also sent
     * with each question.
     */
    String scId, mavinId, eid;
    int classType;
    /**
     * Read from preferences with 0 as the default, then sent as the asker's id.
     */
    long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_advisory_xiaozu);
        initView();
        initListener();
    }


    /**
     * EventBus is registered first, so messages can arrive as soon as setup runs. The loading
     * dialog stays up until fragment 1 calls `setOnRefresh`.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        loadingDialog.show();
        scId = getIntent().getStringExtra("scId");
        mavinId = getIntent().getStringExtra("mavinId");
        eid = getIntent().getStringExtra("eid");
        classType = getIntent().getIntExtra("classType", 0);
        uid = PrefUtil.getLong("uid", 0, App.getContext());

        idSwipeException = $(R.id.id_swipe_fang_select__address);
        SwipeRefreshUtil.setSiwpeLayout(idSwipeException, this, this);
        line_xz1 = $(R.id.line_xz1);
        line_xz2 = $(R.id.line_xz2);
        ll_zx_all = $(R.id.ll_zx_all);
        ll_xz_my = $(R.id.ll_xz_my);
        viewPager = $(R.id.viewPager);
        tv_xz_all = $(R.id.tv_xz_all);
        tv_xz_my = $(R.id.tv_xz_my);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        id_et_desc = $(R.id.id_et_desc);
        tv_num = $(R.id.tv_num);
        id_tv_max_num = $(R.id.id_tv_max_num);
        tv_zx = $(R.id.tv_zx);
        scrollableLayout = $(R.id.scrollableLayout);
        consultationListFragment1 = ViewUtils.pagerPage(this, R.id.viewPager, TAB_0, XiaoZuAdvisoryConsultationListFragment.class);
        consultationListFragment2 = ViewUtils.pagerPage(this, R.id.viewPager, TAB_1, XiaoZuAdvisoryConsultationListFragment.class);
        // The first page gets type 1 and the second gets type 0. Both get the same `classType`.
        consultationListFragment1.setTpye(1, classType);
        consultationListFragment2.setTpye(0, classType);
        Bundle bundle = new Bundle();
        bundle.putString("mavinId", mavinId);
        bundle.putString("scId", scId);
        bundle.putString("eid", eid);
        // A fragment that already has arguments keeps them. Otherwise both fragments share the one
        // Bundle.
        if (consultationListFragment1.getArguments() == null) {
            consultationListFragment1.setArguments(bundle);
        }
        if (consultationListFragment2.getArguments() == null) {
            consultationListFragment2.setArguments(bundle);
        }
        viewPager.setNoScroll(false);
        fragments.add(consultationListFragment1);
        fragments.add(consultationListFragment2);
        tv_Overall_title.setText("问答");
        ll_xz_my.setOnClickListener(this);
        ll_zx_all.setOnClickListener(this);
        adapter = new ContentAdapter(getSupportFragmentManager());
        // A limit of 2 keeps both pages alive, so `onMyRefresh` calls reach fragments that were
        // never shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // Page 0 opens first, so the header scroll tracks fragment 1 until the page changes.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
        viewPager.addOnPageChangeListener(new MyPageChangeListener());
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int y, int h) {
                // Pull-to-refresh is enabled only while the header layout reports it can pull.
                // This stops the swipe from taking scroll gestures meant for the list.
                if (scrollableLayout.canPtr()) {
                    idSwipeException.setEnabled(true);
                } else {
                    idSwipeException.setEnabled(false);
                }
            }
        });
        // Hidden until fragment 1 delivers its head data in `setRefreshDataHead`.
        ViewUtils.showViews(View.INVISIBLE, idSwipeException);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.id_et_desc:
                if (canVerticalScroll(id_et_desc)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
        }
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Equal content and view heights mean there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // For example, content 300 px and view 200 px give a difference of 100. At `scrollY` 0 the
        // check 0 < 99 is true. Content 150 px gives -50, and at `scrollY` 0 both tests are false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    private void initListener() {
        id_et_desc.setOnTouchListener(this);
        id_et_desc.setOnTextChaged(new CommonEditText.OnTextChaged() {
            @Override
            public void setText(String s) {
                // Shows the current character count of the text box.
                tv_num.setText(s.length() + "");
            }
        });
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_zx.setOnClickListener(new NoDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "我要咨询");
                String zxMsg = id_et_desc.getText().toString();
                // Empty input stops here with a toast, so no request is sent.
                if (TextUtils.isEmpty(zxMsg)) {
                    ToastUtil.showImg(App.getContext(), "请输入咨询内容");
                    return;
                }
                goZXHttp(zxMsg);
            }
        });
        /**
         * 获取头部信息
         */
        consultationListFragment1.OnRefreshDataHeadListener(new XiaoZuAdvisoryConsultationListFragment.OnRefreshDataHead() {
            @Override
            public void setRefreshDataHead(ConsultationListInfo.BodyBean bean) {
                // `initDataHead` has an empty body, so this callback only reveals the swipe
                // layout.
                initDataHead(bean);
                ViewUtils.showViews(View.VISIBLE, idSwipeException);
            }

            @Override
            public void setOnRefresh() {
                // Only fragment 1 reports, so the spinner and the dialog from `initView` end when
                // its load ends.
                idSwipeException.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Created with the activity on the main thread, so posted runnables run there.
     */
    Handler mHandler = new Handler();

    @Override
    public void onRefresh() {
        // Both lists are reloaded after a 5 ms delay. The null check covers a refresh that comes
        // before the fragments exist.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != consultationListFragment1 && null != consultationListFragment2) {
                    consultationListFragment1.onMyRefresh();
                    consultationListFragment2.onMyRefresh();

                }
            }
        }, 5);
    }

    //发起问题请求
    private void goZXHttp(String str) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", str);
        // Sent as 0 when no uid was saved.
        map.put("uid", uid);
        map.put("scId", scId);
        // The dialog is dismissed in both `onSuccess` and `onError`.
        loadingDialog.show();
        HttpUtil.post(this, "https://api.sample-health.example/json/saveExpertQuestion.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("咨询", s);
                loadingDialog.dismiss();
                SimpleInfo data = JsonUtil.parseJsonToBean(s, SimpleInfo.class);
                // If parsing gives null, only the dialog is dismissed and nothing is shown.
                if (null != data) {
                    // Status "1" reloads both lists and jumps to page 1 with the `ll_zx_all` tab
                    // styling. Any other status shows the server's `msg`.
                    if ("1".equals(data.status)) {
                        consultationListFragment1.onMyRefresh();
                        consultationListFragment2.onMyRefresh();
                        // `false` switches page without animation. `onPageSelected` also fires and
                        // sets the same underline and colours.
                        viewPager.setCurrentItem(1, false);
                        ViewUtils.showViews(View.VISIBLE, line_xz1);
                        ViewUtils.showViews(View.INVISIBLE, line_xz2);
                        tv_xz_all.setTextColor(OtherUtils.getColor(R.color.main_color));
                        tv_xz_my.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                    } else {
                        ToastUtil.show(App.getContext(), data.msg);
                    }
                }
            }

            @Override
            public void onError(Exception e, String error_msg) {
                // Errors only close the dialog. The typed text stays and no message is shown.
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both underlines are hidden first, so only the chosen tab's line shows afterwards.
        ViewUtils.showViews(View.INVISIBLE, line_xz1, line_xz2);
        switch (v.getId()) {
            case R.id.ll_xz_my:
                // `ll_xz_my` maps to page 0 and `ll_zx_all` to page 1 (`TAB_1`).
                viewPager.setCurrentItem(0, false);
                ViewUtils.showViews(View.VISIBLE, line_xz2);
                tv_xz_all.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                tv_xz_my.setTextColor(OtherUtils.getColor(R.color.main_color));
                break;
            case R.id.ll_zx_all:
                viewPager.setCurrentItem(TAB_1, false);
                ViewUtils.showViews(View.VISIBLE, line_xz1);
                tv_xz_all.setTextColor(OtherUtils.getColor(R.color.main_color));
                tv_xz_my.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for every `EventMsg`. Only the matching text reloads
     * the second list.
     */
    public void onEventMainThread(EventMsg msgEvent) {
        if ("咨询专家".equals(msgEvent.getMsg())) {
            if (consultationListFragment2 != null) {
                consultationListFragment2.onMyRefresh();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in `initView`, so the bus stops holding this activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Empty body, so the head data from fragment 1 is not shown anywhere.
     */
    private void initDataHead(ConsultationListInfo.BodyBean data) {
    }

    /**
     * Backed by the activity's shared `fragments` list. Titles are looked up by position from a
     * two-entry array, so `getPageTitle` works only while the list holds two fragments.
     */
    private class ContentAdapter extends FragmentPagerAdapter {

        public String[] titles = {"大家都在问", "我的提问"};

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
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The header layout follows the list on the selected page, so header scrolling and
            // `canPtr` reflect the visible fragment.
            scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
            switch (position) {
                // Tab styling is set here for swipes as well as taps, so the underline and colours
                // stay in step with the page.
                case TAB_0:
                    ViewUtils.showViews(View.VISIBLE, line_xz2);
                    ViewUtils.showViews(View.INVISIBLE, line_xz1);
                    tv_xz_all.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                    tv_xz_my.setTextColor(OtherUtils.getColor(R.color.main_color));
                    break;
                case TAB_1:
                    ViewUtils.showViews(View.VISIBLE, line_xz1);
                    ViewUtils.showViews(View.INVISIBLE, line_xz2);
                    tv_xz_all.setTextColor(OtherUtils.getColor(R.color.main_color));
                    tv_xz_my.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                    break;
            }
        }
    }
}
