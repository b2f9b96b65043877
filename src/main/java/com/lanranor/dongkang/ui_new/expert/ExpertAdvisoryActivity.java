/*
 * Shows an expert's profile header above two pages of consultation lists, with pull-to-refresh and
 * a button that opens a form to ask a question. onCreate runs initView, which registers with
 * EventBus, reads the intent extras, builds both ConsultationListFragment pages with one shared
 * argument bundle and wires the pager. It then runs initListener, which needs those fragments to
 * exist. The first fragment reports back through OnRefreshDataHead: header data fills the profile
 * and reveals the refresh layout, and refresh completion stops the spinner and closes the loading
 * dialog. Pull-to-refresh reloads both pages, an EventBus message reloads only the second, and tab
 * clicks and swipes keep underlines and text colors in step with the selected page.
 */
package com.lanranor.dongkang.ui_new.expert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventMsg;
import com.lanranor.dongkang.info_new.ConsultationListInfo;
import com.lanranor.dongkang.ui.classes.PostActivity1;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CustomSwipeToRefresh;
import com.lanranor.dongkang.widget.MyViewPagerByMain;
import com.lanranor.dongkang.widget.header_viewpage.HeaderViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

//专家
public class ExpertAdvisoryActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Request code passed to startActivityForResult when the question form is opened.
     */
    private static final int SENDQUESTION = 0X12;
    /**
     * Page indexes, also passed to each fragment's setTpye and used as its position in fragments.
     */
    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;

    /**
     * Pages in pager order; the adapter and the header scroll container both index into this list.
     */
    List<HeaderViewPagerFragment> fragments = new ArrayList<HeaderViewPagerFragment>();
    FragmentPagerAdapter adapter;

    private HeaderViewPager scrollableLayout;
    MyViewPagerByMain viewPager;
    private CustomSwipeToRefresh idSwipeException;
    View line_xz1, line_xz2, ll_xz_my, ll_zx_all, rl_fanhui;
    TextView tv_xz_all, tv_xz_my, tv_Overall_title;

    ConsultationListFragment consultationListFragment1,consultationListFragment2;
    ImageView im_head_avatar;
    TextView tv_head_name, tv_head_lable, tv_head_info, tv_zx;

    String scId, mavinId, eid;
    int classType;
    Handler mHandler=new Handler();
    /**
     * Saved user id, 0 when none is stored.
     */
    long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_advisory);

        initView();
        initListener();
    }

    private void initView() {
        // Paired with the unregister in onDestroy; events are delivered to onEventMainThread.
        EventBus.getDefault().register(this);

        // Stays open until the first fragment's setOnRefresh callback dismisses it.
        loadingDialog.show();
        scId=getIntent().getStringExtra("scId");
        mavinId=getIntent().getStringExtra("mavinId");
        eid=getIntent().getStringExtra("eid");
        classType=getIntent().getIntExtra("classType", 0);

        // Missing or empty extras get fixed defaults, so mavinId and scId are never empty past
        // this point; eid gets no default.
        if(TextUtils.isEmpty(mavinId)){
            mavinId="34243";
        }
        if(TextUtils.isEmpty(scId)){
            scId="6";
        }


        uid = PrefUtil.getLong("uid", 0, App.getContext());

        idSwipeException = (CustomSwipeToRefresh) $(R.id.id_swipe_exception);

        SwipeRefreshUtil.setSiwpeLayout(idSwipeException, this, this);

        line_xz1 = $(R.id.line_xz1);
        line_xz2 = $(R.id.line_xz2);
        ll_zx_all = $(R.id.ll_zx_all);
        ll_xz_my = $(R.id.ll_xz_my);
        viewPager = (MyViewPagerByMain) $(R.id.view_pager);
        tv_xz_all = (TextView) $(R.id.tv_xz_all);
        tv_xz_my = (TextView) $(R.id.tv_xz_my);

        rl_fanhui = $(R.id.rl_fanhui);

        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);

        im_head_avatar = (ImageView) $(R.id.im_head_avatar);
        tv_head_name = (TextView) $(R.id.tv_head_name);
        tv_head_lable = (TextView) $(R.id.tv_head_lable);
        tv_head_info = (TextView) $(R.id.tv_head_info);
        tv_zx = (TextView) $(R.id.tv_zx);

        scrollableLayout = (HeaderViewPager) $(R.id.scrollableLayout);

        consultationListFragment1=ViewUtils.pagerPage(this, R.id.view_pager, TAB_0, ConsultationListFragment.class);
        consultationListFragment2=ViewUtils.pagerPage(this, R.id.view_pager, TAB_1, ConsultationListFragment.class);

        // Each fragment receives its page index and the class type from the intent (0 when
        // absent).
        consultationListFragment1.setTpye(TAB_0,classType);
        consultationListFragment2.setTpye(TAB_1,classType);

        // One bundle is shared by both pages. It is attached only to a fragment that has no
        // arguments yet, so any arguments already present are kept.
        Bundle bundle=new Bundle();
        bundle.putString("mavinId",mavinId);
        bundle.putString("scId",scId);
        bundle.putString("eid",eid);
        if (consultationListFragment1.getArguments() == null) {
            consultationListFragment1.setArguments(bundle);
        }
        if (consultationListFragment2.getArguments() == null) {
            consultationListFragment2.setArguments(bundle);
        }

        // 设置viewpager可以左右滑动
        viewPager.setNoScroll(false);

        fragments.add(consultationListFragment1);
        fragments.add(consultationListFragment2);

        tv_Overall_title.setText("专家咨询");

        ll_xz_my.setOnClickListener(this);

        ll_zx_all.setOnClickListener(this);

        adapter = new ContentAdapter(getSupportFragmentManager());
        // With two pages and a limit of 2, the pager keeps both fragments attached while
        // switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        // The header scrolls with the first page until MyPageChangeListener moves it to another.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
        viewPager.addOnPageChangeListener(new MyPageChangeListener());
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int scrollX, int scrollY) {
                // Pull-to-refresh is enabled only while scrollableLayout reports canPtr.
                if (scrollableLayout.canPtr()) idSwipeException.setEnabled(true);
                else idSwipeException.setEnabled(false);
            }
        });

        // Hidden until the first header data arrives in setRefreshDataHead.
        ViewUtils.showViews(View.INVISIBLE,idSwipeException);
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the question form with this expert's scId and mavinId under request code
        // SENDQUESTION.
        tv_zx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "我要咨询");
                Intent intent=new Intent(ExpertAdvisoryActivity.this, PostActivity1.class);
                intent.putExtra("from","send_question");
                intent.putExtra("scId",""+scId);
                intent.putExtra("mavinId",mavinId);
                startActivityForResult(intent,SENDQUESTION);
            }
        });

        // Only the first fragment's callback is registered, so the header data and the end of a
        // refresh come from that page alone.
        consultationListFragment1.OnRefreshDataHeadListener(new ConsultationListFragment.OnRefreshDataHead() {
            @Override
            public void setRefreshDataHead(ConsultationListInfo.BodyBean bodyBean) {
                initDataHead(bodyBean);
                ViewUtils.showViews(View.VISIBLE,idSwipeException);
            }

            @Override
            public void setOnRefresh() {
                idSwipeException.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    private void initDataHead(ConsultationListInfo.BodyBean bodyBean){
        // Copies the expert's photo, name, title and intro into the header.
        ImageUtil.showCircle(im_head_avatar,bodyBean.img);
        tv_head_name.setText(bodyBean.userName);
        tv_head_lable.setText(bodyBean.title);
        tv_head_info.setText(bodyBean.intro);
    }
    @Override
    public void onRefresh() {
        // Both pages reload 5 ms after the swipe; the null check skips the reload if either
        // fragment is missing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(consultationListFragment1!=null&&consultationListFragment2!=null){
                    consultationListFragment1.onMyRefresh();
                    consultationListFragment2.onMyRefresh();
                }
            }
        },5);
    }

    @Override
    public void onClick(View view) {
        // Both underlines are hidden first, then the clicked tab shows one: ll_xz_my selects page
        // 0 with line_xz2 and tv_xz_my highlighted, and ll_zx_all selects page 1 with line_xz1 and
        // tv_xz_all. When the page changes, onPageSelected applies the same styling again.
        ViewUtils.showViews(View.INVISIBLE, line_xz1, line_xz2);
        switch (view.getId()) {
            case R.id.ll_xz_my:
                viewPager.setCurrentItem(TAB_0, false);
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

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Moving the header's scroll target to the selected fragment ties header scrolling to
            // the visible list.
            scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
            switch (position) {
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


    private class ContentAdapter extends FragmentPagerAdapter {

        /**
         * Titles are looked up by page position, so their order must match fragments.
         */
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
            // Returns the fragments built in initView rather than new ones, and the page count
            // follows the same list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    // 刷新我的问题
    public void onEventMainThread(EventMsg msg){
        // Only the message text 咨询专家 triggers a reload, and only of the second page.
        if ("咨询专家".equals(msg.getMsg())) {
            if(consultationListFragment2 !=null){
                consultationListFragment2.onMyRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
