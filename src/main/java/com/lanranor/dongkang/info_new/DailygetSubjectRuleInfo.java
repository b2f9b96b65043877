/*
 * Holds a rule text together with start and end strings in each body entry; all three stay strings
 * and are not parsed here.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class DailygetSubjectRuleInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String start;
        public String rule;
        public String end;
    }
}
