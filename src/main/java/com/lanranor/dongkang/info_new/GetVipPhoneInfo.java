/*
 * Holds status, msg and version fields plus a body list whose entries each carry one vipPhone
 * String. The value sits inside the list entries, not at the top level of the response.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 获取vip客服的电话
 */

public class GetVipPhoneInfo {

    /**
     * status : 200
     * msg : xxxx
     * body : [{"vipPhone":"asdasdas"}]
     * IOS_VERSION : 1.0
     * IOS_VERSION_CODE : 1
     * ANDROID_VERSION : 1.0
     * ANDROID_VERSION_CODE : 1
     */

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * vipPhone : asdasdas
         */

        public String vipPhone;
    }
}
