/*
 * Shows a paged two-column grid of courses loaded from a course-list endpoint. getCourseInfo posts
 * the current page number, and setCourseInfo either rebuilds the list and adapters for page 1 or
 * appends later pages. The scroll listener, restorePaging and onRefresh share currentPage,
 * totalPage and the loaded gate to decide when the next page may be requested. Tapping an item
 * opens the course detail screen with that course's id.
 */
package com.lanranor.dongkang.ui_new.course_video;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseVideoInfo;
import com.lanranor.dongkang.info.CoureSearchInfo;
import com.lanranor.dongkang.ui.adapter.VideoLoadmoreWrapper;
import com.lanranor.dongkang.ui.adapter.VideoRecycleAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseSearchActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, VideoRecycleAdapter.OnItemClickLitener, View.OnClickListener {

    private Activity mContext;
    private RecyclerView id_recycle_course;
    private VideoRecycleAdapter videoAdapter;
    private LinearLayoutManager manager;
    private List<BaseVideoInfo> mCourseList;
    /**
     * One-based page number sent with every request; it is advanced before a next-page request and
     * rolled back by restorePaging if that page brings nothing.
     */
    private int currentPage=1;
    /**
     * Page count taken from the latest successful response; the scroll listener compares
     * currentPage against it.
     */
    private int totalPage;
    private ImageView im_fanhui;
    private TextView tv_Overall_title;
    /**
     * Gate for paging. False while a next-page request is in flight, and after the last page, so
     * scroll events trigger no repeat requests. Set true again when a page is appended, when a
     * next-page request brings no items, or on refresh.
     */
    private boolean loaded=true;
    private LoadingDialog loadingDialog;
    private VideoLoadmoreWrapper loadmoreWrapper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search2);
        mContext=this;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        id_recycle_course= (RecyclerView) findViewById(R.id.id_recycle_course);
        im_fanhui= (ImageView) findViewById(R.id.im_fanhui);
        tv_Overall_title= (TextView) findViewById(R.id.tv_Overall_title);
        // An empty title falls back to a fixed heading.
        if(!TextUtils.isEmpty(title)){
            tv_Overall_title.setText(title);
        }else{
            tv_Overall_title.setText("往期精选");
        }

    }

    private void initData() {
        loadingDialog= LoadingDialog.getLoading(this);
        mCourseList=new ArrayList<>();
        // The dialog is shown only before the first request, but every callback path dismisses it,
        // so later paging requests dismiss an already hidden dialog.
        loadingDialog.show();
        getCourseInfo();
    }

    private void getCourseInfo() {
        Map<String,Object> map=new HashMap<>();
        // The page number is the only request parameter, so page size and order depend on the
        // server.
        map.put("currentPage",currentPage);
        LogUtil.e("公开课列表url", "https://api.course-app.example/json/courseInfoList.htm");
        HttpUtil.post(mContext, "https://api.course-app.example/json/courseInfoList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("公开课列表result", result);
                CoureSearchInfo coureSearchInfo= JsonUtil.parseJsonToBean(result, CoureSearchInfo.class);
                if(coureSearchInfo==null){
                    LogUtil.e("课程查询页面==","JSON解析失败");
                    restorePaging();
                }else{
                    // Only status "1" with a non-empty body counts as data; anything else shows
                    // the server's message and undoes any page advance.
                    if("1".equals(coureSearchInfo.status)&&coureSearchInfo.body!=null&&coureSearchInfo.body.size()>0){
                        setCourseInfo(coureSearchInfo);
                    }else{
                        ToastUtil.show(mContext,coureSearchInfo.msg);
                        restorePaging();
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String s) {
                LogUtil.e("公开课列表error",e.getMessage());
                ToastUtil.show(mContext,s);
                restorePaging();
                loadingDialog.dismiss();
            }
        });
    }
    /**
     * Undoes the page advance of a next-page request that brought no items, so scrolling can
     * request that page again.
     */
    private void restorePaging() {
        // Acts only for a pending next-page request: if a request for page 3 fails, currentPage
        // returns to 2 and loaded becomes true, so the next scroll to the end asks for page 3
        // again. A failed first page changes nothing.
        if(currentPage>1&&!loaded){
            currentPage--;
            loaded=true;
            if(loadmoreWrapper!=null){
                loadmoreWrapper.hideFootView();
            }
        }
    }
    private void setCourseInfo(CoureSearchInfo coureSearchInfo) {
        final CoureSearchInfo.BodyBean bodyBean=coureSearchInfo.body.get(0);
        if(bodyBean==null){
            LogUtil.e("setCourseInfo ","对象为空了");
            return;
        }
        // The page count is read from the first body element on every response, so a change on the
        // server takes effect on the next page.
        totalPage=bodyBean.totalPage;
        LogUtil.e("setCourseInfo 总页数",totalPage+"");
        // Page 1, whether from startup or refresh, replaces the list and builds a fresh adapter,
        // wrapper and grid manager each time; the wrapper adds the loading footer.
        if (currentPage==1){
            mCourseList.clear();
            mCourseList.addAll(bodyBean.objs);
            videoAdapter = new VideoRecycleAdapter(CourseSearchActivity2.this, mCourseList);
            loadmoreWrapper=new VideoLoadmoreWrapper(CourseSearchActivity2.this,videoAdapter);
            loadmoreWrapper.setLoadMoreView(R.layout.default_loading);
            manager = new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false);
            id_recycle_course.setLayoutManager(manager);
            id_recycle_course.setAdapter(loadmoreWrapper);
        }else{
            if(loadmoreWrapper!=null){
                // Later pages are appended to the list shared with the adapter, and the wrapper is
                // told to redraw. Only after that is the loaded gate reopened.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCourseList.addAll(bodyBean.objs);
                        loadmoreWrapper.notifyDataSetChanged();
                        loaded=true;
                    }
                });

            }
        }

        // The click listener is set again after each response, so it also reaches an adapter
        // rebuilt by a refresh.
        if (null!= videoAdapter){
            videoAdapter.setOnItemClickLitener(CourseSearchActivity2.this);
        }
    }

    private void initListener() {


        im_fanhui.setOnClickListener(this);
        id_recycle_course.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // The manager stays null until the first page is shown, so scrolling before then
                // does nothing.
                if(manager!=null){
                    int visibleItemCount = manager.getChildCount();
                    int totalItemCount = manager.getItemCount();
                    int firstVisibleItem = manager.findFirstVisibleItemPosition();
                    LogUtil.e("page="+currentPage+" ;totalPage="+totalPage);
                    // Load the next page once the end of the list is reached
                    if(loaded){
                        // The sum of the first visible position and the visible count reaching the
                        // item count means the end is on screen: with 10 items, first visible 6
                        // and 4 visible, 6+4=10 triggers the next page.
                        if (currentPage < totalPage && (visibleItemCount + firstVisibleItem) >= totalItemCount ) {
                            loaded=false;
                            currentPage++;
                            loadmoreWrapper.showFootView();
                            getCourseInfo();
                        }else if(currentPage==totalPage ){
                            loaded=false;
                            loadmoreWrapper.hideFootView();
                        }
                    }

                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // After a 50 ms delay on the main thread, paging is reset to page 1 and the gate reopened,
        // which also ends the closed state left after the last page.
        Handler handler=new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded=true;
                currentPage=1;
                getCourseInfo();
            }
        },50);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
               finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores positions at or past the end of the course list, such as the footer row.
        if(mCourseList!=null&&position<mCourseList.size()){
            BaseVideoInfo videoInfo=mCourseList.get(position);
            toActivity(CourseDetailActivity.class,"ciId",videoInfo.ciId+"","from","dkdb");
        }
    }
}
