package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of a question's detail (问答): the question, the answering expert, its voice answer and
 * its pictures.
 */
public class QuestInfo {

    public String status;
    public String msg;
    public List<BodyEntity> body;

    public static class BodyEntity {

        public String question;
        public AUserEntity a_user;
        public int listen;
        public int zan;
        public int zanStatus;
        /**
         * 1 asked, 2 answered.
         */
        public int status;
        /**
         * Voice answer url; empty until it is paid for.
         */
        public String path;
        public String videoTime;
        public String shareUrl;
        public List<PicDescEntity> picDesc;

    }

    public static class AUserEntity {

        public String user_img;
        public String trueName;
        public String title;

    }

    /**
     * One picture of a question or comment.
     */
    public static class PicDescEntity {

        public String accessory;

    }
}
