/*
 * Response model for a paged team list; each team entry holds type and join status codes, general
 * team fields such as counts, dates, price, content items and managers, and a local flag for
 * whether the user has expanded it.
 */
package com.lanranor.dongkang.info_new.home;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class TeamListInfo extends BaseInfo {

    public List<BodyBean> body;
    public static class BodyBean {
        public int currentPage;
        public int pageSize;
        public int rows;
        public int totalPage;
        public List<ObjsBean> objs;
    }
    public static class ObjsBean {
        // 0 专家团队； 1免费加入 ；3支付加入； 5-->预约
        public int teamType;
        public String tid;
        public String logo;
        public String professorInfoImage;
        public String title;
        public String msg;
        public int unread;
        public String img;
        /**
         * Several values packed into one string, separated by semicolons.
         */
        public String zy;//子元素用;分割
        public int teamStatus;//0-->未加入  1-->已加入
        //一般团队用的字段-----------------
        public String completeNum;
        public String endTime;
        public int examId;
        public String indicatorsNum;
        public int joinNum;
        public int num;
        //type 0->生活指导  1->营养指导
        public List<ContentDataBean> contentData;
        public List<ManagerBean> manager;
        public String price;
        public int style;
        public int totalNum;
        /*专家团队字段---------------------*/
        //是否点击了更多
        public boolean isMore = false;
    }
    public static class ContentDataBean {
        /**
         * Float so fractional amounts can be held.
         */
        public float num;
        public String tid;
        public String type;
    }
    public static class ManagerBean {
        public String desc;
        public String honor;
        public String trueName;
        public String type;
        public String userImg;
    }

}
