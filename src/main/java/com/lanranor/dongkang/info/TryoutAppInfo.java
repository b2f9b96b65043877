/*
 * Response holder for a trial application form. Each body entry gives the goods name, main image,
 * trial price, one delivery address and a list of questions. Each question in turn lists its
 * selectable answers, so the data is nested three levels deep: body, then questions, then answers.
 * Status, message and platform version strings come alongside it.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * 试用申请信息
 */
public class TryoutAppInfo {
    /**
     * body : {"gid":0,"goods_name":"","goods_main_img":"","title":"","try_price":0,"questions":[{"qid":0,"title":"","qNo":0,"answers":[{"name":"","aid":0,"anum":""}]}],"address":{"addressId":0,"areaId":"","areaName":"","zip":"","name":"","mobile":"","state":0,"area_info":"","IDCard":""}}
     * msg :
     * status : 0
     */

    public String msg;
    public String status;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;

    public List<BodyBean> body;

    /**
     * try_price is a double here, so a fractional price such as 9.9 keeps its decimals. goods_name
     * and goods_main_img are strings.
     */
    public static class BodyBean {

        public String goods_name;
        public String goods_main_img;
        public double try_price;
        public AddressBean address;
        /**
         * qid : 0
         * title :
         * qNo : 0
         * answers : [{"name":"","aid":0,"anum":""}]
         */

        public List<QuestionBean> questions;


    }

    /**
     * Delivery address attached to one application entry. addressId and state are ints, and every
     * other field is a string.
     */
    public static class AddressBean {
        /**
         * addressId : 0
         * areaId :
         * areaName :
         * zip :
         * name :
         * mobile :
         * state : 0
         * area_info :
         * IDCard :
         */

        public int addressId;
        public String areaId;
        public String areaName;
        public String zip;
        public String name;
        public String mobile;
        public int state;
        public String area_info;
        public String IDCard;
    }

    /**
     * One question of the form. qid and qNo are ints, and answers holds the options offered for
     * this question.
     */
    public static class QuestionBean {

        public int qid;
        public String title;
        public int qNo;
        public List<AnswersBean> answers;


    }

    /**
     * position is not among the sample keys, and toString leaves it out, printing only name, aid
     * and anum.
     */
    public static class AnswersBean {
        public int position;
        public String name;
        public int aid;
        public String anum;

        @Override
        public String toString() {
            return "AnswersBean{" +
                    "name='" + name + '\'' +
                    ", aid=" + aid +
                    ", anum='" + anum + '\'' +
                    '}';
        }
    }
}
