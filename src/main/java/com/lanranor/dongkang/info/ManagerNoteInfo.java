/*
 * A paged schedule list: each body entry gives pageSize, totalPage, rows and currentPage, plus
 * schedule items with text, audio, two times, images and an int isFinish.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class ManagerNoteInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public int pageSize;
        public int totalPage;
        public int rows;
        public int currentPage;
        public List<ScheduleListBean> scheduleList;
    }

    public static class ScheduleListBean {

        public String msg;
        public String audio;
        public String time1;
        public int type;
        public int sid;
        public String time2;
        public String content;
        public String userImg;
        public int isFinish;
        public List<String> imgList;
        /**
         * This is the only field with an initializer, so each newly built item starts as false.
         */
        public boolean isSelect = false;
    }
}
