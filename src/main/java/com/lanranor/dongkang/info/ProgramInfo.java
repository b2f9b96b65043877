/*
 * Holds a reply whose body entries each describe one item with an int sid, text and share strings,
 * and an int finishNum. Each entry also nests one SendUserBean, a list of image strings, a list of
 * TasksBean and a list of SuggestsBean.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class ProgramInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {
        public int sid;
        public String title;
        public String zy;
        public String tj_resion;
        public String shareUrl;
        public String shareImg;
        public int finishNum;
        public SendUserBean sendUser;
        /**
         * imgs is a plain list of strings, not of beans.
         */
        public List<String> imgs;
        public List<TasksBean> tasks;
        public List<SuggestsBean> suggests;
    }

    public static class SendUserBean {
        public int uid;
        public String trueName;
        public String userImg;
        public String title;
        public String info;
        public String word;
    }

    public static class TasksBean {
        /**
         * tid is a String here, while type, status, isFinish and isGou are all ints.
         */
        public String tid;
        public int type;
        public String title;
        public String zy;
        public String img;
        public int status;
        public int isFinish;
        public int isGou;
    }

    public static class SuggestsBean {
        public String aid;
        public int type;
        public String title;
        public String zy;
        public String articleImg;
    }
}
