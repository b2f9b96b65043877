/*
 * Holds a response whose body entries each list available gift cards, using
 * CheckSignInfo.GiftCardInfoListBean for every card, so any change to that nested class also
 * changes this response.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class GiftCardAvailableInfo {

    /**
     * status : 200
     * msg : 成功
     * body : [{"giftCardInfo":[{"percentance":"100","giftCardName":"宾得","giftCarNo":"12986501511"}]}]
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
        public List<CheckSignInfo.GiftCardInfoListBean> giftCardInfo;
    }
}
