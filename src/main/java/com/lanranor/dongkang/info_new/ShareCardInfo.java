package com.lanranor.dongkang.info_new;

import java.util.List;

public class ShareCardInfo {

    /**
     * status : 1
     * msg : 成功
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [{"title":"标题","share_url":"分享地址","img":"图片","zy":"专业"}]
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * One card to share. share_url keeps the underscore from its key.
     */
    public static class BodyBean {
        /**
         * title : 标题
         * share_url : 分享地址
         * img : 图片
         * zy : 专业
         * shareImg: 分享卡片截图
         */

        public String title;
        public String share_url;
        public String img;
        public String zy;
        /**
         * Not in the sample body, so it is null unless the server sends it.
         */
        public String shareImg;
    }
}
