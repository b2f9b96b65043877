/*
 * Carries the group-list response: status, message, version strings and one entry per group with
 * tId, tName, intro and teamNum.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * 全部分组
 */
public class AllGroupInfo {


        /**
         * tId : 1
         * tName : 全部群组
         * intro : null
         * teamNum : 5
         */

        public String msg;
        public String status;
        public String ANDROID_VERSION;
        public String IOS_VERSION_CODE;
        public String IOS_VERSION;
        public String ANDROID_VERSION_CODE;

        public List<BodyBean> body;

        /**
         * Static, so entries can be built without an enclosing AllGroupInfo. intro may be null, as
         * the sample above shows.
         */
        public static class BodyBean {
                public int tId;
                public String tName;
                public String intro;
                public int teamNum;

        }


}
