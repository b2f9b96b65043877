/*
 * Holds a status envelope whose body is one page of medals plus totalNum and user_img, with each
 * medal linked to an hid.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class MyMedalListInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    public static class BodyBean {

        public int allRow;
        public int currentPage;
        public int totalPage;
        public int pageSize;
        public int totalNum;// 获得勋章的总数量

        public String user_img;

        public List<DataBean> data;
    }

    public static class DataBean {

        public String name;// 勋章名称
        public String fid;// 勋章id
        public String hName;// 勋章对应的业务指
        public String hid;// 业务指id
        public String accessoryUrl;
        /**
         * medalNum and medalGetNum are both Strings, so a share such as 3 of 10 needs both parsed
         * before dividing to get 0.3.
         */
        public String medalNum;// 发放总数量
        public String medalGetNum;// 获得总数量
        public int status; //16 显示百分百的  8 显示优良合格的  10 显示优良的

        public String accessoryId;
        public String hTitle;
        public String hAccessoryUrl;
        public String hAccessoryId;
    }
}
