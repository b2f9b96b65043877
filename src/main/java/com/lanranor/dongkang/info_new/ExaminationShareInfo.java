package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * Share payload envelope. Each body entry gives an image, a title, a zy label and a share_url, and
 * the sample holds one entry.
 */
public class ExaminationShareInfo {

    /**
     * status : 200
     * msg : 成功
     * body : [{"img":"","zy":"体检","title":"健康体检","share_url":""}]
     * IOS_VERSION : 1.0
     * IOS_VERSION_CODE : 1
     * ANDROID_VERSION : 1.0
     * ANDROID_VERSION_CODE : 1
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
         * img :
         * zy : 体检
         * title : 健康体检
         * share_url :
         */

        public String img;
        public String zy;
        public String title;
        public String share_url;
    }
}
