/*
 * Models a home payload whose body entries bundle seven lists: liveList, yysdList, ztfaList, task,
 * artcles, fenDaList and goodsList. Tasks nest replies, which nest options, and each FendaBean
 * nests its user as AUserBean. Ids mix int and long across the nested types.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class HomeDataInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        public List<LiveListBean> liveList;
        public List<YysdBean> yysdList;
        /**
         * ztfaList elements are FanganBen, spelled as it stands; its id and eid are longs and need
         * long, not int, when passed on.
         */
        public List<FanganBen> ztfaList;
        public List<TaskBean> task;
        public List<ArtclesBean> artcles;
        public List<FendaBean> fenDaList;
        public List<GoodsListBean> goodsList;
    }

    public static class GoodsListBean {

        public int gid;
        public String goodName;
        /**
         * Prices are kept as text, so arithmetic needs parsing first.
         */
        public String current_price;
        public String img;
    }

    public static class LiveListBean {

        public String title;
        public String endTime;
        public int enter;
        public String now;
        /**
         * clId is an int here but a long in LiveHomeInfo's LiveListBean, so code shared between
         * the two needs a conversion.
         */
        public int clId;
        public int liveStatus;
        public int ctype;
        public String img;
        public String startTime;
    }

    public static class YysdBean {

        public String title;
        public long id;
        public String zy;
    }

    public static class FanganBen {

        public int isPass;
        public int isAnswer;
        public String zy;
        public long id;
        public long eid;
        public String title;
        public String msg;
        public String img;
    }

    public static class TaskBean {

        public int finish;
        public String context;
        public String name;
        public String iconUrl;
        public int tid;
        public int type;
        public String endTime;
        /**
         * Each task may carry replies, and each reply may carry a list of val and url options.
         */
        public List<ReplyBean> reply;
    }

    public static class ReplyBean {

        public String context;
        public String img;
        public String time;
        public List<TaskOptionBean> taskOption;
    }

    public static class TaskOptionBean {

        public String val;
        public String url;
    }

    public static class ArtclesBean {

        public int readnum;
        public String img;
        public int id;
        public String title;
        public int zanNum;
    }

    public static class FendaBean {

        public int fdId;
        /**
         * The field keeps its underscore form, as does user_img in AUserBean.
         */
        public AUserBean a_user;
        public String duration;
        public int listen;
        public String question;
        public String videoUrl;
        public int zan;

        public String price;
        public String time;
        public int status;
    }

    public static class AUserBean {

        public String trueName;
        public long uid;
        public String user_img;
        public String remark;
        public String title;
    }
}
