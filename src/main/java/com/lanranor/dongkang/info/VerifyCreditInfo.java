package com.lanranor.dongkang.info;

import java.util.ArrayList;

/**
 * 验证征信
 */
public class VerifyCreditInfo  {

    /**
     * status : 0
     * msg : 提示信息
     * ANDROID_VERSION : 21
     * IOS_VERSION : 21
     * body : [{"credit_price":327680,"credit_fee":5,"creditStatus":"C4"}]
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public  ArrayList<Body>  body;

    /**
     * Non-static inner class, so each Body is tied to an enclosing VerifyCreditInfo instance.
     */
    public class Body{
        /**  征信费用*/
        public  double credit_price;
        /** 系统收费*/
        public long credit_fee;
        /**
         * C0未提交个人信息
         C1待匹配
         C2抓取过程中
         C3抓取失败
         C4待审核
         C5审核通过
         C6审核不通过（分两种情况：允许重新提交、不允许重新提交）
         */
        public String  creditStatus;

    }





}
