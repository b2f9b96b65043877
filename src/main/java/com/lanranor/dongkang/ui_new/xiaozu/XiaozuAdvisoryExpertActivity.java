package com.lanranor.dongkang.ui_new.xiaozu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EvevtAnswer;
import com.lanranor.dongkang.info.EvevtAnswerRefreshNum;
import com.lanranor.dongkang.info.PostingCountInfo;
import com.lanranor.dongkang.info_new.ConsultationListInfo;
import com.lanranor.dongkang.ui_new.expert.HeaderViewPagerFragment;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.MyViewPagerByMain;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专家问答部分
 */
public class XiaozuAdvisoryExpertActivity extends BaseActivity implements View.OnClickListener {

    private static final int SENDQUESTION = 18;             //提交问题

    //Tab
    LinearLayout ll_xz_1;
    LinearLayout ll_xz_2;
    LinearLayout ll_xz_3;

    TextView tv_xz_1;
    TextView tv_xz_2;
    TextView tv_xz_3;

    View line_xz_1;
    View line_xz_2;
    View line_xz_3;

    private final static int TAB_0 = 0;
    private final static int TAB_1 = 1;
    private final static int TAB_2 = 2;

    //ViewPager
    MyViewPagerByMain viewPager;
    FragmentPagerAdapter adapter;
    XiaoZuAdvisoryConsultationListExpertFragment consultationListFragment1, consultationListFragment2, consultationListFragment3; //咨询列表页
    List<HeaderViewPagerFragment> fragments = new ArrayList<HeaderViewPagerFragment>();
    String scId, mavinId, eid;
    int classType;

    //标题顶部部分
    View rl_fanhui;
    TextView tv_Overall_title;

