/*
 * Shows one plan task: a header with its title, content, deadline and completion badge, and below
 * it a paged list of replies, both fetched over HTTP by the task id from the intent. onCreate
 * reads the intent extras and builds the views. initData then shows a loading dialog and requests
 * the header and the first reply page. The scroll listener fetches further pages, and
 * pull-to-refresh restarts from page 1. currentPage, totalPage, loaded and replyRequestId hold the
 * shared paging state. The add button opens an editor chosen by type; a positive result from it
 * reloads the replies and is reported to the caller on exit.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PlanDetailInfo2;
import com.lanranor.dongkang.info.TaskDetailInfo;
import com.lanranor.dongkang.info.UpdateHome;
import com.lanranor.dongkang.ui.adapter.ReplyListAdapter2;
import com.lanranor.dongkang.ui.classes.PostActivity_V2;
import com.lanranor.dongkang.ui.datahealth.present.DialogRecordPresImpl;
import com.lanranor.dongkang.ui.exam.RecordActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

/**
 * 计划详情
 */
public class PlanDetailActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ReplyListAdapter2.OnItemClickListener, ReplyListAdapter2.onClickListener, View.OnClickListener {
    /**
     * Plan type from the intent; it decides whether the add button shows and which editor
     * toAddPlan opens ("1", "2" or "4").
     */
    private String type;
    /**
     * Entry context from the intent; only "user" can make the add button visible.
     */
    private String from;
    private String tid;// 任务id
    private ListView mListPlan;
    private SwipeRefreshLayout mSwipeLayout;
    private TextView id_tv_task_title;
    private TextView id_tv_task_content;
    private TextView id_tv_time;
    private ImageView id_iv_plan;
    private LinearLayout id_ll_plan;
    private List<PlanDetailInfo2.ObjsBean> objsList;
    private ReplyListAdapter2 mReplyAdapter;
    private AlertDialog dialog;
    private LoadingDialog loadingDialog;
    /**
     * 1-based page last requested; reset to 1 by refresh and by a positive editor result, and
     * raised by the scroll listener.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful reply response; it stays 0 until one arrives, so the
     * scroll listener requests nothing before then.
     */
    private int totalPage;
    /**
     * True only when another page may be requested. It is cleared when a page request starts or
     * fails, and set again when page 1 is loaded or a later page is appended.
     */
    private boolean loaded = true;
    /**
     * Incremented by every getInfo call; each callback compares the id it captured with this
     * field, so only the newest reply request touches the list. For example, if page 3 (id 4) is
     * still in flight when a refresh sends id 5, the late page-3 answer is dropped.
     */
    private int replyRequestId;
    private View mListFooter;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    private String taskStatus;
    private DialogRecordPresImpl presenter;
    private Handler handler = new Handler();
    private ImageView im_fanhui;
    private ImageView im_add;
    private TextView tv_title;
    /**
     * Set from the latest editor result; when true, leaving the screen returns RESULT_OK with
     * "plan_detail".
     */
    private boolean isUpdate = false;
    private static final int PHOTO_REQUEST = 1;
    private static final int RECORD_REQUEST = 2;
    private static final int ICON_REQUEST = 3;
    private View dialog_view;
    private TextView id_tv_record_name;
    private boolean isTop = false;// 是否从首页会员任务点进来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        presenter = new DialogRecordPresImpl(this, handler);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_title = (TextView) $(R.id.tv_title);
        tv_title.setText("计划详情");
        // 头
        View view = View.inflate(this, R.layout.plan_head, null);
        id_tv_task_title = (TextView) $(view, R.id.id_tv_task_title);
        id_tv_task_content = (TextView) $(view, R.id.id_tv_task_content);
        id_tv_time = (TextView) $(view, R.id.id_tv_share_time);
        id_iv_plan = (ImageView) $(view, R.id.id_iv_plan);
        mListPlan = (ListView) $(R.id.id_list_plan);
        mSwipeLayout = (SwipeRefreshLayout) $(R.id.id_swipe_plan);
        id_ll_plan = (LinearLayout) $(R.id.id_ll_plan);
        // The header is added before any adapter is set, so it is position 0 of the list and is
        // counted by getCount().
        mListPlan.addHeaderView(view);
        // 接收传递过来的type和from值
        type = getIntent().getStringExtra("type");
        taskStatus = getIntent().getStringExtra("taskStatus");
        from = getIntent().getStringExtra("from");
        isTop = getIntent().getBooleanExtra("isTop", false);
        LogUtil.e("计划类型", type + " taskStatus==" + taskStatus + " from==" + from);
        LogUtil.e("isTop", isTop + "");
        // 根据from的类型，显示对应的界面
        im_add = (ImageView) $(R.id.tv_right);
        im_add.setImageResource(R.drawable.tiajia);
        // The add button is shown only for the user's own plan while taskStatus is "1" and type is
        // not "3"; taskStatus "2" hides it, and any other from or taskStatus value leaves the
        // layout's default visibility.
        if ("mavin".equals(from)) {// 专家主页
            im_add.setVisibility(View.GONE);
        } else if ("friend".equals(from)) {// 亲友
            im_add.setVisibility(View.GONE);
        } else if ("user".equals(from)) {// 用户自己

            if ("1".equals(taskStatus)) {
                if ("3".equals(type)) {
                    im_add.setVisibility(View.GONE);
                } else {

                    im_add.setVisibility(View.VISIBLE);
                }
            } else if ("2".equals(taskStatus)) {
                im_add.setVisibility(View.GONE);
            }
        }

