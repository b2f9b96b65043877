/*
 * Holds a food exchange response: status, msg and version fields, then a body list. Each body
 * entry describes the current category (currentTiTle, currentTiTleId, currentDetail,
 * currentDescribe), sibling categories in titles and the exchange items in foodExchanges. Each
 * TitlesBean pairs a title with an id; each FoodExchangesBean pairs a name with a weight string.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class FoodEexchangeInfo {

    /**
     * status : 200
     * msg : success
     * body : [{"titles":[{"title":"面壳","id":"pystchp"},{"title":"面条、粉丝、粉皮","id":"pystchl"},{"title":"油炸面食","id":"pystchv"},{"title":"年糕、凉皮","id":"pystchlt"}],"currentDetail":"等同主食","foodExchanges":[{"name":"杂粮(麦片、薏仁米、红豆)、杂粮面粉","weight":"25g"},{"name":"全麦制品、燕麦片","weight":"25g"}],"currentDescribe":"如未包含杂粮粗食欠佳，标准质量应<br/>包含至少50%全谷杂粮。","currentTiTle":"面食","currentTiTleId":"pystch"}]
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
         * titles : [{"title":"面壳","id":"pystchp"},{"title":"面条、粉丝、粉皮","id":"pystchl"},{"title":"油炸面食","id":"pystchv"},{"title":"年糕、凉皮","id":"pystchlt"}]
         * currentDetail : 等同主食
         * foodExchanges : [{"name":"杂粮(麦片、薏仁米、红豆)、杂粮面粉","weight":"25g"},{"name":"全麦制品、燕麦片","weight":"25g"}]
         * currentDescribe : 如未包含杂粮粗食欠佳，标准质量应<br/>包含至少50%全谷杂粮。
         * currentTiTle : 面食
         * currentTiTleId : pystch
         */

        public String currentDetail;
        /**
         * May hold inline markup such as <br/>, as in the sample, so showing it correctly needs
         * HTML-aware display.
         */
        public String currentDescribe;
        public String currentTiTle;
        public String currentTiTleId;
        public List<TitlesBean> titles;
        public List<FoodExchangesBean> foodExchanges;
    }

    public static class TitlesBean {
        /**
         * title : 面壳
         * id : pystchp
         */

        public String title;
        public String id;
    }

    public static class FoodExchangesBean {
        /**
         * name : 杂粮(麦片、薏仁米、红豆)、杂粮面粉
         * weight : 25g
         */

        public String name;
        /**
         * Keeps its unit inside the text, for example "25g", so it is not directly numeric.
         */
        public String weight;
    }
}
