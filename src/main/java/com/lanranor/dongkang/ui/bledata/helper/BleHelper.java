/*
 * Wraps a bound Bluetooth LE service in a lazily created singleton, and turns hex-string commands
 * into 16-byte frames written to one GATT characteristic. startService and bindService must run
 * first. The connection callback stores the service in a static field that connect, close,
 * releaseResources and the send methods read; each of them does nothing or returns false while
 * that field is null. Every send method looks up the write characteristic again, builds a frame
 * whose last byte is the wrapping sum of the first fifteen, and passes it to the service.
 */
package com.lanranor.dongkang.ui.bledata.helper;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.ui.bledata.BluetoothLeService;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙帮助类
 */
public class BleHelper {
    /**
     * Static, so a service bound through any Activity is seen by every caller of the singleton. It
     * is null until onServiceConnected runs, and set back to null by onServiceDisconnected.
     */
    private static BluetoothLeService mBluetoothLeService;
    private static BleHelper bleHelper;
    /**
     * Changed only through setConnect; nothing in this class derives it from the service's state.
     */
    private boolean connect;
    private Context context;
    /**
     * Records whether the last bindService call succeeded, so unBindService calls unbindService
     * only once per successful bind.
     */
    private boolean bind;
    /**
     * Looked up inside the first GATT service whose UUID string contains fff0.
     */
    public static final String WRITE_UUID = "0000fff6-0000-1000-8000-00805f9b34fb";

    /**
     * 服务连接的回调
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            LogUtil.e("BleHelper onServiceConnected", mBluetoothLeService + "");
            // A failed initialize is only logged; the service reference stays stored, so later
            // calls still reach it.
            if (!mBluetoothLeService.initialize()) {
                LogUtil.e("BleHelper", "蓝牙初始化失败");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
            releaseResources();
        }
    };

    private BleHelper() {
        // Default context, used to build the service intents until setContext replaces it.
        context = App.getContext();
    }

    /**
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * passed the first test from each building an instance.
     */
    public static BleHelper getInstance() {
        if (bleHelper == null) {
            synchronized (BleHelper.class) {
                if (bleHelper == null) {
                    bleHelper = new BleHelper();
                }
            }
        }
        return bleHelper;
    }

    public void setContext(Context context) {
        // Keeps the application context rather than the argument itself, so the singleton does not
        // hold on to an Activity passed here.
        this.context = context.getApplicationContext();
    }

    public void close() {
        if (mBluetoothLeService != null)
            mBluetoothLeService.close("disconnect");
    }