        addFootView();
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout, this, this);
    }

    private void addFootView() {
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        // The footer stays in the list for good and only its two images are toggled: the loading
        // image while a page is fetched, and the end image when no more pages remain. Both start
        // invisible.
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        // Glide plays the loading animation resource and caches its source data on disk.
        Glide.with(this).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        mListPlan.addFooterView(mListFooter);
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        objsList = new ArrayList<>();
        tid = getIntent().getStringExtra("tid");
        LogUtil.e("任务id==", tid);
        // Only the header request's callbacks dismiss this dialog; the reply request leaves it
        // alone.
        loadingDialog.show();
        getHeadInfo();
        getInfo();
    }

    /**
     * 获取头部数据
     */
    private void getHeadInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        String url = "https://api.planservice.example/json/taskInfoV2.htm";
        LogUtil.e("任务详情任务接口url", url);
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("任务详情任务接口info", json);
                TaskDetailInfo info = JsonUtil.parseJsonToBean(json, TaskDetailInfo.class);
                if (info == null) {
                    LogUtil.e("任务详情任务接口info", "JSON解析失败");
                } else {
                    // The header is filled only when status is "1" and body has at least one
                    // element; otherwise the server message is toasted and id_ll_plan keeps its
                    // current visibility.
                    if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                        setHeadInfo(info);
                        id_ll_plan.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.show(PlanDetailActivity2.this, info.msg);
                    }
                }
                // Both outcomes stop the refresh spinner and dismiss the loading dialog, so a
                // refresh ends when the header answer arrives, even if replies are still loading.
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("任务详情任务接口error", "" + e);
                ToastUtil.show(PlanDetailActivity2.this, msg);
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 设置头部任务数据
     *
     * @param info
     */
    private void setHeadInfo(TaskDetailInfo info) {
        // Only the first body element is used.
        TaskDetailInfo.BodyBean infoBody = info.body.get(0);
        if (infoBody == null) {
            return;
        }
        id_tv_task_title.setText(infoBody.name);
        id_tv_task_content.setText(infoBody.context);
        id_tv_time.setText("截止时间：" + infoBody.endTime);
        int task_status = infoBody.task_status;
        int finish = infoBody.finish;
        // Badge mapping: a completed task shows plan_cmp whether or not the plan has ended;
        // unfinished and running hides the badge; unfinished and ended shows plan_end. Any other
        // task_status or finish value leaves the badge as it was.
        if (task_status == 1) {// 计划未结束
            if (finish == 1) {// 完成
                id_iv_plan.setVisibility(View.VISIBLE);
                id_iv_plan.setImageResource(R.drawable.plan_cmp);
            } else if (finish == 0) {// 未完成
                id_iv_plan.setVisibility(View.GONE);
            }
        } else if (task_status == 2) {// 计划已结束
            if (finish == 1) {// 完成
                id_iv_plan.setVisibility(View.VISIBLE);
                id_iv_plan.setImageResource(R.drawable.plan_cmp);
            } else if (finish == 0) {// 未完成
                id_iv_plan.setVisibility(View.VISIBLE);
                id_iv_plan.setImageResource(R.drawable.plan_end);
            }
        }

    }

    /**
     * 获取任务回复数据
     */
    private void getInfo() {
        // 获取任务列表数据
        Map<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        // currentPage is read at call time, so callers set it before calling.
        params.put("currentPage", currentPage);
        final int requestId = ++replyRequestId;
        String url = "https://api.planservice.example/json/taskReplyListV3.htm";
        LogUtil.e("任务详情回复接口url", url);
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("任务详情回复接口info", json);
                if (requestId != replyRequestId) {
                    return;
                }
                PlanDetailInfo2 info = JsonUtil.parseJsonToBean(json, PlanDetailInfo2.class);
                if (info == null) {
                    LogUtil.e("任务详情回复接口info", "JSON解析失败");
                } else {
                    // A non-"1" status or an empty body toasts the message and leaves the list and
                    // the paging state as they were.
                    if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                        // totalPage is updated before setInfo, so the end-image check there uses
                        // the new count.
                        initPage(info);
                        setInfo(info);
                    } else {
                        ToastUtil.show(PlanDetailActivity2.this, info.msg);
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("任务详情回复接口error", "" + e);
                if (requestId != replyRequestId) {
                    return;
                }
                ToastUtil.show(PlanDetailActivity2.this, msg);
                // On failure the end image is shown and loaded is cleared, so the scroll listener
                // requests no further pages until a page-1 response sets it again.
                mEndText.setVisibility(View.VISIBLE);
                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                loaded = false;
            }
        });
    }

    /**
     * 分页
     *
     * @param info
     */
    private void initPage(PlanDetailInfo2 info) {
        // Read from the first body element of each successful response.
        totalPage = info.body.get(0).totalPage;
    }

    private void setInfo(final PlanDetailInfo2 info) {
        // Page 1 replaces the data and installs a fresh adapter; later pages append to the same
        // list object the adapter holds and then notify it.
        if (currentPage == 1) {
            objsList.clear();
            objsList.addAll(info.body.get(0).objs);
            // 适配适配器
            mReplyAdapter = new ReplyListAdapter2(this, objsList);
            mListPlan.setAdapter(mReplyAdapter);
            loaded = true;
        } else {
            if (mReplyAdapter != null) {
                // The append, the notify and the footer update run through runOnUiThread. If no
                // adapter exists yet because page 1 never succeeded, the page is not added and
                // loaded stays false.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // 加载到数据集合中
                        objsList.addAll(info.body.get(0).objs);
                        mReplyAdapter.notifyDataSetChanged();
                        // Example with totalPage 3: after page 2 arrives, 2 < 3 keeps the end
                        // image hidden; after page 3 it becomes visible.
                        mEndText.setVisibility(currentPage < totalPage ? View.INVISIBLE : View.VISIBLE);
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        loaded = true;
                    }
                });
            }
        }
        // Listeners are attached again on every call, which covers the new adapter created for
        // page 1.
        if (mReplyAdapter != null) {
            mReplyAdapter.setOnItemClickListener(this);
            mReplyAdapter.setOnClickListener(this);
        }
    }

    /**
     * 图片预览
     *
     * @param i
     * @param list
     */
    protected void imageBrower(int i, ArrayList<String> list) {
        // An empty list opens nothing.
        if (list.size() != 0) {

            LogUtil.e("com", "打开图片查看器");
            PhotoPreview.builder()
                    .setPhotos(list)
                    .setCurrentItem(i)
                    .setShowDeleteButton(false)
                    .start(this);
        }
    }

    private void initListener() {

        im_fanhui.setOnClickListener(this);
        im_add.setOnClickListener(this);
        mListPlan.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // 滚动停止且到了最后一行时加载下一页
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    LogUtil.e("当前页==", currentPage + " ;总页数=" + totalPage);
                    // getCount includes the header and the footer, so this holds when the footer
                    // row is visible, that is, at the bottom of the list.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // loaded blocks a second request while one is in flight: it is cleared
                        // here and set again by setInfo. With totalPage 3 and page 1 shown, this
                        // raises currentPage to 2 and requests it.
                        if (loaded && currentPage < totalPage) {
                            loaded = false;
                            mListFooter.setVisibility(View.VISIBLE);
                            mEndText.setVisibility(View.GONE);
                            mLoadingMoreImage.setVisibility(View.VISIBLE);
                            currentPage++;
                            getInfo();
                        } else if (loaded && totalPage != 1 && currentPage == totalPage) {
                            mListFooter.setVisibility(View.VISIBLE);
                            mEndText.setVisibility(View.VISIBLE);
                            mLoadingMoreImage.setVisibility(View.GONE);
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the first row is visible and flush with the
                // top, so a downward swipe elsewhere scrolls the list instead; with no child views
                // it stays enabled.
                boolean enable = true;
                if (mListPlan != null && mListPlan.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = mListPlan.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = mListPlan.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSwipeLayout.setEnabled(enable);
            }
        });
    }

    /**
     * 刷新最新数据
     */
    @Override
    public void onRefresh() {
        // After a 5 ms delay this resets to page 1 and fetches the header and the replies again;
        // the header callback stops the spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                getHeadInfo();
                getInfo();
            }
        }, 5);
    }


    /**
     * 回复条目点击事件
     *
     * @param view
     * @param groupPosition
     * @param childPosition
     */
    @Override
    public void onItemClick(View view, int groupPosition, int childPosition) {
        // Both indices are checked against the current data, so out-of-range clicks are ignored;
        // the chosen answer's vals are handed to the presenter's show.
        if (objsList == null || objsList.size() <= 0 || groupPosition >= objsList.size()) {
            return;
        }
        LogUtil.e("groupPosition", groupPosition + "");
        List<PlanDetailInfo2.AnswerBean> answers = objsList.get(groupPosition).answer;
        if (answers == null || answers.size() <= 0 || childPosition >= answers.size()) {
            return;
        }
        PlanDetailInfo2.AnswerBean answersBean = answers.get(childPosition);
        LogUtil.e("answers", answers.size() + " childPosition==" + childPosition);
        presenter.show(answersBean.vals);
    }

    /**
     * 图片查看点击事件
     *
     * @param view
     * @param groupPosition
     */
    @Override
    public void onClick(View view, int groupPosition) {
        if (objsList == null || objsList.size() <= 0 || groupPosition >= objsList.size()) {
            return;
        }
        PlanDetailInfo2.ObjsBean objsBean = objsList.get(groupPosition);
        // Rows without an image do nothing; otherwise their one image opens in the previewer at
        // index 0.
        if (TextUtils.isEmpty(objsBean.img)) {
            return;
        }
        ArrayList<String> imgsList = new ArrayList<>();
        imgsList.add(objsBean.img);
        imageBrower(0, imgsList);
    }

    /**
     * 按钮点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.im_fanhui:
                // Same exit rules as onBackPressed: a pending update returns RESULT_OK with
                // "plan_detail"; otherwise an entry from the home page posts UpdateHome(isTop);
                // otherwise the screen just closes.
                if (isUpdate) {// 如果需要刷新，
                    Intent intent = new Intent();
                    intent.putExtra("plan_detail", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (isTop) {// 从首页点进来，需要刷新首页的会员任务
                    EventBus.getDefault().post(new UpdateHome(isTop));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.tv_right:// 添加计划
                toAddPlan();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only the last branch uses the default back handling; the other two finish directly.
        if (isUpdate) {// 如果需要刷新，
            Intent intent = new Intent();
            intent.putExtra("plan_detail", true);
            setResult(RESULT_OK, intent);
            finish();
        } else if (isTop) {// 从首页点进来，需要刷新首页的会员任务
            EventBus.getDefault().post(new UpdateHome(isTop));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 添加计划
     */
    private void toAddPlan() {
        // Each type opens its own editor with its own request code, which onActivityResult maps to
        // the result key it reads; any other type, including "3" (where the button is hidden),
        // does nothing.
        if ("1".equals(type)) {
            startActivity(PostActivity_V2.class, PHOTO_REQUEST, new String[]{"from", "tid"},
                    new String[]{"plan", tid});
        } else if ("2".equals(type)) {
            startActivity(WriteActivity.class, RECORD_REQUEST, new String[]{"tid"}, new String[]{
                    tid});
        } else if ("4".equals(type)) {
            startActivity(RecordActivity.class, ICON_REQUEST, new String[]{"tid"}, new
                    String[]{
                            tid});
        }
    }

    /**
     * Puts extras[i] with values[i] as string extras, so values must be at least as long as
     * extras. A null extras array launches with no extras. It always starts for a result.
     */
    public void startActivity(Class clazz, int requestCode, String[] extras, String[] values) {
        Intent intent = new Intent(PlanDetailActivity2.this, clazz);
        int i = 0;
        while (extras != null && i < extras.length) {
            intent.putExtra(extras[i], values[i]);
            i++;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results count only with RESULT_OK and non-null data; each request code reads a different
        // boolean key.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case PHOTO_REQUEST:// 重新刷新回复列表
                    updateInfo(data, "isPlan");
                    break;
                case RECORD_REQUEST:// 重新刷新回复列表
                    updateInfo(data, "isWrite");
                    break;
                case ICON_REQUEST:// 重新刷新回复列表
                    updateInfo(data, "isPlanRecord");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @param string 基于那个值是否true
     */
    private void updateInfo(Intent data, String string) {
        // isUpdate is overwritten, not combined: a later result whose key is false clears an
        // earlier true, and the caller then gets no plan_detail result. When true, only the reply
        // list is reloaded from page 1, not the header.
        isUpdate = data.getBooleanExtra(string, false);
        LogUtil.e("是否要刷新 ===", isUpdate + " s=" + string);
        if (isUpdate) {// 刷新数据
            currentPage = 1;
            getInfo();
        }
    }

}
