/*
 * Maps a search reply whose body entries group results into three lists: light-service entries
 * that reuse TeamFragmentInfo.DataListBean, goods entries and article entries. Goods and article
 * entries share content, id, title, url and type, all strings, and articles add dietitian.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class SearchAllInfo {


    /**
     * status : 1
     * msg : 获取数据成功
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [{"content":"商品描述","price":"商品价格","id":"商品Id","title":"商品名字","url":"A680F5A2A59D13BC3BE334B335407808.jpg","type":"0"},{"content":"文章所属人描述","dietitian":"我一个过度地","id":"互动Id","title":"标题","url":"C968BD2C6AAC503E111E64A42C69AAF9.jpg","type":"1"},{"content":"文章所属人描述","dietitian":"张三","id":"文章id","title":"标题","url":"图片地址","type":"2","txName":"******","txUrl":"*******"}]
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
         * Shares its element type with TeamFragmentInfo, so renaming or retyping a field in
         * DataListBean also changes what this list receives.
         */
        public List<TeamFragmentInfo.DataListBean> lightService0;
        public List<GoodsBean> goods;
        public List<ArticleBean> article;

    }

    public static class GoodsBean {
        /**
         * content : 商品描述
         * price : 商品价格
         * id : 商品Id
         * title : 商品名字
         * url : A680F5A2A59D13BC3BE334B335407808.jpg
         * type : 0
         */

        public String content;
        /**
         * Price stays a string, so callers must parse it before doing arithmetic. A blank or
         * non-numeric value fails at that parse with a NumberFormatException.
         */
        public String price;
        public String id;
        public String title;
        public String url;
        public String type;



    }

    public static class ArticleBean {
        /**
         * content : 文章所属人描述
         * dietitian : 我一个过度地
         * id : 互动Id
         * title : 标题
         * url : C968BD2C6AAC503E111E64A42C69AAF9.jpg
         * type : 1
         */

        public String content;
        public String dietitian;
        public String id;
        public String title;
        public String url;
        public String type;

    }

}
