/*
 * Maps a class-header reply: the common status, message and version strings, plus body entries
 * holding tId and judgeVip, both read as int, so an absent key reads as 0.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class TeamVipHeadInfo {


    /**
     * status : 1
     * msg : 获取班级头部信息成功！
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [{"tId":"班级Id","judgeVip":"1"}]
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
         * tId : 班级Id
         * judgeVip : 1
         */

        public int tId;
        public int judgeVip;
    }
}
