/*
 * Maps the reply to saving a log entry: the common status, message and version strings, plus body
 * entries carrying uid and lid, both strings although the sample values are numeric.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class SaveDailyQALogInfo {
    /**
     * status : 1
     * msg : 保存成功！
     * ANDROID_VERSION :
     * ANDROID_VERSION_CODE :
     * IOS_VERSION :
     * IOS_VERSION_CODE :
     * body : [{"uid":"7","lid":"4"}]
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * uid : 7
         * lid : 4
         */

        public String uid;
        public String lid;
    }
}
