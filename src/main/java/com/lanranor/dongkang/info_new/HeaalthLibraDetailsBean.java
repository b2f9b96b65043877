package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * Wrapper for a library article; each body entry carries its paragraphs in paraList.
 */
public class HeaalthLibraDetailsBean {

    /**
     * status : 1
     * msg : 数据
     * body : [{"articleId":"11","title":"测试张","userImg":"头像","url":"分享地址","autor":"作者","paraList":[{"px":"1","title":"标题","content":"内容"}]}]
     * IOS_VERSION : 版本号
     * IOS_VERSION_CODE : 版本号
     * ANDROID_VERSION : 版本号
     * ANDROID_VERSION_CODE : 版本号
     */

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * articleId : 11
         * title : 测试张
         * userImg : 头像
         * url : 分享地址
         * autor : 作者
         * paraList : [{"px":"1","title":"标题","content":"内容"}]
         */

        public String articleId;
        public String title;
        public String userImg;
        public String url;
        public String autor;
        public List<ParaListBean> paraList;
    }

    public static class ParaListBean {
        /**
         * px : 1
         * title : 标题
         * content : 内容
         */

        public String px;
        public String title;
        public String content;
    }
}
