/*
 * Plain public-field holder for a status and message envelope with platform version strings and a
 * body list of entries; it has no behavior.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class MicroServiceInfo {
    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    /**
     * Each entry pairs a phy and a med item by name and double amount.
     */
    public static class BodyBean {
        public String mid;
        public String pid;
        public double phyAmount;
        public String phyName;
        public String medName;
        public double medAmount;
    }
}
