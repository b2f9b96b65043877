package com.lanranor.dongkang.info;

/**
 * Report records: each row a report's title and the time it was sent.
 */
public class RecordInfo extends BaseInfo {

    public static class ReportUserInfoBean {
        public String title;
        public String sendTime;
    }
}
