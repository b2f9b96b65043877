/*
 * Builds a health-data screen: a header with the user's photo, name and metric strip, a
 * trend-chart child fragment, this week's task list, and a paged list of review posts. initView
 * binds the views, then initData reads the arguments and stored uid and sends three independent
 * POST requests: header, plan and reviews. Their callbacks fill the adapters, and metric taps
 * drive the chart and the trend title through the main-thread handler. Pull-to-refresh, a changed
 * uid, an OK record result and update() reset currentPage to 1 and rerun initData. When from is
 * "infomation", userId replaces the stored uid as the subject of every request.
 */
package com.lanranor.dongkang.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.util.DensityUtil;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info.ChartInfo;
import com.lanranor.dongkang.info.GroupEvent;
import com.lanranor.dongkang.info.MetaListInfo;
import com.lanranor.dongkang.info.PhotoInfo;
import com.lanranor.dongkang.info.PostEvent;
import com.lanranor.dongkang.info.ReviewInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.TaskInfo;
import com.lanranor.dongkang.info.UserDataInfo;
import com.lanranor.dongkang.ui.adapter.HealthDataAdapter;
import com.lanranor.dongkang.ui.adapter.NutritionAdapter;
import com.lanranor.dongkang.ui.adapter.PlanAdapter;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui.classes.PostActivity_V2;
import com.lanranor.dongkang.ui.group.AllGroupActivity;
import com.lanranor.dongkang.ui.group.AllTaskActivity;
import com.lanranor.dongkang.ui.group.BindDeviceActivity;
import com.lanranor.dongkang.ui.group.CommonH5Activity;
import com.lanranor.dongkang.ui.group.NotesActivity;
import com.lanranor.dongkang.ui.group.NutritionQaskActivity;
import com.lanranor.dongkang.ui.group.RecordActivity;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogComment;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.CustomSwipeToRefresh;
import com.lanranor.dongkang.view.ListViewForScrollView;
import com.lanranor.dongkang.view.MyScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

/**
 * 类功能：健康页面，我的数据Fragment
 */
