package com.lanranor.dongkang.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of a report reading (报告解读): the member's report with its pictures and chosen reasons
 * and questions, and the expert's voice answers and the member's rating of them. Serializable so
 * it can travel in an Intent.
 */
public class ReportReviewAdminInfo implements Serializable {

    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean implements Serializable {

        /**
         * 10 unpaid, 20 and 30 in progress and read, 21 rejected (reason in bh).
         */
        public int status;
        public String bh;
        public String no;
        public String addTime;
        public String payType;
        public String fcode;
        public String price;
        public String bz;
        // the member
        public String trueName;
        public String userImg;
        public int sex;
        public String tjCode;
        public List<UserMeteBean> userMete;
        // the answering expert
        public String aTrueName;
        public String auserImg;
        public String a_honor;
        public List<VideoListBean> videoList;
        // the member's rating, "1" when given
        public String commentStatus;
        public String comment;
        public String commentDate;
        public List<PjsBean> pjs;
        public List<LibrBean> libr;
        public List<LibqBean> libq;
        public ArrayList<AccessoryBean> accessory;
        public List<MeteDateListinfo.MetesBean> metes;

    }

    /**
     * One voice clip: its file url and length in seconds.
     */
    public static class VideoListBean implements Serializable {

        public int id;
        public String url;
        public String time;

    }

    public static class AccessoryBean implements Serializable {

        public int id;
        public String url;

    }

    public static class LibrBean implements Serializable {

        public int id;
        public String name;

    }

    public static class LibqBean implements Serializable {

        public int id;
        public String name;

    }

    public static class PjsBean implements Serializable {

        public String name;

    }

    public static class UserMeteBean implements Serializable {

        public String name;

    }
}
