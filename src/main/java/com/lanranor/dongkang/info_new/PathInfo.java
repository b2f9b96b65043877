/*
 * Holds a daily habit schedule under the BaseInfo envelope; each dated body entry groups a habit
 * list, a todayReport list, one bestUser and an int teamStatus.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

/**
 * 习惯学习日程
 */

public class PathInfo extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {

        public String date;                     // 时间
        public List<HabitListBean> habitList;   // 任务列表
        public List<PathCommonVoiceInfo> todayReport; // 今日精选
        public BestUserBean bestUser;
        public int teamStatus;//是否开启微团pk，1，开启，2 关闭
    }

    public static class HabitListBean {

        public String dhId;
        public String hId;
        public String name;
        public String img;
        public String nowTime;
        public int days;//进行到第多少天
    }

    /**
     * Extends CommonVoiceInfo with one extra videoUrl field, and todayReport is typed with this
     * subclass so its items carry that field.
     */
    public static class PathCommonVoiceInfo extends CommonVoiceInfo{
        public String videoUrl;
    }

    public static class BestUserBean {

        public String trueName;
        public String bestId;
        public String userImg;
    }
}
