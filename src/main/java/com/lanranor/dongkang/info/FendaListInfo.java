package com.lanranor.dongkang.info;

import java.util.List;

/**
 * A page of paid questions (分答): each with the asking and the answering user, its voice answer
 * length and its status ("0" and "3" expired, "1" waiting for an answer, "2" answered).
 */
public class FendaListInfo extends BaseInfo {

    public List<BodyEntity> body;

    public static class BodyEntity {

        public int currentPage;
        public int pageSize;
        public int rows;
        public int totalPage;
        public List<ObjsEntity> objs;

        public static class ObjsEntity {

            public int fid;
            public String question;
            public String status;
            public String price;
            public String addTime;
            public String videoTime;
            public int listen;
            public int zan;
            public QUserEntity qUser;
            public AUserEntity aUser;

        }

        public static class QUserEntity {

            public String userName;
            public String userImg;

        }

        public static class AUserEntity {

            public String userName;
            public String userImg;
            public String title;

        }
    }
}
