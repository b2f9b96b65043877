/*
 * Holds a status, a message and version strings, with body declared as an ArrayList rather than a
 * List. Each BodyBean is four strings: images, name, uid and phone.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;

public class FindFriendInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public ArrayList<BodyBean> body;

    public static class BodyBean {

        public String images;
        public String name;
        public String uid;
        public String phone;
    }
}
