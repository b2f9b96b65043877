/*
 * Holds a response with status, msg and version fields and a body list whose entries each carry
 * one groupId String; an empty or null body leaves no id to read.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class GetVipGroupInfo {

    /**
     * status : 200
     * msg :
     * body : [{"groupId":"groupId"}]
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
         * groupId : groupId
         */

        public String groupId;
    }
}
