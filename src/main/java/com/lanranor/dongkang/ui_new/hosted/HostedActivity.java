package com.lanranor.dongkang.ui_new.hosted;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment_new.SuperviseAdapter;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info.CheckInfoV2;
import com.lanranor.dongkang.info.EventNewMsg;
import com.lanranor.dongkang.info.EventgetUnreadMessageCount;
import com.lanranor.dongkang.info.MavinHomeInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UpdateHome;
import com.lanranor.dongkang.info.WXPayEvent;
import com.lanranor.dongkang.info_new.HabitListMyInfo;
import com.lanranor.dongkang.info_new.HomeInfo2;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.cac.ConversationAndContactsActivity;
import com.lanranor.dongkang.ui.card.UserDefineCardActivity;
import com.lanranor.dongkang.ui.datahealth.AddHealthActivity;
import com.lanranor.dongkang.ui.datahealth.FamilyListActivity;
import com.lanranor.dongkang.ui.datahealth.GoalListActivity;
import com.lanranor.dongkang.ui.datahealth.present.ChartPresentImpl;
import com.lanranor.dongkang.ui.datahealth.present.DialogRecordPresImpl;
import com.lanranor.dongkang.ui.datahealth.present.PhotoPresenterImpl;
import com.lanranor.dongkang.ui.im.DemoHelper;
import com.lanranor.dongkang.ui.im.db.InviteMessgeDao;
import com.lanranor.dongkang.ui.im.ui.ChatActivity;
import com.lanranor.dongkang.ui.program.ProgramSignedActivity;
import com.lanranor.dongkang.ui.signing.MangagerNoteActivity;
import com.lanranor.dongkang.ui.signing.SchemeListActivity;
import com.lanranor.dongkang.ui_new.adapter.JKDKAdaper;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.ui_new.habit.HealthHabitActivity;
import com.lanranor.dongkang.ui_new.plan.ManagePlanListActivity;
import com.lanranor.dongkang.ui_new.punch.DietaryManagementPlanActivity;
import com.lanranor.dongkang.ui_new.punch.DietaryRecordsActivity;
import com.lanranor.dongkang.ui_new.punch.ManagePlanEvent;
import com.lanranor.dongkang.ui_new.punch.PunchActivityImpl;
import com.lanranor.dongkang.ui_new.punch.PunchInterfaceSet;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 托管订单页面
 * 分为三个部分：顶者。监控数据，健康习惯
 */
