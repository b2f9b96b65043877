/*
 * Holds one page of student members in a response: paging numbers (currentPage, pageSize, rows,
 * totalPage), a student total and the students of that page. Fields are plain and public; no
 * paging logic lives here.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class ClassSettingMemberInfo {

    /**
     * ANDROID_VERSION : 1.15
     * ANDROID_VERSION_CODE : 15
     * IOS_VERSION : 1.15
     * IOS_VERSION_CODE : 15
     * body : [{"currentPage":1,"pageSize":10,"rows":2,"studnets":[{"images":"http://www.baidu.com/1.png","studentId":1,"studentName":"第一个"},{"images":"http://www.baidu.com/2.png","studentId":2,"studentName":"第二个"}],"studentNum":12,"totalPage":1}]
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

    public static class BodyBean {
        /**
         * currentPage : 1
         * pageSize : 10
         * rows : 2
         * studnets : [{"images":"http://www.baidu.com/1.png","studentId":1,"studentName":"第一个"},{"images":"http://www.baidu.com/2.png","studentId":2,"studentName":"第二个"}]
         * studentNum : 12
         * totalPage : 1
         */

        public int currentPage;
        public int pageSize;
        public int rows;
        /**
         * studentNum is a long while the other counters are ints; in the sample it is 12 while
         * rows is 2, matching the two entries in studnets.
         */
        public long studentNum;
        public int totalPage;
        /**
         * Spelled the same as the studnets key in the sample response above.
         */
        public List<StudentsBean> studnets;
    }

    public static class StudentsBean {
        /**
         * images : http://www.baidu.com/1.png
         * studentId : 1
         * studentName : 第一个
         */

        public String images;
        public int studentId;
        public String studentName;
    }
}
