/*
 * Shows recommended experts in a two-column grid, loaded from one endpoint with the saved uid, and
 * opens ExpertHomeActivity for the expert that is tapped. initData shows the loading dialog and
 * calls getInfo, and refreshData repeats the request from outside. After each reply,
 * closeLoadingAndRefresh closes the dialog and, if setSwipeRefresh supplied a layout, stops its
 * spinner.
 */
package com.lanranor.dongkang.ui.fenda;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MasterInfo;
import com.lanranor.dongkang.ui.adapter.ExpertRecycleAdapter;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 大咖问答Fragment
 */
public class ExpertListFragment extends BaseFragment implements BaseRecycleAdapter.OnItemClickListener {
    private RecyclerView mRecycleExpert;
    private GridLayoutManager mGridLayoutManager;
    private List<MasterInfo.BodyBean> mDatas;
    private ExpertRecycleAdapter mRecycleAdapter;
    private boolean loaded = true;
    private int totalPage, currentPage;
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    protected View initView() {
        view = mLayoutInflater.inflate(R.layout.fragment_expert_list, container, false);
        mRecycleExpert = (RecyclerView) findView(R.id.recycle_expert);
        return view;
    }

    @Override
    protected void initData() {
        // The dialog and the list are created only once, so a repeated initData reuses them.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(mActivity);
        }
        loadingDialog.show();
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        getInfo();
    }

    /**
     * 请求数据
     */
    private void getInfo() {
        String url = "https://api.health-qa.example/json/tjMavin.htm";
        // The uid is 0 when no user id is saved.
        url = url + "?uid=" + PrefUtil.getLong("uid", 0, mActivity);

        LogUtil.e("大咖问答url", url);
        HttpUtil.post(mActivity, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("大咖问答result", result);
                MasterInfo info = JsonUtil.parseJsonToBean(result, MasterInfo.class);
                if (info == null) {
                    LogUtil.e("大咖问答", "JSON解析失败");
                } else {
                    if ("1".equals(info.status) && info.body != null) {
                        setMasterInfo(info);
                    } else {
                        ToastUtil.show(App.getContext(), info.msg);
                    }
                }
                // This runs after both success branches and after a parse failure, so every reply
                // that gets this far ends the dialog and the refresh spinner.
                closeLoadingAndRefresh();
            }

            @Override
            public void onError(Exception e, String message) {
                LogUtil.e("大咖问答error", e.getMessage());
                ToastUtil.show(App.getContext(), message);
                closeLoadingAndRefresh();
            }
        });
    }

    /**
     * 关闭动画
     */
    private void closeLoadingAndRefresh() {
        loadingDialog.dismiss();
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 设置数据
     */
    private void setMasterInfo(MasterInfo info) {
        // Each response replaces the whole list instead of appending to it, so a refresh shows
        // only the latest set.
        mDatas.clear();
        mDatas.addAll(info.body);
        // The adapter is created once, on the first successful response; the two-column vertical
        // grid is attached whenever the current view does not yet show that adapter.
        if (mRecycleAdapter == null) {
            mRecycleAdapter = new ExpertRecycleAdapter(mActivity, mDatas);
        } else {
            mRecycleAdapter.notifyDataSetChanged();
        }
        if (mRecycleExpert.getAdapter() != mRecycleAdapter) {
            mGridLayoutManager = new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false);
            mRecycleExpert.setHasFixedSize(true);
            mRecycleExpert.setLayoutManager(mGridLayoutManager);
            mRecycleExpert.setAdapter(mRecycleAdapter);
        }
        mRecycleAdapter.setOnItemClickListener(this);
    }

    /**
     * 外部刷新数据
     */
    public void refreshData() {
        getInfo();
    }

    public void setSwipeRefresh(SwipeRefreshLayout mRefreshLayout) {
        this.mRefreshLayout = mRefreshLayout;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores a position beyond the current list. The expert's uid becomes the EXPERT_ID extra
        // that ExpertHomeActivity reads.
        if (position < mDatas.size()) {
            startActivity(ExpertHomeActivity.class, "EXPERT_ID", mDatas.get(position).uid);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

    }
}
