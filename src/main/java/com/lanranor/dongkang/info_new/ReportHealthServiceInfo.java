/*
 * Holds personal service counts for a report: body items carry three counters, all declared as
 * Strings.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 动康报告健康服务 个人相关数据
 */
public class ReportHealthServiceInfo {
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * takeNum : 2
         * serviceTimeNum : 0
         * allNum : 0
         */

        public String takeNum;
        /**
         * Counts are Strings, e.g. "0" in the sample, so parse them before arithmetic.
         */
        public String serviceTimeNum;
        public String allNum;
    }
}
