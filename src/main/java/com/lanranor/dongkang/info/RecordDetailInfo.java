package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of a health record's report: its title and HTML content and the goods it recommends, each
 * with its price, stock and how it is bought (buy_type).
 */
public class RecordDetailInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public String title;
        public String content;
        public List<GoodsListBean> goodsList;
    }

    public static class GoodsListBean {
        public int gid;
        public String goods_name;
        public String goodImg;
        public double current_price;
        public double goods_price;
        public int goods_inventory;
        public String buy_type;
    }
}