public class MemberDataFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code for the record screen, matched in onActivityResult.
     */
    private static final int ADDTATA = 1;
    /**
     * Handler message codes: MSG_REFRESH has an empty case, DATA_REFRESH carries a time and a
     * value from the chart, and MOVEMENTS_REFRESH carries the selected metric's names for the
     * trend title.
     */
    private static final int MSG_REFRESH = 2;
    private static final int DATA_REFRESH = 3;
    private static final int MOVEMENTS_REFRESH = 4;
    private LinearLayout id_ll_jkda;
    private TextView id_tv_yykw;
    private TextView id_tv_jkda;
    private TextView id_tv_czbj;
    private TextView id_tv_bind;
    private TextView id_tv_my_name;
    private TextView id_tv_tijian_num;
    private ImageView id_iv_my_photo;
    private TextView id_tv_more_task;
    private NutritionAdapter mNutritionAdapter;
    private ListViewForScrollView mListNutrition;
    private ListViewForScrollView mListPlan;
    private TextView id_tv_data_time;
    private ImageView id_iv_record;
    private TextView id_tv_send_task;
    private TextView id_tv_comment;
    /**
     * Shown only when the header response has no metrics, hidden as soon as it has at least one.
     */
    ImageView im_data_null;
    private RecyclerView mDataRecycle;
    private View headView;
    private HealthDataAdapter mDataAdapter;
    private boolean isPut = true;
    private LinearLayout id_ll_record;
    private TextView id_tv_record;
    /**
     * enName of the selected metric: the first metric after healthInfo, then whichever is tapped.
     * It goes to the chart fragment and, as the dataJson extra, to the record screen.
     */
    String enName;
    /**
     * Transaction begun once in initUI; showFragment uses it to add and commit the chart fragment
     * the first time it is shown.
     */
    private FragmentTransaction trx;
    /**
     * Chart child fragment; its arguments are set only while it has not been added, and afterwards
     * showFragment calls refresh(enName) instead.
     */
    TrendFragment fragment;
    /**
     * Four parallel lists with one slot per metaList entry at the same index: name, latest value
     * or "-", unit, and isShow, which is true only at the selected index. HealthDataAdapter
     * renders them.
     */
    MetaListInfo datalist;
    private RelativeLayout id_rl_write_msg;
    private int pos;
    /**
     * images, comments and times are parallel: index i of each comes from the same task reply,
     * filled by setPhotoInfo.
     */
    private ArrayList<String> images;
    private ArrayList<String> comments;
    private ArrayList<String> times;
    private PlanAdapter mPlanAdapter;
    private NetworkStateUtil mNet;
    /**
     * currentPage starts at 1 and is raised by the scroll listener; totalPage comes from the first
     * page's response and caps paging.
     */
    private int page;
    private int currentPage = 1;
    private int pageSize;
    private int rows;
    private int totalPage;
    private SwipeRefreshLayout mSwipeLayout;
    private MyScrollView id_sv_data;
    private View mListFooter;
    private ImageView mEndText, mLoadingMoreImage;
    /**
     * Group id from the arguments; a GroupEvent or setGid can replace it, and every request sends
     * it.
     */
    private int gid;
    /**
     * Position of the selected metric in metaList; the DATA_REFRESH case writes into this index.
     */
    private int index = 0;
    private boolean isRefresh;
    private boolean isCheck;
    /**
     * Star state per review row, keyed by list position; a missing key counts as unstarred.
     * Cleared whenever page 1 builds a new adapter.
     */
    private HashMap<Integer, Boolean> starMap = new HashMap<>();
    private LoadingDialog loadingDialog;
    /**
     * Logged-in user id from the "uid" preference, 0 when none is stored.
     */
    private long uid;
    private View id_view;
    /**
     * ChartInfo responses cached by enName, filled by getBodyMetaInfo.
     */
    private HashMap<String, ChartInfo> dataMap = new HashMap<>();
    /**
     * "infomation" means another user, identified by userId, is being viewed: it selects
     * data_head2, shows the write-message row and hides the record row.
     */
    private String from;
    private String cName;
    /**
     * Metrics from the header response; index i here lines up with index i of every list in
     * datalist.
     */
    List<UserDataInfo.MetaListBean> metaList = new ArrayList<>();
    private String healthJson;
    private String userType;
    private String userId;
    /**
     * Backing list of the review adapter: page 1 replaces its contents and later pages append to
     * it.
     */
    private List<ReviewInfo.ObjsBean> reviewList;

    @Override
    protected View initView() {
        // Inflated without a parent; initUI binds every view before BaseFragment uses
        // initListener.
        View view = View.inflate(mActivity, R.layout.fragment_data, null);
        initUI(view);
        return view;
    }

    /**
     * Header child views are found inside headView, so the head layout must be chosen and inflated
     * before those lookups.
     */
    private void initUI(View view) {
        trx = mActivity.getSupportFragmentManager().beginTransaction();
        // Guarded so a repeated initUI call does not register this instance with EventBus a second
        // time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        im_data_null = (ImageView) view.findViewById(R.id.im_data_null);
        tv_movements = (TextView) view.findViewById(R.id.tv_movements);
        id_tv_record = (TextView) view.findViewById(R.id.id_tv_record);
        id_tv_data_time = (TextView) view.findViewById(R.id.id_tv_data_time);
        id_tv_more_task = (TextView) view.findViewById(R.id.id_tv_more_task);
        id_tv_send_task = (TextView) view.findViewById(R.id.id_tv_send_task);
        id_tv_comment = (TextView) view.findViewById(R.id.id_tv_comment);
        mDataRecycle = (RecyclerView) view.findViewById(R.id.id_data_recycle);
        mListPlan = (ListViewForScrollView) view.findViewById(R.id.id_list_plan);
        mListNutrition = (ListViewForScrollView) view.findViewById(R.id.id_list_nutrition);
        mSwipeLayout = (CustomSwipeToRefresh) view.findViewById(R.id.id_swipelayout_data);
        LinearLayout id_ll_head = (LinearLayout) view.findViewById(R.id.id_ll_head);
        id_iv_record = (ImageView) view.findViewById(R.id.id_iv_record);
        id_rl_write_msg = (RelativeLayout) view.findViewById(R.id.id_rl_write_msg);
        id_sv_data = (MyScrollView) view.findViewById(R.id.id_sv_data);
        id_view = view.findViewById(R.id.id_share_view);
        id_ll_record = (LinearLayout) view.findViewById(R.id.id_ll_record);
        // Without arguments, from and userId become "" and gid 0. A bundle missing "from" yields
        // null, which the equals checks treat as not "infomation".
        Bundle bundle = getArguments();
        from = bundle != null ? bundle.getString("from") : "";
        gid = bundle != null ? bundle.getInt("gid", 0) : 0;
        userId = bundle != null ? bundle.getString("userId") : "";
        LogUtil.e("from", from);
        LogUtil.e("mydata gid==", gid + "");
        // "infomation" shows the write-message row and data_head2 with no record row; any other
        // value shows the record row and data_head1.
        if ("infomation".equals(from)) {
            id_rl_write_msg.setVisibility(View.VISIBLE);
            id_ll_record.setVisibility(View.GONE);
            headView = View.inflate(mActivity, R.layout.data_head2, null);
            id_ll_head.addView(headView);
        } else {
            id_rl_write_msg.setVisibility(View.GONE);
            id_ll_record.setVisibility(View.VISIBLE);
            headView = View.inflate(mActivity, R.layout.data_head1, null);
            id_ll_head.addView(headView);
        }

        // Both head layouts must contain these ids, because initListener null-checks only
        // id_ll_jkda and id_rl_write_msg before adding listeners.
        id_tv_my_name = (TextView) headView.findViewById(R.id.id_tv_mavin_name);
        id_tv_tijian_num = (TextView) headView.findViewById(R.id.id_tv_mavin_tjcode);
        id_iv_my_photo = (ImageView) headView.findViewById(R.id.id_iv_mavin_photo);
        id_tv_yykw = (TextView) headView.findViewById(R.id.id_tv_yykw);
        id_tv_jkda = (TextView) headView.findViewById(R.id.id_tv_jkda);
        id_tv_czbj = (TextView) headView.findViewById(R.id.id_tv_czbj);
        id_tv_bind = (TextView) headView.findViewById(R.id.id_tv_bind);
        id_ll_jkda = (LinearLayout) headView.findViewById(R.id.id_ll_jkda);
        // The footer is added here, before setNutritionInfo ever sets an adapter; ListView before
        // API 19 accepts footers only before setAdapter.
        addFootView();//添加底部
        setSiwpeLayout();
        fragment = new TrendFragment();//图表
        // The four lists are created once here. healthInfo later clears and refills the same
        // instances, so every HealthDataAdapter shares them.
        datalist = new MetaListInfo();
        datalist.nameList = new ArrayList<String>();
        datalist.valueList = new ArrayList<String>();
        datalist.unitList = new ArrayList<String>();
        datalist.isShow = new ArrayList<Boolean>();
    }

    /**
     * 初始化底部View
     */
    private void addFootView() {
        // The footer starts visible, but both its images are invisible until the scroll listener
        // or a page response shows the loading or end image.
        mListFooter = View.inflate(mActivity, R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);

        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        // Glide plays the loading drawable and caches its source data on disk.
        Glide.with(mActivity)
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        mListNutrition.addFooterView(mListFooter);
    }

    /**
     * 设置下拉刷新参数
     */
    private void setSiwpeLayout() {
        mSwipeLayout.setColorSchemeColors(mActivity.getResources().getColor(R.color.main_color));
        mSwipeLayout.setSize(DensityUtil.dip2px(mActivity, 50));
        mSwipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSwipeLayout.setOnRefreshListener(this);
    }


    @Override
    protected void initData() {
        // getGid reads this same field, so a zero gid stays zero here unless setGid or a
        // GroupEvent changed it first.
        if (gid == 0) {
            gid = getGid();
        }
        // Every initData resets the selection to the first metric, matching healthInfo, which
        // marks index 0 as shown.
        index = 0;
        LogUtil.e("mydata gid==", gid + "");
        // Re-read on each call so a login since the last load is picked up; 0 when nobody is
        // logged in.
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        // A fresh review list; the old adapter keeps its list until page 1 arrives and
        // setNutritionInfo builds an adapter over this one.
        reviewList = new ArrayList<>();
        images = new ArrayList<>();
        comments = new ArrayList<>();
        times = new ArrayList<>();
        Bundle bundle = getArguments();
        userType = bundle != null ? bundle.getString("userType") : "";
        LogUtil.e("mydata userType", userType);
        // Expert users get a relabelled yykw entry; onClick also sends them to the group list
        // instead of nutrition questions.
        if ("expert".equals(userType)) {
            id_tv_yykw.setText("圈子\n通信");
        }
        mNet = NetworkStateUtil.instance();
        // Shared loading dialog; the plan and photo callbacks dismiss it, and messageInfo shows
        // it.
        loadingDialog = LoadingDialog.getLoading(mActivity);
        // The three requests run independently, so their callbacks may arrive in any order.
        headInfo();//头部信息
        planInfo();//本周计划
        nutritionInfo();//营养师点评
    }

    /**
     * 头像接口第三模块信息
     */
    private void headInfo() {
        // In "infomation" mode the uid sent is the userId string; otherwise it is the stored
        // numeric uid.
        Map<String, Object> map = new HashMap<String, Object>();
        if ("infomation".equals(from)) {
            map.put("uid", userId);
        } else {
            map.put("uid", uid);
        }
        map.put("gid", gid);
        String url = "https://api.healthapp.example/json/healthMember.htm";
        LogUtil.e("第三模块用户接口url", url);
        HttpUtil.post(App.getContext(), url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("第三模块用户接口info", response);
                UserDataInfo info = JsonUtil.parseJsonToBean(response, UserDataInfo.class);
                if (info == null) {
                    LogUtil.e("第三模块用户接口", "JSON解析失败");
                } else if (info.status.equals("1") && info.body != null) {
                    setHeadInfo(info);
                } else {
                    ToastUtil.show(App.getContext(), info.msg);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("第三模块用户接口info", e.getMessage() + "");
                ToastUtil.show(App.getContext(), error);
            }
        });
    }

    /**
     * Reads only the first body element, so the body list must hold at least one entry.
     */
    private void setHeadInfo(UserDataInfo info) {
        UserDataInfo.BodyBean body = info.body.get(0);
        if (body != null) {
            userInfo(body);
            healthInfo(body);
        }
    }

    private void userInfo(UserDataInfo.BodyBean body) {
        ImageUtil.showCircle(id_iv_my_photo, body.userImg);
        id_tv_my_name.setText(body.trueName);
        // Shows the exam code after the label "体检编号：".
        id_tv_tijian_num.setText("体检编号：" + body.tjCode);
    }

    /**
     * 营养师点评
     */
    private void nutritionInfo() {
        // Fetches one page of review posts of source "4" and type "3" for keeper and group.
        // currentPage picks both the page asked for and how the result is merged.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("source", "4");
        map.put("type", "3");
        if ("infomation".equals(from)) {
            map.put("keeper", userId);
        } else {
            map.put("keeper", uid);
        }
        map.put("groupId", gid);
        map.put("currentPage", currentPage);
        String url = "https://api.healthapp.example/json/classPostListV2.htm";
        LogUtil.e("营养师点评url", url + "?source=4&type=3&groupId=7&uid=" + uid);
        HttpUtil.post(App.getContext(), url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("营养师点评info", response);
                ReviewInfo info = JsonUtil.parseJsonToBean(response, ReviewInfo.class);
                if (info == null) {
                    LogUtil.e("营养师点评", "JSON解析失败");
                } else if (info.status.equals("1") && info.body != null && info.body.size() > 0) {
                    // Page 1 records the paging totals and rebuilds the list. A later page
                    // appends, shows the end image and sets loaded so the scroll listener may ask
                    // for more. For example, with totalPage 3, scrolling asks for pages 2 and 3 in
                    // turn.
                    if (currentPage == 1) {
                        initPage(info);
                        setNutritionInfo(info);
                    } else {
                        setNutritionMoreInfo(info);
                        mEndText.setVisibility(View.VISIBLE);
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        loaded = true;
                    }
                } else {
                    ToastUtil.show(App.getContext(), "" + info.msg);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("营养师点评", e.getMessage() + "");
                ToastUtil.show(App.getContext(), error);
                mEndText.setVisibility(View.VISIBLE);
                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                loaded = false;
            }
        });
    }

    /**
     * Reads the totals from page 1 only; totalPage drives the paging checks in initListener.
     */
    private void initPage(ReviewInfo info) {
        ReviewInfo.BodyBean body = info.body.get(0);
        pageSize = body.pageSize;
        rows = body.rows;
        totalPage = body.totalPage;
    }

    /**
     * Depends on mNutritionAdapter, built by an earlier page-1 response over reviewList.
     */
    private void setNutritionMoreInfo(ReviewInfo info) {
        reviewList.addAll(info.body.get(0).objs);
        mNutritionAdapter.notifyDataSetChanged();
    }

    /**
     * An empty first page hides the comment heading and keeps whatever adapter was already set.
     * Otherwise a new adapter is built and starMap cleared, because its positions belong to the
     * old rows.
     */
    private void setNutritionInfo(ReviewInfo info) {
        if (info.body.get(0).objs.size() <= 0) {
            id_tv_comment.setVisibility(View.GONE);
        } else {
            id_tv_comment.setVisibility(View.VISIBLE);
            reviewList.clear();
            reviewList.addAll(info.body.get(0).objs);
            mNutritionAdapter = new NutritionAdapter(mActivity, reviewList);
            starMap.clear();
            mListNutrition.setAdapter(mNutritionAdapter);
            mNutritionAdapter.setOnClickListener(new NutritionAdapter.OnClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // The row's star image is looked up through the list's current child views.
                    ImageView imageView = (ImageView) mListNutrition.getChildAt(position).findViewById(R.id.id_iv_star);
                    // A missing or false entry flips to true. For example, the first tap on row 2
                    // stores true and shows xingxing, and a second tap stores false and shows
                    // xingxing1.
                    isCheck = !Boolean.TRUE.equals(starMap.get(position));
                    starMap.put(position, isCheck);
                    if (isCheck) {
                        imageView.setImageResource(R.drawable.xingxing);
                    } else {
                        imageView.setImageResource(R.drawable.xingxing1);
                    }
                }
            });
        }
    }

    /**
     * 计划接口
     */
    private void planInfo() {
        // Fetches this week's tasks. Its callbacks alone stop the pull-to-refresh spinner and
        // dismiss the loading dialog, so a refresh ends when this request ends, whatever the other
        // two do.
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> map = new HashMap<String, Object>();
        if ("infomation".equals(from)) {
            map.put("uid", userId);
        } else {
            map.put("uid", uid);
        }
        map.put("gid", gid);
        String url = "https://api.healthapp.example/json/getTaskNew.htm";
        LogUtil.e("本周任务列表url", url);
        HttpUtil.post(App.getContext(), url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("本周任务列表info", response);
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
                TaskInfo info = JsonUtil.parseJsonToBean(response, TaskInfo.class);
                if (info == null) {
                    LogUtil.e("本周任务列表info", "JSON解析失败");
                } else if (info.status.equals("1") && info.body != null && info.body.size() > 0) {
                    setPlanInfo(info);
                } else {
                    // A failed or empty response is only logged and leaves the existing plan list
                    // in place.
                    LogUtil.e("本周任务列表", info.msg);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("本周任务列表", e.getMessage() + "");
                ToastUtil.show(App.getContext(), "" + error);
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    /*设置计划*/
    private void setPlanInfo(TaskInfo info) {
        // Tasks come from the first body element; a null or empty list leaves the previous adapter
        // showing.
        List<TaskInfo.TaskBean> taskList = info.body.get(0).task;
        if (taskList != null && taskList.size() > 0) {
            // The adapter gets "infomation" when viewing another user and "" otherwise.
            if ("infomation".equals(from)) {
                mPlanAdapter = new PlanAdapter(mActivity, taskList, "infomation");
            } else {
                mPlanAdapter = new PlanAdapter(mActivity, taskList, "");
            }
            mListPlan.setAdapter(mPlanAdapter);
            // The adapter's type value is passed on to setPhotoInfo, where it becomes the
            // preview's starting index.
            mPlanAdapter.setOnItemClickLitener(new PlanAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int type, int position) {
                    int tid = taskList.get(position).tid;
                    photoInfo(tid, type);
                }
            });
            // Tapping a task opens the reply screen for that task's tid.
            mPlanAdapter.setOnClickListener(new PlanAdapter.OnClickListener() {
                @Override
                public void onClick(View view, int position) {
                    TaskInfo.TaskBean taskBean = taskList.get(position);
                    int tid = taskBean.tid;
                    toReplyTask(tid);
                }
            });
        }
    }

    /**
     * The tid goes as a string extra, with from set to "replyTask_index".
     */
    private void toReplyTask(int tid) {
        Intent intent = new Intent(mActivity, PostActivity_V2.class);
        intent.putExtra("from", "replyTask_index");
        intent.putExtra("tid", "" + tid);
        startActivity(intent);
    }

    /**
     * 获取图片
     *
     * @param tid
     */
    private void photoInfo(int tid, int type) {
        // Loads the replies of one task and previews their pictures. Every outcome dismisses the
        // shared loading dialog.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tid", tid);
        String url = "https://api.healthapp.example/json/getTaskReply.htm";
        LogUtil.e("任务列表图片详情接口url", url);
        HttpUtil.post(App.getContext(), url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("任务列表图片详情info", response);
                PhotoInfo info = JsonUtil.parseJsonToBean(response, PhotoInfo.class);
                if (info == null) {
                    LogUtil.e("任务列表图片详情", "JSON解析失败");
                } else if (info.body != null && info.status.equals("1")) {
                    List<PhotoInfo.BodyBean> picList = info.body;
                    setPhotoInfo(picList, type);
                } else {
                    ToastUtil.show(App.getContext(), info.msg);
                }
                loadingDialog.dismiss();

            }

            @Override

            public void onError(Exception e, String error) {
                LogUtil.e("任务列表图片详情", e.getMessage() + "");
                ToastUtil.show(App.getContext(), error);
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Rebuilds the three parallel lists from the replies and opens the preview at index position
     * with deleting off. An empty or null list opens nothing.
     */
    private void setPhotoInfo(List<PhotoInfo.BodyBean> list, int position) {
        if (list != null && list.size() > 0) {
            images.clear();
            comments.clear();
            times.clear();
            for (int i = 0; i < list.size(); i++) {
                images.add(list.get(i).img);
                comments.add(list.get(i).context);
                times.add(list.get(i).addTime);
            }
            PhotoPreview.builder()
                    .setPhotos(images)
                    .setComs(comments)
                    .setTimes(times)
                    .setCurrentItem(position)
                    .setShowDeleteButton(false)
                    .start(mActivity);
        }
    }

    /**
     * Mirrors metaList into datalist: each metric adds its name, unit and first data entry's
     * value, or "-" when it has none, with isShow true only at index 0. Example: [weight with
     * [60], pressure with []] gives values ["60","-"] and isShow [true,false].
     */
    private void healthInfo(UserDataInfo.BodyBean body) {
        metaList.clear();
        metaList = body.metaList != null ? body.metaList : new ArrayList<UserDataInfo.MetaListBean>();
        LogUtil.e("有多少项数据", metaList.size() + "");
        LogUtil.e("有多少项数据", metaList.size() + "");
        // Horizontal layout for the metric strip; it is attached only when there are metrics.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (metaList != null && metaList.size() > 0) {
            im_data_null.setVisibility(View.GONE);
            mDataRecycle.setLayoutManager(manager);
            datalist.isShow.clear();
            datalist.nameList.clear();
            datalist.valueList.clear();
            datalist.unitList.clear();
            for (int i = 0; i < metaList.size(); i++) {
                if (i == 0) {
                    datalist.isShow.add(true);
                    // The first metric starts selected; its enName and name feed the chart and the
                    // record screen.
                    enName = metaList.get(0).enName;
                    cName = metaList.get(0).name;
                } else {
                    datalist.isShow.add(false);
                }
                List<UserDataInfo.DatalistBean> datalistBeen = metaList.get(i).datalist;
                if (datalistBeen != null && datalistBeen.size() > 0) {
                    String unit = metaList.get(i).unit;
                    String value = datalistBeen.get(0).value;
                    datalist.nameList.add(metaList.get(i).name);
                    datalist.valueList.add(value);
                    datalist.unitList.add(unit);
                    LogUtil.e("name", metaList.get(i).name);
                    LogUtil.e("value", value);
                } else {
                    String unit = metaList.get(i).unit;
                    datalist.nameList.add(metaList.get(i).name);
                    datalist.valueList.add("-");
                    datalist.unitList.add(unit);
                    LogUtil.e("name", metaList.get(i).name);
                    LogUtil.e("msg", "DatalistBean没有数据");
                }
            }
            // A new adapter over the same datalist instance, attached on every header load.
            mDataAdapter = new HealthDataAdapter(App.getContext(), datalist);
            mDataRecycle.setAdapter(mDataAdapter);
            // The trend title starts on the first metric's name, joined with "数据走势".
            tv_movements.setText(OtherUtils.addString(metaList.get(0).name, "数据走势"));
            // Arguments are attached only before the fragment is added; once it is added,
            // showFragment refreshes it by enName instead.
            if (!fragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putString("enName", enName);
                bundle.putParcelable("BodyBean", body);
                fragment.setArguments(bundle);
            }
            showFragment(enName);
            // A tap selects position: it updates index, enName and cName and sets isShow true only
            // there. It then redraws the strip, posts MOVEMENTS_REFRESH for the title, and reloads
            // the chart. Example: tapping 1 of 3 gives isShow [false,true,false].
            mDataAdapter.setOnItemClickLitener(new HealthDataAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(HealthDataAdapter.ViewHolder holder, int position) {
                    index = position;
                    if (metaList.size() <= 0) {
                        return;
                    }
                    enName = metaList.get(position).enName;
                    cName = datalist.nameList.get(position);
                    for (int i = 0; i < metaList.size(); i++) {
                        if (i == position) {
                            datalist.isShow.set(i, true);
                        } else {
                            datalist.isShow.set(i, false);
                        }
                    }
                    mDataAdapter.notifyDataSetChanged();
                    LogUtil.e("enName=", enName);
                    Message msg = new Message();
                    msg.what = MOVEMENTS_REFRESH;
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("enName", enName);
                    bundle1.putString("name", cName);
                    msg.setData(bundle1);
                    handler.sendMessage(msg);
                    showFragment(enName);
                }
            });
        } else {
            // With no metrics the placeholder image shows, and the strip, chart and title keep
            // their earlier state.
            im_data_null.setVisibility(View.VISIBLE);
            LogUtil.e("msg", "metaList没有数据");
        }
        if (metaList != null && metaList.size() == 0) {

        }
    }


    /**
     * Fetches the chart data for one metric, caches it in dataMap under its enName, then shows or
     * refreshes the chart for it.
     */
    private void getBodyMetaInfo(final String enName) {
        uid = 32778;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("data", enName);
        String url = "https://api.healthapp.example/json/getBodyMetaInfo.htm";
        HttpUtil.post(mActivity, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("健康数据" + enName, response);
                ChartInfo info = JsonUtil.parseJsonToBean(response, ChartInfo.class);
                if (info != null) {
                    dataMap.put(enName, info);
                    showFragment(enName);
                } else {
                    LogUtil.e("健康数据", "Json解析失败");
                }
            }

            @Override
            public void onError(Exception e, String error) {
                ToastUtil.show(App.getContext(), error);
            }
        });
    }


    /**
     * The first call adds, shows and commits the chart through trx; later calls ask the added
     * fragment to refresh(enName). Each call installs the chart data listener again.
     */
    private void showFragment(final String enName) {
        if (!fragment.isAdded()) {
            trx.add(R.id.fragment_line_view_container, fragment);
            LogUtil.e("showFragment", "折线图Fragment没有添加");
            trx.show(fragment).commitAllowingStateLoss();
        } else {
            LogUtil.e("showFragment", "Fragment添加过了");
            fragment.refresh(enName);
        }

        fragment.setOnTrendDataListening(new TrendFragment.OnTrendDataListening() {
            @Override
            public void getData(String time, Float data) {
                LogUtil.e("showFragment_time", time);
                LogUtil.e("showFragment_data", data.toString());
                // Chart callbacks become DATA_REFRESH messages carrying the time and the value as
                // strings, handled on the main thread.
                Message msg = new Message();
                msg.what = DATA_REFRESH;
                Bundle bundle = new Bundle();
                bundle.putString("time", time);
                bundle.putString("data", data.toString());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when a non-zero stored uid differs from the one in use. Example: loaded
        // with uid 0, then the user logs in, so the new uid is adopted and update() runs. A
        // logout, which stores 0, triggers nothing.
        long uid_new = PrefUtil.getLong("uid", 0, App.getContext());
        if (uid_new != 0 && this.uid != uid_new) {
            uid = uid_new;
            update();
        }
    }

    /**
     * Bound to the main looper, so every case updates views on the UI thread whichever thread sent
     * the message.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    break;
                // Shows the chart's time, writes the value into the selected metric, then refills
                // the strip's values for that time.
                case DATA_REFRESH:
                    Bundle bundle = msg.getData();
                    String s_time = (String) bundle.get("time");
                    String s_data = (String) bundle.get("data");
                    if (id_tv_data_time != null) {
                        id_tv_data_time.setText(s_time);
                    }
                    metaList.get(index).name = s_data;
                    LogUtil.e("msg_time", s_time);
                    LogUtil.e("msg_data", s_data);
                    updateAdapter(s_time);
                    break;
                // Retitles the trend section with the tapped metric's name.
                case MOVEMENTS_REFRESH:
                    Bundle bundle1 = msg.getData();
                    String name = (String) bundle1.get("name");
                    String enName = (String) bundle1.get("enName");
                    tv_movements.setText(OtherUtils.addString(name, "数据走势"));
                    LogUtil.e("msg_name", name);
                    LogUtil.e("msg_enName", enName);
                    break;
            }
        }
    };
    /**
     * Paging gate: true while another review page may be requested, set false when a request
     * starts.
     */
    private boolean loaded = true;
    private TextView tv_movements;

    @Override
    public void onClick(View v) {
        // The photo and send-task views are registered, but no case here matches them, so they
        // reach only super.onClick.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_tv_more_task://更多任务
                // getFrom returns this same field, so an empty from is looked up again from
                // itself.
                if (TextUtils.isEmpty(from)) {
                    from = this.getFrom();
                }
                LogUtil.e("你从哪里来", from);
                // The task list opens in "infomation" mode with userId, in "member" mode, or for
                // experts; any other combination opens nothing.
                if ("infomation".equals(from)) {
                    Intent intent = new Intent(mActivity, AllTaskActivity.class);
                    intent.putExtra("from", "infomation");
                    intent.putExtra("gid", "" + gid);
                    intent.putExtra("userId", "" + userId);
                    startActivity(intent);
                } else if ("member".equals(from)) {
                    Intent intent = new Intent(mActivity, AllTaskActivity.class);
                    intent.putExtra("from", "member");
                    intent.putExtra("gid", "" + gid);
                    startActivity(intent);
                } else if ("expert".equals(userType)) {
                    Intent intent = new Intent(mActivity, AllTaskActivity.class);
                    intent.putExtra("from", "expert");
                    intent.putExtra("gid", "" + gid);
                    startActivity(intent);
                }
                break;
            case R.id.id_tv_yykw://营养咨询
                // Experts go to the group list, everyone else to nutrition questions; both receive
                // gid as a string.
                if ("expert".equals(userType)) {
                    startActivity(AllGroupActivity.class, "gid", "" + gid);
                } else {
                    startActivity(NutritionQaskActivity.class, "gid", "" + gid);
                }
                break;
            case R.id.id_tv_jkda://健康档案
            case R.id.id_ll_jkda:
                // Both health-record views open RecordActivity for the viewed user: userId in
                // "infomation" mode, the own uid otherwise.
                Intent intent = new Intent(mActivity, RecordActivity.class);
                if ("infomation".equals(from)) {
                    intent.putExtra("uid", userId);
                } else {
                    intent.putExtra("uid", uid + "");
                }
                intent.putExtra("gid", gid + "");
                startActivity(intent);
                break;
            case R.id.id_ll_record:
                // Opens only once metrics exist. It passes the selected metric's enName and
                // display name, and the result returns as ADDTATA.
                if (metaList != null && metaList.size() > 0) {
                    Intent intent1 = new Intent(mActivity, CommonH5Activity.class);
                    intent1.putExtra("from", "data");
                    intent1.putExtra("dataJson", enName);
                    intent1.putExtra("title", cName);
                    if ("infomation".equals(from)) {
                        intent1.putExtra("uid", userId);
                    } else {
                        intent1.putExtra("uid", uid + "");
                    }
                    startActivityForResult(intent1, ADDTATA);
                }
                break;
            case R.id.id_tv_czbj://测值笔记
                startActivity(NotesActivity.class, "gid", "" + gid);
                break;
            case R.id.id_tv_bind://绑定器材
                // Opens the device screen with an empty extra key and value.
                startActivity(BindDeviceActivity.class, "", "");
                break;
            case R.id.id_rl_write_msg://作评论
                toCommentPopWindow();
                break;
        }
    }

    private void showDialog() {
        // A confirm dialog whose two buttons both simply dismiss it.
        final MyDialog dialog = new MyDialog(mActivity, "请先加入一个小组");
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 弹出评论窗口
     */
    private void toCommentPopWindow() {
        // The network check comes first, then the login check, which sends the user to the login
        // screen instead of opening the input.
        if (!NetworkStateUtil.instance().isNetworkConnected(App.getContext())) {
            ToastUtil.show(App.getContext(), "网络不给力");
            return;
        }

        if (!LoginBusiness.isLogin()) {
            startActivity(new Intent(App.getContext(), LoginActivity.class));
            return;
        }

        // A draft left by an earlier dismissal prefills the input.
        final String inputText_save = PrefUtil.getString("MessageBoardActivity_text", "", App.getContext());
        MyDialogComment.showInputComment2(mActivity, "", inputText_save, new MyDialogComment.CommentDialogListener() {

            @Override
            public void onShow(int[] location) {
            }

            @Override
            public void onDismiss(EditText edit) {
                // A non-empty text is saved as the draft; an empty text leaves any earlier draft
                // in place.
                String txt = edit.getText().toString();
                if (!TextUtils.isEmpty(txt)) {
                    LogUtil.e("msg", edit.getText().toString());
                    PrefUtil.putString("MessageBoardActivity_text", txt, App.getContext());
                }

            }

            @Override
            public void onClickPublish(Dialog dialog, EditText edit, TextView selectPic) {
                String content = edit.getText().toString();
                // Text of only whitespace is refused; otherwise the message is posted and the
                // dialog closed.
                if (content.trim().equals("")) {
                    ToastUtil.show(App.getContext(), "不能为空");
                } else if (content.length() < 1) {
                    ToastUtil.show(App.getContext(), "最短长度为1");
                } else {

                    messageInfo(content);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 留言
     *
     * @param context
     */
    private void messageInfo(String context) {
        // Posts a message from uid to keeper userId with the same source, type and group that
        // nutritionInfo lists. So success clears the draft and reloads page 1 to show it; every
        // outcome dismisses the loading dialog.
        loadingDialog.show();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("keeper", userId);
        map.put("title", "留言");
        map.put("context", context);
        map.put("source", "4");
        map.put("type", "3");
        map.put("groupId", gid);
        String url = "https://api.healthapp.example/json/writeClassPost.htm";
        HttpUtil.post(App.getContext(), url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("留言结果==", response);
                SimpleInfo info = JsonUtil.parseJsonToBean(response, SimpleInfo.class);
                if (info == null) {
                    LogUtil.e("msg", "留言结果");
                } else if (info.status.equals("1")) {
                    PrefUtil.remove("MessageBoardActivity_text", App.getContext());
                    currentPage = 1;
                    nutritionInfo();
                } else {
                    ToastUtil.showToast(App.getContext(), info.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                ToastUtil.show(App.getContext(), error);
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * One string extra on an intent built with the application context, launched through the
     * fragment.
     */
    private void startActivity(Class clazz, String key, String val) {
        Intent intent = new Intent(App.getContext(), clazz);
        intent.putExtra(key, val);
        startActivity(intent);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // This fragment is the click listener for every registered view; onClick tells them apart
        // by id.
        id_tv_yykw.setOnClickListener(this);
        id_tv_jkda.setOnClickListener(this);
        id_tv_czbj.setOnClickListener(this);
        id_tv_bind.setOnClickListener(this);
        id_iv_my_photo.setOnClickListener(this);
        id_tv_more_task.setOnClickListener(this);
        id_ll_record.setOnClickListener(this);
        id_tv_send_task.setOnClickListener(this);
        // Either view can be absent from the layout in use, so each is checked before a listener
        // is added.
        if (id_ll_jkda != null) {
            id_ll_jkda.setOnClickListener(this);
        }
        if (id_rl_write_msg != null) {
            id_rl_write_msg.setOnClickListener(this);
        }
        id_sv_data.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Requests the next page when the scroll view reports loading, no request is in
                // flight, and pages remain. Example: totalPage 3 and currentPage 1 ask for page 2
                // and hold loaded false until it arrives.
                if (id_sv_data.loading && loaded && (totalPage > 1) && currentPage < totalPage) {
                    loaded = false;
                    mListFooter.setVisibility(View.VISIBLE);
                    mEndText.setVisibility(View.GONE);
                    mLoadingMoreImage.setVisibility(View.VISIBLE);
                    currentPage++;
                    nutritionInfo();
                } else if (loaded && totalPage != 1 && currentPage == totalPage) {
                    mListFooter.setVisibility(View.VISIBLE);
                    mEndText.setVisibility(View.VISIBLE);
                    mLoadingMoreImage.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // Waits 500 ms on the calling thread's looper before reloading from page 1; planInfo's
        // callbacks stop the spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                isRefresh = true;
                initData();
            }
        }, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ADDTATA comes only from the record entry in onClick. Any OK result with data
        // reloads from page 1, and the "add" extra is only logged.
        if (requestCode == ADDTATA && mActivity.RESULT_OK == resultCode && data != null) {
            LogUtil.e("添加的数据", data.getBooleanExtra("add", false) + "");
            currentPage = 1;
            initData();
        }
    }


    /**
     * Named for EventBus's main-thread delivery; a true flag reloads only the task plan.
     */
    public void onEventMainThread(PostEvent event) {
        LogUtil.e("onEventMainThread event", event.isB() + "");
        if (event.isB()) {
            planInfo();//本周计划
        }
    }

    /**
     * Stores the new group id without reloading; the next initData or click uses it.
     */
    public void onEventMainThread(GroupEvent event) {
        gid = event.getGid();
        LogUtil.e("onEventMainThread gid===", gid + "");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initUI so EventBus stops delivering to this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Public reload from the first review page; onResume uses it after a uid change.
     */
    public void update() {
        currentPage = 1;
        initData();
    }


    /**
     * initUI assigns gid from the arguments, or 0 without them, so a value set before the view is
     * built is replaced.
     */
    public void setGid(int gid) {
        this.gid = gid;
    }

    /**
     * initUI also assigns from from the arguments, so this only sticks once the view exists.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public int getGid() {
        return gid;
    }

    /**
     * Refills valueList for one chart time: each metric takes the value of its first entry whose
     * date equals time, or "-" if none matches. Example: entries dated [d1, d2] with time d2 give
     * d2's value, and a metric with no entries gives "-".
     */
    private void updateAdapter(String time) {
        LogUtil.e("要刷新的时间", time);
        if (metaList != null && metaList.size() > 0) {
            datalist.valueList.clear();
            for (int i = 0; i < metaList.size(); i++) {
                List<UserDataInfo.DatalistBean> dataList = metaList.get(i).datalist;
                String value = "-";
                if (dataList != null && dataList.size() != 0) {
                    for (int j = 0; j < dataList.size(); j++) {
                        UserDataInfo.DatalistBean dataListInfo = dataList.get(j);
                        if (dataListInfo.date.equals(time)) {
                            value = dataListInfo.value;
                            LogUtil.e("要加入的数据", dataListInfo.value);
                            break;
                        }
                    }

                }
                datalist.valueList.add(value);
            }
            // Names, units and selection are untouched, so only the value column changes on
            // redraw.
            mDataAdapter.notifyDataSetChanged();
        }
    }
}
