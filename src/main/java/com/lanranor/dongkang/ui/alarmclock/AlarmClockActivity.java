/*
 * Lets the user pick a time in 24-hour form and hands it to the device's alarm app through the
 * platform's set-alarm intent, with a fixed label; the back button closes the screen.
 */
package com.lanranor.dongkang.ui.alarmclock;

import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.ToastUtil;

/**
 * 闹钟: picks a time and sets an alarm for it in the phone's clock app (AlarmClock.ACTION_SET_ALARM).
 */
public class AlarmClockActivity extends BaseActivity {

    private TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("闹钟");
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        findViewById(R.id.im_fanhui).setOnClickListener(this);
        findViewById(R.id.tv_set_alarm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.tv_set_alarm:
                Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                // Hour 0–23 and minute 0–59 come straight from the picker, e.g. 7:30 sends 7 and
                // 30.
                intent.putExtra(AlarmClock.EXTRA_HOUR, timePicker.getHour());
                intent.putExtra(AlarmClock.EXTRA_MINUTES, timePicker.getMinute());
                intent.putExtra(AlarmClock.EXTRA_MESSAGE, "东康提醒");
                // The intent is started only when some app handles it, since starting an intent
                // nobody handles throws; otherwise a toast tells the user.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    ToastUtil.show(this, "没有可用的闹钟应用");
                }
                break;
        }
    }
}
