package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of getAppInviteCodeList (friends' or family F-codes): one page of invite codes with the
 * paging figures, each code with what its share carries.
 */
public class SpreadFriendsInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public long totalPage;
        public long allRow;
        public List<DataBean> data;
    }

    public static class DataBean {
        public String name;
        public String displayCode;
        public String title;
        public String zy;
        public String shareImg;
        public String shareUrl;
    }
}
