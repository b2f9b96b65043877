/*
 * Lists the courses for one tid in a two-column grid and fetches further pages as the user
 * scrolls. initData resets the paging state and requests page 1. A successful page 1 builds the
 * adapter, the footer wrapper and the grid manager, and each later page is appended to the same
 * mCourseList. currentPage, totalPage and loaded are shared by the scroll listener, the request
 * callbacks and restorePage. Together they allow at most one page request at a time and roll back
 * a page that failed. An optional OnDataLoaded listener is told 1 when a page with content arrives
 * and 0 on a network error.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseVideoInfo;
import com.lanranor.dongkang.info.CoureSearchInfo;
import com.lanranor.dongkang.ui.adapter.VideoLoadmoreWrapper;
import com.lanranor.dongkang.ui.adapter.VideoRecycleAdapter;
import com.lanranor.dongkang.ui_new.course_video.CourseDetailActivity;
import com.lanranor.dongkang.ui_new.expert.HeaderViewPagerFragment;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupFragment6 extends HeaderViewPagerFragment implements VideoRecycleAdapter.OnItemClickLitener, View.OnClickListener {

    private RecyclerView id_recycle_course;// 课程查询列表
    private List<BaseVideoInfo> mCourseList;
    private VideoRecycleAdapter videoAdapter;
    /**
     * One-based index of the page most recently requested; the scroll listener raises it before
     * requesting, and restorePage lowers it again when that request fails.
     */
    private int currentPage = 1;
    /**
     * Stays null until page 1 succeeds, so scroll events before that are ignored.
     */
    private LinearLayoutManager manager;
    /**
     * Taken from each successful page; it is 0 until then, so no further page can be requested
     * before page 1 has arrived.
     */
    private int totalPage;
    /**
     * True when no page request is in flight. It is cleared before each request and set again once
     * that page's items are appended or the page fails, so repeated scroll events cannot fire
     * duplicate requests.
     */
    private boolean loaded = true;// 上拉时可以使用
    private View ll_null;
    /**
     * Wraps videoAdapter and supplies the load-more footer; it is rebuilt together with the
     * adapter on every page-1 load.
     */
    private VideoLoadmoreWrapper loadmoreWrapper;
    OnDataLoaded onDataLoaded;
    String tid;

    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.activity_course_search2, null);
        initUI();
        return view;
    }

    /**
     * Runs from initView right after inflation, so the $ lookups find views in the inflated
     * layout; the search button in that shared layout is hidden here.
     */
    private void initUI() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            tid = arguments.getString("tid");
        }

        id_recycle_course = (RecyclerView) $(R.id.id_recycle_course);
        ll_null = $(R.id.ll_null);
        View ll_search_icon = $(R.id.tv_justify_btn_one);
        ll_search_icon.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        mCourseList = new ArrayList<BaseVideoInfo>();
        // Resetting here means a repeated initData starts over from page 1, and the page-1 branch
        // of setCourseInfo then replaces the list and adapter.
        loaded = true;
        currentPage = 1;
        getCourseInfo();
    }

    @Override
    protected void initListener() {

        id_recycle_course.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when the scroll state changes. Example: 20 items loaded, first
                // visible position 14, 6 children on screen, so 14 + 6 >= 20; with currentPage 1
                // and totalPage 3, page 2 is requested and loaded is cleared.
                if (manager != null) {
                    int visibleItemCount = manager.getChildCount();
                    int totalItemCount = manager.getItemCount();
                    int firstVisibleItem = manager.findFirstVisibleItemPosition();
                    LogUtil.e("page=" + currentPage + " ;totalPage=" + totalPage);
                    if (loaded) {
                        if (currentPage < totalPage && visibleItemCount + firstVisibleItem >= totalItemCount) {
                            loaded = false;
                            currentPage++;
                            loadmoreWrapper.showFootView();
                            getCourseInfo();
                        } else if (currentPage == totalPage) {
                            loaded = false;
                            loadmoreWrapper.hideFootView();
                        }
                    }
                }
            }

        });

    }


    // 公开课查询页面信息请求
    private void getCourseInfo() {
        // The page sent is currentPage as already raised by the scroll listener. Only a successful
        // page reaches setCourseInfo; a null parse, a non-"1" status or an empty body goes through
        // restorePage, and only the network error path reports 0 to onDataLoaded.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tid", tid);
        params.put("currentPage", currentPage);
        LogUtil.e("公开课列表url", "https://api.health-app.example/json/courseInfoList.htm");
        HttpUtil.post(getContext(), "https://api.health-app.example/json/courseInfoList.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("公开课列表result", result);
                CoureSearchInfo info = JsonUtil.parseJsonToBean(result, CoureSearchInfo.class);
                if (info == null) {
                    LogUtil.e("课程查询页面==", "JSON解析失败");
                    restorePage();
                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    setCourseInfo(info);// 解析
                } else {
                    ToastUtil.show(App.getContext(), info.msg);
                    restorePage();
                }

                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String result) {
                LogUtil.e("公开课列表error", ex.getMessage());
                restorePage();
                loadingDialog.dismiss();
                if(onDataLoaded != null) onDataLoaded.onPageFinished(0);
            }
        });

    }

    // A later page that did not arrive can be requested again by the next scroll.
    private void restorePage() {
        // Page 1 is never rolled back. Example: page 3 fails, so currentPage drops to 2, loaded is
        // set again and the footer hidden, and the next scroll to the end requests page 3 again.
        if (currentPage > 1) {
            currentPage--;
            loaded = true;
            if (loadmoreWrapper != null) {
                loadmoreWrapper.hideFootView();
            }
        }
    }

    private void setCourseInfo(CoureSearchInfo info) {
        // Reported as soon as a page with a non-empty body arrives, before its first element is
        // checked.
        if(onDataLoaded != null) onDataLoaded.onPageFinished(1);

        final CoureSearchInfo.BodyBean bodyBean = info.body.get(0);
        // A null first element returns before totalPage or the list change.
        if (bodyBean == null) {
            LogUtil.e("setCourseInfo ", "对象为空了");
            return;
        }
        totalPage = bodyBean.totalPage;
        LogUtil.e("setCourseInfo 总页数", totalPage + "");
        // The first page builds a fresh adapter, footer wrapper and two-column GridLayoutManager;
        // an empty objs list swaps the grid for the ll_null placeholder.
        if (currentPage == 1) {
            mCourseList.clear();


            mCourseList.addAll(bodyBean.objs);

            videoAdapter = new VideoRecycleAdapter(getContext(), mCourseList);
            loadmoreWrapper = new VideoLoadmoreWrapper(getContext(), videoAdapter);
            manager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
            id_recycle_course.setLayoutManager(manager);
            id_recycle_course.setAdapter(loadmoreWrapper);

            if (mCourseList.size() == 0) {
                ViewUtils.showViews(View.VISIBLE, ll_null);
                ViewUtils.showViews(View.INVISIBLE, id_recycle_course);
            } else {
                ViewUtils.showViews(View.INVISIBLE, ll_null);
                ViewUtils.showViews(View.VISIBLE, id_recycle_course);
            }

        } else {
            // Later pages are appended and the wrapper refreshed on the UI thread, and loaded is
            // set only after that, so the next page cannot be requested before this one is shown.
            if (loadmoreWrapper != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCourseList.addAll(bodyBean.objs);
                        loadmoreWrapper.notifyDataSetChanged();
                        loaded = true;
                    }
                });
            }

        }
        // Reattached after every page because the first page replaces videoAdapter with a new
        // instance.
        if (videoAdapter != null) {
            videoAdapter.setOnItemClickLitener(this);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The bound check guards taps on positions that lie outside mCourseList; the course id is
        // passed as a string together with a fixed "from" value.
        if (mCourseList != null && position < mCourseList.size()) {
            BaseVideoInfo bean = mCourseList.get(position);
            startActivity(CourseDetailActivity.class, "ciId", "" + bean.ciId,"from","dkdb");
        }
    }


    @Override
    public View getScrollableView() {
        return id_recycle_course;
    }

    public void setOnDataLoaded(OnDataLoaded onDataLoaded) {
        this.onDataLoaded = onDataLoaded;
    }


    /**
     * index is 1 when a page with content arrived and 0 when the request failed at the network
     * level.
     */
    public interface OnDataLoaded {
        void onPageFinished(int index);
    }
}
