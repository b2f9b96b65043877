/*
 * Response holder with version strings, msg, status and a list of BodyBean entries, each grouping
 * a students list and a teachers list. It has no behaviour of its own; callers set and read the
 * public fields directly.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class ClassSettingInfo {


    /**
     * ANDROID_VERSION : 1.15
     * ANDROID_VERSION_CODE : 15
     * IOS_VERSION : 1.15
     * IOS_VERSION_CODE : 15
     * msg : 查询成功
     * status : ok
     */

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    /**
     * Neither list is initialised, so both stay null until set.
     */
    public static class BodyBean {
        public List<StudentsBean> students;
        public List<TeachersBean> teachers;
    }

    public static class StudentsBean {
        /**
         * studentId : 777
         */

        public String images;
        public int studentId;
        public String studentName;
    }

    public static class TeachersBean {
        /**
         * teacherId : 455
         */

        public String images;
        public String intro;
        public int teacherId;
        public String teacherName;
    }
}
