package com.lanranor.dongkang.info_new;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for habit records. The counters are ints, and the time fields are kept as
 * server-supplied text.
 */
public class HabitrecordInfo {


    /**
     * status : 1
     * msg : 数据
     * body : [{"hrid":"12","sendUid":"123","trueName":"名称","userImg":"发送人头像","addTime":"时间","content":"内容","zanNum":0,"zanStatus":0,"commentNum":1,"readNum":0,"showTime":"展示","time":"","days":1,"shareAble":0,"clickStatus":0,"imgs":[""]}]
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
         * hrid : 12
         * sendUid : 123
         * trueName : 名称
         * userImg : 发送人头像
         * addTime : 时间
         * content : 内容
         * zanNum : 0
         * zanStatus : 0
         * commentNum : 1
         * readNum : 0
         * showTime : 展示
         * time :
         * days : 1
         * shareAble : 0
         * clickStatus : 0
         * imgs : [""]
         */

        public String hrid;
        public String sendUid;
        public String trueName;
        public String userImg;
        public String addTime;
        public String content;
        /**
         * zanNum is a count, while zanStatus is a separate int state flag for the same record.
         */
        public int zanNum;
        public int zanStatus;
        public int commentNum;
        public int readNum;
        public String showTime;
        public String time;
        public int days;
        public int shareAble;
        public int clickStatus;
        /**
         * Declared as ArrayList rather than List, so it can be passed where an ArrayList is
         * required without copying. The sample holds a single entry.
         */
        public ArrayList<String> imgs;
    }
}
