/*
 * Decodes hex-string sleep records into 15-minute sleep slots, then turns them into text, progress
 * bars and a colored timeline. Every record goes through splitSleepInfo, which passes data records
 * to getSleepInfo and splitStr. These append to the shared lists times, sleepInfos and list2, and
 * update the counters sum and sum_sleep_time. Once all records are in, setSleepInfo binds the slot
 * list to a ListView, and setSleepData reads the same accumulated state to compute totals and
 * build timeline segments into mList2. No method here clears these lists, so a new session needs
 * reset followed by getHelper.
 */
package com.lanranor.dongkang.ui.bledata.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.lanranor.dongkang.info.SleepInfo;
import com.lanranor.dongkang.ui.adapter.SleepAdapter;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.view.MySleepLevelView2;

import java.util.ArrayList;
import java.util.List;

public class SleepHelper {

    private static SleepHelper helper;
    private SleepHelper(){
    }

    /**
     * 单例获取helper
     */
    public static SleepHelper getHelper(){
        // The instance is created on the first call. All accumulated sleep state lives on this one
        // object.
        if(helper == null){
            helper = new SleepHelper();
        }
        return helper;
    }

    /**
     * Returns one more than the number of records starting with 43 seen so far, because sum starts
     * at 1.
     */
    public  int getSum(){
        return sum;
    }

    /**
     *
     *      酣睡UI解析处理
     */
    public boolean isunbind = true;
    /**
     * Rises by one for each record whose start byte is 43, whatever its type, including no-data
     * records.
     */
    public int sum = 1;
    public SleepAdapter adapter;
    /**
     * Holds one SleepInfo for each non-empty 15-minute slot, in arrival order. splitSleepInfo
     * returns this list, and it is later passed back into setSleepInfo and setSleepData.
     */
    public List<SleepInfo> sleepInfos = new ArrayList<>();;
    /**
     * Holds the slot index of every data record (command id ff), whether empty or not.
     * setSleepData takes the first and last entries as the start and end of the night, so it
     * relies on records arriving in time order.
     */
    public List<Integer> times = new ArrayList<>();
    public List<SleepInfo> splitSleepInfo(String msg, LinearLayout hasData) {
        // All fields are cut out before any check. msg must therefore hold at least 30 characters,
        // or substring throws, and characters 10-11 must be valid hex. The layout is: 0-1 start
        // byte, 2-3 command type, 10-11 slot index, 12-13 command id, 14-29 eight one-byte
        // samples.
        String startStr = msg.substring(0, 2);
        String commandType = msg.substring(2, 4);
        String commandId = msg.substring(12, 14);
        String sleepDataStr = msg.substring(14, 30);
        int hour = Integer.valueOf(msg.substring(10, 12), 16); //小时

        if ("43".equals(startStr)) {

            if ("f0".equals(commandType)) {
                if ("ff".equals(commandId)) {
                    getSleepInfo(msg);
                }else if ("00".equals(commandId)) {
                    // A 00 record counts only when its index lies within the span of data records
                    // already seen. For example, with times running from 4 to 27, index 10 adds
                    // eight 666 placeholders to list2, one per sample, so that slot keeps its
                    // width on the timeline. Outside the span the record is ignored.
                    if (times.size() > 0) {
                        if (hour >= times.get(0) && hour <= times.get (times.size() -1)) {
                            for (int i = 0; i < sleepDataStr.length() /2; i++) {
                                list2.add(666L);
                            }
                        }
                    }
                }
            } else if ("ff".equals(commandType)){
                // A type ff record means there is no data: the panel is hidden and isunbind marks
                // the empty state.
                isunbind = true;
                hasData.setVisibility(View.GONE);
                LogUtil.e("没有数据 ==",msg);

            }
            sum ++;
        }
        return sleepInfos;
    }


    private List<SleepInfo> getSleepInfo(String msg) {
        if (TextUtils.isEmpty(msg)) return null;
        // The byte is a slot index counting 15-minute steps. For example, 1c (28) gives 420
        // minutes, which is the slot from 07:00 to 07:15.
        int hour = Integer.valueOf(msg.substring(10, 12), 16); //小时
        times.add(hour);
        int minutes = hour * 15;
        LogUtil.e("getSleepInfo 睡眠时间 == ",minutes / 60 +" : "+ minutes % 60);
        Log.e("getSleepInfo 睡眠时间 == ",minutes / 60 +" : "+ minutes % 60);
        String msgTemp = msg.substring(14, 30); //睡眠时段
        LogUtil.e("getSleepInfo 睡眠数据 == ",msgTemp);
        Log.e("getSleepInfo 睡眠数据 == ",msgTemp);
        // Only a slot with at least one non-zero sample adds 15 minutes of sleep and a SleepInfo.
        // An all-zero slot still enters times, but instead it adds eight 666 placeholders to list2
        // so the timeline shows it as a gap.
        if (!"0000000000000000".equals(msgTemp) ) { //有睡眠时间
            sum_sleep_time += 15;
            List<Long> splitStr = splitStr(msgTemp);
            if (splitStr != null && splitStr.size() > 0) {
                SleepInfo sleepInfo = new SleepInfo(minutes, minutes + 15,splitStr);
                sleepInfos.add(sleepInfo);
            }
        }else {
            for (int i = 0; i < msgTemp.length() /2; i++) {
                list2.add(666L);
            }
        }
        return sleepInfos;
    }

