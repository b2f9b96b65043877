/*
 * Walks the band-binding flow from the exercise page through the device scan and back. The test
 * grants location permissions, switches Bluetooth on and binds a real BluetoothLeService instance
 * for the app's bind. It then builds the scan screen from the intent the bind button launched. It
 * feeds one device to every registered scan callback, picks it from the list and broadcasts that
 * services were discovered. Finally it checks that the device's address and name reach prefs and
 * that the exercise page's button label changes once the scan screen's result is delivered.
 */
package com.lanranor.dongkang.ui.bledata.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.bledata.BluetoothLeService;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;

/** Binding the band: found by the scan, picked, and once the band answers it is saved as bound. */
@RunWith(RobolectricTestRunner.class)
public class BandBindTest {

    @Test
    public void theBandFoundByTheScanIsBound() {
        Application app = (Application) App.getContext();
        // Android ties BLE scan results to location permission, so both are granted before any
        // screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), service.onBind(null));

        ExerciseActivity band = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
        TextView bind = (TextView) band.findViewById(R.id.tv_bind2);
        assertEquals("绑定", bind.getText().toString());
        bind.performClick();
        // The bind button starts the scan for a result. Its intent builds the scan screen here and
        // later carries the result back.
        ShadowActivity.IntentForResult search = shadowOf(band).getNextStartedActivityForResult();
        SearchDeviceActivity scan = Robolectric.buildActivity(SearchDeviceActivity.class, search.intent).setup().get();

        // the band answers the scan (the Bluetooth device is Robolectric's stand-in)
        BluetoothDevice found = ShadowBluetoothDevice.newInstance("11:22:33:44:55:66");
        shadowOf(found).setName("DongKang-B1");
        // Each registered callback gets the device with an RSSI of -50 and an empty scan record.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(bluetooth).getLeScanCallbacks()) {
            callback.onLeScan(found, -50, new byte[0]);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) scan.findViewById(R.id.list_device);
        assertEquals(1, list.getAdapter().getCount());
        // A null view and an id of 0 are enough here; the position alone picks the device.
        list.performItemClick(null, 0, 0);

        // the band is connected: its service reports the band's services found (the band is a device)
        app.sendBroadcast(new Intent("dongkang.ACTION_GATT_SERVICES_DISCOVERED"));
        // idleFor also runs messages posted with delays of up to 800 ms, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals("11:22:33:44:55:66", PrefUtil.getString("deviceAddress", "", app));
        assertEquals("DongKang-B1", PrefUtil.getString("deviceName", "", app));

        // The result code is RESULT_CANCELED, yet the label is expected to change, so here the
        // label does not depend on RESULT_OK.
        shadowOf(band).receiveResult(search.intent, Activity.RESULT_CANCELED, shadowOf(scan).getResultIntent());
        assertEquals("解绑", bind.getText().toString());
    }
}
