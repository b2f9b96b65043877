/*
 * Models the home-screen response, where each body entry groups health exams, a today report,
 * teams with their members, health cards and tasks. Exams come in two lists, single and whole,
 * whose items have the same three fields.
 */
package com.lanranor.dongkang.info_new.home;

import com.lanranor.dongkang.info.BaseInfo;
import com.lanranor.dongkang.info.BaseTask;

import java.util.List;

public class HomeInfo extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {
        public HealthExamBean healthExam;
        public TodayReportBean todayReport;
        public List<TeamBean> team;
        public List<HealthCardBean> healthCard;
        public List<taskBean> task;
    }

    /**
     * Adds no fields, so each task carries exactly BaseTask's fields.
     */
    public static class taskBean extends BaseTask {
    }

    public static class HealthExamBean {
        public List<HealthExamListSingleBean> healthExam_list_single;
        public List<HealthExamListWholeBean> healthExam_list_whole;

        public static class HealthExamListSingleBean {
            public int hid;
            public String images;
            public String title;
        }

        /**
         * Same fields as the single-exam item but a separate type, so the two lists cannot hold
         * each other's items.
         */
        public static class HealthExamListWholeBean {
            public int hid;
            public String images;
            public String title;
        }
    }

    public static class TodayReportBean {
        public String img;
        public String title;
        public String time;
        public String logo;
        public String tag;
        public String zy;
        /**
         * listenNum and second are longs here, while HomeLiveInfo's report uses ints and an int
         * id.
         */
        public long listenNum;
        public long  second;
        public String autor;
        public String shareUrl;
        public String videoUrl;
        /**
         * The report id is a String in this model.
         */
        public String id;
    }

    public static class TeamBean {
        public int num;
        public int tid;
        public String images;
        public List<MemberBean> member;

        /**
         * Members carry only name, honor and an int type code, with no image.
         */
        public static class MemberBean {
            public String name;
            public String honor;
            public int type;
        }
    }

    public static class HealthCardBean {
        public int hid;
        public String images;
    }
}
