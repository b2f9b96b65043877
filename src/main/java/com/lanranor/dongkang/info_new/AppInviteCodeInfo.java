/*
 * Response holder whose body entries carry an int aid and a double price, alongside msg, status
 * and version fields.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class AppInviteCodeInfo {

    public String msg;
    public String status;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public int aid;
        public double price;
    }
}
