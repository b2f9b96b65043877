/*
 * Holds two lists per body entry: data items that pair an int num with an int judge, and rate
 * items that give answer and question totals, right counts and rates, all as strings.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class DailyGetrateInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        public List<DataBean> data;
        public List<RateBean> rate;
    }

    public static class DataBean {

        public int num;
        public int judge;
    }

    public static class RateBean {

        public String answerSum;
        public String rightRate;
        public String right;
        public String questionSum;
        public String answerRate;
    }
}
