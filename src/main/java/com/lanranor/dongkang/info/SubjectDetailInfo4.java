package com.lanranor.dongkang.info;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the topic (专题) detail: the expert's article and the goods offered with it.
 */
public class SubjectDetailInfo4 {

    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {

        public String user_img;
        public String mName;
        public String userName;
        public String meteDatas;
        public String remark;
        public String context;
        public String title;
        public String zy;
        public String shareUrl;
        public String shareImg;
        public List<Goods> goods;

    }

    /**
     * Serializable because CommentInfo2.CommentBody, which is Serializable, holds lists of it.
     */
    public static class Goods implements Serializable {

        public int goodsId;
        public String goodsName;
        public String goodsMainPhoto;
        public double goodsCurrentPrice;
        public String buyType;
        /**
         * Stock: the most that can be bought.
         */
        public int kc;

    }
}
