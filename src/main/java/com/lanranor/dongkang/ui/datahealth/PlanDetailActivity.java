/*
 * Shows one task's details as a list header above a paged list of its replies. onCreate builds the
 * views, then starts the header request and the first reply-page request together under one shared
 * loading dialog. Scrolling to the list end at rest asks for the next page, and pull-to-refresh
 * resets to page one and repeats both requests. Paging state is held in currentPage, totalPage and
 * the loaded flag, which blocks another page request while one is pending. Tapping a reply that
 * has an image opens that image in a photo viewer.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.lanranor.dongkang.info.ReplyTaskInfo;
import com.lanranor.dongkang.info.TaskDetailInfo;
import com.lanranor.dongkang.ui.adapter.ReplyListAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView im_fanhui;
    private ListView mListPlan;
    private TextView tv_title;
    private TextView id_tv_task_title;
    private TextView id_tv_task_content;
    private TextView id_tv_time;
    private ImageView id_iv_plan;
    private SwipeRefreshLayout mSwipeLayout;
    private ReplyListAdapter mReplyAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Task id read from the intent extra "tid" and sent with both requests; it is null if the
     * extra is missing.
     */
    private String tid;
    /**
     * One-based index of the reply page last requested; raised before a next-page request and
     * stepped back when a later page fails.
     */
    private int currentPage = 1;
    /**
     * Copied from each successful reply page; it stays 0 until the first page arrives, so the
     * scroll listener requests nothing before then.
     */
    private int totalPage;
    private View mListFooter;
    private ImageView mEndText, mLoadingMoreImage;
    /**
     * True when another page may be requested. The scroll listener clears it before asking, and
     * setInfo and onPageFailed set it again. onError leaves it false, so paging stays stopped
     * until onRefresh resets it.
     */
    private boolean loaded = true;
    private LinearLayout id_ll_plan;
    /**
     * The single backing list given to the adapter; page one clears and refills it, and later
     * pages append to it.
     */
    private List<ReplyTaskInfo.ObjsBean> objsList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        // initView must run before initData, because the request callbacks write into the views it
        // finds.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_title = (TextView) $(R.id.tv_title);
        tv_title.setText("计划详情");
        // Inflated with no parent and added as a list header, so the task details scroll together
        // with the replies; its children are found through the two-argument $ helper.
        View plan_head= View.inflate(this,R.layout.plan_head,null);
        id_tv_task_title = (TextView) $(plan_head,R.id.id_tv_task_title);
        id_tv_task_content = (TextView) $(plan_head,R.id.id_tv_task_content);
        id_tv_time= (TextView) $(plan_head,R.id.id_tv_share_time);
        id_iv_plan= (ImageView) $(plan_head,R.id.id_iv_plan);

        mListPlan= (ListView) $(R.id.id_list_plan);
        mSwipeLayout= (SwipeRefreshLayout) $(R.id.id_swipe_plan);
        id_ll_plan= (LinearLayout) $(R.id.id_ll_plan);

        // Header and footer are added here, before setInfo calls setAdapter; older platform
        // versions require header views to be added before an adapter is set.
        mListPlan.addHeaderView(plan_head);
        addFootView();

        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout,this,this);

    }
    private void addFootView() {
        // The footer holds the end marker and the animated loading image, both invisible at first;
        // it is made non-clickable so tapping it does nothing.
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        Glide.with(this).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        mListPlan.addFooterView(mListFooter);
    }
    private void initData() {
        loadingDialog= LoadingDialog.getLoading(this);
        objsList=new ArrayList<>();
        tid=getIntent().getStringExtra("tid");
        LogUtil.e("任务id==",tid);
        // Shown once for both requests, but only getHeadInfo's callbacks dismiss it.
        loadingDialog.show();
        getHeadInfo();
        getInfo();

    }
    //获取任务详情接口信息
    private void getHeadInfo() {
        // On status "1" with a non-empty body, fills the header and shows id_ll_plan; otherwise
        // shows the server msg as a toast. A parse failure is only logged. Every outcome, error
        // included, stops the refresh spinner and dismisses the dialog.
        Map<String, Object> datalist = new HashMap<>();
        datalist.put("tid", tid);
        String url="https://api.healthapp.example/json/taskInfoV2.htm";
        LogUtil.e("任务详情任务接口url", url);
        HttpUtil.post(this, url, datalist, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String info) {
                LogUtil.e("任务详情任务接口info", info);
                TaskDetailInfo taskdetailinfo = JsonUtil.parseJsonToBean(info, TaskDetailInfo.class);
                if (taskdetailinfo == null) {
                    LogUtil.e("任务详情任务接口info", "JSON解析失败");
                }else {
                    if ("1".equals(taskdetailinfo.status)) {
                        if (taskdetailinfo.body != null && taskdetailinfo.body.size() > 0) {
                            setHeadInfo(taskdetailinfo);
                            id_ll_plan.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.show(PlanDetailActivity.this, taskdetailinfo.msg);
                        }
                    } else {
                        ToastUtil.show(PlanDetailActivity.this, taskdetailinfo.msg);
                    }
                }
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String info) {
                LogUtil.e("任务详情任务接口error", e + "");
                ToastUtil.show(PlanDetailActivity.this, info);
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    private void setHeadInfo(TaskDetailInfo taskInfo) {
        // Only the first body element is read; the caller has already checked that the body is not
        // empty.
        TaskDetailInfo.BodyBean taskdetailinfo = taskInfo.body.get(0);
        if (taskdetailinfo == null) {
            return;
        }
        id_tv_task_title.setText(taskdetailinfo.name);
        id_tv_task_content.setText(taskdetailinfo.context);
        id_tv_time.setText("截止时间："+taskdetailinfo.endTime);
        int task_status = taskdetailinfo.task_status;
        int finish = taskdetailinfo.finish;
        // task_status 1 with finish 1 shows the completed image, and with finish 0 hides it.
        // task_status 2 shows the completed image for finish 1 and the ended image for finish 0.
        // Any other values leave the badge unchanged.
        if (task_status==1){
            if (finish==1){
                id_iv_plan.setVisibility(View.VISIBLE);
                id_iv_plan.setImageResource(R.drawable.plan_cmp);
            }else if (finish==0){
                id_iv_plan.setVisibility(View.GONE);
            }
        }else if (task_status==2){
            if (finish==1){
                id_iv_plan.setVisibility(View.VISIBLE);
                id_iv_plan.setImageResource(R.drawable.plan_cmp);
            }else if (finish==0){
                id_iv_plan.setVisibility(View.VISIBLE);
                id_iv_plan.setImageResource(R.drawable.plan_end);
            }
        }


    }
    //获取任务回复接口信息
    private void getInfo() {
        Map<String, Object> datalist = new HashMap<>();
        datalist.put("tid", tid);
        datalist.put("currentPage", currentPage);
        // The page is captured so that a response for an outdated page is dropped in both
        // callbacks. For example, if page 3 is in flight and a refresh sets currentPage to 1, the
        // page-3 reply sees 3 != 1 and returns.
        final int page = currentPage;

        String url="https://api.healthapp.example/json/taskReplyListV2.htm";
        LogUtil.e("任务详情回复接口url", url);
        HttpUtil.post(this, url, datalist, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String info) {
                LogUtil.e("任务详情回复接口info", info);
                if (page != currentPage) {
                    return;
                }
                ReplyTaskInfo replyTaskInfo = JsonUtil.parseJsonToBean(info, ReplyTaskInfo.class);
                if (replyTaskInfo == null) {
                    LogUtil.e("任务详情回复接口info", "JSON解析失败");
                    onPageFailed();
                }else {
                    if ("1".equals(replyTaskInfo.status)) {
                        if (replyTaskInfo.body != null && replyTaskInfo.body.size() > 0) {
                            // initPage runs first so that the end-marker check in setInfo uses the
                            // totalPage from this response.
                            initPage(replyTaskInfo);
                            setInfo(replyTaskInfo);
                        } else {
                            ToastUtil.show(PlanDetailActivity.this, replyTaskInfo.msg);
                            onPageFailed();
                        }
                    } else {
                        ToastUtil.show(PlanDetailActivity.this, replyTaskInfo.msg);
                        onPageFailed();
                    }
                }



            }
            @Override
            public void onError(Exception e, String info) {
                LogUtil.e("任务详情回复接口error", e + "");
                if (page != currentPage) {
                    return;
                }
                ToastUtil.show(PlanDetailActivity.this, info);
                // A network error shows the end marker and leaves loaded false, which blocks
                // further scroll paging.
                mEndText.setVisibility(View.VISIBLE);
                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                loaded = false;
            }
        });
    }

    /**
     * Undoes the increment so the next scroll asks for the same page again; page 1 never drops
     * below 1. For example, if page 2 fails, currentPage returns to 1 and loaded becomes true.
     */
    private void onPageFailed() {
        if (currentPage > 1) {
            currentPage--;
        }
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        loaded = true;
    }

    private void initPage(ReplyTaskInfo replyTaskInfo) {
        // The page count comes from the first body element only.
        totalPage=replyTaskInfo.body.get(0).totalPage;
    }

    private void setInfo(ReplyTaskInfo replyTaskInfo) {
        // Page one builds a new adapter each time, including after a refresh, which replaces the
        // list's previous adapter.
        if (currentPage == 1) {
            objsList.clear();
            objsList.addAll(replyTaskInfo.body.get(0).objs);
            mReplyAdapter = new ReplyListAdapter(this, objsList);
            mListPlan.setAdapter(mReplyAdapter);
        } else {
            if (mReplyAdapter != null) {
                objsList.addAll(replyTaskInfo.body.get(0).objs);
                mReplyAdapter.notifyDataSetChanged();
                // For example, with currentPage 3 and totalPage 3 the end marker is shown; with
                // currentPage 2 it stays hidden.
                mEndText.setVisibility(currentPage >= totalPage ? View.VISIBLE : View.INVISIBLE);
                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                // Reopens paging after a later page arrives, pairing with loaded = false in
                // the scroll listener.
                loaded = true;
            }
        }
        // The click listener is set again on every page that arrives.
        mReplyAdapter.setOnClickListener(new ReplyListAdapter.onClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes objsList; the bounds check skips taps whose index is past the
                // current list size.
                if (objsList!=null&&objsList.size()>0&&position<objsList.size()){
                    final ReplyTaskInfo.ObjsBean objsBean = objsList.get(position);
                    if (!TextUtils.isEmpty(objsBean.img)) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(objsBean.img);
                        // Only the tapped reply's single image is passed, and the viewer opens at
                        // index 0.
                        imageBrower(0, list);
                    }
                }

            }
        });





    }
    protected void imageBrower(int position, ArrayList<String> imgList) {
        OtherUtils.lookPhotos(this, imgList, position);
    }

    private void initListener() {

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mListPlan.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    LogUtil.e("当前页==",currentPage+" ;"+"总页数="+totalPage);
                    // getCount includes the header and the footer, so this is true only when the
                    // footer row is the last visible row, meaning the list is scrolled to its end.
                    if (absListView.getLastVisiblePosition() == absListView
                            .getCount() - 1) {
                        // For example, with currentPage 1, totalPage 3 and loaded true, the
                        // listener clears loaded, shows the spinner, and requests page 2.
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
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the first row is at position 0 and its top
                // sits at 0, so pulling down in the middle of the list scrolls it instead of
                // refreshing. A list with no children leaves refresh enabled.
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

    @Override
    public void onRefresh() {
        // The Handler is created on the main thread, and the reset runs after 500 ms. objsList is
        // not cleared here; it is cleared only when the new page one arrives in setInfo.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage=1;
                loaded = true;
                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                getHeadInfo();
                getInfo();
            }
        }, 500);
    }


}
