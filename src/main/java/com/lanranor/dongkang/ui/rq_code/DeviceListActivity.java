/*
 * Lists bindable devices in a two-column grid that supports pull-to-refresh. Before
 * super.onCreate, the optional isTop extra is passed to setTop. getInfo fetches the list, stores
 * it in devices and builds a fresh adapter on every successful load. Tapping an item of type 1
 * opens the exercise screen after a Bluetooth support check; any other type opens the goods page
 * for that item's goods_id. Both network callbacks stop the refresh spinner and dismiss the
 * loading dialog.
 */
package com.lanranor.dongkang.ui.rq_code;

import android.content.Intent;
import android.os.Build;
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
import com.lanranor.dongkang.ui.bledata.ui.ExerciseActivity;
import com.lanranor.dongkang.ui.shopping.GoodsDetailActivity2;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.List;

/**
 * 绑定 app 设备列表
 */
public class DeviceListActivity extends BaseActivity implements BaseRecycleAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView idRecycleDevice;

    private ImageView imFanhui;
    private SwipeRefreshLayout idSwipeDevice;
    /**
     * Null until the first successful load, and replaced as a whole on each later one. onItemClick
     * reads from it.
     */
    private List<DeviceListInfo.BodyBean> devices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the exact string "1" passes true; a missing extra or any other value passes false.
        if ("1".equals(getIntent().getStringExtra("isTop"))) {
            setTop(true);
        } else {
            setTop(false);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        imFanhui = findView(R.id.im_fanhui);
        TextView tv_overall_center = findView(R.id.tv_Overall_title);
        idRecycleDevice = findView(R.id.id_recycle_device);
        idSwipeDevice = findView(R.id.id_swipe_device);
        // Registers this activity as the refresh listener, so a pull calls onRefresh.
        SwipeRefreshUtil.setSiwpeLayout(idSwipeDevice, this, this);
        tv_overall_center.setText("全部设备");
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        String url = "https://api.app-service.example/json/deviceSnList.htm";
        LogUtil.e(TAG + " 设备列表：", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + " 设备列表result", result);
                DeviceListInfo info = JsonUtil.parseJsonToBean(result, DeviceListInfo.class);
                if (info == null) {
                    LogUtil.e(TAG + " 设备列表", "JSON解析失败");
                } else if ("1".equals(info.status) && info.body != null) {
                    // The layout manager and adapter are rebuilt on every successful response,
                    // refreshes included, replacing the previous ones.
                    devices = info.body;
                    GridLayoutManager layoutManager = new GridLayoutManager(DeviceListActivity.this, 2);
                    idRecycleDevice.setLayoutManager(layoutManager);
                    idRecycleDevice.setHasFixedSize(true);
                    DeviceRecycleAdapter infoAdapter = new DeviceRecycleAdapter(DeviceListActivity.this, devices);
                    idRecycleDevice.setAdapter(infoAdapter);
                    infoAdapter.setOnItemClickListener(DeviceListActivity.this);

                } else {
                    // Shown when status is not "1" or the body is null; the grid keeps whatever it
                    // displayed before.
                    ToastUtil.show(App.getContext(), info.msg);
                }
                // The spinner is stopped on every success branch, so a failed refresh does not
                // leave it spinning.
                idSwipeDevice.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String result) {
                ToastUtil.show(App.getContext(), result);
                LogUtil.e(TAG + " onError", result);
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
    public void onItemClick(View view, int position) {
        // Taps that arrive before the first load, or whose position is beyond the current list,
        // are ignored.
        if (devices == null || position >= devices.size())
            return;
        // Type 1 goes to the exercise screen; every other type opens the goods detail page with
        // that item's goods_id.
        if (devices.get(position).type == 1)
            goExercise();
        else startActivity(GoodsDetailActivity2.class,"goodsId",devices.get(position).goods_id);
    }

    private void goExercise() {
        LogUtil.e("获取到的手机型号是===", Build.MODEL);
        LogUtil.e("goExercise 手机版本号", "" + Build.VERSION.SDK_INT);
        // If the phone lacks the required Bluetooth support, a toast is shown and the screen is
        // not opened.
        if (!OtherUtils.isBluetoothSupport()) {
            ToastUtil.show(App.getContext(), "手机不支持蓝牙4.0!");
            return;
        }
        Intent intent = new Intent(App.getContext(), ExerciseActivity.class);
        // Marks the launch source for ExerciseActivity as "home".
        intent.putExtra("from", "home");
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The list reloads 500 ms after the pull. The loading dialog is not shown again, so the
        // swipe spinner is the only progress indicator.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInfo();
            }
        }, 500);
    }
}
