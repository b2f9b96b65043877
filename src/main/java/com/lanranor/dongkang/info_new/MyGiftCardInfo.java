/*
 * Holds a status envelope whose body is a paged list of cards, each with a number, id, image and
 * int status.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 定码 - 列表页
 */

public class MyGiftCardInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    public static class BodyBean {

        /**
         * The total row count is named rows here, not allRow as in the other paged replies.
         */
        public int rows;
        public int pageSize;
        public int totalPage;
        public int currentPage;

        public List<ObjsBean> objs;
    }

    public static class ObjsBean {

        public String cardNumber;//卡号
        public String gid;//卡id
        public int status;//状态 1：可用  2：已经使用
        public String faceImg;//卡图片

    }
}
