/*
 * Shows the same paged plan list as PlanNoOpenFragment but requests it with finish set to 1. Here
 * initData only creates the empty list, and the first load starts when a caller invokes
 * requestHttp. isHttp reports whether any load has returned data. After that, the scroll listener,
 * pull-to-refresh and ManagePlanEvent drive getInfo, whose callback sends results to
 * setManagePlanInfo or setNullAdapter and shares page, totalPage and isLoad with the scroll
 * listener.
 */
package com.lanranor.dongkang.ui_new.plan;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ManagePlanInfo;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui_new.adapter.common.CommonLoadMoreAdapter;
import com.lanranor.dongkang.ui_new.adapter.plan.PlanOpenAdapter;
import com.lanranor.dongkang.ui_new.punch.ManagePlanEvent;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理计划列表（已拆）
 */
public class PlanOpenFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout id_swipe_plan2;
    private RecyclerView id_recycle_plan2;
    private LoadingDialog loadingDialog;
    private List<ManagePlanInfo.ScheduleListBean> scheduleList;
    /**
     * Page number sent as currentPage. The scroll listener raises it, and refresh or an event
     * resets it to 1. On success the server's currentPage replaces it.
     */
    private int page = 1;
    /**
     * Page count reported by the server; load-more is allowed only while page is below it.
     */
    private int totalPage = 1;
    /**
     * Guards load-more: false while a next page is in flight, true again once that page has been
     * appended or has failed.
     */
    private boolean isLoad = true;
    /**
     * Stays null until a page-1 success, and the scroll listener does nothing until then.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Wraps the plan adapter with a loading footer; it exists before isLoad can turn false, which
     * setNullAdapter depends on.
     */
    private CommonLoadMoreAdapter mLoadMoreAdapter;

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * Within this class it is only logged in initData.
     */
    private String tid;
    /**
     * Becomes true on the first response with data and is not reset anywhere in this class.
     */
    private boolean isHttp = false;


    public boolean isHttp() {
        return isHttp;
    }

    @Override
    protected View initView() {
        // Registered here and unregistered in onDestroy so ManagePlanEvent reaches this fragment
        // while it lives.
        EventBus.getDefault().register(this);
        View view = View.inflate(mActivity, R.layout.fragment_plan_open, null);
        id_swipe_plan2 = (SwipeRefreshLayout) findView(view, R.id.id_swipe_plan2);
        id_recycle_plan2 = (RecyclerView) findView(view, R.id.id_recycle_plan2);
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_plan2, mActivity, this);
        return view;
    }

    @Override
    protected void initData() {
        LogUtil.e(TAG + " tid", tid);
        // No request starts here; the list stays empty until requestHttp is called.
        scheduleList = new ArrayList<>();
    }

    public void requestHttp() {
        // Creates a new loading dialog on each call and shows it only if one was returned, then
        // fetches the current page.
        loadingDialog = LoadingDialog.getLoading(mActivity);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        getInfo();
    }

    public void getInfo() {
        // Saved uid, or 0 if absent, sent as both uid and keeper.
        long uid = PrefUtil.getLong("uid", 0, mActivity);
        Map<String, Object> keyValues = new HashMap<>();
        keyValues.put("uid", uid);
        keyValues.put("keeper", uid);
        // Finish 1 is the only parameter that differs from PlanNoOpenFragment's request.
        keyValues.put("finish", 1);
        keyValues.put("currentPage", page);
        String url_getSchedule = "https://api.health-app.example/json/getScheduleList.htm";
        LogUtil.e("管理计划列表已拆url", url_getSchedule);
        HttpUtil.post(mActivity, url_getSchedule, keyValues, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("管理计划列表已拆result", result);
                ManagePlanInfo planInfo = JsonUtil.parseJsonToBean(result, ManagePlanInfo.class);
                if (planInfo == null) {
                    setNullAdapter();
                    LogUtil.e("管理计划列表已拆result", "JSON解析失败");
                } else if ("1".equals(planInfo.status) && planInfo.body != null && planInfo.body.size() > 0) {
                    isHttp = true;
                    setManagePlanInfo(planInfo.body);
                } else {
                    setNullAdapter();
                    ToastUtil.show(mActivity, planInfo.msg);
                }
                // Reached on every success outcome.
                closeLoadingAndSwipe();
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtil.e("管理计划列表已拆error", ex.getMessage());
                ToastUtil.show(mActivity, errorMsg);
                // The dialog closes before the empty-state handling here, the reverse order of the
                // success path; both steps always run.
                closeLoadingAndSwipe();
                setNullAdapter();
            }
        });
    }

    public void closeLoadingAndSwipe() {
        if (id_swipe_plan2 != null && id_swipe_plan2.isRefreshing()) {
            id_swipe_plan2.setRefreshing(false);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 请求成功
     *
     * @param body
     */
    private void setManagePlanInfo(List<ManagePlanInfo.BodyBean> body) {
        final ManagePlanInfo.BodyBean bodyBean = body.get(0);
        // Server page values replace the local ones before the branch, so page == 1 tests the
        // returned page.
        initPage(bodyBean);
        if (page == 1) {
            // The old list is cleared and replaced by the response list. A new layout manager and
            // adapter are then built, as on every refresh.
            this.scheduleList.clear();
            this.scheduleList = bodyBean.scheduleList;
            layoutManager = new LinearLayoutManager(mActivity);
            id_recycle_plan2.setLayoutManager(layoutManager);
            id_recycle_plan2.setHasFixedSize(true);
            PlanOpenAdapter mAdapter = new PlanOpenAdapter(mActivity, scheduleList);
            mLoadMoreAdapter = new CommonLoadMoreAdapter(mActivity, mAdapter);
            mLoadMoreAdapter.setLoadMoreView(R.layout.default_loading);
            id_recycle_plan2.setAdapter(mLoadMoreAdapter);
        } else {
            if (mActivity != null) {
                // Rows are appended on the UI thread. isLoad is re-enabled only afterwards, so no
                // second next-page request can start meanwhile.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PlanOpenFragment.this.scheduleList.addAll(bodyBean.scheduleList);
                        mLoadMoreAdapter.notifyDataSetChanged();
                        isLoad = true;
                    }
                });
            }
        }
        // A page 1 without rows installs an empty-state adapter with a 43dp value.
        if (scheduleList == null || scheduleList.isEmpty()) {
            int dp_43 = DensityUtil.dp2px(mActivity, 43f);
            ViewUtils.setRecycleNullAdapter(mActivity, id_recycle_plan2, "", dp_43);
        }
    }

    private void setNullAdapter() {
        // Undoes a failed load-more: re-enables loading, steps page back and hides the footer. For
        // example, failing on page 2 returns page to 1 so the next scroll retries page 2.
        if (!isLoad) {
            isLoad = true;
            if (page > 1) page--;
            mLoadMoreAdapter.hideFootView();
        }
        if (scheduleList == null || scheduleList.isEmpty()) {
            int dp_43 = DensityUtil.dp2px(mActivity, 43f);
            ViewUtils.setRecycleNullAdapter(mActivity, id_recycle_plan2, "", dp_43);
        }
    }

    private void initPage(ManagePlanInfo.BodyBean bodyBean) {
        page = bodyBean.currentPage;
        totalPage = bodyBean.totalPage;
    }


    @Override
    protected void initListener() {
        super.initListener();
        id_recycle_plan2.addOnScrollListener(scrollListener);
    }


    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * 上拉Recycle监听
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {// 滚动监听
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {// 状态改变
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (layoutManager == null) return;
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                LogUtil.e("page=" + page + " ;totalPage=" + totalPage + " isLoad =" + isLoad);
                // The end is reached when the first visible position plus the visible count
                // reaches the item count, e.g. 20 + 8 >= 28. Then, if nothing is pending and more
                // pages remain, the listener locks, advances page, shows the footer and fetches.
                if (isLoad && page < totalPage && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
                    isLoad = false;
                    page++;
                    mLoadMoreAdapter.showFootView();
                    getInfo();
                } else if (page > 1 && page == totalPage && isLoad) {
                    mLoadMoreAdapter.hideFootView();
                }
            }

        }
    };

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Runs 500 ms later through a Handler on the calling thread; page 1 makes the success path
        // rebuild the adapter.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                page = 1;
                getInfo();
            }
        }, 500);
    }

    /**
     * An update reloads page 1 but, unlike PlanNoOpenFragment, shows no loading dialog.
     */
    public void onEventMainThread(ManagePlanEvent event) {
        if (event != null && event.isUpdate()) {
            page = 1;
            getInfo();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