    /**
     *
     *      显示开始睡眠 ->  结束睡眠 时间 ； 睡觉时间；醒来时间；
     */
    public int sum_time;//总时间
    /**
     * Minutes of non-empty slots, adding 15 per slot in getSleepInfo. sum_time is filled only by
     * setSleepData.
     */
    public int sum_sleep_time;//睡眠总时间
    /**
     * Shows the slot list when it has entries. A null or empty list hides the panel and sets
     * isunbind, the same state as the no-data branch of splitSleepInfo.
     */
    public void setSleepInfo(Context context, ListView lv_sleep,  LinearLayout hasData, List<SleepInfo> sleepInfos) {
        if (sleepInfos != null && sleepInfos.size() > 0) {
            isunbind = false;
            hasData.setVisibility(View.VISIBLE);
            adapter = new SleepAdapter(context, sleepInfos);
            lv_sleep.setAdapter(adapter);
        }else {
            isunbind = true;
            hasData.setVisibility(View.GONE);
        }
    }

    public void setSleepData(TextView tv_start_time,TextView tv_end_time,TextView tv_sleep_totleTime,TextView tv_sleep_deepTime,TextView tv_sleep_lightTime,TextView tv_sleep_wakeTime,
                             RoundCornerProgressBar bar_sleep_totleTime,RoundCornerProgressBar bar_sleep_deepTime,RoundCornerProgressBar bar_sleep_lightTime,
                             Context context, final MySleepLevelView2 mySleepLevelView2, List<SleepInfo> sleepInfos) {
        // times is read without its own check. It is non-empty whenever sleepInfos came from
        // getSleepInfo, because a times.add runs before every SleepInfo is added.
        if (sleepInfos != null && sleepInfos.size() > 0) {

            String sleepStartTime_h;
            // The start is the first slot's start and the end is the last slot's end, both as
            // zero-padded hours and minutes. For example, first index 4 gives 01 : 00, and last
            // index 27 gives 27*15+15 = 420 minutes, shown as 07 : 00.
            if (times.get(0) * 15 /60 < 10){
                sleepStartTime_h = "0"+ times.get(0) * 15 /60;
            }else {
                sleepStartTime_h = times.get(0) * 15 /60 +"";
            }
            String sleepStartTime_m;
            if (times.get(0) * 15 % 60 < 10){
                sleepStartTime_m = "0"+ times.get(0) * 15 % 60;
            }else {
                sleepStartTime_m = times.get(0) * 15 % 60 +"";
            }
            String sleepEndTime_h;
            if ((times.get(times.size() -1) * 15 + 15) / 60 < 10){
                sleepEndTime_h = "0"+ (times.get(times.size() -1) * 15 + 15) / 60;
            }else {
                sleepEndTime_h = (times.get(times.size() -1) * 15 + 15) / 60+"";
            }
            String sleepEndTime_m;
            if ((times.get(times.size() -1) * 15 + 15) % 60 < 10){
                sleepEndTime_m = "0"+ (times.get(times.size() -1) * 15 + 15) % 60;
            }else {
                sleepEndTime_m = (times.get(times.size() -1) * 15 + 15) % 60 +"";
            }

            // The hour is divided by 12 only to choose the 上午 or 下午 prefix. The hour itself is not
            // reduced, so 13:00 prints as 下午13 : 00.
            int sleep_start_flag = Integer.valueOf(sleepStartTime_h) / 12;
            int sleep_end_flag = Integer.valueOf(sleepEndTime_h) /12;
            if (sleep_start_flag == 0){
                tv_start_time.setText("上午" + sleepStartTime_h + " : "+ sleepStartTime_m);
            }else {
                tv_start_time.setText("下午" + sleepStartTime_h + " : "+ sleepStartTime_m);
            }
            if (sleep_end_flag == 0){
                tv_end_time.setText("上午" + sleepEndTime_h + " : "+ sleepEndTime_m);
            }else {
                tv_end_time.setText("下午" + sleepEndTime_h + " : "+ sleepEndTime_m);
            }

            // The span in minutes from the first slot's start to the last slot's end, with gaps
            // included. For example, indices 4 to 27 give 420 - 60 = 360.
            sum_time = times.get(times.size() -1) * 15 + 15 -  times.get(0) * 15;
            String sum_sleep_h;
            if (sum_time /60 < 10){
                sum_sleep_h = "0"+ sum_time /60;
            }else {
                sum_sleep_h = sum_time /60 +"";
            }
            String sum_sleep_m;
            if (sum_time %60 < 10){
                sum_sleep_m = "0"+ sum_time %60;
            }else {
                sum_sleep_m = sum_time %60 +"";
            }
            LogUtil.e("setSleepData 开始睡->结束睡","时间--"+sum_sleep_h+"小时 ; "+ sum_sleep_m +"分钟");


            String sleepTime_h;
            if (sum_sleep_time /60 < 10){
                sleepTime_h = "0"+ sum_sleep_time /60;
            }else {
                sleepTime_h = sum_sleep_time /60 +"";
            }
            String sleepTime_m;
            if (sum_sleep_time %60 < 10){
                sleepTime_m = "0"+ sum_sleep_time %60;
            }else {
                sleepTime_m = sum_sleep_time %60 +"";
            }
            tv_sleep_totleTime.setText("睡眠" + sleepTime_h + "小时" + sleepTime_m + "分钟");

            int deep_sleep_time = 0;
            int sleep_length = 0;
            // Counts every sample in 1..64 across all slots as deep sleep. sleep_length is only
            // logged.
            for (int i = 0; i < sleepInfos.size(); i++) {
                List<Long> list = sleepInfos.get(i).list;
                sleep_length += list.size();
                for (int j = 0; j < list.size(); j++) {
                    Long aLong = list.get(j);
                    if (aLong >= 1 && aLong <= 64){
                        deep_sleep_time++;
                    }
                }
            }
            LogUtil.e("睡眠长度大小 ===",sleep_length +"" );

            // 每个深睡数据点按15/8分钟计算（8个数据点为15分钟）
            int deeptime_m = deep_sleep_time * 15 / 8;
            String deep_m;
            String deep_s;
            if (deeptime_m  / 60 < 10){
                deep_m = "0"+ deeptime_m  / 60;
            }else {
                deep_m = deeptime_m  / 60 + "";
            }
            // Minutes are zero-padded only from 1 to 9, so an exact hour prints a single 0: 120
            // minutes gives 02小时0分钟. When the hours part is 00, only minutes are shown; for
            // example, 20 deep samples give 300/8 = 37, shown as 37分钟.
            if (deeptime_m  % 60 < 10 && deeptime_m  % 60 != 0){
                deep_s = "0"+ deeptime_m  % 60;
            }else {
                deep_s = deeptime_m  % 60 + "";
            }
            LogUtil.e("深度睡眠时间 ===",deep_m +" : "+ deep_s );

            if ("00".equals(deep_m)){
                tv_sleep_deepTime.setText(deep_s + "分钟");
            }else {
                tv_sleep_deepTime.setText(deep_m + "小时" + deep_s + "分钟");
            }

            // Light sleep is the part of the non-empty slots that is not deep. For example, 120
            // sleep minutes with 37 deep minutes gives 83.
            int lighttime_m = sum_sleep_time - deeptime_m ;
            String light_m;
            String light_s;
            if (lighttime_m  / 60 < 10){
                light_m = "0"+ lighttime_m  / 60;
            }else {
                light_m = lighttime_m  / 60 + "";
            }
            if (lighttime_m  % 60 < 10 && lighttime_m  % 60 != 0){
                light_s = "0"+ lighttime_m  % 60;
            }else {
                light_s = lighttime_m  % 60 + "";
            }
            if ("00".equals(light_m)){
                tv_sleep_lightTime.setText(light_s + "分钟");
            }else {
                tv_sleep_lightTime.setText(light_m + "小时" + light_s + "分钟");
            }

            // Awake time is the span minus the minutes of non-empty slots, so empty slots within
            // the night count as awake: 360 - 120 = 240.
            int awake_time = sum_time - sum_sleep_time;
            LogUtil.e("setSleepData====","awake_time====" + awake_time + " ; sum_sleep_time ==" + sum_sleep_time +" ; sum_time ==" + sum_time);
            String awake_m;
            String awake_s;
            if (awake_time / 60 < 10){
                awake_m = "0"+ awake_time / 60;
            }else {
                awake_m =  awake_time / 60 + "";
            }
            if (awake_time % 60 < 10 && awake_time % 60 != 0){
                awake_s = "0"+ awake_time % 60;
            }else {
                awake_s = awake_time % 60 + "";
            }
            if ("00".equals(awake_m)){
                tv_sleep_wakeTime.setText(awake_s + "分钟");
            }else {
                tv_sleep_wakeTime.setText(awake_m + "小时" + awake_s + "分钟");
            }

            // Each bar gets its own ratio. The totleTime bar shows deep over sleep, the deepTime
            // bar shows light over sleep, and the lightTime bar shows awake over the whole span.
            progressChange(bar_sleep_totleTime,sum_sleep_time,deeptime_m);
            progressChange(bar_sleep_deepTime,sum_sleep_time,lighttime_m);
            progressChange(bar_sleep_lightTime,sum_time,awake_time);


            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            int screen_width = wm.getDefaultDisplay().getWidth();

            // The timeline width is the screen width less 16 dp on each side, split evenly over
            // every sample in list2, placeholders included. For example, 1000 px over 40 samples
            // gives 25 px each, so sample 3 covers 75 to 100.
            double total_wicth = screen_width - DensityUtil.dp2px(context, 16 * 2);//屏幕宽度减去两侧边距
            double sleepLevelWicth = total_wicth / (double) list2.size();
            LogUtil.e("睡眠进度表 每一个比例占得宽度 ===", sleepLevelWicth + "");

            // mList2 is appended to without being cleared, so each call adds another full set of
            // segments.
            for (int i = 0; i < list2.size(); i++) {
                final Long yunsu = list2.get(i);
                LogUtil.e("睡眠质量数据 "+i, yunsu + "");
                // 666 placeholders, samples in 1..64, and all other values (0 or above 64) each
                // get their own color. startTime and endTime hold pixel positions here, not
                // minutes.
                if (yunsu == 666) {
                    SleepInfo sleepInfo = new SleepInfo();
                    sleepInfo.startTime = (int) (i * sleepLevelWicth); // 起始位置
                    sleepInfo.endTime = (int) ((i * sleepLevelWicth) + sleepLevelWicth); // 结束位置
                    sleepInfo.color = Color.parseColor("#BCC6FB");// 颜色
                    mList2.add(sleepInfo);
                } else if (yunsu >= 1 && yunsu <= 64) {
                    SleepInfo sleepInfo = new SleepInfo();
                    sleepInfo.startTime = (int) (i * sleepLevelWicth); // 起始位置
                    sleepInfo.endTime = (int) ((i * sleepLevelWicth) + sleepLevelWicth); // 结束位置
                    sleepInfo.color = Color.parseColor("#7281E0");// 颜色
                    mList2.add(sleepInfo);
                } else {
                    SleepInfo sleepInfo = new SleepInfo();
                    sleepInfo.startTime = (int) (i * sleepLevelWicth); // 起始位置
                    sleepInfo.endTime = (int) ((i * sleepLevelWicth) + sleepLevelWicth); // 结束位置
                    sleepInfo.color = Color.parseColor("#99A5FF");// 颜色
                    mList2.add(sleepInfo);
                }
            }

            // The view pulls its segments through this callback, which returns the mList2 field
            // itself.
            mySleepLevelView2.setOnListener(new MySleepLevelView2.Interf() {
                @Override
                public List<SleepInfo> getPassages() {
                    return mList2;
                }
            });

       }
    }
    /**
     * A null bar is skipped, so a caller can leave out any of the three bars.
     */
    private void progressChange(RoundCornerProgressBar bar, int setMax, int setProgress) {
        if (bar != null) {
            bar.setMax(setMax);
            bar.setProgress(setProgress);
        }
    }
    /**
     *  分割睡眠十六进制字符串，以0,1,4,42,1,2,3,0,0,0 ,,格式展现
     */
    public List<Long> list2 = new ArrayList<>();
    /**
     * Each pair of hex digits becomes one sample: "0001042a01020300" gives 0,1,4,42,1,2,3,0.
     * Samples go both into the returned list for this slot and onto list2, the sequence for the
     * whole night that setSleepData draws.
     */
    public List<Long> splitStr(String data) {
        List<Long> list1 = new ArrayList<>();
        for (int i = 0; i < data.length() / 2; i++) {
            String substr = data.substring(i * 2, (i * 2) + 2);
            long ss = Long.parseLong(substr, 16);
            LogUtil.e("splitStr 睡眠质量数据 ====",ss +"" );
            list1.add(ss);
            list2.add(ss);
        }

        return list1;
    }

    /**
     * 睡眠进度表
     */
    public  List<SleepInfo>  mList2 = new ArrayList<>();

    /**
     * After this, the next getHelper builds a new instance with empty lists, sum back at 1 and
     * isunbind true. Existing references keep the old state.
     */
    public void reset(){
        if(helper != null){
            helper = null;
        }
    }

}
