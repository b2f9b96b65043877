/*
 * Holds a report detail reply: status, msg, app version strings and a list of BodyBean. Each
 * BodyBean has one person's report details and a list of result rows. Every field is a String,
 * including age, the dates and result_data, so any numeric use needs parsing by the caller.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class PYPDetailInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {
        public String name;
        public String age;
        public String sex;
        public String report_type;
        public String report_date;
        public String check_date;
        public String jy;
        public String image;
        public List<ReportResultsBean> report_results;
    }

    public static class ReportResultsBean {
        public String chi_name;
        public String eng_name;
        public String unit;
        public String range;
        public String result_data;
        public String status;
    }
}
