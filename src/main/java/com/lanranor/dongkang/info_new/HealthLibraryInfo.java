package com.lanranor.dongkang.info_new;

import java.util.List;

public class HealthLibraryInfo {


    /**
     * status : 1
     * msg : 数据
     * IOS_VERSION : 版本号
     * IOS_VERSION_CODE : 版本号
     * ANDROID_VERSION : 版本号
     * ANDROID_VERSION_CODE : 版本号
     * body : [{"data":[{"meteDataId":"122","name":"儿童名称","img":"儿童头像"}],"currentPage":1,"pageSize":10,"allRow":2,"totalPage":1}]
     */

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * In the sample, allRow 2 with pageSize 10 gives totalPage 1: both rows fit on one page.
     */
    public static class BodyBean {
        /**
         * data : [{"meteDataId":"122","name":"儿童名称","img":"儿童头像"}]
         * currentPage : 1
         * pageSize : 10
         * allRow : 2
         * totalPage : 1
         */

        public int currentPage;
        public int pageSize;
        public int allRow;
        public int totalPage;
        public List<DataBean> data;
    }

    public static class DataBean {
        /**
         * meteDataId : 122
         * name : 儿童名称
         * img : 儿童头像
         */

        public String meteDataId;
        public String name;
        public String img;
    }
}
