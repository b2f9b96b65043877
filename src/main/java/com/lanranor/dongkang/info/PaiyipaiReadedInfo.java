/*
 * Holds one paged reply whose PypBean entries carry report details: names, dates and a status, all
 * as strings.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class PaiyipaiReadedInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {
        public int pageSize;
        public int currentPage;
        public int totalPage;
        public int rows;
        public List<PypBean> pyp;
    }

    public static class PypBean {
        /**
         * pypId is a long here, while the PypBean in PaiInfo keeps it as an int.
         */
        public long pypId;
        public String img;
        public String name;
        public String sex;
        public String age;
        public String report_type;
        public String report_date;
        public String check_date;
        public String addTime;
        public String status;
    }
}
