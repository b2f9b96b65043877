/*
 * Holds a status envelope whose body is a paged list of feed items with author, text, media and
 * counters, and each item also carries mutable playback flags.
 */
package com.lanranor.dongkang.info_new;

import java.util.ArrayList;
import java.util.List;

public class PeerListInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    public static class BodyBean {

        public int currentPage;
        public int totalPage;//总页数
        public int pageSize;//每页显示最大条数
        public int allRow;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {

        public String context;
        public String addTime;
        public String title;
        public int type;
        public String habitName;
        public String sendUserImg;
        /**
         * isLoade, isPlay, isPause and vCurrentPosition are not set anywhere in this class, so
         * they start as false and 0 until other code changes them.
         */
        public boolean isLoade;
        public boolean isPlay;
        public boolean isPause;
        public String sendUserName;
        public String videoTime;
        public int zanStatus;
        public int followStatus;//是否已关注 1 关注 2 未关注
        public int videoStatus;
        public int vipTitleStatus;// vip 加V图标 type 区分  1有vip  2 没vip
        public int zanNum;//点赞数
        public int commentNum;
        public ArrayList<String> accessories;
        public List<String> hotTopicList;

        /**
         * state is the only field in this class with an initializer, so every new item starts at 1
         * rather than 0.
         */
        public int state = 1;
        public String days;
        public String videoImg;
        public String videoUrl;
        public long vCurrentPosition;
        public long sendUserId;

        public int seeNum;// 浏览量
        public String htcid;// 习惯-精彩瞬间id
        public String shareMsg;
    }
}
