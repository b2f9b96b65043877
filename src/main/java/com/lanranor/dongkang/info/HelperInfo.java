/*
 * Maps the listened-questions reply: status, msg, then body entries. Each entry holds page totals
 * as longs and one page of questions. Each question has its id, asker image, question text,
 * answerer name and title, and time. Only getters exist, and status and msg have none.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * The questions the user has listened to (myselfListen.htm), one page at a time.
 */
public class HelperInfo {

    private String status;
    private String msg;
    private List<BodyEntity> body;

    public List<BodyEntity> getBody() {
        return body;
    }

    public static class BodyEntity {
        private long totalPage;
        private long rows;
        private List<ObjsEntity> objs;

        /**
         * This is a long, so an int page index compares with it by widening, with no cast needed.
         */
        public long getTotalPage() {
            return totalPage;
        }

        public long getRows() {
            return rows;
        }

        public List<ObjsEntity> getObjs() {
            return objs;
        }

        public static class ObjsEntity {
            private long fdId;
            private String userImg;
            private String question;
            private String a_trueName;
            private String a_title;
            private String addTime;

            public long getFdId() {
                return fdId;
            }

            public String getUserImg() {
                return userImg;
            }

            public String getQuestion() {
                return question;
            }

            public String getA_trueName() {
                return a_trueName;
            }

            public String getA_title() {
                return a_title;
            }

            public String getAddTime() {
                return addTime;
            }
        }
    }
}
