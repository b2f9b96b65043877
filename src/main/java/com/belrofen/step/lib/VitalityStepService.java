/*
 * A started, sticky service that counts steps. onCreate loads the stored count for today before
 * registering the sensor listener, so the first events add to that count. Each sensor event first
 * switches to the new day if the date has changed, then adds the steps. When the count changes it
 * stores it in a row keyed by date and tries a throttled upload. The binder reads the same
 * todaySteps and sensor fields that onSensorChanged and onCreate set.
 */
package com.belrofen.step.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.belrofen.step.lib.db.SpliteDbDao;
import com.belrofen.step.lib.db.SqliteDbDaoImpl;
import com.belrofen.step.lib.db.StepInfo;
import com.lanranor.dongkang.stepLib.ISportStepInterface;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 计步服务: counts the day's steps from the step counter sensor (or, without one, the step
 * detector), keeps them per date in stepInfo (one row a date) and uploads the day's count as the
 * user's 步数 (buNum), at most once a minute. Bound, it answers ISportStepInterface.
 */
public class VitalityStepService extends Service implements SensorEventListener {

    private static final String TAG = "VitalityStepService";
    private static final String UPLOAD_URL = "https://api.healthapp.example/json/saveOneBodyMeta.htm";
    /**
     * One minute in milliseconds.
     */
    private static final long UPLOAD_INTERVAL = 60 * 1000;

    private SensorManager sensorManager;
    private Sensor sensor;
    private SpliteDbDao dao;
    /**
     * The yyyy-MM-dd date that todaySteps belongs to, as produced by date().
     */
    private String today;
    private long todaySteps;
    /** The step counter's last value (it counts since boot); -1 until the first event. */
    private float lastCounter = -1;
    /**
     * Starts at 0, so the first change after sign-in uploads at once.
     */
    private long lastUpload;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public long getCurrTimeSportStep() {
            return todaySteps;
        }

        @Override
        public boolean isSupportStepCounter() {
            return sensor != null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        dao = new SqliteDbDaoImpl(this);
        loadDay(date());
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The counter reports a running total; the detector fallback sends one event per step,
        // with value 1.0.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            LogUtil.e(TAG, "没有计步传感器");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e(TAG, "start, boot=" + (intent != null && intent.getBooleanExtra("intent_name_boot", false)));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        String date = date();
        // After midnight, loadDay resets todaySteps to the new date's row, or 0. lastCounter is
        // kept, so steps taken since the last event before midnight count toward the new day.
        if (!date.equals(today)) {
            loadDay(date);
        }
        long before = todaySteps;
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            float counter = event.values[0];
            // The counter restarts at boot: a value below the last one starts a new run.
            if (lastCounter >= 0 && counter >= lastCounter) {
                todaySteps += (long) (counter - lastCounter);
            }
            lastCounter = counter;
        } else if (event.values[0] == 1.0f) {
            todaySteps++;
        }
        // The database is written and an upload tried only when the count actually changed.
        if (todaySteps != before) {
            save();
            upload();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    private void loadDay(String date) {
        today = date;
        StepInfo info = dao.queryByDate(date);
        // The count is stored as decimal text.
        todaySteps = info == null ? 0 : Long.parseLong(info.getStep());
    }

    private void save() {
        StepInfo info = new StepInfo();
        info.setDate(today);
        info.setStep(String.valueOf(todaySteps));
        // Updating an existing row and adding one only when it is missing keeps one row per date.
        if (dao.queryByDate(today) == null) {
            dao.addStep(info);
        } else {
            dao.updateStep(info, today);
        }
    }

    private void upload() {
        long uid = PrefUtil.getLong("uid", 0, this);
        long now = System.currentTimeMillis();
        // A uid of 0 means nobody is signed in; the interval check allows at most one request per
        // minute.
        if (uid == 0 || now - lastUpload < UPLOAD_INTERVAL) {
            return;
        }
        // The time is set before the request, so a failed upload also waits out the interval.
        lastUpload = now;
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("data", "buNum");
        params.put("value", todaySteps);
        HttpUtil.postNoToast(this, UPLOAD_URL, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + " 上传步数", result);
            }

            @Override
            public void onError(Exception error, String msg) {
                // Tried again with the next step after the interval.
                LogUtil.e(TAG + " 上传步数失败", msg);
            }
        });
    }

    private static String date() {
        // Same format as the stored row dates, so queryByDate finds the row written by save.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
