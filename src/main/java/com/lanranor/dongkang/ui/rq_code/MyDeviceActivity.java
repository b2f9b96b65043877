/*
 * Lists the user's bound devices and lets them unbind one. initHttp rebuilds the list from a local
 * wristband row, built from the stored deviceAddress and placed first, followed by the rows the
 * device-list endpoint returns for the stored uid. initHttp runs on create, after a
 * pull-to-refresh, after a successful server unbind, and when EventBus delivers a DeviceEvent with
 * isBind() true or a DayInfo with position 100. Unbinding a type 1 row clears local preferences
 * and releases the BLE helper; any other row goes through the clearBang request.
 */
package com.lanranor.dongkang.ui.rq_code;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.DayInfo;
import com.lanranor.dongkang.info.DeviceListInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.DeviceEvent;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.bledata.helper.BleHelper;
import com.lanranor.dongkang.ui.bledata.ui.ExerciseActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//我的设备
public class MyDeviceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    TextView tv_bangding;
    TextView tv_Overall_title;
    View ll_null;
    ListView listView;
    ImageView im_fanhui, im_share;
    LoadingDialog loadingDialog;
    MyDeviceAdapter mAdapter;
    /**
     * Shared by the adapter and both click handlers, whose positions index into it. initHttp
     * clears and refills it on each successful load.
     */
    List<DeviceListInfo.BodyBean> objsList = new ArrayList<>();
    private TextView tv_overall_right;
    String deviceAddress;//设备地址
    private SwipeRefreshLayout idSwipeDevice;
    private BleHelper bleHelper;
    /**
     * Read once in initView, with 0 when nothing is stored, and sent with both the list request
     * and the unbind request.
     */
    long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_device_activity);
        LogUtil.e(TAG , "onCreate");
        initView();
        // Shown only on first load. A pull-to-refresh relies on the swipe spinner instead, and
        // both are stopped in initHttp's callbacks.
        loadingDialog.show();
        initHttp();
        initListener();
    }

    private void initView(){
        // The shared helper gets this activity as its context. Here it is used only to release
        // resources when the wristband is unbound.
        bleHelper = BleHelper.getInstance();
        bleHelper.setContext(this);
        from = getIntent().getStringExtra("from");
        // Pairs with the unregister in onDestroy. While registered, both onEventMainThread methods
        // receive events.
        EventBus.getDefault().register(this);
        uid = PrefUtil.getLong("uid",0,App.getContext());
        loadingDialog = LoadingDialog.getLoading(this);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("我的设备");
        im_fanhui = $(R.id.im_fanhui);
        im_share = $(R.id.im_share);
        ll_null = $(R.id.ll_null);
        tv_bangding = $(R.id.tv_bangding);
        listView = (ListView) $(R.id.listView);
        tv_overall_right = (TextView) $(R.id.tv_overall_right);
        tv_overall_right.setText("绑定");
        tv_overall_right.setTextColor(OtherUtils.getColor(R.color.main_color));
        // The bind label stays invisible until setDeviceListInfo finds at least one row.
        ViewUtils.showViews(View.INVISIBLE,tv_overall_right);
        idSwipeDevice = $(R.id.id_swipe_device);
        SwipeRefreshUtil.setSiwpeLayout(idSwipeDevice,this,this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose type is 1, such as the wristband row built in initHttp, open
                // ExerciseActivity. Taps on other rows do nothing.
                int type = objsList.get(position).type;
                if(type == 1){//手环
                    startActivity(ExerciseActivity.class);
                }
            }
        });
    }

    private void initHttp(){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        HttpUtil.post(this, "https://api.health-app.example/json/deviceList.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("设备列表result", data);
                // Cleared before the reply is used, so each reload replaces the list instead of
                // appending. The wristband row is rebuilt from preferences every time.
                objsList.clear();
                deviceAddress = PrefUtil.getString("deviceAddress","",App.getContext());
                // An empty stored address adds no local row, so only server rows can appear.
                if(!TextUtils.isEmpty(deviceAddress)){//手环
                    DeviceListInfo.BodyBean bodyBean = new DeviceListInfo.BodyBean();
                    bodyBean.type = 1;
                    bodyBean.imgResources = R.drawable.icon_wristband;
                    bodyBean.deviceName = "东康健康手环";
                    bodyBean.zy = "东康DK-088手环";
                    bodyBean.deviceId = deviceAddress;
                    objsList.add(bodyBean);
                }
                DeviceListInfo info = JsonUtil.parseJsonToBean(data, DeviceListInfo.class);
                // Branch order: a non-empty server body is added after the local wristband row;
                // otherwise that row alone is shown; with neither, the empty view appears.
                if (info != null && info.body != null && info.body.size() > 0) {
                    objsList.addAll(info.body);
                    setDeviceListInfo();
                } else if(objsList != null && objsList.size() != 0){
                    setDeviceListInfo();
                }else {
                    LogUtil.e("msg", "没有设备");
                    ll_null.setVisibility(View.VISIBLE);
                    ViewUtils.showViews(View.INVISIBLE,tv_overall_right);
                    listView.setVisibility(View.GONE);
                }

                // Both run on every success path, stopping the first-load dialog and the swipe
                // spinner, whichever one started this load.
                loadingDialog.dismiss();
                idSwipeDevice.setRefreshing(false);
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("我的设备列表error", e.getMessage());
                // On failure objsList and the views keep what they showed before, because the list
                // is cleared only on success.
                ToastUtil.show(App.getContext(), msg);
                loadingDialog.dismiss();
                idSwipeDevice.setRefreshing(false);
            }
        });
    }

    /**
     * Builds a new adapter on each call instead of updating the old one, so the delete listener is
     * attached again every time.
     */
    private void setDeviceListInfo(){
        if (null != objsList && !objsList.isEmpty()) {
            ViewUtils.showViews(View.VISIBLE,tv_overall_right);
            ll_null.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            mAdapter = new MyDeviceAdapter(this, objsList);
            listView.setAdapter(mAdapter);

            // The position passed back by the adapter indexes objsList, which this adapter was
            // built from.
            mAdapter.setOnClickListener(new MyDeviceAdapter.OnClickListener() {
                @Override
                public void onClick(View v, int position) {
                    showDelDialog(position);
                }
            });
        } else {
            ll_null.setVisibility(View.VISIBLE);
            ViewUtils.showViews(View.INVISIBLE,tv_overall_right);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation before unbinding the row at position; cancel only closes the dialog.
     */
    private void showDelDialog(final int position){
        final DeviceListInfo.BodyBean bodyBean = objsList.get(position);
        final MyDialog dialog = new MyDialog(this,"你确定要解绑设备吗");
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The row was read when the dialog opened, so a later reload does not change it.
                loadingDialog.show();
                // Type 1 rows are unbound locally with no request. The stored name and address are
                // blanked, the four notification switches are turned off, the BLE helper is
                // released, and DayInfo(100) is posted. This activity's own handler receives that
                // event and reloads, and the reload no longer finds an address.
                if(bodyBean.type == 1){
                    PrefUtil.putString("deviceName", "", MyDeviceActivity.this);
                    PrefUtil.putString("deviceAddress", "", MyDeviceActivity.this);
                    PrefUtil.putBoolean("call_status", false, MyDeviceActivity.this);//通话
                    PrefUtil.putBoolean("smss_status", false, MyDeviceActivity.this);//短信
                    PrefUtil.putBoolean("weixin_status", false, MyDeviceActivity.this);//微信
                    PrefUtil.putBoolean("QQ_status", false, MyDeviceActivity.this);//QQ
                    if(null !=bleHelper)bleHelper.releaseResources();
                    EventBus.getDefault().post(new DayInfo(100));
                    loadingDialog.dismiss();
                }else {
                    delDev(bodyBean.dId);
                }
            }
        });
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.e(TAG , "onNewIntent");
    }

    private void initListener(){
        im_fanhui.setOnClickListener(this);
        tv_bangding.setOnClickListener(this);
        // This label is guarded against double taps, while the empty-view bind text goes through
        // onClick. Both open DeviceListActivity.
        tv_overall_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                toActivity(DeviceListActivity.class);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.tv_bangding:
                toActivity(DeviceListActivity.class);
                break;
        }
    }

    /**
     * Posts uid and dId and shows the server message whatever the status. Only status "1" triggers
     * a reload, and the loading dialog is dismissed on every path.
     */
    private void delDev(String dId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("dId",dId);
        HttpUtil.post(this, "https://api.health-app.example/json/clearBang.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("解绑result", data);
                SimpleInfo info = JsonUtil.parseJsonToBean(data, SimpleInfo.class);
                if(info ==null){
                    LogUtil.e("解绑设备","JSON解析失败");
                    loadingDialog.dismiss();
                    return;
                }
                ToastUtil.show(App.getContext(),info.msg);
                if(info.status.equals("1")){
                    initHttp();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
                ToastUtil.show(App.getContext(),msg);
                LogUtil.e("解绑设备error",msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering events to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * InputCodeAddDeviceActivity posts this after a successful bind; events whose isBind() is
     * false are ignored.
     */
    public void onEventMainThread(DeviceEvent event) {
        if(event.isBind()){
            initHttp();
        }
    }

    @Override
    public void onRefresh() {
        // The reload starts 500 ms after the pull. The spinner keeps turning until initHttp's
        // callback calls setRefreshing(false).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initHttp();
            }
        }, 500);
    }

    public void onEventMainThread(DayInfo dayInfo) {
        // 100 is the position posted by the wristband unbind in showDelDialog; any other DayInfo
        // position is ignored here.
        if (dayInfo.getPosition() == 100) {
            initHttp();
        }
    }
}
