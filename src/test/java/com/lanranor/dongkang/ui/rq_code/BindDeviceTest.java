/*
 * Tests binding a device by its code, typed in or scanned, and the lists that then show bound
 * devices. Each test signs a user in through the uid preference; most open the blood pressure
 * meter page via meterPage(), which uses the first device the stub server offers. The binding
 * tests follow the flow screen by screen: they build each next activity from the Intent the last
 * one started and deliver results by hand. The listing tests seed boundDevice and healthData
 * records, or a wristband address preference, and check the rows of the device lists.
 */
package com.lanranor.dongkang.ui.rq_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.DataEndpoints;
import stubserver.Store;
import stubserver.UserEndpoints;

/** Binding a device by the code on its label, typed in or scanned; an empty code is refused. */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * The signed-in user's record, whose id is used to look up boundDevice records.
     */
    private Map<String, Object> me;

    @Before
    public void signIn() {
        // Creates a user in the stub store and stores its id under the uid preference before any
        // screen is built.
        me = UserEndpoints.addUser(rule.server.store, "13500001212", "abc123");
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
    }

    /** The device page as the data pages open it (the blood pressure meter). */
    private DeviceDetailActivity meterPage() throws Exception {
        Object dId = DataEndpoints.devices(rule.server.store).get(0).get("dId");
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent(App.getContext(), DeviceDetailActivity.class).putExtra("dId", String.valueOf(dId))).setup().get();
        StubServerRule.waitForLoading();
        assertEquals("血压计", ((TextView) detail.findViewById(R.id.id_tv_device_name)).getText().toString());
        return detail;
    }

    /**
     * Native graphics make layout produce real sizes, which the height check and the saved screen
     * picture below rely on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTypedCodeBindsTheMeterAndItIsListed() throws Exception {
        DeviceDetailActivity detail = meterPage();
        // The typed-code screen is built from the Intent the page started, so the page's extras
        // reach it.
        detail.findViewById(R.id.id_tv_input_add).performClick();
        InputCodeAddDeviceActivity input = Robolectric.buildActivity(InputCodeAddDeviceActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        // With nothing typed, submitting is refused with a toast and no request is made.
        input.findViewById(R.id.id_fl_add).performClick();
        assertEquals("设备编码不能为空!", ShadowToast.getTextOfLatestToast());

        ((EditText) input.findViewById(R.id.id_et_input_code)).setText("BP0001");
        // Runs pending main looper work so the typed text is laid out before its height is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(input.findViewById(R.id.id_et_input_code).getHeight() > 0); // the code typed shows
        // Saves a picture of the input screen under the given name, while the typed code is on
        // show.
        ScreenPictures.save(input, "InputCodeAddDeviceActivity");
        input.findViewById(R.id.id_fl_add).performClick();
        StubServerRule.waitForLoading();
        // The first boundDevice record for this user must carry the typed code as sn.
        assertEquals("BP0001", rule.server.store.find("boundDevice", "uid", me.get("id")).get(0).get("sn"));
        // Confirming the success dialog starts the device list screen, which the next step builds
        // from that Intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

        MyDeviceActivity mine = Robolectric.buildActivity(MyDeviceActivity.class, shadowOf(input).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) mine.findViewById(R.id.listView);
        // Polls until the adapter exists and holds one row, because the list loads after setup.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.id_tv_device_name);
        assertEquals("血压计", name.getText().toString());
    }

    @Test
    public void aScannedCodeBindsTheMeterAfterConfirming() throws Exception {
        // Grants camera and storage permissions up front, so tapping scan starts the capture
        // screen rather than asking for permission.
        Application app = (Application) App.getContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceDetailActivity detail = meterPage();
        detail.findViewById(R.id.id_tv_scan_add).performClick();
        // The scan is started for a result, so its request Intent is kept to deliver the result
        // back to the page.
        ShadowActivity.IntentForResult scan = shadowOf(detail).getNextStartedActivityForResult();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        ((EditText) capture.findViewById(R.id.et_code)).setText("BP0002");
        capture.findViewById(R.id.tv_ok).performClick();
        // Hands the capture screen's result Intent back to the page with RESULT_OK, as Android
        // would on return.
        shadowOf(detail).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());

        // A dialog naming the scanned code must appear before anything is bound.
        assertTrue(StubServerRule.waitForDialog().contains("BP0002"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Binding happens only after the dialog is confirmed, and it is asynchronous, so the test
        // polls until a boundDevice record exists.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.find("boundDevice", "uid", me.get("id")).isEmpty();
            }
        });
        assertEquals("BP0002", rule.server.store.find("boundDevice", "uid", me.get("id")).get(0).get("sn"));
    }

    /** A wristband bound on this phone is listed ahead of the meter the server holds. */
    @Test
    public void aWristbandOnThePhoneIsListedWithTheServersMeter() throws Exception {
        Object dId = DataEndpoints.devices(rule.server.store).get(0).get("dId");
        // Binds the meter in the store directly, so this test needs no binding flow.
        rule.server.store.add("boundDevice", Store.record("uid", me.get("id"), "sn", "BP0004", "dId", dId));
        // A stored deviceAddress preference stands for a wristband bound on this phone; it adds a
        // row that no server record backs.
        PrefUtil.putString("deviceAddress", "AA:BB:CC:DD:EE:FF", App.getContext());
        MyDeviceActivity mine = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        final ListView list = (ListView) mine.findViewById(R.id.listView);
        StubServerRule.waitForLoading();
        // Two rows: the wristband from the preference and the meter from the server.
        assertEquals(2, list.getAdapter().getCount());
        // The wristband comes first at position 0 and the server's meter second.
        assertEquals("东康健康手环", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.id_tv_device_name)).getText().toString());
        assertEquals("血压计", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.id_tv_device_name)).getText().toString());
    }

    @Test
    public void aBoundMeterIsListedWithItsLatestReadings() throws Exception {
        Object dId = DataEndpoints.devices(rule.server.store).get(0).get("dId");
        rule.server.store.add("boundDevice", Store.record("uid", me.get("id"), "sn", "BP0003", "dId", dId));
        // One blood pressure reading for this user; its highPressure and lowVoltage values should
        // show on the meter's row.
        rule.server.store.add("healthData", Store.record("uid", me.get("id"), "time", "2024-05-02 08:00:00",
                "highPressure", "118", "lowVoltage", "76"));

        // 绑定设备 (a member's devices), as its data pages open it
        com.lanranor.dongkang.ui.group.BindDeviceActivity devices = Robolectric.buildActivity(
                com.lanranor.dongkang.ui.group.BindDeviceActivity.class).setup().get();
        // The group screen's own list, with a different id from MyDeviceActivity's list.
        final ListView list = (ListView) devices.findViewById(R.id.id_listview_bind);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("血压计", ((TextView) row.findViewById(R.id.id_tv_device_name)).getText().toString());
        // The first value's label reads 收缩压, with 118 from highPressure and 76 from lowVoltage in
        // the two number fields.
        assertEquals("收缩压", ((TextView) row.findViewById(R.id.id_tv_name1)).getText().toString());
        assertEquals("118", ((TextView) row.findViewById(R.id.id_tv_num1)).getText().toString());
        assertEquals("76", ((TextView) row.findViewById(R.id.id_tv_num2)).getText().toString());
    }
}
