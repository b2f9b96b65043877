/*
 * Carries the class and course home page response in one body entry that groups several lists:
 * enList, liveList, myClass, yykx, near, artcles, courseInfos and comments. Each list has its own
 * static entry type nested in BodyBean. Entries in both myClass and near use ClassPostBean for
 * their posts. Most ids here are strings, except article ids and comment fields, which are
 * numbers.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class ClassCourseInfo {

        /**
         * msg : SUCCESS
         * ANDROID_VERSION : 2.0.4
         * IOS_VERSION : 2.0.4
         * ANDROID_VERSION_CODE : 25
         * IOS_VERSION_CODE : 25
         * status : 1
         */

        public String msg;
        public String ANDROID_VERSION;
        public String IOS_VERSION;
        public String ANDROID_VERSION_CODE;
        public String IOS_VERSION_CODE;
        public String status;
        public List<BodyBean> body;

        /**
         * No field is initialised here, so any list that nothing sets stays null rather than
         * empty.
         */
        public static class BodyBean {
                public List<EnListBean> enList;
                public List<LiveListBean> liveList;
                public List<MyClassBean> myClass;
                public List<YYKXBean> yykx;
                public List<NearBean> near;
                public List<ArtclesBean> artcles;
                public List<CourseInfosBean> courseInfos;
                public List<CommentBean> comments;

                /**
                 * Static nested classes, so they can be created without an enclosing BodyBean or
                 * ClassCourseInfo.
                 */
                public static class EnListBean {
                        /**
                         * eid : 1
                         * ename : 百度A
                         */

                        public String eid;
                        public String ename;
                        public String img;
                }

                /**
                 * A live session entry. ctype, enter and liveStatus are int codes, while the start
                 * time, end time and now label are display strings, as the sample shows.
                 */
                public static class LiveListBean {
                        /**
                         * title : 三大发明都是我国
                         * clId : 333
                         * ctype : 3
                         * startTime : 2017-09-20 12:09
                         * enter : 1
                         * liveStatus : 2
                         * endTime : 2017-09-20 14:09
                         * enterMsg : 66
                         * now : 直播:2017-09-20 12:09
                         */

                        public String img;
                        public String title;
                        public String clId;
                        public int ctype;
                        public String startTime;
                        public int enter;
                        public int liveStatus;
                        public String endTime;
                        public String enterMsg;
                        public String now;
                }

                /**
                 * A class entry with the same fields as NearBean. Counts such as sNum and postNum
                 * are strings, so they need parsing before any arithmetic.
                 */
                public static class MyClassBean {
                        /**
                         * cid : 11
                         * cName : 测试课1
                         * sNum : 59333
                         * postNum : 7
                         * classPost : [{"title":"岁测试","cpId":"2"},{"title":"测试近10数据提交需要","cpId":"10"}]
                         */

                        public String cid;
                        public String cName;
                        public String img;
                        public String sNum;
                        public String postNum;
                        public List<ClassPostBean> classPost;
                }

                /**
                 * Shared by MyClassBean and NearBean. cpId is a string even though the sample
                 * values are digits.
                 */
                public static class ClassPostBean {
                        /**
                         * title : 岁测试
                         * cpId : 2
                         */

                        public String title;
                        public String cpId;
                }

                /**
                 * An entry of the yykx list; every field is a string.
                 */
                public static class YYKXBean {
                        /**
                         * path : bfv
                         * title : 营养科学
                         * zy : asdfa
                         */

                        public String img;
                        public String path;
                        public String title;
                        public String zy;
                }

                /**
                 * Has the same fields as MyClassBean but is kept as a separate type.
                 */
                public static class NearBean {
                        /**
                         * cid : 74
                         * cName : 的身份水电费
                         * sNum : 7777
                         * postNum : 9
                         * classPost : [{"title":"健康课程","cpId":"1"},{"title":"这是需要修改的课程","cpId":"9"}]
                         */

                        public String cid;
                        public String cName;
                        public String img;
                        public String sNum;
                        public String postNum;
                        public List<ClassPostBean> classPost;
                }

                /**
                 * Article entries use an int id, unlike most other ids in this response.
                 */
                public static class ArtclesBean {
                        /**
                         * id : 543
                         * title : 我的发明，没我的发明思路
                         */

                        public int id;
                        public String title;
                }

                /**
                 * A course entry. timeStr and learnNum arrive as display text, as the sample
                 * shows, not as numbers.
                 */
                public static class CourseInfosBean {
                        /**
                         * crsId : 11
                         * title : 采血测试课程
                         * timeStr : 0秒钟
                         * learnNum : 14人正在学习
                         */

                        public String crsId;
                        public String title;
                        public String timeStr;
                        public String img;
                        public String learnNum;
                }

                /**
                 * A comment entry. The ids and zanNum are long, so values beyond the int range
                 * still fit.
                 */
                public static class CommentBean {
                        /**
                         * cid : 1
                         * aid : 11
                         * zanNum : 2
                         */

                        public long cid;
                        public long aid;
                        public long uid;
                        public String content;
                        public long zanNum;
                        public String userImg;
                        public String trueName;
                }
        }
}
