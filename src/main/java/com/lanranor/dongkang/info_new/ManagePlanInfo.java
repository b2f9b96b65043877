/*
 * Paged holder built on BaseInfo. body carries BodyBean pages whose scheduleList entries combine
 * audio, text and an image list with the ints type, isFinish, readStatus and sid, plus two time
 * strings.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class ManagePlanInfo extends BaseInfo{



    public List<BodyBean> body;

    public static class BodyBean {
        public int currentPage;
        public int pageSize;
        public int rows;
        public int totalPage;
        public List<ScheduleListBean> scheduleList;
    }

    public static class ScheduleListBean {
        public String audio;//语音地址
        public String content;//内容
        public String info;
        public String time1;
        public String time2;
        public int type;
        public int isFinish;
        public String userImg;//头像图片
        public String mark;
        public int readStatus;
        public String msg;
        public List<String> imgList;
        public int sid;
    }

}
