package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * Wrapper for the hosted fragment screen: user and team header, best user, metric definitions and
 * schedules.
 */
public class HostedFragmentInfo {


    /**
     * status : 1
     * msg : 数据
     * IOS_VERSION : 版本号
     * IOS_VERSION_CODE : 版本号
     * ANDROID_VERSION : 版本号
     * ANDROID_VERSION_CODE : 版本号
     * body : [{"userImg":"用户头像","trueName":"用户名字","serviceTime":"服务时间","teamName":"所属团队","tId":"团队id","currentScheduleId":"当前任务id","currentScheduleType":0,"bestUser":{"bestId":"最佳顾问id","trueName":"最佳顾问名字","userImg":"最佳顾问头像"},"tjCode":"推荐码","word":"入团多少天","type":"类型","managerImgs":["http://121212","http://ddaff"],"scheduleNum":"日志数","meteStr":[{"name":"指标名称","bid":"数据oid","unit":"单位","enName":"英文名"}],"schedules":[{"msg":"消息","sid":"日志oid","readStatus":0,"type":0,"mark":"标记","oid":"测评oid","addTime":"发送时间","content":"消息内容"}],"data":"请发日志","scheduleNumTitle":"今日日志"}]
     */

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * userImg : 用户头像
         * trueName : 用户名字
         * serviceTime : 服务时间
         * teamName : 所属团队
         * tId : 团队id
         * currentScheduleId : 当前任务id
         * currentScheduleType : 0
         * bestUser : {"bestId":"最佳顾问id","trueName":"最佳顾问名字","userImg":"最佳顾问头像"}
         * tjCode : 推荐码
         * word : 入团多少天
         * type : 类型
         * managerImgs : ["http://121212","http://ddaff"]
         * scheduleNum : 日志数
         * meteStr : [{"name":"指标名称","bid":"数据oid","unit":"单位","enName":"英文名"}]
         * schedules : [{"msg":"消息","sid":"日志oid","readStatus":0,"type":0,"mark":"标记","oid":"测评oid","addTime":"发送时间","content":"消息内容"}]
         * data : 请发日志
         * scheduleNumTitle : 今日日志
         */

        public String userImg;
        public String trueName;
        public String serviceTime;
        public String teamName;
        /**
         * tId is a String here. HomeInfo2.BodyBean holds the same key as an int.
         */
        public String tId;
        public String currentScheduleId;
        /**
         * currentScheduleType is an int; currentScheduleId is a String.
         */
        public int currentScheduleType;
        public BestUserBean bestUser;
        public String tjCode;
        public String word;
        public String type;
        public int scheduleNum;
        public String data;
        public String scheduleNumTitle;
        /**
         * hasMessage has no key in the sample and stays 0 unless the response sets it.
         */
        public int hasMessage;
        /**
         * managerImgs is a flat list of Strings, two in the sample.
         */
        public List<String> managerImgs;
        public List<MeteStrBean> meteStr;
        public List<SchedulesBean> schedules;
    }

    /**
     * Declared separately from the identical BestUserBean classes elsewhere, so instances cannot
     * be swapped between wrappers.
     */
    public static class BestUserBean {
        /**
         * bestId : 最佳顾问id
         * trueName : 最佳顾问名字
         * userImg : 最佳顾问头像
         */

        public String bestId;
        public String trueName;
        public String userImg;
    }

    public static class MeteStrBean {
        /**
         * name : 指标名称
         * bid : 数据oid
         * unit : 单位
         * enName : 英文名
         */

        public String name;
        public String bid;
        public String unit;
        public String enName;
    }

    /**
     * Unlike HomeInfo2.SchedulesBean, this carries oid next to sid.
     */
    public static class SchedulesBean {
        /**
         * msg : 消息
         * sid : 日志oid
         * readStatus : 0
         * type : 0
         * mark : 标记
         * oid : 测评oid
         * addTime : 发送时间
         * content : 消息内容
         */

        public String msg;
        public String sid;
        public int readStatus;
        public int type;
        public String mark;
        public String oid;
        public String addTime;
        public String content;
        /**
         * isFinish has no sample key and defaults to 0.
         */
        public int isFinish;
    }
}
