package com.lanranor.dongkang.ui.bledata.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.DayInfo;
import com.lanranor.dongkang.info.StepInfo;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui.bledata.helper.BleHelper;
import com.lanranor.dongkang.ui.bledata.helper.ExerciseHelper;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.view.CircleProgressBar;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 手环运动页: the band's steps, distance and calories of the day on a ring, the steps per quarter
 * hour on a chart, and the list of walking stretches (folded out with the detail row). It connects
 * to the band saved at binding (connectDevice) and shows what the band sends back; picking another
 * day in ExerciseActivity asks the band for that day.
 */
public class ExerciseFragment extends BaseFragment {

    private boolean isOpen;
    private LinearLayout ll_head;
    private TextView tv_step;
    private TextView tv_distance;
    private TextView tv_calorie;
    private CircleProgressBar pb_circleBar;
    private LineChart line_chart;
    private LinearLayout ll_exercise_detail;
    private ImageView iv_expand;
    private ListView list_exercise;
    private ExerciseHelper helper;
    private final Handler handler = new Handler();
    /** connectDevice was called before the fragment was on its screen: connect once it is. */
    private boolean connectWanted;

    @Override
    protected View initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mActivity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        view = View.inflate(mActivity, R.layout.fragment_exercise, null);
        ll_head = (LinearLayout) view.findViewById(R.id.ll_head);
        tv_step = (TextView) view.findViewById(R.id.tv_step);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        tv_calorie = (TextView) view.findViewById(R.id.tv_calorie);
        pb_circleBar = (CircleProgressBar) view.findViewById(R.id.pb_circleBar);
        line_chart = (LineChart) view.findViewById(R.id.line_chart);
        ll_exercise_detail = (LinearLayout) view.findViewById(R.id.ll_exercise_detail);
        iv_expand = (ImageView) view.findViewById(R.id.iv_expand);
        list_exercise = (ListView) view.findViewById(R.id.list_exercise);
        return view;
    }

    @Override
    protected void initData() {
        helper = ExerciseHelper.getHelper(mActivity);
        helper.initProgressInfo(pb_circleBar);
        if (connectWanted) {
            connectDevice();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        ll_exercise_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    close();
                } else {
                    open();
                }
            }
        });
    }

    /**
     * Starts the band service and connects to the band saved at binding ("deviceAddress"), once
     * the service is bound (and, when called before the page is shown, once it is).
     */
    public void connectDevice() {
        connectWanted = getActivity() == null;
        if (connectWanted) {
            return;
        }
        final BleHelper bleHelper = BleHelper.getInstance();
        bleHelper.startService();
        bleHelper.bindService(getActivity());
        final String address = PrefUtil.getString("deviceAddress", "", getActivity());
        if (TextUtils.isEmpty(address)) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!bleHelper.connect(address)) {
                    LogUtil.e(TAG, "连接手环失败 " + address);
                }
            }
        }, 500);
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("dongkang.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                BleHelper.getInstance().setConnect(true);
                // Sets the band's clock; it answers "01" and the helper asks on for the data.
                BleHelper.getInstance().sendCommond("01");
            } else if ("dongkang.ACTION_GATT_DISCONNECTED".equals(action)) {
                BleHelper.getInstance().setConnect(false);
            } else if ("dongkang.ACTION_DATA_AVAILABLE".equals(action)) {
                String data = intent.getStringExtra("DATA");
                if (data != null && data.length() >= 2) {
                    showData(data);
                }
            }
        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dongkang.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("dongkang.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("dongkang.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    private void showData(String data) {
        helper = ExerciseHelper.getHelper(mActivity);
        List<StepInfo> stepInfos = helper.getExerciseInfos(data, line_chart);
        if (helper.isCurrentData) {
            helper.setProgressInfo(tv_step, tv_distance, tv_calorie, pb_circleBar,
                    helper.currentStepNum, helper.currentCalorie, helper.currentDistance);
        }
        helper.setExerciseInfo(line_chart, list_exercise, stepInfos);
    }

    /**
     * 0 is today and n the day n days ago: the band is asked for that day's stretches. 100 (the
     * band was unbound) clears the page.
     */
    public void onEventMainThread(DayInfo dayInfo) {
        int position = dayInfo.getPosition();
        helper.reset();
        helper = ExerciseHelper.getHelper(mActivity);
        if (position == 100) {
            tv_step.setText("0");
            tv_distance.setText("");
            tv_calorie.setText("");
            list_exercise.setAdapter(null);
            close();
            return;
        }
        helper.isToday = position == 0;
        BleHelper.getInstance().sendCommond("43", Integer.toHexString(position));
    }

    private void open() {
        isOpen = true;
        ll_head.setVisibility(View.GONE);
        list_exercise.setVisibility(View.VISIBLE);
        iv_expand.setImageResource(R.drawable.more_up);
    }

    public void close() {
        isOpen = false;
        ll_head.setVisibility(View.VISIBLE);
        list_exercise.setVisibility(View.GONE);
        iv_expand.setImageResource(R.drawable.more_down);
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        mActivity.unregisterReceiver(mGattUpdateReceiver);
        handler.removeCallbacksAndMessages(null);
        BleHelper.getInstance().unBindService(mActivity);
        super.onDestroy();
    }
}
