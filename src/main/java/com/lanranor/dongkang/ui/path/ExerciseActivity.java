/*
 * Hosts three swipeable pages for exercise, sleep and reminders, and manages the link to a
 * Bluetooth LE wearable from the title bar. The bind flag holds the shared connection state: it is
 * read from BleHelper at start, set and cleared by GATT connect and disconnect broadcasts, taken
 * from the search screen's result and cleared on unbinding. The bind button works off its own
 * label text, opening the device search when it reads 绑定 and an unbind confirmation when it reads
 * 解绑. The title opens a popup of today plus the previous 30 days, and a choice posts a DayInfo
 * event on EventBus for the pages to react to.
 */
package com.lanranor.dongkang.ui.path;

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
import com.lanranor.dongkang.ui.adapter.ExerciseAdapter;
import com.lanranor.dongkang.ui.bledata.BluetoothLeService;
import com.lanranor.dongkang.ui.bledata.helper.BleHelper;
import com.lanranor.dongkang.ui.bledata.ui.ExerciseFragment;
import com.lanranor.dongkang.ui.bledata.ui.RemindFragment;
import com.lanranor.dongkang.ui.bledata.ui.SearchDeviceActivity;
import com.lanranor.dongkang.ui.bledata.ui.SleepFragment;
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

public class ExerciseActivity extends BaseActivity implements View.OnClickListener{

    private ImageView im_fanhui;
    private TextView title;
    private TabLayout tabs_erercise;
    private ViewPager exercise_viewpager;
    private TextView tv_bind;
    private LinearLayout ll_title;//布局
    private ImageView iv_jiantou;
    ListView pop_list_view;
    PopupWindow popupWindow;
    SimpleAdapter adapter;
    /**
     * Kept as fields, unlike the reminder page, because back() asks these two whether a panel is
     * open and initData asks the exercise page to connect.
     */
    private ExerciseFragment exerciseFragment;
    private SleepFragment sleepFragment;

    /**
     * Tab labels in the same order as the pages added to fragments in initData; ExerciseAdapter
     * receives both lists together.
     */
    private String[] mTitles = {"运动","睡眠","提醒"};

    private List<Fragment> fragments = new ArrayList<>();

