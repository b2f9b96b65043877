/*
 * Holds a status, a message, version strings and a body list whose entries carry page counters and
 * a list of PurposeBean items.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class GoalListInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        /**
         * addStatus and delete, like PurposeBean.sender, are strings here, unlike the int fields
         * with the same names in GoalInfoV2.
         */
        public String addStatus;
        public int rows;
        public int currentPage;
        public int pageSize;
        public int totalPage;
        public String delete;
        public List<PurposeBean> purpose;
    }

    public static class PurposeBean {

        public int zanNum;
        public String honor;
        public String sender;
        public String uImg;
        public String trueName;
        public String endTime;
        public String content;
        public int pid;
        public List<String> zanImgs;
    }
}
