/*
 * Shows a two-column grid of body metrics fetched from the server, and opens AddDataActivity for
 * the tapped metric. onCreate binds the views, reads the stored uid, shows a loading dialog and
 * posts the list request. The success callback fills dataList and installs the adapter, and item
 * clicks later read from that same dataList. The loading dialog is dismissed on every response
 * path, while pull-to-refresh only resets the spinner.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.HealthDataInfo;
import com.lanranor.dongkang.ui.adapter.UpdateHealthDataAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新身体数据--列表
 */

public class UpdateDataActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CommonRecyclerViewAdapter.OnItemClickLitener {

    private TextView tv_title;
    private ImageView im_fanhui;
    private SwipeRefreshLayout mSwipe;
    private RecyclerView id_recycle_data;
    private LoadingDialog loadingDialog;
    private UpdateHealthDataAdapter mDataAdapter;
    /**
     * Backing list shared with the adapter: setInfo replaces its contents and onItemClick indexes
     * into it, so click positions match the rows the grid shows.
     */
    private List<HealthDataInfo.BodyBean> dataList;
    /**
     * Read from preferences under "uid", 0 when nothing was stored, and forwarded to
     * AddDataActivity as a string extra.
     */
    private long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_data);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        im_fanhui = $(R.id.im_fanhui);
        tv_title = $(R.id.tv_title);
        mSwipe = $(R.id.id_swipe_data);
        id_recycle_data = $(R.id.id_recycle_data);
        SwipeRefreshUtil.setSiwpeLayout(mSwipe, this, this);
        tv_title.setText("录入数据");
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        uid = PrefUtil.getLong("uid", 0, this);
        dataList = new ArrayList<>();
        // Shown before the request is posted and dismissed in both callbacks of getInfo.
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        String url = "https://api.health-app.example/json/allBodyMetas.htm";
        LogUtil.e("健康数据列表", url);

        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("健康数据列表info", json);

                // A null result means parsing failed; that case only logs, with no toast, but the
                // dialog is still dismissed below.
                HealthDataInfo info = JsonUtil.parseJsonToBean(json, HealthDataInfo.class);
                if (info == null) {
                    LogUtil.e("健康数据列表info", "JSON解析失败");
                } else if ("1".equals(info.status)) {
                    setInfo(info);
                } else {
                    ToastUtil.show(UpdateDataActivity.this, info.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String err) {
                LogUtil.e("健康数据列表info", ex + "");
                ToastUtil.show(UpdateDataActivity.this, err);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * A null or empty body leaves the current grid untouched. Otherwise a new 2-column
     * GridLayoutManager and a fresh adapter over dataList are installed, and item clicks are
     * routed to onItemClick.
     */
    private void setInfo(HealthDataInfo info) {
        List<HealthDataInfo.BodyBean> bodyBeanList = info.body;

        if (bodyBeanList != null && bodyBeanList.size() > 0) {

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

            id_recycle_data.setLayoutManager(gridLayoutManager);

            // Clearing before addAll keeps the list equal to the latest response instead of
            // letting it grow over repeated loads.
            dataList.clear();
            dataList.addAll(bodyBeanList);

            mDataAdapter = new UpdateHealthDataAdapter(this, dataList);
            id_recycle_data.setAdapter(mDataAdapter);
            mDataAdapter.setOnItemClickLitener(this);
        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
    }

    /**
     * Pulling down sends no new request; the spinner is simply cleared 500 ms later through a
     * Handler on the UI thread.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipe.setRefreshing(false);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
        }
    }

    /**
     * Ignores positions past the end of dataList. Passes the metric's word as dataJson, its name
     * as title, its unit, the uid as a string, and from fixed to "data".
     */
    @Override
    public void onItemClick(View view, int position) {
        if (dataList == null || position >= dataList.size()) {
            return;
        }

        HealthDataInfo.BodyBean bean = dataList.get(position);

        LogUtil.e("position", "" + position);

        Intent intent = new Intent(this, AddDataActivity.class);
        intent.putExtra("from", "data");
        intent.putExtra("dataJson", bean.word);
        intent.putExtra("title", bean.name);
        intent.putExtra("uid", "" + uid);
        intent.putExtra("unit", bean.unit);
        startActivity(intent);

    }

}
