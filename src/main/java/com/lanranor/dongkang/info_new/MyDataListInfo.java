/*
 * Holds a status envelope whose body lists records of body readings such as blood sugar, pressure,
 * pulse, sleep and calories.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class MyDataListInfo {
    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    /**
     * Every reading, numeric ones included, is a String, so any arithmetic or comparison on it
     * needs a parse first.
     */
    public static class BodyBean {
        public String Shengao;
        public String Tizhong;
        public String sleep;
        public String randomMealBloodSugar;
        public String highPressure;
        public String pulse;
        public String result;
        public String calories;
        public String lowVoltage;
        public String beforeMealBloodSugar;
        public String afterMealBloodSugar;
        public String buNum;
    }
}
