/*
 * Holds a reply whose body entries each describe one question, with int zan, listen and fid
 * counts, string times, status and price, and one QUserBean and one AUserBean.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class RecommendInfo {

    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        public QUserBean qUser;
        public String question;
        public int zan;
        public int listen;
        public String videoTime;
        public String addTime;
        public String status;
        public int fid;
        public String price;
        public AUserBean aUser;

        /**
         * QUserBean and AUserBean are nested static classes of BodyBean, so outside code names
         * them as RecommendInfo.BodyBean.QUserBean, and they need no enclosing instance. AUserBean
         * adds a title field that QUserBean lacks.
         */
        public static class QUserBean {
            public String userName;
            public String userImg;
            public int uid;
        }

        public static class AUserBean {
            public String userName;
            public int uid;
            public String userImg;
            public String title;
        }
    }
}