public class HostedActivity extends BaseActivity
    implements PunchInterfaceSet, SwipeRefreshLayout.OnRefreshListener,
    AbsListView.OnScrollListener {
    /**
     * Request codes for startActivityForResult. Only ADDTATA, MAVINCARD and MANAGER have result
     * handling in onActivityResult.
     */
    private static final int KEYCARD = 1;// 代表设置指标卡片
    private static final int ADDTATA = 2;// 代表添加数据
    private static final int ADDGOAL = 8;// 代表添加目标
    private static final int MANAGER = 12;// 代表管理笔记
    private static final int EXERCISE = 16;// 代表发起打卡
    private static final int MAVINCARD = 6;// 代表设置托管卡片
    private static final int SCHEMECARD = 11;// 代表设置方案卡片这里只做了服务契约卡片
    /**
     * This is a Handler message code, a separate namespace from the request codes above, so
     * sharing the value 2 with ADDTATA is harmless. It must stay distinct from DATA_REFRESH (3)
     * and MOVEMENTS_REFRESH (4), which handleMessage dispatches on the same switch.
     */
    private static final int MSG_REFRESH = 2;// 提醒有新消息
    // 刷新数据
    public static final int DATA_REFRESH = 3;// 数据刷新
    // 刷新动态
    public static final int MOVEMENTS_REFRESH = 4;// 动态刷新
    private View rl_fanhui, rl_left;
    private ImageView id_im_msg;
    private SwipeRefreshLayout mSwipeLayout;
    private TextView tv_Overall_title;
    private View line_btns;
    private DialogRecordPresImpl presenter;
    private PunchActivityImpl punchActivityImpl;
    private PhotoPresenterImpl photoPresenter;
    private String tId;
    private View view_line;

     /*************************************数据走势******************************************************************/
    private RecyclerView id_recycle_data;
    private TextView id_tv_data_name;
    private TextView id_tv_data_time;
    private TextView id_tv_record_data;
    private ImageView im_icon;

    private ChartPresentImpl chartPresent;
    private int index = 0;
    private View iv_msg_dot;// 消息提示小红点
    /**************************************健康习惯*****************************************************/
    private ListView id_list_plan;
    private JKDKAdaper mPlanAdapter;// 习惯列表加载适配器
    private List<HabitListMyInfo.BodyBean> taskList = new ArrayList<>();// 习惯列表
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;
    private InviteMessgeDao inviteMessgeDao;
    TextView id_tv_jkxgmore1;
    TextView tv_my_id, tv_my_name, tv_my_name_group, tv_my_time,tv_ex_name, tv_ex_wen;
    ImageView im_my_touxiang, im_ex_touxiang;
    LinearLayout ll_ex_wenl;
    View rl_none_bj_1;
    RelativeLayout rl_gljh_1,rl_gljh_3;
    TextView tv_gljh_more, tv_item_msg1,tv_item_ts,tv_item2_msg_1,tv_item2_msg_2,tv_item2_ts2_1 ,tv_item2_ts2_2;
   TextView tv_tv1;
    private String data;
    private String tjCode;
    private ArrayList<HomeInfo2.MeteStrBean> meteStrList;
    LinearLayout rl_gljh_2;
    RelativeLayout rl_item2_1, rl_item2_2;
    RelativeLayout rl_gljh_root, rl_gljh;
    RecyclerView id_recycle_gljh;
    TextView iv_gh_dot;
    SuperviseAdapter mAdapter;
    private String userId;

    private List<BaseTask.TaskOptionBean> taskOption = new ArrayList<>();

    private int page = 1;

    View mHeadView;
    /**
     * Static, so both flags outlive this activity and are shared by every instance in the process.
     * Once a later instance starts, they are already true and the header shows on the first
     * callback.
     */
    public static boolean oneShow;
    public static boolean twoShow;

    private int layoutType=0;//分为两种格式：0是未签约，1是已经报道为会员

    private String from;

    private List<MavinHomeInfo.TeamBean> teamList;
    private View rl_jkdk_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hoste);

        initUI();
        initData();
        initListener();
    }

    private int msgNun = 0;

    private void initUI() {
        EventBus.getDefault().register(this);
        registerBroadcastReceiver();
        punchActivityImpl = new PunchActivityImpl(this, this);
        chartPresent = new ChartPresentImpl(handler, this, true);
        photoPresenter = new PhotoPresenterImpl(this);
        presenter = new DialogRecordPresImpl(this, handler);
        // A missing uid is stored as 0 and sent as the string "0".
        userId = String.valueOf(PrefUtil.getLong("uid", 0, this));
        mSwipeLayout = (SwipeRefreshLayout) $(R.id.id_swipe_custom_make);
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout,this,this);
        id_list_plan = (ListView) $(R.id.id_list_plan);
        mHeadView = View.inflate(this, R.layout.activity_hosted_head, null);
        id_list_plan.addHeaderView(mHeadView);
        // The header and list stay invisible until both the home info (oneShow) and the habit list
        // (twoShow) have arrived. This avoids a half-filled page.
        ViewUtils.showViews(View.INVISIBLE, mHeadView, id_list_plan);
        addFootView();
        rl_fanhui = $(mHeadView, R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(mHeadView, R.id.tv_Overall_title);
        tv_Overall_title.setText("服务");
        iv_msg_dot = $(mHeadView,R.id.iv_msg_dot);
        rl_left = $(mHeadView, R.id.rl_left);
        id_im_msg = (ImageView) $(mHeadView, R.id.id_im_msg);
        ViewUtils.showViews(View.VISIBLE,id_im_msg);
        iv_gh_dot = (TextView) $(mHeadView,R.id.iv_gh_dot);

        rl_jkdk_root = $(mHeadView,R.id.rl_jkdk_root);

        im_my_touxiang = (ImageView) $(mHeadView,R.id.im_my_touxiang);
        tv_my_name = (TextView) $(mHeadView,R.id.tv_my_name);
        tv_my_id = (TextView) $(mHeadView,R.id.tv_my_id);
        tv_my_name_group = (TextView) $(mHeadView,R.id.tv_my_name_group);
        tv_my_time = (TextView) $(mHeadView,R.id.tv_my_time);
        im_ex_touxiang = (ImageView) $(mHeadView,R.id.im_ex_touxiang);
        tv_ex_name = (TextView) $(mHeadView,R.id.tv_ex_name);
        tv_ex_wen = (TextView) $(mHeadView,R.id.tv_ex_wen);
        ll_ex_wenl = (LinearLayout) $(mHeadView,R.id.ll_ex_wenl);
        rl_none_bj_1 = $(mHeadView,R.id.rl_none_bj_1);
        tv_tv1 = (TextView) $(mHeadView, R.id.tv_tv1);
        rl_gljh_root = (RelativeLayout) $(mHeadView, R.id.rl_gljh_root);

        rl_gljh = (RelativeLayout) $(mHeadView, R.id.rl_gljh);
        tv_gljh_more = (TextView) $(mHeadView, R.id.tv_gljh_more);

        rl_gljh_1 = (RelativeLayout) $(mHeadView, R.id.rl_gljh_1);
        rl_gljh_2 = (LinearLayout) $(mHeadView, R.id.rl_gljh_2);
        rl_gljh_3 = (RelativeLayout) $(R.id.rl_gljh_3);
        tv_item_msg1 = (TextView) $(R.id.tv_item_msg1);
        tv_item_ts   = (TextView) $(R.id.tv_item_ts);
        rl_item2_1 = (RelativeLayout) $(R.id.rl_item2_1);
        rl_item2_2 = (RelativeLayout) $(R.id.rl_item2_2);
        tv_item2_msg_1 = (TextView) $(R.id.tv_item2_msg_1);
        tv_item2_ts2_1 = (TextView) $(R.id.tv_item2_ts2_1);
        tv_item2_msg_2 = (TextView) $(R.id.tv_item2_msg_2);
        tv_item2_ts2_2 = (TextView) $(R.id.tv_item2_ts2_2);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each card takes half of (screen width minus 38dp). For example, a 720px screen at
        // density 2 gives (720 - 76) / 2 = 322px.
        int width1 = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 38);
        int width11 = width1 / 2;
        params.width = width11;
        params.rightMargin = DensityUtil.dp2px(this, 6);
        rl_item2_1.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int width2 = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 38);
        int width22 = width2 / 2;
        params2.width = width22;
        rl_item2_2.setLayoutParams(params2);
        id_recycle_gljh = (RecyclerView) $(R.id.id_recycle_gljh);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        id_recycle_gljh.setLayoutManager(layoutManager);

        /*************************************健康习惯**************************************************/
        id_tv_jkxgmore1 = (TextView) $(mHeadView, R.id.id_tv_jkxgmore1);
        /*************************************数据走势**********************************************************************/
        id_tv_data_name = (TextView) $(mHeadView, R.id.id_tv_data_name);
        id_tv_record_data = (TextView) $(mHeadView, R.id.id_tv_record_data);
        id_tv_data_time = (TextView) $(mHeadView, R.id.id_tv_data_time);
        im_icon = (ImageView) $(mHeadView, R.id.im_icon);
        id_recycle_data = (RecyclerView) $(mHeadView,R.id.id_recycle_data);
        view_line = $(mHeadView,R.id.view_line);
        line_btns = $(mHeadView,R.id.line_btns);
        /*************************************健康习惯******************************************************/
        mPlanAdapter = new JKDKAdaper(this, taskList, true);
        id_list_plan.setAdapter(mPlanAdapter);
        /*************************************数据走势******************************************************************/

        ViewUtils.showViews(View.VISIBLE,rl_gljh,line_btns,id_tv_record_data);

    }
    private void addFootView() {
        View footView = View.inflate(this, R.layout.footer_home2_null_, null);
        id_list_plan.addFooterView(footView);
    }

    public void initData() {
        refreshDot();
        getHomeInfoHttp();
    }

    private void getHomeInfoHttp() {
        String url = "https://api.vitalcare.example/json/homeUserV2.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", userId);
        if (punchActivityImpl != null) {
            punchActivityImpl.getHomeInfo(url, params);
        }
    }
    /**
     * Stores the fields the chart needs, then draws the chart and requests the habit list. It then
     * hands off to setHomeInfo2, which repeats the field assignments, issues the same habit-list
     * request again and builds the header.
     */
    @Override
    public void setHomeInfo(final HomeInfo2 homeInfo2) {
        oneShow = true;
        if (oneShow && twoShow) {
            ViewUtils.showViews(View.VISIBLE, mHeadView, id_list_plan,rl_gljh_root);
        }
        // Requires a non-empty body; an empty or null list throws here before anything is drawn.
        HomeInfo2.BodyBean bodyBean = homeInfo2.body.get(0);
        from = bodyBean.type;
        tId = bodyBean.tId + "";
        meteStrList = bodyBean.meteStr;
        data = bodyBean.data;
        tjCode = bodyBean.tjCode;

        String url = "https://api.vitalcare.example/json/habitList.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", userId);
        punchActivityImpl.getHabitList(url, params);
        // Must run before chartInfo so the chart has its views and message codes bound before data
        // is pushed into it.
        chartPresent.init(id_recycle_data, id_tv_data_name, im_icon, null, id_tv_data_time, DATA_REFRESH, MOVEMENTS_REFRESH, false, userId);
        chartPresent.chartInfo(data, tjCode, meteStrList);
        setHomeInfo2(homeInfo2);
    }


    /**
     * Builds the header from the first body entry. layoutType is set first because the click
     * handlers, the plan section and refreshDot all branch on it.
     */
    @Override
    public void setHomeInfo2(final HomeInfo2 homeInfo2) {
        oneShow = true;
        if (oneShow && twoShow) {
            ViewUtils.showViews(View.VISIBLE, mHeadView, id_list_plan,rl_gljh_root);
        }
        final HomeInfo2.BodyBean bodyBean = homeInfo2.body.get(0);
        /*************************************数据走势******************************************************************/

        from = bodyBean.type;
        tId = bodyBean.tId + "";
        meteStrList = bodyBean.meteStr;
        data = bodyBean.data;
        tjCode = bodyBean.tjCode;

        LogUtil.e("二模块有没有环信消息",bodyBean.hasMessage+"");
        LogUtil.e("二模块有没有计划消息",bodyBean.scheduleNum+"");

        // Persisted so refreshDot, which also runs from onResume and from broadcasts, can read the
        // last server counts without a new request.
        PrefUtil.putInt("hasMessage", bodyBean.hasMessage, App.getContext());
        PrefUtil.putInt("scheduleNum", bodyBean.scheduleNum, App.getContext());


        // Only the exact string "member" selects the member layout; null or any other type falls
        // back to 0.
        if ("member".equals(from)) {
            layoutType = 1;
        } else {
            layoutType = 0;
        }

        /*************************************健康习惯******************************************************************/
        String url = "https://api.vitalcare.example/json/habitList.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", userId);
        punchActivityImpl.getHabitList(url, params);
        /*************************************健康习惯******************************************************************/
        id_list_plan.setOnScrollListener(this);
        //头部

        tv_my_id.setText("健康ID："+tjCode);
        ImageUtil.showCircle(im_my_touxiang,bodyBean.userImg);
        tv_my_name.setText(bodyBean.trueName);

        if (!TextUtils.isEmpty(bodyBean.teamName)) {
            ViewUtils.showViews(View.VISIBLE,tv_my_name_group);
            tv_my_name_group.setText(bodyBean.teamName);
        } else {
            ViewUtils.showViews(View.GONE,tv_my_name_group);
        }
        if (!TextUtils.isEmpty(bodyBean.serviceTime)) {
            ViewUtils.showViews(View.VISIBLE,tv_my_time);
            tv_my_time.setText(bodyBean.serviceTime);




        } else {
            ViewUtils.showViews(View.GONE,tv_my_time);
        }

        // A missing bestUser or an empty name falls back to the customer-service label and
        // drawable.
        if (bodyBean.bestUser == null || TextUtils.isEmpty(bodyBean.bestUser.trueName)) {
            tv_ex_name.setText("客服");
            im_ex_touxiang.setImageResource(R.drawable.path_kefu);
        } else {
            ImageUtil.showCircle(im_ex_touxiang,bodyBean.bestUser.userImg);
            tv_ex_name.setText(bodyBean.bestUser.trueName);
        }


        ll_ex_wenl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // layoutType is read when the click happens, not when the listener is set, so a
                // later reload that changes the type changes the chat target too.
                if (layoutType==1 && bodyBean.bestUser != null)
                {
                    String bestId = bodyBean.bestUser.bestId;
                    String trueName = bodyBean.bestUser.trueName;
                    String userImg = bodyBean.bestUser.userImg;

                    LogUtil.e("userImg",userImg+"0");
                    LogUtil.e("trueName",trueName+"0");
                    LogUtil.e("bestUserId",bestId+"0");

                    Intent intent=new Intent(HostedActivity.this, ChatActivity.class);
                    intent.putExtra("userId" ,bestId);
                    intent.putExtra("userNickName" ,trueName);
                    intent.putExtra("chatType" ,1);
                    intent.putExtra("nickname" , PrefUtil.getString("trueName","",App.getContext()));
                    intent.putExtra("avatarOfOhter" , userImg);
                    intent.putExtra("nickNameOfOhter" ,trueName);
                    startActivity(intent);
                    AnimUtil.forward(HostedActivity.this);
                }
                else
                {
                    Intent intent=new Intent(HostedActivity.this, ChatActivity.class);
                    // Non-members are routed to a consultation chat addressed by the fixed id
                    // "health" instead of a person.
                    intent.putExtra("userId" ,"health");
                    intent.putExtra("userNickName" ,"签约咨询");
                    intent.putExtra("chatType" ,1);
                    intent.putExtra("nickname" , PrefUtil.getString("trueName","",App.getContext()));
                    intent.putExtra("avatarOfOhter" , "");
                    intent.putExtra("nickNameOfOhter" ,"签约咨询");
                    startActivity(intent);
                    AnimUtil.forward(HostedActivity.this);
                }
            }
        });
        // Reset on every reload; only the single-schedule branch below turns clicks back on, so
        // stale listeners from an earlier response do not fire.
        rl_gljh_1.setClickable(false);

        if (layoutType==1)
        {
            ViewUtils.showViews(View.VISIBLE,ll_ex_wenl);
            rl_none_bj_1.setBackgroundResource(R.drawable.circle_two_ban_bj);
            rl_none_bj_1.setClickable(false);
        }
        else
        {
            ViewUtils.showViews(View.GONE,ll_ex_wenl);

            rl_none_bj_1.setBackgroundResource(R.drawable.qianyueqian_bj);
            rl_none_bj_1.setClickable(true);

            rl_none_bj_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent aintent = new Intent(HostedActivity.this, GroupNewDetailsActivity.class);
                    aintent.putExtra("tid", "23");
                    startActivity(aintent);
                }
            });
        }


        if(layoutType!=0)
        {
            if (bodyBean.schedules != null && bodyBean.schedules.size() != 0) {
                // All three plan layouts are hidden first and exactly one is re-shown to match the
                // schedule count of 1, 2, or 3 or more.
                ViewUtils.showViews(View.GONE, rl_gljh_1,rl_gljh_2,rl_gljh_3);
                ViewUtils.showViews(View.VISIBLE, rl_gljh_root, line_btns, ll_ex_wenl,tv_gljh_more);
                if (bodyBean.schedules.size() == 1) {
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Card width is the screen width minus 60dp, and its height keeps a 654:334
                    // aspect. For example, a 600px width gives 600 * 334 / 654 = 306px.
                    // Multiplying before dividing keeps the integer result from losing precision.
                    int width = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 60);
                    params2.width = width;
                    params2.height = width * 334 / 654;
                    rl_gljh_1.setLayoutParams(params2);

                    // These margins are set on the same params object already passed to rl_gljh_1.
                    params2.topMargin = DensityUtil.dp2px(this, 10);
                    params2.bottomMargin = DensityUtil.dp2px(this, 10);
                    params2.leftMargin = DensityUtil.dp2px(this, 15);
                    params2.rightMargin = DensityUtil.dp2px(this, 15);


                    final HomeInfo2.SchedulesBean schedulesBean = bodyBean.schedules.get(0);

                    // The net effect of this line and the next is rl_gljh_1 visible with both
                    // texts hidden; the isFinish check then shows exactly one of them.
                    ViewUtils.showViews(View.VISIBLE,rl_gljh_1, tv_item_msg1,tv_item_ts);
                    ViewUtils.showViews(View.GONE, tv_item_msg1, tv_item_ts);
                    // Only isFinish == 1 counts as finished and shows msg. Any other value shows
                    // mark instead.
                    if (schedulesBean.isFinish == 1) {
                        ViewUtils.showViews(View.VISIBLE, tv_item_msg1);
                        tv_item_msg1.setText(schedulesBean.msg);
                    } else {
                        ViewUtils.showViews(View.VISIBLE,tv_item_ts);
                        tv_item_ts.setText(schedulesBean.mark);
                    }

                    // Types 1, 2 and 4 have their own drawables. Every other type, including 3 and
                    // unknown values, uses the _3 set.
                    if (schedulesBean.type == 1) {
                        if (schedulesBean.isFinish == 1) {
                            rl_gljh_1.setBackgroundResource(R.drawable.xinfengo_1_1_y);
                        } else {
                            rl_gljh_1.setBackgroundResource(R.drawable.xinfengo_1_1_n);
                        }
                    } else if (schedulesBean.type == 2) {
                        if (schedulesBean.isFinish == 1) {
                            rl_gljh_1.setBackgroundResource(R.drawable.xinfengo_1_2_y);
                        } else {
                            rl_gljh_1.setBackgroundResource(R.drawable.xinfengo_1_2_n);
                        }
                    } else if (schedulesBean.type == 4) {
                        if (schedulesBean.isFinish == 1) {
                            rl_gljh_1.setBackgroundResource(R.drawable.xinfengo_1_4_y);
                        } else {
                            rl_gljh_1.setBackgroundResource(R.drawable.xinfengo_1_4_n);
                        }
                    } else {
                        if (schedulesBean.isFinish == 1) {
                            rl_gljh_1.setBackgroundResource(R.drawable.xinfengo_1_3_y);
                        } else {
                            rl_gljh_1.setBackgroundResource(R.drawable.xinfengo_1_3_n);
                        }
                    }

                    rl_gljh_1.setClickable(true);
                    rl_gljh_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoGLJHDetails(schedulesBean.sid);
                        }
                    });
                } else if (bodyBean.schedules.size() == 2) {
                    ViewUtils.showViews(View.VISIBLE, rl_gljh_2);
                    // Each of the two cards gets half of (screen width minus 60dp). Its height
                    // keeps a 340:178 aspect: a 300px half-width gives 300 * 178 / 340 = 157px.
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int width1 = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 60);
                    int width11 = width1 / 2;
                    params2.width = width11;
                    params2.height = width11 * 178 / 340;
                    params2.leftMargin = DensityUtil.dp2px(this, 10);
                    rl_item2_1.setLayoutParams(params2);

                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int width2 = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 60);
                    int width22 = width2 / 2;
                    params3.width = width22;
                    // Evaluated left to right as (width2 / 2) * 178 / 340, so this equals the
                    // first card's height.
                    params3.height = width2 / 2 * 178 / 340;
                    params3.leftMargin = DensityUtil.dp2px(this, 10);
                    rl_item2_2.setLayoutParams(params3);

                    final HomeInfo2.SchedulesBean schedulesBean1 = bodyBean.schedules.get(0);
                    final HomeInfo2.SchedulesBean schedulesBean2 = bodyBean.schedules.get(1);
                    ViewUtils.showViews(View.GONE, tv_item2_msg_1, tv_item2_ts2_1, tv_item2_msg_2, tv_item2_ts2_2);
                    if (schedulesBean1.isFinish == 1) {
                        ViewUtils.showViews(View.VISIBLE,tv_item2_msg_1);
                        tv_item2_msg_1.setText(schedulesBean1.msg);
                    } else {
                        ViewUtils.showViews(View.VISIBLE,tv_item2_ts2_1);
                        tv_item2_ts2_1.setText(schedulesBean1.mark);
                    }

                    if (schedulesBean2.isFinish == 1) {
                        ViewUtils.showViews(View.VISIBLE,tv_item2_msg_2);
                        tv_item2_msg_2.setText(schedulesBean2.msg);
                    } else {
                        ViewUtils.showViews(View.VISIBLE,tv_item2_ts2_2);
                        tv_item2_ts2_2.setText(schedulesBean2.mark);
                    }


                    if (schedulesBean1.type == 1) {
                        if (schedulesBean1.isFinish == 1) {
                            rl_item2_1.setBackgroundResource(R.drawable.xinfengo_2_1_y);
                        } else {
                            rl_item2_1.setBackgroundResource(R.drawable.xinfengo_2_1_n);
                        }
                    } else if (schedulesBean1.type == 2) {
                        if (schedulesBean1.isFinish == 1) {
                            rl_item2_1.setBackgroundResource(R.drawable.xinfengo_2_2_y);
                        } else {
                            rl_item2_1.setBackgroundResource(R.drawable.xinfengo_2_2_n);
                        }
                    } else if (schedulesBean1.type == 4) {
                        if (schedulesBean1.isFinish == 1) {
                            rl_item2_1.setBackgroundResource(R.drawable.xinfengo_2_4_y);
                        } else {
                            rl_item2_1.setBackgroundResource(R.drawable.xinfengo_2_4_n);
                        }
                    } else {
                        if (schedulesBean1.isFinish == 1) {
                            rl_item2_1.setBackgroundResource(R.drawable.xinfengo_2_3_y);
                        } else {
                            rl_item2_1.setBackgroundResource(R.drawable.xinfengo_2_3_n);
                        }
                    }


                    if (schedulesBean2.type == 1) {
                        if (schedulesBean2.isFinish == 1) {
                            rl_item2_2.setBackgroundResource(R.drawable.xinfengo_2_1_y);
                        } else {
                            rl_item2_2.setBackgroundResource(R.drawable.xinfengo_2_1_n);
                        }
                    } else if (schedulesBean2.type == 2) {
                        if (schedulesBean2.isFinish == 1) {
                            rl_item2_2.setBackgroundResource(R.drawable.xinfengo_2_2_y);
                        } else {
                            rl_item2_2.setBackgroundResource(R.drawable.xinfengo_2_2_n);

                        }
                    } else if (schedulesBean2.type == 4) {
                        if (schedulesBean2.isFinish == 1) {
                            rl_item2_2.setBackgroundResource(R.drawable.xinfengo_2_4_y);
                        } else {
                            rl_item2_2.setBackgroundResource(R.drawable.xinfengo_2_4_n);

                        }
                    } else {
                        if (schedulesBean2.isFinish == 1) {
                            rl_item2_2.setBackgroundResource(R.drawable.xinfengo_2_3_y);
                        } else {
                            rl_item2_2.setBackgroundResource(R.drawable.xinfengo_2_3_n);
                        }
                    }

                    rl_item2_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoGLJHDetails(schedulesBean1.sid);
                        }
                    });

                    rl_item2_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoGLJHDetails(schedulesBean2.sid);
                        }
                    });


                } else if (bodyBean.schedules.size() >= 3) {
                    ViewUtils.showViews(View.VISIBLE,rl_gljh_3);
                    // The adapter is created once and keeps a reference to the schedules list.
                    // Later reloads must clear and refill that same list in place rather than
                    // assign a new one.
                    if (mAdapter == null) {
                        schedules.addAll(bodyBean.schedules);
                        mAdapter = new SuperviseAdapter(this, schedules);
                        id_recycle_gljh.setAdapter(mAdapter);
                    } else {
                        schedules.clear();
                        schedules.addAll(bodyBean.schedules);
                        mAdapter.notifyDataSetChanged();
                    }
                    // The position indexes this response's schedules, which holds the same items
                    // in the same order as the adapter's copy.
                    mAdapter.setOnItemClickLitener(new SuperviseAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(SuperviseAdapter.ViewHolder holder, int position) {
                            // 跳转到计划详情页面
                            gotoGLJHDetails(bodyBean.schedules.get(position).sid);
                        }
                    });

                }
            }
            else {
                LogUtil.e("msg", "没有管理计划");
                ViewUtils.showViews(View.GONE, rl_gljh_2, rl_gljh_3,tv_item_msg1,tv_item_ts);
                ViewUtils.showViews(View.VISIBLE, rl_gljh_root,rl_gljh_1);

                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if (layoutType == 0) {

                    ViewUtils.showViews(View.GONE, tv_gljh_more);
                    int width = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 30);
                    params2.width = width;
                    // Non-member placeholder keeps a 1062:473 aspect on screen width minus 30dp.
                    // For example, a 690px width gives 690 * 473 / 1062 = 307px.
                    params2.height = width * 473 / 1062;
                    params2.bottomMargin = DensityUtil.dp2px(this, 10);
                    rl_gljh_1.setLayoutParams(params2);
                    rl_gljh_1.setBackgroundResource(R.drawable.xinfengo_1_no);

                } else {
                    ViewUtils.showViews(View.VISIBLE, tv_gljh_more);
                    int width = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 20);
                    params2.width = width;
                    // Member placeholder keeps a 690:217 aspect on screen width minus 20dp. For
                    // example, a 690px width gives 217px.
                    params2.height = width * 217 / 690;
                    params2.bottomMargin = DensityUtil.dp2px(this, 10);
                    rl_gljh_1.setLayoutParams(params2);
                    rl_gljh_1.setBackgroundResource(R.drawable.xinfengo_1_null);
                }
            }
        }
        else
        {

            LogUtil.e("msg", "没有管理计划");
            ViewUtils.showViews(View.GONE, rl_gljh_2, rl_gljh_3,tv_item_msg1,tv_item_ts);
            ViewUtils.showViews(View.VISIBLE, rl_gljh_root,rl_gljh_1);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (layoutType == 0) {

                ViewUtils.showViews(View.GONE, tv_gljh_more);
                int width = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 30);
                params2.width = width;
                params2.height = width * 473 / 1062;
                params2.bottomMargin = DensityUtil.dp2px(this, 10);
                rl_gljh_1.setLayoutParams(params2);
                rl_gljh_1.setBackgroundResource(R.drawable.xinfengo_1_no);

            } else {
                ViewUtils.showViews(View.VISIBLE, tv_gljh_more);
                int width = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 20);
                params2.width = width;
                params2.height = width * 217 / 690;
                params2.bottomMargin = DensityUtil.dp2px(this, 10);
                rl_gljh_1.setLayoutParams(params2);
                rl_gljh_1.setBackgroundResource(R.drawable.xinfengo_1_null);
            }

        }

        // Runs after layoutType is set so the plan badge reflects the member state of this
        // response.
        refreshDot();
    }

    private void gotoGLJHDetails(final String sid) {

        LogUtil.e("点击了sid==", sid);

        Intent intent4 = new Intent(this, DietaryManagementPlanActivity.class);
        intent4.putExtra("sid", sid);
        intent4.putExtra("from", "home");
        startActivity(intent4);
    }
    /**
     * Backing list owned by mAdapter; it is only ever cleared and refilled, never reassigned.
     */
    ArrayList<HomeInfo2.SchedulesBean> schedules=new ArrayList<>();

    /**
     * Fills the habit list. Unlike the home callbacks, this visibility step leaves rl_gljh_root
     * alone.
     */
    @Override
    public void setHabitList(HabitListMyInfo habitListMyInfo) {
        twoShow = true;
        if (oneShow && twoShow) {
            ViewUtils.showViews(View.VISIBLE, mHeadView, id_list_plan);
        }
        // The divider is shown only when there is at least one habit.
        if (habitListMyInfo.body==null|| habitListMyInfo.body.size()==0)
        {
            ViewUtils.showViews(View.GONE, view_line);
        }
        else
        {
            ViewUtils.showViews(View.VISIBLE, view_line);
        }
        // Clear then addAll keeps the same list instance that mPlanAdapter was constructed with.
        taskList.clear();
        if (habitListMyInfo.body != null)
        {
            taskList.addAll(habitListMyInfo.body);
        }
        LogUtil.e("设置列表数据", "" + taskList.size());
        mPlanAdapter.notifyDataSetChanged();
    }

    public void updateCheckInfo(CheckInfoV2 checkInfo, String from) {
        // Takes the first body entry, so the body must be non-empty. Only a null element is
        // tolerated.
        final CheckInfoV2.BodyBean bodyBean = checkInfo.body.get(0);
        if (bodyBean == null) {
            return;
        }
        int nums = bodyBean.unfinished;
        this.from = bodyBean.type;
        if ("member".equals(this.from)) {
            setManageRedPoint(nums);
        }
    }

    public void setManageRedPoint(int nums) {
    }

    protected void initListener() {
        id_tv_record_data.setOnClickListener(this);

        id_tv_jkxgmore1.setOnClickListener(this);

        tv_gljh_more.setOnClickListener(this);

        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_jkdk_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(HostedActivity.this,DietaryRecordsActivity.class);
                startActivity(intent);
            }
        });
        rl_left.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent =new Intent(HostedActivity.this,ConversationAndContactsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 直接用此类去处理eventbus发布的消息
     */
    public void onEventMainThread(Object action) {
        // Registered with EventBus, so this receives every posted event type on the main thread;
        // unmatched types fall through and are ignored.
        if (action == null) {
            return;
        }
        if (punchActivityImpl == null) {
            return;
        }
        if (action instanceof EventNewMsg) {
            String msg = ((EventNewMsg) action).getMsg();
            // Creates the loading dialog lazily so later reloads that call show() on it have an
            // instance.
            if (punchActivityImpl.loadingDialog == null) {
                punchActivityImpl.loadingDialog = LoadingDialog.getLoading(this);
            }

            // Only the "msg_one" payload triggers a full reload; other messages do nothing beyond
            // creating the dialog.
            if ("msg_one".equals(msg)) {
                initData();
            }
        } else if (action instanceof WXPayEvent) {
            if (((WXPayEvent) action).isB()) {
                initData();
            }
        } else if (action instanceof UpdateHome) {
            // Passing -1 resets page to 1 before the habit list is reloaded.
            updateOnePageInfo(-1);
        }
        else if (action instanceof EventgetUnreadMessageCount) {
            refreshDot();
        }
        else if (action instanceof ManagePlanEvent) {
            onRefresh();
        }
    }

    /**
     * 点击监听事件
     */
    @Override
    public void onClick(View view) {
        // The base class handles its own ids first; this switch then routes this page's ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.id_tv_mavin_card:// 托管卡片
                startActivityForResult(AddHealthActivity.class, ADDTATA, "from", "data");
                break;
            case R.id.id_im_family:
                startActivity(FamilyListActivity.class, new Object[]{"user_type", "admin"});
                break;
            case R.id.id_tv_scheme_card:// 添加各种卡片
                startActivityForResult(SchemeListActivity.class, SCHEMECARD, "from", "fadk");
                break;
            case R.id.id_iv_comment_photo:// 目标
                startActivityForResult(GoalListActivity.class, ADDGOAL, "from", "member", "tid", tId);
                break;
            case R.id.id_ll_jkgl:// 健康管理
                startActivityForResult(ProgramSignedActivity.class, MAVINCARD, "from", "member");
                break;
            case R.id.id_ll_gljd:// 管理进度
                startActivityForResult(MangagerNoteActivity.class, MANAGER, "tid", tId);

                break;
            case R.id.id_fl_zdydk:// 添加数据走势
                startActivityForResult(UserDefineCardActivity.class, KEYCARD);
                break;

             /*************************************数据走势******************************************************************/
            case R.id.id_tv_record_data:// 监测数据
                startActivityForResult(AddHealthActivity.class, ADDTATA, "from", "data");
                break;
             /*************************************数据走势******************************************************************/

            /*************************************健康习惯******************************************************************/
            case R.id.id_tv_jkxgmore1:
                LogUtil.e(TAG, "查看更多习惯列表");
                startActivity(HealthHabitActivity.class);
                break;
             /*************************************健康习惯******************************************************************/
            case R.id.tv_gljh_more:
                startActivity(ManagePlanListActivity.class, new Object[]{"tid", tId});
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("添加的数据request", "" + requestCode);
        LogUtil.e("添加的数据result", "" + resultCode);
        // Cancelled results and results without extras are ignored for every request code.
        if (!(resultCode == RESULT_OK && data != null)) {
            return;
        }

        switch (requestCode) {
            case ADDTATA:
                boolean isRefresh = data.getBooleanExtra("add", false);
                LogUtil.e("添加的数据", "" + isRefresh);
                if (isRefresh && chartPresent != null) {
                    // this.data is the home-info field, not the Intent parameter of the same name.
                    chartPresent.chartInfo(this.data, this.tjCode, meteStrList);
                }
                return;
            // Reloads the whole page only when the launched screen reports a changed card.
            case MAVINCARD:// 托管契约

                boolean isMavinCard = data.getBooleanExtra("mavin_card", false);
                if (isMavinCard) {
                    if (punchActivityImpl != null) {
                        punchActivityImpl.loadingDialog.show();
                    }
                    getHomeInfoHttp();
                }


                return;
            case MANAGER:// 管理笔记
                boolean issave = data.getBooleanExtra("isManager", false);
                if (issave) {
                    if (punchActivityImpl != null) {
                        punchActivityImpl.loadingDialog.show();
                    }
                    getHomeInfoHttp();
                }
                return;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in initUI; without it the bus would keep delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);// 注销
        unregisterBroadcastReceiver();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The spinner is stopped at once; the actual reload is posted to run 5 ms later.
        mSwipeLayout.setRefreshing(false);
        RefreshHttp();
    }

    public void RefreshHttp() {
        LogUtil.e(TAG, "新的刷数据");
        // A fresh main-looper Handler is created per refresh; it only defers the reload to a later
        // main-thread turn.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 表示列表的第一页
                page = 1;
                getHomeInfoHttp();
            }
        }, 5);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While offline the swipe stays enabled. While online it is enabled only when the list
        // sits exactly at its top, with the header at position 0 and a top offset of 0. This
        // prevents pulling to refresh mid-scroll.
        boolean enable = true;
        if (NetworkStateUtil.isConnected(this)) {
            // 当第一行可见且没有值的时候开启刷新
            if (id_list_plan != null && id_list_plan.getChildCount() > 0) {
                // check if the first item of the list is visible
                boolean firstItemVisible = id_list_plan.getFirstVisiblePosition() == 0;
                // check if the top of the first item is visible
                boolean topOfFirstItemVisible = id_list_plan.getChildAt(0).getTop() == 0;
                // enabling or disabling the refresh layout
                enable = firstItemVisible && topOfFirstItemVisible;
            } else {
                enable = false;
            }
        }
        mSwipeLayout.setEnabled(enable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dismisses the loading dialog before the activity may be recreated, so no dialog stays
        // showing across it.
        if (punchActivityImpl != null && punchActivityImpl.loadingDialog.isShowing()) {
            punchActivityImpl.loadingDialog.dismiss();
        }
        LogUtil.e("makeFragment", "onSaveInstanceState");
    }

    /**
     * 部分刷新数据
     */
    public void updateOnePageInfo(int hid) {
        // No-op until the presenter exists.
        if (punchActivityImpl == null) {
            return;
        }
        // A negative hid resets paging to the first page. Other values leave page unchanged, and
        // hid itself is not sent.
        if (hid < 0) {
            page = 1;
        }
        String url = "https://api.vitalcare.example/json/habitList.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", userId);
        punchActivityImpl.getHabitList(url, params);

    }

    /**
     * 调取接口删除
     *
     * @param hid
     */
    private void delHabit(String hid) {
        // Removes a habit on the server. Only status "1" triggers a reload, and the loading dialog
        // is dismissed on every outcome.
        String url = "https://api.vitalcare.example/json/delHabit.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("hid", hid);
        loadingDialog.show();
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + "删除健康习惯", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info.status.equals("1")) {
                    // 删除成功后，刷新页面数据
                    updateOnePageInfo(1);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String erroStr) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 刷新提示红点
     */
    private void refreshDot() {

        // Kept in a field so handleMessage can log the last count without recomputing it.
        msgNun = DemoHelper.getUnreadMsgCountTotal();//未读
        LogUtil.e("2_G_msgNun==", msgNun + "");

        // The DAO is created once and reused for the invite-message count below.
        if (inviteMessgeDao == null) {
            inviteMessgeDao = new InviteMessgeDao(this);
        }

        // Guards calls that arrive before initUI has bound the header views.
        if (iv_msg_dot == null) {
            return;
        }

        int hasMessage = PrefUtil.getInt("hasMessage", 0, App.getContext());
        int scheduleNum = PrefUtil.getInt("scheduleNum", 0, App.getContext());

        LogUtil.e(TAG+"2_==hasMessage==",hasMessage+"");
        LogUtil.e(TAG+"2_==scheduleNum==",scheduleNum+"");

        // The message dot shows when IM unread, invite unread and the server hasMessage flag sum
        // above zero. INVISIBLE keeps the dot's space in the layout.
        if(msgNun+inviteMessgeDao.getUnreadMessagesCount()+hasMessage>0)
        {
            ViewUtils.showViews(View.VISIBLE,iv_msg_dot);
        }
        else
        {
            ViewUtils.showViews(View.INVISIBLE,iv_msg_dot);
        }

        // The plan badge is only for members. Calls made before setHomeInfo2 sets layoutType see 0
        // and keep it hidden.
        if(scheduleNum>0&&layoutType==1)
        {
            ViewUtils.showViews(View.VISIBLE,iv_gh_dot);
            // Counts above 99 collapse to an ellipsis: 120 shows "···", and 42 shows "42".
            iv_gh_dot.setText(scheduleNum>99?"···":scheduleNum+"");
        }
        else
        {
            ViewUtils.showViews(View.INVISIBLE,iv_gh_dot);

        }

    }

    /**
     * 注册广播接收者
     */
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // Must match the action string the sender broadcasts locally, or contact changes never
        // refresh the dot.
        intentFilter.addAction("action_contact_changed");
        // 联系人有变化时刷新红点
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                LogUtil.e("NavTwoFragment3—Receive", "联系人有变化");
                refreshDot();
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 注销广播接收者
     */
    private void unregisterBroadcastReceiver() {
        // Pairs with the registration made in initUI; both use the same manager and receiver
        // instance.
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }



    @Override
    public void onResume() {
        super.onResume();
        refreshDot();
    }
    /**
     * Field initializers run before onCreate, so this handler already exists when initUI passes it
     * to ChartPresentImpl and DialogRecordPresImpl.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    // 服务列表总未读数量
                    LogUtil.e("handler未读数量num=", msgNun + "");
                    refreshDot();
                    break;
                case MOVEMENTS_REFRESH:
                    // 动态。
                    Bundle bunder4 = msg.getData();
                    String name4 = (String) bunder4.get("name");
                    String enName4 = (String) bunder4.get("enName");
                    String icon4 = (String) bunder4.get("icon");
                    id_tv_data_name.setText(OtherUtils.addString(name4, "数据走势"));
                    ImageUtil.showSquare3(im_icon, icon4);
                    LogUtil.e("handler_name", name4);
                    LogUtil.e("handler_im_icon", icon4);
                    LogUtil.e("handler_enName", enName4);
                    break;
                case DATA_REFRESH:
                    // 数据
                    Bundle bunder = msg.getData();
                    String time = (String) bunder.get("time");
                    String data = (String) bunder.get("data");
                    if (id_tv_data_time != null) {
                        id_tv_data_time.setText(time);
                    }
                    // With no chart entries yet, the update is skipped. Otherwise the value is
                    // written into the entry at index and the adapter is refreshed.
                    if (chartPresent.metaList != null && chartPresent.metaList.size() > 0) {
                        chartPresent.metaList.get(index).name = data;
                        LogUtil.e("handler_time", time);
                        LogUtil.e("handler_data", data);
                        chartPresent.updateAdapter(time);
                    } else {
                        LogUtil.e("handler_metaList", "没数");
                    }
                    break;
                // Any unrecognised message code falls back to refreshing the dots.
                default:
                    refreshDot();
                    break;
            }
        }
    };
    /**
     * Posts a dot refresh to the main thread. handleMessage reads only what, so num in arg1 has no
     * effect.
     */
    public void refresh(int num) {
        Message message = new Message();
        message.arg1 = num;
        message.what = MSG_REFRESH;
        //这里可以优化需不需要每次都updateDot
        if (iv_msg_dot != null) {
            // Nothing is sent until the header views exist, matching the guard in refreshDot.
            handler.sendMessage(message);
        }
    }


}
