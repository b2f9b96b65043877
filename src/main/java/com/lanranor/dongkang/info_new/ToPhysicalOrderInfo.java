/*
 * Maps the reply for ordering a physical item. Body entries carry price, name, the gift card count
 * and the gift card list, whose element type comes from CheckSignInfo.
 */
package com.lanranor.dongkang.info_new;

import java.util.ArrayList;
import java.util.List;

public class ToPhysicalOrderInfo {

    /**
     * status : 1
     * msg : 请求成功
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [{"price":"0","name":"实物商品","giftCardNum":"实物券个数","giftCardInfoList":[{"giftCardName":"实物券名字","giftCardId":"实物券Id"},{"giftCardName":"西九黄色2","giftCardId":"9"},{"giftCardName":"营养体验服务4","giftCardId":"10"},{"giftCardName":"中国画3","giftCardId":"11"}]}]
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * price : 0
         * name : 实物商品
         * giftCardNum : 实物券个数
         * giftCardInfoList : [{"giftCardName":"实物券名字","giftCardId":"实物券Id"},{"giftCardName":"西九黄色2","giftCardId":"9"},{"giftCardName":"营养体验服务4","giftCardId":"10"},{"giftCardName":"中国画3","giftCardId":"11"}]
         */

        public String price;
        public String name;
        /**
         * Read as int and sent separately from the list. Nothing here ties it to
         * giftCardInfoList.size(), so code should not assume the two agree.
         */
        public int giftCardNum;
        public ArrayList<CheckSignInfo.GiftCardInfoListBean> giftCardInfoList;
    }
}
