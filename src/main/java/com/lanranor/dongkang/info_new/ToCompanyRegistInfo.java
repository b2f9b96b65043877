/*
 * Maps two option lists in each body entry: qygm, the headcount-range choices, and hylx, the
 * industry choices. Both are id and name pairs kept as strings, with the common status, message
 * and version strings alongside.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class ToCompanyRegistInfo {

    /**
     * status : 1
     * msg : 获取成功
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [{"qygm":[{"id":"0","name":"0以下"},{"id":"1-9","name":"1-9人"},{"id":"10-99","name":"10-99人"},{"id":"100-199","name":"100-199人"},{"id":"200-499","name":"200-499人"},{"id":"500以上","name":"500人以上"}],"hylx":[{"id":"无","name":"无"},{"id":"美容","name":"美容美发"},{"id":"餐饮","name":"餐饮酒店"},{"id":"保险","name":"保险金融"},{"id":"外贸","name":"外贸"},{"id":"外企","name":"外企"},{"id":"航天","name":"航天航空"},{"id":"房产","name":"房地产"},{"id":"制造","name":"制造业"},{"id":"医疗","name":"医疗制药"},{"id":"电子","name":"电子"},{"id":"贸易","name":"贸易零售"},{"id":"建筑","name":"建筑"},{"id":"机械","name":"机械工业"},{"id":"矿业","name":"采矿业"},{"id":"交通","name":"交通运输"},{"id":"林业","name":"林业"},{"id":"化工","name":"化工"},{"id":"运营","name":"运营"},{"id":"美容","name":"美容"},{"id":"金融","name":"金融证券业务"},{"id":"旅游","name":"旅游"},{"id":"物流","name":"物流"},{"id":"能源","name":"能源"},{"id":"农业","name":"农业"},{"id":"证券","name":"证券"},{"id":"其它","name":"其它"}]}]
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        public List<QygmBean> qygm;




        public List<HylxBean> hylx;
    }

    public static class QygmBean {
        /**
         * id : 0
         * name : 0以下
         */

        public String id;
        /**
         * Ids are the values to send back and names are the labels to show. Ids are strings such
         * as 1-9 or 500以上, not numbers, so they must not be parsed.
         */
        public String name;
    }

    public static class HylxBean {
        /**
         * id : 无
         * name : 无
         */

        public String id;
        /**
         * The sample hylx list repeats the id 美容 with two different names. A map keyed by id keeps
         * only one of them, and selecting by id is ambiguous.
         */
        public String name;
    }
}
