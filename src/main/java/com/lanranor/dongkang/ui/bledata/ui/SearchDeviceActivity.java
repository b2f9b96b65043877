/*
 * Scans for Bluetooth LE devices whose name contains "DongKang" for up to ten seconds, lists them,
 * and connects to the one the user taps through the shared BleHelper. Progress arrives as
 * broadcasts. Service discovery marks the helper connected and, 700 ms later through mHandler,
 * sends an initial command, saves the device's name and address, posts EvenBoundBracelet and moves
 * to ExerciseActivity. A disconnect releases the helper's resources and reconnects to the chosen
 * device. onCreate must run initView before initData, which needs list_device, and before
 * initListener.
 */
package com.lanranor.dongkang.ui.bledata.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.EvenBoundBracelet;
import com.lanranor.dongkang.ui.adapter.DeviceAdapter;
import com.lanranor.dongkang.ui.bledata.helper.BleHelper;
import com.lanranor.dongkang.utils.LoadingAndWord;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索设备的activity
 */
public class SearchDeviceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SearchDeviceActivity.class.getSimpleName();
    private ImageView im_fanhui;
    private TextView title;
    private ListView list_device;
    private DeviceAdapter mAdapter;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;
    /**
     * Runs on the main thread. Only messages with what == 2, sent by the receiver after discovery,
     * are acted on; the runnable that stops the scan is also posted here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 2) {
                bleHelper.sendCommond("01");
                dialog.dismiss();
                ToastUtil.show(SearchDeviceActivity.this, "连接成功!");
                // device stays null until a list item is tapped, so in that case no name or
                // address is saved.
                if (device != null) {
                    PrefUtil.putString("deviceName", device.getName(), SearchDeviceActivity.this);
                    PrefUtil.putString("deviceAddress", device.getAddress(), SearchDeviceActivity.this);
                }

                Intent intent = new Intent();
                intent.putExtra("bind", true);
                setResult(RESULT_CANCELED, intent);

                EventBus.getDefault().post(new EvenBoundBracelet());

                startActivity(ExerciseActivity.class);
                finish();


            }
            super.handleMessage(msg);
        }
    };
    /**
     * Scan length in milliseconds; 10000 means the delayed stop fires ten seconds after scanning
     * starts.
     */
    private long SCAN_PERIOD = 10000;//搜索10秒


    private List<BluetoothDevice> list1 = new ArrayList<>();
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    // Scan results arrive off the main thread, so adapter changes are posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (device != null) {
                                String name = device.getName();
                                // Results with no name, or with a name lacking "DongKang", are
                                // dropped before they reach the adapter.
                                if (!TextUtils.isEmpty(name)) {
                                    if (name.contains("DongKang")) {
                                        mAdapter.addDevice(device);
                                        mAdapter.notifyDataSetChanged();

                                    }
                                }
                            }
                        }
                    });
                }
            };

    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);

            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device);
        initView();
        initData();
        initListener();
    }

    private boolean unbind;

    private void initData() {
        dialog = new LoadingAndWord(this);
        dialog.setCancelable(false);
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // Scanning starts before mAdapter is created. This works because results go through
        // runOnUiThread, which cannot run them until onCreate, itself on the UI thread, has
        // returned.
        scanLeDevice(true);

        bleHelper = BleHelper.getInstance();
        bleHelper.setContext(this);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        mAdapter = new DeviceAdapter(SearchDeviceActivity.this, list1);
        list_device.setAdapter(mAdapter);

        Intent intent1 = getIntent();
        if (intent1 != null) {
            unbind = intent1.getBooleanExtra("unbind", false);
        }

    }

    /**
     * The receiver's switch handles only the discovery and disconnect actions; the other two are
     * delivered and ignored.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dongkang.ACTION_GATT_CONNECTED");
        intentFilter.addAction("dongkang.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("dongkang.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("dongkang.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }


    private void initListener() {
        im_fanhui.setOnClickListener(this);

        list_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped device is kept in a field so the disconnect branch can reconnect to
                // it. Scanning is stopped before connecting.
                device = list1.get(position);
                LogUtil.e("device name === ", device.getName() + " ?=  device address=== " + device.getAddress());

                //连接设备
                dialog.show();
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                mScanning = false;
                connect(device);

            }
        });
    }

    private BluetoothDevice device;
    private LoadingAndWord dialog;
    private BleHelper bleHelper;

    /**
     * Does nothing if the helper or the device is null; otherwise it starts a connection by
     * address on the UI thread.
     */
    private void connect(final BluetoothDevice device) {
        dialog.setText("正在连接手环...");
        if (bleHelper != null) {
            if (device != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bleHelper.connect(device.getAddress());
                    }
                });

            }
        }
    }

    private void initView() {
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.tv_title);
        list_device = (ListView) findViewById(R.id.list_device);
        title.setText("查找手环");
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
    protected void onDestroy() {

        if (mGattUpdateReceiver != null) {
            unregisterReceiver(mGattUpdateReceiver);
        }
        // Clearing every callback and message cancels both a pending scan stop and a pending what
        // == 2 message, so the bind steps cannot run after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // The delayed stop was just removed, so a scan still running has to be stopped here.
        if (mScanning) {
            scanLeDevice(false);
        }
        if (dialog != null) {
            dialog.dismiss();
        }

        super.onDestroy();
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case "dongkang.ACTION_GATT_SERVICES_DISCOVERED":
                    BleHelper.getInstance().setConnect(true);
                    Message message = mHandler.obtainMessage();
                    message.what = 2;
                    // The bind steps run 700 ms after discovery through the handler, not inside
                    // onReceive.
                    mHandler.sendMessageDelayed(message, 700);
                    break;
                case "dongkang.ACTION_GATT_DISCONNECTED":
                    //断开后释放资源并重连
                    BleHelper.getInstance().releaseResources();
                    BleHelper.getInstance().setConnect(false);
                    // Each disconnect broadcast starts a new connect to the same device for as
                    // long as one has been chosen.
                    if (device != null) {
                        connect(device);
                    }
                    break;
            }
        }
    };
}
