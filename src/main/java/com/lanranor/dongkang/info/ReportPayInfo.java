package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply to saving or re-paying a report reading: need == 1 when WeChat payment is still due
 * (with its prepay_id), num the number of readings waiting ahead.
 */
public class ReportPayInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public int need;
        public String prepay_id;
        public int num;
    }
}
