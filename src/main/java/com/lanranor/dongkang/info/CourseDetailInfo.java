package com.lanranor.dongkang.info;

import java.util.List;

public class CourseDetailInfo {


    /**
     * ANDROID_VERSION : 2.1.1
     * ANDROID_VERSION_CODE : 13
     * IOS_VERSION : 2.1.1
     * IOS_VERSION_CODE : 13
     * body : [{"payStatus":true,"cIid":1,"videoUrl":"http://www.baidu.com/video.mp4","videoImg":"http://www.baidu.com/video.png","img":"http://www.baidu.com/img.png","content":"营销人一定要订阅“知了营销读书会”的核心价值. 每周听一届，一年做一套，刻意修炼","title":"360度系统化 经营方略 ","price":"￥385","author_bz":"高级营销人必备基本功"}]
     * msg : 查询成功
     * status : ok
     */

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * payStatus : true
         * cIid : 1
         * videoUrl : http://www.baidu.com/video.mp4
         * videoImg : http://www.baidu.com/video.png
         * img : http://www.baidu.com/img.png
         * content : 营销人一定要订阅“知了营销读书会”的核心价值. 每周听一届，一年做一套，刻意修炼
         * title : 360度系统化 经营方略
         * price : ￥385
         * author_bz : 高级营销人必备基本功
         */

        public boolean payStatus;
        public int cIid;
        public String videoUrl;
        public String videoImg;
        public String img;
        public String content;
        public String shareUrl;
        public String title;
        /**
         * A display string that includes the currency sign, as in the sample "￥385". Strip the
         * sign before parsing it as a number.
         */
        public String price;
        /**
         * author and shareUrl are not in the sample and stay null unless set.
         */
        public String author;
        public String author_bz;
    }
}
