/*
 * Shows the devices returned by a server request as a two-column grid and opens a detail screen
 * for a tapped device. The first load runs behind a blocking loading dialog, and pull-to-refresh
 * reruns the same request after a short delay. Each response rebuilds the grid from a fresh list
 * and then stops the refresh indicator and dismisses the dialog. The devices field holds the
 * latest successful list, and item taps index into it.
 */
package com.lanranor.dongkang.ui.path;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.DeviceListInfo;
import com.lanranor.dongkang.ui.rq_code.DeviceDetailActivity;
import com.lanranor.dongkang.ui.rq_code.DeviceRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.List;

public class DeviceListActivity extends BaseActivity implements BaseRecycleAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView imFanhui;
    private RecyclerView idRecycleDevice;
    private SwipeRefreshLayout idSwipeDevice;
    /**
     * Null until the first successful response and replaced wholesale on each later success, so
     * taps always index the list the current adapter shows.
     */
    private List<DeviceListInfo.BodyBean> devices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();

        // An isTop extra equal to "1" selects true; any other value, including a missing extra,
        // selects false, and the choice is made before super.onCreate runs.
        if("1".equals(intent.getStringExtra("isTop"))){
            setTop(true);
        }else {
            setTop(false);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);

        // Views must be looked up first, because initData starts the request whose callback uses
        // idRecycleDevice and idSwipeDevice, and initListener attaches to imFanhui.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        imFanhui = (ImageView) findView(R.id.im_fanhui);
        TextView title = (TextView) findView(R.id.title);

        idRecycleDevice = (RecyclerView) findView(R.id.id_recycle_device);
        idSwipeDevice = (SwipeRefreshLayout) findView(R.id.id_swipe_device);
        SwipeRefreshUtil.setSiwpeLayout(idSwipeDevice, this, this);

        title.setText("设备列表");
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();

        getInfo();
    }

    private void getInfo() {
        String url = "https://api.vendor.example/json/deviceSnList.htm";
        LogUtil.e(TAG + " 设备列表：", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + " 设备列表result", result);
                DeviceListInfo info = JsonUtil.parseJsonToBean(result, DeviceListInfo.class);
                if (info != null) {
                    // Only status "1" with a non-null body counts as success. The layout manager
                    // and a new adapter are set every time, so a refresh replaces the grid rather
                    // than appending to it.
                    if ("1".equals(info.status) && info.body != null) {

                        devices = info.body;
                        GridLayoutManager manager = new GridLayoutManager(DeviceListActivity.this, 2);
                        idRecycleDevice.setLayoutManager(manager);
                        idRecycleDevice.setHasFixedSize(true);
                        DeviceRecycleAdapter deviceRecycleAdapter = new DeviceRecycleAdapter(DeviceListActivity.this, devices);
                        idRecycleDevice.setAdapter(deviceRecycleAdapter);

                        deviceRecycleAdapter.setOnItemClickListener(DeviceListActivity.this);
                    } else {
                        ToastUtil.show(App.getContext(), info.msg);
                    }
                } else {
                    LogUtil.e(TAG + " 设备列表", "JSON解析失败");
                }
                // Reached for every response, whether it parsed or not, so neither the first-load
                // dialog nor the pull-to-refresh spinner is left showing.
                idSwipeDevice.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtil.show(App.getContext(), msg);
                LogUtil.e(TAG + " onError", msg);

                // The error path clears the same two indicators as onSuccess, so a failed refresh
                // does not leave the spinner running.
                idSwipeDevice.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    private void initListener() {
        imFanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Ignores taps made before any list has loaded and positions beyond the current list; the
        // detail screen receives the device id as a string under the dId key.
        if (devices != null && position < devices.size()) {
            toActivity(DeviceDetailActivity.class, "dId", String.valueOf(devices.get(position).dId));
        }
    }

    @Override
    public void onRefresh() {
        // The Handler is bound to the main looper because onRefresh is called on the UI thread;
        // after 500 ms the request reruns, and its callback ends the spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInfo();
            }
        }, 500);
    }
}
