/*
 * Drives a health-data home screen that builds one of two lists from the role the server reports:
 * a comment feed under a user header (goals, chart, plan, report), or a team list under an admin
 * header. initData calls checkInfo. setCheckInfo then stores the role with tId, tjCode and the
 * chart inputs and builds the matching list, and creating that list's header calls onRefresh. The
 * type field moves from "first" to "initPermission" to "refresh", so the first onRefresh loads
 * content and later ones re-run the check. Data comes back through the DataIView setters, and
 * screens started for a result come back through onActivityResult, which reloads only the affected
 * part.
 */
package com.lanranor.dongkang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info.CheckInfoV2;
import com.lanranor.dongkang.info.CommentInfo;
import com.lanranor.dongkang.info.DakaWenInfo;
import com.lanranor.dongkang.info.EventNewMsg;
import com.lanranor.dongkang.info.HomeInfo;
import com.lanranor.dongkang.info.MavinHomeInfo;
import com.lanranor.dongkang.ui.adapter.GoalAdapter;
import com.lanranor.dongkang.ui.adapter.TodayPlanAdapter3;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.holder.CommentListHolder;
import com.lanranor.dongkang.ui.adapter.holder.MavinGroupListHolder;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui.classes.PostActivity_V2;
import com.lanranor.dongkang.ui.datahealth.AddGoalActivity;
import com.lanranor.dongkang.ui.datahealth.AddHealthActivity;
import com.lanranor.dongkang.ui.datahealth.AllTaskActivity;
import com.lanranor.dongkang.ui.datahealth.CommentListActivity;
import com.lanranor.dongkang.ui.datahealth.CommentListDetailActivity;
import com.lanranor.dongkang.ui.datahealth.FamilyListActivity;
import com.lanranor.dongkang.ui.datahealth.GoalListActivity;
import com.lanranor.dongkang.ui.datahealth.PlanDetailActivity2;
import com.lanranor.dongkang.ui.datahealth.SignNutritionistActivity;
import com.lanranor.dongkang.ui.datahealth.WriteActivity;
import com.lanranor.dongkang.ui.datahealth.present.ChartPresentImpl;
import com.lanranor.dongkang.ui.datahealth.present.DataPresenterImpl;
import com.lanranor.dongkang.ui.datahealth.present.DialogPresenterImpl;
import com.lanranor.dongkang.ui.datahealth.present.DialogRecordPresImpl;
import com.lanranor.dongkang.ui.datahealth.present.PhotoPresenterImpl;
import com.lanranor.dongkang.ui.datahealth.view.DataIView;
import com.lanranor.dongkang.ui.exam.ExamActivity1;
import com.lanranor.dongkang.ui.exam.RecordActivity;
import com.lanranor.dongkang.ui.group.AllGroupActivity;
import com.lanranor.dongkang.ui.group.HealthRecordActivity;
import com.lanranor.dongkang.ui.group.RecordDetailActivity;
import com.lanranor.dongkang.ui.pyp.PaiyipaiActivity;
import com.lanranor.dongkang.ui.user.MyFamilyActivity;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Acts as the presenter's DataIView, the refresh and load-more listener of whichever list is
 * built, and the target for the plan adapter's button, row and child clicks.
 */
