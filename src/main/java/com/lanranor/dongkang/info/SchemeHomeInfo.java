package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of the scheme home page (HomeV6.htm): the schemes on offer (fangan) and the user's plans
 * led by an admin (enlish).
 */
public class SchemeHomeInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public List<FanganBean> fangan;
        public List<EnlishBean> enlish;
    }

    public static class FanganBean {
        public String img;
        public String author_img;
        public String author_name;
        public String author_title;
        public String metaName;
        public String title;
        public String readNum;
    }

    public static class EnlishBean {
        public String adminName;
        public String honor;
        public String desc;
        public String userImg;
        public String img;
        public String endTime;
        public String nowTime;
    }
}
