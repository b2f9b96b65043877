/*
 * Holds a status, a message, version strings and a body list of BodyBean entries. Each entry
 * carries int counters and a list of PurposeBean items with a zanImgs string list.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class GoalInfoV2 {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;


    public static class BodyBean {

        public int rows;
        public int currentPage;
        /**
         * addStatus, delete and PurposeBean.sender are ints here, while GoalListInfo declares the
         * same names as strings, so values cannot move between the two types unchanged.
         */
        public int addStatus;
        public int pageSize;
        public int totalPage;
        public int delete;
        public List<PurposeBean> purpose;
    }

    public static class PurposeBean {

        public String imageUrl;
        public int zanNum;
        public String trueName;
        public String endTime;
        public String content;
        public int pid;
        public int sender;
        public String honor;
        public String uImg;
        public List<String> zanImgs;
    }
}
