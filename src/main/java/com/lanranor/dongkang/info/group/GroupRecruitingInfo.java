package com.lanranor.dongkang.info.group;

import java.util.List;

/**
 * Reply of getRecruitInfo: a group's current recruiting. type tells the user's state (0 may join,
 * 1 sign-up under review, 3 already in another group); zhaomu is the recruiting (its organizer,
 * message, members, whether joining is paid); orange the group's best post (xc) and best member
 * (best) with their rates.
 */
public class GroupRecruitingInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int type;
        public String shareUrl;
        public List<ZhaomuBean> zhaomu;
        public List<OrangeBean> orange;
    }

    public static class ZhaomuBean {
        public String name;
        public String message;
        public int ifpay;
        public List<AdminBean> admin;
        public List<GroupBean> group;
    }

    public static class AdminBean {
        public String images;
        public String uname;
        public String u_intro;
    }

    public static class GroupBean {
        public String images;
        public String uname;
        public String u_intro;
    }

    public static class OrangeBean {
        public List<XcBean> xc;
        public List<BestBean> best;
    }

    public static class XcBean {
        public String cid;
        public String authorid;
        public String img;
        public String title;
        public int readnum;
        public int zanNum;
        public int commentNum;
    }

    public static class BestBean {
        public String bestimg;
        public String bestname;
        public double per_daka;
        public double per_mission;
        public double per_today;
    }
}
