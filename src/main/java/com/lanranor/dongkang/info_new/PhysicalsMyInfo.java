/*
 * Holds a response whose body list carries records of a four-step flow. Each BodyBean has
 * identifiers, an overall flowStatus, a top-level addTime and one nested bean per step, each with
 * its own int status and text. The envelope's status and msg are Strings while the step statuses
 * are ints, so comparisons must use the matching type. Values are set and read through the public
 * fields, with no logic in the classes.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class PhysicalsMyInfo {

    /**
     * body : [{"sNo":"123456","eid":"12312","name":"取名字","step1":{"step1_msg":"您已经登记过，回答模版长度，可以根据自己要求填写","img_url":["image_url0","image_url1"],"step1_status":0,"answered_url":"图片"},"step2":{"step2_status":1,"msg":"登记成功","mavinName":"新闻稿","mavinUrl":"新闻连接","mavinRemark":"开发经理11","mavinTitel":"标题","addTime":"1975061800","dialogueMsg":"对话内容","dialogueTime":"2017-7-25"},"step3":{"step3_status":1,"step3_msg":"登记成功","reportTime":"2017-7-25","pdfUrl":"pdf连接"},"step4":{"step4_status":1,"appraise":"客服吧属实2","appraiseScore":1.5},"pfid":"12","flowStatus":0,"addTime":"1975061800"}]
     * status : 1
     * msg : 获取一条数据
     */

    public List<BodyBean> body;
    /**
     * status is a String, so a check against a success value must compare text, not an int.
     */
    public String status;
    public String msg;
    /**
     * Version fields are plain strings taken from the envelope; nothing here parses or compares
     * them.
     */
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;


    /**
     * One registration record; a step object missing from the data leaves its field null, so check
     * for null before reading a step's status.
     */
    public static class BodyBean {
        /**
         * sNo : 123456
         * eid : 12312
         * name : 取名字
         * step1 : {"step1_msg":"您已经登记过，回答模版长度，可以根据自己要求填写","img_url":["image_url0","image_url1"],"step1_status":0,"answered_url":"图片"}
         * step2 : {"step2_status":1,"msg":"登记成功","mavinName":"新闻稿","mavinUrl":"新闻连接","mavinRemark":"开发经理11","mavinTitel":"标题","addTime":"1975061800","dialogueMsg":"对话内容","dialogueTime":"2017-7-25"}
         * step3 : {"step3_status":1,"step3_msg":"登记成功","reportTime":"2017-7-25","pdfUrl":"pdf连接"}
         * step4 : {"step4_status":1,"appraise":"客服吧属实2","appraiseScore":1.5}
         * pfid : 12
         * flowStatus : 0
         * addTime : 1975061800
         */

        public String sNo;
        public String eid;
        public String name;
        public Step1Bean step1;
        public Step2Bean step2;
        public Step3Bean step3;
        /**
         * step4 is typed as Stap4Bean, the last nested class below.
         */
        public Stap4Bean step4;
        public String pfid;
        /**
         * flowStatus is an int, unlike the envelope status; an unset value reads as 0.
         */
        public int flowStatus;
        public String addTime;

        public static class Step1Bean {
            /**
             * step1_msg : 您已经登记过，回答模版长度，可以根据自己要求填写
             * img_url : ["image_url0","image_url1"]
             * step1_status : 0
             * answered_url : 图片
             */

            public String step1_msg;
            public int step1_status;
            public String answered_url;
            /**
             * img_url is a list of image locations for the first step and stays null when its key
             * is absent.
             */
            public List<String> img_url;
        }

        /**
         * There is no addTime field here even though a step2 object in the sample carries one; the
         * only addTime in this model is on BodyBean.
         */
        public static class Step2Bean {
            /**
             * step2_status : 1
             * msg : 登记成功
             * mavinName : 新闻稿
             * mavinUrl : 新闻连接
             * mavinRemark : 开发经理11
             * mavinTitel : 标题
             * addTime : 1975061800
             * dialogueMsg : 对话内容
             * dialogueTime : 2017-7-25
             */

            public int step2_status;
            public String msg;
            public String mavinName;
            public String mavinUrl;
            public String mavinRemark;
            public String mavinTitel;
            public String dialogueMsg;
            public String dialogueTime;
        }

        public static class Step3Bean {
            /**
             * step3_status : 1
             * step3_msg : 登记成功
             * reportTime : 2017-7-25
             * pdfUrl : pdf连接
             */

            public int step3_status;
            public String step3_msg;
            public String reportTime;
            public String pdfUrl;
        }

        /**
         * The fourth-step bean holds a status code, text and a numeric score.
         */
        public static class Stap4Bean {
            /**
             * step4_status : 1
             * appraise : 客服吧属实2
             * appraiseScore : 1.5
             */

            public int step4_status;
            public String appraise;
            /**
             * A float, so fractional scores such as 1.5 fit; an absent score reads as 0.0.
             */
            public float appraiseScore;
        }
    }
}
