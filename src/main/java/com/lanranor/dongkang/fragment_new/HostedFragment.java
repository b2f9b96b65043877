/*
 * Builds a home screen as a header on top of a ListView: the user's profile and advisor card,
 * management-plan cards, a health-data chart and a list of habits below. initData redraws the
 * unread dots and asks PunchActivityImpl for the home info. Its callbacks setHomeInfo and
 * setHomeInfo2 store the first body entry, set up the chart through ChartPresentImpl, lay out the
 * plan cards by how many schedules came back, and request the habit list, which setHabitList loads
 * into the adapter. Chart updates come back as messages to the handler field, while EventBus
 * events, a local broadcast, pull-to-refresh and activity results trigger reloads or dot redraws.
 * initUI must run before any callback, since it creates the presenters, views and adapters they
 * use; onDestroy undoes its EventBus and broadcast registrations.
 */
package com.lanranor.dongkang.fragment_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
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
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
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
import com.lanranor.dongkang.ui.base.BaseFragment;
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
 * Serves as the PunchInterfaceSet callback target handed to PunchActivityImpl, as the refresh
 * listener of the swipe layout, and as the scroll listener of the plan list, which decides when
 * pull-to-refresh may start.
 */
public class HostedFragment extends BaseFragment implements PunchInterfaceSet, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    /**
     * Message code that refresh(int) sends through the handler. It shares the value 2 with
     * ADDTATA, but the two never meet: one travels as Message.what and the other as an activity
     * request code.
     */
    private static final int MSG_REFRESH = 2;
    private static final int EXERCISE = 16;
    /**
     * Request codes passed to startActivityForResult in onClick; onActivityResult acts only on
     * MAVINCARD, ADDTATA and MANAGER.
     */
    private static final int MAVINCARD = 6;
    private static final int KEYCARD = 1;
    private static final int ADDGOAL = 8;
    private static final int MANAGER = 12;
    private static final int SCHEMECARD = 11;
    private static final int ADDTATA = 2;
    /**
     * Codes handed to ChartPresentImpl.init. The handler below reads a "time"/"data" bundle for
     * DATA_REFRESH and a "name"/"icon"/"enName" bundle for MOVEMENTS_REFRESH.
     */
    public static final int DATA_REFRESH = 3;
    public static final int MOVEMENTS_REFRESH = 4;
    private View rl_left;
    private View iv_msg_dot;
    private View line_btns;
    private View rl_jkdk_root;
    RecyclerView id_recycle_gljh;
    TextView id_tv_jkxgmore1;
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
    RelativeLayout rl_gljh_root;
    RelativeLayout rl_gljh;//（管理计划容器）
    TextView tv_gljh_more;
    RelativeLayout rl_gljh_1;
    LinearLayout rl_gljh_2;
    RelativeLayout rl_gljh_3;
    TextView tv_item_msg1;
    TextView tv_item_ts;
    RelativeLayout rl_item2_1;
    RelativeLayout rl_item2_2;
    TextView tv_item2_msg_1;
    TextView tv_item2_ts2_1;
    TextView tv_item2_msg_2;
    TextView tv_item2_ts2_2;
    TextView tv_tv1;
    TextView iv_gh_dot;
    private ListView id_list_plan;
    private SwipeRefreshLayout mSwipeLayout;
    View mHeadView;
    private ImageView id_im_msg;
    private TextView id_tv_data_time;
    private TextView id_tv_data_name;
    private ImageView im_icon;
    private RecyclerView id_recycle_data;
    /**
     * Together with data and tjCode, holds the chart input from the last home response, so
     * onActivityResult can redraw the chart without fetching the home info again.
     */
    private ArrayList<HomeInfo2.MeteStrBean> meteStrList;
    private ChartPresentImpl chartPresent;
    private String from;
    private String tId;
    private String data;
    private String tjCode;
    private DialogRecordPresImpl presenter;
    private TextView id_tv_record_data;
    private View view_line;
    /**
     * Set by the home callbacks (oneShow) and the habit callback (twoShow); the header and list
     * are shown only once both are true. Both are static, so every instance of this class sees the
     * same values.
     */
    public static boolean oneShow = false;
    public static boolean twoShow = false;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;
    private JKDKAdaper mPlanAdapter;
    /**
     * Handed to mPlanAdapter at construction; setHabitList clears and refills this same list
     * before notifying the adapter.
     */
    private List<HabitListMyInfo.BodyBean> taskList = new ArrayList<>();
    private List<BaseTask.TaskOptionBean> taskOption = new ArrayList();
    private String userId;
    /**
     * Reset to 1 by a pull refresh and by updateOnePageInfo with a negative argument.
     */
    private int page = 1;
    /**
     * Position in chartPresent.metaList whose name the DATA_REFRESH message overwrites; nothing in
     * this class changes it from 0.
     */
    private int index = 0;
    private PhotoPresenterImpl photoPresenter;
    /**
     * Set by setHomeInfo2 from the body type. It also gates the plan-count badge in refreshDot and
     * the advisor chat target.
     */
    private int layoutType = 0;//[0:普通用户，1:签约用户]
    private List<MavinHomeInfo.TeamBean> teamList;
    private PunchActivityImpl punchActivityImpl;
    /**
     * Backing list of SuperviseAdapter, used only when three or more plans arrive; it is refilled
     * in place on later responses.
     */
    ArrayList<HomeInfo2.SchedulesBean> schedules = new ArrayList();
    SuperviseAdapter mAdapter;

    @Override
    protected View initView() {
        // Inflates the root layout and then wires it in initUI, whose registrations onDestroy
        // later reverses.
        view = View.inflate(mActivity, R.layout.fragment_hoste, null);
        initUI();
        return view;
    }

    private void initUI() {
        // Registered here and unregistered in onDestroy. onEventMainThread receives every posted
        // event from then on, including the EventgetUnreadMessageCount this fragment posts itself.
        EventBus.getDefault().register(this);
        registerBroadcastReceiver();
        punchActivityImpl = new PunchActivityImpl(mActivity, this);
        // chartPresent and presenter receive the fragment's handler, so their messages land in
        // handleMessage. The handler is a field initializer, so it already exists when initView
        // runs.
        chartPresent = new ChartPresentImpl(handler, mActivity, true);
        photoPresenter = new PhotoPresenterImpl(mActivity);
        presenter = new DialogRecordPresImpl(mActivity, handler);
        // User id from the "uid" preference; if it was never stored, the default 0 makes every
        // request send "0".
        userId = String.valueOf(PrefUtil.getLong("uid", 0, getActivity()));
        //设置刷新
        mSwipeLayout = (SwipeRefreshLayout) $(R.id.id_swipe_custom_make);
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout, mActivity, this);
        id_list_plan = (ListView) $(R.id.id_list_plan);
        mHeadView = View.inflate(mActivity, R.layout.fragment_hosted_head, null);
        // Added before setAdapter at the end of initUI, since ListView before API 19 rejects a
        // header added after its adapter.
        id_list_plan.addHeaderView(mHeadView);
        // INVISIBLE rather than GONE, so both views keep their layout while hidden; they become
        // visible only after both oneShow and twoShow are true.
        ViewUtils.showViews(View.INVISIBLE, mHeadView, id_list_plan);
        addFootView();
        //头部
        iv_msg_dot = (View) $(mHeadView, R.id.iv_msg_dot);
        rl_left = (View) $(mHeadView, R.id.rl_left);
        id_im_msg = (ImageView) $(mHeadView, R.id.id_im_msg);
        ViewUtils.showViews(View.VISIBLE, id_im_msg);
        iv_gh_dot = (TextView) $(mHeadView, R.id.iv_gh_dot);
        rl_jkdk_root = (View) $(mHeadView, R.id.rl_jkdk_root);
        im_my_touxiang = (ImageView) $(mHeadView, R.id.im_my_touxiang);
        tv_my_name = (TextView) $(mHeadView, R.id.tv_my_name);
        tv_my_id = (TextView) $(mHeadView, R.id.tv_my_id);
        tv_my_name_group = (TextView) $(mHeadView, R.id.tv_my_name_group);
        tv_my_time = (TextView) $(mHeadView, R.id.tv_my_time);
        im_ex_touxiang = (ImageView) $(mHeadView, R.id.im_ex_touxiang);
        tv_ex_name = (TextView) $(mHeadView, R.id.tv_ex_name);
        tv_ex_wen = (TextView) $(mHeadView, R.id.tv_ex_wen);
        ll_ex_wenl = (LinearLayout) $(mHeadView, R.id.ll_ex_wenl);
        rl_none_bj_1 = (View) $(mHeadView, R.id.rl_none_bj_1);
        tv_tv1 = (TextView) $(mHeadView, R.id.tv_tv1);
        rl_gljh_root = (RelativeLayout) $(mHeadView, R.id.rl_gljh_root);
        rl_gljh = (RelativeLayout) $(mHeadView, R.id.rl_gljh);
        tv_gljh_more = (TextView) $(mHeadView, R.id.tv_gljh_more);
        rl_gljh_1 = (RelativeLayout) $(mHeadView, R.id.rl_gljh_1);
        rl_gljh_2 = (LinearLayout) $(mHeadView, R.id.rl_gljh_2);
        rl_gljh_3 = (RelativeLayout) $(R.id.rl_gljh_3);
        tv_item_msg1 = (TextView) $(R.id.tv_item_msg1);
        tv_item_ts = (TextView) $(R.id.tv_item_ts);
        rl_item2_1 = (RelativeLayout) $(R.id.rl_item2_1);
        rl_item2_2 = (RelativeLayout) $(R.id.rl_item2_2);
        tv_item2_msg_1 = (TextView) $(R.id.tv_item2_msg_1);
        tv_item2_ts2_1 = (TextView) $(R.id.tv_item2_ts2_1);
        tv_item2_msg_2 = (TextView) $(R.id.tv_item2_msg_2);
        tv_item2_ts2_2 = (TextView) $(R.id.tv_item2_ts2_2);
        LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Half of the screen width minus 38dp per card. For example, on a 1080px screen at density
        // 3 that is (1080 − 114) / 2 = 483px. The two-plan branch of setHomeInfo2 replaces these
        // params.
        ll1.width = (DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 38)) / 2;
        ll1.rightMargin = DensityUtil.dp2px(getContext(), 6);
        rl_item2_1.setLayoutParams(ll1);
        LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll2.width = (DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 38)) / 2;
        rl_item2_2.setLayoutParams(ll2);
        id_recycle_gljh = (RecyclerView) $(R.id.id_recycle_gljh);
        // Horizontal strip that holds the plan cards when three or more schedules arrive.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        id_recycle_gljh.setLayoutManager(linearLayoutManager);
        id_tv_jkxgmore1 = (TextView) $(mHeadView, R.id.id_tv_jkxgmore1);//查看更多
        id_tv_data_name = (TextView) $(mHeadView, R.id.id_tv_data_name);
        id_tv_record_data = (TextView) $(mHeadView, R.id.id_tv_record_data);
        id_tv_data_time = (TextView) $(mHeadView, R.id.id_tv_data_time);
        im_icon = (ImageView) $(mHeadView, R.id.im_icon);
        id_recycle_data = (RecyclerView) $(mHeadView, R.id.id_recycle_data);
        view_line = (View) $(mHeadView, R.id.view_line);
        line_btns = (View) $(mHeadView, R.id.line_btns);
        mPlanAdapter = new JKDKAdaper(mActivity, taskList, true);
        id_list_plan.setAdapter(mPlanAdapter);
        ViewUtils.showViews(View.VISIBLE, rl_gljh, line_btns, id_tv_record_data);
    }

    private void addFootView() {
        View foodView = View.inflate(mActivity, R.layout.footer_home2_null_, null);
        id_list_plan.addFooterView(foodView);
    }

    @Override
    public void initData() {
        // The dots are drawn first from cached preference counts. The home request then drives the
        // rest of the screen through the callbacks.
        refreshDot();
        getHomeInfoHttp();
    }

    private void getHomeInfoHttp() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", userId);
        // punchActivityImpl is null until initUI runs, and initData can also be reached from
        // EventBus events.
        if (punchActivityImpl != null) {
            // The response comes back through the PunchInterfaceSet methods implemented in this
            // class.
            punchActivityImpl.getHomeInfo("https://api.healthapp.example/json/homeUserV2.htm", map);
        }
    }


    @Override
    public void setHomeInfo(HomeInfo2 homeInfo2) {
        oneShow = true;
        if (oneShow && twoShow) {
            ViewUtils.showViews(View.VISIBLE, mHeadView, id_list_plan, rl_gljh_root);
        }
        // Only the first body entry is read; an empty body list would throw here.
        HomeInfo2.BodyBean bodyBean = homeInfo2.body.get(0);
        from = bodyBean.type;
        // The concatenation turns tId into the string that onClick passes as the "tid" extra.
        tId = bodyBean.tId + "";
        meteStrList = bodyBean.meteStr;
        data = bodyBean.data;
        tjCode = bodyBean.tjCode;
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", userId);
        punchActivityImpl.getHabitList("https://api.healthapp.example/json/habitList.htm", map);
        // The fourth view argument is null. DATA_REFRESH and MOVEMENTS_REFRESH become the codes of
        // the messages the chart sends back to the handler.
        chartPresent.init(id_recycle_data, id_tv_data_name, im_icon, null,
                id_tv_data_time, DATA_REFRESH, MOVEMENTS_REFRESH, false, userId);
        // Draws from the values stored just above; onActivityResult repeats this same call after
        // data is added.
        chartPresent.chartInfo(data, tjCode, meteStrList);
        // Passes the rest of the header binding to setHomeInfo2, which sets the same fields again
        // and sends its own habit list request.
        setHomeInfo2(homeInfo2);
    }

    @Override
    public void setHomeInfo2(HomeInfo2 homeInfo2) {
        oneShow = true;
        if (oneShow && twoShow) {
            ViewUtils.showViews(View.VISIBLE, mHeadView, id_list_plan, rl_gljh_root);
        }
        final HomeInfo2.BodyBean bodyBean = homeInfo2.body.get(0);
        from = bodyBean.type;
        tId = bodyBean.tId + "";
        meteStrList = bodyBean.meteStr;
        data = bodyBean.data;
        tjCode = bodyBean.tjCode;
        LogUtil.e("二模块有没有环信消息",bodyBean.hasMessage+"");
        LogUtil.e("二模块有没有计划消息",bodyBean.scheduleNum+"");
        // Persisted so that refreshDot, which reads both counts back from preferences, also works
        // when an event or broadcast calls it without a fresh response.
        PrefUtil.putInt("hasMessage", bodyBean.hasMessage, App.getContext());
        PrefUtil.putInt("scheduleNum", bodyBean.scheduleNum, App.getContext());
        // The cast assumes the host is MainActivity. The null check skips the post while the
        // fragment is detached.
        MainActivity addMessageFragment = (MainActivity) getActivity();
        if (addMessageFragment != null) {
            // This fragment is subscribed too, so the event also returns to onEventMainThread here
            // and ends in refreshDot.
            EventBus.getDefault().post(new EventgetUnreadMessageCount(1));
        }
        if ("member".equals(from)) {
            layoutType = 1;
        } else {
            layoutType = 0;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", userId);
        punchActivityImpl.getHabitList("https://api.healthapp.example/json/habitList.htm", map);
        // Set on every response; each call replaces the previous listener.
        id_list_plan.setOnScrollListener(this);
        tv_my_id.setText("健康ID：" + tjCode);
        ImageUtil.showCircle(im_my_touxiang, bodyBean.userImg);
        tv_my_name.setText(bodyBean.trueName);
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
        // A named advisor appears only when bestUser exists and has a non-empty trueName. A
        // missing bestUser or an empty name both fall back to the service placeholder.
        if (bodyBean.bestUser != null) {
            if (!TextUtils.isEmpty(bodyBean.bestUser.trueName)) {
                ImageUtil.showCircle(im_ex_touxiang, bodyBean.bestUser.userImg);
                tv_ex_name.setText(bodyBean.bestUser.trueName);
            } else {
                //显示客服
                tv_ex_name.setText("客服");
                im_ex_touxiang.setImageResource(R.drawable.path_kefu);
            }
        } else {
            //显示客服
            tv_ex_name.setText("客服");
            im_ex_touxiang.setImageResource(R.drawable.path_kefu);
        }
        // bodyBean is captured, so the chat target comes from the response that set this listener,
        // and each new response replaces it.
        ll_ex_wenl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A member whose bestUser has an empty trueName still chats with bestUser.bestId.
                // Non-members, and members without bestUser, chat with the fixed id "health" under
                // the title "签约咨询".
                if (layoutType == 1 && bodyBean.bestUser != null) {
                    String bestUserId = bodyBean.bestUser.bestId;
                    String bestUserNickName = bodyBean.bestUser.trueName;
                    String bestUserHeadimg = bodyBean.bestUser.userImg;
                    LogUtil.e("userImg", bestUserHeadimg + "0");
                    LogUtil.e("trueName", bestUserNickName + "0");
                    LogUtil.e("bestUserId", bestUserId + "0");
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("userId", bestUserId);
                    intent.putExtra("userNickName", bestUserNickName);
                    intent.putExtra("chatType", 1);
                    //自己信息
                    String userNickName = PrefUtil.getString("trueName", "", App.getContext());
                    intent.putExtra("nickname", userNickName);
                    intent.putExtra("nickNameOfOhter", bestUserNickName);
                    intent.putExtra("avatarOfOhter", bestUserHeadimg);
                    startActivity(intent);
                    AnimUtil.forward(mActivity);
                } else {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("userId", "health");
                    intent.putExtra("userNickName", "签约咨询");
                    intent.putExtra("chatType", 1);
                    //自己信息
                    String userNickName = PrefUtil.getString("trueName", "", App.getContext());
                    intent.putExtra("nickname", userNickName);
                    intent.putExtra("nickNameOfOhter", "签约咨询");
                    intent.putExtra("avatarOfOhter", "");
                    startActivity(intent);
                    AnimUtil.forward(mActivity);
                }
            }
        });
        // Reset on every bind. If an earlier one-plan response left a listener on rl_gljh_1, it
        // stops firing once the current response shows the placeholder card; only the one-plan
        // branch turns clicks back on.
        rl_gljh_1.setClickable(false);
        if (layoutType == 1) {
            ViewUtils.showViews(View.VISIBLE, ll_ex_wenl);
            rl_none_bj_1.setBackgroundResource(R.drawable.circle_two_ban_bj);
        } else {
            ViewUtils.showViews(View.GONE, ll_ex_wenl);
            rl_none_bj_1.setBackgroundResource(R.drawable.qianyueqian_bj);
        }
        // Layout is chosen by plan count. Non-members, and members with null or empty schedules,
        // get the placeholder card; one plan gets a large card, two get side-by-side cards, and
        // three or more get the horizontal strip.
        if (layoutType == 0 || bodyBean.schedules == null || bodyBean.schedules.size() == 0) {
            LogUtil.e("msg", "没有管理计划");
            ViewUtils.showViews(View.GONE, rl_gljh_2, rl_gljh_3, tv_item_msg1, tv_item_ts);
            ViewUtils.showViews(View.VISIBLE, rl_gljh_root, rl_gljh_1);
            RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (layoutType == 0) {
                ViewUtils.showViews(View.GONE, tv_gljh_more);
                rl1.width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 30);
                // Height keeps a 473:1062 ratio to the width. For example, 1080px at density 3
                // gives 1080 − 90 = 990 wide and 990 × 473 / 1062 = 440px high after integer
                // division.
                rl1.height = rl1.width * 473 / 1062;
                rl1.bottomMargin = DensityUtil.dp2px(getContext(), 10);
                rl_gljh_1.setLayoutParams(rl1);
                rl_gljh_1.setBackgroundResource(R.drawable.xinfengo_1_no);
            } else {
                ViewUtils.showViews(View.VISIBLE, tv_gljh_more);
                rl1.width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 20);
                // For example, 1080px at density 3 gives 1080 − 60 = 1020 wide and 1020 × 217 /
                // 690 = 320px high after integer division.
                rl1.height = rl1.width * 217 / 690;
                rl1.bottomMargin = DensityUtil.dp2px(getContext(), 10);
                rl_gljh_1.setLayoutParams(rl1);
                rl_gljh_1.setBackgroundResource(R.drawable.xinfengo_1_null);
            }
        } else if (bodyBean.schedules.size() == 1) {
            ViewUtils.showViews(View.GONE, rl_gljh_1, rl_gljh_2, rl_gljh_3);
            ViewUtils.showViews(View.VISIBLE, rl_gljh_root, line_btns, ll_ex_wenl, tv_gljh_more);
            RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // For example, 1080px at density 3 gives 1080 − 180 = 900 wide and 900 × 334 / 654 =
            // 459px high after integer division.
            rl1.width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 60);
            rl1.height = rl1.width * 334 / 654;
            rl_gljh_1.setLayoutParams(rl1);
            rl1.topMargin = DensityUtil.dp2px(getContext(), 10);
            rl1.bottomMargin = DensityUtil.dp2px(getContext(), 10);
            rl1.leftMargin = DensityUtil.dp2px(getContext(), 15);
            rl1.rightMargin = DensityUtil.dp2px(getContext(), 15);
            // The card is hidden above and shown again below, so the layout params and the text
            // choice apply to the single-plan state.
            final HomeInfo2.SchedulesBean schedulesBean = bodyBean.schedules.get(0);
            ViewUtils.showViews(View.VISIBLE, rl_gljh_1);
            ViewUtils.showViews(View.GONE, tv_item_msg1, tv_item_ts);
            // A finished plan (isFinish 1) shows its msg; any other value shows its mark.
            if (schedulesBean.isFinish == 1) {
                ViewUtils.showViews(View.VISIBLE, tv_item_msg1);
                tv_item_msg1.setText(schedulesBean.msg);
            } else {
                ViewUtils.showViews(View.VISIBLE, tv_item_ts);
                tv_item_ts.setText(schedulesBean.mark);
            }
            // Background comes from type 1, 2 or 4 with a _y or _n drawable by isFinish. Every
            // other type value uses the _3 pair.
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
            // Re-enables clicks after the reset above, and the new listener opens this plan's
            // details.
            rl_gljh_1.setClickable(true);
            rl_gljh_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoGLJHDetails(schedulesBean.sid);
                }
            });
        } else if (bodyBean.schedules.size() == 2) {
            ViewUtils.showViews(View.GONE, rl_gljh_1, rl_gljh_2, rl_gljh_3);
            ViewUtils.showViews(View.VISIBLE, rl_gljh_root, line_btns, ll_ex_wenl, tv_gljh_more);
            LinearLayout.LayoutParams rl1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each card gets half of the screen width minus 60dp. For example, 1080 − 180 = 900
            // gives 450px wide and 450 × 178 / 340 = 235px high. These params replace the ones set
            // in initUI, so the 6dp right margin is dropped and each card gets a 10dp left margin.
            int right = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 60);
            rl1.width = right / 2;
            rl1.height = rl1.width * 178 / 340;
            rl1.leftMargin = DensityUtil.dp2px(getContext(), 10);
            rl_item2_1.setLayoutParams(rl1);
            LinearLayout.LayoutParams rl2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rl2.width = right / 2;
            // The second card copies the first card's height so both stay the same size.
            rl2.height = rl1.height;
            rl2.leftMargin = DensityUtil.dp2px(getContext(), 10);
            rl_item2_2.setLayoutParams(rl2);
            final HomeInfo2.SchedulesBean schedules1 = bodyBean.schedules.get(0);
            final HomeInfo2.SchedulesBean schedules2 = bodyBean.schedules.get(1);
            ViewUtils.showViews(View.VISIBLE, rl_gljh_2);
            // All four labels are hidden first, then each card shows exactly one of them by its
            // own isFinish.
            ViewUtils.showViews(View.GONE, tv_item2_msg_1, tv_item2_ts2_1, tv_item2_msg_2, tv_item2_ts2_2);
            if (schedules1.isFinish == 1) {
                ViewUtils.showViews(View.VISIBLE, tv_item2_msg_1);
                tv_item2_msg_1.setText(schedules1.msg);
            } else {
                ViewUtils.showViews(View.VISIBLE, tv_item2_ts2_1);
                tv_item2_ts2_1.setText(schedules1.mark);
            }
            if (schedules2.isFinish == 1) {
                ViewUtils.showViews(View.VISIBLE, tv_item2_msg_2);
                tv_item2_msg_2.setText(schedules2.msg);
            } else {
                ViewUtils.showViews(View.VISIBLE, tv_item2_ts2_2);
                tv_item2_ts2_2.setText(schedules2.mark);
            }
            // Same type/isFinish mapping as the single card, using the _2_ drawables.
            if (schedules1.type == 1) {
                if (schedules1.isFinish == 1) {
                    rl_item2_1.setBackgroundResource(R.drawable.xinfengo_2_1_y);
                } else {
                    rl_item2_1.setBackgroundResource(R.drawable.xinfengo_2_1_n);
                }
            } else if (schedules1.type == 2) {
                if (schedules1.isFinish == 1) {
                    rl_item2_1.setBackgroundResource(R.drawable.xinfengo_2_2_y);
                } else {
                    rl_item2_1.setBackgroundResource(R.drawable.xinfengo_2_2_n);
                }
            } else if (schedules1.type == 4) {
                if (schedules1.isFinish == 1) {
                    rl_item2_1.setBackgroundResource(R.drawable.xinfengo_2_4_y);
                } else {
                    rl_item2_1.setBackgroundResource(R.drawable.xinfengo_2_4_n);
                }
            } else {
                if (schedules1.isFinish == 1) {
                    rl_item2_1.setBackgroundResource(R.drawable.xinfengo_2_3_y);
                } else {
                    rl_item2_1.setBackgroundResource(R.drawable.xinfengo_2_3_n);
                }
            }
            if (schedules2.type == 1) {
                if (schedules2.isFinish == 1) {
                    rl_item2_2.setBackgroundResource(R.drawable.xinfengo_2_1_y);
                } else {
                    rl_item2_2.setBackgroundResource(R.drawable.xinfengo_2_1_n);
                }
            } else if (schedules2.type == 2) {
                if (schedules2.isFinish == 1) {
                    rl_item2_2.setBackgroundResource(R.drawable.xinfengo_2_2_y);
                } else {
                    rl_item2_2.setBackgroundResource(R.drawable.xinfengo_2_2_n);
                }
            } else if (schedules2.type == 4) {
                if (schedules2.isFinish == 1) {
                    rl_item2_2.setBackgroundResource(R.drawable.xinfengo_2_4_y);
                } else {
                    rl_item2_2.setBackgroundResource(R.drawable.xinfengo_2_4_n);
                }
            } else {
                if (schedules2.isFinish == 1) {
                    rl_item2_2.setBackgroundResource(R.drawable.xinfengo_2_3_y);
                } else {
                    rl_item2_2.setBackgroundResource(R.drawable.xinfengo_2_3_n);
                }
            }
            rl_item2_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoGLJHDetails(schedules1.sid);
                }
            });
            rl_item2_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoGLJHDetails(schedules2.sid);
                }
            });
        } else if (bodyBean.schedules.size() >= 3) {
            ViewUtils.showViews(View.GONE, rl_gljh_1, rl_gljh_2, rl_gljh_3);
            ViewUtils.showViews(View.VISIBLE, rl_gljh_root, line_btns, ll_ex_wenl, tv_gljh_more);
            ViewUtils.showViews(View.VISIBLE, rl_gljh_3);
            // The adapter is created once. Later responses clear and refill the same schedules
            // list and notify it.
            if (mAdapter == null) {
                schedules.addAll(bodyBean.schedules);
                mAdapter = new SuperviseAdapter(getContext(), schedules);
                id_recycle_gljh.setAdapter(mAdapter);
            } else {
                schedules.clear();
                schedules.addAll(bodyBean.schedules);
                mAdapter.notifyDataSetChanged();
            }
            // Looks up the clicked item in the captured bodyBean.schedules, which matches the
            // adapter's list because that list was just copied from it.
            mAdapter.setOnItemClickLitener(new SuperviseAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(final SuperviseAdapter.ViewHolder v, int position) {
                    gotoGLJHDetails(bodyBean.schedules.get(position).sid);
                }
            });
        }
        // Runs after layoutType is set, because the plan badge in refreshDot depends on layoutType
        // being 1.
        refreshDot();
    }

    /**
     * 前往管理计划详情页
     */
    private void gotoGLJHDetails(String sid) {
        LogUtil.e("点击了sid==", sid);
        // A plain startActivity, so no result comes back to onActivityResult. The "from" extra
        // marks the launch as coming from "home".
        Intent intent = new Intent(getContext(), DietaryManagementPlanActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("from", "home");
        startActivity(intent);
    }

    @Override
    public void setHabitList(HabitListMyInfo habitList) {
        // Unlike the home callbacks, this path does not make rl_gljh_root visible.
        twoShow = true;
        if (oneShow && twoShow) {
            ViewUtils.showViews(View.VISIBLE, mHeadView, id_list_plan);
        }
        // A null body counts as empty: the divider hides, the list is cleared and the adapter
        // still gets notified.
        if (habitList.body != null && habitList.body.size() != 0) {
            ViewUtils.showViews(View.VISIBLE, view_line);
        } else {
            ViewUtils.showViews(View.GONE, view_line);
        }
        taskList.clear();
        if (habitList.body != null) {
            taskList.addAll(habitList.body);
        }
        LogUtil.e("设置列表数据", taskList.size() + "");
        mPlanAdapter.notifyDataSetChanged();
    }

    /**
     * Reads only the first body entry, overwrites from with its type, and forwards the unfinished
     * count to setManageRedPoint for members only.
     */
    public void updateCheckInfo(CheckInfoV2 checkInfoV2, String source) {
        CheckInfoV2.BodyBean body = checkInfoV2.body.get(0);
        // Guards a null first element, not an empty list.
        if (body == null) {
            return;
        }
        int unfinished = body.unfinished;
        from = body.type;
        if ("member".equals(from)) {
            setManageRedPoint(unfinished);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // These three views send clicks to onClick(View) below through this.
        id_tv_record_data.setOnClickListener(this);
        id_tv_jkxgmore1.setOnClickListener(this);
        tv_gljh_more.setOnClickListener(this);
        rl_jkdk_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DietaryRecordsActivity.class);
                startActivity(intent);
            }
        });
        rl_left.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(getContext(), ConversationAndContactsActivity.class);
                startActivity(intent);
            }
        });
    }

    public void setManageRedPoint(int num) {
    }

    /**
     * Under greenrobot EventBus's naming rule, this runs on the main thread for posted events. The
     * Object parameter makes it receive every event type, and it dispatches by instanceof.
     */
    public void onEventMainThread(Object msgBack) {
        if (msgBack == null) {
            return;
        }
        if (punchActivityImpl == null) {
            return;
        }
        if (msgBack instanceof EventNewMsg) {
            String msg = ((EventNewMsg) msgBack).getMsg();
            // Makes sure punchActivityImpl has a loading dialog for any EventNewMsg, but only the
            // "msg_one" message triggers a full reload.
            if (punchActivityImpl.loadingDialog == null) {
                punchActivityImpl.loadingDialog = LoadingDialog.getLoading(mActivity);
            }
            if ("msg_one".equals(msg)) {
                initData();
            }
        } else if (msgBack instanceof WXPayEvent) {
            // Reloads only when the payment event carries true.
            boolean b = ((WXPayEvent) msgBack).isB();
            if (b) {
                initData();
            }
        } else if (msgBack instanceof UpdateHome) {
            // Reloads just the habit list; the -1 resets page to 1.
            updateOnePageInfo(-1);
        } else if (msgBack instanceof EventgetUnreadMessageCount) {
            // Only redraws the dots, including when the event is the one setHomeInfo2 posts.
            refreshDot();
        } else if (msgBack instanceof ManagePlanEvent) {
            // Takes the same path as a pull-to-refresh.
            onRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Request codes chosen here are matched in onActivityResult. id_tv_mavin_card and
        // id_tv_record_data open the same screen with the same ADDTATA code.
        switch (view.getId()) {
            case R.id.id_fl_zdydk:
                startActivityForResult(UserDefineCardActivity.class, KEYCARD);
                break;
            case R.id.id_ll_gljd:
                startActivityForResult(MangagerNoteActivity.class, MANAGER, "tid", tId);
                break;
            case R.id.id_iv_comment_photo:
                startActivityForResult(GoalListActivity.class, ADDGOAL, "from", "member", "tid", tId);
                break;
            case R.id.id_ll_jkgl://健康管理
                startActivityForResult(ProgramSignedActivity.class, MAVINCARD, "from", "member");
                break;
            case R.id.id_tv_scheme_card://查看方案卡
                startActivityForResult(SchemeListActivity.class, SCHEMECARD, "from", "fadk");
                break;
            case R.id.id_tv_mavin_card:
                startActivityForResult(AddHealthActivity.class, ADDTATA, "from", "data");
                break;
            case R.id.id_tv_record_data://记录数据
                startActivityForResult(AddHealthActivity.class, ADDTATA, "from", "data");
                break;
            case R.id.id_tv_jkxgmore1://查看更多习惯列表
                LogUtil.e(TAG, "查看更多习惯列表");
                startActivity(HealthHabitActivity.class);
                break;
            case R.id.tv_gljh_more://查看更多历史计划
                startActivity(ManagePlanListActivity.class, "tid", tId);
                break;
            case R.id.id_im_family://查看家人
                startActivity(FamilyListActivity.class, "user_type", "admin");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("添加的数据request", requestCode + "");
        LogUtil.e("添加的数据result", resultCode + "");
        // Only RESULT_OK results that carry an Intent are handled; any other result, or a null
        // Intent, is ignored.
        if (resultCode == FragmentActivity.RESULT_OK && data != null) {
            switch (requestCode) {
                case MAVINCARD:
                    boolean mavin_card = data.getBooleanExtra("mavin_card", false);
                    if (mavin_card) {
                        if (punchActivityImpl != null) {
                            // The dialog is shown before the home info is fetched again.
                            punchActivityImpl.loadingDialog.show();
                        }
                        getHomeInfoHttp();
                    }
                    break;
                case ADDTATA: //添加数据 数据直接返回
                    boolean add = data.getBooleanExtra("add", false);
                    LogUtil.e("添加的数据", add + "");
                    if (add) {
                        //刷新图表
                        if (chartPresent != null) {
                            // this.data names the stored chart field, not the Intent parameter
                            // also called data. The chart is redrawn from the stored values
                            // without refetching the home info.
                            chartPresent.chartInfo(this.data, this.tjCode, this.meteStrList);
                        }
                    }
                    break;
                case MANAGER://经理笔记
                    boolean isManager = data.getBooleanExtra("isManager", false);
                    if (isManager) {
                        if (punchActivityImpl != null) {
                            punchActivityImpl.loadingDialog.show();
                        }
                        getHomeInfoHttp();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in initUI. Both stay active until onDestroy, not
        // onDestroyView.
        EventBus.getDefault().unregister(this);
        unregisterBroadcastReceiver();
    }

    // 刷新数据
    @Override
    public void onRefresh() {
        // Stops the spinner at once, while the reload itself runs after a short delay.
        mSwipeLayout.setRefreshing(false);
        RefreshHttp();
    }

    public void RefreshHttp() {
        LogUtil.e(TAG, "新的刷数据");
        // new Handler() binds to the calling thread's looper, the main thread here. The request is
        // posted 5ms later with page reset to 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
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

        // 无网络时保持可下拉刷新
        boolean enable = true;
        // When offline, enable stays true so the user can still pull. When online, refresh is
        // allowed only at the very top: first position 0 and that child's top at 0.
        if (NetworkStateUtil.isConnected(mActivity)) {
            if (id_list_plan != null && id_list_plan.getChildCount() > 0) {
                boolean firstItemVisible = id_list_plan.getFirstVisiblePosition() == 0;
                boolean topOfFirstItemVisible = id_list_plan.getChildAt(0).getTop() == 0;
                enable = firstItemVisible && topOfFirstItemVisible;
            } else {
                // Online with no child views attached, pull-to-refresh is disabled.
                enable = false;
            }
        }
        mSwipeLayout.setEnabled(enable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (punchActivityImpl != null) {
            // Closes an open loading dialog before the state is saved.
            if (punchActivityImpl.loadingDialog.isShowing()) {
                punchActivityImpl.loadingDialog.dismiss();
            }
        }
        LogUtil.e("makeFragment", "onSaveInstanceState");
    }

    /**
     * Only the sign of page matters: a negative value resets this.page to 1. Any call then
     * requests the habit list for userId, and the result arrives in setHabitList.
     */
    public void updateOnePageInfo(int page) {
        if (punchActivityImpl != null) {
            if (page < 0) {
                this.page = 1;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", userId);
            punchActivityImpl.getHabitList("https://api.healthapp.example/json/habitList.htm", map);
        }
    }

    private void delHabit(String hid) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("hid", hid);
        loadingDialog.show();
        // Posts the habit id and reloads the habit list when the reply status is "1". The dialog
        // is dismissed on success and on error alike.
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/delHabit.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e(TAG + "删除健康习惯", response);
                String status = JsonUtil.parseJsonToBean(response, SimpleInfo.class).status;
                if (status.equals("1")) {
                    updateOnePageInfo(1);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Last total from DemoHelper.getUnreadMsgCountTotal, also logged by the MSG_REFRESH case.
     */
    private int msgNun = 0;

    /**
     * The message dot shows when DemoHelper's unread total plus the invite DAO's unread count plus
     * the stored hasMessage is above 0. The plan badge shows only for members with scheduleNum
     * above 0.
     */
    private void refreshDot() {
        msgNun =
                DemoHelper.getUnreadMsgCountTotal();
        LogUtil.e("2_G_msgNun==", "" + msgNun + "");
        // The DAO is created lazily, even before the view check below.
        if (inviteMessgeDao == null) {
            inviteMessgeDao = new InviteMessgeDao(getActivity());
        }
        // iv_msg_dot is null until initUI has run, so any earlier call stops here.
        if (iv_msg_dot == null) {
            return;
        }
        int hasMessage = PrefUtil.getInt("hasMessage", 0, App.getContext());
        int scheduleNum = PrefUtil.getInt("scheduleNum", 0, App.getContext());
        LogUtil.e(TAG + "2_==hasMessage==",hasMessage+"");
        LogUtil.e(TAG + "2_==scheduleNum==",scheduleNum+"");
        if (msgNun + inviteMessgeDao.getUnreadMessagesCount() + hasMessage > 0) {
            iv_msg_dot.setVisibility(View.VISIBLE);
        } else {
            iv_msg_dot.setVisibility(View.INVISIBLE);
        }
        if (scheduleNum > 0&&layoutType==1) {
            iv_gh_dot.setVisibility(View.VISIBLE);
            // Counts above 99 show "···", so 120 shows "···" and 5 shows "5".
            if (scheduleNum > 99) {
                iv_gh_dot.setText("···");
            } else {
                iv_gh_dot.setText(scheduleNum + "");
            }
        } else {
            iv_gh_dot.setVisibility(View.INVISIBLE);
        }
    }

    private InviteMessgeDao inviteMessgeDao;

    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        // Every local "action_contact_changed" broadcast redraws the dots.
        intentFilter.addAction("action_contact_changed");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                //更新界面
                LogUtil.e("NavTwoFragment3—Receive", "联系人有变化");
                refreshDot();
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        // Uses the manager and receiver stored by registerBroadcastReceiver, so it relies on that
        // having run first in initUI.
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the dots whenever the fragment comes back to the foreground.
        refreshDot();
    }

    /**
     * Routes a dot refresh through the handler. The message is sent only once the header views
     * exist.
     */
    public void refresh(int arg) {
        Message msg = new Message();
        msg.arg1 = arg;
        msg.what = MSG_REFRESH;
        if (iv_msg_dot != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * A field initializer, so it exists before initView. Created with no Looper argument, it binds
     * to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MOVEMENTS_REFRESH:
                    Bundle bundle = msg.getData();
                    // Bundle.get returns Object, hence the String casts.
                    String name = (String) bundle.get("name");
                    String iconimg = (String) bundle.get("icon");
                    String enName = (String) bundle.get("enName");
                    // Appends "数据走势" to the chart name for the title.
                    id_tv_data_name.setText(OtherUtils.addString(name, "数据走势"));
                    ImageUtil.showSquare3(im_icon, iconimg);
                    LogUtil.e("handler_name", name);
                    LogUtil.e("handler_im_icon", iconimg);
                    LogUtil.e("handler_enName", enName);
                    break;
                case MSG_REFRESH:
                    LogUtil.e("handler未读数量num=", msgNun + "");
                    refreshDot();
                    break;
                case DATA_REFRESH:
                    Bundle bundle1 = msg.getData();
                    String times = (String) bundle1.get("time");
                    String datas = (String) bundle1.get("data");
                    if (id_tv_data_time != null) {
                        id_tv_data_time.setText(times);
                    }
                    // Writes the data string into the name of metaList[index] and refreshes the
                    // chart adapter with the time. An empty or null metaList is only logged.
                    if (chartPresent.metaList != null && chartPresent.metaList.size() > 0) {
                        chartPresent.metaList.get(index).name = datas;
                        LogUtil.e("handler_time", times);
                        LogUtil.e("handler_data", datas);
                        chartPresent.updateAdapter(times);
                    } else {
                        LogUtil.e("handler_metaList", "没数");
                    }
                    break;
                // Any other message code also redraws the dots.
                default:
                    refreshDot();
                    break;
            }
        }
    };
}
