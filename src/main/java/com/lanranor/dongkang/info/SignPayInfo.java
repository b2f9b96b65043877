package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of a signing order: whether it is paid (pay_status 0 unpaid, 1 paid), the WeChat prepay id
 * to pay it with, and for an exam first, the questionnaire (oid, question).
 */
public class SignPayInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int pay_status;
        public String prepay_id;
        public String oid;
        public List<QuestionInfos.QuestionBean> question;
    }
}
