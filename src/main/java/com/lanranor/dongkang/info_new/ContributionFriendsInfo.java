/*
 * Holds a paged list for a partner: each body item carries paging counts, the partner's name,
 * price and image, and a data list of records, each with a time, price, type and energy.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class ContributionFriendsInfo {

   public String msg;
   public String status;
   public String IOS_VERSION;
   public String IOS_VERSION_CODE;
   public String ANDROID_VERSION;
   public String ANDROID_VERSION_CODE;

   public List<BodyBean> body;

    public static class BodyBean {
        public long totalPage;
        public int energy;
        public int pageSize;
        public int currentPage;
        public String partnerPrice;
        public String partnerName;
        public String partnerImg;
        public int allRow;

        public List<DataBean> data;
    }

    public static class DataBean {
        public String addTime;
        public String price;
        public String type;
        public String energy;
    }
}
