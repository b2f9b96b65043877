package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class VideoOrderPayInfo extends BaseInfo{
    /**
     * status : 1
     * msg : 申请成功
     * ANDROID_VERSION	: 4.0.0	//安卓版本号
     * ANDROID_VERSION_CODE	: 12	//安卓标记
     * IOS_VERSION : 3.8	//ios版本号
     * IOS_VERSION_CODE : 11	//ios标记
     * body : {"timeStamp":"1530523755","nStr":"qg1i7ldv6bojp5rixplq1mty9xloy4va","packages_order_no":"query_type1/35508a92d60f4aee97691f094c6bcd70/1","sgStr":"107D08AA14754B93138C94EDAED57C50","notifyUrl":"","prepay_id":"wx021130294013124cf6c72e7a3328196860","videoName":"测试 测试数据41-","price":0.01,"payNo":"KC201807021130276003","payType":"ALIPAY","sonNum":2}
     */

    public List<BodyBean> body;

    /**
     * Payment parameters for one order. payType picks the channel, "ALIPAY" in the sample.
     */
    public static class BodyBean {
        /**
         * timeStamp : 1530523755
         * nStr : qg1i7ldv6bojp5rixplq1mty9xloy4va
         * packages_order_no : query_type1/35508a92d60f4aee97691f094c6bcd70/1
         * sgStr : 107D08AA14754B93138C94EDAED57C50
         * notifyUrl :
         * prepay_id : wx021130294013124cf6c72e7a3328196860
         * videoName : 测试 测试数据41-
         * price : 0.01
         * payNo : KC201807021130276003
         * payType : ALIPAY
         * sonNum : 2
         * <p>
         * it_b_pay	支付宝支付参数
         */

        public String timeStamp;
        public String nStr;
        public String notifyUrl;
        public String prepay_id;
        public String videoName;
        /**
         * Sent as a number, 0.01 in the sample. A double cannot hold every decimal amount exactly.
         */
        public double price;
        public String payNo;
        public String payType;
        public String sgStr;
        /**
         * Not in the sample, so it is 0 when absent.
         */
        public int vctoid;
        /**
         * Alipay parameter according to the note above. Null when absent.
         */
        public String it_b_pay;

    }
}
