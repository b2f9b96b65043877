/*
 * Holds a status, a message, version strings and a list of BodyBean entries. Each entry holds five
 * strings, including birthday, and nothing here parses or checks them.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class GETInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String name;
        public String sex;
        public String Shengao;
        public String Tizhong;
        public String birthday;
    }
}
