package com.lanranor.dongkang.info_new;

import java.util.List;

public class WendaDetailInfo {

    /**
     * status : 1
     * msg : 获取成功
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [{"now":"当前价格","history":"平均价格"}]
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * The sample labels now as the current price and history as the average price. Both are 0.0
     * when absent.
     */
    public static class BodyBean {
        /**
         * now : 当前价格
         * history : 平均价格
         */

        public double now;
        public double history;
    }
}
