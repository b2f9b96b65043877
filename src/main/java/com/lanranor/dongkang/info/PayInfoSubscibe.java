/*
 * Holds a reply whose body entries each carry four strings: timeStamp, nStr, prepay_id and sgStr.
 * Nothing here builds, parses or checks them.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class PayInfoSubscibe {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {
        public String timeStamp;
        public String nStr;
        public String prepay_id;
        public String sgStr;
    }
}
