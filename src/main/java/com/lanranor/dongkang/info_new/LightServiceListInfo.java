/*
 * Paged list holder: body carries BodyBean pages with currentPage, pageSize, allRow and totalPage
 * counters and a data list of DataBean rows. Each row mixes string ids with two int fields,
 * groupUnreadNum and flowStatus. Nothing here checks the counters against the list size.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 在线服务变身后的服务列表
 */

public class LightServiceListInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {

        public int currentPage;
        public int pageSize;
        public int allRow;
        public int totalPage;
        public List<DataBean> data;
    }

    public static class DataBean {

        public String addTime;
        public String eid;
        public String name;
        public String groupId;
        public int groupUnreadNum;
        public String info;
        public String pfid;
        public String sNo;
        public String userName;
        public int flowStatus;
        public String reportUrl;
        public String pdfStatus;

    }
}
