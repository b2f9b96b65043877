/*
 * Nests one result per body entry, giving number, type, deliverystatus and issign Strings plus a
 * list of status and time steps.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class LogisticsInfo {

    public String status;
    public String msg;
    public List<BodyBean> body;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    public static class BodyBean {

        public ResultBean result;
    }

    public static class ResultBean {

        public String number;
        public String type;
        /**
         * Both are Strings, not ints or booleans, so test them as text.
         */
        public String deliverystatus;
        public String issign;
        public List<ListBean> list;
    }

    public static class ListBean {

        public String status;
        public String time;
    }
}
