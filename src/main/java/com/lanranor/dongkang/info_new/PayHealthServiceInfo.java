/*
 * Holds a status envelope whose body lists payment parameter sets, each made of nStr, timeStamp,
 * sgStr and prepay_id strings plus an hsOid.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 支付健康微服务
 */

public class PayHealthServiceInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    public static class BodyBean {

        public String nStr;
        public String timeStamp;
        public String sgStr;
        public String prepay_id;
        public String hsOid;
    }
}
