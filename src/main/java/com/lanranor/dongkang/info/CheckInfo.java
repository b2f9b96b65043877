/*
 * Carries a check-category response: each body entry has a type code and a list of groups, and
 * each group has a gid, a name and a zy string.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class CheckInfo {
        /**
         * msg : SUCCESS
         * ANDROID_VERSION : 3.1.0
         * IOS_VERSION : 3.1.0
         * ANDROID_VERSION_CODE : 48
         * IOS_VERSION_CODE : 48
         * status : 1
         */

        public String msg;
        public String ANDROID_VERSION;
        public String IOS_VERSION;
        public String ANDROID_VERSION_CODE;
        public String IOS_VERSION_CODE;
        public String status;
        public List<BodyBean> body;

        /**
         * Static nested classes, so they can be created without an outer CheckInfo instance.
         */
        public static class BodyBean {
                /**
                 * type : U001
                 */

                public String type;
                public List<GroupBean> group;
        }

        public static class GroupBean {
                /**
                 * gid : 4
                 * name : 口腔
                 */

                public String zy;
                public int gid;
                public String name;
        }
}
