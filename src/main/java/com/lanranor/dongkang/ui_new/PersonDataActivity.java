/*
 * Shows one user's health data, chosen by the "userId" intent extra: a header with profile
 * details, a data chart and a list of habit tasks, with pull-to-refresh. onCreate binds views and
 * presenters, then onRefresh posts a short delayed request for that uid's home info. The
 * setHomeInfo callback stores the chart fields, starts the habit-list request, feeds the chart
 * presenter and fills the profile through setHomeInfo2. The header and list start invisible and
 * appear only after both a home-info response and a habit-list response have arrived, in either
 * order. The chart presenter gets the main-thread handler and both message codes that
 * handleMessage switches on.
 */
package com.lanranor.dongkang.ui_new;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info.MavinHomeInfo;
import com.lanranor.dongkang.info_new.HabitListMyInfo;
import com.lanranor.dongkang.info_new.HomeInfo2;
import com.lanranor.dongkang.ui.datahealth.present.ChartPresentImpl;
import com.lanranor.dongkang.ui.datahealth.present.DialogRecordPresImpl;
import com.lanranor.dongkang.ui.datahealth.present.PhotoPresenterImpl;
import com.lanranor.dongkang.ui_new.adapter.JKDKAdaper;
import com.lanranor.dongkang.ui_new.punch.DietaryRecordsActivity;
import com.lanranor.dongkang.ui_new.punch.PunchActivityImpl;
import com.lanranor.dongkang.ui_new.punch.PunchInterfaceSet;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance is the target of the PunchInterfaceSet callbacks, the swipe layout's refresh
 * listener and the list's scroll listener.
 */
