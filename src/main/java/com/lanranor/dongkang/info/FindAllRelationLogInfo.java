/*
 * Holds a status, a message, version strings and a body list. Each body entry wraps a list of
 * ListBean records that mix string fields with the int fields type, isAgree and status, which are
 * 0 when unset.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class FindAllRelationLogInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        public List<ListBean> list;
    }

    public static class ListBean {
        public String identity;
        public String images;
        public String name;
        public String msg;
        public int type;
        public String uid;
        public int isAgree;
        public int status;
    }
}
