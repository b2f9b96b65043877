/*
 * Receives sleep packets from a Bluetooth device as hex strings through a broadcast receiver,
 * keeps them per day, and after every 96th packet turns them into totals, progress bars, a record
 * list and a coloured sleep bar. Each data packet carries a 15-minute slot index, an asleep flag
 * and eight one-byte sleep values. splitSleepInfo stores every data packet and passes the asleep
 * ones to getSleepInfo. setSleepInfo then runs getExerciseInfo over the stored packets before
 * setSleepData draws the results. EventBus events reset the day's accumulators when another day is
 * picked, and pause intake while an upload runs.
 */
package com.lanranor.dongkang.ui.bledata.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.DayInfo;
import com.lanranor.dongkang.info.SleepInfo;
import com.lanranor.dongkang.info.SleepInfo2;
import com.lanranor.dongkang.info.UploadEvent;
import com.lanranor.dongkang.ui.adapter.SleepAdapter;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui.bledata.helper.BleHelper;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.MySleepLevelView2;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SleepFragment1 extends BaseFragment {
    private ListView mListSleep;//睡眠记录的list

    private TextView tv_sleep_time;//总的睡眠时长
    private TextView tv_sleep_start_time;//入睡的时间点
    private TextView tv_sleep_end_time;// 结束睡眠的时间点
    private TextView tv_deep_time;// 深睡的时长
    private TextView tv_qian_sleep_time;
    private TextView tv_no_sleep_time;//未入睡的时间
    private MySleepLevelView2 sleep_view;//睡眠的view

    private RoundCornerProgressBar pb_deep_progress;//深度睡眠的进度条
    private RoundCornerProgressBar pb_sleep_progress;//浅度睡眠的进度条
    private RoundCornerProgressBar pb_progress;// 醒着的进度条
    private LinearLayout ll_sleep_detail;//睡眠的详情
    private LinearLayout ll_deep_time;// 深度睡眠时长的布局
    private LinearLayout ll_qian_time;// 浅度时长的布局
    private LinearLayout ll_no_time;// 醒着的布局
    private LinearLayout rl_sleep_detail;// 睡眠详情的布局
    private ImageView iv_expand;// 展开睡眠的ImageView
    private LinearLayout ll_head;//详情的头部布局
    /**
     * True while the record list is expanded; open and close keep it in step with the list, header
     * and arrow icon.
     */
    private boolean isOpen;
    private BleHelper bleDao;
    /**
     * Grows by 15 in getSleepInfo for each asleep slot whose eight values are not all zero.
     */
    private int sum_sleep_time;// 睡眠的时长 （深睡+浅睡）
    /**
     * Grows by 15 in getExerciseInfo for each stored packet inside the first-to-last asleep slot
     * range, whatever its flag; awake time is this minus sum_sleep_time.
     */
    private int sum_time; // 总的时长
    private SleepInfo sleepInfo;
    private SleepInfo sleepInfo2;
    private  SleepAdapter adapter;
    private SleepInfo info;
    private int startX;
    private int startY;
    private List<String> sList = new ArrayList<>();
    private List<Integer> iList = new ArrayList<>();
    private List<SleepInfo> sleepInfos = new ArrayList<>();
    private List<SleepInfo> mList = new ArrayList<>();
    private List<SleepInfo2> sleepList = new ArrayList<>();
    /**
     * Only data packets are acted on; connect and disconnect broadcasts match the filter but fall
     * through both branches, and data is dropped while an upload is marked as running.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("dongkang.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // 服务发现时不处理
            } else if ("dongkang.ACTION_DATA_AVAILABLE".equals(action)) {
                String s = intent.getStringExtra("DATA");
                if (s != null && !isUpload){
                    LogUtil.e("蓝牙返回的数据 ====",s+"");
                    splitSleepInfo(s);
                }

            }
        }
    };
    /**
     * Starts at 1 so the check in splitSleepInfo fires on the 96th, 192nd and later packet with
     * prefix 43; 96 slots of 15 minutes make 1440 minutes, one day.
     */
    private int sum = 1; // 收到的数据包计数
    /**
     * Every packet with bytes 43 f0, asleep or awake, kept so getExerciseInfo can walk them again
     * on each refresh.
     */
    private List<String> mDatas = new ArrayList<>();
    private int timeIndex;
    private int awake_time = 0; // 醒着的时长
    private List<SleepInfo> mList2 = new ArrayList<>();
    int ii = 1;
    int s = 0;
    /**
     * Slot indices of packets flagged asleep, in arrival order; the first and last entries bound
     * the night for both the time labels and the bar.
     */
    private List<Integer> times = new ArrayList<>();
    /**
     * Set from UploadEvent; while true, incoming data packets are ignored.
     */
    private boolean isUpload; //是否正在上传数据
    @Override
    protected View initView() {
        // Registers with EventBus only if not yet registered, so a repeated initView does not
        // subscribe twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view = View.inflate(getActivity(), R.layout.fragment_sleep, null);
        mListSleep = (ListView) view.findViewById(R.id.list_sleep);
        // Registered on the activity and undone in onDestroy; data packets reach splitSleepInfo
        // from here.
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
        ll_deep_time = (LinearLayout) view.findViewById(R.id.ll_deep_time);
        ll_qian_time = (LinearLayout) view.findViewById(R.id.ll_qian_time);
        ll_no_time = (LinearLayout) view.findViewById(R.id.ll_no_time);
        rl_sleep_detail = (LinearLayout) view.findViewById(R.id.rl_sleep_detail);
        iv_expand = (ImageView) view.findViewById(R.id.iv_expand);
        ll_head = (LinearLayout) view.findViewById(R.id.ll_head);
        // The header stays hidden until setSleepInfo finds asleep data.
        ll_head.setVisibility(View.GONE);
        return view;
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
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
        ll_sleep_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOpen) {
                    close();
                } else {
                    // isunbind stays true until a refresh finds asleep slots, so the list cannot
                    // be opened before there is data to show.
                    if(isunbind){
                        ToastUtil.show(mActivity, "暂时没有睡眠数据");
                        return;
                    }
                    open();
                }
            }
        });
        super.initListener();
    }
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
    /**
     * Max is set before progress so the value is measured against the new total.
     */
    private void progressChange(RoundCornerProgressBar pb_deep_progress, int sum_sleep_time, int i) {
        pb_deep_progress.setMax(sum_sleep_time);
        pb_deep_progress.setProgress(i);
    }
    private void splitSleepInfo(String s) {
        LogUtil.e("睡眠页面 ====",s+"");
        // Packets are hex strings: characters 0-1 are the type, 2-3 a sub-type, 10-11 the slot
        // index, 12-13 the flag (ff asleep, 00 awake) and 14-29 eight sleep values; the string
        // must reach 14 characters before any check, and 30 for data packets.
        String substring = s.substring(0, 2);
        String substring2 = s.substring(12, 14);
        LogUtil.e("splitExerciseInfo ",substring2+"");
        if ("43".equals(substring)) {
            String substring1 = s.substring(2, 4);
            LogUtil.e("substring1 ===",substring1);
            if ("f0".equals(substring1)) {
                // Two hex digits give slots 0 to 255; each is 15 minutes, so slot 32 starts at 32
                // * 15 = 480 minutes, 08 : 00.
                timeIndex = Integer.valueOf(s.substring(10, 12), 16);
                String substring3 = s.substring(14, 30);
                mDatas.add(s);//把有数据的,包括空的也加进去
                // Only asleep packets go into times and sleepInfos; awake ones wait in mDatas for
                // the bar.
                if("ff".equals(substring2)){
                    getSleepInfo(s); //获取睡眠信息
                }
            } else if ("ff".equals(substring1)) {
                LogUtil.e("没有数据 ==",s);
                isunbind = true;
                ll_head.setVisibility(View.GONE);
            }
            // 每收到96条数据刷新一次
            if (sum % 96 == 0) {
                setSleepInfo();
            }
            LogUtil.e("sum====",sum + " ; sleepList  size ==" + sleepList.size());
            // Counted only for packets with prefix 43; other packets neither count nor trigger a
            // refresh.
            sum++;
        }
    }
    private void setSleepInfo() {
        if (sleepInfos.size() <= 0) {
            isunbind = true;
            ll_head.setVisibility(View.GONE);
        }else{
            isunbind = false;
            ll_head.setVisibility(View.VISIBLE);
        }
        LogUtil.e("数据集合大小mDatas size===",mDatas.size()+"");
        // Fills list2 and sum_time before setSleepData reads them, so this call must come first.
        getExerciseInfo(mDatas);
        // The adapter is built once on the live sleepInfos list; later refreshes only notify it.
        if (adapter == null) {
            adapter = new SleepAdapter(getActivity(), sleepInfos);
            mListSleep.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        setSleepData(sleepInfos);
    }

    private boolean isunbind = true; // 未绑定的
    private void getExerciseInfo(List<String> s) {

        for (String str : s) { //整个睡眠的
            String sleep00 = str.substring(12, 14);
            int timeIndex = Integer.valueOf(str.substring(10, 12), 16);
            LogUtil.e("睡眠数据集合大小====", times.size() + "");
            LogUtil.e("深睡浅睡数据集合大小====", sleepInfos.size() + "");
            // With no asleep slot recorded yet, no packet is used, so list2 stays empty and
            // sum_time stays 0.
            if (times.size() > 0){
                    // 只处理第一个和最后一个睡眠时间点之间的数据
                    if (timeIndex < times.get(0) || timeIndex > times.get(times.size() - 1)) {
                        continue;
                    }


                // Added for every packet in range, whatever its flag, so awake slots inside the
                // night add to the total.
                sum_time += 15;
                int sum  =  times.get(times.size()- 1);

                    String format = times.get(0)* 15 / 60 + " ： " + times.get(0) * 15 % 60;
                    String format4 = times.get(times.size() - 1) * 15 / 60 + " ： " + times.get(times.size() - 1)* 15 % 60;
                        LogUtil.e("运动---睡眠的结束时间 =====", sum * 15 / 60 + " : " + sum* 15 % 60);
                int endTime = (sum)* 15;
                LogUtil.e("运动---睡眠开始时间 =====", timeIndex* 15 / 60 + " : " + timeIndex * 15 % 60);
                int sTime = (timeIndex)* 15;

                String subStr = str.substring(14, 30);
                LogUtil.e("运动睡眠数据========", str);
                            // Each packet appends eight entries to list2 in stored order: all-zero
                            // asleep packets and awake packets add the marker 666, other asleep
                            // packets their eight values, and a packet with any other flag adds
                            // nothing.
                            if ("ff".equals(sleep00)) { //睡觉
                                if ("0000000000000000".equals(subStr)){
                                    for (int i = 0; i < subStr.length() / 2; i++) {
                                        list2.add(666L);
                                    }
                                }else{
                                    splitStr2(subStr);
                                }

                            } else if ("00".equals(sleep00)) { //醒着
                                    for (int i = 0; i < subStr.length() / 2; i++) {
                                        list2.add(666L);
                                    }
                            }
                    }
        }
    }
    /**
     * Fills the time labels, the three durations and bars, and the segment list behind the sleep
     * bar; returns at once when there is no asleep data.
     */
    private void setSleepData(List<SleepInfo> list) {
        if (list.size() <= 0)
            return;
        // times is not empty here, since each entry in sleepInfos was added right after its slot
        // went into times.
        SleepInfo sleep = list.get(0);

        SleepInfo sleep1 = list.get(list.size() - 1);
        String shour;
        String sminute;
        String ehour;
        String eminute;
        // Start is the beginning of the first asleep slot, padded to two digits: slot 92 gives
        // 1380 minutes, 23 : 00.
        if (times.get(0) * 15 / 60 < 10) {
            shour = "0" + times.get(0) * 15 / 60;
        } else {
            shour = times.get(0) * 15 / 60 + "";
        }
        if (times.get(0) * 15 % 60 < 10) {
            sminute = "0" + times.get(0) * 15 % 60;

        } else {
            sminute = times.get(0) * 15 % 60 + "";
        }

        // End adds 15 to mark the close of the last asleep slot: slot 27 gives 27 * 15 + 15 = 420
        // minutes, 07 : 00, and slot 95 gives 24 : 00.
        if ((times.get(times.size() - 1) * 15+15)/60 < 10) {
            ehour = "0" + (times.get(times.size() - 1) * 15+15)/60;
        } else {
            ehour= (times.get(times.size() - 1) * 15+15)/60 + "";
        }
        if ((times.get(times.size() - 1) * 15+15)%60 < 10) {
            eminute = "0" + (times.get(times.size() - 1) * 15+15)%60;
        } else {
            eminute = (times.get(times.size() - 1) * 15+15)%60 + "";
        }

        // Hours 12 and above get the afternoon label and lower hours the morning one; the hour
        // stays in 24-hour form, so 23 : 00 reads afternoon 23 : 00.
        int dissproc = Integer.valueOf(shour) / 12;
        int dissproc2 = Integer.valueOf(ehour) / 12;

        if(dissproc == 0){
            tv_sleep_start_time.setText("上午" + shour + " : " + sminute);
        }else{
            tv_sleep_start_time.setText("下午" + shour + " : " + sminute);
        }
        if(dissproc2 == 0){
            tv_sleep_end_time.setText("上午" + ehour + " : " + eminute);
        }else{
            tv_sleep_end_time.setText("下午" + ehour + " : " + eminute);
        }
        String sleep_hour;
        // sum_sleep_time 465 gives "07" and "45"; unlike the durations below, a zero minute here
        // shows as "00".
        if (sum_sleep_time / 60 < 10) {
            sleep_hour = "0" + sum_sleep_time / 60;
        } else {
            sleep_hour = sum_sleep_time / 60 + "";
        }
        String sleep_minute;
        if (sum_sleep_time % 60 < 10) {
            sleep_minute = "0" + sum_sleep_time % 60;
        } else {
            sleep_minute = sum_sleep_time % 60 + "";
        }
        tv_sleep_time.setText("睡眠" + sleep_hour + "小时" + sleep_minute + "分钟");
        int count = 0;
        int size1 = 0;
        for (int i = 0; i < list.size(); i++) {
            SleepInfo sleepInfo = list.get(i);
            List<Long> list1 = sleepInfo.list;
            size1 += list1.size();
            for (int j = 0; j < list1.size(); j++) {
                long l = list1.get(j);
                // Values from 1 to 64 count as deep sleep, each as 15/8 minutes below, so 40 such
                // values give 75 minutes, "01小时15分钟".
                if (l >= 1 && l <= 64) {
                    count++;
                }
            }
        }

        LogUtil.e("睡眠长度大小 ===", size1 + "");
        // Multiplying before dividing keeps small counts: 3 values give 45 / 8 = 5 minutes rather
        // than 0.
        int deep = count * 15 / 8;
        String deep_hour;
        if (deep / 60 < 10) {
            deep_hour = "0" + deep / 60;
        } else {
            deep_hour = deep / 60 + "";
        }

        String deep_minute;
        if (deep % 60 < 10) {
            // A whole-hour result shows its minutes as "0", not "00", so 120 minutes reads
            // "02小时0分钟"; when the hour is "00" only minutes are shown.
            if(deep % 60 == 0){
                deep_minute = deep % 60 + "";
            }else{
                deep_minute = "0" + deep % 60;
            }
        } else {
            deep_minute = deep % 60 + "";
        }
        LogUtil.e("深度睡眠时间 ===", deep_hour + " : " + deep_minute);
        if ("00".equals(deep_hour)) {
            tv_deep_time.setText(deep_minute + "分钟");
        } else {
            tv_deep_time.setText(deep_hour + "小时" + deep_minute + "分钟");
        }

        // Light sleep is the asleep time deep sleep does not cover: sum_sleep_time 465 less deep
        // 75 gives 390, "06小时30分钟".
        int qian = sum_sleep_time -deep;

        String qian_hour;
        if (qian / 60 < 10) {
            qian_hour = "0" + qian / 60;
        } else {
            qian_hour = qian / 60 + "";
        }

        String qian_minute;
        if (qian % 60 < 10) {
            if(qian % 60 == 0){
                qian_minute = qian % 60 + "";
            }else{
                qian_minute = "0" + qian % 60;
            }
        } else {
            qian_minute = qian % 60 + "";
        }
        if ("00".equals(qian_hour)) {
            tv_qian_sleep_time.setText(qian_minute + "分钟");
        } else {
            tv_qian_sleep_time.setText(qian_hour + "小时" + qian_minute + "分钟");
        }
        // Counts in-range slots that added nothing to sum_sleep_time, e.g. sum_time 480 less 465
        // gives 15 minutes.
        awake_time = sum_time - sum_sleep_time;
        LogUtil.e("setSleepData====","awake_time====" +awake_time +" ; sum_sleep_time ==" +sum_sleep_time + " ; sum_time ==" +sum_time);
        String awake_hour;
        if (awake_time/ 60 < 10) {
            awake_hour = "0" + awake_time / 60;
        } else {
            awake_hour = awake_time / 60 + "";
        }
        String awake_minute;
        if (awake_time% 60 < 10) {
            if(awake_time % 60 == 0){
                awake_minute = awake_time % 60 + "";
            }else{
                awake_minute = "0" + awake_time % 60;
            }
        } else {
            awake_minute = awake_time % 60 + "";
        }

        if ("00".equals(awake_hour)) {
            tv_no_sleep_time.setText(awake_minute + "分钟");
        } else {
            tv_no_sleep_time.setText( awake_hour + "小时" +awake_minute + "分钟");
        }




        // All three bars share sum_sleep_time as their maximum.
        progressChange(pb_deep_progress,sum_sleep_time,deep);
        progressChange(pb_sleep_progress,sum_sleep_time,qian);
        progressChange(pb_progress,sum_sleep_time,awake_time);

        WindowManager but = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = but.getDefaultDisplay();
        // Bar width is the screen width less 32 dp, split evenly over list2's entries: 1000 pixels
        // over 200 entries gives 5 pixels each, so entry 3 spans 15 to 20.
        int width = display.getWidth() - DensityUtil.dp2px(mActivity,32);
        LogUtil.e("width ====",width + "");
        double v = (double) width / (double) list2.size();
        LogUtil.e("scaleWidth ===",v+"");
        LogUtil.e("list2 size ====",list2.size()-8 + "");
        // Each entry becomes one segment coloured by value: the 666 marker, deep values 1 to 64,
        // or anything else including 0 and values above 64, each with its own colour; an empty
        // list2 adds no segments.
        for (int j = 0; j < list2.size(); j++) {
            Long l = list2.get(j);
            LogUtil.e("j============" +j,l+"");

            if(l == 666L){
                info = new SleepInfo();
                info.startTime = (int) (j * v);
                info.endTime = (int) (j * v + v);
                info.color = Color.parseColor("#BCC6FB");
                mList2.add(info);
            }else if(l >= 1 && l <= 64){
                info = new SleepInfo();
                info.startTime = (int) (j * v);
                info.endTime = (int) (j * v + v);
                info.color = Color.parseColor("#7281E0");
                mList2.add(info);
            }else {
                info = new SleepInfo();
                info.startTime = (int) (j * v);
                info.endTime = (int) (j * v + v);
                info.color = Color.parseColor("#99A5FF");
                mList2.add(info);
            }
        }

        // The callback hands the view mList2 itself, so clearing it in the DayInfo handler empties
        // what the view reads.
        sleep_view.setOnListener(new MySleepLevelView2.Interf() {
            @Override
            public List<SleepInfo> getPassages() {
                return mList2;
            }
        });
    }
    /**
     * Records one asleep packet: its slot always goes into times, but only a packet with some
     * non-zero value adds 15 minutes and a SleepInfo for that slot, e.g. slot 92 spans minutes
     * 1380 to 1395.
     */
    private void getSleepInfo(String s) {

        if (TextUtils.isEmpty(s))
            return;
        timeIndex = Integer.valueOf(s.substring(10, 12), 16);

        times.add(timeIndex);

        LogUtil.e("睡眠timeIndex == ", timeIndex * 15 / 60 + " : " + timeIndex * 15 % 60);
        String info = s.substring(14, 30);
        LogUtil.e("getSleepInfo == ", info);
        List<Long> longs = null;
        if (!"0000000000000000".equals(info)) { // 有数据才加15
            sum_sleep_time += 15;

            LogUtil.e("睡眠数据 info===", info + "");
            longs = splitStr(info); // 拆分数据
        }
        if(longs != null && longs.size() >0){
            SleepInfo sleep = new SleepInfo(timeIndex * 15, timeIndex * 15 + 15, longs);
            sleepInfos.add(sleep);
        }
    }

    /**
     * Turns 16 hex digits into eight values from 0 to 255, two digits each, in order.
     */
    private List<Long> splitStr(String info) {

        List<Long> list = new ArrayList<>();

        for (int i = 0; i < info.length() / 2; i++) {
            Long l = Long.parseLong(info.substring(i * 2, i * 2 + 2), 16);
            LogUtil.e("splitStr 睡眠质量数据 ====", l + "");
            list.add(l);
        }
        return list;
    }
    /**
     * Value stream behind the sleep bar, built by getExerciseInfo and cleared only in the DayInfo
     * handler.
     */
    private List<Long>  list2 = new ArrayList<>();
    /**
     * Same parsing as splitStr, but appends straight to list2 instead of returning a new list.
     */
    private void splitStr2(String info) {
        for (int i = 0; i < info.length() / 2; i++) {
            String substring = info.substring(i * 2, i * 2 + 2);
            long l = Long.parseLong(substring, 16);
            LogUtil.e("splitStr2 睡眠质量数据2 ====", l + "");
            list2.add(l);
        }
    }
    @Override
    public void onDestroy() {
        // Undoes both registrations made in initView.
        EventBus.getDefault().unregister(this);
        if (mGattUpdateReceiver != null) {
            mActivity.unregisterReceiver(mGattUpdateReceiver);
        }
        super.onDestroy();
    }
    /**
     * 拿到点击的位置对应选中的条目
     */
    public void onEventMainThread(DayInfo dayInfo) {
        int position = dayInfo.getPosition();
        LogUtil.e("点击的条目 ===", position + "");
        // This resets the per-day state before the next day's packets arrive. awake_time and
        // isUpload are left as they are.
        sum = 1;
        mList2.clear(); //清空数据
        list2.clear(); //清空数据
        sleepInfos.clear();
        sum_sleep_time = 0;
        sum_time = 0;
        mDatas.clear();
        times.clear();
        // Position 100 also collapses the list and hides the header, but only once the adapter
        // exists.
        if (position == 100) {
            if (adapter != null) {
                isOpen = false;
                iv_expand.setImageResource(R.drawable.more_down);
                mListSleep.setVisibility(View.GONE);
                isunbind = true;
                ll_head.setVisibility(View.GONE);
            }
        }
    }
    public void onEventMainThread(UploadEvent event){
        isUpload = event.isUpload();
        LogUtil.e("onEventMainThread 是不是上传",isUpload+"");
    }
    @Override
    public void onResume() {
        super.onResume();
        String name = getClass().getName();
        // Reports the page start to analytics under the class name; onPause reports its end.
        MobclickAgent.onPageStart(name);
        LogUtil.e("友盟开始fragment"+name,"onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        String name = getClass().getName();
        MobclickAgent.onPageEnd(name);
        LogUtil.e("友盟结束fragment"+name,"onPause");
    }

    public boolean isOpen() {
        return isOpen;
    }
    /**
     * Returns the live list, so callers see later additions and the clear on a day change.
     */
    public List<SleepInfo> getSleepInfos(){
        return sleepInfos;
    }

}
