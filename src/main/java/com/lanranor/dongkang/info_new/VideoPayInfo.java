package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class VideoPayInfo extends BaseInfo{


    /**
     * status : 1
     * msg : 申请成功
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [{"timeStamp":"支付参数","nStr":"支付参数","packages_order_no":["徽章订单"],"sgStr":"支付参数","notifyUrl":"支付参数","prepay_id":"支付参数","videoName":"课程标题","price":199,"payNo":"支付订单号","payType":"支付方式 （ALIPAY、WX_APP）"},{"vctoid":"课程Id","sonNum":"子课程数量"}]
     */

    public List<BodyBean> body;

    /**
     * The sample body has two entries: payment data in the first, vctoid and sonNum in the second.
     * Any field missing from an entry stays null.
     */
    public static class BodyBean {
        /**
         * timeStamp : 支付参数
         * nStr : 支付参数
         * packages_order_no : ["徽章订单"]
         * sgStr : 支付参数
         * notifyUrl : 支付参数
         * prepay_id : 支付参数
         * videoName : 课程标题
         * price : 199.0
         * payNo : 支付订单号
         * payType : 支付方式 （ALIPAY、WX_APP）
         * vctoid : 课程Id
         * sonNum : 子课程数量
         * oid:
         */

        public String timeStamp;
        public String nStr;
        public String sgStr;
        public String notifyUrl;
        public String prepay_id;
        public String videoName;
        public double price;
        public String payNo;
        public String payType;
        public String vctoid;
        public String sonNum;
        public String oid;
        /**
         * A list of order strings, one "徽章订单" in the sample.
         */
        public List<String> packages_order_no;
        public String it_b_pay;
        public String order_no;
        public String info;
        public String goodsName;

    }
}
