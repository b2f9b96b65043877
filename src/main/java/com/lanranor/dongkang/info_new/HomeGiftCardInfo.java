package com.lanranor.dongkang.info_new;

import java.util.List;

public class HomeGiftCardInfo {

    /**
     * status : 1
     * msg : 数据
     * body : [{"giftCardInfo":[{"cardName":"名称","faceImg":"图片","sendInfo":"赠送语","cid":"全称"}]}]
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

    /**
     * Cards sit two levels deep, under each body entry's giftCardInfo list. The sample has one
     * body entry holding one card.
     */
    public static class BodyBean {
        public List<GiftCardInfoBean> giftCardInfo;
    }

    public static class GiftCardInfoBean {
        /**
         * cardName : 名称
         * faceImg : 图片
         * sendInfo : 赠送语
         * cid : 全称
         */

        public String cardName;
        public String faceImg;
        public String sendInfo;
        public String cid;
    }
}
