/*
 * Maps the reply to an application submit: the common status, message and version strings, plus
 * body entries that carry only amid, kept as a string although the sample value is numeric.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class SaveApplyMavinInfo {
    /**
     * status : 1
     * msg : 申请已提交
     * ANDROID_VERSION :
     * ANDROID_VERSION_CODE :
     * IOS_VERSION :
     * IOS_VERSION_CODE :
     * body : [{"amid":"7"}]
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
         * amid : 7
         */

        public String amid;
    }
}
