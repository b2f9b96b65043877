/*
 * Drives the step flow from unlock to upload. The test stores the uid, registers a step counter
 * sensor, sends the unlock broadcast, then finds and starts the step service. It then feeds two
 * counter readings and checks the same count in the local database, through the service's binder,
 * and in the server's healthData records. The upload completes later, so the last check waits for
 * a record to appear.
 */
package com.belrofen.step.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.belrofen.step.lib.db.SqliteDbDaoImpl;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.stepLib.ISportStepInterface;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.UserEndpoints;

/** Counting steps: the step sensor's counts are kept per day in the step database and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class StepCountTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void stepsAreCountedStoredAndUploaded() throws Exception {
        final Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500009999", "abc123");
        // The count is uploaded under the user found in the uid preference.
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        Application app = (Application) App.getContext();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // Without a registered step counter sensor, no readings reach the service.
        shadowOf(sensors).addSensor(counter);

        // unlocking the phone starts the step service
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Runs the broadcast's receivers on the main looper so the service start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // the app also starts other services (the audio player): find the step service among them
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
            // A null here means the started services ran out before the step service appeared.
            assertNotNull("the step service was not started", started);
        } while (!VitalityStepService.class.getName().equals(started.getComponent().getClassName()));
        // The start caused by the unlock carries intent_name_boot set to true.
        assertTrue(started.getBooleanExtra("intent_name_boot", false));
        // Robolectric records started services without running them, so the service is built here
        // from the same intent: create, then startCommand.
        VitalityStepService service = Robolectric.buildService(VitalityStepService.class, started).create().startCommand(0, 1).get();

        // the counter counts since boot: the first value only sets the start
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{1000}).build());
        // 1250 minus the starting 1000 gives 250 steps.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{1250}).build());

        // Today's key in the yyyy-MM-dd form the database is queried by.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals("250", new SqliteDbDaoImpl(app).queryByDate(today).getStep());
        ISportStepInterface steps = ISportStepInterface.Stub.asInterface(service.onBind(started));
        // The binder returned by onBind reports the same count.
        assertEquals(250, steps.getCurrTimeSportStep());
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.find("healthData", "uid", me.get("id")).isEmpty();
            }
        });
        assertEquals("250", rule.server.store.find("healthData", "uid", me.get("id")).get(0).get("buNum"));
    }
}
