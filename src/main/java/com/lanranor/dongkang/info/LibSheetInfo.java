/*
 * Each body entry gives a sheet_scale String and two lists, libq and libr, of mid and name pairs.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class LibSheetInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String sheet_scale;
        public List<LibqBean> libq;
        public List<LibrBean> libr;
    }

    public static class LibqBean {

        public String mid;
        public String name;
    }

    /**
     * It has the same fields as LibqBean yet is a distinct type, so the two lists are not
     * interchangeable.
     */
    public static class LibrBean {

        public String mid;
        public String name;
    }
}
