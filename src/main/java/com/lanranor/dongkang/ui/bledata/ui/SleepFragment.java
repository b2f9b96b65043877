/*
 * Displays sleep records that arrive as broadcast strings from a Bluetooth device. A receiver
 * registered in initView picks up data-available intents and passes the DATA text to the shared
 * SleepHelper singleton for parsing. Once the helper's running count is a multiple of 96, the
 * helper fills the list, time labels, progress bars and level chart. Tapping the detail row
 * switches between the expanded list and the header. EventBus delivers DayInfo picks, which clear
 * the helper's accumulated state so the next day starts empty.
 */
package com.lanranor.dongkang.ui.bledata.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.DayInfo;
import com.lanranor.dongkang.info.SleepInfo;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui.bledata.helper.ExerciseHelper;
import com.lanranor.dongkang.ui.bledata.helper.SleepHelper;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.MySleepLevelView2;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SleepFragment extends BaseFragment {

    /**
     * True while the sleep list is expanded; open sets it, and close and the no-data DayInfo event
     * clear it.
     */
    private boolean isOpen;
    private ListView mListSleep;
    private ImageView iv_expand;
    private TextView tv_sleep_start_time;
    private TextView tv_sleep_end_time;
    private LinearLayout ll_sleep_detail;
    private MySleepLevelView2 sleep_view;
    private RoundCornerProgressBar pb_deep_progress;
    private RoundCornerProgressBar pb_sleep_progress;
    private RoundCornerProgressBar pb_progress;
    private TextView tv_deep_time;
    private TextView tv_no_sleep_time;
    private TextView tv_sleep_time;
    private TextView tv_qian_sleep_time;
    private LinearLayout ll_head;

    @Override
    protected View initView() {
        // The guard keeps a recreated view from registering this fragment with EventBus a second
        // time; greenrobot EventBus throws on duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view = View.inflate(getActivity(), R.layout.fragment_sleep, null);
        this.mListSleep = (ListView) view.findViewById(R.id.list_sleep);
        // The receiver is attached to the host activity rather than the view, and onDestroy
        // unregisters it.
        mActivity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        tv_sleep_time = (TextView) view.findViewById(R.id.tv_sleep_time);
        tv_sleep_start_time = (TextView) view.findViewById(R.id.tv_sleep_start_time);
        tv_sleep_end_time = (TextView) view.findViewById(R.id.tv_sleep_end_time);
        tv_deep_time = (TextView) view.findViewById(R.id.tv_deep_time);
        tv_qian_sleep_time = (TextView) view.findViewById(R.id.tv_time);
        tv_no_sleep_time = (TextView) view.findViewById(R.id.tv_no_sleep_time);
        sleep_view = (MySleepLevelView2) view.findViewById(R.id.sleep_view);
        pb_deep_progress = (RoundCornerProgressBar) view.findViewById(R.id.pb_deep_progress);
        pb_sleep_progress = (RoundCornerProgressBar) view.findViewById(R.id.pb_sleep_progress);
        pb_progress = (RoundCornerProgressBar) view.findViewById(R.id.pb_progress);
        ll_sleep_detail = (LinearLayout) view.findViewById(R.id.ll_sleep_detail);
        iv_expand = (ImageView) view.findViewById(R.id.iv_expand);
        ll_head = (LinearLayout) view.findViewById(R.id.ll_head);
        // The header starts hidden and appears only when close() runs.
        ll_head.setVisibility(View.GONE);
        return view;
    }


    /**
     * The receiver hears these four actions but acts only on DATA_AVAILABLE, so connect,
     * disconnect and service-discovery broadcasts are ignored.
     */
    private final static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dongkang.ACTION_GATT_CONNECTED");
        intentFilter.addAction("dongkang.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("dongkang.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("dongkang.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        super.initListener();
        ll_sleep_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOpen) {
                    close();
                } else {
                    // isunbind is set by the position-100 DayInfo event, so a day without data
                    // shows a toast instead of expanding an empty list.
                    if(SleepHelper.getHelper().isunbind){
                        ToastUtil.show(mActivity,"暂时没有睡眠数据");
                        return;
                    }
                    open();
                }
            }
        });
    }

    /**
     * Expanding hides the header, shows the list and flips the arrow icon; close() reverses all
     * three.
     */
    private void open() {
        isOpen = true;
        ll_head.setVisibility(View.GONE);
        mListSleep.setVisibility(View.VISIBLE);
        iv_expand.setImageResource(R.drawable.more_up);
    }

    public void close() {
        isOpen = false;
        ll_head.setVisibility(View.VISIBLE);
        mListSleep.setVisibility(View.GONE);
        iv_expand.setImageResource(R.drawable.more_down);
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                return;
            }

            final String action = intent.getAction();

            // Intents without an action, of another action, or lacking a DATA extra fall through
            // with no effect.
            if ("dongkang.ACTION_DATA_AVAILABLE".equals(action)) {
                String data = intent.getStringExtra("DATA");

                if (data != null) {
                    getSleepInfo(data);
                }
            }
        }
    };

    private void getSleepInfo(String data) {
        // While ExerciseHelper reports an upload in progress, the incoming string is dropped and
        // not parsed as sleep data.
        if(ExerciseHelper.getHelper(mActivity).isUpload){
            return;
        }
        SleepHelper helper = SleepHelper.getHelper();
        // splitSleepInfo parses this chunk into the helper and returns its list; getSum then reads
        // the helper's count.
        List<SleepInfo> sleepInfos = helper.splitSleepInfo(data, ll_head);
        int sum = helper.getSum();
        //判断当前睡眠是不是一天的
        if (sum % 96 == 0) {
            // Views are redrawn only on an exact multiple, e.g. a sum of 96 or 192 draws, while
            // 100 leaves the screen as it was.
            helper.setSleepInfo(mActivity, mListSleep, ll_head, sleepInfos);
            helper.setSleepData(tv_sleep_start_time, tv_sleep_end_time, tv_sleep_time, tv_deep_time,
                    tv_qian_sleep_time, tv_no_sleep_time, pb_deep_progress, pb_sleep_progress, pb_progress,
                    mActivity, sleep_view, sleepInfos);
        }
    }

    @Override
    public void onDestroy() {
        // EventBus unregistration here pairs with the registration guarded in initView.
        EventBus.getDefault().unregister(this);
        if (mGattUpdateReceiver != null) {
            mActivity.unregisterReceiver(mGattUpdateReceiver);
        }
        super.onDestroy();
    }

    public void onEventMainThread(DayInfo dayInfo) {
        SleepHelper helper = SleepHelper.getHelper();
        int position = dayInfo.getPosition();
        LogUtil.e("点击的条目 ===", position + "");
        // These lists and totals live in the singleton helper, so they must be emptied before
        // another day's data is parsed. sum restarts at 1 rather than 0.
        helper.mList2.clear();
        helper.list2.clear();
        helper.sleepInfos.clear();
        helper.sum_sleep_time=0;
        helper.sum_time=0;
        helper.sum = 1;
        helper.times.clear();
        if (position == 100) { //100 表示该日期没有睡眠数据，需要清空控件
            // This collapses the list like close() but keeps the header hidden, since there is
            // nothing to summarise.
            isOpen = false;
            iv_expand.setImageResource(R.drawable.more_down);
            mListSleep.setVisibility(View.GONE);
            helper.isunbind = true;
            ll_head.setVisibility(View.GONE);

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        String className = getClass().getName();
        // Umeng page start and end calls are paired in onResume and onPause and keyed by this
        // fragment's class name.
        MobclickAgent.onPageStart(className);
        LogUtil.e("友盟开始fragment" + className, "onResume");
    }
    @Override
    public void onPause() {
        super.onPause();
        String className = getClass().getName();
        MobclickAgent.onPageEnd(className);
        LogUtil.e("友盟结束fragment" + className, "onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The helper is a singleton that outlives this view, so its state is reset whenever the
        // view is torn down.
        SleepHelper.getHelper().reset();
    }

    /**
     * Lets callers check whether the sleep list is currently expanded.
     */
    public boolean isOpen() {
        return this.isOpen;
    }
}
