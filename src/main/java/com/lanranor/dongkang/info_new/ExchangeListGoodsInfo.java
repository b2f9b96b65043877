/*
 * Holds one page of exchange orders: status, msg and version fields at the top, then a body list.
 * Each body entry carries the paging numbers currentPage, totalPage, rows and pageSize, plus the
 * order rows in objs. Each ObjsBean row describes one order: its goods, count, exchangeEnergy and
 * an int status code.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class ExchangeListGoodsInfo {

    /**
     * status : 200
     * msg : 成功
     * body : [{"objs":[{"order_id":293,"goods_order_status":10,"goods_name":"生态酸碱离子水","goods_current_price":"42.42","type":2,"count":5,"exchangeEnergy":50,"goodsImg":"","orderNo":"13027817183"},{"order_id":291,"goods_order_status":10,"goods_name":"石英砂","goods_current_price":"0","type":2,"count":9,"exchangeEnergy":30,"goodsImg":"","orderNo":"13026602897"}],"currentPage":1,"totalPage":1,"rows":2,"pageSize":20}]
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

    /**
     * In the sample, rows is 2 and equals the number of entries in objs, with currentPage 1 of
     * totalPage 1 and pageSize 20.
     */
    public static class BodyBean {
        /**
         * objs : [{"order_id":293,"goods_order_status":10,"goods_name":"生态酸碱离子水","goods_current_price":"42.42","type":2,"count":5,"exchangeEnergy":50,"goodsImg":"","orderNo":"13027817183"},{"order_id":291,"goods_order_status":10,"goods_name":"石英砂","goods_current_price":"0","type":2,"count":9,"exchangeEnergy":30,"goodsImg":"","orderNo":"13026602897"}]
         * currentPage : 1
         * totalPage : 1
         * rows : 2
         * pageSize : 20
         */

        public int currentPage;
        public int totalPage;
        public int rows;
        public int pageSize;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        /**
         * order_id : 293
         * goods_order_status : 10
         * goods_name : 生态酸碱离子水
         * goods_current_price : 42.42
         * type : 2
         * count : 5
         * exchangeEnergy : 50
         * goodsImg :
         * orderNo : 13027817183
         */

        public String order_id;
        /**
         * Int status code, 10 for both sample orders.
         */
        public int goods_order_status;
        public String goods_name;
        /**
         * Kept as text, for example "42.42", so price arithmetic must parse it first.
         */
        public String goods_current_price;
        public int type;
        public int count;
        public int exchangeEnergy;
        public String goodsImg;
        public String orderNo;
    }
}
