package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of the nutritionist teams one can sign with: each team with its name, intro, price,
 * whether it is paid (ifpay), whether an exam comes first (type/exam, eid), its admin and members.
 */
public class SignNutritionistInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int tId;
        public String tName;
        public String intro;
        public String price;
        public String ifpay;
        public String type;
        public String exam;
        public String eid;
        public String uuid;
        public List<MemberBean> admin;
        public List<MemberBean> member;
    }

    public static class MemberBean {
        public String name;
        public String honor;
        public String describeMessage;
        public String images;
    }
}
