/*
 * Response holder for user profile data. body lists InofBody records with body measurements,
 * health and living-status lists, identity fields, fee strings and role.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class UserInfo {
    public String status;
    public String msg;
    public List<InofBody> body;

    /**
     * Non-static inner class, so each instance is tied to an enclosing UserInfo. Tizhong and
     * Shengao are strings.
     */
    public class InofBody{
        public  String Tizhong;
        public  String Shengao;

        /** 最新咳嗽心理疾病*/
        public List<CareHealthBean> careHealthList;
        /** 居住，是否抽烟喝酒等*/
        public  List<CareHealthBean> liveStatusList;

        /** 强度*/
        public String labourIntensity;


        public  String areaName;
        /** 私密数据加密*/
        public  String UserIdCode;
        public String from;
        public String remark;
        public String title;
        public String priceType;
        /**
         * uid and sex are longs, and every other field in this record is a string or a list.
         */
        public long  uid;
        public String idcard;
        public String birthday;
        public String userName;
        public long sex;
        public String userImg;
        /** 营养师费用*/
        public String fd_price;
        public String email;
        public String trueName;
        /** 最低营养费用*/
        public String fd_min_price;

        public String role;
        /** 最大营养费用*/
        public String fd_max_price;

    }

    /**
     * Non-static two-field entry used by both careHealthList and liveStatusList. mid is held as a
     * string.
     */
    public class CareHealthBean{
        /** "mid":28,
         "mName":"库欣男技能" */
        public String mid;
        public String mName;
    }

}
