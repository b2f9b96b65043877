/*
 * Holds a reply whose body entries each have an int tid, a name, a text and a list of OpsBean
 * options.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class PlanRecordInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        public int tid;
        public String name;
        public String contexnt;
        public List<OpsBean> ops;
    }

    /**
     * pxs and anid are ints; onos, vals and opUrls are single strings, not lists.
     */
    public static class OpsBean {
        public int anid;
        public int pxs;
        public String onos;
        public String vals;
        public String opUrls;
    }
}
