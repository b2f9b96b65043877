/*
 * Holds a server response that ranks members of a company. The top level carries status, msg and
 * the client version fields, then a body list. Each body entry holds the caller's own scores and
 * rank in myself, the ranked rows of other members in data, the company name and an isAdmin int.
 * The nested static classes mirror the nesting of the sample in the class comment, so each field
 * name matches a key in that sample.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class EnterpriseInfo {

    /**
     * status : 200
     * msg : 成功
     * body : [{"myself":{"scheduleScore":89,"trueName":"","rank":"3","user_img":"","habitScore":70,"socialScore":92,"uid":""},"data":[{"scheduleScore":89.8,"trueName":"","rank":"1","user_img":"","habitScore":70,"socialScore":92,"uid":""}],"companyName":"","isAdmin":2}]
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

    /**
     * Besides the keys in its sample, it declares currentPage, totalPage, allRow and pageSize,
     * which the sample body does not include.
     */
    public static class BodyBean {
        /**
         * myself : {"scheduleScore":89,"trueName":"","rank":"3","user_img":"","habitScore":70,"socialScore":92,"uid":""}
         * data : [{"scheduleScore":89.8,"trueName":"","rank":"1","user_img":"","habitScore":70,"socialScore":92,"uid":""}]
         * companyName :
         * isAdmin : 2
         */

        public MyselfBean myself;
        public String companyName;
        public int isAdmin;
        public int currentPage;
        public int totalPage;
        public int allRow;
        public int pageSize;

        public List<DataBean> data;
    }

    public static class MyselfBean {
        /**
         * scheduleScore : 89
         * trueName :
         * rank : 3
         * user_img :
         * habitScore : 70
         * socialScore : 92
         * uid :
         */

        public int scheduleScore;
        public String trueName;
        public String rank;
        public String user_img;
        public int habitScore;
        public int socialScore;
        public String uid;
    }

    /**
     * Declares the same seven fields, with the same types, as MyselfBean, and is used for each
     * ranked row in BodyBean.data; rank stays a String such as "1".
     */
    public static class DataBean {
        /**
         * scheduleScore : 89.8
         * trueName :
         * rank : 1
         * user_img :
         * habitScore : 70
         * socialScore : 92
         * uid :
         */

        public int scheduleScore;
        public String trueName;
        public String rank;
        public String user_img;
        public int habitScore;
        public int socialScore;
        public String uid;
    }
}
