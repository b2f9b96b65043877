/*
 * Holds one GATT connection to the band for screens bound in the same process. Call initialize to
 * get the Bluetooth adapter, then connect; on connection the callback asks for service discovery,
 * and once discovery succeeds every notifying characteristic is turned on and the discovered
 * action goes out. From then on each characteristic change is broadcast with its bytes as hex,
 * while writeCharacter sends values back. close only disconnects and keeps the connection object;
 * release also frees it.
 */
package com.lanranor.dongkang.ui.bledata;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lanranor.dongkang.utils.LogUtil;

import java.util.List;

/**
 * 手环蓝牙服务: connects to the band over GATT and tells the screens what happens by broadcast
 * (dongkang.ACTION_GATT_CONNECTED / _DISCONNECTED / _SERVICES_DISCOVERED, and
 * dongkang.ACTION_DATA_AVAILABLE with the band's packet as lower-case hex in "DATA"). Commands go to
 * the band through writeCharacter; its replies arrive as characteristic changes.
 */
public class BluetoothLeService extends Service {

    private static final String TAG = "BluetoothLeService";
    public static final String ACTION_GATT_CONNECTED = "dongkang.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "dongkang.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "dongkang.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "dongkang.ACTION_DATA_AVAILABLE";

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;

    /**
     * Handed out by onBind so a client in the same process can call the service's methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED, null);
                // Discovery is asked for right after connecting; its result arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On a failed discovery nothing is turned on or broadcast, so listeners never hear
            // that the link is ready.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The band answers on the notify characteristics of its services.
                for (BluetoothGattService service : gatt.getServices()) {
                    for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                        if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                            gatt.setCharacteristicNotification(c, true);
                        }
                    }
                }
                broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcast(ACTION_DATA_AVAILABLE, characteristic.getValue());
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // When clients unbind, the band is disconnected, but the connection object stays until
        // release or the next connect.
        close("unbind");
        return super.onUnbind(intent);
    }

    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        // False when the device has no Bluetooth adapter; connect then always returns false.
        return bluetoothAdapter != null;
    }

    /** Connects to the band at address; false when Bluetooth is not set up or there is no such device. */
    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) {
            return false;
        }
        BluetoothDevice device;
        try {
            device = bluetoothAdapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "地址无效 " + address);
            return false;
        }
        if (bluetoothGatt != null) {
            // A previous connection is closed first so each connect leaves one connection open;
            // autoConnect false asks for a direct connection now.
            bluetoothGatt.close();
        }
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        return bluetoothGatt != null;
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Null before any connect or after release.
        return bluetoothGatt == null ? null : bluetoothGatt.getServices();
    }

    public void writeCharacter(BluetoothGattCharacteristic characteristic, byte[] value) {
        // Without a connection the write is dropped with no error.
        if (bluetoothGatt == null) {
            return;
        }
        characteristic.setValue(value);
        bluetoothGatt.writeCharacteristic(characteristic);
    }

    /** Disconnects from the band (why: for the log). */
    public void close(String why) {
        LogUtil.e(TAG, "close " + why);
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    /** Disconnects and lets go of the connection (why: for the log). */
    public void release(String why) {
        LogUtil.e(TAG, "release " + why);
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /**
     * The connection and discovery actions pass null and go out with no DATA extra.
     */
    private void broadcast(String action, byte[] data) {
        Intent intent = new Intent(action);
        if (data != null) {
            StringBuilder hex = new StringBuilder();
            for (byte b : data) {
                // Masking with 0xFF keeps bytes above 0x7F from turning negative: byte 0xAB is
                // -85, masked it is 171 and prints as "ab", so the bytes 01 AB become "01ab".
                hex.append(String.format("%02x", b & 0xFF));
            }
            intent.putExtra("DATA", hex.toString());
        }
        sendBroadcast(intent);
    }
}
