/*
 * Drives fitness-band data sync for an Activity. It reads hex reply strings from the band by their
 * leading command code, fills the chart and detail lists for today, and uploads missed past days
 * to a server. A "01" clock reply triggers a "09" realtime request. The "09" reply updates the
 * current steps, calorie and distance, then requests "43" quarter-hour packets, which are parsed
 * into StepInfo records and hourly chart points. After the day's 96th packet or an "ff" empty
 * reply, it asks the server for the last upload time, offers to sync, then requests and uploads
 * one day at a time while daysum counts down. All state lives in one shared instance, so counters
 * and lists carry across these phases until reset() drops it.
 */
package com.lanranor.dongkang.ui.bledata.helper;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.LastTimeInfo;
import com.lanranor.dongkang.info.StepInfo;
import com.lanranor.dongkang.ui.adapter.StepDetailAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingAndWord;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.CircleProgressBar;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExerciseHelper {
    /**
     * Single shared instance, built by getHelper with the first Activity passed and cleared by
     * reset().
     */
    private static ExerciseHelper helper ;
    public StepDetailAdapter adapter;
    public String lastTime;
    public int currentStepNum;//当前步数
    public String currentCalorie;//当前卡路里
    public String currentDistance;//当前距离
    public List<StepInfo> mStepInfos ;
    public BleHelper bleHelper;
    public LineChartHelper lineChartHelper;

    private MyDialog dialogRemain;

    /**
     * Packet counter shared by the chart and upload paths; it starts at 1 and grows after each
     * "f0" packet, so multiples of 96 mark day boundaries.
     */
    public int sum =1;

    public LoadingAndWord dialog;
    private Activity mActivity;
    public List<String> stringList; //存储运动数据的集合
    public List<Integer> timeList; //存储时间的集合
    public List<Integer> stepList; //存储步数的集合
    /**
     * Day index used only by the "07" reply handler in getInfo.
     */
    private int day;//当前发送的是第几天
    /**
     * Number of past days still to upload; the server reply sets it to at most 29, and each
     * successful upload lowers it by one.
     */
    private long daysum =0;//运动数据大于1天

    public boolean isUpload =false;//是否是同步历史数据
    public boolean isToday =true;//是否是本日数据

    public boolean isFirstUpload =true;//时候是处在连接完手环第一次上传数据，如果是true，上传数据时弹出dialog

    public int step_sum =0;//总步数
    public float calorie_sum =0;//总卡路里
    public float distance_sum =0;//总距离
    public int step_num =0;//每4段的步数（1小时）

    public boolean isCurrentData =false;//判断是否获取到当前的数据了（原因是实时数据和运动数据回来的比较快 ，有时候运动数据有时候能获取到 实时数据 有时候获取不到）

    public boolean isHaveData =true;//鉴于第一个包如果是ff怎么办

    private long start_time;//开始时间
    public boolean isFirst =true;//只处理一次请求最后一次上传时间接口，避免中途连接成功，一直处理

    /**
     * While true, every realtime "09" reply for today is followed by a "43" request for
     * quarter-hour packets.
     */
    public boolean isFirstSend =true;
    private ExerciseHelper(Activity activity){
        dialog =new LoadingAndWord(activity);
        dialog.setCancelable(false);
        mActivity =activity;
        stringList =new ArrayList<>();
        timeList =new ArrayList<>();
        stepList=new ArrayList<>();
        mStepInfos =new ArrayList<>();
        bleHelper =BleHelper.getInstance();
        lineChartHelper =LineChartHelper.getHelper();
    }

    /**
     * Later calls ignore the activity argument, so mActivity stays the one given on the first call
     * until reset() clears the instance.
     */
    public static ExerciseHelper getHelper(Activity activity){
        if(helper ==null){
            helper =new ExerciseHelper(activity);
        }
        return helper;
    }

    public int getSum(){
        return sum;
    }

    /**
     * 请求服务器上健康数据最后一次上传的时间
     */
    private void getLastTimeInfo() {
        if(!NetworkStateUtil.isConnected(mActivity)){
            ToastUtil.show(mActivity,"网络不给力");
            return;
        }
        // The uid defaults to 0 when none is stored in preferences.
        long uid = PrefUtil.getLong("uid",0,mActivity);
        String url = "https://api.health-sync.example/json/checkhardWare.htm?uid="+uid;
        LogUtil.e("健康数据最后上传时间接口 url==",url);
        HttpUtil.post(mActivity, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("健康数据最后上传时间 result==",result);
                LogUtil.e("健康数据最后上传时间 result==",result);
                LastTimeInfo info = JsonUtil.parseJsonToBean(result,LastTimeInfo.class);
                if(info==null){
                    LogUtil.e("getLastTimeInfo","JSON解析错误");
                }else{
                    if("1".equals(info.status)){
                        //如果 lastTime = 0 ，认为从新手环开始到现在所有的数据都需要上传，最多是29天  ，上传之前询问是否上传
                        //如果 < 当前时间 把数据补回给服务器存到服务器数据库 上传之前询问是否上传

                        checkLastTimeInfo(info);
                        // isFirst is cleared only after a status "1" reply, so after a network
                        // error or a rejected reply the next qualifying packet asks the server
                        // again.
                        isFirst =false;
                    }else{
                        ToastUtil.show(mActivity,""+info.msg);
                    }
                }

            }

            @Override
            public void onError(Exception errorMsg,String msg) {
                LogUtil.e("健康数据最后上传时间",""+errorMsg);
                ToastUtil.show(mActivity,msg);
            }
        });
    }

    /**
     * 如果是第一次 则默认上传29天内的数据，询问是否需要同步
     *     //如果 < 当前时间 把数据补回给服务器存到服务器数据库
     */
    private void checkLastTimeInfo(LastTimeInfo info){
        // An empty or missing body leaves daysum unchanged and shows no dialog.
        if(info.body!=null&&info.body.size()>0){
            lastTime =info.body.get(0).lastTime;
            Log.e("最后一次上传的时间是 ===",lastTime+"");
            LogUtil.e("最后一次上传的时间是 ===",lastTime+"");
                // A lastTime of "0" is treated as never uploaded, so the full 29-day window is
                // offered.
                if("0".equals(lastTime)){
                    daysum =29;
                }else{
                    // lastTime is expected as a date followed by a time, split on runs of spaces;
                    // only the "yyyy-MM-dd" part is used, and fewer than two parts returns without
                    // offering a sync.
                    String[] split = lastTime.split(" +");
                    if(split.length<2){
                        return;
                    }
                    String start_date = split[0];
                    try {

                        long start_day = getDay(start_date);
                        long today = getDay(getToadyDate());
                        LogUtil.e("checkLastTimeInfo 今天是 ===",today+"");
                        LogUtil.e("checkLastTimeInfo 开始日期是 ===",start_day+"");
                        // Both dates become whole days since the epoch, so a last upload three
                        // days ago gives differ_day = 3 and daysum = 3.
                        long differ_day = today - start_day;
                        // A difference of 0 or less (last upload today) leaves daysum as it was,
                        // so no dialog appears unless an earlier value was already at least 1.
                        if(differ_day>=1&&differ_day<=29){
                            daysum =differ_day;
                        }else if(differ_day>29){
                            daysum =29;
                        }

                    }catch (Exception e){
                        LogUtil.e("checkLastTimeInfo 错误",e.getMessage());
                    }

                }
                if (daysum >= 1) {
                showDialog();
               }
            }
    }

    /**
     * 获取运动数据
     */
    public List<StepInfo> getExerciseInfos(String result, LineChart mChart) {
        // The first two hex characters are the command code the band is answering; replies with
        // any other code are ignored, and the current detail list is returned either way.
        String state = result.substring(0, 2);
        if ("01".equals(state)) {
            //校准时钟,发送获取实时运动数据的指令
            start_time =System.currentTimeMillis();
            LogUtil.e("校准时间指令返回的数据 ===",result);
            dialog.setText("正在实时计步...");
            if(bleHelper!=null){
                bleHelper.sendCommond("09", "0");
            }
        } else if ("09".equals(state)) {
            LogUtil.e("实时数据指令返回的数据 ===",result);
            if(isToday){
                //返回实时数据,发送0x43指令获取运动数据
                //数据格式09 00 274c96 1e000000 015200 0600
                // 09 01 b77694 86040000 014500 0200
                getCurrenTimeExerciseInfo(result);
                if(isFirstSend){
                    bleHelper.sendCommond("43", "0");
                }
            }

        } else if ("43".equals(state)) {
            // isUpload is set only by the OK button of the sync dialog, so until then "43" packets
            // feed today's chart and list.
            if (isUpload) {
                //手动点击同步历史数据或者连接完手环，上次同步数据之后服务器返回的时间意味着不仅一天，需要同步历史数据的情况下逐天上传数据到服务器
                toUploadData(result);
            } else {
                splitExerciseInfo(result, mChart);
            }

        }
        return mStepInfos;
    }

    /**
     * 处理07指令返回的按天数据，并继续请求下一天
     */
    private void getInfo(String info) {
        LogUtil.e("07 getInfo", info);
        // Characters 2–4 pick the sub-packet: "00" carries steps and calorie, and "01" carries
        // distance and sport time and triggers the request for the next day, up to day 29.
        String state = info.substring(2, 4);
        if (state.equals("00")) {
            String step = info.substring(12, 18);
            String calorie = info.substring(24, 30);
            int calorieNum = Integer.valueOf(calorie, 16);
            LogUtil.e("总步数=", step + " ;卡路里==" + calorie);
            int stepNum = Integer.valueOf(step, 16);
            double calorieValue = calorieNum;
            LogUtil.e("第 " + day + " 天 ;总步数=", stepNum + " ;卡路里==" + calorieValue / 100);
        } else if (state.equals("01")) {
            long end_time = System.currentTimeMillis();
            LogUtil.e("第 " + day + "天 ;end_time", end_time + "");
            LogUtil.e("第 " + day + "天  ;时间差==", (end_time - start_time) + "");
            double distance = Integer.valueOf(info.substring(12, 18), 16);
            int sportTime = Integer.valueOf(info.substring(18, 22), 16);
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            String distance_str = decimalFormat.format(distance / 100);
            LogUtil.e("第 " + day + "天  ;距离=", distance_str + " ;运动时间==" + sportTime);
            day++;
            if (day <= 29) {
                bleHelper.sendCommond("07", day + "");
            }
        }
    }

    /**
     * 分割运动数据
     */
    private List<StepInfo> splitExerciseInfo(String result,LineChart mChart){

        // Characters 2–4 mark a data packet ("f0") or an empty reply ("ff").
        String state = result.substring(2, 4);
        if ("f0".equals(state)) {
            //变成统计数据
            LogUtil.e("43指令获取到的运动数据",result);
            getExerciseInfo(result);
            isHaveData =true;
            // Because sum starts at 1 and grows after this check, sum == 96 holds on the 96th
            // packet, the last quarter-hour of the day, so the server check comes after today's
            // data is complete.
            if(isToday&&sum==96&&isFirst){
                getLastTimeInfo();
            }
            sum++;

        } else if ("ff".equals(state)) {
            if(isToday&&isFirst){
                getLastTimeInfo();
            }
            LogUtil.e("获取到的运动数据",result);
            // An empty reply clears the hourly lists and draws an empty chart, and the loading
            // dialog is closed here because no more packets follow.
            timeList.clear();
            stepList.clear();
            isHaveData =false;
            lineChartHelper.initChartDataSet(mActivity,mChart, timeList, stepList);
            dialog.dismiss();
        }
        return mStepInfos;
    }

    /**
     * 实时运动数据如下2.0：
     * 09 01 273c98 1b000000 015000 0500
     */
    private void getCurrenTimeExerciseInfo(String info) {
        LogUtil.e("实时运动数据 info  ",info);
        // These fields are read as big-endian hex, unlike the little-endian quarter-hour packets
        // handled by convertStr; for example "0003e8" gives 1000 steps.
        String s1 = info.substring(2, 8);
        String s2 = info.substring(14, 20);
        String s3 = info.substring(20, 26);
        currentStepNum = Integer.parseInt(s1, 16);//步数

        // Calorie and distance arrive in hundredths, so 0x0004b0 = 1200 is shown as "12".
        float num2 = Integer.parseInt(s2, 16);
        currentCalorie = new DecimalFormat("#.##").format(num2 / 100);//卡路里

        float num3 = Integer.parseInt(s3, 16);
        currentDistance = new DecimalFormat("#.##").format(num3 / 100);//距离

        isCurrentData =true;

        long time = System.currentTimeMillis();
        Date d = new Date(time);  //获取现在的时间
        SimpleDateFormat date = new SimpleDateFormat("yyyy年MM月dd日");
        String day_mon_year = date.format(d);

        // Today's step count is saved together with the formatted date it belongs to.
        PrefUtil.putInt("STEPNUM",currentStepNum,mActivity);
        PrefUtil.putString("Day_Mon_Year",day_mon_year,mActivity);

        dialog.setText("正在加载数据...");

    }

