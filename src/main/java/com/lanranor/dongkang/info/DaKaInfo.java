/*
 * Holds a response made of app version strings, a message, a status and a list of entries, each
 * with a user id, a name, a title and an image.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class DaKaInfo {


    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    /**
     * BodyBean is static, so it can be created without an outer DaKaInfo object.
     */
    public static class BodyBean {
        /**
         * uid : 2300
         * trueName :
         * title : 服用汇仟威士的药以要注意什么
         * body_img :
         */

        public int uid;
        public String trueName;
        public String title;
        public String body_img;
    }
}
