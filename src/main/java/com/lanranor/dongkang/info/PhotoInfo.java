/*
 * Holds a reply whose body entries each have an int trid, a context text, an img string and an
 * addTime string, taken as given with no checks.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class PhotoInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {
        public int trid;
        public String context;
        public String img;
        public String addTime;
    }
}