    long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_advisory_xiaozu_expert);
        initView();
        initListener();
    }

    private void initView() {
        // Registered before anything else in setup and unregistered in onDestroy. The
        // onEventMainThread methods receive events only while registered.
        EventBus.getDefault().register(this);
        // Only the first page's refresh callback in initListener dismisses this dialog. The other
        // two pages never close it.
        loadingDialog.show();
        scId = getIntent().getStringExtra("scId");
        mavinId = getIntent().getStringExtra("mavinId");
        eid = getIntent().getStringExtra("eid");
        classType = getIntent().getIntExtra("classType", 0);
        // Defaults to 0 when no uid is stored, and that value is posted unchanged in the count
        // request.
        uid = PrefUtil.getLong("uid", 0, App.getContext());

        ll_xz_1 = (LinearLayout) $(R.id.ll_xz_1);
        ll_xz_2 = (LinearLayout) $(R.id.ll_xz_2);
        ll_xz_3 = (LinearLayout) $(R.id.ll_xz_3);
        tv_xz_1 = (TextView) $(R.id.tv_xz_1);
        tv_xz_2 = (TextView) $(R.id.tv_xz_2);
        tv_xz_3 = (TextView) $(R.id.tv_xz_3);
        line_xz_1 = $(R.id.line_xz_1);
        line_xz_2 = $(R.id.line_xz_2);
        line_xz_3 = $(R.id.line_xz_3);
        viewPager = (MyViewPagerByMain) $(R.id.viewPager);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);


        //问答列表,全部,待回答,已回答列表
        consultationListFragment1 = ViewUtils.pagerPage(this, R.id.viewPager, TAB_0, XiaoZuAdvisoryConsultationListExpertFragment.class);
        consultationListFragment2 = ViewUtils.pagerPage(this, R.id.viewPager, TAB_1, XiaoZuAdvisoryConsultationListExpertFragment.class);
        consultationListFragment3 = ViewUtils.pagerPage(this, R.id.viewPager, TAB_2, XiaoZuAdvisoryConsultationListExpertFragment.class);
        // Types 0, 1 and 2 follow the tab order TAB_0 to TAB_2 and the titles in ContentAdapter.
        consultationListFragment1.setTpye(0);
        consultationListFragment2.setTpye(1);
        consultationListFragment3.setTpye(2);
        // All three fragments hold this same Bundle instance, so a later change to it would reach
        // every page.
        Bundle bundle = new Bundle();
        bundle.putString("mavinId", mavinId);
        bundle.putString("scId", scId);
        bundle.putString("eid", eid);

        if (consultationListFragment1.getArguments() == null) {
            consultationListFragment1.setArguments(bundle);
        }
        if (consultationListFragment2.getArguments() == null) {
            consultationListFragment2.setArguments(bundle);
        }
        if (consultationListFragment3.getArguments() == null) {
            consultationListFragment3.setArguments(bundle);
        }


        viewPager.setNoScroll(false);
        // The order of adding fixes each page's index. Index 0 to 2 must line up with the TAB
        // constants, the adapter titles and tv_xz_1 to tv_xz_3.
        fragments.add(consultationListFragment1);
        fragments.add(consultationListFragment2);
        fragments.add(consultationListFragment3);

        tv_Overall_title.setText("问答");

        ll_xz_1.setOnClickListener(this);
        ll_xz_2.setOnClickListener(this);
        ll_xz_3.setOnClickListener(this);

        adapter = new ContentAdapter(getSupportFragmentManager());
        // With only three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // destroy their views.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new MyPageChangeListener());
    }

    private void initListener() {

        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the first page reports back. Its header data is ignored, and its refresh just
        // closes the loading dialog shown in initView.
        consultationListFragment1.OnRefreshDataHeadListener(new XiaoZuAdvisoryConsultationListExpertFragment.OnRefreshDataHead() {
            @Override
            public void setRefreshDataHead(ConsultationListInfo.BodyBean body) {

            }

            @Override
            public void setOnRefresh() {
                loadingDialog.dismiss();
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Hide every indicator, jump without animation, then style the chosen tab. When the index
        // changes, setCurrentItem also fires onPageSelected, which applies the same styling again.
        switch (v.getId()) {
            case R.id.ll_xz_1:
                ViewUtils.showViews(View.INVISIBLE, line_xz_1, line_xz_2, line_xz_3);
                viewPager.setCurrentItem(TAB_0, false);
                ViewUtils.showViews(View.VISIBLE, line_xz_1);
                tv_xz_1.setTextColor(OtherUtils.getColor(R.color.main_color));
                tv_xz_2.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                tv_xz_3.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                break;
            case R.id.ll_xz_2:
                ViewUtils.showViews(View.INVISIBLE, line_xz_1, line_xz_2, line_xz_3);
                viewPager.setCurrentItem(TAB_1, false);
                ViewUtils.showViews(View.VISIBLE, line_xz_2);
                tv_xz_2.setTextColor(OtherUtils.getColor(R.color.main_color));
                tv_xz_1.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                tv_xz_3.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                break;
            case R.id.ll_xz_3:
                ViewUtils.showViews(View.INVISIBLE, line_xz_1, line_xz_2, line_xz_3);
                viewPager.setCurrentItem(TAB_2, false);
                ViewUtils.showViews(View.VISIBLE, line_xz_3);
                tv_xz_3.setTextColor(OtherUtils.getColor(R.color.main_color));
                tv_xz_2.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                tv_xz_1.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                break;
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
            // Swipes land here, so the styling for each index must match the matching branch in
            // onClick.
            switch (position) {
                case TAB_0:
                    ViewUtils.showViews(View.INVISIBLE, line_xz_2, line_xz_3);
                    ViewUtils.showViews(View.VISIBLE, line_xz_1);

                    tv_xz_3.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                    tv_xz_2.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                    tv_xz_1.setTextColor(OtherUtils.getColor(R.color.main_color));
                    break;
                case TAB_1:
                    ViewUtils.showViews(View.VISIBLE, line_xz_2);
                    ViewUtils.showViews(View.INVISIBLE, line_xz_1, line_xz_3);

                    tv_xz_2.setTextColor(OtherUtils.getColor(R.color.main_color));
                    tv_xz_1.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                    tv_xz_3.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                    break;
                case TAB_2:
                    ViewUtils.showViews(View.VISIBLE, line_xz_3);
                    ViewUtils.showViews(View.INVISIBLE, line_xz_1, line_xz_2);

                    tv_xz_3.setTextColor(OtherUtils.getColor(R.color.main_color));
                    tv_xz_1.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                    tv_xz_2.setTextColor(OtherUtils.getColor(R.color.char_color_373737));
                    break;
                default:
                    break;
            }
        }
    }

    private class ContentAdapter extends FragmentPagerAdapter {
        /**
         * Indexed by pager position, so it needs at least as many entries as fragments or
         * getPageTitle throws.
         */
        public String[] titles = new String[]{"全部", "待回答", "已回答"};


        public ContentAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the prebuilt instances from the list instead of creating new fragments.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    /**
     * Only the message "1" reloads all three lists; any other message is ignored.
     */
    public void onEventMainThread(EvevtAnswer event) {
        if ("1".equals(event.getMsg())) {
            if (consultationListFragment1 != null) {
                consultationListFragment1.onMyRefresh();
            }
            if (consultationListFragment2 != null) {
                consultationListFragment2.onMyRefresh();

            }
            if (consultationListFragment3 != null) {
                consultationListFragment3.onMyRefresh();
            }
        }
    }



    /**
     * httpNum is called only from here, so the tab counts appear only after this event arrives.
     */
    public void onEventMainThread(EvevtAnswerRefreshNum event) {

        httpNum();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    private void httpNum() {
        String url = "https://api.health.example/json/posting7Count.htm";
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uid", uid);
        // scId comes straight from the intent and is posted even when the extra was absent.
        paramMap.put("scid", scId);
        HttpUtil.post(this, url, paramMap, new HttpUtil.OnResultListener() {
            @Override
            public void onError(Exception e, String jsonStr) {

            }

            @Override
            public void onSuccess(String jsonStr) {
                LogUtil.e(TAG, jsonStr);
                PostingCountInfo info = JsonUtil.parseJsonToBean(jsonStr, PostingCountInfo.class);
                // Only the first body element is read. For example, counts 12, 5 and 7 give
                // "全部(12)", "待回答(5)" and "已回答(7)".
                if (info != null) {
                    tv_xz_1.setText("全部" + "(" + info.body.get(0).allQuestion + ")");
                    tv_xz_2.setText("待回答" + "(" + info.body.get(0).needAnswer + ")");
                    tv_xz_3.setText("已回答" + "(" + info.body.get(0).keeperQuestion + ")");
                } else {
                    LogUtil.e(TAG, "JSon解析出错");
                }
            }
        });
    }

}