/**
     * 解析一条运动数据
     * 第10到11位 起始时间（15分钟为单位）  0-95
     * 第12到13位 运动模式 00 走路
     * 第14到17位 卡路里  第18到21位 步数  第22到25位 距离
     */
    private List<StepInfo> getExerciseInfo(String info){
        // Characters 12–14 hold the sport mode; setChartInfo runs for every mode with 0 steps for
        // non-walking packets, so hourly buckets still close on the last quarter.
        String sportMode = info.substring(12,14);

        setChartInfo(info,sportMode);

        if("00".equals(sportMode)){//走路
            int startTime =Integer.valueOf(info.substring(10,12),16);//起始时间
            String calorie =getCalorieInfo(info,14,18);//卡路里

            int step=getStepNumInfo(info,18,22);//步数
            String distance =getDistanceInfo(info,22,26);//距离（米）

            // Quarters with zero steps still reach the chart but are left out of the detail list
            // and the running totals.
            if(step>0){
                // Times are minutes from midnight: index 32 gives a record from 480 to 495.
                StepInfo stepInfo =new StepInfo(startTime*15,(startTime*15+15),calorie,step,distance);
                mStepInfos.add(stepInfo);
                step_sum+=step;
                calorie_sum += Double.valueOf(calorie);
                distance_sum += Double.valueOf(distance);
            }
        }

        return mStepInfos;
    }

    private void toUploadData(String result) {
        // With no days pending, incoming packets are dropped.
        if(daysum <1){
            //没有需要同步的天数
            return;
        }
        String s = result.substring(2, 4);

        if ("f0".equals(s)) {//运动数据包
            stringList.add(result);
            // The shared counter decides when a day is complete: after today's 96 packets sum is
            // 97, so the next upload fires at 192, after exactly 96 packets of the requested day.
            if (sum % 96 == 0) {
                //一天的数据已经存储成功
                String json = new Gson().toJson(stringList);
                uploadData(json);
            }
            sum++;
        } else if ("ff".equals(s)) {//没有数据
            // An empty reply is still uploaded, as a one-element JSON array, so the server records
            // the day and the countdown moves on.
            String json_no = "[\"" + result + "\"]";

            LogUtil.e("没有数据msg ====", json_no);
            uploadData(json_no);

        }
    }

    private void uploadData(String msg) {
        LogUtil.e("上传数据==",msg);
        LogUtil.e("上传第",daysum+"天");
        long userId = PrefUtil.getLong("uid",0,mActivity);
        String url = "https://api.health-sync.example/json/savehardWareV2.htm";
        LogUtil.e("上传健康数据的接口 ===",url);
        Map params =new HashMap();
        params.put("uid",userId+"");
        params.put("dataJson",msg);
        HttpUtil.post(mActivity,url,params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("健康数据 info ===",result);

                try {
                    JSONObject jsonObject =new JSONObject(result);
                    String status =jsonObject.getString("status");
                    if("1".equals(status)){
                        stringList.clear();
                        // The next request is one day closer to today; the countdown stops at 0,
                        // so today is never uploaded through this path.
                        daysum--;
                        checkTimeAndSendCmd();
                    }else{
                        // On a failed or rejected upload, upload mode ends, so the remaining days
                        // are not requested and later "43" packets go to the chart path.
                        isUpload =false;
                        dialog.dismiss();
                        ToastUtil.show(mActivity, jsonObject.getString("msg"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtil.e("手环上传error",e.getMessage());
                    isUpload =false;
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Exception errorMsg,String msg) {
                LogUtil.e("健康数据==",""+errorMsg.getMessage());
                isUpload =false;
                ToastUtil.show(mActivity,msg);
                dialog.dismiss();
            }
        });
    }

    /**
     * Example: with daysum = 3, the label shows the date three days before today and the band is
     * sent "43" with argument "3".
     */
    private void checkTimeAndSendCmd() throws ParseException {
        if(daysum >=1) {
            Calendar ca= Calendar.getInstance();
            ca.setTime(new Date(System.currentTimeMillis()));
            ca.add(Calendar.DATE, (int) -daysum);

            SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd");
            String time_str =format.format(ca.getTime());

            // The loading dialog is opened only for the first day of a sync run; later days just
            // update its text.
            if(isFirstUpload && isShowDailog()){
                dialog.show();
                isFirstUpload =false;
            }

            dialog.setText("同步 "+time_str+" 的数据");

            bleHelper.sendCommond("43", daysum +"");
        }else{
            isUpload =false;
            dialog.setText("同步完成");
            dialog.dismiss();
        }
    }

    /**
     * 设置进度条信息（实时数据）
     */
    public void setProgressInfo(TextView mTv_step,TextView mTv_distance,TextView mTv_calorie,CircleProgressBar mPb_circleBar,int num,String calorie, String distance){
        // calorie and distance must be numeric strings, and Double.valueOf shows "12" as "12.0".
        mTv_step.setText(num+"");
        mTv_distance.setText(Double.valueOf(distance)+"公里");
        mTv_calorie.setText(Double.valueOf(calorie)+"千卡");
        mPb_circleBar.setFirstProgress(num);
    }

    /**
     * 初始化进度条信息
     */
    public void initProgressInfo(CircleProgressBar mPb_circleBar){
        if(mPb_circleBar!=null){
            mPb_circleBar.setMaxProgressWidth(10);//边框的宽度
            mPb_circleBar.setMaxProgressColor(mActivity.getResources().getColor(R.color.char_color5));//背景圆圈的颜色
            mPb_circleBar.setCanDisplayDot(false);//设置是否有光点  光标
            mPb_circleBar.setFirstProgressWidth(10);//步数进度的宽度
            mPb_circleBar.setFirstProgressColor(mActivity.getResources().getColor(R.color.main_color));
            mPb_circleBar.setDotDiameter(14);//点的直径
            // A full circle is 10000 steps; larger counts are passed to setFirstProgress
            // unchanged.
            mPb_circleBar.setMaxProgress(10000);
        }

    }

    /**
     * 设置运动信息（手环离线数据）
     */
    public void setExerciseInfo(LineChart mChart, ListView mListView,List<StepInfo> mStepInfos) {
        LogUtil.e("setExerciseInfo timeList size",timeList.size()+" ;stepList.size="+stepList.size());
        lineChartHelper.initChartDataSet(mActivity, mChart, timeList, stepList);
        LogUtil.e("步数详情集合大小 ===",this.mStepInfos.size()+"");
        // The adapter uses the list passed in, while the size logged above is that of the field
        // mStepInfos.
        adapter = new StepDetailAdapter(mActivity, mStepInfos);

        mListView.setAdapter(adapter);
    }

    /**
     * Characters 10–12 hold the quarter-hour index 0–95; steps are read only for walking mode.
     */
    public void setChartInfo(String info,String sportMode){
        int timeIndex =Integer.valueOf(info.substring(10,12),16);//起始时间
        int stepNum =0;
        if(sportMode.equals("00")){
            stepNum=getStepNumInfo(info,18,22);//步数
        }
            Calendar calendar =Calendar.getInstance();
            int hour =calendar.get(Calendar.HOUR_OF_DAY);

            // For today, only quarters whose hour (index / 4) is not later than the current hour
            // are charted, so index 40 (hour 10) is skipped at 9 o'clock.
            if(isToday){
                //只统计当前小时及之前的数据
                if( (timeIndex/4) >hour){
                }else{
                    getChartInfos(timeIndex,stepNum);
                }
            }else{
                // During a history upload, packets are never charted.
                if(isUpload){

                }else{
                    getChartInfos(timeIndex,stepNum);
                }
            }
    }

    /**
     * step_num carries over between calls and is flushed only on the last quarter of an hour:
     * indices 32–35 are summed and stored as hour 8 when index 35 arrives.
     */
    private void getChartInfos(int timeIndex,int stepNum){
        step_num+=stepNum;

        //每4个15分钟段汇总为1小时
        if((timeIndex+1)%4 ==0){
            LogUtil.e("setChartInfo timeIndex=",""+timeIndex);

            LogUtil.e("setChartInfo stepNum=",""+step_num);

            int hour =timeIndex/4;
            LogUtil.e("setChartInfo hour=",""+hour);
            timeList.add(hour);
            stepList.add(step_num);
            step_num=0;
        }
    }

    /**
     * 两字节小端序十六进制字符串转整数
     */
    public int convertStr(String str) {
        Integer integer1 = null;

        String low = str.substring(0, 2);
        String up = str.substring(2, 4);
        StringBuffer sb = new StringBuffer();
        sb.append(up).append(low);
        integer1 = Integer.parseInt(sb.toString(), 16);
        LogUtil.e("low == " + low + "up == " + up + " sb =====" + sb.toString());

        return integer1;
    }

    public String getCalorieInfo(String msg, int start, int end) {
        String substring = msg.substring(start, end);
        double code = convertStr(substring);
        LogUtil.e(" 卡路里 info ==", code+"");
        //除以100保留两位小数
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(code/100);
    }

    public int getStepNumInfo(String msg, int start, int end) {
        String substring = msg.substring(start, end);

        int code = convertStr(substring);
        LogUtil.e(" 步数 info ==", code+"");
        return  code;

    }

    public String getDistanceInfo(String msg, int start, int end) {
        String substring = msg.substring(start, end);
        // The raw value is in units of 10 metres, so "0500" gives 5 × 10 = "50" metres.
        int code = convertStr(substring)*10;
        LogUtil.e("距离 info ===", code+" 米");
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        return decimalFormat.format(code);
    }

  /**
   * The dialog is created once and reused; nothing is shown if the Activity is finishing or
   * destroyed.
   */
  private void showDialog(){
        if(dialogRemain ==null){
            dialogRemain =new MyDialog(mActivity,"你是否需要同步数据");
        }
        if(isShowDailog()){
            if(!dialogRemain.isShowing()){
                dialogRemain.show();
                // OK switches to upload mode before sending the first request, so the coming "43"
                // replies are routed to toUploadData.
                dialogRemain.btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            isUpload =true;
                            dialogRemain.dismiss();

                            checkTimeAndSendCmd();
                        } catch (ParseException e) {
                            e.printStackTrace();
                            LogUtil.e("showDialog 是否同步 ",e.getMessage());
                        }
                    }
                });
                dialogRemain.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isUpload =false;
                        dialogRemain.dismiss();
                    }
                });
            }
        }
    }
    private boolean isShowDailog(){
        // Guards dialog calls, which need a live window.
        if(mActivity!=null&&!mActivity.isFinishing()&&!mActivity.isDestroyed()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns whole days since the epoch by integer division, so two dates compare as a day count.
     */
    public long getDay(String time) throws ParseException {
        SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd");
        Date date = format.parse(time);
        return date.getTime()/(1000*60*60*24);
    }

    private String getToadyDate(){
        Date date = new Date();
        SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd");
        String time =format.format(date);
        LogUtil.e("当前日期 ===",time+"");
        return time;
    }

    /**
     * After reset the next getHelper call builds a fresh instance with new lists and counters;
     * this object keeps its other field values.
     */
    public void reset(){
        if(helper !=null){
            if(lineChartHelper !=null){
                lineChartHelper.reset();
            }
            mStepInfos.clear();
            helper =null;
        }
    }
}
