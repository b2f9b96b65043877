/*
 * Holds one result per body entry: xid, habitTime and info strings, plus a defautHabitId and
 * defautHabitName pair.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class DareResultInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String xid;
        public String habitTime;
        public String info;
        public String defautHabitId;
        public String defautHabitName;
    }
}
