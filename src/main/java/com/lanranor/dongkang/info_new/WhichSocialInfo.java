package com.lanranor.dongkang.info_new;

import java.util.List;

public class WhichSocialInfo {

    /**
     * status : 1
     * msg : 获取成功
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [{"tId":"队伍ID","scid":"所属社区ID"}]
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * Both ids stay strings. The sample describes tId as a team id and scid as the community it
     * belongs to.
     */
    public static class BodyBean {
        /**
         * tId : 队伍ID
         * scid : 所属社区ID
         */

        public String tId;
        public String scid;
    }
}
