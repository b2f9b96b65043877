/*
 * Holds a response made of version strings, a message, a status and a list of image-and-path
 * pairs.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class DakaWenInfo {


    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyEntity> body;

    /**
     * Each entry holds only two strings and has no other fields.
     */
    public static class BodyEntity {
        public String img;
        public String path;
    }
}