public class MemberFragment3 extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, DataIView, CommonRecyclerViewAdapter.OnItemClickLitener, TodayPlanAdapter3.OnChildItemClickListener, TodayPlanAdapter3.OnClickListener {
    private List<HomeInfo.TaskBean> taskList;
    private LinearLayout id_ll_jkbg;
    private LinearLayout id_ll_pyp;
    private LinearLayout id_data_view;
    private TextView id_tv_data_name;
    private TextView id_tv_mavin_tjcode;
    private TextView id_tv_mavin_name;
    private List<MavinHomeInfo.TeamBean> teamList;
    private NetworkStateUtil mNet;
    private DataPresenterImpl dataPresenter;
    private RecyclerView id_recycle_goal;
    private RecyclerView id_recycle_data;
    private RecyclerView id_recycle_comment;
    private TextView id_tv_data_time;
    private TextView id_record_more;
    private RecyclerView id_recycle_plan;
    private TodayPlanAdapter3 mPlanAdapter;
    private GoalAdapter mGoalAdapter;
    private ChartPresentImpl chartPresent;
    private List<HomeInfo.PuposeBean> goalList;
    private ArrayList<CheckInfoV2.MeteStrBean> meteStrList;
    public EasyRecyclerView recycleView;
    private String from = ""; //member,none是用户，admin是管理
    private RelativeLayout id_rl_title;
    private ImageView im_msg;
    private ImageView id_iv_add_data;
    private ImageView id_iv_plan;
    private ImageView id_iv_goal;
    private ImageView id_iv_comment;
    /**
     * Never reassigned in this class, so DATA_REFRESH always renames the first metaList entry.
     */
    private int index = 0;
    private PhotoPresenterImpl photoPresenter;
    private TextView id_tv_my_name;
    private TextView id_tv_tjcode;
    private TextView id_tv_group_name;
    private String tId;
    private String data;
    private String tjCode;
    private Button id_btn_answer;
    private boolean isFirst = true;
    private List<HomeInfo.HQBean> hqList;
    private int rId;
    /**
     * Load state read by onRefresh. It is "first" until a check result arrives, "initPermission"
     * when the list has just been built and its content is not yet loaded, and "refresh" once that
     * load has started. setCheckInfo overwrites it with the type it receives.
     */
    private String type = "first";
    private DialogPresenterImpl dialogPresenter;
    /**
     * Comment page to request next; reset to 1 wherever the feed should be replaced rather than
     * extended.
     */
    private int currentPage = 1;
    /**
     * Last page whose response arrived, copied from currentPage in setCommentInfo; load-more asks
     * for the page after it.
     */
    private int loadedPage = 1;
    /**
     * Page count from the latest comment response, passed back unchanged on every getCommentInfo
     * call.
     */
    private int totalPage;
    private TextView id_tv_record_name;
    private RecyclerArrayAdapter commentAdapter;
    private RecyclerArrayAdapter groupAdapter;
    /**
     * Codes handed to chartPresent.init, whose presenter was built with handler; handleMessage
     * switches on them, so they must stay distinct.
     */
    public static final int DATA_REFRESH = 3;
    public static final int MOVEMENTS_REFRESH = 4;
    /**
     * Role from the latest check and the role before it; a difference, including the first result
     * against the empty before_type, makes setCheckInfo rebuild the list.
     */
    private String current_type = "", before_type = "";
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the fragment. DATA_REFRESH carries "time" and "data" strings, and MOVEMENTS_REFRESH carries
     * "name" and "enName".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_REFRESH:
                    Bundle data = msg.getData();
                    String time_msg = (String) data.get("time");
                    String msg_data = (String) data.get("data");
                    if (id_tv_data_time != null) {
                        id_tv_data_time.setText(time_msg);
                    }
                    // The time label is set even when the chart list is empty; only renaming the
                    // entry and updating the adapter need metaList to have items.
                    if (chartPresent.metaList != null && chartPresent.metaList.size() > 0) {
                        chartPresent.metaList.get(index).name = msg_data;
                        LogUtil.e("msg_time", time_msg);
                        LogUtil.e("msg_data", msg_data);
                        chartPresent.updateAdapter(time_msg);
                    } else {
                        LogUtil.e("metaList", "没数");
                    }

