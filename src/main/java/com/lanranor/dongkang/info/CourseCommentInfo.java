/*
 * Maps the course-comments reply. Each body entry is one page, with its page count and its
 * comments, and every comment points to its sender's name and avatar. All reads go through
 * getters. Only a comment's like count and like state have setters, so those two can be changed on
 * the held object while every other field stays as received.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of a course's comments: one page of comments with the paging figures.
 */
public class CourseCommentInfo extends BaseInfo {
    private List<BodyBean> body;

    /**
     * Returns the stored list itself, not a copy, so edits made through it reach this object.
     */
    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private int totalPage;
        private List<ObjsBean> objs;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ObjsBean> getObjs() {
            return objs;
        }

        public static class ObjsBean {
            private String cid;
            private String content;
            private String time;
            private int zanNum;
            /**
             * 1: the user has liked this comment.
             */
            private int zanStatus;
            private SendUserBean sendUser;

            public String getCid() {
                return cid;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public int getZanNum() {
                return zanNum;
            }

            /**
             * Sets the count only and leaves zanStatus as it was, so a caller that changes a like
             * must call both setters.
             */
            public void setZanNum(int zanNum) {
                this.zanNum = zanNum;
            }

            public int getZanStatus() {
                return zanStatus;
            }

            public void setZanStatus(int zanStatus) {
                this.zanStatus = zanStatus;
            }

            public SendUserBean getSendUser() {
                return sendUser;
            }
        }

        public static class SendUserBean {
            private String userImg;
            private String userName;

            public String getUserImg() {
                return userImg;
            }

            public String getUserName() {
                return userName;
            }
        }
    }
}