public class PersonDataActivity extends BaseActivity implements PunchInterfaceSet, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    private DialogRecordPresImpl presenter;

    private View rl_jkdk_root;
    /**食疗打卡标题*/
    View id_tv_record_data;
    /**饮食记录*/
    private View line_btns;
    View im_fanhui;
    TextView tv_Overall_title;
    private PunchActivityImpl punchActivityImpl;
    private ChartPresentImpl chartPresent;
    private PhotoPresenterImpl photoPresenter;
    View rl_head;
    /**最外层刷新控件*/
    private SwipeRefreshLayout mSwipeLayout;
    /**列表*/
    private ListView id_list_plan;
    /**第一个条目*/
    View mHeadView;
    ImageView im_my_touxiang;
    TextView tv_my_name;
    TextView tv_my_id;
    TextView tv_my_name_group;
    TextView tv_my_time;
    ImageView im_ex_touxiang;
    TextView tv_ex_name;
    TextView tv_ex_wen;
    LinearLayout ll_ex_wenl;
    View rl_none_bj_1;
    RelativeLayout rl_gljh;
    RelativeLayout rl_gljh_root;
    TextView tv_gljh_more;

    /** 提示更多干预计划*/
    TextView id_tv_jkxgmore1;
    /**打卡列表适配器*/
    private JKDKAdaper mPlanAdapter;
    /**灰色的分割线*/
    private View view_line;
    /**数据名称*/
    private TextView id_tv_data_name;
    /**数据的时间*/
    private TextView id_tv_data_time;
    /**数据图标*/
    private ImageView im_icon;
    /**图表集合*/
    private ArrayList<HomeInfo2.MeteStrBean> meteStrList;
    /**图表*/
    private RecyclerView id_recycle_data;
    /**图表绑定相关*/
    private String data;
    private String tjCode;
    private List<MavinHomeInfo.TeamBean> teamList;
    /**
     * oneShow is set by the home-info callbacks and twoShow by setHabitList; both must be true
     * before the header and list become visible.
     */
    private boolean oneShow = false;
    private boolean twoShow = false;
    /**用户ID*/
    private String userId;
    /**图表的下标*/
    private int index = 0;
    private int page = 1;

    /**3:数据刷新,4:运动刷新*/
    public static final int DATA_REFRESH = 3;
    /**
     * Both codes go to the chart presenter in setHomeInfo and are the only cases handleMessage
     * handles.
     */
    public static final int MOVEMENTS_REFRESH=4;

    /**
     * Passed to the adapter at construction; setHabitList clears and refills this same object
     * rather than assigning a new list, then notifies the adapter.
     */
    private List<HabitListMyInfo.BodyBean> taskList = new ArrayList<HabitListMyInfo.BodyBean>();
    private List<BaseTask.TaskOptionBean> taskOption = new ArrayList<BaseTask.TaskOptionBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data);
        initView();
        initListener();
    }

    private void initListener() {
        /**返回点击事件*/
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the header's punch block opens DietaryRecordsActivity; only the isCanPunch flag
        // is passed, and no userId is forwarded.
        rl_jkdk_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**切换到饮食打卡页*/
                Intent intent=new Intent(PersonDataActivity.this,DietaryRecordsActivity.class);
                intent.putExtra("isCanPunch", false);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // May be null if the extra is absent; it is sent unchecked as the "uid" parameter of both
        // requests, and the + "" keeps the log argument a non-null string.
        userId = getIntent().getStringExtra("userId");
        LogUtil.e("传过来userId",userId + "");
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText("个人数据");
        punchActivityImpl = new PunchActivityImpl(this, this);
        // handler is a field initializer, so it already exists when onCreate runs, even though it
        // is declared at the end of the class.
        chartPresent = new ChartPresentImpl(handler, this, false);
        photoPresenter = new PhotoPresenterImpl(this);
        presenter = new DialogRecordPresImpl(this, handler);
        mSwipeLayout = $(R.id.id_swipe_custom_make);
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout, this, this);
        id_list_plan = $(R.id.id_list_plan);
        mHeadView = View.inflate(this, R.layout.fragment_hosted_head, null);
        // Header and footer are added before setAdapter is called, since older ListView versions
        // reject addHeaderView once an adapter is set.
        id_list_plan.addHeaderView(mHeadView);
        // Both stay invisible until oneShow and twoShow are set, so a half-filled header is not
        // shown.
        ViewUtils.showViews(View.INVISIBLE, mHeadView, id_list_plan);
        addFootView();
        // Header widgets are looked up inside mHeadView, not the activity layout, because the
        // header was inflated separately with no parent.
        rl_jkdk_root = $(mHeadView,R.id.rl_jkdk_root);
        im_my_touxiang = $(mHeadView, R.id.im_my_touxiang);
        tv_my_name = $(mHeadView, R.id.tv_my_name);
        tv_my_id = $(mHeadView, R.id.tv_my_id);
        tv_my_name_group = $(mHeadView, R.id.tv_my_name_group);
        tv_my_time = $(mHeadView, R.id.tv_my_time);
        im_ex_touxiang = $(mHeadView, R.id.im_ex_touxiang);
        tv_ex_name = $(mHeadView, R.id.tv_ex_name);
        tv_ex_wen = $(mHeadView, R.id.tv_ex_wen);
        ll_ex_wenl = $(mHeadView, R.id.ll_ex_wenl);
        rl_none_bj_1 = $(mHeadView, R.id.rl_none_bj_1);
        rl_head = $(mHeadView, R.id.rl_head);
        ((TextView) $(R.id.tv_Overall_title)).setText("个人数据");
        rl_gljh_root = $(mHeadView, R.id.rl_gljh_root);
        rl_gljh = $(mHeadView, R.id.rl_gljh);
        tv_gljh_more = $(mHeadView, R.id.tv_gljh_more);
        id_tv_jkxgmore1 = $(mHeadView, R.id.id_tv_jkxgmore1);
        id_tv_data_name = $(mHeadView, R.id.id_tv_data_name);
        id_tv_data_time = $(mHeadView, R.id.id_tv_data_time);
        im_icon = $(mHeadView, R.id.im_icon);
        id_recycle_data = $(mHeadView, R.id.id_recycle_data);
        //灰色的分割线
        view_line = $(mHeadView, R.id.view_line);
        line_btns = $(mHeadView, R.id.line_btns);
        id_tv_record_data = $(mHeadView, R.id.id_tv_record_data);
        mPlanAdapter = new JKDKAdaper(this, taskList, false);
        id_list_plan.setAdapter(mPlanAdapter);
        rl_none_bj_1.setBackgroundResource(R.drawable.qianyueqian_bj);

        // These header sections are hidden on this screen; rl_gljh_root is hidden later, at the
        // end of setHomeInfo2.
        ViewUtils.showViews(View.GONE, rl_gljh, line_btns, id_tv_record_data,rl_head);
        ViewUtils.showViews(View.INVISIBLE, id_tv_jkxgmore1);
        // Starts the first load directly instead of waiting for a pull gesture.
        onRefresh();
    }

    /**
     * Inflated with the application context and no parent; initView is the only caller, so one
     * footer is added.
     */
    private void addFootView() {
        View view = View.inflate(App.getContext(), R.layout.footer_home2_null_, null);
        id_list_plan.addFooterView(view);
    }

    @Override
    public void onRefresh() {
        // Stops the spinner at once, so the reload runs without it and results appear only through
        // the callbacks.
        mSwipeLayout.setRefreshing(false);
        RefreshHttp();
    }
    /**下拉刷新,重新访问网络*/
    public void RefreshHttp() {
        LogUtil.e(TAG, "新的刷数据");
        // The Handler is bound to the calling thread's looper, so the request runs 5 ms later,
        // after the current message; for the first load that is after onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                page = 1;
                getHomeInfoHttp();
            }
        }, 5L);
    }

    /**单独请求首页个人健康饮食运动数据*/
    private void getHomeInfoHttp() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", userId);
        // initView creates the presenter before its first onRefresh, so this check only matters if
        // the method is called earlier.
        if (punchActivityImpl != null) {
            punchActivityImpl.getHomeInfo("https://api.health.example/json/homeUserV2.htm", map);
        }

    }

    @Override
    public void setHomeInfo(HomeInfo2 homeInfo) {
        // oneShow and twoShow belong to this instance and start false, so a new instance shows
        // the header only after both of its own responses.
        oneShow = true;
        // When the habit list answered first, this call reveals the header, the list and
        // rl_gljh_root.
        if (oneShow && twoShow)
            ViewUtils.showViews(View.VISIBLE, mHeadView, id_list_plan, rl_gljh_root);
        // Only the first body entry is read; a null or empty body throws here, before data, tjCode
        // or the chart change.
        HomeInfo2.BodyBean bean = homeInfo.body.get(0);
        meteStrList = bean.meteStr;
        data = bean.data;
        tjCode = bean.tjCode;
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", userId);
        // Its answer arrives in setHabitList, which sets twoShow.
        punchActivityImpl.getHabitList("https://api.health.example/json/habitList.htm", map);
        // The chart presenter is bound to the header's chart widgets and the handler codes before
        // chartInfo gives it data, tjCode and meteStrList.
        chartPresent.init(id_recycle_data, id_tv_data_name, im_icon, null, id_tv_data_time,
                DATA_REFRESH, MOVEMENTS_REFRESH, false,userId);
        chartPresent.chartInfo(data, tjCode, meteStrList);
        // setHomeInfo2 fills the profile from the same response.
        setHomeInfo2(homeInfo);
    }

    @Override
    public void setHomeInfo2(HomeInfo2 info) {
        oneShow = true;
        if (oneShow && twoShow)
            ViewUtils.showViews(View.VISIBLE, mHeadView, id_list_plan, rl_gljh_root);
        HomeInfo2.BodyBean bodyBean = info.body.get(0);
        meteStrList = bodyBean.meteStr;
        data = bodyBean.data;
        tjCode = bodyBean.tjCode;
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", userId);
        punchActivityImpl.getHabitList("https://api.health.example/json/habitList.htm", map);
        // onScroll controls the swipe refresh only from the first response on.
        id_list_plan.setOnScrollListener(this);
        // tjCode is shown as the health ID; a null value prints as the text null.
        tv_my_id.setText("健康ID："+tjCode);
        ImageUtil.showCircle(im_my_touxiang, bodyBean.userImg);
        tv_my_name.setText(bodyBean.trueName);
        // An empty or null teamName or serviceTime hides its line with GONE, so it takes no space;
        // otherwise the line is shown and filled.
        if (!TextUtils.isEmpty(bodyBean.teamName)) {
            ViewUtils.showViews(View.VISIBLE, tv_my_name_group);
            tv_my_name_group.setText(bodyBean.teamName);
        } else {
            ViewUtils.showViews(View.GONE, tv_my_name_group);
        }
        if (!TextUtils.isEmpty(bodyBean.serviceTime)) {
            ViewUtils.showViews(View.VISIBLE, tv_my_time);
            tv_my_time.setText(bodyBean.serviceTime);
        } else {
            ViewUtils.showViews(View.GONE, tv_my_time);
        }
        // This runs last, so rl_gljh_root stays hidden even when the oneShow check above has just
        // shown it.
        ViewUtils.showViews(View.GONE, tv_gljh_more, ll_ex_wenl,  rl_gljh_root);

    }


    @Override
    public void setHabitList(HabitListMyInfo habitList) {
        // Unlike the home-info callbacks, this reveal leaves rl_gljh_root alone.
        twoShow = true;
        if (oneShow && twoShow) {
            ViewUtils.showViews(View.VISIBLE, mHeadView, id_list_plan);
        }
        // The divider shows only when there is at least one habit; null and empty bodies both hide
        // it and leave taskList empty.
        if (habitList.body == null || habitList.body.size() == 0) {
            ViewUtils.showViews(View.GONE, view_line);
        } else {
            ViewUtils.showViews(View.VISIBLE, view_line);
        }
        taskList.clear();
        if (habitList.body != null) {
            taskList.addAll(habitList.body);
        }
        LogUtil.e("设置列表数据", taskList.size() + "");
        // Refreshes the adapter after taskList has been refilled in place.
        mPlanAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Decides on each scroll callback whether pull-to-refresh is allowed. Offline, enable stays
     * true. Online, it is true only when position 0 is the first visible one and its view's top is
     * 0. Example: after scrolling 10 px the first child's top is -10, so refresh is disabled; with
     * no child views it is disabled too.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean enable = true;
        // enable 为true时开启刷新
        if (NetworkStateUtil.isConnected(this)) {
            if (id_list_plan != null && id_list_plan.getChildCount() > 0) {
                // 滑动到listview的第一个条目
                boolean firstItemVisible = id_list_plan.getFirstVisiblePosition() == 0;
                // 滑到第一个item,且itemView距父容器的距离为0
                boolean topOfFirstItemVisible = id_list_plan.getChildAt(0).getTop() == 0;
                enable = firstItemVisible && topOfFirstItemVisible;
            } else {
                enable = false;
            }
        }
        mSwipeLayout.setEnabled(enable);
    }


    /**保存状态时关闭加载框*/
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // loadingDialog is read without its own null check, so it must exist whenever
        // punchActivityImpl does; an open dialog is closed once the state is saved.
        if (punchActivityImpl != null && punchActivityImpl.loadingDialog.isShowing()) {
            punchActivityImpl.loadingDialog.dismiss();
        }

        LogUtil.e("makeFragment", "onSaveInstanceState");
    }

    /**
     * Bound to the main looper, so each case updates views on the UI thread, whichever thread
     * sends the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                    /**刷新图表*/
                case DATA_REFRESH:
                    Bundle bundle = msg.getData();
                    // Expects String values under "time" and "data"; the casts throw if other
                    // types are stored.
                    String time = (String) bundle.get("time");
                    String content = (String) bundle.get("data");
                    if (id_tv_data_time != null) {
                        id_tv_data_time.setText(time);
                    }
                    // Renames the metaList entry at index, which starts at 0 and is not changed in
                    // this class, to the received content, then redraws with the time; a null or
                    // empty list only logs.
                    if (chartPresent.metaList != null && chartPresent.metaList.size() > 0) {
                        chartPresent.metaList.get(index).name = content;
                        LogUtil.e("handler_time", time);
                        LogUtil.e("handler_data", content);
                        chartPresent.updateAdapter(time);
                    } else {
                        LogUtil.e("handler_metaList", "没数");
                    }
                    break;
                case MOVEMENTS_REFRESH:
                    Bundle bundle2 = msg.getData();
                    String name = (String) bundle2.get("name");
                    String enName = (String) bundle2.get("enName");
                    String im_i= (String) bundle2.get("icon");
                    // The title is built by OtherUtils.addString from the received name and a
                    // fixed suffix, and the icon is loaded from the "icon" string.
                    id_tv_data_name.setText(OtherUtils.addString(name, "数据走势"));
                    ImageUtil.showSquare3(im_icon, im_i);
                    LogUtil.e("handler_name",name);
                    LogUtil.e("handler_im_icon",im_i);
                    LogUtil.e("handler_enName",enName);
                    break;
            }
        }
    };

}
