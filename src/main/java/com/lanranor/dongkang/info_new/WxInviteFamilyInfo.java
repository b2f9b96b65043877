package com.lanranor.dongkang.info_new;

import java.util.List;

//{
//        "status": "1",
//        "msg": "成功",
//        "ANDROID_VERSION": "",//安卓版本号
//        "ANDROID_VERSION_CODE": "",//安卓标记
//        "IOS_VERSION": "",//ios版本号
//        "IOS_VERSION_CODE": "",//ios标记
//        "body": [
//        {
//        "shareUrl": "sign/index.html?fName=****",
//        "zy": "签约专业",
//        "title": "家庭签约标题",
//        "imgUrl": "签约缩略图"
//
//        }

public class WxInviteFamilyInfo {

    /**
     * status : 1
     * msg : 申请成功
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [{"shareUrl":"very_path/very-design/detail.html?fgid=21","zy":"专业","title":"标题","imgUrl":"very-image/timg.jpg"}]
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * Invitation card. shareUrl is a relative path with its id in the query, and imgUrl is a
     * relative image path.
     */
    public static class BodyBean {
        /**
         * shareUrl : very_path/very-design/detail.html?fgid=21
         * zy : 专业
         * title : 标题
         * imgUrl : very-image/timg.jpg
         */

        public String shareUrl;
        public String zy;
        public String title;
        public String imgUrl;
    }
}
