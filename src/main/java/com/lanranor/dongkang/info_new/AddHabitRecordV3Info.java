/*
 * Response holder whose body entries carry an int times and a string hrid.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class AddHabitRecordV3Info {
    public String msg;
    public String status;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        public int times;
        public String hrid;
    }
}