                    break;
                case MOVEMENTS_REFRESH:
                    Bundle data1 = msg.getData();
                    String name = (String) data1.get("name");
                    String enName = (String) data1.get("enName");
                    // Sets the chart heading to the series name followed by a fixed suffix; enName
                    // is only logged.
                    id_tv_data_name.setText(OtherUtils.addString(name, "数据走势"));
                    LogUtil.e("msg_name", name);
                    LogUtil.e("msg_enName", enName);
                    break;
            }
        }
    };
    private long uid;
    private String userId;
    private Boolean isFirend;
    private TextView id_tv_set_goal;
    private TextView id_tv_invite_set;
    private DialogRecordPresImpl presenter;
    private ImageView id_iv_my_photo;
    private ImageView id_iv_mavin_photo;
    private ImageView id_iv_communicate;
    private ImageView id_im_family;
    private LinearLayout id_my_goal1;
    private RelativeLayout id_my_goal2;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each must be
     * unique. PHOTO_REQUEST and PLAN_RECORD are started from plan buttons, and ANSWERREQUEST from
     * toAnswer.
     */
    private static final int ANSWERREQUEST = 6;
    private static final int PHOTO_REQUEST = 10;
    private static final int PLAN_RECORD = 5;
    private static final int FAMILYREQUEST = 1;
    private static final int SIGNNUTRITION = 7;
    private static final int ADDGOAL = 8;
    private static final int PALN_DETAIL = 9;

    private static final int SENDCOMMENT = 11;
    private static final int ADDTATA = 2;

    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_member3, null);
        if (view == null) {
            return null;
        }
        // Registered here and unregistered in onDestroyView, so onEventMainThread only receives
        // events while the view exists.
        EventBus.getDefault().register(this);
        dataPresenter = new DataPresenterImpl(mActivity, this);
        // The chart presenter gets this fragment's handler, and chart time and series changes
        // reach the labels through handleMessage.
        chartPresent = new ChartPresentImpl(handler, mActivity, true);
        photoPresenter = new PhotoPresenterImpl(mActivity);
        dialogPresenter = new DialogPresenterImpl(mActivity, this);
        presenter = new DialogRecordPresImpl(mActivity, new Handler());
        id_btn_answer = view.findViewById(R.id.id_btn_answer);
        recycleView = (EasyRecyclerView) view.findViewById(R.id.id_recyclerview);
        im_msg = (ImageView) view.findViewById(R.id.id_im_msg);
        id_iv_communicate = (ImageView) view.findViewById(R.id.id_iv_communicate);
        TextView tv_title = view.findViewById(R.id.id_title_center);
        id_rl_title = view.findViewById(R.id.id_rl_title);
        tv_title.setText("数据健康");
        // These two title icons live in the fragment layout, not in a list header, so they can get
        // listeners before any header exists; initClickListener sets them again for the user
        // header.
        im_msg.setOnClickListener(this);
        id_iv_communicate.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        taskList = new ArrayList<>();
        goalList = new ArrayList<>();
        uid = PrefUtil.getLong("uid", 0, mActivity);
        mNet = NetworkStateUtil.instance();

        // For friend mode the host must call setBundle before this runs; otherwise isFirend and
        // userId stay null, and the visibility checks treat the screen as the user's own.
        bundle = getBundle();
        if (bundle != null) {
            isFirend = bundle.getBoolean("friend", false);
            userId = bundle.getString("userId");
        }

        // Role saved by the last setCheckInfo; read only offline, to build the same kind of list
        // as last time.
        String identity = PrefUtil.getString("user_identity", "", mActivity);

        // Offline, the list is built from the cached role while type is still "first". The
        // header's onRefresh then shows the network toast, and a later pull-to-refresh starts with
        // a new check.
        if (!mNet.isNetworkConnected(mActivity)) { //如果没有网络
            id_rl_title.setVisibility(View.VISIBLE);
            if ("admin".equals(identity)) {
                initAdmin();
            } else {
                initUser();
            }
        }
        // Requests the check with "initPermission"; setCheckInfo compares its type argument
        // against these same strings.
        if (dataPresenter != null) {
            dataPresenter.checkInfo(userId, "initPermission");
        }
    }


    @Override
    public void setCheckInfo(CheckInfoV2 info, String type1) {
        // Only the first body entry is used; a null entry ends the call before any field changes.
        CheckInfoV2.BodyBean body = info.body.get(0);
        if (body == null) return;
        current_type = from = body.type;
        // The role is cached under two keys; initData reads "user_identity" when offline.
        PrefUtil.putString("user_identity", from, mActivity);
        this.tId = body.tId + "";
        meteStrList = body.meteStr;
        data = body.data;
        tjCode = body.tjCode;
        LogUtil.e("from=", "" + from + " ;tid==" + tId + " ;meteStrList==" + meteStrList + " ;data==" + data + " ;tjCode==" + tjCode);
        LogUtil.e("before_type", "" + before_type + " ;current_type: " + current_type);
        // Set before the role comparison below, which may replace it with "initPermission".
        type = type1;

        PrefUtil.putString("check_user_type", from, mActivity);

        // Example: a first result of "member" differs from the empty before_type, so type becomes
        // "initPermission" and the user list is built. A later "member" from a refresh matches, so
        // type stays "refresh". A switch to "admin" rebuilds the list as the team list. The old
        // chart fragment is removed first.
        if (!TextUtils.isEmpty(current_type) && !current_type.equals(before_type)) {
            // 清空 fragment
            if (chartPresent != null && chartPresent.fragment != null && mActivity != null) {
                FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
                if (fragmentManager != null && !fragmentManager.isDestroyed() && !mActivity.isDestroyed()) {
                    fragmentManager.beginTransaction().remove(chartPresent.fragment).commitAllowingStateLoss();
                    chartPresent.fragment = null;
                } else {
                    // If the activity or its fragment manager is gone, the call stops before
                    // before_type is updated, so the next result is again treated as a role
                    // change.
                    return;
                }
            }
            type = "initPermission";
        }
        // Updated on every result that gets this far, including repeats of the same role.
        before_type = current_type;

        LogUtil.e("哥，你是初始化还是刷新啊", type);
        // Builds the list for the role; creating the list header then calls onRefresh, which loads
        // the content.
        if ("initPermission".equals(type)) {
            //初始化的时候只获取权限
            if ("admin".equals(from)) {
                id_rl_title.setVisibility(View.VISIBLE);
                setVisable(View.GONE, id_btn_answer, im_msg, id_iv_communicate);
                initAdmin();
            } else {
                initUser();
            }
        } else if ("refresh".equals(type)) {  //刷新就直接刷新view
            if ("admin".equals(from)) {
                id_rl_title.setVisibility(View.VISIBLE);
                setVisable(View.GONE, id_btn_answer, im_msg, id_iv_communicate);
                if (dataPresenter != null) {
                    dataPresenter.getAdminInfo();
                }
            } else {
                setViewIsVisible();
                initUserHttp();

            }
        }
    }

    /**
     * 初始化用户信息
     */
    private void initUser() {
        // Replaces the list's layout manager and adapter, so calling this after an admin list
        // drops the team list and its header.
        recycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        recycleView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Each holder is given the number of comments held at the moment it is created.
        recycleView.setAdapterWithProgress(commentAdapter = new RecyclerArrayAdapter(mActivity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                View view = View.inflate(mActivity, R.layout.nutrition_item_comment, null);
                return new CommentListHolder(mActivity, view, commentAdapter.getAllData().size());
            }
        });
        commentAdapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                commentAdapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                commentAdapter.resumeMore();
            }
        });
        // Only the user feed gets load-more; its end-of-list view calls onLoadMore.
        commentAdapter.setMore(R.layout.em_view_more2, this);

        recycleView.setRefreshListener(this);

        //头布局
        commentAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                // Inflating the header binds all user-header fields and starts the first refresh;
                // before this runs those fields are null.
                View view = View.inflate(App.getContext(), R.layout.fragment_one_head1, null);
                initUserHeadView(view);
                return view;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });

    }

    /**
     * 初始化用户头部
     *
     * @param view
     */
    private void initUserHeadView(View view) {
        // Some fields are bound to ids with other names: id_iv_goal to id_iv_comment_photo, and
        // id_iv_my_photo to id_iv_mavin_photo. onClick switches on the ids, not the field names.
        id_my_goal1 = $(view, R.id.id_my_goal1);
        id_my_goal2 = $(view, R.id.id_my_goal2);
        id_iv_goal = $(view, R.id.id_iv_comment_photo);
        id_iv_comment = $(view, R.id.id_iv_comment);
        id_iv_my_photo = $(view, R.id.id_iv_mavin_photo);
        id_tv_my_name = $(view, R.id.id_tv_mavin_name);
        id_tv_tjcode = $(view, R.id.id_tv_mavin_tjcode);
        id_tv_group_name = $(view, R.id.id_tv_group_name);
        id_ll_jkbg = $(view, R.id.id_ll_jkbg);
        id_data_view = $(view, R.id.id_data_view);
        id_recycle_goal = $(view, R.id.id_recycle_goal);
        id_tv_set_goal = $(view, R.id.id_tv_set_goal);
        id_iv_add_data = $(view, R.id.id_iv_add_data);
        id_recycle_data = $(view, R.id.id_recycle_data);
        id_tv_data_time = $(view, R.id.id_tv_data_time);
        id_record_more = $(view, R.id.id_record_more);
        id_iv_plan = $(view, R.id.id_iv_plan);
        id_recycle_plan = $(view, R.id.id_recycle_plan);
        id_recycle_comment = $(view, R.id.id_recycle_comment);
        id_tv_record_name = $(view, R.id.id_tv_record_name);
        id_tv_data_name = $(view, R.id.id_tv_data_name);
        id_ll_pyp = $(view, R.id.id_ll_pyp);
        id_tv_invite_set = $(view, R.id.id_tv_invite_set);
        // Reads the bundle again in case it was set after initData.
        bundle = getBundle();
        if (bundle != null) {
            isFirend = bundle.getBoolean("friend", false);
            userId = bundle.getString("userId");
        }

        LogUtil.e("大哥你从哪里来==", from + " ;是不是朋友页面来的==" + isFirend + " ;userId：" + userId);
        // Visibility is set from the current role first; onRefresh's work runs 500 ms later, after
        // the listeners below are attached.
        setViewIsVisible();
        onRefresh();
        initClickListener();
    }

    /**
     * 根據數據判斷那些view顯示
     */
    private void setViewIsVisible() {
        // In friend mode the owner's editing controls are hidden and the answer button is shown;
        // otherwise the owner's controls are shown. The "member"/"none" split decides whether the
        // report and chart blocks show, and any other role leaves them as they are.
        if (isFirend != null && isFirend) {
            setVisable(View.GONE, id_rl_title, id_iv_add_data, id_ll_pyp, id_iv_goal);
            setVisable(View.GONE, id_iv_plan, id_iv_comment);
            id_btn_answer.setVisibility(View.VISIBLE);
            if ("member".equals(from)) {
                setVisable(View.VISIBLE, id_ll_jkbg, id_data_view);
            } else if ("none".equals(from)) {
                setVisable(View.GONE, id_ll_jkbg, id_data_view);
            }
        } else {
            setVisable(View.VISIBLE, id_rl_title, im_msg, id_iv_communicate, id_iv_add_data);
            if ("member".equals(from)) {
                setVisable(View.VISIBLE, id_ll_pyp, id_iv_goal, id_iv_plan, id_iv_comment);
                setVisable(View.VISIBLE, id_ll_jkbg, id_data_view);
            } else if ("none".equals(from)) {
                setVisable(View.GONE, id_data_view, id_ll_jkbg);
            }
        }
    }

    /**
     * 初始化管理員
     */
    private void initAdmin() {
        // Same list setup as initUser, but with the team adapter and no load-more view, so the
        // team list arrives in one call.
        recycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        recycleView.setRefreshingColor(getResources().getColor(R.color.main_color));
        recycleView.setAdapterWithProgress(groupAdapter = new RecyclerArrayAdapter(mActivity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                View view = View.inflate(mActivity, R.layout.mavin_list_item, null);
                return new MavinGroupListHolder(mActivity, view, groupAdapter.getAllData().size());
            }
        });

        groupAdapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                groupAdapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                groupAdapter.resumeMore();
            }
        });

        recycleView.setRefreshListener(this);
        // As with the user header, creating this header binds its fields and starts onRefresh.
        groupAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View view = View.inflate(App.getContext(), R.layout.mavin_head, null);
                initMainHeadView(view);
                return view;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
    }

    private void initMainHeadView(View view) {
        // Only the family icon gets a click listener; setAdminInfo fills the other views.
        id_iv_mavin_photo = $(view, R.id.id_iv_mavin_photo);
        id_im_family = $(view, R.id.id_im_family);
        id_tv_mavin_name = $(view, R.id.id_tv_mavin_name);
        id_tv_mavin_tjcode = $(view, R.id.id_tv_mavin_tjcode);
        id_im_family.setOnClickListener(this);
        // onRefresh works after a delay, so the fields bound above exist when setAdminInfo fills
        // them.
        onRefresh();
    }

    @Override
    public void setAdminInfo(MavinHomeInfo info) {
        // Only the first body entry is used; a null entry leaves the header and the list
        // unchanged.
        MavinHomeInfo.BodyBean body = info.body.get(0);
        if (body == null) return;
        ImageUtil.showCircle(id_iv_mavin_photo, body.userImg);
        id_tv_mavin_name.setText(body.trueName);
        id_tv_mavin_tjcode.setText("健康ID：" + body.tjCode);
        teamList = body.team;

        // Cleared before refilling, so a refresh replaces the teams; an empty or null team list
        // leaves the list empty and sets no item listener.
        groupAdapter.clear();
        if (teamList != null && teamList.size() > 0) {
            groupAdapter.addAll(teamList);
            groupAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Guards against a position past the end of teamList, which a later response
                    // can replace.
                    if (teamList == null || teamList.size() <= 0 || position >= teamList.size()) {
                        return;
                    }
                    MavinHomeInfo.TeamBean teamBean = teamList.get(position);
                    // Opens the team screen with from fixed to "mavin".
                    dataPresenter.startActivity(AllGroupActivity.class, new String[]{"tid", "from", "teamName"}, new String[]{teamBean.tId + "", "mavin", teamBean.tName});
                }
            });
        }
    }


    private void initUserHttp() {
        //调用初始化方法获取数据
        if (dataPresenter != null) {
            // Loads the home data and the comment page in currentPage. Callers set currentPage
            // first, to 1 on refresh, so the feed is replaced.
            dataPresenter.getHomeInfo(tId, from, recycleView, userId);
            dataPresenter.getCommentInfo(totalPage, currentPage, commentAdapter, userId);
        }

        if (chartPresent != null) {
            // init runs before chartInfo on every call, so the chart presenter has the current
            // views, message codes, friend flag and userId before it draws from data, tjCode and
            // meteStrList.
            chartPresent.init(id_recycle_data, id_tv_data_name, id_iv_add_data, id_tv_data_time, DATA_REFRESH, MOVEMENTS_REFRESH, isFirend, userId);
            chartPresent.chartInfo(data, tjCode, meteStrList);
        }
    }

    private void initClickListener() {
        // Needs initUserHeadView to have bound the header fields first; the admin header has none
        // of these views.
        id_iv_add_data.setOnClickListener(this);
        id_record_more.setOnClickListener(this);
        id_iv_plan.setOnClickListener(this);
        id_iv_goal.setOnClickListener(this);
        id_iv_comment.setOnClickListener(this);
        id_tv_record_name.setOnClickListener(this);
        id_tv_set_goal.setOnClickListener(this);
        id_btn_answer.setOnClickListener(this);
        id_ll_pyp.setOnClickListener(this);
        im_msg.setOnClickListener(this);
        id_iv_communicate.setOnClickListener(this);
        id_tv_invite_set.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // The work is posted with a 500 ms delay. Offline, it only stops the spinner and shows a
        // toast, leaving type unchanged.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!mNet.isNetworkConnected(mActivity)) { //如果没有网络
                    recycleView.setRefreshing(false);
                    ToastUtil.showL(mActivity, "网络不给力");
                    return;
                }
                LogUtil.e("哥你是初始化还是刷新来着", type);
                // Trace: the first header creation sees "initPermission", loads the content and
                // moves type to "refresh". Each later pull sees "refresh", resets the page and
                // asks for a new check, whose result reloads through setCheckInfo.
                if ("initPermission".equals(type)) {
                    if ("admin".equals(from)) {
                        if (dataPresenter != null) {
                            dataPresenter.getAdminInfo();
                        }
                    } else {
                        initUserHttp();
                    }
                    type = "refresh";
                } else if ("refresh".equals(type)) {
                    currentPage = 1;
                    if (dataPresenter != null) {
                        dataPresenter.checkInfo(userId, "refresh");
                    }
                } else if ("first".equals(type)) {
                    if (dataPresenter != null) {
                        dataPresenter.checkInfo(userId, "initPermission");
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Same 500 ms delay and offline handling as onRefresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mNet.isNetworkConnected(mActivity)) { //如果没有网络
                    recycleView.setRefreshing(false);
                    ToastUtil.showL(mActivity, "网络不给力");
                    return;
                }
                // Stops any pull-to-refresh spinner before the next page is requested.
                recycleView.setRefreshing(false);
                // The page counter is set to the page after the last loaded one before the
                // request, so the response handler sees currentPage > 1 and appends instead of
                // replacing.
                currentPage = loadedPage + 1;
                // Example: after page 1 arrives, loadedPage is 1, so this asks for page 2. If that
                // response never arrives, loadedPage stays 1 and the next load-more asks for page
                // 2 again.
                if (dataPresenter != null) {
                    dataPresenter.getCommentInfo(totalPage, currentPage, commentAdapter, userId);
                }
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; offline, every click here ends with a toast.
        super.onClick(v);

        if (!mNet.isNetworkConnected(mActivity)) { //如果没有网络
            ToastUtil.show(mActivity, "网络不给力");
            return;
        }

        // Stops clicks when initView left the presenters unset.
        if (dataPresenter == null) return;

        switch (v.getId()) {
            case R.id.id_im_family:
                dataPresenter.startActivity(FamilyListActivity.class, new String[]{"user_type"}, new String[]{"admin"});
                break;
            case R.id.id_record_more: //查看更多
                dataPresenter.startActivity(HealthRecordActivity.class, new String[]{"tid", "userId"}, new String[]{tId + "", userId});
                break;
            case R.id.id_iv_plan://行动方案
                dataPresenter.startActivity(AllTaskActivity.class, new String[]{"from", "tid"}, new String[]{"member", tId});
                break;
            case R.id.id_iv_comment://评论
                dataPresenter.startActivity(CommentListActivity.class, new String[]{"tid"}, new String[]{tId});
                break;
            // This id belongs to the view held in id_iv_goal, so it opens the goal list. Both goal
            // entries use ADDGOAL, so either one returns through updateHomeInfo with "isGoal".
            case R.id.id_iv_comment_photo://目标
                startActivityForResult(GoalListActivity.class, ADDGOAL, new String[]{"from", "tid"}, new String[]{"member", tId});
                break;
            case R.id.id_tv_set_goal: //没数据设置新目标
                startActivityForResult(AddGoalActivity.class, ADDGOAL, new String[]{"tid"}, new String[]{tId});
                break;
            case R.id.id_iv_add_data://增加数据
                startActivityForResult(AddHealthActivity.class, ADDTATA, null, null);
                break;
            case R.id.id_tv_record_name: //体检报告
                // rId stays 0 until setReport receives a report, so tapping the title does nothing
                // before then.
                if (rId != 0) {
                    dataPresenter.startActivity(RecordDetailActivity.class, new String[]{"reportId"}, new String[]{rId + ""});
                }
                break;
            case R.id.id_im_msg:
                dataPresenter.startActivity(MyFamilyActivity.class, null, null);
                break;
            case R.id.id_iv_communicate:
                // Passes the current role as "type"; a result with isSign true re-runs the check.
                startActivityForResult(SignNutritionistActivity.class, SIGNNUTRITION, new String[]{"type", "tid"}, new String[]{from, tId + ""});
                break;
            case R.id.id_btn_answer://答题
                // A friend writes a comment, which returns through SENDCOMMENT; the owner gets
                // dialogPresenter's dialog instead.
                if (isFirend != null && isFirend) {
                    startActivityForResult(WriteActivity.class, SENDCOMMENT, new String[]{"from", "userId", "tid"}, new String[]{"friend", userId, tId});
                } else {
                    dialogPresenter.show();
                }
                break;
            case R.id.id_tv_invite_set://用户去设置目标
                dataPresenter.startActivity(SignNutritionistActivity.class, null, null);
                break;
            case R.id.id_ll_pyp:  //拍一拍
                dataPresenter.startActivity(PaiyipaiActivity.class, new String[]{"from"}, new String[]{from});
                break;
        }
    }

    private void startActivityForResult(Class cls, int requestCode, String[] keys, String[] values) {
        // keys and values are parallel arrays: values needs at least as many entries as keys, and
        // null keys adds no extras.
        Intent intent = new Intent(mActivity, cls);
        for (int i = 0; keys != null && i < keys.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
        // Calls the fragment's own startActivityForResult, so results arrive in this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    public void setVisable(int int_visable, View... views) {
        // Null entries are skipped, so views a header has not yet bound can be passed without a
        // NullPointerException.
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                views[i].setVisibility(int_visable);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and results without an Intent change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case SENDCOMMENT://发表评论

                // With page 1, setCommentInfo clears the feed, so the new comment appears in a
                // fresh first page.
                currentPage = 1;
                //评论
                if (dataPresenter != null) {
                    dataPresenter.getCommentInfo(totalPage, currentPage, commentAdapter, userId);
                }
                break;
            case ADDTATA://增加数据
                // Only the chart is redrawn, from the data, tjCode and meteStrList of the last
                // check. The Intent parameter hides the data field, so the field is read as
                // this.data below.
                boolean add = data.getBooleanExtra("add", false);
                LogUtil.e("添加的数据", "" + add);
                if (add) {
                    if (chartPresent != null) {
                        chartPresent.chartInfo(this.data, tjCode, meteStrList);
                    }
                }
                break;

            case ANSWERREQUEST://答题
                updateHomeInfo(data, "isAnswer");
                break;
            case PHOTO_REQUEST://拍照查
                updateHomeInfo(data, "isPlan");
                break;
            case PLAN_RECORD://行动每日记录
                updateHomeInfo(data, "isPlanRecord");
                break;
            case ADDGOAL:
                updateHomeInfo(data, "isGoal");
                break;
            case SIGNNUTRITION: //签约
                // If isSign is true, the check is repeated with the current type, which is
                // "refresh" once loading has started. currentPage is reset so the comment reload
                // replaces the feed.
                boolean isSign = data.getBooleanExtra("isSign", false);
                LogUtil.e("是否要刷新 ===", isSign + "");
                if (isSign) {
                    currentPage = 1;
                    if (dataPresenter != null) {
                        LogUtil.e("userId", userId + " ;type=" + type);
                        dataPresenter.checkInfo(userId, type);
                    }
                }
                break;
            case PALN_DETAIL://行动方案详情
                updateHomeInfo(data, "plan_detail");
                break;
        }
    }

    /**
     * 更新首页信息
     *
     * @param data
     * @param key  是否要查询
     */
    private void updateHomeInfo(Intent data, String key) {
        // The boolean extra named by key decides whether home info is reloaded; comments and chart
        // are left alone. Example: PLAN_RECORD reads "isPlanRecord".
        boolean needUpdate = data.getBooleanExtra(key, false);
        LogUtil.e("是否要刷新 ===", needUpdate + " s==" + key);
        if (needUpdate) {
            if (dataPresenter != null) {
                dataPresenter.getHomeInfo(tId, from, recycleView, userId);
            }
        }
    }

    @Override
    public void setUserInfo(HomeInfo.BodyBean body) {
        //用户信息
        ImageUtil.showCircle(id_iv_my_photo, body.userImg);
        // These fields are bound only in initUserHeadView, so the user header must already have
        // been created.
        id_tv_my_name.setText(body.trueName);
        // Uses tjCode from the check result, not a value from this body.
        id_tv_tjcode.setText("体检编号：" + tjCode);
        id_tv_group_name.setText(body.teamName);

        HomeInfo.ManagerBean managerBean = body.manager;

        // For a member the title icon shows the manager's picture; "none" gets a fixed image.
        if ("member".equals(from)) {
            ImageUtil.showCircle(id_iv_communicate, managerBean.userImg);
        } else if ("none".equals(from)) {
            id_iv_communicate.setImageResource(R.drawable.shouye_yingyangshiaz);
        }
    }

    @Override
    public void setBannerInfo(DakaWenInfo info) {


    }

    @Override
    public void setPlanInfo(HomeInfo.BodyBean body) {
        //行动方案
        taskList.clear();

        // taskList is cleared and refilled in place, and the plan adapter is rebuilt on each call
        // with the current friend flag.
        taskList.addAll(body.task);

        id_recycle_plan.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        id_recycle_plan.setAdapter(mPlanAdapter = new TodayPlanAdapter3(mActivity, taskList, isFirend));
        // Three kinds of plan clicks come back here: button clicks to
        // onClick(View,int,int,String,View), row clicks to onItemClick and child clicks to
        // onChildItemClick.
        mPlanAdapter.setOnClickListener(this);
        mPlanAdapter.setOnItemClickLitener(this);
        mPlanAdapter.setOnChildItemClickListener(this);
    }

    private void toPlan(HomeInfo.TaskBean data, String type, View view) {

        // Button clicks branch on the task type. Types 1 and 4 open a photo post and a daily
        // record for a result, type 2 opens writing without a result, and type 3 completes the
        // task in place only while finish is 0.
        if ("onClick".equals(type)) {
            if (data.type == 1) {
                startActivityForResult(PostActivity_V2.class, PHOTO_REQUEST, new String[]{"from", "tid"}, new String[]{"plan", data.tid + ""});
            } else if (data.type == 4) {//行动每日记录
                startActivityForResult(RecordActivity.class, PLAN_RECORD, new String[]{"tid"}, new String[]{data.tid + ""});
            } else if (data.type == 2) {
                dataPresenter.startActivity(WriteActivity.class, new String[]{"tid"}, new String[]{data.tid + ""});
            } else if (data.type == 3) {
                if (data.finish == 0) {

                    dataPresenter.completeTask(view, data, "");
                }
            }
        } else if ("onItemClick".equals(type)) {
            // This local from hides the field; it tells the detail screen whether a friend is
            // viewing, and taskStatus is always "1".
            String from = "";
            if (isFirend != null && isFirend) {
                from = "friend";
            } else {
                from = "user";
            }
            startActivityForResult(PlanDetailActivity2.class, PALN_DETAIL, new String[]{"tid", "type", "taskStatus", "from"}, new String[]{data.tid + "", data.type + "", "1", from});
        }
    }

    @Override
    public void setReport(HomeInfo.BodyBean body) {
        //体检报告
        if (body.report != null) {
            // rId and the title keep their old values when the body has no report; an empty name
            // shows a fixed text.
            rId = body.report.rId;
            String title = TextUtils.isEmpty(body.report.name) ? "让营养赞美生活" : body.report.name;
            id_tv_record_name.setText(title);
        }
    }

    @Override
    public void setGoalInfo(HomeInfo.BodyBean body) {
        //目标
        List<HomeInfo.PuposeBean> purope = body.purpose;
        // A non-empty list shows the horizontal goal strip; otherwise the empty state depends on
        // who is viewing.
        if (purope != null && purope.size() > 0) {

            goalList.clear();
            goalList.addAll(purope);
            id_my_goal1.setVisibility(View.VISIBLE);
            id_my_goal2.setVisibility(View.GONE);

            id_recycle_goal.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            id_recycle_goal.setAdapter(mGoalAdapter = new GoalAdapter(mActivity, goalList, from, isFirend));
        } else {

            setVisable(View.GONE, id_my_goal1);

            // A friend sees neither the list nor the empty state. An owner with role "none" also
            // sees the invite link, while a "member" sees the empty state without it.
            if (isFirend != null && isFirend) {
                setVisable(View.GONE, id_my_goal2);
            } else {
                if ("none".equals(from)) {
                    setVisable(View.VISIBLE, id_my_goal2, id_tv_invite_set);
                } else if ("member".equals(from)) {
                    id_my_goal2.setVisibility(View.VISIBLE);
                    id_tv_invite_set.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public <T> void setCommentInfo(T info) {
        //评论
        if (info instanceof CommentInfo) {
            // Responses of any other type are ignored.
            CommentInfo info1 = (CommentInfo) info;
            CommentInfo.BodyBean body = info1.body.get(0);
            totalPage = body.totalPage;
            // Records which page this response answers, so onLoadMore asks for the one after it.
            loadedPage = currentPage;
            if (body.objs != null && body.objs.size() > 0) {
                // Page 1 replaces the feed and later pages append. Example: a refresh sets
                // currentPage to 1, so old comments are cleared, while a load-more for page 3
                // appends.
                if (currentPage == 1) {
                    commentAdapter.clear();
                    commentAdapter.addAll(body.objs);
                } else {
                    commentAdapter.addAll(body.objs);
                }
            } else {
                // An empty page still calls addAll, with a null collection, rather than skipping
                // the call.
                commentAdapter.addAll((Collection) null);
            }

            // Set again after every page; the listener reads the adapter's current data at click
            // time, so appended pages are covered.
            commentAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    List<CommentInfo.ObjsBean> objs = commentAdapter.getAllData();
                    if (objs == null || objs.size() <= 0 || position >= objs.size()) return;
                    CommentInfo.ObjsBean objsBean = objs.get(position);
                    dataPresenter.startActivity(CommentListDetailActivity.class, new String[]{"userImg", "userName", "addTime", "context"}, new String[]{objsBean.sendUser.userImg, objsBean.sendUser.trueName, objsBean.addTime, objsBean.context});

                }
            });
        }
    }

    @Override
    public void setAnswerInfo(HomeInfo.BodyBean body) {
        // A friend gets the button as a comment entry whatever the questionnaire data. For the
        // owner it shows only when hq has entries, and hqList keeps that list for toAnswer.
        if (isFirend != null && isFirend) {
            id_btn_answer.setVisibility(View.VISIBLE);
            id_btn_answer.setBackgroundResource(R.drawable.commentaz);
        } else {
            //问卷调查
            id_btn_answer.setBackgroundResource(R.drawable.dianjiwenjuan);
            if (body.hq != null && body.hq.size() > 0) {
                hqList = body.hq;
                id_btn_answer.setVisibility(View.VISIBLE);
            } else {
                id_btn_answer.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void toAnswer() {
        // Uses the first questionnaire in hqList, which setAnswerInfo only sets when hq is
        // non-empty.
        startActivityForResult(ExamActivity1.class, ANSWERREQUEST, new String[]{"from", "hqid","tid"}, new String[]{"data", hqList.get(0).hqid,tId});
    }

    @Override
    public void error() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in initView.
        EventBus.getDefault().unregister(this);
        if (dataPresenter != null) {
            dataPresenter.destory();
        }
        if (dialogPresenter != null) {
            dialogPresenter.ondestory();
        }
    }

    /**
     * EventBus calls this method on the main thread because of its name; "msg_one" repeats the
     * check with the current type, so setCheckInfo reloads the screen.
     */
    public void onEventMainThread(EventNewMsg data) {
        String msg = data.getMsg();
        if ("msg_one".equals(msg)) {
            LogUtil.e("快快快刷新", msg);
            dataPresenter.checkInfo(userId, type);
        }
    }

    /**
     * Supplied by the host through setBundle; "friend" and "userId" are read from it in initData
     * and again when the user header is created.
     */
    private Bundle bundle;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }


    /**
     * Scratch list, rebuilt on each "record" child click.
     */
    List<BaseTask.TaskOptionBean> taskOption = new ArrayList<>();

    @Override
    public void onChildItemClick(View v, int groupPosition, int childPosition, String type) {
        LogUtil.e("groupPosition", "" + groupPosition + " ;childPosition=" + childPosition);
        // Row and child positions are checked against taskList before use.
        if (taskList == null || taskList.size() <= 0 || groupPosition >= taskList.size()) return;
        HomeInfo.TaskBean task = taskList.get(groupPosition);
        if ("photo".equals(type)) { //调用图片
            if (photoPresenter != null) {
                photoPresenter.photoInfo(task.tid, childPosition);
            }
        } else if ("record".equals(type)) {

            // 只取前5条回复的选项
            taskOption.clear();
            // Flattens, in order, the options of at most the first five replies; childPosition
            // indexes that flat list. Example: five replies with two options each give ten
            // entries, and childPosition 7 is the second option of the fourth reply.
            for (int i = 0; i < task.reply.size(); i++) {
                LogUtil.e("i==",i+"");

                if (i < 5){
                    BaseTask.ReplyBean replyBean = task.reply.get(i);
                        taskOption.addAll(replyBean.taskOption);
                        if (i == 4){
                            break;
                        }
                }
            }

            LogUtil.e("taskOption size", taskOption.size() + "");
            // Out-of-range positions, such as options from a sixth reply, do nothing.
            if (taskOption == null || childPosition >= taskOption.size()) return;
            //健康档案
            BaseTask.TaskOptionBean option = taskOption.get(childPosition);
            LogUtil.e("点击获取的值", option.val);
            if (presenter != null) {
                presenter.show(option.val);
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {

        // A row click opens the plan detail for the tapped task.
        if (taskList == null || taskList.size() <= 0 || position >= taskList.size()) return;
        toPlan(taskList.get(position), "onItemClick", null);
    }

    @Override
    public void onClick(View v, int groupPosition, int position, String type, View view) {
        LogUtil.e("currentPos", "" + groupPosition + " ;position=" + position + " ;type==" + type);
        // The task is picked by position; groupPosition is only logged.
        if (taskList == null || taskList.size() <= 0 || position >= taskList.size()) return;
        toPlan(taskList.get(position), "onClick", view);

    }


}
