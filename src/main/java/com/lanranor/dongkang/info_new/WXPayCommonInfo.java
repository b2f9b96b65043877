package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class WXPayCommonInfo extends BaseInfo{
    /**
     * status : 1
     * msg : 申请成功
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [{"timeStamp":"支付参数","nStr":"支付参数","sgStr":"支付参数","notifyUrl":"支付参数","prepay_id":"支付参数","vctoid":"课程Id","payNo":"支付订单号","payType":"支付方式 （ALIPAY、WX_APP）"}]
     */

    public List<BodyBean> body;

    /**
     * payType is ALIPAY or WX_APP per the sample note. vctoid is an int here but a String in
     * VideoPayInfo.BodyBean.
     */
    public static class BodyBean {
        /**
         * timeStamp : 支付参数
         * nStr : 支付参数
         * sgStr : 支付参数
         * prepay_id : 支付参数
         * vctoid : 课程Id
         * payNo : 支付订单号
         * payType : 支付方式 （ALIPAY、WX_APP）
         */

        public String timeStamp;
        public String nStr;
        public String sgStr;
        public String prepay_id;
        public int vctoid;
        public String payNo;
        public String payType;
    }
}
