/*
 * Maps the asked-questions reply. Body entries give page totals and one page of questions, each
 * with its id, text, status code, price, time and answering user. status and price stay strings,
 * so callers must compare status against string values rather than numbers.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * A page of the questions the user asked (myAsked.htm): each with the answering user (aUser), its
 * price and status ("1" waiting, "2" answered, anything else expired).
 */
public class MyAskedInfo extends BaseInfo {

    private List<BodyEntity> body;

    public List<BodyEntity> getBody() {
        return body;
    }

    public static class BodyEntity {
        private long totalPage;
        private long rows;
        private List<ObjsEntity> objs;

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
            private long fid;
            private String question;
            /**
             * Compare with equals, not ==, because this is a String read from the reply.
             */
            private String status;
            /**
             * Kept as text, so parse it before doing any arithmetic with it.
             */
            private String price;
            private String addTime;
            private AUserEntity aUser;

            public long getFid() {
                return fid;
            }

            public String getQuestion() {
                return question;
            }

            public String getStatus() {
                return status;
            }

            public String getPrice() {
                return price;
            }

            public String getAddTime() {
                return addTime;
            }

            /**
             * The getter is named getAUser for the field aUser and returns the nested object
             * itself.
             */
            public AUserEntity getAUser() {
                return aUser;
            }
        }

        public static class AUserEntity {
            private String userName;
            private String userImg;

            public String getUserName() {
                return userName;
            }

            public String getUserImg() {
                return userImg;
            }
        }
    }
}
