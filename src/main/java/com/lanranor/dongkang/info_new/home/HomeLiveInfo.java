/*
 * Models the live home-screen response. Each body entry bundles today's report, a course, live
 * sessions, tasks, exams, teams, articles and a list of Q&A items. Each Q&A item nests the
 * answering user as an AUserBean. scheduleNum, hasMessage and unReadNum are plain int counters or
 * flags read straight from the reply.
 */
package com.lanranor.dongkang.info_new.home;

import com.lanranor.dongkang.info.BaseInfo;
import com.lanranor.dongkang.info.BaseTask;

import java.util.List;

public class HomeLiveInfo extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {

        public TodayReportBean todayReport;
        public CourseInfoBean courseInfo;
        public int scheduleNum;
        public int hasMessage;

        public List<LiveListBean> liveList;

        public List<TaskBean> task;

        public List<ExamInfoBean> examObj;

        public int unReadNum;

        public List<TeamListBean> team;

        /**
         * The field is named artcles, which differs from its ArticlesBean element type.
         */
        public List<ArticlesBean> artcles;
        public List<FenDaListBean> fenDaList;
    }

    public static class AUserBean {
        public String user_img;
        public String remark;
        public String title;
        public String trueName;
        public int uid;
    }

    public static class FenDaListBean {
        public String question;
        public int zan;
        public int listen;
        public int fdId;
        public String videoUrl;
        public String duration;
        /**
         * The nested user who answered, holding image, remark, title, name and an int uid.
         */
        public AUserBean a_user;
        public String time;
        public int status;
        /**
         * price is kept as a String, as in BaseTeamInfo.
         */
        public String price;
    }

    public static class TodayReportBean {
        public String img;
        public String title;
        public String time;
        public String logo;
        public String tag;
        public String zy;
        /**
         * Counts and id are ints here, unlike the long counts and String id in HomeInfo's report.
         */
        public int listenNum;
        public int second;
        public String autor;
        public String shareUrl;
        public String videoUrl;
        public int id;
    }

    /**
     * Adds nothing to BaseTeamInfo, so team entries carry all of its fields, such as tid, title,
     * price and teamStatus.
     */
    public static class TeamListBean extends BaseTeamInfo{
    }

    public static class CourseInfoBean {
        public String img;
        public String orderNum;
        public String title;
        public String cIid;
        public String author;
        public String author_bz;
    }

    public static class LiveListBean {
        public String now;
        public String img;
        public String title;
        public int enter;
        /**
         * liveStatus and ctype are int codes, while start and end times stay as strings.
         */
        public int liveStatus;
        public int clId;
        public String startTime;
        public int ctype;
        public String endTime;
    }

    /**
     * Adds no fields, so each task carries exactly BaseTask's fields.
     */
    public static class TaskBean  extends BaseTask{
    }

    public static class ExamInfoBean {
        public String name;
        public String img;
        /**
         * oid is a String identifier.
         */
        public String oid;
    }

    public static class ArticlesBean {
        public String img;
        public String title;
        public String author_name;
        public int zanNum;
        public int readNum;
        public String zy;
        public String userImg;
        public String id;
    }
}
