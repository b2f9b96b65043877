/*
 * Shows the energy log list in pages, with pull-to-refresh and load-more on scroll. initData shows
 * a loading dialog and calls getInfo for page 1. getInfo posts the page number, and setInfo either
 * builds the list and its load-more wrapper (page 1) or appends to the existing records (later
 * pages). The scroll listener asks for the next page when the list comes to rest at its bottom.
 * setNullAdapter handles empty, failed or unparsable responses by showing an empty adapter or
 * rolling page back. isLoad gates scroll-started requests, and requestSeq discards responses to
 * superseded requests.
 */
package com.lanranor.dongkang.ui_new;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.IntegralRecordInfo;
import com.lanranor.dongkang.ui_new.adapter.IntegralRecordAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonLoadMoreAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonRecycleNullAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe ：能量日志
 */

public class IntegralRecordListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView imFanhui;
    private SwipeRefreshLayout swipeIntegral;
    private RecyclerView recycleIntegral;
    private CommonLoadMoreAdapter mLoadMoreAdapter;
    /**
     * This is the same list object handed to IntegralRecordAdapter on page 1; later pages append
     * into it.
     */
    private List<IntegralRecordInfo.ObjsBean> records;
    /**
     * Null until setInfo handles a page-1 response; the scroll listener does nothing while it is
     * null.
     */
    private LinearLayoutManager layoutManager;
    private int page = 1;
    private int totalPage = 1;
    private int pageSize;
    /**
     * True when another page may be requested. It is cleared when scrolling starts a request and
     * set again after a later page has been appended or has failed, and on refresh.
     */
    private boolean isLoad = true;
    /**
     * Number of the newest request; responses to older requests are ignored.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_record);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        imFanhui = (ImageView) findView(R.id.im_fanhui);
        ((TextView) findView(R.id.tv_Overall_title)).setText("能量日志列表");

        swipeIntegral = (SwipeRefreshLayout) findView(R.id.id_swipe_integral);
        SwipeRefreshUtil.setSiwpeLayout(swipeIntegral,this,this);
        recycleIntegral = (RecyclerView) findView(R.id.id_recycle_integral);

    }

    private void initData() {
        from = getIntent().getStringExtra("from");
        records = new ArrayList<>();
        loadingDialog = getLoading();
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        Map<String ,Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("currentPage",page);
        // Each call takes a new number, so a refresh sent while a load-more is pending causes the
        // older response to be ignored.
        final int seq = ++requestSeq;
        LogUtil.e("能量日志列表url","https://api.healthapp.example/json/energyTreeLogList.htm");
        HttpUtil.post(this, "https://api.healthapp.example/json/energyTreeLogList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                if (seq != requestSeq) return;
                LogUtil.e("能量日志列表result",json);
                IntegralRecordInfo info = JsonUtil.parseJsonToBean(json,IntegralRecordInfo.class);
                if (info == null){
                    setNullAdapter();
                    LogUtil.e("能量日志列表","JSON解析失败");
                }else {
                    // Only status "1" with a non-empty body counts as data; anything else goes to
                    // setNullAdapter.
                    if ("1".equals(info.status) && info.body != null&&info.body.size()>0){
                    setInfo(info.body);

                }else{
                    setNullAdapter();
                }
                }
                // Dialog and refresh spinner are cleared for every response that matches the
                // current sequence number.
                loadingDialog.dismiss();
                swipeIntegral.setRefreshing(false);

            }

            @Override
            public void onError(Exception ex, String mssg) {
                if (seq != requestSeq) return;
                LogUtil.e("能量日志列表error",ex.getMessage());
                setNullAdapter();
                loadingDialog.dismiss();
                swipeIntegral.setRefreshing(false);
            }
        });
    }
    private void setInfo(final List<IntegralRecordInfo.BodyBean> body) {
        final IntegralRecordInfo.BodyBean bodyBean = body.get(0);

        totalPage = bodyBean.totalPage;
        pageSize = bodyBean.pageSize;
        if (page == 1){
            // Page 1 replaces records and installs a new layout manager and adapter, which also
            // resets the list after a refresh.
            records = bodyBean.objs;
            layoutManager = new LinearLayoutManager(this);
            recycleIntegral.setLayoutManager(layoutManager);
            if (records == null||records.isEmpty()){
                recycleIntegral.setAdapter(new CommonRecycleNullAdapter(this,null));
            }else {
                recycleIntegral.setHasFixedSize(true);
                IntegralRecordAdapter integralRecordAdapter = new IntegralRecordAdapter(this, records);
                // Wraps the record adapter so the default_loading footer can be shown and hidden
                // during paging.
                mLoadMoreAdapter = new CommonLoadMoreAdapter(this,integralRecordAdapter);
                mLoadMoreAdapter.setLoadMoreView(R.layout.default_loading);
                recycleIntegral.setAdapter(mLoadMoreAdapter);

            }
        }else if (page >1){
            // Appends the new page into records, notifies the wrapper and re-enables scroll
            // loading once the page is in.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    records.addAll(bodyBean.objs);
                    mLoadMoreAdapter.notifyDataSetChanged();
                    isLoad = true;
                }
            });

        }

    }

    public void setNullAdapter() {
        // Nothing shown yet, so show the empty view; the layout manager made here is not stored in
        // layoutManager.
        if (records==null||records.isEmpty()){
            recycleIntegral.setLayoutManager(new LinearLayoutManager(this));
            recycleIntegral.setAdapter(new CommonRecycleNullAdapter(this,null));
        }else if (page > 1){
            page--;
            isLoad = true;
            mLoadMoreAdapter.hideFootView();
        }

    }

    private void initListener() {
        recycleIntegral.addOnScrollListener(scrollListener);
        imFanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.im_fanhui:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // After 500 ms, reset to page 1 and re-enable loading; the new sequence number in getInfo
        // makes any still-pending response be ignored.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                isLoad = true;
                getInfo();
            }
        },500);

    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checks run only once scrolling has stopped.
            if (newState== RecyclerView.SCROLL_STATE_IDLE){
                if (null == layoutManager){
                    return;
                }
                int visibleItemCount = layoutManager.getChildCount();//屏幕显示的条数
                int  firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();//屏幕第一条的位置
                int totalItemCount = layoutManager.getItemCount();//总的条数
                LogUtil.e("page="+page+" ;totalPage="+totalPage+" isLoad ="+isLoad);

                // Bottom means the last visible position reaches the item count: first visible 14
                // plus 6 visible against 20 items gives 20 >= 20.
                boolean isBottom = visibleItemCount + firstVisibleItemPosition >= totalItemCount;
                // Clearing isLoad first stops further idle events from requesting the same page
                // until setInfo or setNullAdapter sets it back.
                if (isLoad && page <totalPage &&isBottom){
                    isLoad = false;
                    page++;
                    mLoadMoreAdapter.showFootView();
                    getInfo();
                }else if (page >1&&isLoad){
                    mLoadMoreAdapter.hideFootView();
                }
            }
        }
    };


}
