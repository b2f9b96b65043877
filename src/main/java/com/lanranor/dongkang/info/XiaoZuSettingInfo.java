/*
 * Holds a response whose body entries each describe one item: a cover, name, intro, invitation
 * text, nextPage, standard and tid. Each entry also has two nested lists: members, with a name and
 * image, and expertList, with an image, name, title and eid. There is no logic; int fields default
 * to 0 and the others to null when absent.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class XiaoZuSettingInfo {

    /**
     * status : 1
     * msg :
     * ANDROID_VERSION : 2.1.0
     * ANDROID_VERSION_CODE : 21
     * IOS_VERSION : 2.1.0.0001
     * IOS_VERSION_CODE : 210015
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
         * cover :
         * name : 志愿服务
         * intro : 229
         * nextPage : 1
         * invitation : Misteak家长学
         * standard : 2
         * experts :
         * tid : 695
         * members : []
         * headPortrait :
         */

        public String cover;
        public String name;
        /**
         * Kept as a String even though the sample holds a number, so it is shown exactly as given.
         */
        public String intro;
        public int nextPage;
        public String invitation;
        public int standard;
        public String experts;
        public int tid;
        public String headPortrait;
        /**
         * The sample shows members as [], so both an empty list and null have to be handled.
         */
        public List<MembersBean> members;
        public List<ExpertListBean> expertList;
    }

    public static class ExpertListBean {
        /**
         * eimg :
         * ename :
         * etitle : 2
         * eid : 16
         */

        public String eimg;
        public String ename;
        public String etitle;
        public String eid;
    }

    public static class MembersBean {
        /**
         * name :
         * images :
         */

        public String name;
        public String images;
    }
}
