/*
 * Holds entries nested one level deeper than usual, under body and then data. Each DataBean has
 * ids and names for the item, its exam and its default habit, plus attachment fields and an int
 * status.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class DareListInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public List<DataBean> data;
    }

    public static class DataBean {
        public String id;
        public String content;
        public String accessoryId;
        public int status;
        public String neme;
        public String accessoryUrl;
        public String examId;
        public String examName;
        public String defautHabitId;
        public String defautHabitName;
    }
}
