/*
 * Holds a status envelope whose body entries each combine an application's title, phone and info,
 * a count, paging counters and a list of log lines.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 二维码管理列表
 */

public class MyFCodeManageInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    public static class BodyBean {

        public int fCodeNum;
        public String sid;//申请id
        public String fCodeApplyTitle;
        public String fCodeApplyPhone;
        public int currentPage;//当前页
        public int totalPage;//总页数
        public int pageSize;//每页显示条目
        public int allRow;//总条目
        public String fCodeApplyInfo;

        public List<LogsBean> logs;
    }

    /**
     * fCodeNum is a String here, while BodyBean keeps its fCodeNum as an int, so copying between
     * them needs a conversion.
     */
    public static class LogsBean {

        public String info;
        public String addTime;
        public String fCodeNum;

    }
}
