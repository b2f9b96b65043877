/*
 * Shows the health devices bound to a user and opens the matching entry screen when an item is
 * tapped. onCreate reads the intent extras, then healthDataInfo posts the user id to the binding
 * endpoint. Its callback fills the list through setDeviceInfo or falls back to setNullAdapter, and
 * on success and on error it stops the refresh spinner and dismisses the loading dialog.
 * Pull-to-refresh and a positive result from a launched page both call healthDataInfo again.
 * bodyList holds the rows that onItemClick indexes, so it is replaced together with the adapter.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.DeviceInfo;
import com.lanranor.dongkang.ui.adapter.BindAdapter;
import com.lanranor.dongkang.ui.bledata.BluetoothLeService;
import com.lanranor.dongkang.ui.bledata.helper.BleHelper;
import com.lanranor.dongkang.ui.bledata.ui.ExerciseActivity;
import com.lanranor.dongkang.ui.group.CommonH5Activity;
import com.lanranor.dongkang.ui_new.adapter.common.CommonListNullAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DataControlActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private ListView mListView;
    private SwipeRefreshLayout mSwipeLayout;
    private NetworkStateUtil mNet;
    /**
     * Rows behind the current list; empty until the first successful load, and replaced rather
     * than merged by each later one.
     */
    private List<DeviceInfo.BodyBean> bodyList;
    private LoadingDialog loadingDialog;
    private ImageView im_fanhui;
    private BluetoothLeService bluetoothLeService;
    private BleHelper bleDao;
    private Boolean isFirend;
    /**
     * User whose devices are shown when set; when the extra is absent or empty, the stored own uid
     * is used instead, both for the request and for the pages opened from the list.
     */
    private String userId;
    private BindAdapter mDataAdapter;
    /**
     * Read from preferences, 0 when nothing is stored.
     */
    private long uid;

    //运动手环开关
    private boolean isCanPunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_control);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // A missing extra counts as true, so the band item stays usable unless the caller passes
        // false.
        isCanPunch = getIntent().getBooleanExtra("isCanPunch", true);
        LogUtil.e("收到isCanPunch", isCanPunch+"000");
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人数据");

        mListView = (ListView) findViewById(R.id.id_data_list);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_nogroup_swipelayout);
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout, this, this);
    }

    protected void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        bleDao = BleHelper.getInstance();
        bluetoothLeService = bleDao.getBluetoothLeService();
        LogUtil.e("bluetoothLeService2====", bluetoothLeService + "");
        isFirend = getIntent().getBooleanExtra("isFirend", false);
        LogUtil.e("isFirend", isFirend + "");
        userId = getIntent().getStringExtra("userId");
        LogUtil.e("userId==", userId);
        // The dialog is shown before the first request and is dismissed by whichever callback
        // answers it.
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        mNet = NetworkStateUtil.instance();
        uid = PrefUtil.getLong("uid", 0, this);
        // Starting with an empty list lets setNullAdapter show the placeholder if the first
        // request fails, and gives onItemClick's size check a list to test.
        bodyList = new ArrayList<>();

        healthDataInfo();
    }

    private void healthDataInfo() {
        String url = null;
        // Example: opened with userId "25" the query is uid=25; opened without it and with a
        // stored uid of 7, it is uid=7.
        if (TextUtils.isEmpty(userId)) {
            url = "https://api.healthapp.example/json/bindingEquipment.htm?uid=" + uid;
        } else {
            url = "https://api.healthapp.example/json/bindingEquipment.htm?uid=" + userId;
        }
        LogUtil.e("绑定设备接口url=", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String content) {
                LogUtil.e("绑定设备接口info=", content);
                DeviceInfo deviceInfo = JsonUtil.parseJsonToBean(content, DeviceInfo.class);
                if (deviceInfo == null) {
                    LogUtil.e("绑定设备接口", "JSON解析失败");
                    setNullAdapter();
                } else {
                    // Only status "1" with a body counts as data; any other answer shows the
                    // server msg as a toast.
                    if (deviceInfo.body != null && deviceInfo.status.equals("1")) {
                        setDeviceInfo(deviceInfo);
                    } else {
                        setNullAdapter();
                        ToastUtil.show(DataControlActivity.this, deviceInfo.msg);
                    }
                }
                // Reached after both the parsed and the unparsed answer, so the spinner and dialog
                // do not stay up after a success.
                mSwipeLayout.setRefreshing(false);
                loadingDialog.dismiss();

            }

            @Override
            public void onError(Exception e, String content) {
                setNullAdapter();
                mSwipeLayout.setRefreshing(false);
                ToastUtil.show(DataControlActivity.this, content);
                loadingDialog.dismiss();
            }
        });
    }

    private void setDeviceInfo(DeviceInfo deviceInfo) {
        bodyList = deviceInfo.body;
        // The BindAdapter is set first and then swapped for the empty-state adapter when the body
        // has no rows, so an empty answer shows the placeholder rather than a blank list.
        mListView.setAdapter(new BindAdapter(this, bodyList));

        if (bodyList == null || bodyList.size() <= 0) {
            mListView.setAdapter(new CommonListNullAdapter(this, null));
        }

    }

    private void setNullAdapter() {
        // On a failed load, a list that already has rows is left as it is; only an empty or
        // never-loaded list gets the placeholder.
        if (bodyList == null || bodyList.isEmpty()) {
            mListView.setAdapter(new CommonListNullAdapter(this, null));
        }
    }

    protected void initListener() {
        mListView.setOnItemClickListener(this);
        im_fanhui.setOnClickListener(this);
        //设置能否刷新
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = true;
                // Refresh stays enabled while the list has no child views, so an empty screen can
                // still be pulled.
                if (mListView != null && mListView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // Disabled whenever the list is scrolled away from its very top, so a pull only
                // refreshes from the top.
                mSwipeLayout.setEnabled(enable);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_fanhui:
                this.finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The Handler is created on the main thread here, so after the 500 ms delay healthDataInfo
        // runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                healthDataInfo();
            }
        }, 500);
    }

    /**
     * Request code shared by every page opened for result from the list; onActivityResult reloads
     * only for this code.
     */
    private final static int ADDDATA = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ADDDATA == requestCode && RESULT_OK == resultCode && data != null) {
            boolean isAdd = data.getBooleanExtra("add", false);
            LogUtil.e("添加状态", isAdd + "");
            // Pages that report add=true trigger a reload with the dialog shown; cancelled or
            // data-less results change nothing.
            if (isAdd) {
                loadingDialog.show();
                healthDataInfo();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past bodyList are ignored, which covers the placeholder row of the empty
        // adapter because bodyList is then empty.
        if (position >= bodyList.size()) {
            return;
        }
        DeviceInfo.BodyBean bodyInfo = bodyList.get(position);
        // Same choice of id as in healthDataInfo, so the opened page works on the user whose list
        // is shown.
        String ownerUid = TextUtils.isEmpty(userId) ? uid + "" : userId;
        // Names are matched by substring in this order and only the first match acts; a name
        // matching none does nothing.
        if (bodyInfo.name.contains("血糖")) {
            toActivityForResult(CommonH5Activity.class,ADDDATA,"from","blood_sugar","type","3","uid",ownerUid);
        } else if (bodyInfo.name.contains("血压")) {
            toActivityForResult(CommonH5Activity.class,ADDDATA,"from","blood_pressure","type","4","uid",ownerUid);
        } else if (bodyInfo.name.contains("运动手环")) {
            // When isCanPunch is false, a tap on the band is ignored without any message.
            if (!isCanPunch){
                return;
            }
            LogUtil.e("获取到的手机型号是===", Build.MODEL);
            LogUtil.e("手机版本号", Build.VERSION.SDK_INT+"");
            if (!OtherUtils.isBluetoothSupport()) {
                ToastUtil.show(this, "手机不支持蓝牙4.0!");
                return;
            }
            if (bleDao != null) {
                //如果有ble的连接，先断开连接
                bleDao.close();
            }
            // Unlike the other items this page opens without a result, so coming back from it does
            // not reload the list.
            toActivity(ExerciseActivity.class);
        } else if (bodyInfo.name.contains("体质分析")) {
            // This and the next branch send the same from value and differ only in type, 2 here
            // and 1 below.
            toActivityForResult(CommonH5Activity.class,ADDDATA,"from","physical","type","2","uid",ownerUid);
        } else if (bodyInfo.name.contains("国民十项")) {
            toActivityForResult(CommonH5Activity.class,ADDDATA,"from","physical","type","1","uid",ownerUid);
        }
    }
}
