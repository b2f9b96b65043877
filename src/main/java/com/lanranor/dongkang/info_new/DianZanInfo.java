/*
 * Holds, per body entry, three int fields (orderNo, zanNowCount and zanNowStatus) and a user_imgs
 * list of strings.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class DianZanInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public int orderNo;
        public int zanNowCount;
        public int zanNowStatus;
        public List<String> user_imgs;
    }
}
