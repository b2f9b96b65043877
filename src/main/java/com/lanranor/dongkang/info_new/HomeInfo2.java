package com.lanranor.dongkang.info_new;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for the home page data: team details, best user, schedules and metric definitions.
 */
public class HomeInfo2 {


    /**
     * status : 1
     * msg : 数据
     * body : [{"hasMessage":0,"scheduleNum":1,"tId":1,"userImg":"团队头像","tjCode":"团队二维码","teamName":"团队名字","type":"套餐类型","trueName":"粉丝","serviceTime":"服务时间","bestUser":{"bestId":"最佳顾问ID","trueName":"最佳顾问名称","userImg":"最佳顾问头像"},"schedules":[{"msg":"通知消息内容","sid":"","readStatus":1,"type":1,"mark":"标记","addTime":"通知消息时间","content":"备注"}],"meteStr":[{"name":"单位","bid":"数据OID","unit":"指标名称","enName":"英文名称"}],"data":"血压,尿酸,血氧,心玲,血糖"}]
     * IOS_VERSION : 版本号
     * IOS_VERSION_CODE : 版本号
     * ANDROID_VERSION : 版本号
     * ANDROID_VERSION_CODE : 版本号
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
         * hasMessage : 0
         * scheduleNum : 1
         * tId : 1
         * userImg : 团队头像
         * tjCode : 团队二维码
         * teamName : 团队名字
         * type : 套餐类型
         * trueName : 粉丝
         * serviceTime : 服务时间
         * bestUser : {"bestId":"最佳顾问ID","trueName":"最佳顾问名称","userImg":"最佳顾问头像"}
         * schedules : [{"msg":"通知消息内容","sid":"","readStatus":1,"type":1,"mark":"标记","addTime":"通知消息时间","content":"备注"}]
         * meteStr : [{"name":"单位","bid":"数据OID","unit":"指标名称","enName":"英文名称"}]
         * data : 血压,尿酸,血氧,心玲,血糖
         */

        public int hasMessage;
        public int scheduleNum;
        /**
         * tId is an int here. HostedFragmentInfo.BodyBean holds the same key as a String, so the
         * two are not interchangeable.
         */
        public int tId;
        public String userImg;
        public String tjCode;
        public String teamName;
        public String type;
        public String trueName;
        public String serviceTime;
        public BestUserBean bestUser;
        /**
         * data is one comma-joined String. Splitting the sample on "," yields five names.
         */
        public String data;
        /**
         * schedules and meteStr are ArrayLists, so they can be passed where an ArrayList is
         * required.
         */
        public ArrayList<SchedulesBean> schedules;
        public ArrayList<MeteStrBean> meteStr;
    }

    /**
     * A separate type from the BestUserBean classes in other wrappers, even though the fields are
     * identical.
     */
    public static class BestUserBean {
        /**
         * bestId : 最佳顾问ID
         * trueName : 最佳顾问名称
         * userImg : 最佳顾问头像
         */

        public String bestId;
        public String trueName;
        public String userImg;
    }

    public static class SchedulesBean {
        /**
         * msg : 通知消息内容
         * sid :
         * readStatus : 1
         * type : 1
         * mark : 标记
         * addTime : 通知消息时间
         * content : 备注
         */

        public String msg;
        public String sid;
        public int readStatus;
        public int type;
        public String mark;
        public String addTime;
        public String content;
        /**
         * isFinish has no sample key and stays 0 unless the response sets it.
         */
        public int isFinish;
    }

    public static class MeteStrBean {
        /**
         * name : 单位
         * bid : 数据OID
         * unit : 指标名称
         * enName : 英文名称
         */

        public String name;
        public String bid;
        public String unit;
        public String enName;
    }
}