    private ExerciseAdapter mAdapter;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Connection state that gates the date popup; the receiver, initData, onActivityResult and the
     * unbind dialog each change it.
     */
    private boolean bind = false;
        private BleHelper bleHelper;
    //连接状态
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Connect and disconnect broadcasts flip bind, while services-discovered is registered
            // but leaves it unchanged, so a connection counts as bound before its services are
            // known.
            switch (action) {
                case "dongkang.ACTION_GATT_CONNECTED":
                    bind=true;
                    break;
                case "dongkang.ACTION_GATT_DISCONNECTED":
                    bind=false;
                    break;
                case "dongkang.ACTION_GATT_SERVICES_DISCOVERED":
                    break;
            }
        }
    };
    /**
     * Lists exactly the three actions the receiver switches on; the filter is registered in
     * initData and unregistered in onDestroy.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dongkang.ACTION_GATT_CONNECTED");
        intentFilter.addAction("dongkang.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("dongkang.ACTION_GATT_SERVICES_DISCOVERED");
        return intentFilter;
    }

    private BluetoothLeService bluetoothLeService;
    private String deviceAddress;
    private LoadingAndWord dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);
        // Made non-cancelable, so the back key and outside taps do not close it while it is shown.
        dialog=new LoadingAndWord(this);
        dialog.setCancelable(false);
        // initView must come first because initListener and initData both use the views it finds.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        from = getIntent().getStringExtra("from");
        // The shared BleHelper instance gets this activity as its context before the receiver is
        // registered and before any connection is attempted.
        bleHelper=BleHelper.getInstance();
        bleHelper.setContext(this);
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());


        exerciseFragment = new ExerciseFragment();
        sleepFragment=new SleepFragment();
        fragments.add(exerciseFragment);
        fragments.add(sleepFragment);
        fragments.add(new RemindFragment());

        mAdapter = new ExerciseAdapter(getSupportFragmentManager(),fragments,mTitles);
        exercise_viewpager.setAdapter(mAdapter);
        // A limit of 3 covers every other page of the three, so no page is destroyed while swiping
        // between them.
        exercise_viewpager.setOffscreenPageLimit(3);
        tabs_erercise.setupWithViewPager(exercise_viewpager);
        tabs_erercise.setTabsFromPagerAdapter(mAdapter);

        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // A non-empty saved address means a device was bound earlier, so the button is relabelled
        // for unbinding; otherwise its label is left unchanged.
        deviceAddress = PrefUtil.getString("deviceAddress", "", this);
        if (!TextUtils.isEmpty(deviceAddress)) {
            tv_bind.setText("解绑");
        }
        // With Bluetooth off, isOpenBle shows the enable prompt and the method returns, leaving
        // bind false with no connection attempted.
        if (!isOpenBle()) {
            LogUtil.e(TAG,"蓝牙没有打开");
            return;
        }else {
           //判断是否连接上
            bind=BleHelper.getInstance().isConnect();

            // bind now reflects the connection as it stands; the exercise page then starts
            // connecting, and later state changes arrive through the receiver.
            exerciseFragment.connectDevice();
        }
    }

    private void method(){
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            Method method = BluetoothAdapter.class.getDeclaredMethod
                    ("getConnectionState", (Class[]) null);
            method.setAccessible(true);
            int state = (int) method.invoke(adapter, (Object[]) null);
            Set<BluetoothDevice> devices = adapter.getBondedDevices();
            LogUtil.e("BLUETOOTH", "devices:" + devices.size());
            for (BluetoothDevice device : devices) {
                Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected",
                        (Class[]) null);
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
     * Besides answering, it shows the enable prompt when the adapter is off, so callers only need
     * to return on false.
     */
    private boolean isOpenBle() {
        if (!mBluetoothAdapter.isEnabled()) {
            showDialog2();
            return false;
        } else {
            return true;
        }
    }

    private void initListener() {
        tv_bind.setOnClickListener(this);
        im_fanhui.setOnClickListener(this);
        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否拥有dang'qian权限
                Acp.getInstance(ExerciseActivity.this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        .build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        // Runs only once both location permissions are granted. Bluetooth must
                        // then be on and a device bound; otherwise the user is prompted or told to
                        // bind, and the popup does not open.
                        if (!mBluetoothAdapter.isEnabled()) {
                            showDialog2();
                            return;
                        }
                        if(!bind){
                            ToastUtil.show(ExerciseActivity.this, "请先绑定蓝牙设备！");
                            return;
                        }
                        // Turns the arrow to 180 degrees as the popup opens; onDismiss in tanDay
                        // continues it to 360 so it ends upright.
                        setTranslate(iv_jiantou, 0.0f, 180.0f);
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_fanhui:
                // The on-screen back button and the system back key both go through back().
                back();
                break;
            // Only coarse location is requested before binding, unlike the title click, which also
            // asks for fine location.
            case R.id.tv_bind2:
            {
                // 判断是否拥有dang'qian权限
                Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                        .build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                       toBind();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtil.e("msg", "设备权限没拿到");
                    }
                });
            }
                break;
            case R.id.ll_title:
                break;

        }
    }
    /**
     * Each back press first closes an open panel in the exercise page, then one in the sleep page,
     * and only finishes the activity when neither is open.
     */
    private void back(){
        if(exerciseFragment!=null&&exerciseFragment.isOpen()){
            exerciseFragment.close();
            return;
        }
        if(sleepFragment!=null&&sleepFragment.isOpen()){
            sleepFragment.close();
            return;
        }
        // When the screen was opened with from set to make, the caller gets RESULT_OK with
        // isUpdate true; any other origin just finishes with no result set here.
        if ("make".equals(from)) {
            Intent intent = new Intent();
            intent.putExtra("isUpdate", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }
    private final static int REQUEST_ENABLE_BT = 1;
    /**
     * Request code for the device search screen, matched in onActivityResult.
     */
    public final static int BIND_BLUETOOTH = 2;
    private void toBind() {
        // The label text is this button's state: 绑定 starts binding, 解绑 asks to unbind, and any
        // other text does nothing.
        if (tv_bind.getText().equals("绑定")) {
            String model = Build.MODEL;
            LogUtil.e("获取到的手机型号是===", model);
            // Phones whose Build.MODEL contains PE or H60 are refused with a toast before anything
            // else is checked.
            if (model.contains("PE") || model.contains("H60")) {
                ToastUtil.show(this, "手机暂不支持蓝牙4.0!");
                return;
            }
            if (!mBluetoothAdapter.isEnabled()) {
                showDialog2();
                return;
            }
            Intent intent = new Intent(this, SearchDeviceActivity.class);
            // Tells the search screen whether the user has unbound during this activity's life;
            // isUnBind is never reset once set.
            intent.putExtra("unbind", isUnBind);
            startActivityForResult(intent, BIND_BLUETOOTH);
        } else if (tv_bind.getText().equals("解绑")) {
            showDialog();

        }
    }
    private boolean isUnBind = false;
    private boolean isCancel = false;
    @Override
    protected void onDestroy() {
        if (mGattUpdateReceiver != null) {
            // Balances the registerReceiver call in initData, done before the base class tears
            // down.
            unregisterReceiver(mGattUpdateReceiver);
        }
        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The search screen's answer is read only for BIND_BLUETOOTH with RESULT_CANCELED and an
        // attached intent; bind is then replaced by its bind extra, which is false when absent.
        if (requestCode == BIND_BLUETOOTH && resultCode == RESULT_CANCELED) {
            if (data != null) {
               bind = data.getBooleanExtra("bind", false);
                LogUtil.e("绑定结果===", bind + "");
                // On a successful bind the first page is shown, the button offers unbinding and
                // the title returns to today.
                if (bind) {
                    exercise_viewpager.setCurrentItem(0);
                    tv_bind.setText("解绑");
                    title.setText("今天");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void tanDay(View view) {
        //将视图渲染成实体
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The popup is rebuilt on every title click, with its date list recomputed from the
        // current clock.
        pop_list_view = (ListView) inflater.inflate(R.layout.activity_day_pop, null);
        adapter = new SimpleAdapter(this, getData(), R.layout.activity_day_pop_item,
                new String[]{"day"}, new int[]{R.id.tx});
        pop_list_view.setFocusable(true);
        pop_list_view.setItemsCanFocus(true);//使listview获取焦点
        pop_list_view.setAdapter(adapter);//设置适配器
        pop_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is today and position n is n days back, so the position is posted as
                // the day offset in DayInfo, and the title takes the same label shown in the row.
                List<Map<String, String>> lastDay = getData();
                title.setText(lastDay.get(position).get("day"));
                EventBus.getDefault().post(new DayInfo(position));
                popupWindow.dismiss();// 点击事件后，让pop消失
                exercise_viewpager.setCurrentItem(0);
            }
        });
        // Popup width and height are half of what OtherUtils reports; for 1080 and 1920 that gives
        // 540 by 960.
        int pX = OtherUtils.getShieldingWidth(this) / 2;
        int pY = OtherUtils.getShieldingHeight(this) / 2;
        LogUtil.e("www",pX+"");
        LogUtil.e("hhh",pY+"");
        popupWindow = new PopupWindow(pop_list_view, pX, pY);
        // Focusable and outside-touchable with a background set, so a tap outside dismisses it and
        // runs the onDismiss listener below.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tianjiayinhangkaditu));// 设置popupwindow的背景
        int[] anchor = new int[2];
        view.getLocationOnScreen(anchor);
        // The x offset moves the popup left by half its width less 90 dp, so with pX 540 it shifts
        // 270 px left and then 90 dp back; the y offset raises it 32 dp over the anchor's bottom
        // edge.
        popupWindow.showAsDropDown(view, -(pX / 2 - DensityUtil.dp2px(this, 90)), -DensityUtil.dp2px(this, 32));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setTranslate(iv_jiantou, 180.0f, 360.0f);
            }
        });
    }

    /**
     * Rotates the view about its centre over 300 ms; fillAfter keeps the final angle, and without
     * it the arrow would snap back to its resting orientation when the animation ends.
     */
    public void setTranslate(View v, float fromdegrees, float todegrees) {
        RotateAnimation rotateAnimation = new RotateAnimation(fromdegrees, todegrees, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);           //关键代码
        v.startAnimation(rotateAnimation);
    }

    /**
     * Builds 31 rows, newest first: a 今天 row, then dates from 1 to 30 days back, each under the
     * key day that the adapter binds to R.id.tx.
     */
    private List<Map<String, String>> getData() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> map0 = new HashMap<String, String>();
        map0.put("day", "今天");
        list.add(map0);
        for (int i = 1; i <= 30; i++) {
            Map<String, String> map = new HashMap<String, String>();
            String date = getLastDay(i);
            map.put("day", date);
            list.add(map);
        }

        return list;
    }

    // 获取之前的日期
    private String getLastDay(int num) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // Calendar.add carries across month and year boundaries, so going back 1 day from the
        // first of a month gives the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -num);
        // Formats in the default locale and time zone, so the rows follow the device clock's idea
        // of the day.
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
        return formatter2.format(calendar.getTime());
    }

    private void showDialog() {
        String tipStr = "你是否需要解除绑定";
        final MyDialog dialog = new MyDialog(this, tipStr);
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbinding clears the bind flag, the saved device name and address and four
                // notification switches, relabels the button and releases BleHelper resources. It
                // then posts DayInfo with 100, a value outside the 0 to 30 range that the date
                // popup posts.
                bind = false;
                isUnBind = true;
                PrefUtil.putString("deviceName", "", ExerciseActivity.this);
                PrefUtil.putString("deviceAddress", "", ExerciseActivity.this);
                PrefUtil.putBoolean("call_status",false,ExerciseActivity.this);
                PrefUtil.putBoolean("smss_status",false,ExerciseActivity.this);
                PrefUtil.putBoolean("weixin_status",false,ExerciseActivity.this);
                PrefUtil.putBoolean("QQ_status",false,ExerciseActivity.this);
                tv_bind.setText("绑定");
                if(bleHelper!=null){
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

    private void showDialog2() {
        String tipStr = "请先打开手机蓝牙";
        final MyDialog dialog = new MyDialog(this, tipStr);
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // enable() asks the adapter to switch on without a system prompt and returns at
                // once; the state changes later, and nothing here waits for it.
                mBluetoothAdapter.enable();
            }
        });
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the prompt, because every caller has already returned without
                // acting.
                dialog.dismiss();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Routes the system back key through back(), so an open panel closes before the screen
        // does.
        back();
    }
}
