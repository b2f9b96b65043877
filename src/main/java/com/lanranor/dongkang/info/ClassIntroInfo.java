/*
 * Carries a class introduction. Its one body entry holds the class id, name, type codes, creation
 * time, student count, a flag, lists of advantage texts and images, and its teachers.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class ClassIntroInfo {

        /**
         * msg : SUCCESS
         * ANDROID_VERSION : 2.0.3
         * IOS_VERSION : 2.0.3
         * ANDROID_VERSION_CODE : 24
         * IOS_VERSION_CODE : 24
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
         * cid and studentNum are ints, while addTime stays a string.
         */
        public static class BodyBean {

                public boolean flag;
                public String ttype;
                public String type;
                public String name;
                public int cid;
                public String addTime;
                public int studentNum;
                public List<String> advantage;
                public List<String> images;
                public List<TeachersBean> teachers;
        }

        /**
         * A teacher entry. tid is an int, and type is a code string such as L001 in the sample.
         */
        public static class TeachersBean {
                /**
                 * tid : 5
                 * intro : kk
                 * name : 教学老师5
                 * type : L001
                 */

                public int tid;
                public String images;
                public String intro;
                public String name;
                public String type;
        }
}
