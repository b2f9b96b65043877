/*
 * Shows data from a bound Bluetooth LE device in a tabbed pager, and lets the user bind or unbind
 * the device and choose which day to view. onCreate finds the views, then sets listeners, then
 * runs initData. initData registers a receiver for GATT connect and disconnect broadcasts, reads
 * the saved device address and, if Bluetooth is on, asks the exercise fragment to connect. The
 * shared bind flag is updated by that receiver, by the search screen's result and by the unbind
 * dialog, and it gates the day picker. Picking a day, unbinding or binding posts an EventBus event
 * (DayInfo or DeviceEvent) to other components.
 */
package com.lanranor.dongkang.ui.bledata.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.DayInfo;
import com.lanranor.dongkang.info_new.DeviceEvent;
import com.lanranor.dongkang.ui.adapter.ExerciseAdapter;
import com.lanranor.dongkang.ui.bledata.BluetoothLeService;
import com.lanranor.dongkang.ui.bledata.helper.BleHelper;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LoadingAndWord;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExerciseActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_ENABLE_BT = 1;
    private ImageView im_fanhui;
    private TextView title;
    private TabLayout tabs_erercise;
    private ViewPager exercise_viewpager;
    private ExerciseAdapter mAdapter;
    private BluetoothAdapter mBluetoothAdapter;
    private String[] mTitles = {"运动", "睡眠", "提醒"};
    private List<Fragment> fragments = new ArrayList<>();
    private ExerciseFragment exerciseFragment;
    private SleepFragment sleepFragment;
    private TextView tv_bind;
    private BleHelper bleHelper;
    private BluetoothManager bluetoothManager;
    /**
     * Starts false. It is taken from BleHelper.isConnect() when Bluetooth is on at start, set by
     * the GATT broadcasts, replaced by the search screen's "bind" extra and cleared by the unbind
     * dialog. The day picker refuses to open while it is false.
     */
    private boolean bind = false;                       //ble是否绑定
    /**
     * Read once from preferences in initData. The unbind dialog empties the stored preference but
     * does not reset this field.
     */
    private String deviceAddress;                       //上次连接的蓝牙ID
    private BluetoothLeService bluetoothLeService;
    private LinearLayout ll_title;
    private LoadingAndWord dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);
        dialog = new LoadingAndWord(this);
        dialog.setCancelable(false);
        // Views must be found before initListener and initData use them, or those calls would hit
        // null fields.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        from = getIntent().getStringExtra("from");
        bleHelper=BleHelper.getInstance();
        // The helper gets this Activity as its context before the fragment is asked to connect.
        bleHelper.setContext(this);
        // Registered before connectDevice runs, so broadcasts from that connection attempt update
        // bind. It is unregistered in onDestroy.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        exerciseFragment = new ExerciseFragment();
        fragments.add(exerciseFragment);
        mAdapter = new ExerciseAdapter(getSupportFragmentManager(), fragments, mTitles);
        exercise_viewpager.setAdapter(mAdapter);
        // Keeps one page on each side of the current page alive while paging.
        exercise_viewpager.setOffscreenPageLimit(1);
        tabs_erercise.setupWithViewPager(exercise_viewpager);
        tabs_erercise.setTabsFromPagerAdapter(mAdapter);
        //获取bleadpter
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        deviceAddress = PrefUtil.getString("deviceAddress", "", this);
        // A saved address means a device was bound earlier, so the button shows the unbind label.
        // An empty string, which is both the default and the value written on unbind, leaves the
        // layout's own label.
        if (!TextUtils.isEmpty(deviceAddress)) {
            tv_bind.setText("解绑");
        }
        // isOpenBle also shows the enable-Bluetooth dialog when Bluetooth is off. On that path no
        // connection is tried and bind stays false.
        if (!isOpenBle()) {
            LogUtil.e(TAG, "蓝牙没有打开");
        }else{
            // bind starts from the helper's current connection state, and later GATT broadcasts
            // overwrite it.
            bind= BleHelper.getInstance().isConnect();
            exerciseFragment.connectDevice();
        }
    }

    /**
     * 广播接收器
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the three actions in makeGattUpdateIntentFilter are delivered here.
            // Services-discovered leaves bind unchanged.
            final String action = intent.getAction();
            switch (action) {
                case "dongkang.ACTION_GATT_CONNECTED":
                    //已连接
                    bind = true;
                    break;
                case "dongkang.ACTION_GATT_DISCONNECTED":
                    bind = false;
                    break;
                case "dongkang.ACTION_GATT_SERVICES_DISCOVERED":
                    break;
            }
        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dongkang.ACTION_GATT_CONNECTED");
        intentFilter.addAction("dongkang.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("dongkang.ACTION_GATT_SERVICES_DISCOVERED");
        return intentFilter;
    }
    private void method() {

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // 获取已连接状态  
        try {
            Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
            method.setAccessible(true);
            int state = (int) method.invoke(adapter, (Object[]) null);

            Set<BluetoothDevice> devices = adapter.getBondedDevices();
            LogUtil.e("BLUETOOTH", "devices:" + devices.size());
            for (BluetoothDevice device : devices) {
                Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                method.setAccessible(true);
                boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);

                if (isConnected) {
                    LogUtil.e("BLUETOOTH", "connected:" + device.getName());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether the adapter is enabled. When it is not, it also shows the dialog offering to
     * switch Bluetooth on, so callers only need to bail out.
     */
    private boolean isOpenBle() {
        if (mBluetoothAdapter.isEnabled()) {
            return true;

        } else {
            showDialog2();
            return false;
        }
    }

    private void initListener() {
        tv_bind.setOnClickListener(this);
        im_fanhui.setOnClickListener(this);
        // Tapping the title first requests both location permissions. On grant it checks, in
        // order, that Bluetooth is enabled and that a device is bound, and only then rotates the
        // arrow and opens the day list. A denial only logs.
        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Acp.getInstance(ExerciseActivity.this).request(new AcpOptions.Builder()
                                .setPermissions(
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION
                                )
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                //没有打开蓝牙
                                if (!mBluetoothAdapter.isEnabled()) {
                                    showDialog2();
                                    return;
                                }
                                if (!bind) {
                                    ToastUtil.show(ExerciseActivity.this, "请先绑定蓝牙设备！");
                                    return;
                                }
                                //弹出PopupWindow
                                setTranslate(iv_jiantou, 0, 180);
                                tanDay(ll_title);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtil.e("msg", "设备权限没拿到");
                            }
                        });
            }
        });
    }

    private void initView() {
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.title);
        tabs_erercise = (TabLayout) findViewById(R.id.tabs_erercise);
        exercise_viewpager = (ViewPager) findViewById(R.id.exercise_viewpager);
        tv_bind = (TextView) findViewById(R.id.tv_bind2);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        iv_jiantou = (ImageView) findViewById(R.id.iv_jiantou);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_fanhui:
                back();
                break;
            case R.id.tv_bind2:
                // Binding needs coarse location. toBind runs only when it is granted; a denial
                // only logs.
                Acp.getInstance(ExerciseActivity.this).request(new AcpOptions.Builder()
                                .setPermissions(
                                        Manifest.permission.ACCESS_COARSE_LOCATION
                                )
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                toBind();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtil.e("msg", "设备权限没拿到");
                            }
                        });
                break;
        }
    }

    private void back() {
        // The first back press closes an open panel of either fragment, and the screen finishes
        // only when none is open. When started with from equal to "make", the caller also receives
        // RESULT_OK with isUpdate true.
        if (exerciseFragment != null && exerciseFragment.isOpen()) {
            exerciseFragment.close();
        } else if (sleepFragment != null && sleepFragment.isOpen()) {
            sleepFragment.close();
        } else {
            if ("make".equals(from)) {
                Intent intent = new Intent();
                intent.putExtra("isUpdate", true);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * 点击蓝牙图标
     */
    private void toBind() {
        // The button's label doubles as the binding state. The bind label leads to the device
        // search, the unbind label asks for confirmation, and any other text does nothing.
        if (tv_bind.getText().equals("绑定")) {
            String p = Build.MODEL;
            LogUtil.e("获取到的手机型号是===", p);
            // Models whose Build.MODEL contains "PE" or "H60" get a toast and never reach the
            // search screen.
            if (p.contains("PE") || p.contains("H60")) {
                ToastUtil.show(this, "手机暂不支持蓝牙4.0!");
                return;
            }
            if (!mBluetoothAdapter.isEnabled()) {
                showDialog2();
            } else {
                Intent intent = new Intent(ExerciseActivity.this, SearchDeviceActivity.class);
                // isUnBind becomes true only after an unbind confirmed in this Activity instance,
                // and it is handed to the search screen.
                intent.putExtra("unbind", isUnBind);
                startActivityForResult(intent, REQUEST_BIND_BLE);
            }
        } else if (tv_bind.getText().equals("解绑")) {
            //弹出dialog
            showDialog();
        }
    }

    @Override
    protected void onDestroy() {
        if (mGattUpdateReceiver != null) {
            unregisterReceiver(mGattUpdateReceiver);
        }
        super.onDestroy();
    }

    private static final int REQUEST_BIND_BLE = 2;
    private boolean isUnBind = false;
    private boolean isCancel = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a REQUEST_BIND_BLE result with RESULT_CANCELED and non-null data is read. Its
        // "bind" extra, defaulting to false, replaces the flag, so such a result without the extra
        // clears bind.
        if (requestCode == REQUEST_BIND_BLE && resultCode == RESULT_CANCELED) {
            if (data != null) {
                bind = data.getBooleanExtra("bind", false);
                LogUtil.e("绑定结果===", bind + "");
                // On success the pager returns to the first page, the title resets to the today
                // label and DeviceEvent(true) is posted.
                if (bind) {

                    exercise_viewpager.setCurrentItem(0);
                    tv_bind.setText("解绑");
                    title.setText("今天");
                   EventBus.getDefault().post(new DeviceEvent(true));

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示PopupWindow
     */
    SimpleAdapter adapter;
    ListView pop_list_view;
    PopupWindow popupWindow;
    private ImageView iv_jiantou;

    /**
     * Inflates a fresh ListView, adapter and PopupWindow on each call, replacing the fields that
     * held the previous ones.
     */
    private void tanDay(View view) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        pop_list_view = (ListView) mLayoutInflater.inflate(R.layout.activity_day_pop, null);
        adapter = new SimpleAdapter(this, getData(),//数据源
                R.layout.activity_day_pop_item,//xml实现
                new String[]{"day"},
                new int[]{R.id.tx});
        pop_list_view.setFocusable(true);
        pop_list_view.setItemsCanFocus(true);
        pop_list_view.setAdapter(adapter);

        pop_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is rebuilt here, so a position maps to the same 31-entry layout. For
                // example, position 0 shows the today label and posts DayInfo(0), while position 3
                // shows the date three days back and posts DayInfo(3).
                List<Map<String, String>> data = getData();
                String title_ = data.get(position).get("day");
                title.setText(title_);
                EventBus.getDefault().post(new DayInfo(position));
                popupWindow.dismiss();
                exercise_viewpager.setCurrentItem(0);
            }
        });
        // The popup takes half the screen in each dimension. For example, a 1080x1920 screen gives
        // a 540x960 popup.
        int width = OtherUtils.getShieldingWidth(this) / 2;
        int height = OtherUtils.getShieldingHeight(this) / 2;
        LogUtil.e("www", width + "");
        LogUtil.e("hhh", height + "");
        popupWindow = new PopupWindow(pop_list_view, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tianjiayinhangkaditu));
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // The horizontal offset -(width/2 - dp2px(90)) shifts the popup relative to the title.
        // With width 540 and dp2px(90) returning 270 the offset is 0, and a smaller dp2px result
        // moves it left. The vertical offset of -32dp pulls it up over the anchor.
        popupWindow.showAsDropDown(view, -(width / 2 - DensityUtil.dp2px(ExerciseActivity.this, 90)),
                -DensityUtil.dp2px(ExerciseActivity.this, 32));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTranslate(iv_jiantou, 180, 360);
            }
        });
    }

    /**
     * Rotates about the view's own centre (0.5, 0.5 relative to itself) over 300 ms. setFillAfter
     * keeps the end angle on screen, because the animation does not change the view's real
     * rotation.
     */
    public void setTranslate(View view, float fromDegrees, float toDegrees) {
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);
    }

    /**
     * Builds 31 entries under key "day": index 0 is the today label, and each index i from 1 to 30
     * is the date i days back from getLastDay. SimpleAdapter binds "day" to R.id.tx in each row.
     */
    private List<Map<String, String>> getData() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("day", "今天");
        list.add(map);
        for (int i = 1; i <= 30; i++) {
            Map<String, String> map2 = new HashMap<String, String>();
            map2.put("day", getLastDay(i));
            list.add(map2);
        }
        return list;
    }

    private String getLastDay(int i) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // Calendar.add rolls across month and year boundaries. For example, i = 1 on 1 March gives
        // the last day of February.
        calendar.add(Calendar.DATE, -(i));
        // Formats as yyyy-MM-dd in the default time zone, using a new formatter on each call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(calendar.getTime());
    }


    //解绑dialog
    private void showDialog() {
        final MyDialog dialog = new MyDialog(this, "你是否需要解除绑定");
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming clears the bind flag, the saved device name and address, and four
                // notification switches, restores the bind label and releases the helper's
                // resources. It then posts DayInfo(100), a value outside the 0 to 30 positions the
                // day list posts.
                bind = false;
                isUnBind = true;
                PrefUtil.putString("deviceName", "", ExerciseActivity.this);
                PrefUtil.putString("deviceAddress", "", ExerciseActivity.this);
                PrefUtil.putBoolean("call_status", false, ExerciseActivity.this);
                PrefUtil.putBoolean("smss_status", false, ExerciseActivity.this);
                PrefUtil.putBoolean("weixin_status", false, ExerciseActivity.this);
                PrefUtil.putBoolean("QQ_status", false, ExerciseActivity.this);
                tv_bind.setText("绑定");
                if (bleHelper != null) {
                    bleHelper.releaseResources();
                }
                EventBus.getDefault().post(new DayInfo(100));
                dialog.dismiss();
            }
        });
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //没有打开蓝牙的dialog
    private void showDialog2() {
        final MyDialog dialog = new MyDialog(this, "请先打开手机蓝牙");
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // enable() asks the adapter to turn on without the system prompt, and the state
                // changes asynchronously. Callers that already returned false do not retry on
                // their own.
                mBluetoothAdapter.enable();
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
    public void onBackPressed() {
        // The system back key follows the same close-panel-then-finish steps as the back icon.
        back();
    }
}
