/*
 * Lists Bluetooth devices by name and address and adds each scanned device only once. addDevice
 * and clear change the list object given to the constructor and do not notify the list view, so
 * the caller must refresh it after either call.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class DeviceAdapter extends CommonAdapter<BluetoothDevice> {

    private List<BluetoothDevice> mLeDevices;

    public DeviceAdapter(Activity activity, List<BluetoothDevice> datas) {
        super(activity, datas);
        mLeDevices = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_device_item, position);
        BluetoothDevice bluetoothDevice = mLeDevices.get(position);
        // Appending "" makes a device with no reported name show as "null" instead of passing null
        // to setText.
        holder.setText(R.id.tv_device_name, bluetoothDevice.getName()+"");
        holder.setText(R.id.tv_device_address, bluetoothDevice.getAddress()+"");
        return holder.getConvertView();
    }

    /**
     * 添加扫描到的设备，已存在的不重复添加
     */
    public void addDevice(BluetoothDevice device) {
        // contains relies on BluetoothDevice.equals, which compares hardware addresses, so
        // repeated scan results for the same device are skipped.
        if (!mLeDevices.contains(device)) {
            mLeDevices.add(device);
        }
    }

    public List<BluetoothDevice> getDeviceList() {
        return mLeDevices;
    }

    /**
     * Empties the caller's list in place; the view keeps its old rows until the caller notifies
     * it.
     */
    public void clear() {
        mLeDevices.clear();
    }
}