    public boolean connect(String ble) {
        // Returns false without trying while the service is unbound; otherwise the argument goes
        // to the service unchanged and its result is returned.
        if (mBluetoothLeService != null)
            return mBluetoothLeService.connect(ble);
        else return false;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    /**
     * 启动蓝牙服务
     */
    public void startService() {
        if (context != null) {
            Intent bleIntent = new Intent(context, BluetoothLeService.class);
            context.startService(bleIntent);
        }
    }

    /**
     * 绑定蓝牙的服务
     */
    public boolean bindService(Activity activity) {
        if (activity != null) {
            Intent bleIntent = new Intent(context, BluetoothLeService.class);
            // The intent is built from the stored context, but the binding is made through the
            // given Activity. BIND_AUTO_CREATE creates the service even if startService was never
            // called.
            return bind = activity.bindService(bleIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
        return bind = false;
    }

    /**
     * 解绑蓝牙服务
     */
    public void unBindService(Activity activity) {
        // mServiceConnection is final and never null, so the bind flag is the check that matters.
        if (activity != null && mServiceConnection != null && bind) {
            activity.unbindService(mServiceConnection);
            bind = false;
        }
    }

    /**
     * 释放蓝牙服务的资源
     */
    public void releaseResources() {
        if (mBluetoothLeService != null)
            mBluetoothLeService.release("release");
    }

    /**
     * 获取蓝牙服务
     */
    public BluetoothLeService getBluetoothLeService() {
        if (mBluetoothLeService == null) {
            return null;
        }
        return mBluetoothLeService;
    }

    private BluetoothGattCharacteristic getCharacteristic() {
        if (mBluetoothLeService == null) {
            return null;
        }
        BluetoothGattCharacteristic characteristic = null;
        // A null list, such as before services are discovered, leaves characteristic null, which
        // turns every send method into a no-op.
        List<BluetoothGattService> gattServices = mBluetoothLeService.getSupportedGattServices();
        if (gattServices != null) {
            for (BluetoothGattService gKey : gattServices) {
                // The loop stops at the first matching service even if it lacks the WRITE_UUID
                // characteristic; in that case null is returned.
                if (gKey.getUuid().toString().contains("fff0")) { //取fff0服务的写入通道
                    characteristic = gKey.getCharacteristic(UUID.fromString(WRITE_UUID));
                    break;
                }
            }
        }
        return characteristic;
    }

    public void sendCommond(String command1, String command2) {
        BluetoothGattCharacteristic characteristic = getCharacteristic();
        if (characteristic != null) {
            if (mBluetoothLeService != null) {
                mBluetoothLeService.writeCharacter(characteristic, getBytes(command1, command2));
            }
        }
    }

    public void sendCommond2(String command1, String command2) {
        BluetoothGattCharacteristic characteristic = getCharacteristic();
        if (characteristic != null) {
            if (mBluetoothLeService != null) {
                mBluetoothLeService.writeCharacter(characteristic, getBytes2(command1, command2));
            }
        }
    }

    /**
     * 发送命令--一个命令的
     */
    public void sendCommond(String command) {
        BluetoothGattCharacteristic characteristic = getCharacteristic();
        if (characteristic != null) {
            if (mBluetoothLeService != null) {
                mBluetoothLeService.writeCharacter(characteristic, getBytes(command));
            }
        }
    }

    /**
     * 发送命令--多个参数的
     */
    public void sendCommond(String... params) {
        BluetoothGattCharacteristic characteristic = getCharacteristic();
        if (characteristic != null) {
            if (mBluetoothLeService != null) {
                mBluetoothLeService.writeCharacter(characteristic, getBytes3(params));
            }
        }
    }

    private byte[] getBytes(String command1, String command2) {
        // Radix-16 parsing accepts -80 to 7f only, so "80" to "ff" throw NumberFormatException
        // before anything is written.
        byte bb1 = Byte.parseByte(command1, 16);
        byte bb2 = Byte.parseByte(command2, 16);
        byte[] bs = new byte[16];
        byte temp = 0;
        // Covers bytes 0 to 14 only; byte 15 holds the checksum. Example: "01" and "02" give 01
        // 02, then twelve zeros, then 03.
        for (int i = 0; i < 15; i++) {
            if (i == 0)
                bs[0] = bb1;
            else if (i == 1)
                bs[1] = bb2;
            else
                bs[i] = 0;
            // Byte addition wraps. For example, "7f" plus "7f" is 254, which is stored as -2, so
            // bs[15] becomes 0xFE.
            temp += bs[i];
        }
        bs[15] = (byte) (temp & 0xFF);
        return bs;
    }

    private byte[] getBytes2(String command1, String command2) {
        byte bb1 = Byte.parseByte(command1, 16);
        byte bb2 = Byte.parseByte(command2, 16);
        byte[] bs = new byte[16];
        byte temp = 0;
        // Only the first two bytes vary; bytes 2 to 14 are always these fixed values.
        bs[0] = bb1;
        bs[1] = bb2;
        bs[2] = 0;
        bs[3] = 31;
        bs[4] = 38;
        bs[5] = 37;
        bs[6] = 31;
        bs[7] = 34;
        bs[8] = 31;
        bs[9] = 32;
        bs[10] = 39;
        bs[11] = 39;
        bs[12] = 30;
        bs[13] = 31;
        bs[14] = 30;
        for (int i = 0; i < 15; i++) {
            temp += bs[i];
        }
        bs[15] = (byte) (temp & 0xFF);
        return bs;
    }

    /**
     * 命令加上当前的日期和时间
     */
    private byte[] getBytes(String command) {
        Calendar calendar = Calendar.getInstance();
        String year = calendar.get(Calendar.YEAR) + "";
        // Keeps the last two digits of the four-digit year.
        year = year.substring(2, 4);
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
        String hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
        String minute = calendar.get(Calendar.MINUTE) + "";
        String second = calendar.get(Calendar.SECOND) + "";
        byte bb1 = Byte.parseByte(command, 16);
        // Each decimal field is parsed as hex, so its digits appear unchanged in the frame. For
        // example, hour 13 becomes 0x13 (19) and minute 5 becomes 0x05. Month, day, hour, minute
        // and second all stay below 0x80.
        byte bb2 = Byte.parseByte(year, 16);
        byte bb3 = Byte.parseByte(month, 16);
        byte bb4 = Byte.parseByte(day, 16);
        byte bb5 = Byte.parseByte(hour, 16);
        byte bb6 = Byte.parseByte(minute, 16);
        byte bb7 = Byte.parseByte(second, 16);
        byte[] bs = new byte[16];
        byte temp = 0;
        for (int i = 0; i < 15; i++) {
            if (i == 0)
                bs[0] = bb1;
            else if (i == 1)
                bs[1] = bb2;
            else if (i == 2)
                bs[2] = bb3;
            else if (i == 3)
                bs[3] = bb4;
            else if (i == 4)
                bs[4] = bb5;
            else if (i == 5)
                bs[5] = bb6;
            else if (i == 6)
                bs[6] = bb7;
            else
                bs[i] = 0;
            temp += bs[i];
        }
        // Same checksum as the two-argument form, taken over the command byte, six time bytes and
        // eight zeros.
        bs[15] = (byte) (temp & 0xFF);
        return bs;
    }

    /**
     * 多个十六进制参数组成命令，不足6个时第5到11位补0
     */
    private byte[] getBytes3(String... params) {
        // Needs at least five params. Params 5 to 11 fill bytes 5 to 11, missing ones are zero,
        // and anything past index 11 is ignored. Bytes 12 to 14 are always zero.
        byte[] bs = new byte[16];
        byte temp = 0;
        // Every parameter uses the same radix-16 parse, so one out-of-range value aborts the whole
        // send with NumberFormatException.
        bs[0] = Byte.parseByte(params[0], 16);
        bs[1] = Byte.parseByte(params[1], 16);
        bs[2] = Byte.parseByte(params[2], 16);
        bs[3] = Byte.parseByte(params[3], 16);
        bs[4] = Byte.parseByte(params[4], 16);
        for (int i = 5; i <= 11; i++) {
            if (params.length <= i) {
                bs[i] = 0;
            } else {
                bs[i] = Byte.parseByte(params[i], 16);
            }
        }
        bs[12] = 0;
        bs[13] = 0;
        bs[14] = 0;
        // Sums bytes 0 to 14, including the forced zeros, with byte wrap-around, as in the other
        // builders.
        for (int i = 0; i < 15; i++) {
            temp += bs[i];
        }
        bs[15] = (byte) (temp & 0xFF);
        return bs;
    }
}
