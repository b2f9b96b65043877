package com.lanranor.dongkang.ui.bledata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.bledata.BluetoothLeService;
import com.lanranor.dongkang.ui.bledata.helper.ExerciseHelper;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * The band page (绑定手环 on the data page): once the band has sent today's data, the days since its
 * data were last uploaded are offered for syncing and, agreed to, uploaded one by one.
 */
@RunWith(RobolectricTestRunner.class)
public class BandSyncTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    private long uid;

    /** The band helper is kept for the app's life: a fresh one, as when the app starts. */
    @Before
    public void freshStart() throws Exception {
        Field helper = ExerciseHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500004343", "abc123");
        uid = ((Number) me.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
    }

    /** The band's reply, as its service hands it on. */
    private static void bandSends(String data) {
        App.getContext().sendBroadcast(new Intent("dongkang.ACTION_DATA_AVAILABLE").putExtra("DATA", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDaysSinceTheLastUploadAreUploadedOnceAgreed() throws Exception {
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DATE, -2);
        final Store store = rule.server.store;
        store.add("bandUpload", Store.record("uid", uid, "dataJson", "[]",
                "addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(twoDaysAgo.getTime())));

        Application app = (Application) App.getContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        ExerciseActivity band = Robolectric.buildActivity(ExerciseActivity.class).setup().get();

        // today's data: the band has none; the app asks when it last uploaded and offers the two days since
        bandSends("43ff");
        assertEquals("你是否需要同步数据", StubServerRule.waitForDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        final ExerciseHelper helper = ExerciseHelper.getHelper(band);
        final TextView progress = (TextView) helper.dialog.findViewById(R.id.tv_word);
        assertTrue(helper.dialog.isShowing());
        assertEquals("同步 " + day(-2) + " 的数据", progress.getText().toString());

        // the band answers for each day asked (no data that day), and each day is uploaded
        bandSends("43ff");
        StubServerRule.waitFor(() -> ("同步 " + day(-1) + " 的数据").contentEquals(progress.getText()));
        bandSends("43ff");
        StubServerRule.waitFor(() -> "同步完成".contentEquals(progress.getText()) && !helper.dialog.isShowing());
        List<Map<String, Object>> uploads = store.find("bandUpload", "uid", uid);
        assertEquals(3, uploads.size());
        assertEquals("[\"43ff\"]", uploads.get(1).get("dataJson"));
        assertEquals("[\"43ff\"]", uploads.get(2).get("dataJson"));
    }

    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }
}
